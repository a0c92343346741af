/*
 * Binds one capital-change record per Bundle to a recycled list row. A row whose Bundle has a
 * "comments" key shows only the date header and the comment text. Any other row shows the capital
 * amounts, rounded percentages and registration dates, and a report link that opens
 * ReportViewActivity for the row's "reportId". Both branches set the visibility of the comment and
 * capital blocks, so a recycled view never keeps the layout of its previous position.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CapitalChangeFragmentAdapter extends BaseAdapter {
    /**
     * Each Bundle keeps BigDecimal values under keys such as "newCapital" and "premiumPercent",
     * and dates as strings that DateFormat.toPersainDate converts.
     */
    private List<Bundle> entries;
    private Context context;
    public CapitalChangeFragmentAdapter( Context context ,List<Bundle> entries) {
        this.context = context;
        this.entries=entries;
    }
    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the Bundle.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // All holder views are found once at inflation; recycled rows reuse the Holder stored in
        // the tag.
        if (convertView== null){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.row_capital_change_fragment, parent, false);
            holder.layoutComment=(LinearLayout) convertView.findViewById(R.id.layout_comment);
            holder.layoutCapital=(RelativeLayout) convertView.findViewById(R.id.layout_capital);
            holder.tvFiscalyear=(TextView) convertView.findViewById(R.id.lbl_header_title);
            holder.tvComment=(TextView) convertView.findViewById(R.id.tv_comment);
            holder.tvUnderwritingEndDate=(TextView) convertView.findViewById(R.id.tv_underwriting_end_date);
            holder.tvContributePercent=(TextView) convertView.findViewById(R.id.tv_contribute_percent);
            holder.tvPremiumPercent=(TextView) convertView.findViewById(R.id.tv_premium_percent);
            holder.tvReservePercent=(TextView) convertView.findViewById(R.id.tv_reserve_percent);
            holder.tvCapitalChangePercent=(TextView) convertView.findViewById(R.id.tv_capital_change_percent);
            holder.tvPreviousCapital=(TextView) convertView.findViewById(R.id.tv_previous_capital);
            holder.tvRegisteredDate=(TextView) convertView.findViewById(R.id.tv_registered_date);
            holder.tvNewCapital=(TextView) convertView.findViewById(R.id.tv_new_capital);
            holder.tvReport=(TextView) convertView.findViewById(R.id.tv_report);
            holder.tvCapitalChange=(TextView) convertView.findViewById(R.id.tv_capital_change);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Final so the report click listener reads this row's Bundle.
        final Bundle bundle = entries.get(position);
        // The header date comes from "date" for both comment rows and capital rows.
        holder.tvFiscalyear.setText(com.solnetix.rahavard365.utils.DateFormat.toPersainDate(bundle.getString("date")).get(DateType.DateWithout13));
        // The presence of the key picks the layout, not its value, so a null comment still selects
        // the comment layout.
        if (bundle.containsKey("comments"))
        {
            holder.layoutComment.setVisibility(View.VISIBLE);
            holder.layoutCapital.setVisibility(View.GONE);
            holder.tvComment.setText(CurrencyUtils.toFarsiWithoutConvertDot(bundle.getString("comments")));
        }
        else {
            // Rounded to two places with HALF_UP, for example 12.345 becomes 12.35 and -0.005
            // becomes -0.01, before the percent formatter sees it.
            DataSetter.setTextViewUsingPercentFormat(holder.tvCapitalChangePercent, ((BigDecimal) bundle.getSerializable("capitalChangePercent"))
                    .setScale(2, RoundingMode.HALF_UP), BigDecimal.ZERO, "", 0);
            // Amounts are rounded to whole units first, so 1500.5 becomes 1501 and 1500.4 becomes
            // 1500 before toShortValue shortens them.
            holder.tvNewCapital.setText(CurrencyUtils.toShortValue(((BigDecimal) bundle.getSerializable("newCapital"))
                    .setScale(0, RoundingMode.HALF_UP)));
            holder.tvPreviousCapital.setText(CurrencyUtils.toShortValue(((BigDecimal) bundle.getSerializable("previousCapital"))
                    .setScale(0, RoundingMode.HALF_UP)));
            holder.tvCapitalChange.setText(CurrencyUtils.toShortValue(((BigDecimal) bundle.getSerializable("capitalChange"))
                    .setScale(0, RoundingMode.HALF_UP)));
            // compareTo ignores scale, so 0.00 also counts as zero and shows "-";
            // BigDecimal.equals would treat 0.00 and 0 as different.
            if (((BigDecimal) bundle.getSerializable("contributionPercent"))
                    .compareTo(BigDecimal.ZERO) != 0) {
                // String.format with "%s" only passes the formatter's text through unchanged.
                holder.tvContributePercent.setText(String.format("%s", CurrencyUtils.percentFormat(((BigDecimal) bundle.getSerializable("contributionPercent"))
                        .setScale(2, RoundingMode.HALF_UP))));
            } else {
                holder.tvContributePercent.setText("-");
            }

            if (((BigDecimal) bundle.getSerializable("reservePercent"))
                    .compareTo(BigDecimal.ZERO) != 0) {
                holder.tvReservePercent.setText(String.format("%s", CurrencyUtils.percentFormat(((BigDecimal) bundle.getSerializable("reservePercent"))
                        .setScale(2, RoundingMode.HALF_UP))));
            } else {
                holder.tvReservePercent.setText("-");
            }

            if (((BigDecimal) bundle.getSerializable("premiumPercent"))
                    .compareTo(BigDecimal.ZERO) != 0) {
                holder.tvPremiumPercent.setText(String.format("%s", CurrencyUtils.percentFormat(((BigDecimal) bundle.getSerializable("premiumPercent"))
                        .setScale(2, RoundingMode.HALF_UP))));
            } else {
                holder.tvPremiumPercent.setText("-");
            }
            // A missing or null date string is shown as "-" and is never handed to the date
            // converter.
            if (bundle.getString("underwritingEndDate") != null) {
                holder.tvUnderwritingEndDate.setText(DateFormat.toPersainDate(bundle.getString("underwritingEndDate")).get(DateType.DateWithout13));
            } else {
                holder.tvUnderwritingEndDate.setText("-");
            }
            if (bundle.getString("registrationDate") != null) {
                holder.tvRegisteredDate.setText(DateFormat.toPersainDate(bundle.getString("registrationDate")).get(DateType.DateWithout13));
            } else {
                holder.tvRegisteredDate.setText("-");
            }
            // The link text repeats the header date; tapping it starts ReportViewActivity with
            // this row's "reportId" as a string extra.
            holder.tvReport.setText(DateFormat.toPersainDate(bundle.getString("date")).get(DateType.DateWithout13));
            holder.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ReportViewActivity.class);
                    intent.putExtra("reportId",bundle.getString("reportId"));
                    context.startActivity(intent);
                }
            });

            // Reset here as well because the view may have been showing a comment row before.
            holder.layoutComment.setVisibility(View.GONE);
            holder.layoutCapital.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class Holder {
        TextView tvFiscalyear;
        TextView tvComment;
        LinearLayout layoutComment;
        RelativeLayout layoutCapital;
        TextView tvRegisteredDate;
        TextView tvUnderwritingEndDate;
        TextView tvNewCapital;
        TextView tvReport;
        TextView tvContributePercent;
        TextView tvPremiumPercent;
        TextView tvReservePercent;
        TextView tvCapitalChangePercent;
        TextView tvPreviousCapital;
        TextView tvCapitalChange;
    }
}
