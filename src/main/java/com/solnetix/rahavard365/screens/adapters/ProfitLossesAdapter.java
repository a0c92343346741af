/*
 * Builds a profit-and-loss table by appending rows to the supplied LinearLayout: a header row of
 * report links, one row per line item with its period values and an optional trend chart, then two
 * footer rows for capital and a per-share earnings figure computed from it. adapter() fixes that
 * order, and every row inflates the same row layout and gives each column the same weighted width
 * so the columns line up. Each row builds its columns by walking its list from the last element to
 * the first. The three input collections are shared by all the builders and are matched to each
 * other by profit-loss id.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLoss;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfitLossesAdapter {
    private Context context;
    private Resources contextResources;
    private LayoutInflater inflater;

    private final LinearLayout linearLayout;

    /**
     * Period ids in column order; every row builder reads it backwards, so the first column shows
     * the last id.
     */
    private List<String> profitLossIdList = new ArrayList<>();
    /**
     * Keyed by profit-loss id; the first ProfitLoss of each value supplies the report id for the
     * header link and the capital for the footer.
     */
    private List<Map.Entry<String, List<ProfitLoss>>> profitLosses = new ArrayList<>();
    /**
     * Line items keyed by row title; each list holds the item's values for the periods, matched to
     * columns by each item's profit-loss id.
     */
    private List<Map.Entry<String, List<ProfitLossItem>>> data;

    /**
     * Only stores the given references; no views are built until adapter() runs.
     */
    public ProfitLossesAdapter(Context context, LinearLayout linearLayout, List<Map.Entry<String, List<ProfitLossItem>>> data,
                               List<Map.Entry<String, List<ProfitLoss>>> profitLosses, List<String> profitLossIdList) {
        this.context = context;
        this.profitLosses = profitLosses;
        this.profitLossIdList = profitLossIdList;
        this.linearLayout = linearLayout;
        this.data = data;
        this.contextResources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Nothing is removed from the layout first, so each call appends another full copy of the
     * table.
     */
    public void adapter() {
        generateReports();
        // Rows follow the order of data; generateRow adds nothing for a line item whose values are
        // all zero.
        for (Map.Entry<String, List<ProfitLossItem>> item : data) {
            generateRow(item);
        }
        generateFooter();
    }

    private void generateReports() {
        View inflate = inflater.inflate(R.layout.row_financial_ratios_item, null);
        // INVISIBLE keeps the title's space, so the report links sit above the value columns of
        // the rows below.
        inflate.findViewById(R.id.title).setVisibility(View.INVISIBLE);
        // Mirrors generateRow: the chart slot keeps its space when charts are enabled and is
        // removed otherwise, so the column widths match the data rows.
        inflate.findViewById(R.id.linechart).setVisibility(contextResources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        LinearLayout listViewForText = inflate.findViewById(R.id.listview_for_text);

        for (int i = profitLosses.size() - 1; i >= 0; i--) {

            // Final so the click listener can read it when tapped.
            final Map.Entry<String, List<ProfitLoss>> profitLoss = profitLosses.get(i);

            TextView textView = new TextView(context);
            // Zero width plus a weight of text_view_weight / count; with 2 and 10 the weight is
            // 0.2. The 1.0 factor makes the division floating-point instead of integer.
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // Typeface depends on the SDK level: above KITKAT_WATCH one bundled font is used,
            // otherwise the other.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                textView.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            else
                textView.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));

            textView.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            textView.setTextColor(contextResources.getColor(R.color.primaryColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            textView.setText(R.string.report);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReportViewActivity.class);
                    intent.putExtra("reportAttachId", "null");
                    // Read at click time from the first ProfitLoss of the entry; an empty list
                    // makes get(0) throw when the link is tapped.
                    intent.putExtra("reportId", profitLoss.getValue().get(0).getReport().getId());
                    context.startActivity(intent);
                }
            });
            listViewForText.addView(textView);
        }
        linearLayout.addView(inflate);

    }

    /**
     * Builds a capital row and a row of earnings per share: earnings divided by capital in
     * thousands, one column per profit-loss id.
     */
    private void generateFooter() {
        View capitalRow = inflater.inflate(R.layout.row_financial_ratios_item, null);
        TextView capitalTitle = capitalRow.findViewById(R.id.title);
        capitalTitle.setText("سرمایه");
        capitalRow.findViewById(R.id.linechart).setVisibility(contextResources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        LinearLayout capitalColumns = capitalRow.findViewById(R.id.listview_for_text);
        View realEpsRow = inflater.inflate(R.layout.row_financial_ratios_item, null);
        TextView realEpsTitle = realEpsRow.findViewById(R.id.title);
        realEpsTitle.setText(R.string.real_eps);
        realEpsRow.findViewById(R.id.linechart).setVisibility(contextResources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        LinearLayout realEpsColumns = realEpsRow.findViewById(R.id.listview_for_text);
        // Same reversed walk as the other rows, so column k holds the id at index size - 1 - k.
        for (int i = profitLossIdList.size() - 1; i >= 0; i--) {
            String profitLossId = profitLossIdList.get(i);
            // single() throws unless exactly one profitLosses entry has this id as its key.
            ProfitLoss profitLoss = Stream.of(profitLosses).filter(value -> value.getKey().equals(profitLossId)).single().getValue().get(0);
            BigDecimal valueEps = BigDecimal.ZERO;

            // Finds the line item whose first value has field id "22" and takes its value for this
            // period; stays zero when none matches.
            for (Map.Entry<String, List<ProfitLossItem>> entry : data) {
                if (entry.getValue().get(0).getField().getId().equals("22")) {
                    for (ProfitLossItem profitLossItem : entry.getValue()) {
                        if (profitLossItem.getProfitLoss().getId().equals(profitLossId)) {
                            valueEps = profitLossItem.getValue();
                            // Leaves only the inner loop; the outer scan goes on, so if several
                            // entries have field "22", the last match wins.
                            break;
                        }
                    }
                }
            }

            BigDecimal capital = profitLoss.getCapital();
            // Capital is first scaled down by 1000 and the quotient rounded half-up to two places;
            // 5000 / (2,000,000 / 1000) = 5000 / 2000 = 2.50. A zero capital makes divide throw
            // ArithmeticException.
            BigDecimal realEps = valueEps.divide(capital.divide(new BigDecimal("1000")), 2, RoundingMode.HALF_UP);

            TextView capitalText = new TextView(context);
            capitalText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            capitalText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                capitalText.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            } else {
                capitalText.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            }
            capitalText.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            capitalText.setTextColor(contextResources.getColor(R.color.black));
            capitalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            capitalText.setText(CurrencyUtils.toShortValue(capital));

            capitalColumns.addView(capitalText);

            TextView realEpsText = new TextView(context);
            realEpsText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            realEpsText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                realEpsText.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            } else {
                realEpsText.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            }
            realEpsText.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            realEpsText.setTextColor(contextResources.getColor(R.color.green));

            // compareTo returns -1 only for negative values, so zero stays green.
            if (realEps.compareTo(BigDecimal.ZERO) == -1)
                realEpsText.setTextColor(contextResources.getColor(R.color.red));

            realEpsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            realEpsText.setText(CurrencyUtils.toShortValue(realEps));
            realEpsColumns.addView(realEpsText);
        }
        // Capital row first, then the earnings row, both below all data rows.
        linearLayout.addView(capitalRow);
        linearLayout.addView(realEpsRow);
    }

    /**
     * Adds one row for a line item: title, one value column per period, a row background that
     * depends on the account, and an optional sparkline of the same values.
     */
    private void generateRow(Map.Entry<String, List<ProfitLossItem>> item) {
        boolean isValueNonZero = false;
        // A row whose values are all zero is skipped; an empty list is skipped too, so the get(0)
        // calls below always see an item.
        for (ProfitLossItem value : item.getValue()) {
            if (value.getValue().compareTo(BigDecimal.ZERO) != 0) {
                isValueNonZero = true;
            }
        }
        if (!isValueNonZero) {
            return;
        }
        View inflate = inflater.inflate(R.layout.row_financial_ratios_item, null);
        TextView textView = inflate.findViewById(R.id.title);
        textView.setText(item.getKey());
        LineChart lineChart = inflate.findViewById(R.id.linechart);
        LinearLayout listViewForText = inflate.findViewById(R.id.listview_for_text);

        ArrayList<Entry> entries = new ArrayList<>();
        List<ProfitLossItem> profitLossItems = item.getValue();
        for (int i = profitLossIdList.size() - 1; i >= 0; i--) {
            String profitLossId = profitLossIdList.get(i);
            // Collects this item's values for the current period id.
            List<ProfitLossItem> selectedPLs = Stream.of(profitLossItems).filter(value -> value.getProfitLoss().getId().equals(profitLossId)).toList();
            ProfitLossItem selectedP = null;
            // Only one exact match is used; no match or several matches leave selectedP null, and
            // the column and chart point show zero.
            if (selectedPLs != null && selectedPLs.size() == 1) {
                selectedP = selectedPLs.get(0);
            }
            // x counts up from 0 in column order; with three ids, index 2 gives x 0, index 1 gives
            // x 1 and index 0 gives x 2.
            entries.add(new Entry(profitLossIdList.size() - i - 1, selectedP != null ? selectedP.getValue().floatValue() : 0.0f));

            TextView textView2 = new TextView(context);
            textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    (float) (1.0 * contextResources.getInteger(R.integer.financial_ratios_text_view_weight) / contextResources.getInteger(R.integer.financial_ratios_count))));
            textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                textView2.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/web_Yekan.otf"));
            } else {
                textView2.setTypeface(Typeface.createFromAsset(contextResources.getAssets(), "fonts/iran_sans.ttf"));
            }
            textView2.setPadding(contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing),
                    contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing), contextResources.getDimensionPixelOffset(R.dimen.axis_border_spacing));
            textView2.setTextColor(contextResources.getColor(R.color.black));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            // Text color depends on the item's field id
            if (selectedP != null && selectedP.getField().getId().equals("12"))
                textView2.setTextColor(contextResources.getColor(R.color.green));
            else if (selectedP != null && selectedP.getField().getId().equals("10"))
                textView2.setTextColor(contextResources.getColor(R.color.green));
            else if (selectedP != null && selectedP.getField().getId().equals("19"))
                textView2.setTextColor(contextResources.getColor(R.color.green));
            else if (selectedP != null && selectedP.getField().getId().equals("22"))
                textView2.setTextColor(contextResources.getColor(R.color.green));
            else if (selectedP != null && selectedP.getField().getId().equals("6"))
                textView2.setTextColor(contextResources.getColor(R.color.red));
            else if (selectedP != null && selectedP.getField().getId().equals("20"))
                textView2.setTextColor(contextResources.getColor(R.color.red));
            // Applied last, so a negative value replaces any field-based color with the colour
            // DataSetter derives from the value.
            if ((selectedP != null ? selectedP.getValue().compareTo(BigDecimal.ZERO) : 0) == -1)
                textView2.setTextColor(DataSetter.getTextColorProportionalValue(selectedP.getValue()));

            // Missing periods print as zero.
            textView2.setText(CurrencyUtils.toShortValue(selectedP != null ? selectedP.getValue() : BigDecimal.ZERO));
            listViewForText.addView(textView2);
        }
        // Accounts containing ":" get a white background and no visible chart; all others get the
        // accent colour.
        if (item.getValue().get(0).getField().getAccount().contains(":")) {
            inflate.setBackgroundColor(contextResources.getColor(R.color.white));
        } else {
            inflate.setBackgroundColor(contextResources.getColor(R.color.accentColor));
        }
        // The chart stays out of the layout when the resource disables charts; entries are still
        // built but unused.
        if (!contextResources.getBoolean(R.bool.asset_have_chart)) {
            lineChart.setVisibility(View.GONE);
        } else {
            // The chart is a static sparkline: touch, drag and zoom are off, and axes, legend,
            // description and no-data text are hidden.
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

            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setEnabled(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);

            lineChart.getLegend().setEnabled(false);
            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setEnabled(false);

            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(2f);
            int lineColor;
            // Red when the first item in the list is greater than the last, else green, so equal
            // ends count as green; this uses list order, not column order.
            if (item.getValue().get(0).getValue().compareTo(item.getValue().get(item.getValue().size() - 1).getValue()) == 1) {
                lineColor = contextResources.getColor(R.color.red);
            } else {
                lineColor = contextResources.getColor(R.color.green);
            }
            dataSet.setColor(lineColor);
            dataSet.setCircleColor(lineColor);
            dataSet.setCircleColorHole(lineColor);
            dataSet.setDrawValues(false);
            lineChart.setData(new LineData(dataSet));
            lineChart.setBackgroundColor(contextResources.getColor(R.color.accentColor));
            // INVISIBLE keeps the slot's width so this row's columns still line up with rows that
            // show a chart.
            if (item.getValue().get(0).getField().getAccount().contains(":")) {
                lineChart.setVisibility(View.INVISIBLE);
            } else {
                lineChart.setVisibility(View.VISIBLE);
            }
        }
        // Added after full configuration; skipped rows never reach here.
        linearLayout.addView(inflate);
    }
}
