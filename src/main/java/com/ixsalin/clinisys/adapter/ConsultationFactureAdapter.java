/*
 * Shows the lines of an invoice (Mvtsto) as read-only RecyclerView rows: article code,
 * designation, quantity, discount, unit price excluding tax and total excluding tax. Quantity and
 * discount text come from NumberFunction conversions. The two prices are formatted with three
 * decimals. updateDetailsMvtsto swaps in a new list and redraws every row.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.model.Facture;
import com.ixsalin.clinisys.model.Mvtsto;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConsultationFactureAdapter extends RecyclerView.Adapter<ConsultationFactureAdapter.MyViewHolder> {

    private Context context;
    ArrayList<Mvtsto> detailBonCmd;
    /**
     * The same grouping pattern as the order list; onBindViewHolder fixes three decimals, so 12.5
     * prints as "12.500".
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    private TextView txtquantite, txtMotdepasse, txtRem;
    private EditText txtDesignation;
    private ImageView btnmoins, btnplus, btnmoinsRemise, btnplusRemise;
    private String passwordRemise;
    private Facture facture;
    private int totalqte = 0, totalRemise = 0;

    /**
     * The invoice and the discount password are only stored; binding reads just the line list.
     */
    public ConsultationFactureAdapter(ArrayList<Mvtsto> detailBonCmd, Context context,
                                      Facture facture, String passwordRemise) {
        this.detailBonCmd = detailBonCmd;
        this.context = context;
        this.facture = facture;
        this.passwordRemise = passwordRemise;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_consultation_facture, parent, false);
        ConsultationFactureAdapter.MyViewHolder holder = new ConsultationFactureAdapter.MyViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ConsultationFactureAdapter.MyViewHolder holder, final int position) {

        // Pads both price columns to three decimals, so a unit price of 3 prints as "3.000".
        df.setMinimumFractionDigits(3);
        final Mvtsto mvtsto = detailBonCmd.get(position);

        holder.txtCodArt.setText(mvtsto.getMvtstoPK().getCodart());
        holder.txtDesignation.setText(mvtsto.getDesart());
        holder.txtQte.setText("" + NumberFunction.stringToIntQte(mvtsto.getQuantite()));
        // The discount is turned into a String first because the conversion helper takes text,
        // while the quantity is passed to its helper as returned by getQuantite.
        holder.txtRemise.setText("" + NumberFunction.stringToIntRemise(String.valueOf(mvtsto.getRemise())));
        holder.txtPUHT.setText("" + df.format(mvtsto.getPriuni()));
        holder.txtTotalHT.setText("" + df.format(mvtsto.getMontht()));

        // Odd positions are white and even ones light blue, matching the order list.
        if (position % 2 == 1) {
            holder.rowFG.setBackgroundColor(Color.WHITE);
        } else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
    }

    public ArrayList<Mvtsto> getItems() {
        return detailBonCmd;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        try {
            return detailBonCmd.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The adapter keeps the given list itself, and notifyDataSetChanged rebinds all visible rows
     * since no finer change is reported.
     */
    public void updateDetailsMvtsto(ArrayList<Mvtsto> detailBonCmd){

        this.detailBonCmd = detailBonCmd;
        notifyDataSetChanged();
    }


    /**
     * Caches one row's text views and its background layout, which onBindViewHolder fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCodArt;
        private TextView txtDesignation;
        private TextView txtQte;
        private TextView txtPUHT;
        private TextView txtRemise;
        private TextView txtTotalHT;
        private LinearLayout rowFG;

        private MyViewHolder(View view) {
            super(view);

            txtCodArt = view.findViewById(R.id.txtCodArt);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtQte = view.findViewById(R.id.txtQte);
            txtPUHT = view.findViewById(R.id.txtPUHT);
            txtRemise = view.findViewById(R.id.txtRemise);
            txtTotalHT = view.findViewById(R.id.txtTotalHT);
            rowFG = view.findViewById(R.id.rowFG);
        }
    }
}
