/*
 * Builds a balance-sheet table by inflating rows straight into a given LinearLayout rather than
 * through a list adapter. adapter() first adds a header row with one clickable report label per
 * balance sheet. It then adds one row per data entry, each holding a title, a short value per
 * balance sheet id and, when the asset_have_chart resource is true, a small trend chart. Both
 * kinds of row reuse the same row layout and walk their lists from last to first, so header labels
 * and value columns line up only when balanceSheets and balanceSheetIdList hold the same sheets in
 * the same order. Views are only ever appended; the container is never cleared here.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheet;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BalanceSheetsAdapter {

    private Context context;
    private final LinearLayout linearLayout;
    /**
     * Each entry pairs a row title with that row's items across the balance sheets; every list
     * must be non-empty because generateRow reads its first item.
     */
    private List<Map.Entry<String, List<BalanceSheetItem>>> data;
    /**
     * Ids whose order fixes both the value columns and the chart's x positions in every row.
     */
    private List<String> balanceSheetIdList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * One entry per balance sheet; only the report of the first sheet in each entry's list is
     * used, as the header link.
     */
    private List<Map.Entry<String, List<BalanceSheet>>> balanceSheets = new ArrayList<>();
    private Resources contextResources;

    public BalanceSheetsAdapter(Context context, LinearLayout linearLayout, List<Map.Entry<String, List<BalanceSheetItem>>> data, List<Map.Entry<String, List<BalanceSheet>>> balanceSheets, List<String> balanceSheetIdList) {
        this.context = context;
        this.balanceSheets = balanceSheets;
        this.balanceSheetIdList = balanceSheetIdList;
        this.linearLayout = linearLayout;
        this.data = data;
        contextResources = context.getResources();
        inflater = LayoutInflater.from(context);
    }


    /**
     * Meant to run once after construction; a second call appends another header and another copy
     * of every row.
     */
    public void adapter() {
        generateReports();
        for (final Map.Entry<String, List<BalanceSheetItem>> entry : data) {
            generateRow(entry);
        }
    }

    private void generateReports() {
        // The header reuses the row layout so its label columns get the same widths as the value
        // columns below.
        final View layout = inflater.inflate(R.layout.row_financial_ratios_item, null);
        // INVISIBLE rather than GONE keeps the title's space, so the labels start where the values
        // start in each row.
        layout.findViewById(R.id.title).setVisibility(View.INVISIBLE);
        // Mirrors generateRow: with charts enabled the header keeps an empty chart-sized gap,
        // otherwise the gap is removed as it is in the rows.
        layout.findViewById(R.id.linechart).setVisibility(contextResources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        LinearLayout listViewForText = (LinearLayout) layout.findViewById(R.id.listview_for_text);
        // Walks from the last sheet to the first, the same direction generateRow walks
        // balanceSheetIdList.
        for (int j = balanceSheets.size() - 1; j >= 0; j--) {
            final Map.Entry<String, List<BalanceSheet>> balanceSheetsEntry = balanceSheets.get(j);
            TextView lblValue = new TextView(context);
            // Weight is text_view_weight divided by financial_ratios_count; the 1.0 forces
            // floating division, so e.g. 3 and 4 give 0.75 instead of truncating to 0.
            lblValue.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            lblValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // KITKAT_WATCH is API 20, so API 21 and later get one font asset and older versions
            // the other.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                lblValue.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            else
                lblValue.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            lblValue.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            lblValue.setTextColor(contextResources.getColor(R.color.primaryColor));
            lblValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            lblValue.setText(R.string.report);
            // The listener captures this iteration's entry, so each label opens its own sheet's
            // report.
            lblValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportViewActivity.class);
                    // Sends the literal text null, not a null reference.
                    intent.putExtra("reportAttachId", "null");
                    // Needs the entry's sheet list to be non-empty at click time; the first
                    // sheet's report id is sent.
                    intent.putExtra("reportId", balanceSheetsEntry.getValue().get(0).getReport().getId());
                    context.startActivity(intent);
                }
            });

            listViewForText.addView(lblValue);
        }
        linearLayout.addView(layout);
    }

    private void generateRow(final Map.Entry<String, List<BalanceSheetItem>> entry) {
        // Set once any item's value differs from zero; compareTo is used so 0 and 0.00 both count
        // as zero.
        boolean isValueExist = false;
        for (BalanceSheetItem balanceSheetItem : entry.getValue())
            if (balanceSheetItem.getValue().compareTo(BigDecimal.ZERO) != 0)
                isValueExist = true;
        // Rows whose values are all zero are dropped unless the first item is tagged parent, so
        // parent rows always appear.
        if (!isValueExist && !entry.getValue().get(0).getTag().equals("parent"))
            return;

        final View layout = inflater.inflate(R.layout.row_financial_ratios_item, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(entry.getKey());
        LineChart lineChart = (LineChart) layout.findViewById(R.id.linechart);
        LinearLayout listViewForText = (LinearLayout) layout.findViewById(R.id.listview_for_text);
        ArrayList<Entry> entries = new ArrayList<>();
        List<BalanceSheetItem> items = entry.getValue();
        // One value column per balance sheet id, taken from the last id to the first.
        for (int j = balanceSheetIdList.size() - 1; j >= 0; j--) {
            final String itemId = balanceSheetIdList.get(j);
            // Looks up this row's item for the sheet; no match or more than one match both leave
            // balanceSheetItem null, which is shown and plotted as 0.
            final List<BalanceSheetItem> balanceSheetItemList = Stream.of(items).filter(p -> p.getBalanceSheet().getId().equals(itemId)).toList();
            BalanceSheetItem balanceSheetItem = null;
            if (balanceSheetItemList != null && balanceSheetItemList.size() == 1)
                balanceSheetItem = balanceSheetItemList.get(0);
            // x counts up as j counts down: with three ids, j = 2, 1, 0 gives x = 0, 1, 2, so
            // chart points follow the on-screen column order.
            entries.add(new Entry((float) (balanceSheetIdList.size() - j - 1), balanceSheetItem != null ? balanceSheetItem.getValue().floatValue() : 0));
            TextView lblValue = new TextView(context);
            lblValue.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            lblValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                lblValue.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            else
                lblValue.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            lblValue.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            // Black is the default; the field checks below may override it.
            lblValue.setTextColor(contextResources.getColor(R.color.black));
            lblValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Field 36 takes its colour from DataSetter based on the value; fields 45 and 52 turn
            // red only when negative and otherwise stay black, as does any other field.
            if (balanceSheetItem != null && balanceSheetItem.getField().getId().equals("36"))
                lblValue.setTextColor(DataSetter.getTextColorProportionalValue(balanceSheetItem.getValue()));
            else if (balanceSheetItem != null && balanceSheetItem.getField().getId().equals("45")) {
                if (balanceSheetItem.getValue().compareTo(BigDecimal.ZERO) == -1) {
                    lblValue.setTextColor(contextResources.getColor(R.color.red));
                }
            } else if (balanceSheetItem != null && balanceSheetItem.getField().getId().equals("52")) {
                if (balanceSheetItem.getValue().compareTo(BigDecimal.ZERO) == -1) {
                    lblValue.setTextColor(contextResources.getColor(R.color.red));
                }
            }
            // Missing items show as a shortened zero so every row has the same number of columns.
            lblValue.setText(CurrencyUtils.toShortValue(balanceSheetItem != null ? balanceSheetItem.getValue() : BigDecimal.ZERO));
            listViewForText.addView(lblValue);
        }
        // Parent rows get the accent background, all others white.
        if (!entry.getValue().get(0).getTag().equals("parent"))
            layout.setBackgroundColor(contextResources.getColor(R.color.white));
        else
            layout.setBackgroundColor(contextResources.getColor(R.color.accentColor));

        // With charts off the chart is removed from the layout in every row, matching the header.
        if (!contextResources.getBoolean(R.bool.asset_have_chart)) {
            lineChart.setVisibility(View.GONE);
        } else {

            // The chart is a static sparkline: touch, drag, zoom, axes, legend and description are
            // all off, and the empty description and no-data text keep the library from drawing
            // its default captions.
            lineChart.setLogEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setPinchZoom(false);

            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            lineChart.setNoDataText("");

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);

            YAxis yAxis = lineChart.getAxisLeft();
            yAxis.setEnabled(false);
            yAxis.setDrawAxisLine(false);
            yAxis.setDrawGridLines(false);

            Legend legend = lineChart.getLegend();
            legend.setEnabled(false);

            YAxis yAxis1 = lineChart.getAxisRight();
            yAxis1.setEnabled(false);

            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(2f);
            int color;
            // Colour compares the first and last items in list order, not column order: red when
            // the first is greater, e.g. 120 then 90, green when it is equal or smaller.
            if (items.get(0).getValue().compareTo(items.get(items.size() - 1).getValue()) == 1)
                color = contextResources.getColor(R.color.red);
            else
                color = contextResources.getColor(R.color.green);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setCircleColorHole(color);
            lineDataSet.setDrawValues(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            lineChart.setData(new LineData(dataSets));
            lineChart.setBackgroundColor(contextResources.getColor(R.color.accentColor));
            // Only parent rows show their chart; other rows keep it INVISIBLE so their values stay
            // aligned with parent rows.
            if (!entry.getValue().get(0).getTag().equals("parent"))
                lineChart.setVisibility(View.INVISIBLE);
            else
                lineChart.setVisibility(View.VISIBLE);
        }
        // The finished row goes after any rows already in the container.
        linearLayout.addView(layout);

    }

}
