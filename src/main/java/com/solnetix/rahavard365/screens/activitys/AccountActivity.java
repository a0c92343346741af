/*
 * Shows one account's profile header and its analysis posts in a pull-to-refresh list. onCreate
 * reads the account id, username and full name from the launching Intent, fills an AccountView
 * header, loads the avatar asynchronously, adds two header views and then calls getPosts. getPosts
 * fetches the posts, keeps the ones that are not deleted and have a chart image, and collects
 * entity ids and types from every returned post to request summaries. The SocialPostsAdapter is
 * created or reattached only once those summaries arrive; pull-to-refresh reruns getPosts.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.SocialPostsAdapter;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;
import com.view.AccountView;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_list)
    ListView lvPosts;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Taken from the "accountId" Intent extra; it is null if the caller did not supply it, and it
     * keys both the avatar and the posts requests.
     */
    private String accountId;
    private AccountView accountView;
    private View analysisView;
    /**
     * Holds only the filtered posts; getPosts clears and refills this same list on each successful
     * load.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Stays null until the first successful summary response; getPosts uses that null to tell the
     * first load, which builds the adapter, from later refreshes.
     */
    private List<SummaryList.Summary> summaries = null;
    private SocialPostsAdapter socialPostsAdapter;
    /**
     * Footer shown under the headers when there are no posts to list.
     */
    private View emptyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any language setting it applies is in
        // place when the layout and strings load.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Must follow setContentView because binding looks up the toolbar and list views in the
        // inflated content, and the toolbar is used right after.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        TextView txt_title = (TextView) mCustomView.findViewById(R.id.lbl_title);
        txt_title.setText(getString(R.string.account));
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        accountView = new AccountView(this);
        analysisView = getLayoutInflater().inflate(R.layout.head, null);
        emptyListView = getLayoutInflater().inflate(R.layout.footer_listview_empty, null);

        // Title
        ((TextView) analysisView.findViewById(R.id.lbl_header_title)).setText("\u062a\u062d\u0644\u06cc\u0644\u200c\u0647\u0627");


        Intent intent = getIntent();
        accountId = intent.getStringExtra("accountId");
        String accountUsername = intent.getStringExtra("accountUsername");
        String accountFullname = intent.getStringExtra("accountFullname");

        // Adds each avatar dimension to itself, doubling the header avatar's width and height (for
        // example 48 becomes 96).
        accountView.getAvatarImg().getLayoutParams().width += accountView.getAvatarImg().getLayoutParams().width;
        accountView.getAvatarImg().getLayoutParams().height += accountView.getAvatarImg().getLayoutParams().height;
        accountView.getUsernameLbl().setText(accountUsername);
        // Without a full name, the name label keeps whatever text AccountView gave it.
        if(accountFullname!=null)
            accountView.getNameLbl().setText(accountFullname);
        // The placeholder shows while the avatar request is in flight.
        accountView.getAvatarImg().setImageResource(R.drawable.person);


        Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(accountId, false, new AccountService.AvatarCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                accountView.getAvatarImg().setImageBitmap(bitmap);
                // A null bitmap counts as no avatar, so the placeholder is restored after the null
                // was set.
                if (bitmap == null)
                    accountView.getAvatarImg().setImageResource(R.drawable.person);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                accountView.getAvatarImg().setImageResource(R.drawable.person);
            }
        });

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPosts();
            }
        });

        // Both headers are added before getPosts can set any adapter, and they stay above the
        // posts on every refresh.
        lvPosts.addHeaderView(accountView);

        lvPosts.addHeaderView(analysisView);

        getPosts();
    }

    private void getPosts() {

        Rahavard365.getInstance().rahavardSDK.socialService.getPostsList(accountId, null, null, "chart_analysis.image", "account", null, null, true, 50, new SocialService.PostsListResponseHandler() {
            @Override
            public void onComplete(PostsList postsList) {


                List<Post> posts = postsList.getData();

                // An empty response skips filtering entirely and goes to the else branch, which
                // shows the empty footer.
                if (posts.size() > 0) {
                    // Removes the empty footer left by an earlier empty load. If every post is
                    // then filtered out, it is added back below, so it is never attached twice.
                    if (lvPosts.getFooterViewsCount() > 0)
                        lvPosts.removeFooterView(emptyListView);

                    List<String> ids = new ArrayList<String>();
                    List<String> types = new ArrayList<String>();

                    if (postList != null) {
                        postList.clear();
                    } else {
                        postList = new ArrayList<Post>();
                    }

                    for (Post each : posts) {
                        if (!each.getMeta().getState().toLowerCase().equals("deleted") && each.getChart_analysis().getImage() != null)
                            postList.add(each);
                        if (each.getEntity() != null) {
                            // An entity is appended when its id has not been seen, or when the
                            // last positions of its type and id differ. For example, a first post
                            // on entity id "a" with type "x" is added; a later post on "a"/"x"
                            // finds both at index 0 and is skipped.
                            if (types.lastIndexOf(each.getEntity().getMeta().getType()) != ids.lastIndexOf(each.getEntity().getId()) || ids.lastIndexOf(each.getEntity().getId()) == -1) {
                                ids.add(each.getEntity().getId());
                                types.add(each.getEntity().getMeta().getType());
                            }
                        }
                    }

                    // On a refresh the adapter already exists, and postList was refilled in place.
                    if (socialPostsAdapter != null)
                        socialPostsAdapter.notifyDataSetChanged();

                    String registryQuery = Convertor.getEntitiesRegex(ids, types);

                    if (postList.size() == 0) {
                        lvPosts.addFooterView(emptyListView);
                        lvPosts.setAdapter(null);
                    } else {
                        // The entity ids and types collected above are sent as one query string.
                        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(registryQuery, "entity", "info", null, 0, new ExchangeService.SummaryResponseHandler() {
                            @Override
                            public void onComplete(SummaryList summaryList) {
                                // On the first load the adapter is built from postList and the new
                                // result list. On later loads the existing summaries list is
                                // cleared and refilled in place, and the same adapter is
                                // reattached.
                                if (summaries == null) {
                                    summaries = summaryList.getResult();
                                    socialPostsAdapter = new SocialPostsAdapter(AccountActivity.this, postList, summaries, "list");
                                    lvPosts.setAdapter(socialPostsAdapter);
                                } else {
                                    summaries.clear();
                                    summaries.addAll(summaryList.getResult());
                                    lvPosts.setAdapter(socialPostsAdapter);
                                }
                                socialPostsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage) {
                                // Shows the error, but the posts already fetched stay in postList.
                                errorLayout.setVisibility(View.VISIBLE);
                                lblError.setText(ErrHandler.getMessage(getApplicationContext(), errorCode));
                            }
                        });
                    }
                } else {
                    if (lvPosts.getFooterViewsCount() == 0)
                        lvPosts.addFooterView(emptyListView);
                    lvPosts.setAdapter(null);
                }

                // Runs as soon as posts arrive, before the summary request answers; a later
                // summary failure can still make the error layout visible.
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                // Stops both loading indicators before showing the error, so a failed
                // pull-to-refresh does not keep spinning.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(getApplicationContext(), errorCode));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button enabled in onCreate acts the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no application context is available, MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing MainActivity.
        if (getApplicationContext() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
