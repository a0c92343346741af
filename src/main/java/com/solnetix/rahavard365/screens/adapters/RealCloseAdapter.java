package com.solnetix.rahavard365.screens.adapters;

import android.app.Activity;

import java.util.List;

/**
 * Spinner rows for the chart's price types (close or real close), all enabled.
 */
public class RealCloseAdapter extends IntervalAdapter {

    public RealCloseAdapter(List<String> strings, Activity activity) {
        super(strings, activity, null);
    }
}
