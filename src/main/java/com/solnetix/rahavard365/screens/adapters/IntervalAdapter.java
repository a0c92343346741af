/*
 * Feeds a list of text rows to an AdapterView, graying out and disabling the positions listed in
 * disableItems; a null list enables every row. isEnabled and getView read the same list, so a row
 * shown gray also refuses selection.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;

import java.util.List;

public class IntervalAdapter extends BaseAdapter {

    /**
     * Holds row positions; contains(position) autoboxes the int, so matching is by Integer value.
     */
    private List<Integer> disableItems;
    private List<String> strings;
    private Context context;

    @Override
    public boolean isEnabled(int position) {
        if (disableItems == null) {
            return true;
        } else if (!disableItems.contains(position)) {
            return true;
        }

        return false;
    }

    public IntervalAdapter(List<String> strings, Context context, List<Integer> disableItems) {


        this.strings = strings;
        this.context = context;
        this.disableItems = disableItems;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.row_normal, null);
            holder.tv = (TextView) convertView.findViewById(R.id.lbl_title_normal);
            convertView.setTag(holder);

        }
        // On a recycled view this tag holder replaces the one just created, so the new Holder only
        // matters on first inflation.
        holder = (Holder) convertView.getTag();
        holder.tv.setText(strings.get(position));

        // Every branch sets a color because a recycled view may still carry gray from a disabled
        // row.
        if (disableItems == null) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.black));
        } else if (disableItems.contains(position)) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.black));

        }
        // Reapplied on each bind, so text is always 10sp whatever the layout declares.
        holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return convertView;
    }

    private static class Holder {
        TextView tv;
    }
}
