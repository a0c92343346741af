/*
 * List adapter that shows one block per fiscal year, each holding a row for every Bundle in that
 * year's list. Each entry pairs a fiscal-year date string with Bundles under keys such as
 * pureValue, percent, date, reportId, capital, period and AnnouncementType. getView reads these
 * keys to fill inner rows, which it inflates into the block's LinearLayout. Tapping a row's date
 * opens ReportViewActivity for that bundle's report id.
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
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class EpsFragmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Adapter positions map directly onto this list: getCount uses its size, and getView uses the
     * entry at the same position.
     */
    private List<Map.Entry<String, List<Bundle>>> entries;

    public EpsFragmentAdapter(Context context, List<Map.Entry<String, List<Bundle>>> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    /**
     * Returns the position itself rather than the entry, so callers of getItem get an Integer
     * index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its Holder in the tag; the new Holder is only filled and
        // used when a fresh view is inflated.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_eps_fragment, parent, false);
            holder.llEpsItem = convertView.findViewById(R.id.eps_item);
            holder.tvFiscalYear = convertView.findViewById(R.id.lbl_header_title);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();


        holder.tvFiscalYear.setText(String.format("سال مالی %s", DateFormat.toPersainDate(entries.get(position).getKey()).get(DateType.DateWithout13)));
        // A recycled view still holds the inner rows of the year it showed before, so those rows
        // are cleared before this year's rows are added.
        holder.llEpsItem.removeAllViews();
        for (final Bundle bundle : entries.get(position).getValue()) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.row_eps_fragment_item, null, false);
            TextView tvPureValue = rowView.findViewById(R.id.tv_pure_value);
            // Values are rounded to whole numbers with HALF_UP before display; for example, 1234.5
            // becomes 1235 and 1234.4 becomes 1234. The bundle must hold a BigDecimal under
            // pureValue.
            DataSetter.setTextViewUsingToFarsi(tvPureValue,((BigDecimal) bundle.getSerializable("pureValue")).setScale(0, RoundingMode.HALF_UP),BigDecimal.ZERO,"",0);
            TextView tvPureTitle = rowView.findViewById(R.id.tv_pure_title);
            tvPureTitle.setText(bundle.getString("pureTitle"));
            TextView tvPurePercent = rowView.findViewById(R.id.tv_pure_realized_percent_value);
            tvPurePercent.setText(String.format("(%s)", CurrencyUtils.percentFormat((BigDecimal) bundle.getSerializable("percent"))));

            // The realized block is shown only when the bundle has a pureRealizedValue key; its
            // title comes from pureRealizedTitle.
            if (bundle.containsKey("pureRealizedValue")) {
                rowView.findViewById(R.id.layout_pure_realized).setVisibility(View.VISIBLE);
                TextView tvPureRealizedTitle = rowView.findViewById(R.id.tv_pure_realized_title);
                tvPureRealizedTitle.setText(bundle.getString("pureRealizedTitle"));
                TextView tvPureRealizedValue = rowView.findViewById(R.id.tv_pure_realized_value);
                DataSetter.setTextViewUsingToFarsi(tvPureRealizedValue,((BigDecimal) bundle.getSerializable("pureRealizedValue")).setScale(0, RoundingMode.HALF_UP),BigDecimal.ZERO,"",0);
            } else
                rowView.findViewById(R.id.layout_pure_realized).setVisibility(View.GONE);

            TextView tvDate = rowView.findViewById(R.id.tv_date);
            tvDate.setText(DateFormat.toPersainDate(bundle.getString("date")).get(DateType.DateWithout13));
            // Only the date label is clickable, not the whole inner row.
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportViewActivity.class);
                    intent.putExtra("reportId", bundle.getString("reportId"));
                    context.startActivity(intent);
                }
            });
            TextView tvCapital = rowView.findViewById(R.id.tv_capital);
            tvCapital.setText(CurrencyUtils.toShortValue((BigDecimal) bundle.getSerializable("capital")));
            // The detail text depends on AnnouncementType. A forecast hides it, and a meeting
            // shows the meeting string. Any other type shows the period in months: period 6 gives
            // "6 ماهه" after CurrencyUtils.toFarsi, and a missing period reads as 0.
            if (!AnnouncementType.AnnouncementTypeId.FORECAST.getId().equals(bundle.getString("AnnouncementType"))) {
                if (AnnouncementType.AnnouncementTypeId.MEETING.getId().equals(bundle.getString("AnnouncementType"))) {
                    TextView tvDetail = rowView.findViewById(R.id.tv_detail);
                    tvDetail.setText(context.getResources().getString(R.string.meeting));
                } else {
                    TextView tvDetail = rowView.findViewById(R.id.tv_detail);
                    tvDetail.setText(String.format("%s ماهه", CurrencyUtils.toFarsi(bundle.getInt("period") + "")));
                }

                // An audited bundle gets "/ حسابرسی شده" appended to whichever detail text was
                // just set.
                if (bundle.getBoolean("isAudited", false)) {
                    TextView tvDetail = rowView.findViewById(R.id.tv_detail);
                    tvDetail.setText(String.format("%s/ حسابرسی شده", ((TextView) rowView.findViewById(R.id.tv_detail)).getText()));
                }
                rowView.findViewById(R.id.tv_detail).setVisibility(View.VISIBLE);
            }else
                rowView.findViewById(R.id.tv_detail).setVisibility(View.GONE);

            holder.llEpsItem.addView(rowView);
        }
        return convertView;
    }

    public static class Holder {
        LinearLayout llEpsItem;
        TextView tvFiscalYear;
    }
}
