/*
 * Lists followed order lines (CommandeSuivi entries) in a RecyclerView. Each row shows an
 * article's ordered, remaining and delivered quantities, and the first line of each order also
 * gets a header block with the order details. Rows are grouped by comparing each item's numbon
 * with the previous item's, so lines of one order must sit next to each other in the list.
 * getFilter supplies a Filter that narrows the list by article designation: performFiltering
 * builds a result from commandeSuivisRecherche, and publishResults swaps it into commandeSuivis,
 * which binding and the item count read.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.model.CommandeSuivi;
import com.ixsalin.clinisys.model.MvtstoSuivi;

import java.util.ArrayList;
import java.util.Locale;

public class SuiviCommandeAdapter extends RecyclerView.Adapter<SuiviCommandeAdapter.MyViewHolder> implements Filterable {

    /**
     * commandeSuivis is the list currently shown and may be a filtered subset;
     * commandeSuivisRecherche keeps the list given to the constructor, and every search starts
     * from it.
     */
    ArrayList<CommandeSuivi> commandeSuivis, commandeSuivisRecherche;
    private Context context;
    SuiviFilter suiviFilter;

    public SuiviCommandeAdapter(ArrayList<CommandeSuivi> commandeSuivis, Context context){

        this.commandeSuivis = commandeSuivis;
        this.commandeSuivisRecherche = commandeSuivis;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suivi_commande, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        MvtstoSuivi mvtstoSuivi = commandeSuivis.get(position).getMvtstoSuivi();

        holder.txtArticle.setText(mvtstoSuivi.getCodart());
        holder.txtDesignation.setText(mvtstoSuivi.getDesart());

        // Quantities arrive as strings, and parseFloat throws on a null or non-numeric value, so
        // each must hold a number. Casting to int truncates, so "12.7" shows as 12.
        float qteCom = Float.parseFloat(mvtstoSuivi.getQuantite());
        holder.txtQteCom.setText(String.valueOf((int) qteCom));

        float reliquat = Float.parseFloat(mvtstoSuivi.getQtecom());
        holder.txtReliquat.setText(String.valueOf((int) reliquat));

        // The delivered count is ordered minus remaining: a quantite of "10" and a qtecom of "3"
        // show 10, 3 and 7.
        holder.txtQteLivree.setText(String.valueOf((int) (qteCom - reliquat)));

        // A reused row gets its separator's own height back; a row that continues an order hides it.
        holder.separator.getLayoutParams().height = holder.separatorHeight;

        // The header appears on the first row and wherever the order number changes: numbon values
        // A, A, B give a header on rows 0 and 2 but not on row 1. Because rows are recycled, each
        // branch sets the header's visibility explicitly.
        if (position == 0) {

            OtherFunction.showView(holder.linTitle);
            holder.txtNumAffiche.setText(commandeSuivis.get(position).getNumaffiche());
            holder.txtNumCmdInt.setText(commandeSuivis.get(position).getNumcmdint());
            holder.txtDatBon.setText(DateFunction.convertFormat(commandeSuivis.get(position).getDatbon()));
            holder.txtRaisoc.setText(commandeSuivis.get(position).getRaisoc());
            holder.txtPoiBrut.setText("Poids Brut: "+commandeSuivis.get(position).getSumPoiBrut());
            holder.txtPoiNet.setText("Poids Net: "+commandeSuivis.get(position).getSumPoiNet());

        } else {

            // equalsIgnoreCase treats "a1" and "A1" as the same order; a null numbon on the
            // previous row throws here.
            if (!commandeSuivis.get(position-1).getMvtstoSuivi().getNumbon().equalsIgnoreCase(mvtstoSuivi.getNumbon())) {

                OtherFunction.showView(holder.linTitle);
                holder.txtNumAffiche.setText(commandeSuivis.get(position).getNumaffiche());
                holder.txtNumCmdInt.setText(commandeSuivis.get(position).getNumcmdint());
                holder.txtDatBon.setText(DateFunction.convertFormat(commandeSuivis.get(position).getDatbon()));
                holder.txtRaisoc.setText(commandeSuivis.get(position).getRaisoc());
                holder.txtPoiBrut.setText("Poids Brut: "+commandeSuivis.get(position).getSumPoiBrut());
                holder.txtPoiNet.setText("Poids Net: "+commandeSuivis.get(position).getSumPoiNet());

            } else {
                OtherFunction.hideView(holder.linTitle);
                OtherFunction.hideView(holder.separator);
            }
        }

    }

    /**
     * Returns the list as currently shown, so after a search it holds only the matching items.
     */
    public ArrayList<CommandeSuivi> getItems() {
        return commandeSuivis;
    }

    @Override
    public int getItemCount() {

        try {
            return commandeSuivis.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused after that.
        if (suiviFilter == null) {
            suiviFilter = new SuiviFilter();
        }
        return suiviFilter;
    }

    @Override
    public long getItemId(int position) { return position; }

    private class SuiviFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query and each designation are both lowercased with the default locale, so
            // matching ignores case: the query "ab" matches the designation "CABLE".
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();

            // An empty query takes the else branch.
            if (filterString.length() > 0) {

                // Every query searches commandeSuivisRecherche, the full list, which this worker
                // thread only reads; the list shown is replaced in publishResults.
                ArrayList<CommandeSuivi> filterList = new ArrayList<>();

                for (int i = 0; i < commandeSuivisRecherche.size(); i++) {

                    if (commandeSuivisRecherche.get(i).getMvtstoSuivi().getDesart().toLowerCase(Locale.getDefault()).contains(filterString)) {

                        filterList.add(commandeSuivisRecherche.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;

            } else {

                // the full list is published again
                results.count = commandeSuivisRecherche.size();
                results.values = commandeSuivisRecherche;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            try {

                // performFiltering runs off the main thread and this method runs back on it, so
                // the shown list is replaced only here, just before the redraw. A failed cast is
                // logged and leaves the previous list in place.
                commandeSuivis = (ArrayList<CommandeSuivi>) results.values;
                notifyDataSetChanged();

            } catch (Exception ex) {

                MessageLog.CatchMessage(new Exception().getStackTrace(), ex);

            }

        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtArticle, txtDesignation, txtQteCom, txtQteLivree, txtReliquat,
                txtNumAffiche, txtNumCmdInt, txtDatBon, txtRaisoc, txtPoiNet, txtPoiBrut;
        LinearLayout linTitle;
        View separator;
        /**
         * Height the separator has in the inflated layout, read once per holder so
         * onBindViewHolder can restore it when the row is reused.
         */
        int separatorHeight;

        private MyViewHolder(View itemView) {
            super(itemView);

            txtArticle = itemView.findViewById(R.id.txtArticle);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtQteCom = itemView.findViewById(R.id.txtQteCom);
            txtQteLivree = itemView.findViewById(R.id.txtQteLivree);
            txtReliquat = itemView.findViewById(R.id.txtReliquat);
            linTitle = itemView.findViewById(R.id.linTitle);
            txtNumAffiche = itemView.findViewById(R.id.txtNumAffiche);
            txtNumCmdInt = itemView.findViewById(R.id.txtNumCmdInt);
            txtDatBon = itemView.findViewById(R.id.txtDatBon);
            txtRaisoc = itemView.findViewById(R.id.txtRaisoc);
            separator = itemView.findViewById(R.id.separator);
            separatorHeight = separator.getLayoutParams().height;
            txtPoiNet = itemView.findViewById(R.id.txtPoiNet);
            txtPoiBrut = itemView.findViewById(R.id.txtPoiBrut);

        }
    }
}
