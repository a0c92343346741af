/*
 * Fills a chart marker with the open, high, low and close values and the date of the highlighted
 * entry. The constructor inflates my_marker_view and caches its five labels. refreshContent then
 * reads either a CandleEntry or a plain Entry whose data is a string map, formats the prices with
 * CurrencyUtils and asks getDate for the label text. setInterval and setPeriod must be called
 * before the first refresh, because getDate reads both strings.
 */
package com.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.rahavard365.R;

import java.util.HashMap;

public class MyMarkerView extends MarkerView {


    private TextView lblClose;
    private TextView lblHigh;
    private TextView lblOpen;
    private TextView lblLow;
    private TextView lblDate;
    private String interval;
    private String period;

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public MyMarkerView(Context context) {
        super(context, R.layout.my_marker_view);
        lblClose = (TextView) findViewById(R.id.lbl_close);
        lblHigh = (TextView) findViewById(R.id.lbl_max);
        lblOpen = (TextView) findViewById(R.id.lbl_open);
        lblLow = (TextView) findViewById(R.id.lbl_min);
        lblDate = (TextView) findViewById(R.id.lbl_date);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {
            // For candle entries the prices come from the entry itself, and the date string is the
            // toString of its attached data.
            CandleEntry candleentry = (CandleEntry) e;
            lblLow.setText(CurrencyUtils.format(candleentry.getLow()));
            lblHigh.setText(CurrencyUtils.format(candleentry.getHigh()));
            lblOpen.setText(CurrencyUtils.format(candleentry.getOpen()));
            lblClose.setText(CurrencyUtils.format(candleentry.getClose()));
            lblDate.setText(getDate(e.getData().toString()));
        } else {
            // Other entries must carry a map with low, high, open, close and date keys whose price
            // values parse as floats.
            HashMap<String, String> data = (HashMap<String, String>) e.getData();
            lblLow.setText(CurrencyUtils.format(Float.parseFloat(data.get("low"))));
            lblHigh.setText(CurrencyUtils.format(Float.parseFloat(data.get("high"))));
            lblOpen.setText(CurrencyUtils.format(Float.parseFloat(data.get("open"))));
            lblClose.setText(CurrencyUtils.format(Float.parseFloat(data.get("close"))));
            lblDate.setText(getDate(data.get("date")));
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Picks the date format from interval first, then period, both compared lower-cased. An
     * interval containing m, y, w or d yields only the DateWithout13 form; otherwise a period of
     * exactly d yields only the Time form, and any other period joins DateWithout13 and Time with
     * a space. For example interval "1h" with period "d" gives just the time, and with period "1w"
     * gives the date, a space, then the time.
     */
    private String getDate(String date) {
        if (interval.toLowerCase().contains("m") ||
                interval.toLowerCase().contains("y") ||
                interval.toLowerCase().contains("w"))
            return CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13));
        if (interval.toLowerCase().contains("d")) {
            if (period.toLowerCase().equals("6m") ||
                    period.toLowerCase().contains("y")) {
                return CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13));
            }
            return CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13));
        } else {
            if (period.toLowerCase().equals("d")) {
                return CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.Time));
            }
            return CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13)) + " " + CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.Time));
        }
    }

}
