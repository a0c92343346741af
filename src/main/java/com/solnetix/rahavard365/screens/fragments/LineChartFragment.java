/*
 * Draws a line chart for one item on a detail screen from data loaded asynchronously. onCreateView
 * reads "chartPosition" from the arguments. A nonzero value loads instrument trades through the
 * exchange service, and zero loads fund values through the fund service. Each callback checks that
 * the fragment is still added, builds x labels and y entries from the response, styles the chart
 * and axes, and sets the data. Both paths read "id" from the arguments, and the trade path also
 * reads "type".
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LineChartFragment extends Fragment {
    /**
     * Saved in onAttach; both callbacks use it to load the font asset.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_line_chart, container, false);
        // Binding must come before the lineChartView calls below.
        ButterKnife.bind(this, view);

        // Bundle.getInt returns 0 for a missing key, so arguments without "chartPosition" take the
        // fund path.
        position = getArguments().getInt("chartPosition");

        // The symbol callback sets this again, along with the description and no-data text.
        lineChartView.setMaxVisibleValueCount(32);
        Description description = new Description();
        description.setText("");
        lineChartView.setDescription(description);
        lineChartView.setNoDataText("");

        if (position != 0) {
            onDrawSymbolChart();
        } else {
            onDrawFundOutOfExchangeChart();
        }

        return view;
    }

    /**
     * Loads fund values asynchronously and builds the chart in the callback. A callback that
     * arrives after the fragment has left draws nothing.
     */
    private void onDrawFundOutOfExchangeChart() {

        String id = getArguments().getString("id");

        Rahavard365.getInstance().dbSDK.fundService.getFundValues(id, null, null, null, null, null, 30, new ExchangeService.ValuesCallback() {
            @Override
            public void onComplete(ValuesList valuesList) {
                if (!isAdded()) return;
                // The isAdded check above ensures activity and resources are available here; the
                // font is loaded again from assets on each callback.
                final Typeface typeFace = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/web_Yekan.otf");

                lineChartView.setPinchZoom(false);
                lineChartView.setLogEnabled(true);
                lineChartView.setDrawGridBackground(false);
                lineChartView.setTouchEnabled(false);
                lineChartView.setDragEnabled(false);
                lineChartView.setBackgroundColor(getResources().getColor(R.color.chart_bg));

                final ArrayList<String> xVals = new ArrayList<>();

                // values arrive newest first; draw them oldest first
                List<ValueD> valueDList = valuesList.getData();
                for (int i = valueDList.size() - 1; i >= 0; i--) {
                    ValueD fundTradeD = valueDList.get(i);
                    // Each label is the short Persian date of the value, so label order matches
                    // the reversed entry order below.
                    String dateTime = DateFormat.toPersainDate(fundTradeD.getDate()).get(DateType.ShortDate);
                    xVals.add(dateTime);
                }

                ArrayList<Entry> yVals = new ArrayList<>();
                for (int i = valueDList.size() - 1; i >= 0; i--) {
                    ValueD fundTradeD = valueDList.get(i);
                    // The x index counts up as i counts down, so the oldest value gets 0. With 3
                    // values, i = 2 gives x = 0 and i = 0 gives x = 2, which matches the positions
                    // of the labels built above.
                    yVals.add(new Entry(valueDList.size() - i - 1, fundTradeD.getRedemption_price().floatValue()));
                }

                LineDataSet set = new LineDataSet(yVals, "");
                set.setLineWidth(2f);
                set.setCircleSize(1f);
                // The fund line always uses secondaryColor, while the trade chart colours its line
                // by the sign of the price change.
                int color = getResources().getColor(R.color.secondaryColor);
                set.setColor(color);
                set.setCircleColor(color);
                set.setCircleColorHole(color);

                set.setDrawValues(false);

                XAxis xAxis = lineChartView.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(getResources().getColor(R.color.gray));
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);

                YAxis yAxis = lineChartView.getAxisLeft();
                yAxis.setStartAtZero(false);
                yAxis.setTextSize(10f);
                yAxis.setTextColor(getResources().getColor(R.color.gray));
                yAxis.setDrawAxisLine(false);
                yAxis.setXOffset(15f);
                yAxis.setDrawGridLines(false);
                yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                yAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return CurrencyUtils.format(value);
                    }
                });

                // The font loaded above is applied only on API 17 and above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    yAxis.setTypeface(typeFace);
                    xAxis.setTypeface(typeFace);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);

                // Maps an x index to its date label. The modulo wraps indexes past the end, so
                // with 30 labels, 31 maps to 1.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return xVals.get((int) value % xVals.size());
                    }
                });
                // Both axes are configured before the data is set; the legend and right axis are
                // turned off after.
                lineChartView.setData(new LineData(dataSets));

                Legend legend = lineChartView.getLegend();
                legend.setEnabled(false);

                YAxis rightAxis = lineChartView.getAxisRight();
                rightAxis.setEnabled(false);
            }

            @Override
            public void onFail(String errorTitle, String error) {

            }
        });
    }

    /**
     * Set once in onCreateView and used only to choose which chart to draw.
     */
    private int position;

    /**
     * Builds a key of the form "instrument.<type>.id" from the "type" argument and loads trades
     * for "id". The chart is drawn in the callback, which returns early if the fragment has been
     * removed.
     */
    private void onDrawSymbolChart() {

        String id = getArguments().getString("id");
        String type = String.format("instrument.%s.id", getArguments().getString("type"));

        Rahavard365.getInstance().dbSDK.exchangeService.getTrades(type, id, null, null, null, null, null, 1, new ExchangeService.TradesCallback() {

            @Override
            public void onComplete(TradesList tradesList) {
                if (!isAdded()) return;
                final Typeface typeFace = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/web_Yekan.otf");

                // This path sets the styling from onCreateView again, so the chart looks the same
                // whichever order the calls run in.
                lineChartView.setMaxVisibleValueCount(32);
                lineChartView.setPinchZoom(false);
                lineChartView.setLogEnabled(true);
                lineChartView.setDrawGridBackground(false);
                lineChartView.setTouchEnabled(false);
                lineChartView.setDragEnabled(false);
                lineChartView.setBackgroundColor(getResources().getColor(R.color.chart_bg));
                Description description = new Description();
                description.setText("");
                lineChartView.setDescription(description);
                lineChartView.setNoDataText("");

                final ArrayList<String> xVals = new ArrayList<>();
                List<TradeD> tradeDList = tradesList.getData();
                for (int i = 0; i < tradeDList.size(); i++) {
                    TradeD tradeD = tradeDList.get(i);
                    // Labels keep the response order and show only the time part of each trade's
                    // Persian date, unlike the fund path, which reverses its values and shows
                    // short dates.
                    String persianDate = DateFormat.toPersainDate(tradeD.getDate_time()).get(DateType.Time);
                    xVals.add(persianDate);
                }

                ArrayList<Entry> yVals = new ArrayList<>();
                for (int i = 0; i < tradeDList.size(); i++) {
                    TradeD tradeD = tradeDList.get(i);
                    // Each x is the trade's index in the list and each y is its close price, so
                    // entry i lines up with label i.
                    yVals.add(new Entry(i, tradeD.getClose_price().floatValue()));
                }

                LineDataSet set = new LineDataSet(yVals, "");
                // This line is drawn wider (3f) than the fund line (2f).
                set.setLineWidth(3f);
                set.setCircleRadius(1f);

                // The line color follows the sign of the close-price change of the one trade
                // asked for: negative gives red, positive gives green. A zero change leaves the
                // data set's default color.
                if (tradeDList.get(0).getClose_price_change().compareTo(BigDecimal.ZERO) == -1) {
                    int color = getResources().getColor(R.color.red);
                    set.setColor(color);
                    set.setCircleColor(color);
                    set.setCircleColorHole(color);
                } else if (tradeDList.get(0).getClose_price_change().compareTo(BigDecimal.ZERO) == 1) {
                    int color = getResources().getColor(R.color.green);
                    set.setColor(color);
                    set.setCircleColor(color);
                    set.setCircleColorHole(color);
                }

                // Value text is turned off, so the visible count limit set on the chart does not
                // put numbers on the line.
                set.setDrawValues(false);

                XAxis xAxis = lineChartView.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(getResources().getColor(R.color.gray));
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);

                YAxis yAxis = lineChartView.getAxisLeft();
                yAxis.setStartAtZero(false);
                yAxis.setTextSize(10f);
                yAxis.setTextColor(getResources().getColor(R.color.gray));
                yAxis.setDrawAxisLine(false);
                yAxis.setDrawGridLines(false);
                yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                yAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return CurrencyUtils.format(value);
                    }
                });

                // The Yekan font is applied to both axes only on API 17 and above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    yAxis.setTypeface(typeFace);
                    xAxis.setTypeface(typeFace);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);

                // Converts an x index back to its time label, wrapping by the label count.
                lineChartView.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return xVals.get((int) value % xVals.size());
                    }
                });
                // The single data set is wrapped in a list, as LineData takes a list of
                // ILineDataSet.
                lineChartView.setData(new LineData(dataSets));

                Legend legend = lineChartView.getLegend();
                legend.setEnabled(false);

                // Only the left axis shows labels, placed outside the chart by the setting above.
                YAxis rightAxis = lineChartView.getAxisRight();
                rightAxis.setEnabled(false);
            }

            @Override
            public void onFail(String errorTitle, String error) {

            }
        });
    }


    /**
     * Assigned by the view binder in onCreateView and read by both callbacks, which run only while
     * the fragment is added.
     */
    @BindView(R.id.linechart)
    LineChart lineChartView;
}
