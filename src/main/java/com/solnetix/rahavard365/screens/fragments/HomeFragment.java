/*
 * Shows a list of index rows on the home screen, with a swipeable chart pager and a horizontal
 * bulletin strip added as list headers. While the fragment is both visible and resumed, a Timer
 * posts getExchangeIndex to the UI thread at a fixed rate, and pull-to-refresh calls the same
 * method. Each result from HomeFragmentBackgroundThread refills the shared bundles list, rebuilds
 * the chart adapter on the last viewed page, re-adds both headers and hides the loading and error
 * layouts. Bulletins load on each onCreateView through a chain of callbacks: the license check
 * sets isPro, then bulletin content is fetched, then one thumbnail per item. The timer is
 * cancelled when the fragment is hidden or paused.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solnetix.rahavard365.background.HomeFragmentBackgroundThread;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.activitys.ContentDialogActivity;
import com.solnetix.rahavard365.screens.activitys.ContentListActivity;
import com.solnetix.rahavard365.screens.adapters.ContentHorizontalListAdapter;
import com.solnetix.rahavard365.screens.adapters.HomeAdapter;
import com.solnetix.rahavard365.screens.adapters.HomeChartAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ClickListener;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.RecyclerTouchListener;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.ContentList;
import com.solnetix.sdk.rahavard365_sdk.service.ContentService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.home_list)
    ListView lvTop;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    /**
     * Inflated once per onCreateView and reused as a list header; its "chart" tag lets a later
     * result find and remove it before adding it again.
     */
    private View chart;
    /**
     * Last chart page seen, written by the page listener and read back before the pager adapter is
     * replaced, so a refresh does not jump back to page 0.
     */
    private int chartPagerPosition = 0;
    private HomeAdapter adapter = null;
    /**
     * The same list instance is handed to HomeAdapter, so it must be cleared and refilled in place
     * rather than reassigned.
     */
    private List<Bundle> bundles = new ArrayList<>();
    /**
     * Created lazily on the first fetch and reused by every later refresh, timer tick or pull
     * alike.
     */
    private HomeFragmentBackgroundThread homeThread;
    private ViewPager chartPager;
    private CirclePageIndicator indicator;
    private HomeChartAdapter homeChartAdapter;
    private View bulletinView;
    /**
     * Backing list shared with bulletinHorizontalListAdapter; click positions index straight into
     * it.
     */
    private List<Content> bulletinContents = new ArrayList<>();
    private ContentHorizontalListAdapter bulletinHorizontalListAdapter;
    /**
     * Stays false until the license callback returns, so a bulletin tapped before then is treated
     * as non-pro.
     */
    private boolean isPro = false;
    private Timer myTimer;
    /**
     * Cached for callbacks; the timer task refreshes it on each tick and skips the tick when it is
     * null.
     */
    private Activity activity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any running timer is cancelled first, so repeated visibility calls never stack two
        // timers; a cancelled Timer cannot be rescheduled, hence the new one below.
        if (myTimer != null)
            myTimer.cancel();
        // isResumed guards calls that arrive before the view exists; onResume calls this method
        // again to cover that case.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            myTimer = new Timer();
            // The first run comes after 500 ms and later runs follow every getTimerInterval ms;
            // the task runs on the Timer's own thread, so the fetch is posted to the UI thread.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getExchangeIndex();
                            }
                        });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser)
            if (myTimer != null)
                myTimer.cancel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before refreshLayout and the other bound fields are used below.
        ButterKnife.bind(this, view);
        activity = getActivity();
        // Inflated with no parent because it is only ever attached as a ListView header.
        chart = inflater.inflate(R.layout.chart_pager, null, false);
        // Also builds bulletinView, which getExchangeIndex later adds as a header.
        getBulletins(inflater);
        indicator = (CirclePageIndicator) chart.findViewById(R.id.indicator);
        chartPager = (ViewPager) chart.findViewById(R.id.chartPager);
        // Both scroll and selection callbacks record the position, so the saved page follows the
        // pager even mid-drag.
        chartPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                chartPagerPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                chartPagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getExchangeIndex();
            }
        });

        return view;
    }

    private void initBulletinView(LayoutInflater inflater) {
        // The "bulletin" tag lets getExchangeIndex find and remove this header before adding it
        // again.
        bulletinView = inflater.inflate(R.layout.row_recycler_view, null, false);
        bulletinView.setTag("bulletin");
        ((TextView) bulletinView.findViewById(R.id.lbl_header_title)).setText(R.string.bulletin);
        // The header time label acts as a link to the full bulletin list in ContentListActivity.
        bulletinView.findViewById(R.id.lbl_header_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ContentListActivity.class);
                intent.putExtra("type", "bulletin");
                startActivity(intent);
            }
        });
        final RecyclerView recyclerView = (RecyclerView) bulletinView.findViewById(R.id.recycler_view);
        bulletinHorizontalListAdapter = new ContentHorizontalListAdapter(bulletinContents);
        // The third argument reverses the layout, so the first item sits at the far end of the
        // horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL,
                true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // For example, an item with price type "2" and isPro false goes to
                // WatchListLimitDialog; any id other than "1" or "2" also goes there.
                final Content content = bulletinContents.get(position);
                // Price type "1" is open to everyone, "2" only to pro accounts
                if ((content.getPriceType().getId().equals("1")) || (content.getPriceType().getId().equals("2") && isPro)) {
                    Intent i = new Intent(activity, ContentDialogActivity.class);
                    i.putExtra("content", content);
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, WatchListLimitDialog.class);
                    i.putExtra("fromContentList", true);
                    i.putExtra("title", "بولتن");
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerView.setAdapter(bulletinHorizontalListAdapter);
    }

    public void getBulletins(LayoutInflater inflater) {
        initBulletinView(inflater);
        // The content request is nested in the license success callback, so isPro is set before
        // bulletins appear, and a failed license check leaves the strip empty.
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(Rahavard365
                .getInstance().getAccountId(), new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList licenseList) {
                isPro = LicenseHelper.isPro(licenseList);
                // Fixed arguments ask the SDK for bulletin content ordered by "-date_time".
                Rahavard365.getInstance().rahavardSDK.contentService.getContents(null, "bulletin",
                        "-date_time", 5, 0, false, new ContentService.ContentResponseCallback() {
                            @Override
                            public void onComplete(ContentList result) {
                                // Refilled in place so the adapter keeps pointing at the same
                                // list.
                                bulletinContents.clear();
                                bulletinContents.addAll(result.getData());
                                bulletinHorizontalListAdapter.notifyDataSetChanged();
                                for (final Content content : bulletinContents) {
                                    // One thumbnail request per item; each reply, success or
                                    // failure, updates that item and notifies the adapter, so the
                                    // strip redraws as each arrives and a failure leaves a null
                                    // thumbnail.
                                    Rahavard365.getInstance().rahavardSDK.contentService.getContentThumbnail
                                            (content.getId(), false,
                                                    new ContentService
                                                            .ContentThumbnailResponseCallback() {
                                                        @Override
                                                        public void onComplete(Bitmap bitmap) {
                                                            content.setThumbnail(bitmap);
                                                            bulletinHorizontalListAdapter.notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onFail(String errorCode, String errorMessage) {
                                                            content.setThumbnail(null);
                                                            bulletinHorizontalListAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                }
                            }

                            // Failures are ignored here, so the strip keeps its previous items.
                            @Override
                            public void onFail(String errorCode, String errorMessage) {

                            }
                        });
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });
    }

    private void getExchangeIndex() {
        // The anonymous thread captures this fragment's views and lists once; later calls only
        // start it again.
        if (homeThread == null)
            homeThread = new HomeFragmentBackgroundThread(activity) {
                @Override
                public void resultOk(List<Bundle> bundleList, List<HomeFragmentBackgroundThread.ChartObject> chartObjects) {
                    bundles.clear();
                    bundles.addAll(bundleList);
                    // The page is saved only when the pager already has an adapter; on the first
                    // result the listener's value, starting at 0, is used.
                    if (chartPager.getAdapter() != null)
                        chartPagerPosition = chartPager.getCurrentItem();
                    // A new adapter is built for each result, and up to three pages on each side
                    // of the current one stay loaded.
                    homeChartAdapter = new HomeChartAdapter(getFragmentManager(), activity, chartObjects);
                    chartPager.setAdapter(homeChartAdapter);
                    chartPager.setOffscreenPageLimit(3);
                    indicator.setViewPager(chartPager);
                    chartPager.setCurrentItem(chartPagerPosition);
                    // Both headers are removed before being added, so repeated results never stack
                    // duplicate headers; the chart header is added first, then the bulletins.
                    if (lvTop.findViewWithTag("chart") != null)
                        lvTop.removeHeaderView(lvTop.findViewWithTag("chart"));
                    chart.setTag("chart");
                    lvTop.addHeaderView(chart);
                    if (lvTop.findViewWithTag("bulletin") != null)
                        lvTop.removeHeaderView(lvTop.findViewWithTag("bulletin"));
                    lvTop.addHeaderView(bulletinView);
                    // The adapter is built once over the shared bundles list; later refreshes only
                    // notify it, or hand it to a list view that was created again.
                    if (adapter == null)
                        adapter = new HomeAdapter(activity, bundles);
                    // The ListView has no adapter after its view is created again, so the kept
                    // adapter is attached; otherwise it is only notified of the refilled list.
                    if (lvTop.getAdapter() == null) {
                        lvTop.setAdapter(adapter);
                    } else adapter.notifyDataSetChanged();

                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void resultFail(String errorMessage, String errorCode) {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                }
            };
        // Runs on every call, whether or not the thread was just created.
        homeThread.startReceive(HomeFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while paused; onResume restarts them.
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the visible state so the timer starts now that isResumed is true.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
