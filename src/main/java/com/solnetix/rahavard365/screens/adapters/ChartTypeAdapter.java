package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;

import java.util.List;

/**
 * Spinner rows for the chart's chart types, all enabled.
 */
public class ChartTypeAdapter extends IntervalAdapter {

    public ChartTypeAdapter(List<String> strings, Activity activity) {
        super(strings, activity, null);
    }
}
