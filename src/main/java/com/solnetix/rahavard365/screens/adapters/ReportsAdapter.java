/*
 * Lists exchange reports, one recycled row each, showing title, date and a " / "-joined subtitle
 * line that can end with a fiscal-year label. getView fills the row through a ViewHolder kept in
 * the view's tag, alternates background colours by position and builds the Intent that opens
 * ReportViewActivity when the row is tapped.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.exchange.Report;

import java.util.List;
import java.util.Map;

public class ReportsAdapter extends BaseAdapter
{
	private List<Report> reportList;
	private Context context;
	@Override public int getCount()
	{
		return reportList.size();
	}

	@Override public Object getItem(int position)
	{
		// Returns the position rather than the Report; callers read reportList by index.
		return position;
	}

	@Override public long getItemId(int position)
	{
		return position;
	}

	public ReportsAdapter(Activity context, List<Report> reportList)
	{
		this.reportList = reportList;
		this.context = context;
	}



	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// New rows inflate the layout and cache their TextViews in the tag; recycled rows reuse
		// them, so every field below is set again on each call.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_report_item, null);

			holder.lblReportTitle = (TextView) convertView.findViewById(R.id.lbl_report_title);
			holder.lblReportTime = (TextView) convertView.findViewById(R.id.lbl_report_date);
			holder.lblReportSubtitles = (TextView) convertView.findViewById(R.id.lbl_report_subtitle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final Report report = reportList.get(position);
		// Even positions are white, odd ones use the low accent colour, giving striped rows.
		if (position % 2 == 0)
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.accent_color_low));
		holder.lblReportTitle.setText(report.getTitle().getTitle());
		Map<DateType, String> persainDate = DateFormat.toPersainDate(report.getDate());
		holder.lblReportTime.setText(persainDate.get(DateType.DateWithout13));
		String subtitles = "";
		int i = 0;
		// Each subtitle is followed by " / " except the last, and the last keeps it when a
		// fiscal-year label follows: [A, B] gives "A / B", or "A / B / " plus the label.
		for (Report.SubTitles item : report.getSubtitles()) {
			if (i == report.getSubtitles().size() - 1 && report.getFiscal_year() == null) {
				subtitles += item.getSubtitle().getTitle();
			} else {
				subtitles += item.getSubtitle().getTitle() + " / ";
			}
			i++;
		}
		if (report.getFiscal_year() != null) {
			subtitles += String.format("سال مالی %s", DateFormat.toPersainDate(report.getFiscal_year()).get(DateType.DateWithout13));
		}

		holder.lblReportSubtitles.setText(String.format("%s%s", subtitles, ""));
		// The subtitle view is hidden when there are no subtitles and no fiscal year, and shown
		// again on reuse otherwise.
		if (holder.lblReportSubtitles.getText().toString().length() <= 0) {
			holder.lblReportSubtitles.setVisibility(View.GONE);
		} else {
			holder.lblReportSubtitles.setVisibility(View.VISIBLE);
		}
		// The extras copy the texts already shown in the row; "reportAttachId" keeps its default
		// unless the first image exists.
		final Intent intent = new Intent(context, ReportViewActivity.class);
		intent.putExtra("reportAttachId", "null");
		intent.putExtra("title", holder.lblReportTitle.getText().toString());
		intent.putExtra("time", holder.lblReportTime.getText().toString());
		intent.putExtra("subtitle", holder.lblReportSubtitles.getText().toString());

		if (report.getImages() != null && report.getImages().size() > 0 && report.getImages().get(0) != null) {
			intent.putExtra("reportAttachId", report.getImages().get(0).getId());
		}
		// Set again on each call so a recycled row opens the report now bound to it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static class ViewHolder
	{
		TextView lblReportTitle;
		TextView lblReportTime;
		TextView lblReportSubtitles;
	}
}
