/*
 * Binds purchase orders (BondCmd) to RecyclerView rows and filters them by a search text. Each row
 * shows the order fields and the amount with three decimals. The avatar border shows whether the
 * order is valid, and rows are striped. For orders that are not valid, icons show a last modifier
 * or a truck. The nested BCFilter searches the full list and, in publishResults, points bondCmds
 * at the result before redrawing. Tapping a row first calls ListBCActivity.showGPSDisabledAlert,
 * and only when it returns true does it open DetailsBCActivity for a result through the activity
 * given to the constructor.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DetailsBCActivity;
import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.BondCmd;
import com.google.gson.Gson;
import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists purchase orders with a text filter. bondCmds is what is shown; bondCmdsRecherche is the
 * full list that every search reads.
 */
public class BCAdapter extends RecyclerView.Adapter<BCAdapter.MyViewHolder> implements Filterable {

    private Context context;
    ArrayList<BondCmd> bondCmds;
    final Gson gson = new Gson();
    BCFilter bCFilter;
    /**
     * Kept so the details screen is started from this activity, which then receives its result.
     */
    ListBCActivity listBCActivity;
    /**
     * The pattern groups thousands and keeps up to three fraction digits; with the minimum set to
     * three in onBindViewHolder, 1234.5 prints as "1,234.500" where the default locale uses ','
     * and '.'.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    private ArrayList<BondCmd> bondCmdsRecherche;

    public BCAdapter(ArrayList<BondCmd> bondCmds, Context context, ListBCActivity activity) {

        this.bondCmds = bondCmds;
        // Both fields start as the same list. publishResults later points bondCmds at each filter
        // result, so bondCmdsRecherche stays the full list that every search reads.
        this.bondCmdsRecherche = bondCmds;
        this.context = context;
        this.listBCActivity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bc, parent, false);
        MyViewHolder holder = new MyViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Setting this on every bind gives the same result each time; it pads every amount to
        // exactly three decimals, so 7 prints as "7.000".
        df.setMinimumFractionDigits(3);
        holder.txtNum.setText(bondCmds.get(position).getNumaffiche());
        holder.txtDateBon.setText(bondCmds.get(position).getDatbon());
        holder.txtNumInterne.setText(bondCmds.get(position).getNumcmdint());
        holder.txtNumTiers.setText(bondCmds.get(position).getCodcli());
        holder.txtNomClient.setText(bondCmds.get(position).getRaisoc());
        holder.txtAdresse.setText(bondCmds.get(position).getAdr());
        // Double.parseDouble throws on a null or non-numeric amount, so every order must carry a
        // parseable getMntbon.
        holder.txtMontantBon.setText(df.format(Double.parseDouble(bondCmds.get(position).getMntbon())));
        holder.txtSatisfaction.setText(bondCmds.get(position).getSatisfactionCmd());

        // Green marks a valid order; any other order gets the accent color.
        if (bondCmds.get(position).getValid()) {
            holder.img.setBorderColor(context.getResources().getColor(R.color.md_green));
        } else {
            holder.img.setBorderColor(context.getResources().getColor(R.color.colorAccent));
        }

        // The stripe follows the position in the displayed list, so after filtering the stripes
        // restart from the first matching row.
        if (position % 2 == 1) {
            holder.container.setBackgroundColor(Color.WHITE);
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // A valid order's row hides both icons; the tooltip listener is set only for orders that
        // are not valid.
        if (!bondCmds.get(position).getValid()) {

            // A null and an empty modifier name both hide the icon; INVISIBLE keeps its space, so
            // the row layout does not shift.
            if ((bondCmds.get(position).getDernierModificateur() == null) || (bondCmds.get(position).getDernierModificateur().equals(""))) {
                holder.icModif.setVisibility(View.INVISIBLE);
            } else {
                holder.icModif.setVisibility(View.VISIBLE);
            }

            // The delivery icon appears only when the order has a non-empty truck name.
            if ((bondCmds.get(position).getNomcamion() == null) || (bondCmds.get(position).getNomcamion().equals(""))) {
                holder.icLivraison.setVisibility(View.INVISIBLE);
            } else {
                holder.icLivraison.setVisibility(View.VISIBLE);
            }

            // The tooltip text is read from bondCmds at click time, using the position this row
            // was bound at.
            holder.icModif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new Tooltip.Builder(v)
                            .setCancelable(true)
                            .setDismissOnClick(false)
                            .setCornerRadius(10f)
                            .setMargin(-15f)
                            .setBackgroundColor(context.getResources().getColor(R.color.md_blue_500))
                            .setTextColor(context.getResources().getColor(R.color.white))
                            .setGravity(Gravity.TOP)
                            .setTextSize(13f)
                            .setText("Modifié par " + bondCmds.get(position).getDernierModificateur())
                            .show();
                }
            });
        } else {
            // A valid order hides both icons whatever its modifier or truck values are.
            holder.icModif.setVisibility(View.INVISIBLE);
            holder.icLivraison.setVisibility(View.INVISIBLE);
        }

        // The position is stored as the view id so the click handler can get it back with
        // v.getId(); a rebind overwrites it, so it always matches the latest binding.
        holder.linDetail.setId(position);
        holder.linDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the GPS check returns false, nothing is opened.
                if (!ListBCActivity.showGPSDisabledAlert(context)) {
                    return;
                }

                int pos = v.getId();
                Intent intent = new Intent(context, DetailsBCActivity.class);
                // The whole BondCmd goes into the intent under "bonCMD", which requires it to be
                // Parcelable or Serializable.
                intent.putExtra("bonCMD", bondCmds.get(pos));
                // The request code lets ListBCActivity recognise the result from the details screen.
                listBCActivity.startActivityForResult(intent, ListBCActivity.REQUEST_DETAILS_BC);
            }
        });
    }

    /**
     * Returns the displayed list, which after a search holds only the matching orders, not the
     * full list.
     */
    public ArrayList<BondCmd> getItems() {
        return bondCmds;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across filtering.
        return position;
    }

    @Override
    public int getItemCount() {
        // Any exception here, such as a null list, reports zero rows instead of failing.
        try {
            return bondCmds.size();
        } catch (Exception e) {

            return 0;
        }

    }

    @Override
    public Filter getFilter() {

        // Created on first use and reused afterwards.
        if (bCFilter == null)
            bCFilter = new BCFilter();

        return bCFilter;
    }

    /**
     * Class for filter : filter data
     */
    private class BCFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String str = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults filterResults = new FilterResults();
            // An empty query returns the full list itself, which restores every row.
            if (str.length() > 0) {

                // Every query searches the full list, which this worker thread only reads; the list
                // shown is replaced on the UI thread in publishResults.
                ArrayList<BondCmd> filterList = new ArrayList<BondCmd>();
                for (int i = 0; i < bondCmdsRecherche.size(); i++) {

                    // Both sides are lowercased with the default locale, so matching ignores case:
                    // "dupont" matches a company name "DUPONT SA". An order is kept when the text
                    // appears in its order number, company name or displayed number.
                    if ((bondCmdsRecherche.get(i).getNumbon().toLowerCase(Locale.getDefault()).contains(str)) ||
                            (bondCmdsRecherche.get(i).getNumbon().toLowerCase(Locale.getDefault()).contains(str)) ||
                            (bondCmdsRecherche.get(i).getRaisoc().toLowerCase(Locale.getDefault()).contains(str)) ||
                            (bondCmdsRecherche.get(i).getNumaffiche().toLowerCase(Locale.getDefault()).contains(str))) {

                        filterList.add(bondCmdsRecherche.get(i));
                    }
                }
                // publishResults reads only values, not count.
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {

                filterResults.count = bondCmdsRecherche.size();
                filterResults.values = bondCmdsRecherche;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // The cast is unchecked. From here on, bondCmds refers to the result list, or to
                // the full list when the query was empty.
                bondCmds = ((ArrayList<BondCmd>) results.values);
                notifyDataSetChanged();
            } catch (Exception e) {
                // Errors are logged through MessageLog and are not passed on to the caller.
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        }
    }


    /**
     * Looks up each row's views once per inflated row, so a recycled row reuses them on every
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView img;
        private TextView txtNum, txtDateBon, txtNumInterne, txtNumTiers, txtNomClient, txtAdresse, txtMontantBon;
        private RelativeLayout container;
        LinearLayout linDetail;
        private TextView txtSatisfaction;
        ImageView icModif, icLivraison;

        private MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txtNum = itemView.findViewById(R.id.txtNum);
            txtDateBon = itemView.findViewById(R.id.txtDateBon);
            txtNumInterne = itemView.findViewById(R.id.txtNumInterne);
            txtNumTiers = itemView.findViewById(R.id.txtNumTiers);
            txtNomClient = itemView.findViewById(R.id.txtNomClient);
            txtAdresse = itemView.findViewById(R.id.txtAdresse);
            txtMontantBon = itemView.findViewById(R.id.txtMontantBon);
            container = itemView.findViewById(R.id.container);
            linDetail = itemView.findViewById(R.id.linDetail);
            txtSatisfaction = itemView.findViewById(R.id.txtSatisfaction);
            icModif = itemView.findViewById(R.id.icModif);
            icLivraison = itemView.findViewById(R.id.icLivraison);
        }


    }
}
