/*
 * Shows one market index as a small static line chart beside its title, time and close values, all
 * taken from a ChartObject passed in the arguments under "chartObject". onCreateView inflates the
 * layout, binds the views and styles the chart and axes. When the argument is present, onDrawChart
 * fills the labels and turns the tick items into entries, and getData builds the coloured data
 * set. The unbinder made in onCreateView is released in onDestroyView, and tapping the chart opens
 * IndexActivity for the index's id.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.HomeFragmentBackgroundThread;
import com.solnetix.rahavard365.screens.activitys.IndexActivity;
import com.solnetix.rahavard365.utils.CurrencyUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexChartFragment extends Fragment {
    /**
     * Saved in onAttach; onChartClick needs it to build the intent and to set the transition
     * animation.
     */
    private Activity activity;
    /**
     * Stays null when the arguments lack "chartObject"; in that case nothing is drawn and clicks
     * are ignored.
     */
    private HomeFragmentBackgroundThread.ChartObject chartObject;
    /**
     * Kept so onDestroyView can release the bindings; it is nulled there so a second destroy does
     * not unbind again and throw.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        // The fragment must be created with an arguments bundle, because getArguments is read
        // without a null check.
        chartObject = (HomeFragmentBackgroundThread.ChartObject) getArguments().getSerializable("chartObject");
        // Binding must come before the lineChartView calls below, since the view fields are null
        // until then.
        unbinder = ButterKnife.bind(this, view);

        lineChartView.setLogEnabled(true);
        lineChartView.setDrawGridBackground(false);
        // Touch, drag and pinch are all off, so the chart only displays values.
        lineChartView.setTouchEnabled(false);
        lineChartView.setDragEnabled(false);
        lineChartView.setPinchZoom(false);
        lineChartView.setBackgroundColor(getResources().getColor(R.color.chart_bg));
        Description description = new Description();
        // An empty description and empty no-data text keep the chart area blank of library text.
        description.setText("");
        lineChartView.setDescription(description);
        lineChartView.setNoDataText("");

        XAxis xAxis = lineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.gray));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        YAxis yAxis = lineChartView.getAxisLeft();
        // Without a forced zero, the axis range fits the data; for example, values between 1000
        // and 1100 fill the height instead of sitting in the top tenth.
        yAxis.setStartAtZero(false);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(getResources().getColor(R.color.gray));
        yAxis.setDrawAxisLine(false);
        yAxis.setXOffset(13f);
        yAxis.setDrawGridLines(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return CurrencyUtils.format(value);
            }
        });

        // The app typeface is set only on API 17 and above; older devices keep the default font.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            yAxis.setTypeface(Rahavard365.getInstance().getTypeFace());
            xAxis.setTypeface(Rahavard365.getInstance().getTypeFace());
        }

        if (chartObject != null) {
            onDrawChart();
        }

        return view;
    }

    /**
     * Requires a non-null chartObject and bound views, which onCreateView checks and provides
     * before calling it.
     */
    private void onDrawChart() {

        ArrayList<Entry> yVals = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();

        lblIndexTitle.setText(chartObject.getIndexTitle());
        lblHeaderTime.setText(chartObject.getHeaderTime());
        lblCloseValue.setText(chartObject.getCloseValue());
        lblCloseValueChange.setText(chartObject.getCloseValueChange());
        lblCloseValueChangePercent.setText(chartObject.getCloseValueChangePercent());

        List<HomeFragmentBackgroundThread.DualString> tickItems = chartObject.getTickItems();
        // A null tick list counts as empty, so the labels are still filled and the chart gets no
        // entries.
        int count = tickItems != null ? tickItems.size() : 0;

        for (int i = 0; i < count; i++) {
            xVals.add(tickItems.get(i).getFirst());
            // Each x is the tick's list index and each y is its second string, which must parse as
            // a float or a NumberFormatException escapes onCreateView.
            yVals.add(new Entry(i, Float.parseFloat(tickItems.get(i).getSecond())));
        }

        // Maps an axis position back to its tick label. With 5 labels, 3.0 gives index 3, and the
        // modulo wraps 6.0 to index 1.
        lineChartView.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xVals.get((int) value % xVals.size());
            }
        });

        Legend legend = lineChartView.getLegend();
        legend.setEnabled(false);

        YAxis rightAxis = lineChartView.getAxisRight();
        rightAxis.setEnabled(false);

        // The data is set last, after the formatter and axes are configured.
        lineChartView.setData(getData(yVals));

    }

    /**
     * Besides building the single data set, this colours the two change labels with the chart
     * colour so they match the line.
     */
    private LineData getData(ArrayList<Entry> yVals) {
        LineDataSet set = new LineDataSet(yVals, "");
        set.setLineWidth(2f);
        set.setCircleSize(1f);
        set.setColor(chartObject.getChartColor());
        set.setCircleColor(chartObject.getChartColor());
        set.setCircleColorHole(chartObject.getChartColor());

        lblCloseValueChange.setTextColor(chartObject.getChartColor());
        lblCloseValueChangePercent.setTextColor(chartObject.getChartColor());

        // No value text is drawn at the points; the close value labels carry the numbers.
        set.setDrawValues(false);

        return new LineData(set);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unbinding clears the view fields so a fragment kept on the back stack holds no references to
     * its destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Does nothing without a chartObject; otherwise it opens IndexActivity with type
     * "exchange.index" and the chart's id.
     */
    @OnClick(R.id.onChartClick)
    public void onChartClick(View view) {
        if (chartObject == null) {
            return;
        }

        Intent intent = new Intent(activity, IndexActivity.class);
        intent.putExtra("type", "exchange.index");
        intent.putExtra("id", chartObject.getChartId());
        startActivity(intent);
        // The slide animation takes effect only when set straight after startActivity.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Assigned by the view binder in onCreateView and nulled on unbind, so these fields are valid
     * only while the view exists.
     */
    @BindView(R.id.linechart)
    LineChart lineChartView;

    @BindView(R.id.lbl_index_title)
    TextView lblIndexTitle;

    @BindView(R.id.lbl_close_value)
    TextView lblCloseValue;

    @BindView(R.id.lbl_close_value_change)
    TextView lblCloseValueChange;

    @BindView(R.id.lbl_close_value_change_percent)
    TextView lblCloseValueChangePercent;

    @BindView(R.id.lbl_header_title)
    TextView lblHeaderTitle;

    @BindView(R.id.lbl_header_time)
    TextView lblHeaderTime;
}
