/*
 * Shows the reports of one entity, whose id comes from the companyId argument, in a list. The list
 * is refreshed by pull-to-refresh and by a repeating timer that runs while the fragment is visible
 * and resumed. Each fetch sorts the reports newest first, keeps those with at least one image, and
 * refills one list that the adapter shares. The adapter is created on the first non-empty result.
 * The timer starts in setUserVisibleHint, which onResume replays, and it is cancelled on pause or
 * when the fragment is hidden.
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
import com.solnetix.rahavard365.screens.adapters.ReportsAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.exchange.ReportList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportsFragment extends Fragment {
    private Activity activity;
    @BindView(R.id.lv_reports)
    ListView lvReportList;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    private ReportsAdapter adapter;
    private String entityId;
    /**
     * The adapter holds this same list object, so fetches clear and refill it in place rather than
     * replace it; notifyDataSetChanged then shows the new contents.
     */
    private List<Report> reportList = new ArrayList<>();
    /**
     * A new Timer is created each time the fragment becomes visible while resumed; the field keeps
     * only the latest one, which onPause or hiding cancels.
     */
    private Timer myTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            // Hides the soft keyboard when the tab becomes visible, using the fragment view's
            // window token.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            myTimer = new Timer();
            // The first fetch runs after 500 ms, then every getTimerInterval milliseconds.
            // TimerTask runs on the timer's own thread, so each fetch is posted to the UI thread
            // and skipped while no activity is attached.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getReportList();
                            }
                        });
                    }
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser && myTimer != null) {
            myTimer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ButterKnife.bind(this, view);
        lvReportList.setDivider(null);
        lvReportList.setDividerHeight(0);
        // Without arguments, entityId stays null and is passed to getReports as it is.
        if (getArguments() != null) {
            entityId = getArguments().getString("companyId");
        }

        // A pull triggers an immediate fetch; both callbacks call setRefreshing(false) to end the
        // spinner.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReportList();
            }
        });
        return view;
    }


    private void getReportList() {
        Rahavard365.getInstance().dbSDK.exchangeService.getReports(entityId, null, "title,subtitles.subtitle", 0, new ExchangeService.ReportsCallback() {
            @Override
            public void onComplete(ReportList list) {
                reportList.clear();
                // An empty result leaves the list cleared and only notifies an adapter that
                // already exists; the first non-empty result creates the adapter and attaches it.
                if (list.getData().size() > 0) {
                    Collections.sort(list.getData(), new Comparator<Report>() {
                        @Override
                        public int compare(final Report object1, final Report object2) {
                            // The operands are swapped, so later dates sort first: a report dated
                            // after another compares as smaller and comes earlier.
                            return object2.getDate().compareTo(object1.getDate());
                        }
                    });
                    for (Report report : list.getData()) {
                        // Reports with null or empty images are dropped after sorting, so the kept
                        // ones stay in newest-first order.
                        if (report.getImages() != null && report.getImages().size() > 0) {
                            reportList.add(report);
                        }
                    }
                    if (lvReportList.getAdapter() == null) {
                        adapter = new ReportsAdapter(activity, reportList);
                        lvReportList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                // On failure the list keeps its last contents, and the error overlay shows the
                // message ErrHandler maps from the code.
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling while paused; onResume starts a fresh timer if the fragment is still
        // marked visible.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the visibility hint so that a visible fragment gets a new timer after resuming,
        // since onPause cancelled the previous one.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
