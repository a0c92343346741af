/*
 * Renders one block of financial ratios into a supplied LinearLayout. The constructor takes the
 * items of one map entry, groups them by their field's title, orders the groups by field index and
 * orders each group's items by ratio date. adapter() then appends a header bearing the entry key,
 * followed by one inflated row per group. Each row shows a text cell, and optionally a line-chart
 * point, for each id in financialRatioIdList, so the columns follow that list rather than the date
 * order. adapter() only appends views, so each call adds a full new set below the existing ones.
 */
package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;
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
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatioItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FiscalRatiosAdapter {

    private Context context;
    private final LinearLayout linearLayout;
    /**
     * Groups as (field title, items) pairs. They are built in the constructor and re-sorted in
     * adapter().
     */
    private List<Map.Entry<String, List<FinancialRatioItem>>> data;
    private Map.Entry<String, List<FinancialRatioItem>> entries;
    private LayoutInflater inf;
    /**
     * Ratio ids in column order. Its size sets the number of text cells and chart points in every
     * row.
     */
    private List<String> financialRatioIdList = new ArrayList<>();
    private Resources contextResources;

    public FiscalRatiosAdapter(Context context, LinearLayout linearLayout, Map.Entry<String, List<FinancialRatioItem>> entries, List<String> financialRatioIdList) {

        this.context = context;
        this.financialRatioIdList = financialRatioIdList;
        this.entries = entries;
        this.contextResources = context.getResources();
        this.linearLayout = linearLayout;


        // Stream's groupBy yields Map entries keyed by title. Every group it creates holds at
        // least one item, which the get(0) calls below rely on.
        this.data = Stream.of(entries.getValue()).groupBy(fields -> fields.getField().getTitle()).toList();
        this.data = Stream.of(data).sortBy(group -> group.getValue().get(0).getField().getIndex()).toList();
        Stream.of(data).forEach(group -> {
            // A sorted copy refills the group's own list, so the entry object stays in place. The
            // earliest-dated item ends up first, and the line colour later compares it against the
            // last item.
            List<FinancialRatioItem> sorted = Stream.of(group.getValue()).sortBy(item -> item.getFinancialRatio().getDate()).toList();
            group.getValue().clear();
            group.getValue().addAll(sorted);
        });


        this.inf = LayoutInflater.from(this.context);

    }

    public void adapter() {
        View headerViewText = inf.inflate(R.layout.header_tops_list, null);
        TextView lblHeaderTitle = (TextView) headerViewText.findViewById(R.id.lbl_header_title);
        lblHeaderTitle.setText(entries.getKey());

        linearLayout.addView(headerViewText);//header
        // Reapplies the constructor's ordering by the first item's field index. Rows are appended
        // in this order.
        data = Stream.of(data).sortBy(group -> group.getValue().get(0).getField().getIndex()).toList();

        for (Map.Entry<String, List<FinancialRatioItem>> entrySet : data) {
            // A group is shown only if at least one value differs from zero. compareTo is used so
            // that a value such as 0.00, which BigDecimal.equals treats as different from 0
            // because of its scale, still counts as zero.
            boolean exist = false;
            for (FinancialRatioItem item : entrySet.getValue()) {
                if (item.getValue().compareTo(BigDecimal.ZERO) != 0)
                    exist = true;
            }
            if (!exist) continue;
            View financialRatioFieldView = inf.inflate(R.layout.row_financial_ratios_item, null);
            TextView lblTitle = financialRatioFieldView.findViewById(R.id.title);
            lblTitle.setText(entrySet.getKey());

            LineChart lineChart = financialRatioFieldView.findViewById(R.id.linechart);
            LinearLayout linearLayoutText = financialRatioFieldView.findViewById(R.id.listview_for_text);

            ArrayList<Entry> lineEntries = new ArrayList<>();
            List<FinancialRatioItem> items = entrySet.getValue();

            // Cell i and chart x-coordinate i belong to the i-th id. An id that matches no item,
            // or more than one, gives a null columnItem, a 0 point and the text for zero. For
            // example, ids [a, b, c] with items only for a and c give the points (0, va), (1, 0),
            // (2, vc).
            for (int i = 0; i < financialRatioIdList.size(); i++) {
                String s = financialRatioIdList.get(i);
                List<FinancialRatioItem> unit = Stream.of(items).filter(item -> item.getFinancialRatio().getId().equals(s)).toList();
                FinancialRatioItem columnItem = unit != null && unit.size() == 1 ? unit.get(0) : null;
                float value = columnItem != null ? columnItem.getValue().floatValue() : 0;
                lineEntries.add(new Entry(i, value));

                TextView textView = new TextView(this.context);
                // A width of 0 with a weight lets the cells share the row. Multiplying by 1.0
                // forces floating-point division, so a weight resource of 1 and a count of 4 give
                // 0.25 rather than 0.
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (float) (contextResources.getInteger(R.integer.financial_ratios_text_view_weight) * 1.0 / contextResources.getInteger(R.integer.financial_ratios_count))));

              textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
              // Devices above KITKAT_WATCH (API 21 and later) get web_Yekan, older ones iran_sans.
              // The typeface is loaded from assets again for every cell.
              if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH)
                    textView.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
             else
                textView.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));

                textView.setPadding(
                        contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                        contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                        contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                        contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
                // Cells default to black. Only negative values are recoloured below, since
                // BigDecimal.compareTo returns -1 when the value is less than zero.
                textView.setTextColor(contextResources.getColor(R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                textView.setText(CurrencyUtils.toShortValue(columnItem != null ? columnItem.getValue() : BigDecimal.ZERO));
                if (columnItem != null && columnItem.getValue().compareTo(BigDecimal.ZERO) == -1)
                    textView.setTextColor(DataSetter.getTextColorProportionalValue(columnItem.getValue()));
                linearLayoutText.addView(textView);
            }


            // A boolean resource decides whether rows carry a chart at all. When it is false, a
            // row keeps only its title and text cells.
            if (!contextResources.getBoolean(R.bool.asset_have_chart)) {
                lineChart.setVisibility(View.GONE);
            } else {
                lineChart.setVisibility(View.VISIBLE);
                // The chart is display only: touch, drag and zoom are off. The empty description
                // and no-data text, the hidden axes and the hidden legend leave just the line.
                lineChart.setLogEnabled(true);
                lineChart.setDrawGridBackground(false);
                lineChart.setTouchEnabled(false);
                lineChart.setDragEnabled(false);
                lineChart.setPinchZoom(false);
                lineChart.setBackgroundColor(contextResources.getColor(R.color.white));

                Description description = new Description();
                description.setText("");
                lineChart.setDescription(description);
                lineChart.setNoDataText("");

                XAxis xAxis = lineChart.getXAxis();
                xAxis.setEnabled(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                YAxis leftAxis = lineChart.getAxisLeft();
                leftAxis.setEnabled(false);
                leftAxis.setDrawAxisLine(false);
                leftAxis.setDrawGridLines(false);
                lineChart.getLegend().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);

                LineDataSet dataSet = new LineDataSet(lineEntries, "");
                dataSet.setLineWidth(1.0f);
                dataSet.setCircleRadius(2.0f);
                int lineColor;
                // The colour compares the earliest and latest dated items of the group, not the
                // plotted points. A fall such as 1.2 to 0.8 gives red, while a rise or an
                // unchanged value gives green.
                if (items.get(0).getValue().compareTo(items.get(items.size() - 1).getValue()) == 1)
                    lineColor = contextResources.getColor(R.color.red);
                else
                    lineColor = contextResources.getColor(R.color.green);
                dataSet.setColor(lineColor);
                dataSet.setCircleColor(lineColor);
                dataSet.setCircleColorHole(lineColor);
                dataSet.setDrawValues(false);


                // use the interface ILineDataSet
                List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(dataSet);

                lineChart.setData(new LineData(dataSets));
            }
            // Each row lands after the header and any earlier rows, in the order of data.
            linearLayout.addView(financialRatioFieldView);
        }
    }
}
