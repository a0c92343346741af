/*
 * Lists news feeds with their title and a time label, giving alternating rows different background
 * colors. Each feed's date_time is turned into Persian date parts by DateFormat and then back into
 * a Gregorian date by ConvertDate, so it can be compared with today. Feeds from today show only
 * the time, and older ones show the date. Tapping a row works out which instrument the feed refers
 * to and opens FeedItemActivity with the feed's fields in a Bundle.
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
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.FeedItemActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class FeedsAdapter extends BaseAdapter {

    private List<Feed> feedList;
    private Context context;

    /**
     * Takes an Activity because the click handler casts context back to one for the slide
     * transition.
     */
    public FeedsAdapter(Activity context, List<Feed> data) {
        this.feedList = data;
        this.context = context;
    }


    @Override
    public int getCount() {
        return feedList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the Feed itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root layout params of the row file are not
            // applied relative to the list.
            convertView = inflater.inflate(R.layout.row_feed_item, null);

            holder = new ViewHolder();

            holder.lblFeedTitle = (TextView) convertView.findViewById(R.id.lbl_feed_title);
            holder.lblFeedTime = (TextView) convertView.findViewById(R.id.lbl_feed_time);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because views are recycled: even positions are white, odd positions
        // use the accent color, e.g. positions 0, 1 and 2 give white, accent and white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.accent_color_low));
        }


        holder.lblFeedTitle.setText(feedList.get(position).getTitle());

        // Today's date is taken in the device's default time zone.
        LocalDate today = new DateTime().toLocalDate();

        String date_time = feedList.get(position).getDate_time();


        // The Persian year, month and day strings are parsed to ints for ConvertDate; if a part is
        // not numeric, parseInt throws, and toPersainDate is called once for each part.
        ConvertDate convertDate = new ConvertDate(
                Integer.parseInt(DateFormat.toPersainDate(date_time).get(DateType.Year)),
                Integer.parseInt(DateFormat.toPersainDate(date_time).get(DateType.Month)),
                Integer.parseInt(DateFormat.toPersainDate(date_time).get(DateType.Day)));


        LocalDate feedDate = convertDate.toGregorianDate().toLocalDate();

        // Feeds from today show only the time, older ones show the date
        if (today.compareTo(feedDate) == 0) {
            holder.lblFeedTime.setText(DateFormat.toPersainDate(date_time).get(DateType.Time));
        } else {
            holder.lblFeedTime.setText(DateFormat.toPersainDate(date_time).get(DateType.DateWithout13));
        }

        // A new listener is set on each bind so it captures this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                Feed feed = feedList.get(position);

                Exchange exchange = feed.getExchange();
                TopItems.Stock stock = feed.getStock();
                String id = null;
                String type = null;

                // The first match wins, checked in this order: stock company, fund, bond, mortgage
                // loan, exchange index, option contract, exchange. A feed with none of these
                // leaves id and type null.
                if (stock != null && feed.getStock().getCompany() != null) {
                    id = feed.getStock().getCompany().getId();
                    type = "stock.company";

                } else if (feed.getFund() != null && feed.getFund().getFund() != null) {
                    id = feed.getFund().getFund().getId();
                    type = "fund.fund";
                } else if (feed.getBond() != null && feed.getBond().getBond() != null) {
                    id = feed.getBond().getBond().getId();
                    type = "bond.bond";
                } else if (feed.getMortgage_loan() != null && feed.getMortgage_loan().getMortgage_loan() != null) {
                    id = feed.getMortgage_loan().getMortgage_loan().getId();
                    type = "mortgage_loan.mortgage_loan";
                } else if (exchange != null && exchange.getIndex() != null) {
                    id = exchange.getIndex().getId();
                    type = "exchange.index";
                } else if (feed.getOption() != null && feed.getOption().getContract() != null) {
                    id = feed.getOption().getContract().getId();
                    type = "option.contract";
                } else if (exchange != null && exchange.getExchange() != null) {
                    id = exchange.getExchange().getId();
                    type = "exchange.exchange";
                }

                // A null id or type is stored as null, and FeedItemActivity receives it that way.
                bundle.putString("id", id);
                bundle.putString("feedId", feed.getId());
                bundle.putString("type", type);
                bundle.putString("title", feed.getTitle());
                bundle.putString("body", feed.getBody());
                bundle.putString("date_time", feed.getDate_time());
                // The source name is read without a null check on the source.
                bundle.putString("source", feed.getSource().getName());

                Intent intent = new Intent(context, FeedItemActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView lblFeedTitle, lblFeedTime;
    }
}
