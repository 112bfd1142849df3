/*
 * Spinner-style ArrayAdapter over article groups: the closed view is only a white-tinted group
 * icon, while the drop-down list shows each group's description. Both views are created afresh on
 * every call; convertView is never reused.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.model.GroupArt;

import java.util.List;

public class GroupArtAdapter extends ArrayAdapter<GroupArt> {

    private Context context;
    private List<GroupArt> groupArts;

    public GroupArtAdapter(Context context, int resource, List<GroupArt> groupArts) {
        super(context, resource, groupArts);
        this.context = context;
        this.groupArts = groupArts;
    }

    @Override
    public int getCount() {
        return groupArts.size();
    }

    @Override
    public GroupArt getItem(int position) {
        return groupArts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every position shows the same icon; if loading the drawable or the colour throws, the
        // stack trace is printed and the ImageView is still returned.
        ImageView icon = new ImageView(context);
        try {
            icon.setImageResource(R.drawable.groupby);
            icon.setColorFilter(context.getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Centred black label, 60 pixels high since setHeight takes pixels, holding the group's
        // description.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        label.setText(groupArts.get(position).getDesGroup());
        label.setHeight(60);
        return label;
    }
}
