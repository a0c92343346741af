/*
 * List adapter that shows one text row per alert condition type after a blank row at position 0,
 * reusing recycled rows through a Holder kept in the view tag.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeDto;

import java.util.List;

/**
 * Adapter listing the alert condition types, preceded by an empty row.
 */
public class AddAlertAdapter extends BaseAdapter {
    private List<ConditionTypeDto> conditionTypeList;
    private Context context;

    /**
     * Class constructor
     */
    public AddAlertAdapter(Context context, List<ConditionTypeDto> conditionTypeList) {
        this.context = context;
        this.conditionTypeList = conditionTypeList;
    }


    @Override
    public int getCount() {
        // One more than the list size because of the blank first row, so an empty list still
        // yields one row.
        return conditionTypeList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the DTO, and every item id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        Holder holder;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.row_add_condition, parent, false);
            holder = new Holder();
            holder.tvConditionTitle = ((TextView) row.findViewById(R.id.lbl_condition_title));
            row.setTag(holder);
        } else
            holder = (Holder) row.getTag();
        if (position == 0) {
            holder.tvConditionTitle.setText("");
        } else {
            // Positions are shifted by one for the blank row, so position 3 shows
            // conditionTypeList.get(2).
            ConditionTypeDto conditionMap = conditionTypeList.get(position - 1);
            holder.tvConditionTitle.setText(conditionMap.getTitle());
        }
        return row;
    }

    /**
     * Keeps the views of a row.
     */
    private class Holder {
        TextView tvConditionTitle;
    }
}
