/*
 * Fills a LinearLayout with order-book rows for one side, bid or ask, after sorting the orders by
 * rank. Each qualifying order gets a freshly inflated row with its count, price and volume. Rows
 * are red for bids and green for asks, or gray when the price lies outside the instrument's
 * permitted range. The surrounding layout is hidden first and shown again only if at least one row
 * was added, so an empty side disappears.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.sdk.data_sdk.models.exchange.Order;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BidaskOrdersAdapter {

    /**
     * Holds one row's labels while that row is filled; it is not stored on the row view.
     */
    public static class ViewHolder {
        TextView lblVolume;
        TextView lblPrice;
        TextView lblOrderCount;
    }

    private ViewHolder holder;
    private Context context;
    private String type;
    private View layout;

    /**
     * Sorts ordersData in place, so the caller's list is reordered; every order_rank must print as
     * an integer or Integer.valueOf throws during the sort.
     */
    public void Adapter(Context context, LinearLayout layoutList, List<Order> ordersData, String type, View layout, Instrument instrument) {
        this.layout = layout;
        this.type = type;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Collections.sort(ordersData, new Comparator<Order>() {
            @Override
            public int compare(Order data1, Order data2) {
                return Integer.valueOf(String.valueOf(data1.getOrder_rank())).compareTo(Integer.valueOf(String.valueOf(data2.getOrder_rank())));
            }
        });
        // Clearing first lets the method be called again with fresh data without stacking old
        // rows.
        layoutList.removeAllViews();
        layout.setVisibility(View.GONE);
        // A type other than bid or ask leaves the list empty and the layout hidden.
        if (type.equals("bid")) {
            boolean isBidExist = false;
            // Bids are added from the highest rank down, so the first row on screen is the last
            // order after sorting.
            for (int i = ordersData.size() - 1; i >= 0; i--) {
                Order order = ordersData.get(i);
                // Passes only when the bid count is non-null and above zero.
                if ((order.getBid_count() != null && (order.getBid_count() == null || order.getBid_count() > 0))) {
                    isBidExist = true;
                    holder = new ViewHolder();
                    View rowView = inflater.inflate(R.layout.row_bidasks_order_item, null);
                    holder.lblOrderCount = (TextView) rowView.findViewById(R.id.lbl_order_count);
                    holder.lblVolume = (TextView) rowView.findViewById(R.id.lbl_volume);
                    holder.lblPrice = (TextView) rowView.findViewById(R.id.lbl_price);
                    // Count and volume are wrapped with BigDecimal.valueOf before going to the
                    // same formatter as the price.
                    DataSetter.setTextViewUsingToFarsi(holder.lblOrderCount, BigDecimal.valueOf(order.getBid_count()), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblPrice, order.getBid_price(), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblVolume, BigDecimal.valueOf(order.getBid_volume()), null, "", 0);
                    int color = context.getResources().getColor(R.color.red);
                    // Gray marks a price above the maximum or below the minimum permitted price,
                    // e.g. with limits 900 to 1100 a bid at 1150 is gray and one at 1000 stays
                    // red; prices equal to a limit count as inside.
                    if (instrument.getMaxPricePermit().compareTo(order.getBid_price()) == -1 ||
                            instrument.getMinPricePermit().compareTo(order.getBid_price()) == 1) {
                        color = context.getResources().getColor(R.color.gray);
                    }
                    holder.lblOrderCount.setTextColor(color);
                    holder.lblVolume.setTextColor(color);
                    holder.lblPrice.setTextColor(color);
                    layoutList.addView(rowView);
                }
            }
            if (isBidExist)
                layout.setVisibility(View.VISIBLE);
            else
                layout.setVisibility(View.GONE);
        }
        if (type.equals("ask")) {
            boolean isAskExist = false;
            // Asks are added from the lowest rank up, the opposite direction to bids.
            for (int i = 0; ordersData.size() > i; i++) {
                Order order = ordersData.get(i);
                // Passes only when the ask count is non-null and above zero.
                if ((order.getAsk_count() != null && (order.getAsk_count() == null || order.getAsk_count() > 0))) {
                    isAskExist = true;
                    holder = new ViewHolder();
                    View rowView = inflater.inflate(R.layout.row_bidasks_order_item, null);
                    holder.lblOrderCount = (TextView) rowView.findViewById(R.id.lbl_order_count);
                    holder.lblVolume = (TextView) rowView.findViewById(R.id.lbl_volume);
                    holder.lblPrice = (TextView) rowView.findViewById(R.id.lbl_price);
                    DataSetter.setTextViewUsingToFarsi(holder.lblOrderCount, BigDecimal.valueOf(order.getAsk_count()), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblPrice, order.getAsk_price(), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblVolume, BigDecimal.valueOf(order.getAsk_volume()), null, "", 0);
                    // Same range rule as for bids, with green as the in-range colour.
                    int color = context.getResources().getColor(R.color.green);
                    if (instrument.getMaxPricePermit().compareTo(order.getAsk_price()) == -1 ||
                            instrument.getMinPricePermit().compareTo(order.getAsk_price()) == 1) {
                        color = context.getResources().getColor(R.color.gray);
                    }
                    holder.lblOrderCount.setTextColor(color);
                    holder.lblVolume.setTextColor(color);
                    holder.lblPrice.setTextColor(color);
                    layoutList.addView(rowView);
                }
            }
            // The ask side is shown only if at least one ask row was added.
            if (isAskExist)
                layout.setVisibility(View.VISIBLE);
            else
                layout.setVisibility(View.GONE);
        }
    }
}
