/*
 * Fills a LinearLayout with one inflated row per Report, replacing whatever it held before. Each
 * row shows the report title, a Persian-calendar date and a subtitle line built from the report's
 * subtitles plus an optional fiscal year. Tapping a row opens ReportViewActivity with the
 * displayed texts and an attachment id as extras. The holder field is overwritten for every row,
 * so after the call it points only at the last row built.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.exchange.Report;

import java.util.List;

public class EntityReportsAdapter {

    private Context context;
    private ViewHolder holder;

    /**
     * Expects a non-null report_list; an empty list just leaves the container cleared. Every call
     * rebuilds all rows, so calling it again with a new list replaces the old ones.
     */
    public void Adapter(final Context context, LinearLayout report_container, List<Report> report_list) {

        report_container.removeAllViews();

        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final Report report : report_list) {

            holder = new ViewHolder();

            View rowView = mInflater.inflate(R.layout.row_report_item, null);
            holder.lblReportTitle = rowView.findViewById(R.id.lbl_report_title);
            holder.lblReportTime = rowView.findViewById(R.id.lbl_report_date);
            holder.lblReportSubtitles = rowView.findViewById(R.id.lbl_report_subtitle);

            holder.lblReportTitle.setText(report.getTitle().getTitle());
            holder.lblReportTime.setText(DateFormat.toPersainDate(report.getDate()).get(DateType.DateWithout13));
            String subtitle = "";
            int counter = 0;
            // Joins subtitle titles with " / ". The separator is left off only after the last
            // title, and only when there is no fiscal year, so the fiscal year text can follow a
            // slash: titles A and B give "A / B" without a fiscal year and "A / B / سال مالی ..."
            // with one.
            for (Report.SubTitles subTitles : report.getSubtitles()) {
                if (counter == report.getSubtitles().size() - 1 && report.getFiscal_year() == null) {
                    subtitle += subTitles.getSubtitle().getTitle();
                } else
                    subtitle += subTitles.getSubtitle().getTitle() + " / ";
                counter++;
            }
            String fiscal_year = "";
            if (report.getFiscal_year() != null) {
                fiscal_year = String.format("سال مالی %s", DateFormat.toPersainDate(report.getFiscal_year()).get(DateType.DateWithout13));
            }
            holder.lblReportSubtitles.setText(String.format("%s%s", subtitle, fiscal_year));

            // The text is empty when there are no subtitles and no fiscal year; the label is then
            // removed from the layout instead of being left blank.
            if (holder.lblReportSubtitles.getText().toString().length() <= 0)
                holder.lblReportSubtitles.setVisibility(View.GONE);

            // The extras are read back from the labels after they are filled, so the opened screen
            // receives exactly the strings shown in the row.
            final Intent intent = new Intent(context, ReportViewActivity.class);
            // reportAttachId starts as the literal string "null" and is replaced by the first
            // image's id only when the images list is non-empty and its first entry is non-null.
            intent.putExtra("reportAttachId", "null");
            intent.putExtra("title", holder.lblReportTitle.getText().toString());
            intent.putExtra("time", holder.lblReportTime.getText().toString());
            intent.putExtra("subtitle", holder.lblReportSubtitles.getText().toString());
            if (report.getImages() != null && report.getImages().size() > 0 && report.getImages().get(0) != null)
                intent.putExtra("reportAttachId", report.getImages().get(0).getId());

            // Each row's listener captures its own intent, so every row opens its own report.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(intent);
                }
            });
            report_container.addView(rowView);
        }
    }

    public static class ViewHolder {
        TextView lblReportTitle;
        TextView lblReportTime;
        TextView lblReportSubtitles;
    }
}
