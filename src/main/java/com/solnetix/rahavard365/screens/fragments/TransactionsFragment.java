/*
 * Shows the transaction history of the account id saved in preferences as a pull-to-refresh list,
 * newest first, paged by version number. While the fragment is visible, a timer polls for versions
 * newer than the head of the list, and pull-to-refresh does the same. Scrolling to the end fetches
 * versions older than the tail. Each reply is merged into transactionList, the after and before
 * bounds are reset from the list's two ends, and setAdapter rebuilds every row bundle from the
 * whole list. Polling is started and stopped through ChildState and ParentState objects kept as
 * extras on the activity's intent.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.TransactionsAdapter;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.trading.transactions.Transaction;
import com.solnetix.sdk.rahavard365_sdk.models.trading.transactions.Transactions;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TransactionsFragment extends Fragment {
    /**
     * Kept newest first. Index 0 gives the after bound and the last item gives the before bound.
     */
    private ArrayList<Transaction> transactionList = new ArrayList<>();
    @BindView(R.id.lv_transactions)
    OnlineTradingListView lvTransactions;
    /**
     * Row data handed to the adapter. setAdapter clears and refills this same list instead of
     * replacing it.
     */
    private List<Bundle> bundleList = new ArrayList<>();
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    private Activity activity;
    private TransactionsAdapter adapter;
    /**
     * Version of the oldest loaded transaction, sent with "lt" to fetch the next older page. It
     * stays null until the first page arrives.
     */
    private Long before;
    private Long after;
    /**
     * Page size. It starts at 50 and drops to 25 once the list view has an adapter.
     */
    private int count = 50;
    /**
     * Set while a request is in flight, so timer ticks, refreshes and scrolls that arrive
     * meanwhile are dropped. Both callbacks reset it.
     */
    private boolean loading;
    private Timer myTimer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible while the fragment is resumed. It first stops
        // whatever ChildState is stored in the intent, then stores and starts a new one tied to
        // this fragment's timer.
        if (isVisibleToUser && isResumed()) {
            //hide keyboard at tab changing
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            myTimer = new Timer();
            if (getActivity() != null) activity = getActivity();
            if (activity == null) return;
            //Stop child's timer
            if (activity.getIntent().getSerializableExtra("childState") != null)
                ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
            final OnlineTradingFragment.ChildState childState = new OnlineTradingFragment.ChildState() {
                @Override
                public void stop() {
                    if (myTimer != null) myTimer.cancel();
                }

                @Override
                public void start() {
                    if (myTimer != null) myTimer.cancel();
                    myTimer = new Timer();
                    // The first poll comes after 500 ms, then one every timer interval. Each poll
                    // is posted to the UI thread because the request callbacks touch views.
                    myTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getTransactions("after");
                                }
                            });
                        }
                    }, 500, Rahavard365.getInstance().getTimerInterval());
                }
            };
            activity.getIntent().putExtra("childState", childState);
            ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).start();
        } else if (!isVisibleToUser) {
            // When the page is hidden, the ChildState currently in the intent is stopped, which
            // cancels its timer.
            if (activity != null) {
                if (activity.getIntent().getSerializableExtra("childState") != null)
                    ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        ButterKnife.bind(this, view);

        lvTransactions.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTransactions("after");
            }
        });

        registerForContextMenu(lvTransactions);

        lvTransactions.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with a count of 26, the last index is 25. The older page is requested
                // only when scrolling stops with position 25 visible.
                int loadedItems = lvTransactions.getCount();
                --loadedItems;
                if (scrollState == SCROLL_STATE_IDLE && lvTransactions.getLastVisiblePosition() >= loadedItems) {
                    getTransactions("before");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    private void getTransactions(String direction) {

        // The header and adapter are set up before the first request, so fillListView can notify
        // the adapter even when the first reply is empty.
        if (adapter == null) {
            lvTransactions.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_transaction_list_view, null));
            adapter = new TransactionsAdapter(activity, bundleList, lvTransactions);
            lvTransactions.setAdapter(adapter);
        }

        if (lvTransactions.getAdapter() != null) count = 25;
        if (loading) return;
        loading = true;

        // These locals shadow the fields, so only the bound for the requested direction is sent.
        Long before = null;
        Long after = null;

        if (direction.equals("after")) after = this.after;
        else before = this.before;

        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        String filterRelOp = null;
        // If no bound exists yet, the filter stays null and the first load is unfiltered and
        // sorted newest first.
        if (direction.equals("after") && after != null) filterRelOp = "gt";
        if (direction.equals("before") && before != null) filterRelOp = "lt";
        // Pages newer than the after bound come oldest first, so a later poll continues where this
        // one stopped.
        final boolean ascending = "gt".equals(filterRelOp);
        // Sorts by version ascending only for a "gt" query and descending otherwise, passing
        // either the after or the before bound as the filter value.
        Rahavard365.getInstance().rahavardSDK.tradingService
                .getTransactions(accountId, null, null, ascending ? "meta.version" : "-meta.version", direction.equals("after") ? after : before, filterRelOp, count, new TradingService.GetTransactionsHandler(activity) {
                    @Override
                    public void onComplete(Transactions transactions) {
                        loading = false;
                        List<Transaction> items = transactions.getData();
                        if (items.size() > 0) {
                            // For "before" pages, which arrive newest first, appending keeps the
                            // whole list newest first.
                            if (transactionList == null) {
                                transactionList = new ArrayList<>();
                                for (Transaction item : items) {
                                    transactionList.add(item);
                                }
                            } else {
                                // Newer items are inserted at index 0, oldest first, so the list
                                // stays newest first. For example, list [5,4] plus page [8,7,6] or
                                // [6,7,8] gives [8,7,6,5,4].
                                if (direction.equals("after"))
                                    for (int i = items.size() - 1; i >= 0; i--) {
                                        transactionList.add(0, items.get(ascending ? items.size() - 1 - i : i));
                                    }
                                else {
                                    for (Transaction item : items) {
                                        transactionList.add(item);
                                    }
                                }
                            }
                            // Re-reads both bounds from the merged list. Example: for [8,7,6,5,4],
                            // after becomes 8 and before becomes 4.
                            TransactionsFragment.this.after = transactionList.get(0).getMeta().getVersion();
                            TransactionsFragment.this.before = transactionList.get(transactionList.size() - 1).getMeta().getVersion();
                        }

                        // Called even for an empty page, so the loading and refreshing indicators
                        // are cleared either way.
                        fillListView();

                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).ok();

                    }

                    @Override
                    public boolean onFail(String error, String description) {
                        // Clears the in-flight flag and the indicators, shows the error layout
                        // with a mapped message, and reports the raw error to the stored
                        // ParentState.
                        loading = false;
                        errorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        lvTransactions.setRefreshing(false);
                        lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), error));
                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).error(error);
                        return false;
                    }
                });
    }

    private void fillListView() {

        errorLayout.setVisibility(View.GONE);

        // An empty result empties the list and shows the help label instead of rows.
        if (transactionList != null && transactionList.size() != 0) {
            lblHelp.setVisibility(View.GONE);
            setAdapter();
        } else {
            if (transactionList == null) {
                transactionList = new ArrayList<>();
            }
            transactionList.clear();
            adapter.notifyDataSetChanged();
            lblHelp.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.GONE);
        lvTransactions.setRefreshing(false);
    }

    private void setAdapter() {

        if (bundleList == null)
            bundleList = new ArrayList<>();
        // Rebuilt from the full transaction list on every reply, so the rows always match
        // transactionList item by item.
        bundleList.clear();

        for (Transaction model : transactionList) {
            Bundle b = new Bundle();
            // Today's date is compared with the transaction date, which is converted from its
            // Persian year, month and day to a Gregorian LocalDate.
            LocalDate todayGregorain = new DateTime().toLocalDate();
            String datetime;
            datetime = model.getDate_time();
            ConvertDate c = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(datetime).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(datetime).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(datetime).get(DateType.Day)));
            LocalDate transactionGregorian = c.toGregorianDate().toLocalDate();
            // Same-day transactions show the time with seconds. Older ones show a date instead.
            if (todayGregorain.compareTo(transactionGregorian) == 0) {
                b.putString("time", DateFormat.toPersainDate(datetime).get(DateType.TimeWithSecond));
            } else {
                b.putString("time", DateFormat.toPersainDate(datetime).get(DateType.DateWithout13));
            }
            b.putString("desc", model.getDescription());
            b.putString("remain", CurrencyUtils.format(model.getBalance()));
            // The "debit" and "credit" keys are stored only for positive amounts, so either may be
            // absent from a row.
            if (model.getDebit().compareTo(BigDecimal.ZERO) > 0)
                b.putString("debit", CurrencyUtils.format(model.getDebit()));
            if (model.getCredit().compareTo(BigDecimal.ZERO) > 0)
                b.putString("credit", CurrencyUtils.format(model.getCredit().multiply(BigDecimal.valueOf(-1))));
            bundleList.add(b);
        }
        // Creates the header and adapter only if the list has none yet. Otherwise it just tells
        // the existing adapter that bundleList changed.
        if (lvTransactions.getAdapter() == null) {
            lvTransactions.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_transaction_list_view, null));
            adapter = new TransactionsAdapter(activity, bundleList, lvTransactions);
            lvTransactions.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity so callbacks can still reach it after getActivity() would return
        // null.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling when the fragment stops. setUserVisibleHint starts it again only on a
        // later visibility change.
        if (myTimer != null) myTimer.cancel();
    }
}
