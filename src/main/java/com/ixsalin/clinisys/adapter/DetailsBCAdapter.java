/*
 * Shows the lines of an order (Mvtsto items) in a RecyclerView and lets the user change a line's
 * quantity or discount, or delete it, through MaterialDialog popups, but only while the order is
 * not validated. Each row stores its position as the view id of its quantity, discount and delete
 * controls, and the listeners read that id back to pick the list entry. Dialog widgets live in
 * adapter fields set when a dialog is built, so the steppers and OK handlers act on the dialog
 * opened last. After each change the hosting DetailsBCActivity is asked to recompute, and a
 * discount above 10 must pass a second password dialog before it is applied.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DetailsBCActivity;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.helper.SwipeLayout;
import com.ixsalin.clinisys.model.BondCmd;
import com.ixsalin.clinisys.model.Mvtsto;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DetailsBCAdapter extends RecyclerView.Adapter<DetailsBCAdapter.MyViewHolder> {

    /**
     * Widgets of the edit dialog currently open; they are reassigned each time
     * showAlerteDialogUpdateQte or showAlerteDialogUpdateRemise builds its dialog, so they only
     * mean something while that dialog is showing.
     */
    private EditText txtDesignation;
    private ImageView btnmoins, btnplus;
    private TextView txtquantite, txtMotdepasse;
    private ImageView btnmoinsRemise, btnplusRemise;
    private TextView txtRem;
    /**
     * Compared with the text typed in the password dialog; an empty value never matches, so no
     * discount above 10 can then be applied. setPasswordRemise can replace it after construction.
     */
    private String passwordRemise;
    /**
     * Grouped format with up to three decimals; onBindViewHolder also forces at least three, so
     * 1234.5 shows as 1,234.500 with the default locale's separators.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    /**
     * Running values of the quantity and discount steppers, seeded from the edited line each time
     * its dialog opens.
     */
    private int totalqte = 0;
    private int totalRemise = 0;
    private Context context;
    /**
     * Backing list, changed in place by the dialogs and replaced by updateDetailsMvtsto; getItems
     * returns this same reference.
     */
    ArrayList<Mvtsto> detailBonCmd;
    /**
     * Order header whose getValid() flag locks the rows: when true the delete button is hidden and
     * long clicks and delete clicks do nothing.
     */
    private BondCmd bondCmd;

    public DetailsBCAdapter(ArrayList<Mvtsto> detailBonCmd, Context context, BondCmd bondCmd, String passwordRemise) {
        this.detailBonCmd = detailBonCmd;
        this.context = context;
        this.bondCmd = bondCmd;
        this.passwordRemise = passwordRemise;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_bon_cmd, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Setting the minimum fraction digits on every bind repeats the same setting; it only has
        // to happen before the first format call.
        df.setMinimumFractionDigits(3);
        Mvtsto row = detailBonCmd.get(position);
        holder.txtCodArt.setText(row.getMvtstoPK().getCodart());
        holder.txtDesignation.setText(row.getDesart());
        holder.txtQte.setText("" + NumberFunction.stringToIntQte(row.getQuantite()));
        holder.txtRemise.setText("" + NumberFunction.stringToIntRemise(String.valueOf(row.getRemise())));
        holder.txtPUHT.setText("" + df.format(row.getPriuni()));
        holder.txtTotalHT.setText("" + df.format(row.getMontht()));
        holder.txtChanger.setText(row.getDesart());

        // Alternating backgrounds: odd positions are white and even ones tinted, so the first row
        // (position 0) is tinted.
        if (position % 2 == 1) {
            holder.rowFG.setBackgroundColor(Color.WHITE);
        } else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        if (bondCmd.getValid()) {
            OtherFunction.hideWidth(holder.btnSupprimer);
        } else {
            OtherFunction.showWidth(holder.btnSupprimer);
        }

        // The position is stored as the view id so the listener can find its line; every rebind
        // overwrites it, so a recycled view points at its new row.
        holder.txtQte.setId(position);
        holder.txtQte.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = view.getId();

                if (!bondCmd.getValid()) {
                    showAlerteDialogUpdateQte(pos);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        holder.txtRemise.setId(position);
        holder.txtRemise.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = view.getId();

                if (!bondCmd.getValid()) {
                    showAlerteDialogUpdateRemise(pos);
                }
                return false;
            }
        });
        holder.btnSupprimer.setId(position);
        holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = view.getId();
                if (!bondCmd.getValid()) {
                    supprime(pos);
                    // The swipe layout is closed at once, while the confirmation dialog from
                    // supprime is still open.
                    holder.swipe.close();
                }
            }
        });
    }

    public ArrayList<Mvtsto> getItems() {
        return this.detailBonCmd;
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when the list is null; any other exception is swallowed
        // the same way.
        int nbr = 0;
        try {
            nbr = detailBonCmd.size();
        } catch (Exception e) {
        }
        return nbr;
    }

    public void setPasswordRemise(String passwordRemise) {
        this.passwordRemise = passwordRemise;
    }

    /**
     * Swaps the list reference and rebinds every row; no diffing is done.
     */
    public void updateDetailsMvtsto(ArrayList<Mvtsto> list) {
        this.detailBonCmd = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when a line is removed.
        return position;
    }


    /**
     * Caches the child views of one inflated row_detail_bon_cmd so binding doesn't search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCodArt, txtDesignation, txtQte, txtPUHT, txtRemise, txtTotalHT;
        private LinearLayout rowFG;
        private TextView txtChanger;
        private Button btnSupprimer;
        private SwipeLayout swipe;

        private MyViewHolder(View view) {
            super(view);
            txtCodArt = view.findViewById(R.id.txtCodArt);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtQte = view.findViewById(R.id.txtQte);
            txtPUHT = view.findViewById(R.id.txtPUHT);
            txtRemise = view.findViewById(R.id.txtRemise);
            txtTotalHT = view.findViewById(R.id.txtTotalHT);
            rowFG = view.findViewById(R.id.rowFG);
            txtChanger = view.findViewById(R.id.txtChanger);
            btnSupprimer = view.findViewById(R.id.btnSupprimer);
            swipe = view.findViewById(R.id.swipe);
        }
    }


    /**
     * Opens a stepper dialog for the quantity of the line at position; autoDismiss(false) keeps it
     * open until a handler calls dismiss.
     */
    public void showAlerteDialogUpdateQte(int position) {
        MaterialDialog matDialog = new MaterialDialog.Builder(context).title("Quantité : ").maxIconSize(40).negativeText("Annuler").positiveText("OK")
                .autoDismiss(false).customView(R.layout.alerte_dialog_update_qte, true).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The text is only ever written from an int, so it parses; the value is
                        // stored back as a string, and the activity recomputes the line only when
                        // context's class is exactly DetailsBCActivity.
                        int val = Integer.valueOf(txtquantite.getText().toString());
                        detailBonCmd.get(position).setQuantite("" + val);
                        if (context.getClass().equals(DetailsBCActivity.class)) {
                            ((DetailsBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());
                        }
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        // The custom views exist only after build(), so they are looked up here and put into the
        // adapter fields the listeners below read.
        txtDesignation = matDialog.getView().findViewById(R.id.txtDesignation);
        txtquantite = matDialog.getView().findViewById(R.id.txtquantite);
        btnmoins = matDialog.getView().findViewById(R.id.btnmoins);
        btnplus = matDialog.getView().findViewById(R.id.btnplus);

        txtDesignation.setText(detailBonCmd.get(position).getDesart());
        txtquantite.setText("" + NumberFunction.stringToIntQte(detailBonCmd.get(position).getQuantite()));
        // totalqte starts from the same value as the text, keeping the stepper and the display in
        // step.
        totalqte = NumberFunction.stringToIntQte(detailBonCmd.get(position).getQuantite());

        btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalqte++;
                txtquantite.setText(String.valueOf(totalqte));

            }
        });

        btnmoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minus checks the displayed value, so the quantity never drops below 1: from 2 a
                // press gives 1, and a further press does nothing. Plus has no upper bound.
                int valq = Integer.valueOf(txtquantite.getText().toString());

                if (valq > 1) {
                    totalqte--;
                    txtquantite.setText(String.valueOf(totalqte));
                }

            }
        });
        matDialog.show();
    }


    /**
     * Same pattern as the quantity dialog, for the line's discount, which the steppers keep
     * between 0 and 100.
     */
    public void showAlerteDialogUpdateRemise(int position) {
        MaterialDialog matDialog = new MaterialDialog.Builder(context).title("Remise : ").maxIconSize(40).negativeText("Annuler").positiveText("OK")
                .autoDismiss(false).customView(R.layout.alerte_dialog_update_remise, true).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int val = Integer.valueOf(txtRem.getText().toString());
                        // a discount above 10 requires the discount password
                        if (val > 10) {
                            // This dialog stays open; the password dialog dismisses it only on a
                            // matching password, so after a wrong one the user can lower the value
                            // and retry.
                            showAlerteMdpRemise(dialog, position, val);

                        } else {
                            // In the free range the value is applied at once, then the activity
                            // recomputes the line, rebuilds its list and refreshes the amounts;
                            // context is cast to DetailsBCActivity unconditionally on this path.
                            detailBonCmd.get(position).setRemise(val);
                            ((DetailsBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());

                            Log.d("TTTTTTTTTT", "eeeeeeeeeeeee");
                            if (context.getClass().equals(DetailsBCActivity.class)) {
                                Log.d("xxxxxxxxxxxxxxxx", "eeeeeeeeeeeee");
                            }

                            ((DetailsBCActivity) context).setAdapterMvtsto();
                            ((DetailsBCActivity) context).setMontant();
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        txtDesignation = matDialog.getView().findViewById(R.id.txtDesignation);
        txtRem = matDialog.getView().findViewById(R.id.txtRem);
        btnmoinsRemise = matDialog.getView().findViewById(R.id.btnmoinsRemise);
        btnplusRemise = matDialog.getView().findViewById(R.id.btnplusRemise);

        txtDesignation.setText(detailBonCmd.get(position).getDesart());
        // The stored discount is cast to int for both the text and totalRemise.
        txtRem.setText("" + ((int) detailBonCmd.get(position).getRemise()));
        totalRemise = ((int) detailBonCmd.get(position).getRemise());

        btnplusRemise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stops at 100 and minus at 0, both checked against the displayed text; at
                // 100 a plus press leaves the value unchanged.
                int val = Integer.valueOf(txtRem.getText().toString());
                if (val < 100) {
                    totalRemise++;
                    txtRem.setText(String.valueOf(totalRemise));
                }
            }
        });

        btnmoinsRemise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val = Integer.valueOf(txtRem.getText().toString());
                if (val > 0) {
                    totalRemise--;
                    txtRem.setText(String.valueOf(totalRemise));
                }

            }
        });


        matDialog.show();
    }


    /**
     * Asks for the discount password before applying remise to the line at position;
     * cancelable(false) stops back presses and outside taps from closing it, so only Annuler or a
     * correct OK closes it.
     */
    public void showAlerteMdpRemise(MaterialDialog dialogUpdateRemise, int position, int remise) {
        MaterialDialog matDialog = new MaterialDialog.Builder(context).title("Mot de passe Remise : ").maxIconSize(40).negativeText("Annuler").positiveText("OK")
                .autoDismiss(false).cancelable(false).customView(R.layout.alert_verif_password_remise, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A match applies the discount, refreshes the activity and closes both
                        // this dialog and the discount dialog passed in; a mismatch shows an alert
                        // and leaves both open for another try.
                        if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) {
                            detailBonCmd.get(position).setRemise(remise);
                            ((DetailsBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());
                            Log.d("MPPPPPPP", "eeeeeeeeeeeee");
                            if (context.getClass().equals(DetailsBCActivity.class)) {
                            }
                            ((DetailsBCActivity) context).setAdapterMvtsto();
                            ((DetailsBCActivity) context).setMontant();
                            notifyDataSetChanged();
                            dialogUpdateRemise.dismiss();
                            dialog.dismiss();
                        } else {
                            Alerte.getAlerte(context, false, "Mot de passe incorrect");
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        txtMotdepasse = matDialog.getView().findViewById(R.id.txtMotdepasse);

        matDialog.show();
    }

    /**
     * Asks for confirmation before removing the line at pos, the position captured when the row
     * was bound.
     */
    private void supprime(int pos) {
        new MaterialDialog.Builder(context)
                .title(detailBonCmd.get(pos).getDesart())
                .content(context.getResources().getString(R.string.supprimer))
                .positiveText(context.getResources().getString(R.string.oui))
                .negativeText(context.getResources().getString(R.string.annuler))
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // After removal the activity rebuilds its list, recomputes amounts and
                            // renumbers the lines, then every row is rebound, which also refreshes
                            // the positions stored as view ids.
                            detailBonCmd.remove(pos);
                            if (context.getClass().equals(DetailsBCActivity.class)) {
                                ((DetailsBCActivity) context).setAdapterMvtsto();
                                ((DetailsBCActivity) context).setMontant();
                                ((DetailsBCActivity) context).updateNumOrdre();
                            }
                            notifyDataSetChanged();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This dismiss runs after the try block, so the dialog closes even when
                        // the removal throws.
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


}
