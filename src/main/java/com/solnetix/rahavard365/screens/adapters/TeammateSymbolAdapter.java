package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;

import java.util.List;

/**
 * Shows symbol rows from prepared Bundles. Each key feeds one row field, and a missing string key
 * shows as "".
 */
public class TeammateSymbolAdapter extends BaseAdapter {
    private List<Bundle> bundleList;

    private LayoutInflater inflater;
    private Context context;

    public TeammateSymbolAdapter(Context context, List<Bundle> bundleList) {

        this.context = context;
        this.bundleList = bundleList;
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

        // Returns the position, not the bundle, so callers receive an Integer.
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

        final ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching applies the root layout params while
            // leaving attachment to the list.
            convertView = inflater.inflate(R.layout.row_favorite_list_item, parent, false);
            holder = new ViewHolder();

            // set static values

            holder.lblTradeName = (TextView) convertView.findViewById(R.id.lbl_trade_name);
            holder.lblTradeSymbol = (TextView) convertView.findViewById(R.id.lbl_trade_symbol);
            holder.lblClosePrice = (TextView) convertView.findViewById(R.id.lbl_close_price);
            holder.lblClosePriceChange = (TextView) convertView.findViewById(R.id.lbl_close_price_change);
            holder.lblClosePriceChangePercent = (TextView) convertView.findViewById(R.id.lbl_close_price_change_percent);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lbl_symbol_header_time);
            holder.lblShow = (TextView) convertView.findViewById(R.id.lbl_show_pay);

            holder.rlInstrumentStateShape = (RelativeLayout) convertView.findViewById(R.id.symbol_state_shape);
            holder.layoutInstrumentState = (LinearLayout) convertView.findViewById(R.id.symbol_state);
            holder.lblInstrumentState = (TextView) convertView.findViewById(R.id.symbol_state_text);


            // The shared row layout has a pay label that this list never shows.
            holder.lblShow.setVisibility(View.GONE);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Set data

        final Bundle bundle = bundleList.get(position);

        holder.lblClosePrice.setText(bundle.getString("closePrice", ""));
        holder.lblClosePriceChange.setText(bundle.getString("closePriceChange", ""));
        // A missing colour key yields 0, which is fully transparent text.
        holder.lblClosePriceChange.setTextColor(bundle.getInt("closePriceChangeColor", 0));

        holder.lblClosePriceChangePercent.setText(bundle.getString("closePriceChangePercent", ""));
        holder.lblClosePriceChangePercent.setTextColor(bundle.getInt("closePriceChangePercentColor", 0));

        holder.lblTime.setText(bundle.getString("time", ""));

        holder.lblTradeName.setText(bundle.getString("name", ""));
        holder.lblTradeSymbol.setText(bundle.getString("symbol", ""));


        // The presence of instrumentStateColor gates the whole state block. Its value is used as a
        // drawable resource id, not a colour. instrumentStateTextColor has no default, so it reads
        // 0 when absent.
        if (bundle.containsKey("instrumentStateColor")) {
            holder.rlInstrumentStateShape.setBackgroundDrawable(context.getResources().getDrawable(bundle.getInt("instrumentStateColor")));
            holder.lblInstrumentState.setText(bundle.getString("instrumentStateText", ""));
            holder.lblInstrumentState.setTextColor(bundle.getInt("instrumentStateTextColor"));
            holder.layoutInstrumentState.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the state's space, so rows line up whether or not a state is shown.
            holder.layoutInstrumentState.setVisibility(View.INVISIBLE);
        }


        // The listener is rebuilt on every bind so it captures this row's bundle rather than the
        // one a recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;

                // Only an exact "exchange.asset" opens the asset screen. Any other or missing type
                // opens the index screen.
                if (bundle.getString("type", "").equals("exchange.asset")) {
                    intent = new Intent(context, AssetActivity.class);
                } else {
                    intent = new Intent(context, IndexActivity.class);
                }
                intent.putExtra("id", bundle.getString("id", ""));

                context.startActivity(intent);

            }
        });

        return convertView;
    }


    static class ViewHolder {

        TextView lblClosePrice;
        TextView lblClosePriceChange;
        TextView lblClosePriceChangePercent;
        TextView lblTradeName;
        TextView lblTradeSymbol;
        TextView lblTime;
        TextView lblShow;

        RelativeLayout rlInstrumentStateShape;
        LinearLayout layoutInstrumentState;
        TextView lblInstrumentState;

    }

}
