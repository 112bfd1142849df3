/*
 * Lists account statement entries (FicheClient) in a RecyclerView, one row per entry with date,
 * label, document number, debit, credit and balance. Row text is coloured by keywords found in the
 * operation label and rows alternate background colours. Each row keeps its position as its view
 * id, and a tap reads it back to open ConsultationFactureActivity with that entry's document
 * number and type as extras.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ConsultationFactureActivity;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.model.FicheClient;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FicheClientAdapter extends RecyclerView.Adapter<FicheClientAdapter.MyViewHolder> {

    /**
     * Grouped format with up to three decimals; binding forces at least three, so 250 prints as
     * 250.000 in a locale whose decimal sign is a dot.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");

    private Context context;
    ArrayList<FicheClient> ficheClients;

    public FicheClientAdapter(ArrayList<FicheClient> ficheClients, Context context) {
        this.ficheClients = ficheClients;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fiche_client, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        df.setMinimumFractionDigits(3);
        FicheClient row = ficheClients.get(position);

        holder.txtDate.setText(DateFunction.getDate(row.getDateOpr()));
        holder.txtLib.setText(row.getLibOpr());
        holder.txtFac.setText(row.getNumBonAff());
        holder.txtDebit.setText(df.format(row.getDebit()));
        holder.txtCredit.setText(df.format(row.getCredit()));
        holder.txtSolde.setText(df.format(row.getSolde()));

        // The checks run in order and the first match wins, so a label containing both FACTURE and
        // AVOIR is black. FACTURE and AVOIR are matched on the upper-cased label and the accented
        // words on the lower-cased one, so the label's own case doesn't matter.
        if (row.getLibOpr().toUpperCase().contains("FACTURE")) {
            setColorText(Color.BLACK, holder);
        } else if (row.getLibOpr().toLowerCase().contains("impayé")) {
            setColorText(Color.RED, holder);
        } else if (row.getLibOpr().toUpperCase().contains("AVOIR")) {
            setColorText(Color.parseColor("#E92769"), holder);
        } else if (row.getLibOpr().toLowerCase().contains("préavis")) {
            setColorText(Color.parseColor("#009933"), holder);
        } else {
            setColorText(Color.BLUE, holder);
        }

        // Odd positions are white and even ones tinted, so the first row is tinted.
        if (position % 2 == 1) {
            holder.rowFG.setBackgroundColor(Color.WHITE);
        } else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // The position is stored as the view id and read back on click to pick the entry; each
        // rebind overwrites it for recycled rows.
        holder.rowFG.setId(position);
        holder.rowFG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = v.getId();
                // numaffiche and typbon are the extra keys handed to the target activity, both
                // taken from the tapped entry.
                Intent i = new Intent(context, ConsultationFactureActivity.class);
                i.putExtra("numaffiche", ficheClients.get(pos).getNumBonAff());
                i.putExtra("typbon", ficheClients.get(pos).getTypBon());
                Log.d("rsrsrsrsrsrsrsrs", ficheClients.get(pos).getNumBonAff());
                Log.d("rsrsrsrsrsrsrsrs", ficheClients.get(pos).getTypBon());
                context.startActivity(i);
            }
        });
    }

    public ArrayList<FicheClient> getItems() {
        return this.ficheClients;
    }

    @Override
    public int getItemCount() {
        // Yields 0 instead of throwing when the list is null.
        int nbr = 0;
        try {
            nbr = ficheClients.size();
        } catch (Exception e) {
        }
        return nbr;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate, txtLib, txtFac, txtDebit, txtCredit, txtSolde;
        private LinearLayout rowFG;

        private MyViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtLib = view.findViewById(R.id.txtLib);
            txtFac = view.findViewById(R.id.txtFac);
            txtDebit = view.findViewById(R.id.txtDebit);
            txtCredit = view.findViewById(R.id.txtCredit);
            txtSolde = view.findViewById(R.id.txtSolde);
            rowFG = view.findViewById(R.id.rowFG);
        }
    }

    /**
     * Applies one colour to all six text fields so a whole row reads as one category.
     */
    public void setColorText(int color, MyViewHolder holder) {
        holder.txtDate.setTextColor(color);
        holder.txtLib.setTextColor(color);
        holder.txtFac.setTextColor(color);
        holder.txtDebit.setTextColor(color);
        holder.txtCredit.setTextColor(color);
        holder.txtSolde.setTextColor(color);
    }

}
