/*
 * Binds order rows in a list to per-row Bundles of display strings, using one of two row layouts
 * depending on whether the list shows closed orders. getView reads keys such as price, quantity,
 * side, stateId, status and executedVolume from the Bundle at a position, and maps stateId to
 * check, double-check, cross or error icons. When a row is tapped, the orders list is read at the
 * same position, so it must stay index-aligned with bundleList. summaries is searched by asset id
 * to attach the matching summary. Each notifyDataSetChanged also asks the OnlineTradingListView to
 * re-check its header.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.OrderActivity;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;
import com.view.OnlineTradingListView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OnlineTradingListView layout;
    /**
     * One Bundle per row; its size is the row count and it supplies every bound field.
     */
    private List<Bundle> bundleList;
    private int layoutId;
    private List<SummaryList.Summary> summaries;
    private Boolean fromClose;
    /**
     * Parallel to bundleList: the click handler calls orders.get(pos) with the row's position, so
     * index i must describe the same order in both lists.
     */
    private List<Order> orders;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        layout.checkHeader();
    }

    public OrderAdapter(Context context, List<SummaryList.Summary> summaries, List<Order> orders, List<Bundle> bundleList, Boolean fromClose, OnlineTradingListView layout) {
        this.bundleList = bundleList;
        this.context = context;
        this.layout = layout;
        this.fromClose = fromClose;
        this.summaries = summaries;
        this.orders = orders;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // fromClose is unboxed here, so it must not be null; true picks the closed-order row
        // layout and also leaves rows without a click listener in getView.
        if (this.fromClose)
            layoutId = R.layout.row_close_order_list_item;
        else
            layoutId = R.layout.row_order_list_item;
    }

    @Override
    public int getCount() {
        return bundleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's Bundle, while getItemId returns the bare position.
        return bundleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView lblVolumeValue;
        TextView lblPriceValue;
        TextView lblTradeSymbol;
        TextView lblExecutedVolumeValue;
        TextView lblTime;
        TextView lblStatus;
        ImageView imgSide;
        ImageView imgErrorState;
        ImageView imgState;
        LinearLayout layoutStatus;
        LinearLayout layoutExecutedValue;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view;
        // A new row inflates layoutId and caches its children; a recycled row reuses the holder
        // from its tag, so both row layouts must contain every id looked up here.
        if (convertView == null) {
            view = inflater.inflate(layoutId, null);
            holder.lblVolumeValue = (TextView) view.findViewById(R.id.lbl_volume_value);
            holder.lblPriceValue = (TextView) view.findViewById(R.id.lbl_price_value);
            holder.imgSide = (ImageView) view.findViewById(R.id.img_side);
            holder.lblTradeSymbol = (TextView) view.findViewById(R.id.lbl_trade_symbol);
            holder.lblExecutedVolumeValue = (TextView) view.findViewById(R.id.lbl_count_executed_value);
            holder.imgErrorState = (ImageView) view.findViewById(R.id.img_state_error);
            holder.imgState = (ImageView) view.findViewById(R.id.img_state);
            holder.lblTime = (TextView) view.findViewById(R.id.lbl_create_time);
            holder.layoutStatus = (LinearLayout) view.findViewById(R.id.layout_status);
            holder.lblStatus = (TextView) view.findViewById(R.id.lbl_status);
            holder.layoutExecutedValue = (LinearLayout) view.findViewById(R.id.layout_executed_value);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final Bundle bundle = bundleList.get(pos);

        holder.lblPriceValue.setText(bundle.getString("price", ""));
        holder.lblVolumeValue.setText(bundle.getString("quantity", ""));
        // Side "B" sets the buy icon and "S" the sell icon; any other value sets no image here.
        if (bundle.getString("side", "").equals("B")) {
            holder.imgSide.setImageDrawable(context.getResources().getDrawable(R.mipmap.buy_symbol));
        } else if (bundle.getString("side", "").equals("S")) {
            holder.imgSide.setImageDrawable(context.getResources().getDrawable(R.mipmap.sell_symbol));
        }
        //Next line, for clearing the status field
        holder.layoutStatus.setVisibility(View.GONE);
        // Both state icons are cleared as well, because a recycled row would otherwise keep the
        // previous order's icons when stateId is null or matches none of the cases below.
        holder.imgErrorState.setImageDrawable(null);
        holder.imgState.setImageDrawable(null);

        String state;
        // The checks are independent ifs on exact strings: states 0 through 30 get a single check,
        // 40 a double check, 45 and 60 a cross plus visible status text, 50 and -1 clear the state
        // icon, and -1 adds the error icon. For example, "40" sets double_check and nothing else.
        if ((state = bundle.getString("stateId")) != null) {
            if (state.equals("0")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("10")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("15")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("20")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("25")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("30")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.check));
            }
            if (state.equals("40")) {
                holder.imgState.setImageDrawable(context.getResources().getDrawable(R.mipmap.double_check));
            }
            //در حال لغو
            if (state.equals("45")) {
                holder.imgState.setImageDrawable(null);
                holder.imgErrorState.setImageDrawable(context.getResources().getDrawable(R.mipmap.cross));
                holder.lblStatus.setText("در حال لغو");
                holder.layoutStatus.setVisibility(View.VISIBLE);
            }
            if (state.equals("50")) {
                holder.imgState.setImageDrawable(null);
            }
            //لغو شده
            if (state.equals("60")) {
                holder.imgState.setImageDrawable(null);
                holder.imgErrorState.setImageDrawable(context.getResources().getDrawable(R.mipmap.cross));
                holder.lblStatus.setText("لغو شده");
                holder.layoutStatus.setVisibility(View.VISIBLE);
            }
            //خطا
            if (state.equals("-1")) {
                holder.imgState.setImageDrawable(null);
                holder.imgErrorState.setImageDrawable(context.getResources().getDrawable(R.mipmap.error_symbol));
            }
        }
        // A status key overrides any label set from stateId and makes the status area visible even
        // when stateId is absent.
        if (bundle.containsKey("status")) {
            holder.layoutStatus.setVisibility(View.VISIBLE);
            holder.lblStatus.setText(bundle.getString("status", ""));
        }

        // The executed-volume area is shown only when the key exists and hidden otherwise, so a
        // recycled row never shows a stale value.
        if (bundle.containsKey("executedVolume")) {
            holder.layoutExecutedValue.setVisibility(View.VISIBLE);
            holder.lblExecutedVolumeValue.setText(bundle.getString("executedVolume", ""));
        } else {
            holder.layoutExecutedValue.setVisibility(View.GONE);
        }
        holder.lblTime.setText(bundle.getString("time"));
        holder.lblTradeSymbol.setText(bundle.getString("tradeSymbol", ""));

        // Rows of closed orders get no click listener.
        if (!fromClose) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //فقط سفارش با وضعیت 40 قابل ویرایش است، برای آن بخش ویرایش سفارش را باز میکنیم.
                    if ("40".equals(bundle.getString("stateId"))) {
                        Order order = orders.get(pos);
                        // getSummary returns null when no summary has a matching entity id; Gson
                        // then serializes it as the JSON literal null.
                        SummaryList.Summary summary = getSummary(order.getAsset().getId());
                        // The order and its summary are handed to OrderActivity as JSON strings
                        // under the extras "order" and "summary".
                        Intent intent = new Intent(context, OrderActivity.class);
                        intent.putExtra("order", new Gson().toJson(order));
                        intent.putExtra("summary", new Gson().toJson(summary));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "در این وضعیت امکان ویرایش سفارش وجود ندارد.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Linear search over summaries by entity id that returns the first match, or null when none
     * matches, including when the list is empty.
     */
    private SummaryList.Summary getSummary(String assetId) {
        for (SummaryList.Summary summary : summaries) {
            if (summary.getEntity().getId().equals(assetId)) {
                return summary;
            }
        }
        return null;
    }
}
