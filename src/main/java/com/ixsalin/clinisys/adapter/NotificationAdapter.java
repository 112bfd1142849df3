/*
 * Shows a list of Notification records in a RecyclerView, one inflated row_notification row per
 * item. onCreateViewHolder inflates a row and MyViewHolder looks up its views once, then
 * onBindViewHolder fills them from the item at that position and shades rows alternately. The
 * adapter keeps the caller's list by reference, so getItems returns that same object, and
 * updateListNotification swaps it without telling the view.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.model.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    ArrayList<Notification> notifications;

    public NotificationAdapter(Context context, ArrayList<Notification> notifications){
        this.context = context;
        this.notifications = notifications;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtCode.setText(notifications.get(position).getCodCli());
        holder.txtRaiSoc.setText(notifications.get(position).getRaisoc());
        holder.txtAction.setText(notifications.get(position).getAction());
        holder.txtObserv.setText(notifications.get(position).getObservation());
        holder.txtDate.setText(DateFunction.getDate(notifications.get(position).getDateAct()));

        // Odd positions get white and even positions get #EFF8FB, so rows 0, 2 and 4 share one
        // color and rows 1, 3 and 5 the other; both branches set a color because a recycled row
        // keeps whatever color it had last.
        if (position %2 == 1) {
            holder.rowFG.setBackgroundColor(Color.WHITE);
        } else {
            holder.rowFG.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

    }

    public ArrayList<Notification> getItems() {
        return notifications;
    }

    @Override
    public int getItemCount() {

        // A null list makes size() throw, which is caught here so the adapter shows no rows
        // instead of failing.
        try {
            return notifications.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Only the reference changes; the caller must still call a notify method such as
     * notifyDataSetChanged for the rows to be redrawn.
     */
    public void updateListNotification(ArrayList<Notification> arrayList){
        notifications = arrayList;
    }

    /**
     * The id is the position itself, so it belongs to the slot and not to the notification shown
     * in it.
     */
    @Override
    public long getItemId(int position) { return position; }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCode,txtRaiSoc, txtAction, txtObserv, txtDate;
        private LinearLayout rowFG;

        private MyViewHolder(View itemView) {
            super(itemView);

            txtCode = itemView.findViewById(R.id.txtCode);
            txtRaiSoc = itemView.findViewById(R.id.txtRaiSoc);
            txtAction = itemView.findViewById(R.id.txtAction);
            txtObserv = itemView.findViewById(R.id.txtObserv);
            txtDate = itemView.findViewById(R.id.txtDate);

            rowFG = itemView.findViewById(R.id.rowFG);
        }
    }

}
