/*
 * Binds portfolio holdings to rows, each built from a Bundle of preformatted strings, and opens
 * AssetActivity for rows that carry an asset id. getView sets count, value, symbol and close price
 * directly, fills a progress bar from a fractional share, and formats the close-price change
 * through DataSetter. Optional fields are reset when their key is missing, because rows are
 * recycled. notifyDataSetChanged also tells the OnlineTradingListView to re-check its header.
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
import com.solnetix.rahavard365.utils.DataSetter;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.util.List;

public class PortfoliosAdapter extends BaseAdapter {
    private List<Bundle> bundleList;
    private OnlineTradingListView layout;
    private LayoutInflater layoutInflater;
    private Context context;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the adapter's observers are notified, so the list view checks its header
        // against the new data.
        layout.checkHeader();
    }

    public PortfoliosAdapter(Context context, List<Bundle> bundleList, OnlineTradingListView layout) {
        this.context = context;
        this.layout = layout;
        this.bundleList = bundleList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bundleList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position, not the Bundle.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView lblCount;
        TextView lblPercentage;
        TextView lblValue;
        TextView lblSymbol;
        TextView lblClosePrice;
        TextView lblClosePricePercent;
        ProgressBar progressBarPercentage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = null;
        // New rows inflate the item layout and cache their children in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.row_portfolio_item, null);
            holder.lblCount = (TextView) view.findViewById(R.id.lbl_count);
            holder.lblValue = (TextView) view.findViewById(R.id.lbl_value);
            holder.lblPercentage = (TextView) view.findViewById(R.id.lbl_percentage_value);
            holder.lblClosePrice = (TextView) view.findViewById(R.id.lbl_close_price);
            holder.lblSymbol = (TextView) view.findViewById(R.id.lbl_trade_symbol);
            holder.progressBarPercentage = (ProgressBar) view.findViewById(R.id.prg_value_progress);
            holder.lblClosePricePercent = (TextView) view.findViewById(R.id.lbl_close_price_percent);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Bundle bundle = bundleList.get(position);

        if (bundle.containsKey("progressPercent")) {
            // progressPercent is a fraction scaled by 100 and truncated toward zero: "0.257"
            // becomes 25.7, then 25. The string must parse as a double, or a NumberFormatException
            // is thrown.
            holder.progressBarPercentage.setProgress((int) (100 * Double.parseDouble(bundle.getString("progressPercent"))));
        } else {
            holder.progressBarPercentage.setProgress(0);
        }
        holder.lblCount.setText(bundle.getString("count", ""));
        holder.lblClosePrice.setText(bundle.getString("closePrice"));
        if (bundle.containsKey("percent")) {
            holder.lblPercentage.setText(bundle.getString("percent", ""));
        } else {
            holder.lblPercentage.setText("");
        }
        holder.lblSymbol.setText(bundle.getString("tradeSymbol"));
        holder.lblValue.setText(bundle.getString("value"));
        // closePriceChangePercent must be a valid decimal string for the BigDecimal constructor;
        // when the key is missing, the label is cleared instead.
        if (bundle.containsKey("closePriceChangePercent"))
            DataSetter.setTextViewUsingPercentFormat(holder.lblClosePricePercent, new BigDecimal(bundle.getString("closePriceChangePercent")), null, "", 0);
        else
            holder.lblClosePricePercent.setText("");

        // The "exchange.asset" value is passed as the "id" extra to AssetActivity.
        if (bundle.containsKey("exchange.asset"))
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssetActivity.class);
                    intent.putExtra("id", bundle.getString("exchange.asset"));
                    context.startActivity(intent);
                }
            });
        else {
            // The listener is removed and clickability turned off explicitly, because setting a
            // listener makes a view clickable and a recycled row could otherwise still open a
            // previous asset.
            view.setOnClickListener(null);
            view.setClickable(false);
        }

        return view;
    }
}
