/*
 * Shows the change notes of the cached releases in a list under a custom action bar. onCreate sets
 * the language and the action bar, then gives the cached release list, sorted in place, to
 * ChangeListAdapter. With no cached list, no adapter is set and the empty label shows instead.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.ChangeListAdapter;
import com.solnetix.sdk.rahavard365_sdk.models.Release;

import java.util.List;

/**
 * Drawer "Change list": the change notes of every cached release, newest first.
 */
public class ReleasesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it comes before any view is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releases);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setDisplayOptions with a single flag clears the other display options, which is why
        // home-as-up is turned on again below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(R.string.change_list);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView lvReleases = (ListView) findViewById(R.id.lv_releases);
        // ListView shows this label whenever its adapter is null or empty, which covers the case
        // where no cached list exists.
        lvReleases.setEmptyView(findViewById(R.id.lbl_releases_empty));
        List<Release> releases = Rahavard365.getInstance().getAndroid();
        if (releases != null) {
            // getLastestRelease sorts the cached list by version, oldest first; the adapter shows
            // it from the end, so the newest release comes first.
            Rahavard365.getInstance().getLastestRelease(releases);
            lvReleases.setAdapter(new ChangeListAdapter(this, releases));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
