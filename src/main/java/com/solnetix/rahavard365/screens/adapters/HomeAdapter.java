/*
 * Shows a list of Bundles as two kinds of row. Bundles whose "header" flag is true become section
 * headers with a title and time. All others become stock rows with symbol, name, value, progress
 * and price-change texts read from string and int keys. Two view types ensure that a recycled view
 * only returns to a position of its own kind, so the ViewHolder read from its tag holds the
 * matching fields. Tapping a stock row whose "type" is "exchange.asset" opens AssetActivity with
 * the bundle's id.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private Context context;
    private List<Bundle> bundleList;
    private LayoutInflater mInflater ;

    public HomeAdapter(Context context, List<Bundle> bundleList){
        this.context = context;
        this.bundleList = bundleList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bundleList.size();
    }

    @Override
    public Object getItem(int position) {return position;}

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 a stock row. This must agree with the flag test in
        // getView, since the list only hands back a convertView of the same type; both treat a
        // missing flag as false.
        return bundleList.get(position).getBoolean("header") ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Bundle bundle =bundleList.get(position);

        if (bundle.getBoolean("header", false))
        {
            // A header holder fills only the two header fields and the rest stay null. The
            // view-type split keeps such a view from being bound as a stock row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.header_tops_list, null);
                holder = new ViewHolder();
                holder.lblHeaderTitle = (TextView) convertView.findViewById(R.id.lbl_header_title);
                holder.lblHeaderTime = (TextView) convertView.findViewById(R.id.lbl_header_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.lblHeaderTitle.setText(bundle.getString("headerTitle", ""));
            holder.lblHeaderTime.setText(bundle.getString("dateTime", ""));


        }
        else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_toplist_item, null);

                holder = new ViewHolder();

                holder.lblValue = (TextView) convertView.findViewById(R.id.lbl_value);

                holder.lblTradeSymbol = (TextView) convertView.findViewById(R.id.lbl_trade_symbol);
                holder.lblTradeName = (TextView) convertView.findViewById(R.id.lbl_trade_name);

                holder.lblClosePrice = (TextView) convertView.findViewById(R.id.lbl_close_price);

                holder.lblClosePriceChange = (TextView) convertView.findViewById(R.id.lbl_close_price_change);
                holder.lblClosePriceChangePercent = (TextView) convertView.findViewById(R.id.lbl_close_price_change_percent);
                holder.prgValueProgress = (ProgressBar) convertView.findViewById(R.id.prg_value_progress);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A missing string key gives empty text, and a missing progress gives 0.
            holder.lblTradeSymbol.setText(bundle.getString("symbol", ""));
            holder.lblTradeName.setText(bundle.getString("name", ""));
            holder.lblValue.setText(bundle.getString("value",""));
            holder.prgValueProgress.setProgress(bundle.getInt("progress",0));

            holder.lblClosePriceChange.setText(bundle.getString("realClosePriceChange",""));
            // A missing colour key gives 0, which as an ARGB int is fully transparent text.
            holder.lblClosePriceChange.setTextColor(bundle.getInt("realClosePriceChangeColor",0));

            holder.lblClosePriceChangePercent.setText(bundle.getString("realClosePriceChangePercent",""));
            holder.lblClosePriceChangePercent.setTextColor(bundle.getInt("realClosePriceChangePercentColor",0));

            holder.lblClosePrice.setText(bundle.getString("realClosePrice",""));

            // A new listener is set on every bind, so a recycled row opens the asset of its
            // current bundle; this is why bundle is final and captured. Taps on rows of any other
            // type do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assetType = bundle.getString("type");
                if ( "exchange.asset".equals(assetType)) {
                    Intent intent = new Intent(context, AssetActivity.class);
                    intent.putExtra("id", bundle.getString("id"));
                    context.startActivity(intent);
                }
            }
            });
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts. Each inflation fills just the fields its layout has.
     */
    public class ViewHolder {
        TextView lblTradeName;
        TextView lblHeaderTitle;
        TextView lblHeaderTime;
        TextView lblTradeSymbol;
        TextView lblValue;
        TextView lblClosePrice;
        TextView lblClosePriceChange;
        TextView lblClosePriceChangePercent;
        ProgressBar prgValueProgress;
    }
}
