/*
 * Shows what the newest app release brings and offers to download it. onCreate builds a custom
 * action bar. If the release list is available, it gathers the change notes of every release newer
 * than the installed one and shows the latest release's date and version; otherwise it hides the
 * download button. Pressing download opens DownloadDialog as a separate activity.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zafarkhaja.semver.Version;
import com.hollowsoft.library.fontdroid.Button;
import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.dialogs.DownloadDialog;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.Release;

public class NewVersionActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.btn_download)                Button download;
    @BindView(R.id.toolbar)                     Toolbar toolbar;
    @BindView(R.id.textView_description)        TextView Description;
    @BindView(R.id.textView_newVersion)         TextView newVersion;
    @BindView(R.id.textView_release_date)       TextView releaseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // setDisplayOptions clears the other flags, so the up arrow is enabled again below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.actionbar_main, null);
        android.widget.TextView title = (android.widget.TextView) v.findViewById(R.id.lbl_title);
        title.setText(R.string.update);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Rahavard365.getInstance().getAndroid() != null) {
            Release latestRelease = Rahavard365.getInstance().getLastestRelease(Rahavard365.getInstance().getAndroid());
            String changeNotes = "";
            // Collect the change notes of every release newer than the installed one
            for (int i = Rahavard365.getInstance().getAndroid().size() - 1; i >= 0; i--) {
                Release release = Rahavard365.getInstance().getAndroid().get(i);
                // Version.valueOf throws on a string that is not a semantic version, so every
                // listed release needs a parseable version.
                Version releaseVersion = Version.valueOf(release.getVersion());
                // Versions are compared only when the installed release is found and has a
                // version; otherwise no notes are collected.
                if (Rahavard365.getInstance().getCurrentRelease(this, Rahavard365.getInstance().getAndroid()) != null &&
                        Rahavard365.getInstance().getCurrentRelease(this, Rahavard365.getInstance().getAndroid()).getVersion() != null) {
                    Version installedVersion = Version.valueOf(Rahavard365.getInstance().getCurrentRelease(this, Rahavard365.getInstance().getAndroid()).getVersion());
                    if (installedVersion.lessThan(releaseVersion))
                        for (Release.Change c : release.getChanges())
                            changeNotes += "\u2022 " + c.getDescription().getFarsi() + "\n";
                }
            }
            // trim drops the final newline left by the last bullet.
            Description.setText(changeNotes.trim());
            // The date and version come from the single latest release, not from the loop above.
            releaseDate.setText(DateFormat.toPersainDate(latestRelease.getReleaseDate()).get(DateType.DateWithout13));
            newVersion.setText(CurrencyUtils.toFarsiVersion(latestRelease.getVersion()));
            download.setOnClickListener(this);
        } else
            download.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Only the download button starts anything. Any other id leaves intent null, so
            // nothing is launched.
            case R.id.btn_download:
                intent = new Intent(NewVersionActivity.this, DownloadDialog.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
