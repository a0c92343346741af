/*
 * Spinner adapter that shows each broker account by its broker's name, with one row layout for the
 * closed spinner and another for the drop-down list. getView and getDropDownView both go through
 * getCustomDropDown, which inflates a row on first use and otherwise reuses the recycled view with
 * the holder stored in its tag.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;

import java.util.List;

public class BrokerAccountAdapter extends BaseAdapter {

    private Context context;
    private List<BrokerAccount> brokerAccountList;

    public BrokerAccountAdapter(Context context, List<BrokerAccount> brokerAccountList) {
        this.context = context;
        this.brokerAccountList = brokerAccountList;
    }

    @Override
    public int getCount() {
        return brokerAccountList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the BrokerAccount at it.
        return i;
    }


    @Override
    public View getDropDownView(int position, android.view.View convertView, ViewGroup parent) {
        return getCustomDropDown(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomDropDown(position, convertView, parent, false);
    }

    private class Holder {
        TextView tvConditionTitle;
    }

    /**
     * Both layouts must hold lbl_condition_title, since the holder looks it up in either one.
     */
    private View getCustomDropDown(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            if (!isDropDown)
                convertView = inflater.inflate(R.layout.row_normal_order_activity, parent, false);
            else
                convertView = inflater.inflate(R.layout.row_add_condition, parent, false);

            holder = new Holder();
            holder.tvConditionTitle = (TextView) convertView.findViewById(R.id.lbl_condition_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Unlike the bank account spinner, every position, including 0, shows the name from its
        // own list entry.
        holder.tvConditionTitle.setText(brokerAccountList.get(position).getBroker().getName());
        return convertView;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }
}
