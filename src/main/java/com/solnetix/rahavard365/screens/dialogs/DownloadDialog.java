/*
 * Offers the app's latest release for download from up to three sources. It looks up the newest
 * release for the Android platform and shows only the image buttons whose download URL is present.
 * A tap on one of those buttons opens its URL through a view intent, handled by whatever app
 * accepts it. The release is read once in onCreate and kept in a field that onClick uses later, so
 * the visible buttons and the URLs they open come from the same release.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.rahavard365_sdk.models.Release;

public class DownloadDialog extends Activity implements View.OnClickListener {

    @BindView(R.id.btn_coffee)
    ImageView coffee;
    @BindView(R.id.btn_google)
    ImageView google;
    @BindView(R.id.btn_mabna)
    ImageView mabna;
    @BindView(R.id.btn_cancel)
    TextView cancel;
    private Release release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        release = Rahavard365.getInstance().getLastestRelease(Rahavard365.getInstance().getAndroid());
        ButterKnife.bind(this);

        // All three buttons start hidden and each is shown only if its URL is non-null; for
        // example, a release with just a Google URL shows a single button.
        coffee.setVisibility(View.GONE);
        google.setVisibility(View.GONE);
        mabna.setVisibility(View.GONE);
        if (release != null) {

            if (release.getDownloadUrls() != null) {

                if (release.getDownloadUrls().getCafeBazaar() != null) {
                    coffee.setVisibility(View.VISIBLE);
                }

                if (release.getDownloadUrls().getGoogle() != null) {
                    google.setVisibility(View.VISIBLE);
                }

                if (release.getDownloadUrls().getRahavard365() != null) {
                    mabna.setVisibility(View.VISIBLE);
                }

                // Click handling is wired only inside this branch, so with no release or no
                // download URLs none of the buttons reacts to taps, cancel included.
                coffee.setOnClickListener(this);
                google.setOnClickListener(this);
                mabna.setOnClickListener(this);
                cancel.setOnClickListener(this);

            }

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_coffee) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(release.getDownloadUrls().getCafeBazaar()));
        } else if (v.getId() == R.id.btn_google) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(release.getDownloadUrls().getGoogle()));
        } else if (v.getId() == R.id.btn_mabna) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(release.getDownloadUrls().getRahavard365()));
        }
        // Cancel leaves intent null, so only the store buttons start another activity.
        if (intent != null) startActivity(intent);
    }
}
