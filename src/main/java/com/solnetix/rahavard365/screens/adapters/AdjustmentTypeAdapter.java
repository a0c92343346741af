/*
 * List adapter that shows one small single-line label per string. Positions listed in disableItems
 * are reported to the list as disabled, yet they still forward their taps to the OnClick callback.
 * Enabled rows leave click handling to the list.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;

import java.util.List;

/**
 * Return a view for each object in a collection of data objects.
 */
public class AdjustmentTypeAdapter extends BaseAdapter {
    private List<String> strings;
    private OnClick onClick;
    private Context context;
    private List<Integer> disableItems;

    public AdjustmentTypeAdapter(List<String> strings, Context context, List<Integer> disableItems, OnClick onClick) {
        this.strings = strings;
        this.onClick = onClick;
        this.context = context;
        this.disableItems = disableItems;

    }

    @Override
    public boolean isEnabled(int position) {
        // A null disableItems enables every row; positions are compared as Integer values, so
        // disableItems [2] disables only the third row.
        return (disableItems == null) || !disableItems.contains(position);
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
        // The position doubles as the item id.
        return position;
    }


    @Override
    public View getView(int position, View row, ViewGroup parent) {
        Holder holder = new Holder();

        if (row == null) {
            // Inflated with no parent and configured once per new row: 10sp text at most one line
            // long, cut with an ellipsis at the end.
            row = LayoutInflater.from(context).inflate(R.layout.row_normal, null);
            holder.tv = ((TextView) row.findViewById(R.id.lbl_title_normal));
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            holder.tv.setSingleLine(false);
            holder.tv.setEllipsize(TextUtils.TruncateAt.END);
            holder.tv.setMaxLines(1);
            row.setTag(holder);
        }

        // disabled rows report their clicks to the listener
        if (!isEnabled(position)) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onClick(view);
                }
            });
        } else {
            // setOnClickListener makes a view clickable even with a null listener, so clickable is
            // cleared again; otherwise a recycled row that once had a listener would still take
            // taps before the list saw them.
            row.setOnClickListener(null);
            row.setClickable(false);
        }

        // The holder is always read back from the tag, so the one created above is used only
        // through a newly inflated row.
        holder = (Holder) row.getTag();
        holder.tv.setText(strings.get(position));
        // The colour is set on every bind, so recycled rows always show black text.
        holder.tv.setTextColor(context.getResources().getColor(R.color.black));

        return row;
    }

    private static class Holder {
        TextView tv;
    }

    /**
     * Receives the tapped view of a disabled row.
     */
    public interface OnClick {
        void onClick(View view);
    }


}
