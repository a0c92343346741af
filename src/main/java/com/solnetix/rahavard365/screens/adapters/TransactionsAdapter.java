package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.view.OnlineTradingListView;

import java.util.List;

/**
 * Shows account transactions and re-checks the OnlineTradingListView header after each data
 * change.
 */
public class TransactionsAdapter extends BaseAdapter {

    private OnlineTradingListView layout;
    private List<Bundle> bundleList;

    private LayoutInflater inflater;
    private Context context;

    public TransactionsAdapter(Context context, List<Bundle> bundleList, OnlineTradingListView layout) {

        this.bundleList = bundleList;
        this.context = context;
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
    }

    // getCount() This method returns the number of records in the data list.
    @Override
    public int getCount() {

        return bundleList.size();
    }

    // getItem(int position) This method returns the specified position itself.
    @Override
    public Object getItem(int i) {

        // Returns the position, not the bundle.
        return i;
    }

    // getItemId(int position) This method returns a unique ID for a record in the specified position.
    @Override
    public long getItemId(int i) {

        return i;
    }

    // getView(int position, View convertView, ViewGroup parent) This method returns the display object (View object)
// for each record (in the specified position).
    // The first parameter is the position of the record (position) in the data list.
    // The second parameter is a recycled row view, which can be null.
    // We use the third parameter to provide the Group that contains this View.
    // Objects in the ViewGroup are the cells of the Listview. (Rows)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_transaction_item, null);

            holder.lblDesc = (TextView) convertView.findViewById(R.id.lbl_desc);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lbl_create_time);
            holder.lblRemain = (TextView) convertView.findViewById(R.id.lbl_remain);
            holder.lblAmount = (TextView) convertView.findViewById(R.id.lbl_amount);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Set data

        final Bundle bundle = bundleList.get(position);

        holder.lblRemain.setText(bundle.getString("remain", ""));
        // A credit shows in red and a debit in green. If both keys exist, debit wins because it is
        // applied last. With neither key, the amount text is cleared.
        holder.lblAmount.setText("");
        if (bundle.containsKey("credit")) {
            holder.lblAmount.setText(bundle.getString("credit", ""));
            holder.lblAmount.setTextColor(context.getResources().getColor(R.color.red));
        }
        if (bundle.containsKey("debit")) {
            holder.lblAmount.setText(bundle.getString("debit", ""));
            holder.lblAmount.setTextColor(context.getResources().getColor(R.color.green));
        }

        holder.lblTime.setText(bundle.getString("time", ""));
        holder.lblDesc.setText(bundle.getString("desc", ""));

        return convertView;
    }


    /**
     * The header is checked after the base notification, so it reflects the current list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        layout.checkHeader();
    }

    static class ViewHolder {

        TextView lblAmount;
        TextView lblRemain;
        TextView lblTime;
        TextView lblDesc;
    }
}
