/*
 * Lists time-period codes as Persian labels in a plain text row, greying out and disabling the
 * positions named in disableItems. isEnabled and getView read the same disableItems list, so a
 * disabled row both ignores taps and shows gray text; a null list enables every row.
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

public class PeriodAdapter extends BaseAdapter {
    private List<String> strings;
    private List<Integer> disableItems;
    private Context context;

    @Override
    public boolean isEnabled(int position) {
        // disableItems holds positions, not codes; for example, [0, 2] disables the first and
        // third rows.
        return disableItems == null || !disableItems.contains(position);
    }

    public PeriodAdapter(List<String> strings, Context context, List<Integer> disableItems) {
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
        // Returns the position itself rather than the code string, so callers look up strings by
        // index.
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
        // The holder is read back from the tag on both paths, whether the row was just inflated or
        // recycled.
        holder = (Holder) convertView.getTag();
        holder.tv.setText(getStringDesc(strings.get(position)));
        if (disableItems != null && disableItems.contains(position))
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray));
        else
            holder.tv.setTextColor(context.getResources().getColor(R.color.black));
        // Text size is set to 10sp on every bind, overriding whatever the row layout declares.
        holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return convertView;
    }

    private String getStringDesc(String string) {
        // Matching is case-insensitive, so "3M" and "3m" give the same label; any unknown code
        // yields an empty label.
        if (string.toLowerCase().equals("d")) return "یک روز";
        if (string.toLowerCase().equals("w")) return "یک هفته";
        if (string.toLowerCase().equals("m")) return "یک ماه";
        if (string.toLowerCase().equals("3m")) return "سه ماه";
        if (string.toLowerCase().equals("6m")) return "شش ماه";
        if (string.toLowerCase().equals("y")) return "یک سال";
        if (string.toLowerCase().equals("3y")) return "سه سال";
        if (string.toLowerCase().equals("5y")) return "پنج سال";
        return "";
    }

    private static class Holder {
        TextView tv;
    }
}
