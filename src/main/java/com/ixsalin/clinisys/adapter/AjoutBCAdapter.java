/*
 * Shows the lines held in detailBonCmd in a RecyclerView and lets the user change a line's
 * quantity or discount, or delete it, through modal dialogs. onBindViewHolder fills each row and
 * hooks a long click on the quantity and discount cells and a click on the delete button; each
 * handler reads the row index back from the view id. Each dialog builder stores its widgets in
 * adapter fields that its button callbacks read later, so those fields always point at the most
 * recently built dialog of that kind. After an edit or removal, the list is changed in place,
 * AjoutBCActivity is asked to recompute when it is the context, and the whole list is redrawn.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ixsalin.clinisys.activity.AjoutBCActivity;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.helper.SwipeLayout;
import com.ixsalin.clinisys.model.Mvtsto;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AjoutBCAdapter extends RecyclerView.Adapter<AjoutBCAdapter.MyViewHolder> {

    private Context context;
    private ImageView btnplus;
    private ImageView btnmoins;
    private EditText txtDesignation;
    private TextView txtquantite;
    /**
     * Formats prices with grouping separators. Once onBindViewHolder sets the minimum, it always
     * shows exactly three decimals, so 1234.5 becomes 1,234.500, with the separators taken from
     * the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    /**
     * The backing list is kept by reference, so quantity, discount and removal changes made here
     * land in the same list object the caller passed in.
     */
    ArrayList<Mvtsto> detailBonCmd;
    /**
     * Running value of the quantity dialog. It is seeded from the edited line each time
     * showAlerteDialogUpdateQte runs and is stepped by that dialog's plus and minus buttons.
     */
    private int totalqte = 0;
    /**
     * Running value of the discount dialog, seeded and stepped the same way by
     * showAlerteDialogUpdateRemise.
     */
    private int totalRemise = 0;
    private ImageView btnplusRemise;
    private ImageView btnmoinsRemise;
    private TextView txtRem;
    /**
     * Password required to apply a discount above 10. When it is empty, no typed entry is
     * accepted.
     */
    private String passwordRemise;
    private TextView txtMotdepasse;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCodArt;
        private TextView txtDesignation;
        private TextView txtQte;
        private TextView txtPUHT;
        private TextView txtRemise;
        private TextView txtTotalHT;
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

    public AjoutBCAdapter(ArrayList<Mvtsto> detailBonCmd, Context context, String passwordRemise) {
        this.detailBonCmd = detailBonCmd;
        this.context = context;
        this.passwordRemise = passwordRemise;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_bon_cmd, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        df.setMinimumFractionDigits(3);

        Mvtsto mvtsto = detailBonCmd.get(position);
        holder.txtCodArt.setText(mvtsto.getMvtstoPK().getCodart());
        holder.txtDesignation.setText(mvtsto.getDesart());
        holder.txtQte.setText("" + NumberFunction.stringToIntQte(mvtsto.getQuantite()));
        holder.txtRemise.setText("" + NumberFunction.stringToIntRemise(String.valueOf(mvtsto.getRemise())));
        holder.txtPUHT.setText("" + df.format(mvtsto.getPriuni()));
        holder.txtTotalHT.setText("" + df.format(mvtsto.getMontht()));

        holder.txtChanger.setText(mvtsto.getDesart());

        // Alternates row colours: odd positions are white and even positions get the fixed tint,
        // so the first row (position 0) is tinted.
        if (position % 2 == 1) {
            //Pair
            holder.rowFG.setBackgroundColor(Color.WHITE);
        } else {
            //impair
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // The row index is stored as the view's id so the listener can read it with getId(). This
        // replaces the id the layout gave the view, and the index is the one from the latest bind
        // of this holder.
        holder.txtQte.setId(position);
        holder.txtQte.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int pos = v.getId();

                showAlerteDialogUpdateQte(pos);

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        holder.txtRemise.setId(position);
        holder.txtRemise.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int pos = v.getId();

                showAlerteDialogUpdateRemise(pos);

                return false;
            }
        });


        // The same id trick carries the index to supprime. The swipe closes right after the
        // confirmation dialog opens, before the user answers it.
        holder.btnSupprimer.setId(position);
        holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = v.getId();

                supprime(pos);
                holder.swipe.close();
            }
        });


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<Mvtsto> getItems() {
        return this.detailBonCmd;
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw, and the catch then reports zero rows.
        try {
            return detailBonCmd.size();
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Swaps in a new list and redraws every row. Later edits and removals go to this new list.
     */
    public void updateDetailsMvtsto(ArrayList<Mvtsto> detailBonCmd) {

        this.detailBonCmd = detailBonCmd;
        notifyDataSetChanged();
    }


    /**
     * Builds the quantity editor for one line. Its widgets are looked up after build() and kept in
     * fields so the OK callback, which runs later, can read txtquantite. With autoDismiss(false),
     * each button closes the dialog itself.
     */
    public void showAlerteDialogUpdateQte(final int position) {
        MaterialDialog customAlert = new MaterialDialog.Builder(context)
                .title("Quantité : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .customView(R.layout.alerte_dialog_update_qte, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Parses the displayed text, not totalqte, and stores it back on the line
                        // as a string. The recalculation runs only when the context's class is
                        // exactly AjoutBCActivity, so a subclass would not trigger it.
                        int qte = Integer.valueOf(txtquantite.getText().toString());

                        detailBonCmd.get(position).setQuantite("" + qte);

                        if (context.getClass().equals(AjoutBCActivity.class)) {
                            ((AjoutBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());
                        }

                        notifyDataSetChanged();

                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();

                    }
                })
                .build();

        txtDesignation = customAlert.getView().findViewById(R.id.txtDesignation);
        txtquantite = customAlert.getView().findViewById(R.id.txtquantite);
        btnmoins = customAlert.getView().findViewById(R.id.btnmoins);
        btnplus = customAlert.getView().findViewById(R.id.btnplus);

        txtDesignation.setText(detailBonCmd.get(position).getDesart());
        txtquantite.setText(detailBonCmd.get(position).getQuantite());

        // The stored quantity string is parsed as an int to seed the counter, so a line holding
        // quantity 3 opens the dialog at 3.
        totalqte = Integer.parseInt(detailBonCmd.get(position).getQuantite());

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
                int valeur = Integer.valueOf(txtquantite.getText().toString());
                // Minus stops at 1: from 2 it goes to 1, and from 1 nothing happens, so the
                // buttons never reach zero. Plus has no upper limit.
                if (valeur > 1) {
                    totalqte--;
                    txtquantite.setText(String.valueOf(totalqte));
                }

            }
        });

        customAlert.show();
    }

    /**
     * Builds the discount editor on the same pattern as the quantity dialog. Here the minus floor
     * is 0 and values above 10 go through the password dialog.
     */
    public void showAlerteDialogUpdateRemise(final int position) {
        MaterialDialog customAlert = new MaterialDialog.Builder(context)
                .title("Remise : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .customView(R.layout.alerte_dialog_update_remise, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        int remise = Integer.valueOf(txtRem.getText().toString());


                        // Discounts up to 10 are applied at once. Anything higher opens the
                        // password dialog and leaves this one open, so 10 is saved directly while
                        // 12 waits for a matching password.
                        if (remise > 10) {
                            showAlerteMdpRemise(dialog, position, remise);

                        } else {
                            detailBonCmd.get(position).setRemise(remise);

                            if (context.getClass().equals(AjoutBCActivity.class)) {
                                ((AjoutBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());
                            }

                            notifyDataSetChanged();

                            dialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();

                    }
                })
                .build();

        txtDesignation = customAlert.getView().findViewById(R.id.txtDesignation);
        txtRem = customAlert.getView().findViewById(R.id.txtRem);
        btnmoinsRemise = customAlert.getView().findViewById(R.id.btnmoinsRemise);
        btnplusRemise = customAlert.getView().findViewById(R.id.btnplusRemise);

        txtDesignation.setText(detailBonCmd.get(position).getDesart());
        // The stored discount is cast to int for both the display and the counter, so any
        // fractional part is dropped.
        txtRem.setText("" + (int) detailBonCmd.get(position).getRemise());

        totalRemise = (int) detailBonCmd.get(position).getRemise();

        btnplusRemise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                totalRemise++;
                txtRem.setText(String.valueOf(totalRemise));

            }
        });

        btnmoinsRemise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valeur = Integer.valueOf(txtRem.getText().toString());
                // Minus stops at 0: from 1 it goes to 0, and at 0 nothing happens.
                if (valeur > 0) {
                    totalRemise--;
                    txtRem.setText(String.valueOf(totalRemise));
                }

            }
        });

        customAlert.show();
    }

    /**
     * Asks for the discount password on top of the discount dialog. It can only be closed with its
     * own buttons. On a match it saves remise, triggers the recalculation and closes both dialogs;
     * otherwise it shows an error and stays open for another try.
     */
    public void showAlerteMdpRemise(MaterialDialog dialogUpdateRemise, int position, int remise) {
        MaterialDialog customAlert = new MaterialDialog.Builder(context)
                .title("Mot de passe Remise : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .cancelable(false)
                .customView(R.layout.alert_verif_password_remise, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // An empty passwordRemise fails this check whatever is typed, so discounts
                        // above 10 can then never be applied.
                        if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) {

                            detailBonCmd.get(position).setRemise(remise);

                            if (context.getClass().equals(AjoutBCActivity.class)) {
                                ((AjoutBCActivity) context).updateCalcul(detailBonCmd.get(position).getMvtstoPK().getCodart());
                            }

                            notifyDataSetChanged();

                            dialogUpdateRemise.dismiss();
                            dialog.dismiss();

                        } else {
                            Alerte.getAlerte(context, false, "Mot de passe incorrect");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();

                    }
                })
                .build();

        txtMotdepasse = customAlert.getView().findViewById(R.id.txtMotdepasse);

        customAlert.show();
    }

    /**
     * Asks the user to confirm deletion of one line, using the line's designation as the dialog
     * title.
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
                            // After the removal, the activity recomputes the amount and renumbers
                            // the remaining lines before the list redraws. Any exception, such as
                            // remove() getting an index out of range, is printed, and the final
                            // dismiss still closes the dialog.
                            detailBonCmd.remove(pos);

                            if (context.getClass().equals(AjoutBCActivity.class)) {
                                ((AjoutBCActivity) context).setMontant();
                                ((AjoutBCActivity) context).updateNumOrdre();
                            }

                            notifyDataSetChanged();
                            dialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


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
