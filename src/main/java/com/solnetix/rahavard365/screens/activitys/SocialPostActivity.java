/*
 * Shows one social post from its intent extras, with an optional chart image and the list of
 * replies. The post's texts are set right away from the extras. The chart and the replies load
 * through two separate SDK callbacks that may finish in either order. A failed chart load is
 * silent, while a failed replies load shows the error label with a message for its code.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.SocialPostsAdapter;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;

/**
 * One social post, from the bundle the post lists send (postId, body, time, accountUsername,
 * accountFullname, symbol, chartId), with its replies below it.
 */
public class SocialPostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(R.string.act_social_post_title);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras is used below without a null check, so the activity needs a bundle to start.
        // Fullname and symbol fall back to "", while a missing username or body gives null, which
        // TextView shows as empty text.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.lbl_social_post_username)).setText(extras.getString("accountUsername"));
        ((TextView) findViewById(R.id.lbl_social_post_fullname)).setText(extras.getString("accountFullname", ""));
        ((TextView) findViewById(R.id.lbl_social_post_symbol)).setText(extras.getString("symbol", ""));
        ((TextView) findViewById(R.id.lbl_social_post_body)).setText(extras.getString("body"));
        ((TextView) findViewById(R.id.lbl_social_post_time)).setText(CurrencyUtils.toFarsi(DateFormat.getTimeLeft(this, extras.getString("time")) + " پیش "));

        final ImageView imgChart = (ImageView) findViewById(R.id.img_social_post_chart);
        // With no chartId, no request is made and the image view keeps the visibility its layout
        // gives it.
        if (extras.getString("chartId") != null) {
            Rahavard365.getInstance().rahavardSDK.chartService.getChart(extras.getString("chartId"), false, new ChartService.ChartCallback() {
                @Override
                public void onComplete(Bitmap chart) {
                    // The view is made visible only here, once a bitmap arrives.
                    imgChart.setVisibility(View.VISIBLE);
                    imgChart.setImageBitmap(chart);
                }

                @Override
                public void onFail(String errorCode, String message) {
                }
            });
        }

        final ListView lvReplies = (ListView) findViewById(R.id.lv_social_post_replies);
        final TextView lblError = (TextView) findViewById(R.id.lbl_social_post_error);
        Rahavard365.getInstance().rahavardSDK.socialService.getReplys(extras.getString("postId"), "chart_analysis.image", "account", new SocialService.PostsListResponseHandler() {
            @Override
            public void onComplete(PostsList postsList) {
                // The replies list gets a new adapter over the returned data; the error label is
                // not hidden here.
                lvReplies.setAdapter(new SocialPostsAdapter(SocialPostActivity.this, postsList.getData(), "reply"));
            }

            @Override
            public void onFail(String errCode, String errMessage) {
                // The label is made visible and given a message chosen by the error code through
                // ErrHandler.
                lblError.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(SocialPostActivity.this, errCode));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
