/*
 * Shows a list of feed items, newest first, refreshing it on a timer while the fragment is visible
 * and on pull-to-refresh. Without an entityId argument, getFeedsDate first asks FeedService for
 * the available dates, loads the feeds of the last one and adds a header showing that date. With
 * an entityId it loads that entity's feeds directly. Each response is sorted in a BackgroundThread
 * and copied into feedList, the list the adapter shows. The timer is created in
 * setUserVisibleHint, cancelled in onPause and when hidden, and recreated through onResume.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.FeedsAdapter;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.data_sdk.models.feed.FeedList;
import com.solnetix.sdk.data_sdk.services.FeedService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FeedsFragment extends Fragment {
    @BindView(R.id.lv_feeds)
    ListView lvFeedList;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * The single list the adapter displays; it is refilled in place rather than replaced.
     */
    private List<Feed> feedList = new ArrayList<Feed>();

    private FeedsAdapter adapter;

    private Activity activity;

    /**
     * Polling timer; a cancelled java.util.Timer cannot schedule again, so each start creates a
     * new one.
     */
    private Timer myTimer;

    /**
     * Built once per fragment instance on the first dates response; null means no header has been
     * added yet.
     */
    View header;

    TextView lblHeaderTime;

    /**
     * Both stay null when the fragment has no arguments, which selects the date-based path.
     */
    private String entityId;
    private String entityType;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            // Any earlier timer is cancelled first, so repeated calls leave only one polling loop.
            if (myTimer != null)
                myTimer.cancel();
            myTimer = new Timer();
            // The first poll comes after 500 ms, then every getTimerInterval() ms measured from
            // the scheduled start times. The task runs on the timer's own thread, so it rechecks
            // getActivity, which is null once the fragment is detached, and posts getFeedsDate to
            // the UI thread.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getFeedsDate();
                            }
                        });
                    }
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());

        } else if (!isVisibleToUser && myTimer != null) {
            // Hidden fragments stop polling; onResume restarts polling only when the fragment is
            // visible.
            myTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {

            entityId = getArguments().getString("entityId");
            entityType = getArguments().getString("entityType");
        }

        // Pull-to-refresh runs the same path as each timer tick.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeedsDate();
            }
        });

        return view;
    }

    private void getFeedsDate() {
        // With an entityId, getFeedsList(null) takes the entity branch, since a null date is what
        // selects it; no dates request is made and no header is added.
        if (entityId != null) {
            getFeedsList(null);

        } else {
            Rahavard365.getInstance().dataSDK.feedService.getFeedsDate(new FeedService.DatesResponseHandler() {
                @Override
                public void onComplete(String[] data) {

                    // Loads the feeds for the last entry of the returned dates.
                    getFeedsList(data[data.length - 1]);

                    // The header is added only once, so later polls keep the date text from the
                    // first response even if the last date changes.
                    if (header == null) {
                        header = activity.getLayoutInflater().inflate(R.layout.header_feeds_list, null, false);

                        lblHeaderTime = (TextView) header.findViewById(R.id.lbl_feed_header_time);

                        // The header text is the last date converted by DateFormat.toPersainDate,
                        // in its DateWithout13 form, then passed through CurrencyUtils.toFarsi.
                        lblHeaderTime.setText(CurrencyUtils.toFarsi(DateFormat.toPersainDate(data[data.length - 1]).get(DateType.DateWithout13)));

                        lvFeedList.addHeaderView(header);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    // A failed dates request shows the error layout with the message ErrHandler
                    // maps from errorCode, and stops both the loading view and the refresh
                    // spinner.
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void getFeedsList(final String date) {
        if (date != null) {
            // Date branch: the request carries only the date, and the positions that the entity
            // branch fills with entityId and entityType are null here.
            Rahavard365.getInstance().dataSDK.feedService.getFeeds(null, null, date, null, null, new FeedService.FeedsResponseHandler() {
                @Override
                public void onComplete(FeedList data) {

                    // Sorting happens in doInBackground; onPostExecute touches only the finished
                    // list kept in sorted.
                    new BackgroundThread<Void, Void, Void>() {
                        private List<Feed> sorted;

                        @Override
                        protected Void doInBackground(Void... params) {
                            process(data);
                            return null;
                        }

                        private void process(FeedList data) {
                            List<Feed> list = new ArrayList<>();
                            for (Feed entry : data.getData())
                                list.add(entry);

                            Collections.sort(list, new Comparator<Feed>() {
                                @Override
                                public int compare(Feed a, Feed b) {
                                    // The arguments are reversed to sort descending. If a's
                                    // date_time compares below b's, the result is positive and b
                                    // is placed before a, so the newest feed comes first.
                                    return b.getDate_time().compareTo(a.getDate_time());
                                }
                            });

                            sorted = list;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // feedList backs the adapter, so it is cleared and refilled in place,
                            // on the UI thread. The adapter keeps the same list reference.
                            feedList.clear();
                            feedList.addAll(sorted);
                            // The adapter is created with the first response; later responses only
                            // notify it, since it already holds feedList.
                            if (lvFeedList.getAdapter() == null) {
                                adapter = new FeedsAdapter(activity, feedList);
                                lvFeedList.setAdapter(adapter);

                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Success clears any earlier error view and stops both loading
                            // indicators.
                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    }.execute();
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {

                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });

        } else {
            // Entity branch: asks for the feeds of entityId and entityType with no date.
            Rahavard365.getInstance().dataSDK.feedService.getFeeds(entityId, entityType, null, null, null, new FeedService.FeedsResponseHandler() {
                @Override
                public void onComplete(FeedList data) {
                    // Same sort and in-place refill as the date branch.
                    new BackgroundThread<Void, Void, Void>() {
                        private List<Feed> sorted;

                        @Override
                        protected Void doInBackground(Void... params) {
                            process(data);
                            return null;
                        }

                        private void process(FeedList data) {
                            List<Feed> list = new ArrayList<>();
                            for (Feed entry : data.getData())
                                list.add(entry);

                            Collections.sort(list, new Comparator<Feed>() {
                                @Override
                                public int compare(Feed a, Feed b) {
                                    return b.getDate_time().compareTo(a.getDate_time());
                                }
                            });

                            sorted = list;

                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            feedList.clear();
                            feedList.addAll(sorted);
                            // Whichever branch answers first creates the adapter; both branches
                            // share feedList.
                            if (lvFeedList.getAdapter() == null) {
                                adapter = new FeedsAdapter(activity, feedList);
                                lvFeedList.setAdapter(adapter);

                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    }.execute();
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {

                    // A failed feed request shows the mapped error and stops loading and
                    // refreshing; feedList keeps its last content.
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the timer, so it posts no further loads until onResume restarts it.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) to start a new timer after onPause cancelled the old one;
        // when the fragment is hidden, no timer starts.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
