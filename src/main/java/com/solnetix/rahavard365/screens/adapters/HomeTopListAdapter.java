/*
 * Builds a "top items" block by inflating views straight into a given LinearLayout rather than by
 * acting as a list adapter. It adds one header row with the title and a time or date, then one row
 * per item with symbol, name, short value, a progress bar and colored close-price changes. The
 * first item's value is the reference for every row's progress bar, so an empty list fails at
 * list.get(0). Each row opens AssetActivity or IndexActivity on tap. Calling Adapter again appends
 * further rows without clearing the layout.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ProgressPercentUtils;
import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class HomeTopListAdapter {


    /**
     * Replaced with a fresh ViewHolder for the header and for each row; it only carries views
     * during one Adapter call and nothing is recycled.
     */
    private ViewHolder holder;
    private   Context context;
    /**
     * The context must be an Activity, because the row click handler casts it to call
     * overridePendingTransition.
     */
    public void Adapter(final Context activity, LinearLayout layout, String date, String title, List<TopItems> list ) {
        this.context = activity;


        int red = context.getResources().getColor(R.color.red);
        int green = context.getResources().getColor(R.color.green);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // longValue drops any fraction. Every row's progress, the first row's included, is
        // computed against this one value.
        long firstValue = list.get(0).getValue().longValue();

        holder = new ViewHolder();
        View rowView = inflater.inflate(R.layout.header_tops_list, null);
        holder.lblHeaderTitle = (TextView) rowView.findViewById(R.id.lbl_header_title);
        holder.lblHeaderTime = (TextView) rowView.findViewById(R.id.lbl_header_time);
        holder.lblHeaderTitle.setText(title);

        DateTime currentDate = new DateTime();
        // The Persian year, month and day parsed from date go back through ConvertDate to a
        // Gregorian LocalDate so it can be compared with today's. A non-numeric part would throw
        // NumberFormatException here.
        ConvertDate convertDate = new ConvertDate(
                                                Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Year)),
                                                Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Month)),
                                                Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Day)));
        LocalDate convertLocalDate = convertDate.toGregorianDate().toLocalDate();
        LocalDate currentLocalDate = currentDate.toLocalDate();

        // Show only the time for today's data, otherwise the date
        if(currentLocalDate.compareTo(convertLocalDate) == 0){
            holder.lblHeaderTime.setText(DateFormat.toPersainDate(date).get(DateType.TimeWithSecond));
        }else{
            holder.lblHeaderTime.setText(DateFormat.toPersainDate(date).get(DateType.DateWithout13));
        }
        layout.addView(rowView);

        // Rows are appended after the header in list order.
        for (final TopItems topItems : list) {

            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.row_toplist_item, null);
            holder.lblValue = (TextView) rowView.findViewById(R.id.lbl_value);
            holder.lblTradeSymbol = (TextView) rowView.findViewById(R.id.lbl_trade_symbol);
            holder.lblTradeName = (TextView) rowView.findViewById(R.id.lbl_trade_name);
            holder.lblClosePrice = (TextView) rowView.findViewById(R.id.lbl_close_price);
            holder.lblClosePriceChange = (TextView) rowView.findViewById(R.id.lbl_close_price_change);
            holder.lblClosePriceChangePercent = (TextView) rowView.findViewById(R.id.lbl_close_price_change_percent);
            holder.prgValueProgress = (ProgressBar) rowView.findViewById(R.id.prg_value_progress);


            holder.lblTradeSymbol.setText(topItems.getInfo().getTrade_symbol());
            holder.lblTradeName.setText(topItems.getInfo().getShort_title());
            holder.lblValue.setText(CurrencyUtils.toShortValue(topItems.getValue()));
            holder.prgValueProgress.setProgress(ProgressPercentUtils.calcPercent(firstValue, topItems.getValue().longValue()));
            TradeD tradeD = topItems.getTrade_d();
            // Without trade data the three close-price labels keep whatever the inflated layout
            // shows. A negative change is red, a positive one green, and zero leaves the layout's
            // color.
            if (tradeD != null) {
                if (tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == -1) {
                    holder.lblClosePriceChange.setTextColor(red);
                } else if (tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == 1) {
                    holder.lblClosePriceChange.setTextColor(green);
                }

                if (tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == -1) {
                    holder.lblClosePriceChangePercent.setTextColor(red);
                } else if (tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == 1) {
                    holder.lblClosePriceChangePercent.setTextColor(green);
                }
                holder.lblClosePrice.setText(CurrencyUtils.format(tradeD.getReal_close_price()));
                holder.lblClosePriceChange.setText(CurrencyUtils.format(tradeD.getReal_close_price_change()));
                holder.lblClosePriceChangePercent.setText(CurrencyUtils.percentFormat(tradeD.getReal_close_price_change_percent()));


            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the asset case is detected. Otherwise typeId stays empty and
                    // IndexActivity is opened with an empty id.
                    String typeId = "";
                    String id = "";
                    // getExchange() must return non-null for every item, or the tap throws.
                    if (topItems.getExchange().getAsset() != null) {
                        typeId = "exchange.asset";
                        id = topItems.getExchange().getAsset().getId();

                    }


                    Intent intent = typeId.equals("exchange.asset") ?
                            new Intent(context, AssetActivity.class) :
                            new Intent(context, IndexActivity.class);
                    intent.putExtra("id", id);
                    activity.startActivity(intent);

                    ((Activity) activity).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });

            layout.addView(rowView);

        }


    }


    /**
     * Groups the views of one inflated row: the header uses the first two fields and item rows use
     * the rest.
     */
    public static class ViewHolder {


        TextView lblHeaderTitle;
        TextView lblHeaderTime;
        TextView lblValue;
        ProgressBar prgValueProgress;
        TextView lblTradeSymbol;
        TextView lblTradeName;
        TextView lblClosePrice;
        TextView lblClosePriceChange;
        TextView lblClosePriceChangePercent;

    }
}
