/*
 * Fills a LinearLayout with one row per feed, clearing the layout first. Each row shows the feed
 * title, plus either the time (feed from today) or the date (any other day). Tapping a row opens
 * FeedItemActivity with the feed's text fields and the ID and type of the first linked entity
 * found. The class keeps only the last context and the last row holder in fields. Each click
 * handler captures its own feed, so rows do not share state after they are built.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.FeedItemActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class EntityFeedsAdapter {

    private ViewHolder holder;
    private Context context;


    /**
     * Despite its name, this is an ordinary method that builds all rows at once. A new call
     * rebuilds the layout from the given list.
     */
    public void Adapter(final Context context, LinearLayout llFeeds, List<Feed> feedsList) {

        llFeeds.removeAllViews();

        this.context = context;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final Feed feed : feedsList) {

            holder = new ViewHolder();
            View feedRow = mInflater.inflate(R.layout.row_feed_item, null);

            holder.lblFeedTitle = (TextView) feedRow.findViewById(R.id.lbl_feed_title);
            holder.lblFeedTime = (TextView) feedRow.findViewById(R.id.lbl_feed_time);

            LocalDate localDateNow = new DateTime().toLocalDate();
            String feedDateTime = feed.getDate_time();

            // The feed's date string is turned into Persian year, month and day by DateFormat,
            // then converted back to a Gregorian LocalDate with ConvertDate. This makes it
            // comparable with today's date.
            LocalDate localDateFeed = new ConvertDate(
                    Integer.parseInt(DateFormat.toPersainDate(feedDateTime).get(DateType.Year)),
                    Integer.parseInt(DateFormat.toPersainDate(feedDateTime).get(DateType.Month)),
                    Integer.parseInt(DateFormat.toPersainDate(feedDateTime).get(DateType.Day))
            ).toGregorianDate().toLocalDate();


            // Only the calendar day is compared. 0 means the feed is from today, so only its time
            // is shown; otherwise the date is shown.
            // if its today set time
            if (localDateNow.compareTo(localDateFeed) == 0) {
                // The same DateFormat result is asked for the time of day or for the DateWithout13
                // form, depending on the day compared above.
                holder.lblFeedTime.setText(DateFormat.toPersainDate(feedDateTime).get(DateType.Time));
            } else {
                holder.lblFeedTime.setText(DateFormat.toPersainDate(feedDateTime).get(DateType.DateWithout13));
            }

            holder.lblFeedTitle.setText(feed.getTitle());

            feedRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    String id = null, type = null;
                    Exchange exchange = feed.getExchange();


                    //set up id
                    if (exchange != null && exchange.getAsset() != null) {
                        id = exchange.getAsset().getId();
                        type = "exchange.asset";
                    }else if (feed.getStock() != null) {
                        id = feed.getStock().getCompany().getId();
                        type = "stock.company";
                    } else if (feed.getFund() != null) {
                        id = feed.getFund().getFund().getId();
                        type = "fund.fund";
                    } else if (feed.getBond() != null) {
                        id = feed.getBond().getBond().getId();
                        type = "bond.bond";
                    } else if (feed.getMortgage_loan() != null) {
                        id = feed.getMortgage_loan().getMortgage_loan().getId();
                        type = "mortgage_loan.mortgage_loan";
                    } else if (exchange != null && exchange.getIndex() != null) {
                        id = exchange.getIndex().getId();
                        type = "exchange.index";
                    } else if(feed.getOption() != null) {
                        id = feed.getOption().getContract().getId();
                        type = "option.contract";
                    } else if (exchange != null) {
                        id = exchange.getExchange().getId();
                        type = "exchange.exchange";
                    }

                    bundle.putString("id", id);
                    bundle.putString("feedId", feed.getId());
                    bundle.putString("type", type);
                    bundle.putString("title", feed.getTitle());
                    bundle.putString("body", feed.getBody());
                    bundle.putString("date_time", feed.getDate_time());
                    // The feed's source name is read here, so the click handler requires
                    // getSource() to return a source.
                    bundle.putString("source", feed.getSource().getName());
                    Intent intent = new Intent(context, FeedItemActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });

            llFeeds.addView(feedRow);

        }
    }

    public static class ViewHolder {
        TextView lblFeedTitle;
        TextView lblFeedTime;
    }
}
