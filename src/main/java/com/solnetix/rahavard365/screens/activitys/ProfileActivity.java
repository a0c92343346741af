/*
 * Shows the signed-in account's profile above a list of that account's chart-analysis posts.
 * onCreate inflates a profile header and an analyses title header and attaches both to the list.
 * Each onResume then runs refreshData, which fills the name, avatar and license panel from
 * preferences and the server. It also runs getPosts, which loads the posts and then the summaries
 * their entities need before setting the adapter. refreshData must run first because it stores
 * accountId, which getPosts reads. Failures show the error panel with a message from ErrHandler.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hollowsoft.library.fontdroid.Button;
import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.adapters.SocialPostsAdapter;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Param;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;
import com.view.AccountView;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    AccountView accountView;
    RelativeLayout freeView;
    LinearLayout proView;
    Button btnEditProfile;

    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    android.widget.TextView lblError;

    @BindView(R.id.lv_analysis)
    ListView lvAnalysis;

    private View analysisView;
    private View emptyListView;
    private SocialPostsAdapter socialPostsAdapter;

    private List<Post> postList = new ArrayList<>();
    private String fullName;
    private String username;
    private SharedPreferences sharedPreferences;
    private String accountId;
    View header;
    TextView endDateLbl;
    TextView startDateLbl;
    TextView share;
    List<SummaryList.Summary> summaries = null;


    /**
     * The views inside the header rows are found by hand, because they come from separately
     * inflated layouts rather than the bound activity layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rahavard365.getInstance().setLanguage(this);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        final android.widget.TextView lblTitle = (android.widget.TextView) view.findViewById(R.id.lbl_title);
        lblTitle.setText(getString(R.string.account));

        header = getLayoutInflater().inflate(R.layout.row_profile_detail, null);
        btnEditProfile = (Button) header.findViewById(R.id.btn_edit_profile);
        accountView = (AccountView) header.findViewById(R.id.user_account);
        share = (TextView) header.findViewById(R.id.lbl_header_title);
        proView = (LinearLayout) header.findViewById(R.id.pro_view);
        freeView = (RelativeLayout) header.findViewById(R.id.free_view);
        endDateLbl = (TextView) header.findViewById(R.id.lbl_end_date);
        startDateLbl = (TextView) header.findViewById(R.id.lbl_start_date);
        analysisView = getLayoutInflater().inflate(R.layout.head, null);

        emptyListView = getLayoutInflater().inflate(R.layout.footer_listview_empty, null);

        android.widget.TextView analysisTitle = (android.widget.TextView) analysisView.findViewById(R.id.lbl_header_title);
        analysisTitle.setText("تحلیل\u200cها");

        getSupportActionBar().setCustomView(view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Doubles the avatar's layout width and height; for example, 48 by 48 becomes 96 by 96.
        // onCreate runs once per instance, so the doubling does not repeat on resume.
        accountView.getAvatarImg().getLayoutParams().width = accountView.getAvatarImg().getLayoutParams().width + accountView.getAvatarImg().getLayoutParams().width;
        accountView.getAvatarImg().getLayoutParams().height = accountView.getAvatarImg().getLayoutParams().height + accountView.getAvatarImg().getLayoutParams().height;

        header.setVisibility(View.VISIBLE);
        // Headers are added in this order so the profile block sits above the analyses title. Both
        // are added before getPosts first sets an adapter.
        lvAnalysis.addHeaderView(header);
        lvAnalysis.addHeaderView(analysisView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_profile:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;

        }
    }

    /**
     * Reads the account id, full name and username from preferences. A null full name leaves the
     * name label as it was, while the username is set even when null. The avatar is reset to the
     * placeholder before the asynchronous fetch, so a stale image is not left showing, and a
     * failed fetch restores the placeholder.
     */
    private void refreshData() {
        sharedPreferences = Rahavard365.getInstance().getPreferences();
        accountId = sharedPreferences.getString("account.id", null);
        share.setText(getResources().getString(R.string.share));

        fullName = sharedPreferences.getString("account.full_name", null);
        username = sharedPreferences.getString("account.username", null);
        accountView.getUsernameLbl().setText(username);
        if (fullName != null) {
            accountView.getNameLbl().setText(fullName);
        }
        // The header button routes to onClick, which opens EditProfileActivity.
        btnEditProfile.setOnClickListener(this);
        //next load avatar

        accountView.getAvatarImg().setImageResource(R.drawable.person);
        Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(accountId,false, new AccountService.AvatarCallback() {
            @Override
            public void onComplete(Bitmap image) {
                accountView.getAvatarImg().setImageBitmap(image);
            }

            @Override
            public void onFail(String errCode, String errString) {
                accountView.getAvatarImg().setImageResource(R.drawable.person);
            }
        });

        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(accountId, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList license) {

                // The free panel is shown unless both license dates exist. A license with only one
                // of the two dates falls to the final branch and is treated like having no
                // license. When both exist, each value is converted by DateFormat.toPersainDate
                // and shown in its DateWithout13 form.
                Param endListParam = LicenseHelper.getEndDateLicnense(license);
                Param startParam = LicenseHelper.getStartDateLicnense(license);
                if (startParam == null && endListParam == null) {
                    freeView.setVisibility(View.VISIBLE);
                    proView.setVisibility(View.GONE);
                } else if (startParam != null && endListParam != null) {
                    freeView.setVisibility(View.GONE);
                    proView.setVisibility(View.VISIBLE);
                    startDateLbl.setText(DateFormat.toPersainDate(startParam.getValue()).get(DateType.DateWithout13));
                    endDateLbl.setText(DateFormat.toPersainDate(endListParam.getValue()).get(DateType.DateWithout13));
                } else {
                    freeView.setVisibility(View.VISIBLE);
                    proView.setVisibility(View.GONE);
                }
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String errCode, String errString) {
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(getApplicationContext(), errCode));
            }
        });
    }

    /**
     * Requests up to 50 of the account's posts, passing "chart_analysis.image", "account" and the
     * flag true to the social service. Kept posts are those not in the "deleted" state that have
     * an analysis image. The entity ids and types from all posts are collected to build a regex
     * for a single summary request. When no post is kept, the empty footer replaces the adapter.
     */
    private void getPosts() {
        Rahavard365.getInstance().rahavardSDK.socialService.getPostsList(accountId, null, null, "chart_analysis.image", "account", null, null, true, 50, new SocialService.PostsListResponseHandler() {
            @Override
            public void onComplete(final PostsList postsList) {
                List<Post> posts = postsList.getData();
                if (posts.size() > 0) {
                    // Removes the empty footer left by a previous empty result before posts are
                    // shown.
                    if (lvAnalysis.getFooterViewsCount() > 0) {
                        lvAnalysis.removeFooterView(emptyListView);
                    }
                    List<String> eId = new ArrayList<>();
                    List<String> eType = new ArrayList<>();
                    // postList is cleared and refilled in place rather than replaced, because the
                    // adapter was constructed with this same list instance.
                    if (postList != null)
                        postList.clear();
                    else
                        postList = new ArrayList<>();

                    for (Post p : posts) {
                        if (!p.getMeta().getState().toLowerCase().equals("deleted")) {

                            if (p.getChart_analysis().getImage() != null) {
                                postList.add(p);
                            }
                        }
                        if (p.getEntity() != null) {
                            // Adds the id and type pair unless the id is already present at the
                            // same last position as the type. For example, (5, stock) on empty
                            // lists finds the id at -1, so it is added. A second (5, stock) finds
                            // both at index 0 and is skipped. (5, index) then finds the type at -1
                            // and the id at 0, so it is added.
                            if (eType.lastIndexOf(p.getEntity().getMeta().getType()) != eId.lastIndexOf(p.getEntity().getId()) || eId.lastIndexOf(p.getEntity().getId())==-1) {
                                eId.add(p.getEntity().getId());
                                eType.add(p.getEntity().getMeta().getType());
                            }
                        }
                    }

                    // Tells an existing adapter about the rebuilt postList at once; its summaries
                    // are refreshed only after the summary request below returns.
                    if (socialPostsAdapter != null)
                        socialPostsAdapter.notifyDataSetChanged();

                    String regex = Convertor.getEntitiesRegex(eId, eType);
                    if (postList.size() == 0) {
                        lvAnalysis.addFooterView(emptyListView);
                        lvAnalysis.setAdapter(null);

                    } else {
                        // The summary request runs only when at least one post was kept. The
                        // adapter is created or reattached only after this request returns.
                        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(regex, "entity", "info", null, 0, new ExchangeService.SummaryResponseHandler() {
                            @Override
                            public void onComplete(SummaryList summary) {
                                // The first response keeps the returned list as summaries and
                                // builds the adapter over postList and summaries; later responses
                                // refill summaries in place. The adapter is set again in both
                                // cases, because an earlier empty result may have detached it with
                                // setAdapter(null).
                                if (summaries == null) {
                                    summaries = summary.getResult();
                                    socialPostsAdapter = new SocialPostsAdapter(ProfileActivity.this, postList, summaries, "list");
                                    lvAnalysis.setAdapter(socialPostsAdapter);
                                } else {
                                    summaries.clear();
                                    summaries.addAll(summary.getResult());
                                    lvAnalysis.setAdapter(socialPostsAdapter);
                                }
                                socialPostsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String errCode, String errString) {
                                errorLayout.setVisibility(View.VISIBLE);
                                lblError.setText(ErrHandler.getMessage(getApplicationContext(), errCode));
                            }
                        });

                    }
                } else {
                    // Adds the empty footer only when no footer is present, so repeated empty
                    // results do not stack it.
                    if (lvAnalysis.getFooterViewsCount() == 0) {
                        lvAnalysis.addFooterView(emptyListView);
                    }
                    lvAnalysis.setAdapter(null);

                    //empty list
                }

                // Runs as soon as the post list arrives, before any summary response, so a later
                // summary failure can show the error panel again.
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFail(String errCode, String errString) {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(getApplicationContext(), errCode));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Profile and posts are reloaded each time the activity returns to the foreground,
        // including after EditProfileActivity closes.
        refreshData();
        getPosts();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like Back, and the event is reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
