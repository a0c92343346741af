/*
 * Builds a cash-flow table straight into a given LinearLayout rather than through a list adapter.
 * Calling adapter() first adds a header row with one "report" link per period, then one row per
 * entry in data. Each row shows a value cell per id in cashFlowIdList and, when the
 * asset_have_chart resource is true, a small line chart. The header and the rows walk their lists
 * from last to first and give every cell the same layout weight, so each column lines up under its
 * report link.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.sdk.db_sdk.models.stock.CashFlow;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CashFlowsAdapter {

    private Context context;

    private Resources contextResources;
    private LayoutInflater inflater;
    /**
     * One entry per period; only the first CashFlow of each entry is read, to get the report id
     * for that period's link.
     */
    private List<Map.Entry<String, List<CashFlow>>> cashFlows= new ArrayList<>();
    /**
     * Sets the column order of each row: ids are read from the last to the first.
     */
    private List<String> cashFlowIdList = new ArrayList<>();
    private final LinearLayout linearLayout;
    /**
     * One entry per table row: the key is the row title and the value holds that row's items
     * across periods.
     */
    private List<Map.Entry<String,List<CashFlowItem>>> data;

    public CashFlowsAdapter(Context context , LinearLayout linearLayout ,List<Map.Entry<String,List<CashFlowItem>>> data, List<Map.Entry<String, List<CashFlow>>> cashFlows, List<String> cashFlowIdList) {
        this.context = context;
        this.cashFlows=cashFlows;
        this.cashFlowIdList=cashFlowIdList;
        this.linearLayout = linearLayout;
        this.data = data;
        contextResources = context.getResources();
        inflater = LayoutInflater.from(context);

    }

    /**
     * Each call appends new views to linearLayout, so a second call would add the header and every
     * row again.
     */
    public void adapter(){
        generateReports();
        for (Map.Entry<String, List<CashFlowItem>> cashFlowRow : data) {
            generateRow(cashFlowRow);
        }
    }
    private void generateReports(){
        View row = inflater.inflate(R.layout.row_financial_ratios_item, null);
        row.findViewById(R.id.title).setVisibility(View.INVISIBLE);
        // The header row hides its title and chart with INVISIBLE so they keep their width and the
        // report links sit over the value columns; the chart is GONE when the chart flag is false,
        // just as in the data rows.
        row.findViewById(R.id.linechart).setVisibility(contextResources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE:View.GONE);
        LinearLayout linearLayoutForText = (LinearLayout) row.findViewById(R.id.listview_for_text);
        for (int i = (cashFlows.size() - 1); i >= 0; i--) {
            final Map.Entry<String, List<CashFlow>> cashFlow=cashFlows.get(i);
            TextView tx = new TextView(context);
            // Each cell's weight is financial_ratios_text_view_weight divided by
            // financial_ratios_count, for example 6 and 3 give 2.0; the width of 0 lets the
            // weights alone share the row.
            tx.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (float)((double)contextResources.getInteger(R.integer.financial_ratios_text_view_weight) * 1 /
                            (double)contextResources.getInteger(R.integer.financial_ratios_count))));
            tx.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Above API level KITKAT_WATCH one asset font is used, below or at it the other.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                tx.setTypeface(Typeface.createFromAsset(contextResources.getAssets(),"fonts/web_Yekan.otf"));
            } else {
                tx.setTypeface(Typeface.createFromAsset(contextResources.getAssets(),"fonts/iran_sans.ttf"));
            }
            tx.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            tx.setTextColor(contextResources.getColor(R.color.primaryColor));
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tx.setText(R.string.report);
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportViewActivity.class);
                    intent.putExtra("reportAttachId", "null");
                    // The report id comes from the first CashFlow in this period's list.
                    intent.putExtra("reportId", cashFlow.getValue().get(0).getReport().getId());
                    context.startActivity(intent);
                }
            });
            linearLayoutForText.addView(tx);
        }
        linearLayout.addView(row);
    }
    private void generateRow(Map.Entry<String, List<CashFlowItem>> cashFlowRow ){

        // A row is drawn only if at least one item is nonzero by compareTo, so 0.00 counts as
        // zero; an empty item list is skipped as well, which guarantees get(0) further down.
        boolean itemEnable = false;
        for (CashFlowItem cashFlowItem : cashFlowRow.getValue()) {
            if (cashFlowItem.getValue().compareTo(BigDecimal.ZERO) != 0){
                itemEnable=true;
            }

        }
        if (!itemEnable)
            return;

        View row = inflater.inflate(R.layout.row_financial_ratios_item, null);
        TextView title = (TextView) row.findViewById(R.id.title);
        title.setText(cashFlowRow.getKey());
        LineChart lineChart = (LineChart) row.findViewById(R.id.linechart);
        LinearLayout linearLayoutForText = (LinearLayout) row.findViewById(R.id.listview_for_text);
        List<Entry> entries = new ArrayList<>();
        List<CashFlowItem> rowItems = cashFlowRow.getValue();
        // Walks the ids backwards so that x runs from 0 upward: with three ids, poz 2, 1, 0 gives
        // x 0, 1, 2, in the same order as the text cells.
        for (int poz = cashFlowIdList.size() - 1; poz >= 0; poz--) {
            String cashFlowId=cashFlowIdList.get(poz);
            List<CashFlowItem> tempList = Stream.of(rowItems)
                    .filter(x -> x.getCashFlow().getId().equals(cashFlowId))
                    .toList();
            CashFlowItem temp;
            // Only an exact single match is used; no match or several matches give 0 for both the
            // chart point and the cell text.
            if (tempList != null && tempList.size() == 1) {
                temp = tempList.get(0);
            } else {
                temp = null;
            }
            entries.add(new Entry(cashFlowIdList.size() - poz - 1, temp != null ? temp.getValue().floatValue() : 0));

            TextView tx = new TextView(context);
            tx.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (float) ((double) contextResources.getInteger(R.integer.financial_ratios_text_view_weight) * 1 /
                            (double) contextResources.getInteger(R.integer.financial_ratios_count))));
            tx.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                tx.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            } else {
                tx.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            }
            tx.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            tx.setTextColor(contextResources.getColor(R.color.black));
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tx.setText(CurrencyUtils.toShortValue(temp != null ? temp.getValue() : BigDecimal.ZERO));
            linearLayoutForText.addView(tx);
        }
        List<CashFlowItem> cashFlowItems = cashFlowRow.getValue();
        // Rows whose first item's account contains ":" get a white background and, further down,
        // an INVISIBLE chart that still keeps its space; other rows use the accent color and show
        // the chart.
        if (cashFlowItems.get(0).getField().getAccount().contains(":")) {
            row.setBackgroundColor(contextResources.getColor(R.color.white));
        } else {
            row.setBackgroundColor(contextResources.getColor(R.color.accentColor));
        }
        // With the chart flag off the chart is GONE and none of the chart setup below runs.
        if (!contextResources.getBoolean(R.bool.asset_have_chart)){
            lineChart.setVisibility(View.GONE);
        }else {
            // Touch, drag, zoom, axes, legend, description and no-data text are all turned off, so
            // the chart is a plain sparkline.
            lineChart.setLogEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setPinchZoom(false);
            Description description = new Description();
            description.setText("");
            lineChart.setDescription(description);
            lineChart.setNoDataText("");
            XAxis xl = lineChart.getXAxis();
            xl.setEnabled(false);
            xl.setDrawAxisLine(false);
            xl.setDrawGridLines(false);
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setEnabled(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            YAxis rightAxis = lineChart.getAxisRight();
            lineChart.getLegend().setEnabled(false);
            rightAxis.setEnabled(false);
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(2f);
            int color;
            // BigDecimal.compareTo returns 1 only when the first item is larger than the last, in
            // item-list order: for example 200 then 150 gives red, while equal or rising values
            // give green.
            if (cashFlowItems.get(0).getValue().compareTo(cashFlowItems.get(cashFlowItems.size() - 1).getValue()) == 1) {
                color = contextResources.getColor(R.color.red);
            } else {
                color = contextResources.getColor(R.color.green);
            }
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            dataSet.setCircleColorHole(color);
            dataSet.setDrawValues(false);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            lineChart.setData(new LineData(dataSets));
            lineChart.setBackgroundColor(contextResources.getColor(R.color.accentColor));
            if (cashFlowItems.get(0).getField().getAccount().contains(":")) {
                lineChart.setVisibility(View.INVISIBLE);
            } else {
                lineChart.setVisibility(View.VISIBLE);
            }
        }
        linearLayout.addView(row);

    }
}
