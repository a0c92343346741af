package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.view.OnlineTradingListView;

import java.util.List;

/**
 * Shows trades and asks the OnlineTradingListView to re-check its header after each data change.
 */
public class TradeAdapter extends BaseAdapter {
    private OnlineTradingListView layout;
    private List<Bundle> bundleList;

    private LayoutInflater inflater;
    private Context context;

    public TradeAdapter(Context context, List<Bundle> bundleList, OnlineTradingListView layout) {

        this.bundleList = bundleList;
        this.context = context;
        this.layout = layout;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // getCount() This method returns the number of records in the data list.
    @Override
    public int getCount() {

        return bundleList.size();
    }

    // getItem(int position) This method returns a record in the specified position (position)
    @Override
    public Object getItem(int i) {
        return bundleList.get(i);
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

        // This fresh holder is filled only for a new row. A recycled row replaces it with the
        // holder from its tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_trade_list_item, null);

            holder.lblVolumeValue = (TextView) convertView.findViewById(R.id.lbl_volume_value);
            holder.lblPriceValue = (TextView) convertView.findViewById(R.id.lbl_price_value);
            holder.imgSide = (ImageView) convertView.findViewById(R.id.img_side);
            holder.lblTradeSymbol = (TextView) convertView.findViewById(R.id.lbl_trade_symbol);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lbl_create_time);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set data
        final Bundle bundle = bundleList.get(position);

        holder.lblPriceValue.setText(bundle.getString("price", ""));
        holder.lblVolumeValue.setText(bundle.getString("quantity", ""));


        // "B" shows the buy icon and "S" the sell icon. Any other side leaves the image as it is.
        if (bundle.getString("side", "").equals("B")) {
            holder.imgSide.setImageDrawable(context.getResources().getDrawable(R.mipmap.buy_symbol));
        } else if (bundle.getString("side", "").equals("S")) {
            holder.imgSide.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_symbol));
        }

        // "time" has no default, so a missing key passes null and the label shows empty.
        holder.lblTime.setText(bundle.getString("time"));
        holder.lblTradeSymbol.setText(bundle.getString("tradeSymbol", ""));

        return convertView;
    }


    /**
     * Runs on every data change. The header is checked after the base notification, so it sees the
     * new data.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        layout.checkHeader();
    }

    static class ViewHolder {
        TextView lblPriceValue;
        TextView lblVolumeValue;
        ImageView imgSide;
        TextView lblTradeSymbol;
        TextView lblTime;
    }

}
