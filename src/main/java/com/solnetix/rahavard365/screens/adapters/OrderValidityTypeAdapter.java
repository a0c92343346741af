package com.solnetix.rahavard365.screens.adapters;

import android.content.Context;

import java.util.List;

/**
 * Spinner rows for an order's validity types, all enabled.
 */
public class OrderValidityTypeAdapter extends IntervalAdapter {

    public OrderValidityTypeAdapter(Context context, List<String> strings) {
        super(strings, context, null);
    }
}
