/*
 * Shows a fixed layout under a toolbar whose custom title view is inflated from actionbar_main.
 * onCreate takes the layout and the title from two overridable methods, and the up arrow closes
 * the screen.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;

/**
 * Drawer "About": a titled screen with one short text.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before the layout is inflated, so whatever it sets on
        // this activity is in place when the views are built.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(layout());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(title());
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * onCreate reads both resources only through these two methods, so a subclass can change the
     * layout and title and keep all of the toolbar setup.
     */
    protected int layout() {
        return R.layout.activity_about;
    }

    protected int title() {
        return R.string.about;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
