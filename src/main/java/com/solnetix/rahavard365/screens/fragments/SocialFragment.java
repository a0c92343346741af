/*
 * Shows a list of social posts for the entity named by the "id" and "type" arguments. It polls for
 * newer posts on a timer while visible, loads older posts when scrolled to the end, and submits
 * new posts. Pull-to-refresh, the timer and a successful submit call getPosts with "after", and a
 * scroll to the end calls it with "before". One adapter is built over the shared postList and
 * summaries lists the first time results arrive, so later loads only mutate those lists and notify
 * it. After each non-empty page, the version cursors after and before are taken from the first and
 * last posts. Views are bound in onActivityCreated, which must run before any of these paths use
 * them.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.solnetix.rahavard365.utils.ToastHandller;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SocialFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.lv_posts)
    ListView lvPosts;
    @BindView(R.id.txt_new_post)
    EditText txtNewPost;
    @BindView(R.id.btn_post_submit)
    Button btnPostSubmit;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Shared with the adapter by reference; newest posts sit at index 0 because "after" results
     * are inserted at the front.
     */
    private List<Post> postList = new ArrayList<>();
    private SocialPostsAdapter socialPostsAdapter;
    /**
     * Entity summaries for the adapter; each successful summary fetch appends to it and nothing
     * here clears it.
     */
    private List<SummaryList.Summary> summaries = new ArrayList<>();
    private Activity activity;
    /**
     * A new Timer is created each time the fragment becomes visible while resumed, and it is
     * cancelled on pause or when hidden.
     */
    private Timer myTimer;
    /**
     * Version cursors stay null until the first non-empty page, so the first request sends neither
     * bound.
     */
    private Long before = null;
    private Long after = null;
    /**
     * Page size is 50 for the first load and becomes 25 once the list has an adapter.
     */
    private int count = 50;
    private String entityId = null;
    private String entityType = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts polling only when resumed; onResume calls this again, which restarts the timer
        // after a pause. The first tick comes after 500 ms, then one comes every app timer
        // interval.
        if (isVisibleToUser && isResumed()) {
            myTimer = new Timer();
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on a background thread, so the activity is re-read each tick
                    // and the load is posted to the UI thread. A tick is skipped while no activity
                    // is attached.
                    activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getPosts("after");
                            }
                        });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser) {
            if (myTimer != null)
                myTimer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because getView is only available after onCreateView has returned
        // the inflated layout.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            entityId = getArguments().getString("id");
            entityType = getArguments().getString("type");
        }
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPosts("after");
            }
        });
        btnPostSubmit.setOnClickListener(this);
        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 50 rows, lastPost is 49, so an idle scroll with row 49 visible requests the
                // next older page.
                int lastPost = lvPosts.getCount() - 1;
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lvPosts.getLastVisiblePosition() >= lastPost)
                        getPosts("before");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lvPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void getPosts(final String type) {
        // A present adapter means the first page is already loaded, so later requests use the
        // smaller page size.
        if (lvPosts.getAdapter() != null)
            count = 25;
        Long afterData = null;
        Long beforeData = null;
        // Only one bound is sent: "after" passes the newest version seen, any other type passes
        // the oldest.
        if (type.equals("after"))
            afterData = after;
        else
            beforeData = before;
        // Test mode ignores the type and cursors, clears the list and fetches two fixed posts. The
        // second request is nested in the first's callback, so they are always added in that
        // order.
        if (Rahavard365.getInstance().isTestMode()) {
            postList.clear();
            Rahavard365.getInstance().rahavardSDK.socialService.getPost("7417", "chart_analysis.image", "_entities,account", new SocialService.PostResponseHandler() {
                @Override
                public void onComplete(Post post) {
                    postList.add(post);
                    Rahavard365.getInstance().rahavardSDK.socialService.getPost("7399", "chart_analysis.image", "_entities,account", new SocialService.PostResponseHandler() {
                        @Override
                        public void onComplete(Post post) {
                            postList.add(post);
                            if (lvPosts.getAdapter() == null) {
                                socialPostsAdapter = new SocialPostsAdapter(activity, postList, summaries, "list");
                                lvPosts.setAdapter(socialPostsAdapter);
                            }
                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {

                        }
                    });
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {

                }
            });
        } else
            Rahavard365.getInstance().rahavardSDK.socialService.getPostsList(null, entityId, entityType, "chart_analysis.image", "account", afterData, beforeData, null, count, new SocialService.PostsListResponseHandler() {
                @Override
                public void onComplete(final PostsList result) {
                    // An empty page changes neither the list nor the cursors; it only falls
                    // through to hiding the loading and error views.
                    if (result.getData().size() > 0) {
                        List<String> ids = new ArrayList<>();
                        List<String> types = new ArrayList<>();
                        String entityString = "";
                        // First load: posts are appended in server order, skipping deleted ones
                        // and any id already present.
                        if (lvPosts.getAdapter() == null) {
                            for (final Post post : result.getData()) {
                                if (!post.getMeta().getState().toLowerCase().equals("deleted") && !hasPost(post.getId()))
                                    postList.add(post);
                            }
                        } else {
                            // Newer posts are walked from last to first and each is inserted at
                            // index 0, keeping server order at the top. For example, result
                            // [A,B,C] inserts C, then B, then A, giving [A,B,C, older…]. A post
                            // reported as deleted removes its local copy instead.
                            if (type.equals("after")) {
                                for (int i = result.getData().size() - 1; i >= 0; i--) {
                                    if (result.getData().get(i).getMeta().getState().toLowerCase().equals("deleted"))
                                        removeDeletedPost(result.getData().get(i).getId());
                                    else if (!hasPost(result.getData().get(i).getId()))
                                        postList.add(0, result.getData().get(i));
                                }
                            } else {
                                // Older posts are appended at the end, skipping deleted ones and
                                // duplicates.
                                for (final Post post : result.getData()) {
                                    if (!post.getMeta().getState().toLowerCase().equals("deleted") && !hasPost(post.getId()))
                                        postList.add(post);
                                }
                            }
                        }
                        // Collects entity id/type pairs for the summary lookup, including those of
                        // deleted posts. A pair is added when its id is unseen or the last indexes
                        // of id and type differ. With ids [x] and types [stock], (x, stock) gives
                        // 0 == 0 and is skipped, while (x, index) gives -1 vs 0 and is added.
                        for (final Post post : result.getData()) {
                            if (post.getEntity() != null) {
                                if (!(types.lastIndexOf(post.getEntity().getMeta().getType()) == ids.lastIndexOf(post.getEntity().getId()))
                                        || ids.lastIndexOf(post.getEntity().getId()) == -1) {
                                    ids.add(post.getEntity().getId());
                                    types.add(post.getEntity().getMeta().getType());
                                }
                            }
                        }
                        entityString = Convertor.getEntitiesRegex(ids, types);
                        // No summary request is made when the converter yields a null or empty
                        // string; the adapter is then set or notified directly.
                        if (entityString != null && !entityString.isEmpty()) {
                            Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entityString, "entity", "info", null, 0, new ExchangeService.SummaryResponseHandler() {
                                @Override
                                public void onComplete(SummaryList result) {
                                    // On the first load the adapter is created here, so posts
                                    // appear only once the summary call returns, whether it
                                    // succeeds or fails.
                                    if (socialPostsAdapter == null) {
                                        summaries.addAll(result.getResult());
                                        socialPostsAdapter = new SocialPostsAdapter(activity, postList, summaries, "list");
                                        lvPosts.setAdapter(socialPostsAdapter);
                                    } else {
                                        summaries.addAll(result.getResult());
                                        socialPostsAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    // A summary failure shows the error view but still attaches or
                                    // refreshes the posts already gathered.
                                    errorLayout.setVisibility(View.VISIBLE);
                                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                                    if (socialPostsAdapter == null) {
                                        socialPostsAdapter = new SocialPostsAdapter(activity, postList, summaries, "list");
                                        lvPosts.setAdapter(socialPostsAdapter);
                                    } else
                                        socialPostsAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            if (socialPostsAdapter == null) {
                                socialPostsAdapter = new SocialPostsAdapter(activity, postList, summaries, "list");
                                lvPosts.setAdapter(socialPostsAdapter);
                            } else
                                socialPostsAdapter.notifyDataSetChanged();
                        }
                        // The page may hold only deleted posts, leaving nothing to take versions from
                        if (!postList.isEmpty()) {
                            // The newest post's version becomes the "after" cursor and the oldest
                            // post's the "before" cursor; a null version is stored as 0.
                            after = postList.get(0).getMeta().getVersion() != null ? postList.get(0).getMeta().getVersion() : 0;
                            before = postList.get(postList.size() - 1).getMeta().getVersion() != null ? postList.get(postList.size() - 1).getMeta().getVersion() : 0;
                        }
                    }
                    // Runs for empty and non-empty pages alike, clearing any error shown earlier
                    // and stopping the refresh spinner.
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    // On failure the existing list and cursors are kept; only the error text is
                    // shown and the spinners are stopped.
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * An overlapping request (a refresh during a poll, or a second scroll to the end) can return
     * the same posts again; they are added only once.
     */
    private boolean hasPost(String id) {
        // Linear scan, so a page of 25 posts checked against n stored posts costs up to 25n id
        // comparisons.
        for (Post post : postList)
            if (post.getId().equals(id))
                return true;
        return false;
    }

    private void removeDeletedPost(final String id) {
        // The worker thread only posts back to the UI thread. The removal therefore runs after the
        // current UI callback finishes, which means the cursors set at the end of onComplete are
        // computed before the post is removed.
        Thread t = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        for (int i = 0; i < postList.size(); i++) {
                            if (postList.get(i).getId().equals(id)) {
                                postList.remove(postList.get(i));
                            }
                        }
                        // Guarded because the adapter may still be null when a deleted post
                        // arrives.
                        if (socialPostsAdapter != null)
                            socialPostsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        t.start();
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.btn_post_submit) {
            final String text = txtNewPost.getText().toString();
            if (checkNewPostField(text)) {
                // The account id comes from preferences, and an empty string is passed when none
                // is stored.
                String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "");
                // The button stays disabled while the request runs and is re-enabled in both
                // callbacks, so one click sends one post.
                view.setEnabled(false);
                Rahavard365.getInstance().rahavardSDK.socialService.SentPost(entityId, entityType, accountId, text, null, new SocialService.PostSentResponseHandler() {
                    @Override
                    public void onComplete() {
                        ToastHandller.showMsg(activity.getApplicationContext(), R.string.sent_done, false);
                        view.setEnabled(true);
                        txtNewPost.setText("");
                        // Loading "after" the current cursor brings the just-sent post to the top
                        // of the list.
                        getPosts("after");
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        ErrHandler.showMessage(activity.getApplicationContext(), errorCode);
                        view.setEnabled(true);
                    }
                });
            }
        }
    }

    private boolean checkNewPostField(String text) {
        // Requires at least two characters: "a" is rejected with a toast, and "ab" is accepted.
        if (text.length() > 1)
            return true;
        else
            ToastHandller.showMsg(activity.getApplicationContext(), R.string.send_txtbox_empty, true);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused. onResume restarts it only if the fragment is still the
        // visible page.
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is already true after super.onResume, so setUserVisibleHint here passes its
        // check and schedules a new timer.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }
}
