package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.R;

/**
 * Drawer "Support": a titled screen with one short text, like About.
 */
public class SupportActivity extends AboutActivity {

    @Override
    protected int layout() {
        return R.layout.activity_support;
    }

    @Override
    protected int title() {
        return R.string.support;
    }
}
