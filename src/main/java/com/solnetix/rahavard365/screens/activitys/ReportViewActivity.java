/*
 * Shows one report: a title, subtitle and time line over a vertical stack of images. onCreate
 * fills the texts from the intent extras and then takes one of three paths. It loads a single
 * attachment image, or fetches a report by id whose texts replace the extras and whose images are
 * stacked in order, or shows the error label when neither id is given. Each image is downloaded by
 * its own HTTP request into an ImageView added beforehand, and any failure shows the shared error
 * label.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.exchange.ReportList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;

import org.apache.http.Header;

/**
 * Shows a report's images. Extras: "reportAttachId" (one image id, or the string "null") with
 * "title", "subtitle" and "time"; or "reportId", whose report is fetched for its texts and images.
 */
public class ReportViewActivity extends AppCompatActivity {

    private TextView lblTitle;
    private TextView lblSubtitle;
    private TextView lblTime;
    private TextView lblError;
    private LinearLayout layoutImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(R.string.report);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lblTitle = (TextView) findViewById(R.id.lbl_report_view_title);
        lblSubtitle = (TextView) findViewById(R.id.lbl_report_view_subtitle);
        lblTime = (TextView) findViewById(R.id.lbl_report_view_time);
        lblError = (TextView) findViewById(R.id.lbl_report_view_error);
        layoutImages = (LinearLayout) findViewById(R.id.layout_report_images);

        // These extras show at once; on the reportId path the fetched report overwrites title,
        // time and subtitle when it arrives.
        lblTitle.setText(getIntent().getStringExtra("title"));
        lblSubtitle.setText(getIntent().getStringExtra("subtitle"));
        lblTime.setText(getIntent().getStringExtra("time"));

        String attachId = getIntent().getStringExtra("reportAttachId");
        String reportId = getIntent().getStringExtra("reportId");
        // A literal "null" string counts as no attachment, so such an intent falls through to
        // reportId.
        if (attachId != null && !attachId.equals("null"))
            addImage(attachId);
        else if (reportId != null)
            getReport(reportId);
        else
            lblError.setVisibility(View.VISIBLE);
    }

    private void getReport(String reportId) {
        Rahavard365.getInstance().dbSDK.exchangeService.getReports(null, reportId, "title,subtitles.subtitle", 1, new ExchangeService.ReportsCallback() {
            @Override
            public void onComplete(ReportList reports) {
                // An empty result shows the error label and leaves the texts from the extras in
                // place.
                if (reports.getData().size() == 0) {
                    lblError.setVisibility(View.VISIBLE);
                    return;
                }
                Report report = reports.getData().get(0);
                lblTitle.setText(report.getTitle().getTitle());
                lblTime.setText(DateFormat.toPersainDate(report.getDate()).get(DateType.DateWithout13));
                // Subtitles are joined with " / " only between items, e.g. titles A and B give "A
                // / B"; no subtitles give an empty line.
                String subtitle = "";
                for (Report.SubTitles item : report.getSubtitles())
                    subtitle += (subtitle.length() > 0 ? " / " : "") + item.getSubtitle().getTitle();
                lblSubtitle.setText(subtitle);
                // The texts stay filled even when the report has no images; only the error label
                // marks that none are shown.
                if (report.getImages() == null || report.getImages().size() == 0)
                    lblError.setVisibility(View.VISIBLE);
                else
                    for (Report.Image image : report.getImages())
                        addImage(image.getId());
            }

            @Override
            public void onFail(String code, String message) {
                lblError.setVisibility(View.VISIBLE);
                // Unlike the empty-result case, a failure also replaces the label's text with a
                // message chosen by the error code.
                lblError.setText(ErrHandler.getMessage(ReportViewActivity.this, code));
            }
        });
    }

    /**
     * Adds an image view in list order and fills it with the image bytes from the db API, which
     * the SDK has no call for; the request is sent with the db token as DbSDK sends it.
     */
    private void addImage(String imageId) {
        // The view is added before the download starts, so images keep the order of the calls even
        // if their responses arrive out of order.
        final ImageView imageView = new ImageView(this);
        // With a wrap_content height, the view's height follows the bitmap's aspect ratio at full
        // width.
        imageView.setAdjustViewBounds(true);
        layoutImages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("User-Agent", Rahavard365.getInstance().getUserAgent());
        String dbToken = Rahavard365.getInstance().getDbToken();
        if (!TextUtils.isEmpty(dbToken))
            client.setBasicAuth(dbToken, "password/token");
        client.get(String.format(DbSDK.dbReportFileApiPath, imageId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // decodeByteArray returns null for bytes it can't decode, which leaves the view
                // blank without showing the error label.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                lblError.setVisibility(View.VISIBLE);
                // A status code of 0 means no HTTP response arrived, so it maps to a connection
                // error; any other failure counts as a server error. All images share one label,
                // so the message shown is the last failure's.
                lblError.setText(ErrHandler.getMessage(ReportViewActivity.this, statusCode == 0 ? "connection_error" : "server_error"));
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
