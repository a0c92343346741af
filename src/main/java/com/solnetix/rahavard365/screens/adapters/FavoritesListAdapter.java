/*
 * Binds the watch-list rows, one per prepared Bundle, and chooses between two row layouts using
 * the bundle's "show" flag. A shown item gets its name, symbol, close price and change, and may
 * also get a bid/ask panel, fund NAV prices, company/personal values and an instrument-state
 * badge; tapping it opens AssetActivity or IndexActivity. A hidden item becomes a placeholder
 * whose tap opens WatchListLimitDialog. Each row's expand state lives in expandList, which runs
 * parallel to bundleList: the constructor sizes it, notifyDataSetChanged resizes it, and getView
 * reads and flips it by position. Rows are recycled through a ViewHolder stored as the view tag,
 * so each bind must overwrite every visibility and text the previous item may have left.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.sdk.data_sdk.models.exchange.Order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesListAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so the caller changes this same list and then calls
     * notifyDataSetChanged to resize expandList.
     */
    private List<Bundle> bundleList;
    /**
     * One flag per position, true while that row's extra panel is open; getView indexes it by pos,
     * so it must be at least as long as bundleList.
     */
    private List<Boolean> expandList;
    private LayoutInflater inflater;

    public FavoritesListAdapter(Context context, List<Bundle> bundleList) {
        this.context = context;
        // Every row starts collapsed, e.g. three bundles give [false, false, false].
        expandList = new ArrayList<>(Collections.nCopies(bundleList.size(), false));

        this.bundleList = bundleList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bundleList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the Bundle itself, so callers can read its keys directly.
        return bundleList.get(i);

    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        final Bundle bundle = bundleList.get(pos);

        if (view == null) {

            // Inflated against the parent for its layout params but not attached, because the
            // ListView attaches the returned row itself.
            view = inflater.inflate(R.layout.row_favorite_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.lblTradeName = (TextView) view.findViewById(R.id.lbl_trade_name);
            holder.lblTradeSymbol = (TextView) view.findViewById(R.id.lbl_trade_symbol);
            holder.lblClosePrice = (TextView) view.findViewById(R.id.lbl_close_price);
            holder.lblClosePriceChange = (TextView) view.findViewById(R.id.lbl_close_price_change);
            holder.lblClosePriceChangePercent = (TextView) view.findViewById(R.id.lbl_close_price_change_percent);
            holder.lblTime = (TextView) view.findViewById(R.id.lbl_symbol_header_time);
            holder.lblShow = (TextView) view.findViewById(R.id.lbl_show_pay);
            holder.rlInstrumentStateShape = (RelativeLayout) view.findViewById(R.id.symbol_state_shape);
            holder.layoutInstrumentState = (LinearLayout) view.findViewById(R.id.symbol_state);
            holder.lblInstrumentState = (TextView) view.findViewById(R.id.symbol_state_text);

            holder.lblBid = (TextView) view.findViewById(R.id.lbl_bid_desc);
            holder.lblAsk = (TextView) view.findViewById(R.id.lbl_ask_desc);
            holder.layoutBidask = (LinearLayout) view.findViewById(R.id.layout_bidask);
            holder.lblBidPrice = (TextView) view.findViewById(R.id.bid_lbl_price);
            holder.lblBidCount = (TextView) view.findViewById(R.id.bid_lbl_order_count);
            holder.lblBidVolume = (TextView) view.findViewById(R.id.bid_lbl_volume);
            holder.lblAskPrice = (TextView) view.findViewById(R.id.ask_lbl_price);
            holder.lblAskCount = (TextView) view.findViewById(R.id.ask_lbl_order_count);
            holder.lblAskVolume = (TextView) view.findViewById(R.id.ask_lbl_volume);

            holder.lblBidPriceNav = (TextView) view.findViewById(R.id.lbl_bid_price);
            holder.lblBidPriceChangeNav = (TextView) view.findViewById(R.id.lbl_bid_price_change);
            holder.lblBidPriceChangePercentNav = (TextView) view.findViewById(R.id.lbl_bid_price_change_percent);

            holder.lblRedemptionPriceNav = (TextView) view.findViewById(R.id.lbl_redemption_price);
            holder.lblRedemptionPriceChangeNav = (TextView) view.findViewById(R.id.lbl_redemption_price_change);
            holder.lblRedemptionPriceChangePercentNav = (TextView) view.findViewById(R.id.lbl_redemption_price_change_percent);

            holder.lblStatisticalPriceNav = (TextView) view.findViewById(R.id.lbl_statistical_price);
            holder.lblStatisticalPriceChangeNav = (TextView) view.findViewById(R.id.lbl_statistical_price_change);
            holder.lblStatisticalPriceChangePercentNav = (TextView) view.findViewById(R.id.lbl_statistical_price_change_percent);
            holder.layoutNav = (LinearLayout) view.findViewById(R.id.layout_nav);

            holder.layoutBtnExpand = (RelativeLayout) view.findViewById(R.id.layout_btn_expand);
            holder.layoutExpand = (LinearLayout) view.findViewById(R.id.layout_expand);
            holder.lblCompanyValue = (TextView) view.findViewById(R.id.lbl_company_value);
            holder.lblSumCompanyValue = (TextView) view.findViewById(R.id.lbl_sum_company_value);
            holder.btnExpand = (ImageView) view.findViewById(R.id.btn_expand);
            holder.lblSumPersonalValue = (TextView) view.findViewById(R.id.lbl_sum_personal_value);
            holder.layoutCompanyPersonal = (LinearLayout) view.findViewById(R.id.layout_company_personal);
            // Only freshly inflated rows get these defaults; a recycled row keeps whatever its
            // previous binding left until the branches below overwrite it.
            holder.layoutExpand.setVisibility(View.GONE);
            holder.btnExpand.setVisibility(View.VISIBLE);
            holder.layoutBtnExpand.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        // Tagged on every bind, with "" when the key is absent, so a recycled row never keeps the
        // previous item's id.
        holder.lblTradeSymbol.setTag(bundle.getString("id", ""));
        // A missing "show" key counts as false and leads to the placeholder branch.
        if (bundle.getBoolean("show", false)) {
            holder.lblShow.setVisibility(View.GONE);
            holder.lblTradeName.setVisibility(View.VISIBLE);
            holder.lblTradeSymbol.setVisibility(View.VISIBLE);
            holder.lblClosePrice.setVisibility(View.VISIBLE);
            holder.lblClosePriceChange.setVisibility(View.VISIBLE);
            holder.lblClosePriceChangePercent.setVisibility(View.VISIBLE);
            holder.lblTime.setVisibility(View.VISIBLE);
            holder.layoutBtnExpand.setVisibility(View.VISIBLE);

            holder.layoutInstrumentState.setVisibility(View.VISIBLE);
            holder.lblInstrumentState.setVisibility(View.VISIBLE);
            holder.rlInstrumentStateShape.setVisibility(View.VISIBLE);

            holder.lblTradeSymbol.setText(bundle.getString("symbol", ""));
            holder.lblTradeName.setText(bundle.getString("name", ""));
            holder.lblTime.setText(bundle.getString("time", ""));
            holder.lblClosePrice.setText(bundle.getString("closePrice", ""));

            // A missing color key gives 0, which as an ARGB int is fully transparent text.
            holder.lblClosePriceChange.setTextColor(bundle.getInt("closePriceChangeColor", 0));
            holder.lblClosePriceChangePercent.setTextColor(bundle.getInt("closePriceChangePercentColor", 0));
            holder.lblClosePriceChange.setText(bundle.getString("closePriceChange", ""));
            holder.lblClosePriceChangePercent.setText(bundle.getString("closePriceChangePercent", ""));
            // The anonymous listener needs a final reference, and because it is recreated on each
            // bind it always points at this row's holder and the current pos.
            final ViewHolder rowHolder = holder;
            holder.layoutBtnExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The click flips the stored flag and updates the panel and arrow at once,
                    // with no adapter refresh; the else-if tests the same value again, so it is
                    // true whenever reached.
                    if (!expandList.get(pos)) {
                        expandList.set(pos, true);
                        rowHolder.layoutExpand.setVisibility(View.VISIBLE);
                        rowHolder.btnExpand.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_up));
                    } else if (expandList.get(pos)) {
                        rowHolder.btnExpand.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_down));
                        rowHolder.layoutExpand.setVisibility(View.GONE);
                        expandList.set(pos, false);

                    }
                }
            });

            // The stored state is reapplied on every bind so that a recycled row shows this
            // position's state and not the state of the item it last held.
            if (!expandList.get(pos)) {
                holder.btnExpand.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_down));
                holder.layoutExpand.setVisibility(View.GONE);

            } else if (expandList.get(pos)) {
                holder.btnExpand.setImageDrawable(context.getResources().getDrawable(R.mipmap.arrow_up));
                holder.layoutExpand.setVisibility(View.VISIBLE);

            }
            // The bid/ask panel depends only on the key being present; if the stored Order is
            // null, both sides are hidden but the panel itself stays visible.
            if (bundle.containsKey("orders")) {
                Order order = (Order) bundle.getSerializable("orders");
                // The bid side shows only for a positive count, so a null or zero count hides its
                // labels.
                if (order != null && order.getBid_count() != null && order.getBid_count() > 0L) {
                    DataSetter.setTextViewUsingToFarsi(holder.lblBidCount, BigDecimal.valueOf(order.getBid_count()), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblBidPrice, order.getBid_price(), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblBidVolume, BigDecimal.valueOf(order.getBid_volume().longValue()), null, "", 0);
                    // Bid values are always red and ask values green, set on each bind together
                    // with the text.
                    holder.lblBidCount.setTextColor(context.getResources().getColor(R.color.red));
                    holder.lblBidVolume.setTextColor(context.getResources().getColor(R.color.red));
                    holder.lblBidPrice.setTextColor(context.getResources().getColor(R.color.red));
                    setBidVisibility(holder, View.VISIBLE);

                } else {
                    // Hiding through setBidVisibility also hides the bid heading label, not just
                    // the values.
                    setBidVisibility(holder, View.GONE);

                }
                if (order != null && order.getAsk_count() != null && order.getAsk_count() > 0L) {
                    DataSetter.setTextViewUsingToFarsi(holder.lblAskCount, BigDecimal.valueOf(order.getAsk_count()), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblAskPrice, order.getAsk_price(), null, "", 0);
                    DataSetter.setTextViewUsingToFarsi(holder.lblAskVolume, BigDecimal.valueOf(order.getAsk_volume().longValue()), null, "", 0);
                    holder.lblAskCount.setTextColor(context.getResources().getColor(R.color.green));
                    holder.lblAskVolume.setTextColor(context.getResources().getColor(R.color.green));
                    holder.lblAskPrice.setTextColor(context.getResources().getColor(R.color.green));
                    setAskVisibility(holder, View.VISIBLE);


                } else {
                    setAskVisibility(holder, View.GONE);

                }
                holder.layoutBidask.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBidask.setVisibility(View.GONE);
            }


            // A true "fund.fund" flag shows the NAV block; the reads below have no defaults, so a
            // missing string gives null text and a missing color gives 0.
            if (bundle.getBoolean("fund.fund", false)) {

                holder.lblBidPriceNav.setText(bundle.getString("bidPrice"));
                holder.lblBidPriceChangeNav.setText(bundle.getString("bidPriceChange"));
                holder.lblBidPriceChangePercentNav.setText(bundle.getString("bidPriceChangePercent"));

                holder.lblBidPriceChangeNav.setTextColor(bundle.getInt("bidPriceChangeColor"));
                holder.lblBidPriceChangePercentNav.setTextColor(bundle.getInt("bidPriceChangePercentColor"));

                holder.lblRedemptionPriceNav.setText(bundle.getString("redemptionPrice"));
                holder.lblRedemptionPriceChangeNav.setText(bundle.getString("redemptionPriceChange"));
                holder.lblRedemptionPriceChangePercentNav.setText(bundle.getString("redemptionPriceChangePercent"));

                holder.lblRedemptionPriceChangeNav.setTextColor(bundle.getInt("redemptionPriceChangeColor"));
                holder.lblRedemptionPriceChangePercentNav.setTextColor(bundle.getInt("redemptionPriceChangePercentColor"));


                holder.lblStatisticalPriceNav.setText(bundle.getString("statisticalPrice"));
                holder.lblStatisticalPriceChangeNav.setText(bundle.getString("statisticalPriceChange"));
                holder.lblStatisticalPriceChangePercentNav.setText(bundle.getString("statisticalPriceChangePercent"));

                holder.lblStatisticalPriceChangeNav.setTextColor(bundle.getInt("statisticalPriceChangeColor"));
                holder.lblStatisticalPriceChangePercentNav.setTextColor(bundle.getInt("statisticalPriceChangePercentColor"));

                // The NAV block is shown only after all nine labels are filled, and the else hides
                // it so a recycled fund row does not leak into a non-fund item.
                holder.layoutNav.setVisibility(View.VISIBLE);


            } else {
                holder.layoutNav.setVisibility(View.GONE);
            }

            // Whether the key "companyValueColor" is present decides the whole company/personal
            // block, while the other three strings are read without defaults.
            if (bundle.containsKey("companyValueColor")) {
                holder.layoutCompanyPersonal.setVisibility(View.VISIBLE);
                holder.lblCompanyValue.setTextColor(bundle.getInt("companyValueColor"));
                holder.lblCompanyValue.setText(bundle.getString("companyValue"));
                holder.lblSumCompanyValue.setText(bundle.getString("sumCompany"));
                holder.lblSumPersonalValue.setText(bundle.getString("sumPersonal"));

            } else {
                holder.layoutCompanyPersonal.setVisibility(View.GONE);
            }

            // The key holds a drawable resource id, since getDrawable consumes it, and not a color
            // value.
            if(bundle.containsKey("instrumentStateColor")){
                holder.rlInstrumentStateShape.setBackgroundDrawable(context.getResources().getDrawable(bundle.getInt("instrumentStateColor")));
                holder.lblInstrumentState.setText(bundle.getString("instrumentStateText", ""));
                holder.lblInstrumentState.setTextColor(bundle.getInt("instrumentStateTextColor"));
                holder.layoutInstrumentState.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the badge's space, so rows with and without a
                // state stay aligned.
                holder.layoutInstrumentState.setVisibility(View.INVISIBLE);
            }

            // Type "exchange.asset" opens AssetActivity, and any other or missing type opens
            // IndexActivity; the cast below requires context to be an Activity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    if (bundle.getString("type", "").equals("exchange.asset")) {
                        intent = new Intent(context, AssetActivity.class);
                    } else {
                        intent = new Intent(context, IndexActivity.class);
                    }
                    intent.putExtra("id", bundle.getString("id", ""));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
        } else {
            // Text labels become INVISIBLE so the placeholder keeps the row height, while the
            // optional panels collapse with GONE.
            holder.lblTradeName.setVisibility(View.INVISIBLE);
            holder.lblTradeSymbol.setVisibility(View.INVISIBLE);
            holder.lblClosePrice.setVisibility(View.INVISIBLE);
            holder.lblClosePriceChange.setVisibility(View.INVISIBLE);
            holder.lblClosePriceChangePercent.setVisibility(View.INVISIBLE);
            holder.lblTime.setVisibility(View.INVISIBLE);
            // The expand control is removed here; the expand flag for this position stays as it
            // was.
            holder.layoutBtnExpand.setVisibility(View.GONE);
            holder.lblShow.setVisibility(View.VISIBLE);

            holder.layoutInstrumentState.setVisibility(View.INVISIBLE);

            holder.layoutBidask.setVisibility(View.GONE);
            holder.layoutNav.setVisibility(View.GONE);
            holder.layoutExpand.setVisibility(View.GONE);
            holder.layoutCompanyPersonal.setVisibility(View.GONE);
            // This replaces any listener left on a recycled row, so a placeholder never opens an
            // asset screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, WatchListLimitDialog.class);
                    // The extra tells the dialog it was opened from this list.
                    intent.putExtra("fromFavoritesList", true);
                    context.startActivity(intent);

                }
            });

        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers are notified before expandList is resized.
        super.notifyDataSetChanged();
        // The expansion list is rebuilt whenever the data changes size, and then every row
        // collapses. When the data keeps its size, old states stay attached to positions, so an
        // open state passes to whatever item now sits at that position.
        if (expandList.size() != bundleList.size()) {
            if (expandList == null) {
                expandList = new ArrayList<>(Collections.nCopies(bundleList.size(), false));
            } else {
                expandList.clear();
                // The list is cleared and refilled in place, so a change from 3 to 4 items gives
                // [false, false, false, false].
                expandList.addAll(Collections.nCopies(bundleList.size(), false));

            }
        }
    }

    /**
     * Only visibility changes here. The text colors are set by the caller.
     */
    private void setBidVisibility(ViewHolder holder, int visibility) {
        holder.lblBidPrice.setVisibility(visibility);
        holder.lblBidCount.setVisibility(visibility);
        holder.lblBidVolume.setVisibility(visibility);
        holder.lblBid.setVisibility(visibility);
    }

    /**
     * Mirrors setBidVisibility for the ask labels, including the ask heading, and likewise leaves
     * colors to the caller.
     */
    private void setAskVisibility(ViewHolder holder, int visibility) {
        holder.lblAskPrice.setVisibility(visibility);
        holder.lblAskCount.setVisibility(visibility);
        holder.lblAskVolume.setVisibility(visibility);
        holder.lblAsk.setVisibility(visibility);

    }

    /**
     * Caches every findViewById result for one row, so a recycled view binds without another
     * lookup; the fields fall into header, state badge, bid/ask, NAV and expand groups.
     */
    static class ViewHolder {
        TextView lblTradeName, lblTradeSymbol;
        TextView lblClosePrice, lblClosePriceChange, lblClosePriceChangePercent, lblTime;
        TextView lblShow;

        RelativeLayout rlInstrumentStateShape;
        LinearLayout layoutInstrumentState;
        TextView lblInstrumentState;

        TextView lblBid, lblAsk;
        LinearLayout layoutBidask;
        TextView lblBidPrice, lblBidCount, lblBidVolume;
        TextView lblAskPrice, lblAskCount, lblAskVolume;

        TextView lblBidPriceNav, lblBidPriceChangeNav, lblBidPriceChangePercentNav;
        TextView lblRedemptionPriceNav, lblRedemptionPriceChangeNav, lblRedemptionPriceChangePercentNav;
        TextView lblStatisticalPriceNav, lblStatisticalPriceChangeNav, lblStatisticalPriceChangePercentNav;
        LinearLayout layoutNav;


        LinearLayout layoutExpand;
        RelativeLayout layoutBtnExpand;
        TextView lblCompanyValue, lblSumCompanyValue, lblSumPersonalValue;
        LinearLayout layoutCompanyPersonal;

        ImageView btnExpand;
    }
}
