/*
 * Binds Content items to cards in a RecyclerView, each showing a title, a thumbnail bitmap already
 * held by the item, a date line and a "new" tag. Each bind converts the item's date string to a
 * Persian date with DateFormat and then back into a Joda LocalDate through ConvertDate. That
 * LocalDate is compared with today to choose between showing the time and showing the date. The
 * same comparison, against the date one week ago, decides whether the tag is visible.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ContentHorizontalListAdapter extends RecyclerView.Adapter<ContentHorizontalListAdapter.Holder> {

    /**
     * Looks up the four child views once per inflated card, so binding only sets their values.
     */
    public class Holder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDate;
        public ImageView img;
        public TextView tvTagNew;

        public Holder(View view) {
            super(view);
            tvTagNew = (TextView) view.findViewById(R.id.tag_new);
            img = (ImageView) view.findViewById(R.id.img_thumbnail);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
        }

    }

    private List<Content> contents;

    public ContentHorizontalListAdapter(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the parent are not applied to the
        // card's root.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_item, null, false);
        return new Holder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Content content = contents.get(position);
        holder.tvTitle.setText(content.getTitle());

        // Uses the bitmap already on the Content object; nothing is fetched here, and a null
        // thumbnail leaves the image empty.
        holder.img.setImageBitmap(content.getThumbnail());
        LocalDate nowDate = new DateTime().toLocalDate();
        String strTime = content.getDateTime();
        // Parses the Persian year, month and day strings as integers and rebuilds them into a
        // Gregorian LocalDate, so the value can be compared with today's Joda date. Non-numeric
        // parts would make Integer.parseInt throw.
        LocalDate contentDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(strTime).get(DateType.Day))).toGregorianDate().toLocalDate();
        // Items dated today show only the time with seconds; any other day shows the date form.
        if (nowDate.compareTo(contentDate) == 0) {
            holder.tvDate.setText(DateFormat.toPersainDate(strTime).get(DateType.TimeWithSecond));
        } else {
            holder.tvDate.setText(DateFormat.toPersainDate(strTime).get(DateType.DateWithout13));
        }
        LocalDate weekAgo = nowDate.minusWeeks(1);
        // The tag shows when weekAgo is on or before the content date. For example, if today is
        // the 10th, weekAgo is the 3rd: items dated the 3rd through the 10th show the tag, and an
        // item from the 2nd hides it.
        if (weekAgo.compareTo(contentDate) <= 0) {
            holder.tvTagNew.setVisibility(View.VISIBLE);
        } else {
            holder.tvTagNew.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.contents.size();
    }

}
