/*
 * Shows the price history of an exchange asset or an index in a CombinedChart, as candles or as a
 * plain or filled line, and refreshes it on a timer. onActivityCreated binds the views, configures
 * the chart and axes, resets the chart settings stored in the app-wide Rahavard365 instance and
 * starts a Timer. Each tick posts onDrawSymbolChart to the UI thread, which rebuilds the spinner
 * adapters and listeners and then selects the spinners from the stored settings. Spinner listeners
 * write the choice back to Rahavard365 and call getCallbackByTypeAndId, whose response is cached
 * in tradesList or valuesList and drawn by drawChart. flagGetData allows one request at a time,
 * and the timer is stopped when the fragment is hidden, paused, stopped or destroyed, and
 * restarted on resume only if pause stopped it.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.chart.AxisTimeFormatter;
import com.solnetix.rahavard365.screens.adapters.AdjustmentTypeAdapter;
import com.solnetix.rahavard365.screens.adapters.ChartTypeAdapter;
import com.solnetix.rahavard365.screens.adapters.IntervalAdapter;
import com.solnetix.rahavard365.screens.adapters.PeriodAdapter;
import com.solnetix.rahavard365.screens.adapters.RealCloseAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.view.MyMarkerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public class CandleStickChartFragment extends Fragment {

    /**
     * These fields are set by the view binder in onActivityCreated and are null after its unbind,
     * so they may only be used after binding.
     */
    @BindView(R.id.candelchart) CombinedChart candleChart;
    @BindView(R.id.spn_interval) Spinner spnInterval;
    @BindView(R.id.spn_period) Spinner spnPeriod;
    @BindView(R.id.spn_type) Spinner spnType;
    @BindView(R.id.spn_chart_type) Spinner spnChartType;
    @BindView(R.id.spn_real_close) Spinner spnRealClose;

    @BindView(R.id.layout_chart_top) RelativeLayout layoutTop;
    @BindView(R.id.layout_chart_bottom) RelativeLayout layoutSettings;
    @BindView(R.id.progressBar_chart) CircularProgressBar progressBar;

    @BindView(R.id.relativeLayout) RelativeLayout relativeLayoutType;
    @BindView(R.id.relativeLayout2) RelativeLayout relativeLayoutTotal;
    @BindView(R.id.relativeLayout3) RelativeLayout relativeLayoutPeriod;

    private MyMarkerView mv;

    private IntervalAdapter adapterInterval;
    private PeriodAdapter adapterPeriod;
    private AdjustmentTypeAdapter adapterType;
    private ChartTypeAdapter adapterChartType;
    private RealCloseAdapter adapterRealClose;

    private List<String> typeStrings;
    private List<String> intervalStrings;
    private List<String> periodStrings;
    private static List<Integer> intervalDisableItems;
    /**
     * Static, so its contents are shared by every instance of this fragment and outlive any single
     * one. The interval listener refills it with the period positions to disable, and
     * PeriodAdapter receives this same list, so notifyDataSetChanged is enough to show the change.
     */
    private static List<Integer> periodDisableItems = new ArrayList<>();
    /**
     * Stays null when the arguments have no "adjustment.types" key, and then onDrawSymbolChart
     * disables no adjustment item.
     */
    private List<String> adjustmentTypes;

    /**
     * Last response from the index request; drawChart redraws from it without a new fetch, for
     * example when only the chart type changes.
     */
    private ValuesList valuesList;
    /**
     * Last response from the trades request, drawn by drawChart for the "exchange.asset" type.
     */
    private TradesList tradesList;
    /**
     * Non-null only while a timer is scheduled; onPause relies on this to decide whether onResume
     * must restart fetching.
     */
    private Timer myTimer;

    /**
     * Set in onAttach; the timer task skips a tick while it is still null.
     */
    private Activity activity;

    /**
     * True while a trades or index request is in flight; both response callbacks clear it, and
     * getCallbackByTypeAndId drops any call made while it is set.
     */
    private boolean flagGetData = false;
    /**
     * Set at pause when the timer was running, so resume starts it again.
     */
    private boolean restartGettingData = false;

    /**
     * Cancels the timer and then clears the field, so a later onPause sees no running timer.
     */
    public void stopGettingData() {
        if (myTimer != null) {
            myTimer.cancel();

        }
        myTimer = null;
    }

    /**
     * Any running timer is cancelled first, so at most one timer from this fragment fires. The
     * first run has delay 0, so data is fetched at once, and later runs repeat at the period
     * returned by getTimerInterval, in milliseconds as scheduleAtFixedRate expects.
     */
    public void startGettingData() {
        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new Timer();
        myTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's own thread, while views may only
                        // be changed on the UI thread, so the redraw is posted through
                        // runOnUiThread.
                        if(activity!=null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDrawSymbolChart();
                            }
                        });

                    }
                },
                0,
                Rahavard365.getInstance().getTimerInterval());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Hiding the fragment stops the timer; showing it starts a new one, whose zero delay refreshes
     * the chart right away.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopGettingData();
        } else {
            startGettingData();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can create them again.
     */
    public CandleStickChartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_detail_candle_chart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must happen before any of the view fields below are used; getView returns the
        // view that onCreateView inflated.
        ButterKnife.bind(this, getView());
        progressBar.setVisibility(View.VISIBLE);

        // getArguments must be non-null here. The value is a comma-separated list; for example
        // "type1,type3" gives the list [type1, type3], and onDrawSymbolChart then disables
        // adjustment positions 2, 4 and 5.
        if (getArguments().containsKey("adjustment.types")) {
            adjustmentTypes = new ArrayList<>(Arrays.asList(getArguments().getString("adjustment.types").split(",")));
        }

        // A position in these lists is also the spinner position, and the string at that position
        // is the code stored as the chart interval or period.
        intervalStrings = Arrays.asList(activity.getResources().getStringArray(R.array.interval));
        periodStrings = Arrays.asList(activity.getResources().getStringArray(R.array.time_period));
        // Six fixed labels; the selected position is the adjustment type, sent to the server as
        // "type" plus the number when it is above zero.
        typeStrings = Arrays.asList("بدون تعدیل", "افزایش سرمایه", "افزایش سرمایه با احتساب آورده",
                "سود نقدی و افزایش سرمایه", "سود نقدی و افزایش سرمایه با احتساب آورده", "عملکردی");

        candleChart.getDescription().setEnabled(false);
        candleChart.setPinchZoom(true);
        candleChart.setLogEnabled(true);
        candleChart.setDrawGridBackground(false);
        candleChart.setDoubleTapToZoomEnabled(true);
        candleChart.setClickable(true);
        candleChart.setDragEnabled(true);
        candleChart.setDrawValueAboveBar(true);
        candleChart.setNoDataTextColor(getResources().getColor(R.color.black));
        candleChart.setNoDataText("اطلاعاتی برای نمایش وجود ندارد");

        mv = new MyMarkerView(activity);
        mv.setChartView(candleChart);
        candleChart.setMarker(mv);
        // The custom typeface is applied only above API level 16; on older devices the chart keeps
        // its default font.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            candleChart.setNoDataTextTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/web_Yekan.otf"));
        }
        candleChart.setDrawingCacheBackgroundColor(getResources().getColor(R.color.black));
        candleChart.getLegend().setEnabled(false);
        XAxis xAxis = candleChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(activity.getResources().getColor(R.color.gray));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10f);
        // The second argument forces exactly this many labels on the x axis.
        xAxis.setLabelCount(getResources().getInteger(R.integer.xaxis_label_count),true);
        YAxis leftAxis = candleChart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(activity.getResources().getColor(R.color.gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setXOffset(0);
        // The formatter widens the left axis offset as labels grow: when the current offset is
        // less than twice the label length, it becomes twice the length. For example, offset 0 and
        // a 6-character label give 0/6 = 0 < 2, so the offset becomes 12; a later 5-character
        // label gives 12/5 = 2.4 and leaves it at 12.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                final String text = CurrencyUtils.format(value);
                if (axis.getXOffset() / (text.length() * 1.0) < 2) {
                    axis.setXOffset((float) (text.length() * 2.0));
                }
                return text;
            }
        });
        candleChart.getAxisRight().setEnabled(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            xAxis.setTypeface(Rahavard365.getInstance().getTypeFace());
            leftAxis.setTypeface(Rahavard365.getInstance().getTypeFace());
        }
        // Clears any earlier highlight and touch tracking before new data arrives.
        candleChart.resetTracking();

        // hide adjustment and real close options unless asset.type is "1"
        if(!"1".equals(getArguments().getString("asset.type"))){
            // For any other asset type the adjustment and real-close controls are hidden. Their
            // settings are forced to 0, so requests carry no adjustment type and ask for
            // "real_close".
            Rahavard365.getInstance().setAssetChartType(0);
            spnType.setVisibility(View.GONE);
            layoutTop.setVisibility(View.GONE);
            Rahavard365.getInstance().setRealClose(0);
            spnRealClose.setVisibility(View.GONE);
        }

        //reset chart settings to defaults
        Rahavard365.getInstance().setRealClose(0);
        // Clearing period and interval makes onDrawSymbolChart fill in the defaults "M" and "D".
        // Settings are reset here because Rahavard365 is shared, so this fragment does not take
        // over the choices left by another one.
        Rahavard365.getInstance().setAssetChartPeriod(null);
        Rahavard365.getInstance().setAssetChartInterval(null);
        Rahavard365.getInstance().setAssetChartType(0);
        Rahavard365.getInstance().setChartType(0);


        // The first tick runs at once and builds the spinners, which in turn start the first
        // fetch.
        startGettingData();
    }
    /**
     * Returns the moment one period before distinationTime, as the Rahavard date string followed
     * directly by the time string, with digits passed through CurrencyUtils.toEnglish. The codes
     * D, W, M, 3M, 6M, Y, 3Y and 5Y step back one day, one week, one month, three months, six
     * months and one, three or five years; for example "3M" with the current time gives the time
     * three months earlier. Any other code, including one with a different case, returns null.
     */
    @Nullable
    private String getStartDateTime(DateTime distinationTime, String type) {
        String dateTime = null;
        if (type.equals("D")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusDays(1)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusDays(1)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("W")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusWeeks(1)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusWeeks(1)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("M")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusMonths(1)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusMonths(1)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("3M")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusMonths(3)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusMonths(3)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("6M")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusMonths(6)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusMonths(6)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("Y")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusYears(1)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusYears(1)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("3Y")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusYears(3)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusYears(3)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        } else if (type.equals("5Y")) {
            dateTime = ConvertDate.valueOf(distinationTime.minusYears(5)).toRahavardDateFormat() + ConvertDate.valueOf(distinationTime.minusYears(5)).toRahavardTimeFormat();
            dateTime = CurrencyUtils.toEnglish(dateTime);
        }
        return dateTime;

    }

    /**
     * drawChart calls this only when the list is non-empty, which the first get below requires.
     * The first and last trades are duplicated at both ends before the entries are built, so n
     * trades give n + 2 entries at x = 0..n+1. After setData the two padding entries are removed
     * again, leaving the real candles at x = 1..n. xVals keeps all n + 2 labels, so the label at
     * index x belongs to the candle at x; for example 3 trades give candles at 1, 2 and 3 with
     * labels taken from positions 1 to 3.
     */
    private void drawTradesWithCandle(TradesList tradesList) {
        candleChart.setMarker(mv);

        List<TradeD> data = new ArrayList<>();
        data.addAll(tradesList.getData());
        data.add(data.get(data.size() - 1));
        data.add(0, data.get(0));

        if (data.size() > 0) {
            ArrayList<CandleEntry> yVals = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TradeD point = data.get(i);
                float high = point.getHigh_price().floatValue();
                float low = point.getLow_price().floatValue();
                float open = point.getOpen_price().floatValue();
                float close = 0;
                // A setting of 0 prefers the real close price and falls back to the close price; 1
                // prefers the close price and falls back to the real close. Any other value leaves
                // the close at 0.
                if (Rahavard365.getInstance().getRealClose() == 0) {
                    close = point.getReal_close_price() != null ? (float) point.getReal_close_price().doubleValue() : point.getClose_price().floatValue();
                } else if (Rahavard365.getInstance().getRealClose() == 1) {
                    close = point.getClose_price() != null ? (float) point.getClose_price().doubleValue() : point.getReal_close_price().floatValue();
                }
                CandleEntry candleEntry = new CandleEntry(i, high, low, open, close);
                // The candle carries its date string as extra data, alongside the same string in
                // xVals.
                candleEntry.setData(point.getDate_time());
                yVals.add(candleEntry);
                xVals.add(point.getDate_time());
            }

            CandleDataSet set1 = new CandleDataSet(yVals, "");
            set1.setDrawHighlightIndicators(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setShadowColor(Color.DKGRAY);
            set1.setShadowWidth(0.7f);
            // A candle whose open equals its close uses the same green as a rising candle.
            set1.setNeutralColor(activity.getResources().getColor(R.color.green));
            set1.setDecreasingColor(activity.getResources().getColor(R.color.red));
            set1.setDecreasingPaintStyle(Paint.Style.FILL);
            set1.setIncreasingColor(activity.getResources().getColor(R.color.green));
            set1.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
            // The axis formatter and the marker get the same interval and period, so axis labels
            // and the marker agree on how dates are formatted.
            AxisTimeFormatter formatter = new AxisTimeFormatter(Rahavard365.getInstance().getAssetChartInterval(), Rahavard365.getInstance().getAssetChartPeriod(), xVals);
            mv.setInterval(Rahavard365.getInstance().getAssetChartInterval());
            mv.setPeriod(Rahavard365.getInstance().getAssetChartPeriod());
            candleChart.getXAxis().setValueFormatter(formatter);
            CandleData candleData = new CandleData(set1);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(candleData);
            candleChart.setData(combinedData);
            // Removal happens after setData, so only the padding candles added above disappear.
            set1.removeFirst();
            set1.removeLast();
            candleChart.invalidate();
        }
    }

    /**
     * Works like drawTradesWithCandle, with the same end padding and the same removal after
     * setData, but reads index values and has no real-close choice. It needs a non-empty list,
     * which drawChart ensures before calling it.
     */
    private void drawValuesWithCandle(ValuesList valuesList) {
        candleChart.setMarker(mv);
        ArrayList<CandleEntry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        List<ValueD> data = new ArrayList<>();
        data.addAll(valuesList.getData());
        data.add(data.get(data.size() - 1));
        data.add(0, data.get(0));
        for (int i = 0; i < data.size(); i++) {
            ValueD point = data.get(i);
            float high = point.getHigh_value().floatValue();
            float low = point.getLow_value().floatValue();
            float open = point.getOpen_value().floatValue();
            float close = point.getClose_value().floatValue();
            CandleEntry candleEntry = new CandleEntry(i, high, low, open, close);
            candleEntry.setData(point.getDate_time());
            yVals.add(candleEntry);
            xVals.add(point.getDate_time());
        }
        CandleDataSet set1 = new CandleDataSet(yVals, "");
        set1.setDrawHighlightIndicators(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);
        set1.setShadowColor(Color.DKGRAY);
        set1.setShadowWidth(0.7f);
        set1.setNeutralColor(activity.getResources().getColor(R.color.green));
        set1.setDecreasingColor(activity.getResources().getColor(R.color.red));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(activity.getResources().getColor(R.color.green));
        set1.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        AxisTimeFormatter formatter = new AxisTimeFormatter(Rahavard365.getInstance().getAssetChartInterval(), Rahavard365.getInstance().getAssetChartPeriod(), xVals);
        mv.setInterval(Rahavard365.getInstance().getAssetChartInterval());
        mv.setPeriod(Rahavard365.getInstance().getAssetChartPeriod());
        candleChart.getXAxis().setValueFormatter(formatter);
        CandleData candleData = new CandleData(set1);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(candleData);
        candleChart.setData(combinedData);
        set1.removeFirst();
        set1.removeLast();
        candleChart.invalidate();
    }

    /**
     * Unlike the candle version there is no padding, so each trade sits at x equal to its
     * position. Each entry carries a map of close, low, high, open and date as strings, with the
     * close chosen by the same real-close rule as the candles. fill is true only for chart type 2.
     */
    private void drawTradesWithLine(TradesList tradesList, boolean fill) {
        candleChart.setMarker(mv);
        List<TradeD> data = tradesList.getData();
        if (data.size() > 0) {
            ArrayList<Entry> yVals = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TradeD point = data.get(i);
                float close = 0;
                if (Rahavard365.getInstance().getRealClose() == 0) {
                    close = point.getReal_close_price() != null ? (float) point.getReal_close_price().doubleValue() : point.getClose_price().floatValue();
                } else if (Rahavard365.getInstance().getRealClose() == 1) {
                    close = point.getClose_price() != null ? (float) point.getClose_price().doubleValue() : point.getReal_close_price().floatValue();
                }
                Map<String, String> map = new HashMap<>();
                map.put("close", "" + close);
                map.put("low", "" + point.getLow_price().floatValue());
                map.put("high", "" + point.getHigh_price().floatValue());
                map.put("open", "" + point.getOpen_price().floatValue());
                map.put("date", "" + point.getDate_time());
                Entry entry = new Entry(i, close);
                entry.setData(map);
                yVals.add(entry);
                xVals.add(point.getDate_time());
            }
            LineDataSet set1 = new LineDataSet(yVals, "");
            set1.setDrawHighlightIndicators(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawFilled(fill);
            // Alpha 255 makes the area under the line fully opaque.
            set1.setFillAlpha(255);
            set1.setFillColor(getResources().getColor(R.color.accentColor));
            set1.setLineWidth(2f);
            set1.setCircleRadius(1f);
            set1.setColor(getResources().getColor(R.color.secondaryColor));
            set1.setCircleColor(getResources().getColor(R.color.secondaryColor));

            candleChart.getXAxis().setValueFormatter(new AxisTimeFormatter(Rahavard365.getInstance().getAssetChartInterval(), Rahavard365.getInstance().getAssetChartPeriod(),
                    xVals));
            LineData lineData = new LineData(set1);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);
            candleChart.setData(combinedData);
            candleChart.invalidate();
        }
    }

    /**
     * Line form of the index values, with the same per-entry map as the trades line but fixed blue
     * colours. It has no empty check of its own; drawChart calls it only for a non-empty list.
     */
    private void drawValuesWithLine(ValuesList valuesList, boolean fill) {
        candleChart.setMarker(mv);
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        List<ValueD> data = valuesList.getData();
        for (int i = 0; i < data.size(); i++) {
            ValueD point = data.get(i);
            float close = point.getClose_value().floatValue();
            Map<String, String> map = new HashMap<>();
            map.put("close", "" + close);
            map.put("low", "" + point.getLow_value().floatValue());
            map.put("high", "" + point.getHigh_value().floatValue());
            map.put("open", "" + point.getOpen_value().floatValue());
            map.put("date", "" + point.getDate_time());
            Entry entry = new Entry(i, close);
            entry.setData(map);
            yVals.add(entry);
            xVals.add(point.getDate_time());
        }
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setDrawHighlightIndicators(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);
        set1.setDrawFilled(fill);
        set1.setFillColor(Color.rgb(60, 120, 216));
        set1.setLineWidth(2f);
        set1.setCircleRadius(1f);
        set1.setColor(Color.rgb(60, 120, 216));
        set1.setCircleColor(Color.rgb(60, 120, 216));

        candleChart.getXAxis().setValueFormatter(new AxisTimeFormatter(Rahavard365.getInstance().getAssetChartInterval(), Rahavard365.getInstance().getAssetChartPeriod(),
                xVals));
        LineData lineData = new LineData(set1);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);
        candleChart.setData(combinedData);
        candleChart.invalidate();
    }


    /**
     * chartType 0 draws candles, 2 draws a filled line, and any other value draws an unfilled
     * line. type "exchange.asset" uses tradesList and "exchange.index" uses valuesList; for any
     * other type the chart is only cleared. A null list returns before the progress bar is hidden,
     * while an empty list leaves the chart cleared so that its no-data text shows.
     */
    public void drawChart(int chartType, String type) {
        candleChart.clear();
        candleChart.invalidate();

        if (type.equals("exchange.asset")) {
            if (tradesList == null)
                return;
            if (tradesList.getData().size() > 0) {
                if (chartType == 0) {
                    drawTradesWithCandle(tradesList);
                } else {
                    drawTradesWithLine(tradesList, chartType == 2);
                }
            } else {
                candleChart.clear();
                candleChart.invalidate();
            }
            progressBar.setVisibility(View.GONE);
        } else if (type.equals("exchange.index")) {
            if (valuesList == null)
                return;
            if (valuesList.getData().size() > 0) {
                if (chartType == 0) {
                    drawValuesWithCandle(valuesList);
                } else {
                    drawValuesWithLine(valuesList, chartType == 2);
                }
            } else {
                candleChart.clear();
                candleChart.invalidate();
            }
            progressBar.setVisibility(View.GONE);
        }
    }



    /**
     * Calls made while a request is in flight are dropped, so a spinner change during a fetch does
     * not lead to its own request. An adjustmentType of 0 sends no adjustment and, for example, 3
     * sends "type3"; a realClose of 0 asks for "real_close" and any other value asks for "close".
     * On success the list is cached and drawn before the flag is cleared; on failure the flag is
     * cleared, the progress bar is hidden and an error message is shown.
     */
    private void getCallbackByTypeAndId(final int chartType, final String type, String id, String interval, String startDateTime, String endDateTime, int adjustmentType ,int realClose) {
        if (flagGetData)
            return;
        flagGetData = true;
        if (type.equals("exchange.asset")) {
            String orderBy = null;
            String adjType = adjustmentType > 0 ? ("type" + adjustmentType) : null;
            Rahavard365.getInstance().dataSDK.exchangeService.getTrades(id, interval, startDateTime, endDateTime, adjType, (realClose == 0 ? "real_close" : "close"), null, orderBy, 0, new ExchangeService.TradeResponseHandler() {
                @Override
                public void onComplete(TradesList list) {
                    CandleStickChartFragment.this.tradesList = list;
                    drawChart(chartType, type);
                    flagGetData = false;
                }

                @Override
                public void onFail(String restExceptionType, String message) {
                    flagGetData = false;
                    progressBar.setVisibility(View.GONE);
                    ErrHandler.showMessage(activity, restExceptionType);
                }
            });
        } else if (type.equals("exchange.index")) {
            // The index request takes no adjustment or real-close setting.
            Rahavard365.getInstance().dataSDK.exchangeService.getIndexValues(id, interval, startDateTime, endDateTime, null, null, 0, new ExchangeService.ValueResponseHandler() {
                @Override
                public void onComplete(ValuesList list) {
                    CandleStickChartFragment.this.valuesList = list;
                    drawChart(chartType, type);
                    flagGetData = false;
                }

                @Override
                public void onFail(String restExceptionType, String message) {
                    flagGetData = false;
                    progressBar.setVisibility(View.GONE);
                    ErrHandler.showMessage(activity, restExceptionType);
                }
            });
        }
    }


    /**
     * Runs on every timer tick. The interval, period and type adapters are rebuilt each time,
     * while the chart-type and real-close adapters are created only once and then kept. now is
     * captured once per call and serves as the end time and as the base of the start time for
     * every listener created here.
     */
    private void onDrawSymbolChart() {
        progressBar.setVisibility(View.VISIBLE);
        final DateTime now = new DateTime();
        final String id = getArguments().getString("id");
        adapterInterval = new IntervalAdapter(intervalStrings, activity, intervalDisableItems);
        adapterPeriod = new PeriodAdapter(periodStrings, activity, periodDisableItems);
        List<Integer> disableItems = null;
        // Adjustment positions 1 to 5 whose "type" code is missing from adjustmentTypes are
        // disabled; position 0 is never disabled. When adjustmentTypes is null, no list is passed.
        if (adjustmentTypes != null) {
            disableItems = new ArrayList<>();
            for (int i = 1; i < 6; i++) {
                if (!adjustmentTypes.contains("type" + i))
                    disableItems.add(i);
            }
        }
        // The adapter reports a click that this code answers by opening WatchListLimitDialog with
        // the "fromAdjustment" extra set.
        adapterType = new AdjustmentTypeAdapter(typeStrings, activity, disableItems, new AdjustmentTypeAdapter.OnClick() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,WatchListLimitDialog.class);
                intent.putExtra("fromAdjustment",true);
                startActivity(intent);
            }
        });
        spnInterval.setAdapter(adapterInterval);
        spnPeriod.setAdapter(adapterPeriod);
        spnType.setAdapter(adapterType);
        if(adapterChartType==null){
              adapterChartType = new ChartTypeAdapter(Arrays.asList(getResources().getStringArray(R.array.chart_type)), activity);
              spnChartType.setAdapter(adapterChartType);
        }
        if(adapterRealClose==null){
            adapterRealClose = new RealCloseAdapter(Arrays.asList(getResources().getStringArray(R.array.real_close_type)),activity);
            spnRealClose.setAdapter(adapterRealClose);
        }
        spnRealClose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Callbacks that arrive without an item view are ignored.
                if (view == null)
                    return;
                Rahavard365.getInstance().setRealClose(i);
                // A fetch needs the interval and period codes to be set and the adjustment type
                // not to be -1.
                if (Rahavard365.getInstance().getAssetChartType() != -1 &&
                        Rahavard365.getInstance().getAssetChartInterval() != null &&
                        Rahavard365.getInstance().getAssetChartPeriod() != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    String startDateTime = getStartDateTime(now, Rahavard365.getInstance().getAssetChartPeriod());
                    // "1H" becomes "60" and "2H" becomes "120"; other codes pass through unchanged
                    // and are then lowercased, so "D" is sent as "d". The end time is now,
                    // formatted the same way as the start time.
                    String interval = Rahavard365.getInstance().getAssetChartInterval().equals("1H") ? "60" : Rahavard365.getInstance().getAssetChartInterval();
                    interval = Rahavard365.getInstance().getAssetChartInterval().equals("2H") ? "120" : interval;
                    getCallbackByTypeAndId(Rahavard365.getInstance().getChartType(), getArguments().getString("type"), id, interval.toLowerCase(),
                            startDateTime, CurrencyUtils.toEnglish(ConvertDate.valueOf(now).toRahavardDateFormat() + ConvertDate.valueOf(now).toRahavardTimeFormat()),
                            Rahavard365.getInstance().getAssetChartType(),Rahavard365.getInstance().getRealClose());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view == null)
                    return;

                Rahavard365.getInstance().setAssetChartInterval(intervalStrings.get(i));
                if (Rahavard365.getInstance().getAssetChartType() != -1 &&
                        Rahavard365.getInstance().getAssetChartPeriod() != null &&
                        Rahavard365.getInstance().getChartType() != -1) {

                    progressBar.setVisibility(View.VISIBLE);
                    // Interval positions 0 to 7 allow only period positions 0 to 2, so positions 3
                    // and up are disabled. If the selected period is past 2 it is moved to 0 and
                    // this call returns, leaving the fetch to the period listener that the new
                    // selection triggers.
                    if (i <= 7) {
                        if (periodDisableItems == null)
                            periodDisableItems = new ArrayList<>();
                        periodDisableItems.clear();
                        for (int j = 3; j < adapterPeriod.getCount(); j++) {
                            periodDisableItems.add(j);
                        }
                        adapterPeriod.notifyDataSetChanged();
                        if (spnPeriod.getSelectedItemPosition() > 2) {
                            spnPeriod.setSelection(0);
                            return;
                        }

                    } else {
                        if (periodDisableItems == null)
                            periodDisableItems = new ArrayList<>();
                        periodDisableItems.clear();
                        for (int j = 0; j < i - adapterPeriod.getCount() + 1; j++) {
                            periodDisableItems.add(j);
                        }
                        adapterPeriod.notifyDataSetChanged();
                        if (spnPeriod.getSelectedItemPosition() < i - adapterPeriod.getCount() + 2) {
                            spnPeriod.setSelection(i - adapterPeriod.getCount() + 2);
                            return;
                        }
                    }


                    String startDateTime = getStartDateTime(now, Rahavard365.getInstance().getAssetChartPeriod());
                    String interval = Rahavard365.getInstance().getAssetChartInterval().equals("1H") ? "60" : Rahavard365.getInstance().getAssetChartInterval();
                    interval = Rahavard365.getInstance().getAssetChartInterval().equals("2H") ? "120" : interval;
                    getCallbackByTypeAndId(Rahavard365.getInstance().getChartType(), getArguments().getString("type"), id, interval.toLowerCase(),
                            startDateTime, CurrencyUtils.toEnglish(ConvertDate.valueOf(now).toRahavardDateFormat() + ConvertDate.valueOf(now).toRahavardTimeFormat()),
                            Rahavard365.getInstance().getAssetChartType(),Rahavard365.getInstance().getRealClose());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view == null)
                    return;
                // The spinner position is stored as the adjustment type, which
                // getCallbackByTypeAndId turns into "type" plus the number.
                Rahavard365.getInstance().setAssetChartType(i);
                if (Rahavard365.getInstance().getAssetChartInterval() != null
                        && Rahavard365.getInstance().getAssetChartPeriod() != null &&
                        Rahavard365.getInstance().getChartType() != -1) {
                    progressBar.setVisibility(View.VISIBLE);
                    String startDateTime = getStartDateTime(now, Rahavard365.getInstance().getAssetChartPeriod());
                    String interval = Rahavard365.getInstance().getAssetChartInterval().equals("1H") ? "60" : Rahavard365.getInstance().getAssetChartInterval();
                    interval = Rahavard365.getInstance().getAssetChartInterval().equals("2H") ? "120" : interval;
                    getCallbackByTypeAndId(Rahavard365.getInstance().getChartType(), getArguments().getString("type"), id, interval.toLowerCase(),
                            startDateTime, CurrencyUtils.toEnglish(ConvertDate.valueOf(now).toRahavardDateFormat() + ConvertDate.valueOf(now).toRahavardTimeFormat()),
                            Rahavard365.getInstance().getAssetChartType(),Rahavard365.getInstance().getRealClose());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view == null)
                    return;
                // Stores the period code at this position, which getStartDateTime turns into the
                // start of the range.
                Rahavard365.getInstance().setAssetChartPeriod(periodStrings.get(i));
                if (Rahavard365.getInstance().getAssetChartType() != -1
                        && Rahavard365.getInstance().getAssetChartInterval() != null &&
                        Rahavard365.getInstance().getChartType() != -1) {
                    progressBar.setVisibility(View.VISIBLE);
                    String startDateTime = getStartDateTime(now, Rahavard365.getInstance().getAssetChartPeriod());
                    String interval = Rahavard365.getInstance().getAssetChartInterval().equals("1H") ? "60" : Rahavard365.getInstance().getAssetChartInterval();
                    interval = Rahavard365.getInstance().getAssetChartInterval().equals("2H") ? "120" : interval;
                    getCallbackByTypeAndId(Rahavard365.getInstance().getChartType(), getArguments().getString("type"), id, interval.toLowerCase(),
                            startDateTime, CurrencyUtils.toEnglish(ConvertDate.valueOf(now).toRahavardDateFormat() + ConvertDate.valueOf(now).toRahavardTimeFormat()),
                            Rahavard365.getInstance().getAssetChartType(),Rahavard365.getInstance().getRealClose());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Changing the chart type redraws from the cached lists without a new request. fitScreen
        // resets any zoom before drawing, and the progress bar is hidden right after because there
        // is nothing to wait for.
        spnChartType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view == null)
                    return;
                Rahavard365.getInstance().setChartType(i);
                if (Rahavard365.getInstance().getAssetChartType() != -1
                        && Rahavard365.getInstance().getAssetChartInterval() != null &&
                        Rahavard365.getInstance().getAssetChartPeriod() != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    candleChart.fitScreen();
                    drawChart(i, getArguments().getString("type"));
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Fill in default settings and select type, period and interval spinners from them
        if(spnRealClose.getVisibility() == View.VISIBLE && Rahavard365.getInstance().getRealClose() == -1){
            Rahavard365.getInstance().setRealClose(0);
        }
        // The defaults are month and day, the same codes that getStartDateTime and the interval
        // conversion expect.
        if(Rahavard365.getInstance().getAssetChartPeriod()==null){
            Rahavard365.getInstance().setAssetChartPeriod("M");
        }
        if(Rahavard365.getInstance().getAssetChartInterval()==null){
            Rahavard365.getInstance().setAssetChartInterval("D");
        }
        if(spnType.getVisibility()==View.VISIBLE && Rahavard365.getInstance().getAssetChartType()==-1){
            Rahavard365.getInstance().setAssetChartType(0);
        }
        if(spnType.getVisibility()==View.VISIBLE){
            int type = Rahavard365.getInstance().getAssetChartType();
            // The adjustment type is used directly as a spinner position, matching how the type
            // listener stores it.
            spnType.setSelection(type);
        }
        if(Rahavard365.getInstance().getChartType()==-1){
            Rahavard365.getInstance().setChartType(0);
        }
        // Period is selected before interval, and each setSelection can trigger its listener. With
        // every setting filled, both listeners pass their checks and fetch, and flagGetData drops
        // whichever request comes while the first one is still in flight.
        int indexPeriod = periodStrings.lastIndexOf(Rahavard365.getInstance().getAssetChartPeriod());
        spnPeriod.setSelection(indexPeriod);
        int intervalIndex = intervalStrings.lastIndexOf(Rahavard365.getInstance().getAssetChartInterval());
        spnInterval.setSelection(intervalIndex);
    }



    /**
     * Pause, stop and destroy all stop the timer. Stopping an already stopped timer only assigns
     * null again. Resume starts again a timer that pause stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Recorded before stopGettingData, because stopping sets myTimer to null.
        restartGettingData = myTimer != null;
        stopGettingData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared so that a later resume restarts the timer only if the pause before
        // it stopped a running one.
        if (restartGettingData) {
            restartGettingData = false;
            startGettingData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer's task holds a reference to this fragment through onDrawSymbolChart, so it is
        // cancelled here too.
        stopGettingData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop comes after onPause, so the timer is usually already null here, and the restart
        // flag recorded at pause is left unchanged.
        stopGettingData();
    }
}
