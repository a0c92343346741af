/*
 * Shows a paged grid of content items of one type, taken from the launching intent. Loading begins
 * by fetching the account's license to decide pro status, then loads the first page. Scrolling
 * near the end appends older pages using skip, and pull-to-refresh fetches the newest page and
 * puts unseen items at the front. All three paths share the contents list that the adapter
 * displays, and fetchView creates the adapter once and afterwards only notifies it.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.adapters.ContentListAdapter;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.ContentList;
import com.solnetix.sdk.rahavard365_sdk.service.ContentService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;

import java.util.ArrayList;
import java.util.List;

public class ContentListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;

    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.gv_contents)
    GridView gvContents;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    @BindView(R.id.view_bottom_loading)
    RelativeLayout rlBottomLoading;
    private TextView lblTitle;

    /**
     * Read from the intent extra "type"; onCreate calls equals on it, so the activity must be
     * started with this extra.
     */
    private String type;

    /**
     * The single list backing the adapter; it is changed in place and never reassigned, so the
     * adapter sees every change.
     */
    private List<Content> contents = new ArrayList<>();
    private int count = 20;
    /**
     * Offset of the next older page, advanced by the size of each page received by the initial
     * load and by scroll loads; refreshes leave it unchanged.
     */
    private int skip = 0;

    private ContentListAdapter ContentListAdapter;
    /**
     * Keeps getBeforeContents to one scroll load in flight; cleared on both success and failure.
     */
    private boolean isGettingBefore = false;
    /**
     * Set from the license before the first page loads, and read only when the adapter is created.
     */
    private boolean isPro=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is set before super.onCreate and before any layout is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        type=this.getIntent().getStringExtra("type");
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);


        View customView = getLayoutInflater().inflate(R.layout.actionbar_profile,null);
        lblTitle = (TextView) customView.findViewById(R.id.lbl_title);
        Button btnEdit=(Button) customView.findViewById(R.id.btn_edit);

        btnEdit.setText("");

        // The title follows type; any other value keeps the layout's own title text, which
        // fetchView later passes to the adapter.
        if (type.equals("bulletin")) {
            lblTitle.setText(getResources().getString(R.string.bulletin));
        }
        if (type.equals("education")) {
            lblTitle.setText(getResources().getString(R.string.education));
        }
        if (type.equals("wiki")) {
            lblTitle.setText(getResources().getString(R.string.wiki));
        }

        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAfterContents();
            }
        });
        gvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scroll load starts when scrolling stops with the last visible position within
                // two of the end: with 20 items, position 18 or later calls getBeforeContents.
                int threshold = 2;
                // This local count is the grid's item count and shadows the page-size field.
                int count = gvContents.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (gvContents.getLastVisiblePosition() >= count - threshold) {
                        getBeforeContents();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        getContent();
    }

    public void getAfterContents() {
        // Refresh always asks for the newest page at offset 0, ordered by descending date_time.
        Rahavard365.getInstance().rahavardSDK.contentService.getContents(null, type, "-date_time", count, 0, false, new ContentService.ContentResponseCallback() {
            @Override
            public void onComplete(ContentList data) {
                // Walking backwards and inserting each unseen item at index 0 keeps the page's
                // order at the top: page [A,B,C] with C already held gives [A,B,...old].
                for (int i = data.getData().size() - 1; i >= 0; i--) {
                    Content cImt = data.getData().get(i);
                    if (!ContentListActivity.this.contents.contains(cImt)) {
                        contents.add(0, cImt);
                    }
                }

                fetchView();
            }

            @Override
            public void onFail(String code, String message) {
                // A failed refresh only stops the spinner; the list is left untouched.
                refreshLayout.setRefreshing(false);
            }
        });


    }

    public void getBeforeContents() {
        // Returns at once if a scroll load is already running; otherwise marks one as running
        // before the request goes out.
        if (isGettingBefore) {
            return;
        } else {
            if (!isGettingBefore) {
                isGettingBefore = true;
            }
        }
        rlBottomLoading.setVisibility(View.VISIBLE);
        Rahavard365.getInstance().rahavardSDK.contentService.getContents(null, type, "-date_time", count, skip, false, new ContentService.ContentResponseCallback() {
            @Override
            public void onComplete(ContentList data) {

                // Older items are appended at the end and skip advances by the number received; an
                // empty page leaves skip unchanged, so the next scroll asks for the same offset.
                contents.addAll(data.getData());
                skip = skip + data.getData().size();
                fetchView();
                rlBottomLoading.setVisibility(View.GONE);
                isGettingBefore = false;

            }

            @Override
            public void onFail(String code, String message) {
                // Clearing the flag lets the next idle scroll try again.
                isGettingBefore = false;

            }
        });
    }

    public void getContent() {
        // The license is fetched first so isPro is known before fetchView creates the adapter; if
        // it fails, the error is shown and no content is requested.
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(Rahavard365.getInstance().getAccountId(), new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList data) {
                isPro = LicenseHelper.isPro(data);
                Rahavard365.getInstance().rahavardSDK.contentService.getContents(null, type, "-date_time", count, skip, false, new ContentService.ContentResponseCallback() {
                    @Override
                    public void onComplete(ContentList data) {
                        // Clearing first makes this page the whole list; skip is still 0 here when
                        // called from onCreate.
                        contents.clear();
                        contents.addAll(data.getData());
                        skip = skip + data.getData().size();
                        fetchView();

                        // An empty first page shows the help label instead of leaving a blank
                        // grid.
                        if (data.getData().size() > 0) {
                            lblHelp.setVisibility(View.GONE);
                        } else {
                            lblHelp.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage, String code) {
                        // Shows the failure text in the error layout and drops both loading
                        // indicators.
                        errorLayout.setVisibility(View.VISIBLE);
                        lblError.setText(errorMessage);
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage, String code) {
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(errorMessage);
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    private void fetchView() {
        // The adapter is built once with the shared list, isPro and the title text as they stand
        // at that moment; later calls only notify it, so changes to isPro or the title after
        // creation don't reach it.
        if (ContentListAdapter == null) {
            ContentListAdapter = new ContentListAdapter(this, contents,isPro,lblTitle.getText().toString());
            gvContents.setAdapter(ContentListAdapter);
        } else {
            ContentListAdapter.notifyDataSetChanged();
        }
        // Every successful load ends here, hiding the loading and error views and stopping the
        // refresh spinner.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow finishes the activity, returning to whatever started it.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
