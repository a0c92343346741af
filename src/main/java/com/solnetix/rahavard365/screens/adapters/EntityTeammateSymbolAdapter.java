/*
 * Builds a short list of up to five instrument rows inside a LinearLayout, reusing the favorites
 * row layout and FavoritesListAdapter.ViewHolder. Row i takes its price data and entity from
 * trades, its names from infos, and its open or closed badge from whichever instSummary element
 * matches the entity by id and meta type. A thin grey divider follows each row, and tapping a row
 * opens AssetActivity or IndexActivity for that entity. All the work happens in the constructor,
 * so creating the object is what fills the container.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.Info;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class EntityTeammateSymbolAdapter {

    /**
     * The lists are expected to be index-aligned. The row count comes from infos, capped at 5, but
     * trades is read with the same index, so trades must have at least that many elements. The
     * container is cleared first, so constructing again replaces the earlier rows.
     */
    public EntityTeammateSymbolAdapter(final Context context, List<SummaryList.Summary> trades, List<SummaryList.Summary> infos, List<SummaryList.Summary> instSummary, LinearLayout teammate_symbol_container) {

        teammate_symbol_container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Today's date is taken once, before the loop, and compared with each trade's date to
        // choose between showing a time and showing a date.
        LocalDate todayLocalDate = new DateTime().toLocalDate();

        for (int i = 0; i < ((infos.size() > 5) ? 5 : infos.size()); i++) {
            FavoritesListAdapter.ViewHolder holder = new FavoritesListAdapter.ViewHolder();
            View row_view = inflater.inflate(R.layout.row_favorite_list_item, null);
            holder.lblTradeName = row_view.findViewById(R.id.lbl_trade_name);
            holder.lblTradeSymbol = row_view.findViewById(R.id.lbl_trade_symbol);
            holder.lblClosePrice = row_view.findViewById(R.id.lbl_close_price);
            holder.lblClosePriceChange = row_view.findViewById(R.id.lbl_close_price_change);
            holder.lblClosePriceChangePercent = row_view.findViewById(R.id.lbl_close_price_change_percent);
            holder.lblTime = row_view.findViewById(R.id.lbl_symbol_header_time);
            holder.lblShow = row_view.findViewById(R.id.lbl_show_pay);
            holder.rlInstrumentStateShape = row_view.findViewById(R.id.symbol_state_shape);
            holder.layoutInstrumentState = row_view.findViewById(R.id.symbol_state);
            holder.lblInstrumentState = row_view.findViewById(R.id.symbol_state_text);

            // The pay label belongs to the shared favorites layout and is not used in these rows.
            holder.lblShow.setVisibility(View.GONE);

            TradeD tradeData = trades.get(i).getTrade_d();


            // The end time is converted to the Persian calendar. Its year, month and day are
            // parsed to ints and turned back into a Gregorian LocalDate so it can be compared with
            // today. A trade that ended today shows its time with seconds; a trade from any other
            // day shows the date.
            String time = tradeData.getEnd_date_time();

            LocalDate tradeTimeLocalDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(time).get(DateType.Year)),
                    Integer.parseInt(DateFormat.toPersainDate(time).get(DateType.Month)),
                    Integer.parseInt(DateFormat.toPersainDate(time).get(DateType.Day))).toGregorianDate().toLocalDate();
            if (todayLocalDate.compareTo(tradeTimeLocalDate) == 0) {
                holder.lblTime.setText(DateFormat.toPersainDate(time).get(DateType.TimeWithSecond));
            } else
                holder.lblTime.setText(DateFormat.toPersainDate(time).get(DateType.DateWithout13));

            // The real close price takes precedence over the plain close price. With neither, the
            // label is set to empty text.
            if(tradeData.getReal_close_price() != null){
                holder.lblClosePrice.setText(CurrencyUtils.format(tradeData.getReal_close_price()));
            }else if(tradeData.getClose_price() != null){
                holder.lblClosePrice.setText(CurrencyUtils.format(tradeData.getClose_price()));
            }else {
                holder.lblClosePrice.setText("");
            }

            // Both change labels receive the real value and the plain value, in the same order of
            // preference as the price.
            DataSetter.setTextViewUsingToFarsi(holder.lblClosePriceChange,tradeData.getReal_close_price_change(),tradeData.getClose_price_change(),"",0);

            DataSetter.setTextViewUsingPercentFormat(holder.lblClosePriceChangePercent,tradeData.getReal_close_price_change_percent(),tradeData.getClose_price_change_percent(),"",0);

            final ListsItems.Entity entity = trades.get(i).getEntity();


            /*set instument state*/
            SummaryList.Summary summary = findInstrumentFromList(instSummary,entity);
            // A matching summary shows the state badge, and any state other than "open" is drawn
            // as closed. With no match the badge is made INVISIBLE rather than GONE, so it still
            // keeps its space in the row.
            if(summary!=null){
                holder.layoutInstrumentState.setVisibility(View.VISIBLE);
                if(summary.getInstrumentStateLast().getState().equals("open")){
                    holder.rlInstrumentStateShape.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.symbol_state_shape_green));
                    holder.lblInstrumentState.setText(context.getResources().getString(R.string.symbol_state_open));
                    holder.lblInstrumentState.setTextColor(Color.parseColor("#286B28"));
                } else {
                    holder.rlInstrumentStateShape.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.symbol_state_shape_red));
                    holder.lblInstrumentState.setText(context.getResources().getString(R.string.symbol_state_close));
                    holder.lblInstrumentState.setTextColor(Color.parseColor("#A40C1A"));
                }
            } else
                holder.layoutInstrumentState.setVisibility(View.INVISIBLE);
            /*end set instument state*/

            /* Btn Symbo Set Tag*/
            holder.lblTradeSymbol.setTag(entity.getId());

            // The short title is set first and then replaced by the trade symbol when one exists,
            // so the short title is only a fallback.
            Info info = infos.get(i).getInfo();
            holder.lblTradeSymbol.setText(info.getShort_title());
            if (info.getTrade_symbol() != null) {
                holder.lblTradeSymbol.setText(info.getTrade_symbol());
            }
            holder.lblTradeName.setText(info.getTitle());

            /*Row Listener*/
            row_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent instIntent = null;
                    // Only the meta type "exchange.asset" opens AssetActivity; every other type
                    // opens IndexActivity. The cast for the slide transition requires the context
                    // to be an Activity.
                    if (entity.getMeta().getType().equals("exchange.asset")) {
                        instIntent = new Intent(context, AssetActivity.class);
                    } else
                        instIntent = new Intent(context, IndexActivity.class);

                    instIntent.putExtra("id", entity.getId());
                    context.startActivity(instIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            });

            /*divider*/
            RelativeLayout divider = new RelativeLayout(context);
            // The divider spans the full width. Its height comes from R.dimen.divider_height, and
            // the int cast truncates the pixel value.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.divider_height));
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(Color.parseColor("#E0DFE2"));

            // Rows and dividers are added in pairs, so the last row is also followed by a divider.
            teammate_symbol_container.addView(row_view);
            teammate_symbol_container.addView(divider);
        }
    }

    /**
     * Linear search that returns the first summary whose entity has both the same id and the same
     * meta type. A summary with the same id but a different type is skipped. Returns null when
     * nothing matches or the list is empty.
     */
    private SummaryList.Summary findInstrumentFromList(List<SummaryList.Summary> instrumentLast, ListsItems.Entity entity) {
        for(SummaryList.Summary summary : instrumentLast){
            if(entity.getId().equals(summary.getEntity().getId()) && entity.getMeta().getType().equals(summary.getEntity().getMeta().getType())){
                return summary;
            }
        }
        return null;
    }
}
