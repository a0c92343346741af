/*
 * Shows the account's trades in a pull-to-refresh list and keeps the list current by polling while
 * the page is visible. getTrades asks the trading service for one page next to a version cursor
 * and merges it into trades. It then asks the exchange service for summaries of that page's
 * assets, after which fillListView and setAdapter rebuild bundleList, which the TradeAdapter
 * reads, and set the help, loading and error views. A Timer, started through a ChildState stored
 * in the activity intent, fetches newer pages, and scrolling to the bottom fetches older ones.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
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
import com.solnetix.rahavard365.screens.adapters.TradeAdapter;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.trading.State;
import com.solnetix.sdk.rahavard365_sdk.models.trading.trades.Trade;
import com.solnetix.sdk.rahavard365_sdk.models.trading.trades.Trades;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TradesFragment extends Fragment {

    /*declare views*/
    @BindView(R.id.lv_trades)
    OnlineTradingListView lvTrades;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Replaced each time polling starts, because a cancelled Timer cannot schedule again; it is
     * cancelled by ChildState.stop, by start before it makes a new one, and by onStop.
     */
    private Timer myTimer;
    /**
     * Set in onAttach and refreshed when the page is shown; the timer, the adapter and the request
     * handlers use it for the UI thread, the intent and the context.
     */
    private Activity activity;
    /**
     * Page size sent with each trades request; it becomes 25 once the list has an adapter.
     */
    private int count = 50;
    /**
     * True while a trades request is pending; getTrades returns early then, so a timer tick,
     * refresh or scroll that arrives meanwhile is dropped, not queued.
     */
    private boolean loading;
    private TradeAdapter adapter;
    /**
     * Version cursors: after holds the version of the first item in trades and before holds that
     * of the last; both stay null until the first non-empty page.
     */
    private Long after, before;
    /**
     * Kept newest first; setAdapter turns it into rows.
     */
    private ArrayList<Trade> trades = new ArrayList<>();
    /**
     * Grows with each summary response across pages and is searched only by getSummaryById.
     */
    private Set<SummaryList.Summary> summarySet = new HashSet<>();
    /**
     * This same list object is handed to the TradeAdapter, so setAdapter refills it in place
     * rather than replacing it.
     */
    private List<Bundle> bundleList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Polling starts only when the page is both shown and resumed; a hint of hidden stops it,
        // and a hint of shown before resume does nothing.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard, using this fragment's window token, when the page is shown.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            myTimer = new Timer();
            if (getActivity() != null)
                activity = getActivity();
            if (activity != null) {
                // Any ChildState already in the intent is stopped first, so its timer does not
                // keep running beside the new one.
                if (activity.getIntent().getSerializableExtra("childState") != null)
                    ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();


                // Stored as a serializable intent extra under "childState", so any code that reads
                // that extra can stop or restart this page's polling.
                activity.getIntent().putExtra("childState", new OnlineTradingFragment.ChildState() {
                    @Override
                    public void stop() {
                        if (myTimer != null) myTimer.cancel();
                    }

                    @Override
                    public void start() {
                        if (myTimer != null) myTimer.cancel();
                        // A fresh Timer is needed on each start because the previous one was just
                        // cancelled.
                        myTimer = new Timer();
                        // The first fetch comes after 500 ms, then one at each timer interval from
                        // the app instance; each tick asks for trades newer than the after cursor.
                        myTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    // Timer tasks run on the timer's own thread, so the fetch is
                                    // posted to the UI thread, since getTrades touches views.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getTrades("after");
                                        }
                                    });
                                }
                            }
                        }, 500, Rahavard365.getInstance().getTimerInterval());
                    }
                });
                ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).start();
            }
        } else if (!isVisibleToUser) {
            // Leaving the page stops whatever ChildState is stored, which may belong to this
            // fragment.
            if (activity != null && activity.getIntent().getSerializableExtra("childState") != null)
                ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trades, container, false);
        // Must run before any view field is used; lvTrades is null until the bind.
        ButterKnife.bind(this, rootView);
        lvTrades.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh fetches newer trades, the same as a timer tick.
                getTrades("after");
            }
        });
        registerForContextMenu(lvTrades);
        lvTrades.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                // This local count shadows the page-size field of the same name.
                int count = lvTrades.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    // An older page is requested when scrolling stops with the end in view: with
                    // getCount 26 and threshold 1, a last visible position of 25 or more triggers
                    // it.
                    if (lvTrades.getLastVisiblePosition() >= count - threshold) {
                        getTrades("before");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return rootView;
    }

    /**
     * An operation of "after" fetches trades newer than the cursor; any other value fetches older
     * ones.
     */
    private void getTrades(final String operation) {
        // The adapter and header are created on the first call, so fillListView always has an
        // adapter to notify.
        if (adapter == null) {
            adapter = new TradeAdapter(activity, bundleList, lvTrades);
            View header = LayoutInflater.from(activity).inflate(R.layout.header_trade_list_view, null);
            lvTrades.setHeader(header);
            lvTrades.setAdapter(adapter);
        }
        if (lvTrades.getAdapter() != null) {
            count = 25;
        }
        if (loading) {
            return;
        }
        loading = true;
        Long beforeFilter = null;
        Long afterFilter = null;
        // Only the cursor for the chosen direction is sent; the other stays null.
        if (operation.equals("after")) {
            afterFilter = after;
        } else {
            beforeFilter = before;
        }
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        String afterOperator = null;
        // With no cursor, no operator is sent: a first "after" call has after null, so the
        // operator is null, ascending is false, and the newest count trades come sorted by
        // "-meta.version".
        if (operation.equals("after") && afterFilter != null) {
            afterOperator = "gt";
        }
        String beforeOperator = null;
        if (operation.equals("before") && beforeFilter != null) {
            beforeOperator = "lt";
        }
        // True only for an "after" request that has a cursor; the same flag picks the sort and the
        // merge order.
        final boolean ascending = afterOperator != null;

        // The "-meta.version" sort returns a page newest first; pages newer than the after cursor
        // use "meta.version" so they come oldest first and later polls continue from there.
        Rahavard365.getInstance().rahavardSDK.tradingService.getTrades(accountId,
                null, null,
                (ascending ? "meta.version" : "-meta.version"), (operation.equals("after") ? afterFilter : beforeFilter),
                (operation.equals("after") ? afterOperator : beforeOperator), count, new TradingService.GetTradesHandler(activity) {
                    @Override
                    public void onComplete(Trades response) {
                        // Cleared first, so the next request can go out even if a later step
                        // fails.
                        loading = false;
                        List<Trade> tradeList = response.getData();
                        if (tradeList.size() > 0) {
                            // Each asset id is stored once, with a trailing separator, so the
                            // summary query names each asset only once.
                            Set<String> assets = new HashSet<>();
                            if (trades == null) {
                                trades = new ArrayList<>();
                                for (Trade trade : tradeList) {
                                    assets.add(trade.getAsset().getId() + ";");
                                    trades.add(trade);
                                }
                            } else {
                                if (operation.equals("after")) {
                                    // Inserting the newer page at index 0, oldest first, keeps the
                                    // list newest first: page [v9, v8] or [v8, v9] onto [v7] gives
                                    // [v9, v8, v7].
                                    for (int i = tradeList.size() - 1; i >= 0; i--) {
                                        Trade trade = tradeList.get(ascending ? tradeList.size() - 1 - i : i);
                                        assets.add(trade.getAsset().getId() + ";");
                                        trades.add(0, trade);
                                    }
                                } else {
                                    for (Trade trade : tradeList) {
                                        assets.add(trade.getAsset().getId() + ";");
                                        trades.add(trade);
                                    }
                                }
                            }
                            // Joins the ids and drops the last separator: {"12;", "40;"} gives
                            // "12;40;", then "12;40".
                            String assetList = "";
                            for (String s : assets) {
                                assetList += s;
                            }
                            if (assetList.length() > 0) {
                                assetList = assetList.substring(0, assetList.length() - 1);
                            }
                            Rahavard365.getInstance().dataSDK.exchangeService.getSummary("exchange.asset:" + assetList,
                                    null, "info", null, 0, new ExchangeService.SummaryResponseHandler() {
                                        @Override
                                        public void onComplete(SummaryList response) {
                                            if (summarySet == null)
                                                summarySet = new HashSet<>();
                                            summarySet.addAll(response.getResult());
                                            // Runs only after the summaries are merged, so
                                            // setAdapter can find a symbol for each row.
                                            fillListView();
                                            lvTrades.setItemsCanFocus(true);
                                        }

                                        @Override
                                        public void onFail(String errorCode, String errorMessage) {
                                            // The page is shown without symbols; fillListView also
                                            // hides the loading view and stops the spinner.
                                            fillListView();
                                            // Set after fillListView, which hides the error view;
                                            // the reverse order would leave the error hidden.
                                            errorLayout.setVisibility(View.VISIBLE);
                                            lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                                        }
                                    });
                            // Cursors are read from the list ends after merging, so the next
                            // "after" call asks above the newest version and the next "before"
                            // call below the oldest.
                            after = (trades.get(0).getMeta().getVersion());
                            before = trades.get(trades.size() - 1).getMeta().getVersion();
                        } else {
                            // An empty page still stops the spinner and, when no trades are held,
                            // shows the help text.
                            fillListView();
                        }
                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).ok();
                    }

                    @Override
                    public boolean onFail(String errorCode, String errorMessage) {
                        // Clears loading and stops the spinner so a later refresh or tick can
                        // retry; trades and cursors stay as they were.
                        loading = false;
                        errorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        lvTrades.setRefreshing(false);
                        lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).error(errorCode);
                        return false;
                    }
                }
        );
    }

    /**
     * Called only from getTrades callbacks, after the adapter exists, so the notify on an empty
     * list has an adapter to call.
     */
    private void fillListView() {
        /*change views visibility*/
        errorLayout.setVisibility(View.GONE);
        // Hides the error view first; callers that show an error set it after this call.
        if (trades != null && trades.size() != 0) {
            lblHelp.setVisibility(View.GONE);
            setAdapter();
        } else {
            if (trades == null) {
                trades = new ArrayList<>();
            }
            // With no trades the rows are cleared and the help text is shown instead.
            trades.clear();
            adapter.notifyDataSetChanged();
            lblHelp.setVisibility(View.VISIBLE);
        }
        // Both branches hide the loading view and stop the pull-to-refresh spinner.
        loadingLayout.setVisibility(View.GONE);
        lvTrades.setRefreshing(false);
    }

    /**
     * Rebuilds every row from trades on each call rather than appending, so the rows follow the
     * order of trades.
     */
    private void setAdapter() {
        if (bundleList == null) bundleList = new ArrayList<>();
        // Cleared in place, since the adapter holds this list.
        bundleList.clear();
        for (Trade trade : trades) {
            // With no matching summary the row gets no tradeSymbol.
            SummaryList.Summary s = getSummaryById(trade.getAsset().getId());
            Bundle bundle = new Bundle();
            if (trade.getPrice() != null)
                bundle.putString("price", CurrencyUtils.format(trade.getPrice()));
            // The quantity is formatted from its long value.
            if (trade.getQuantity() != null)
                bundle.putString("quantity", CurrencyUtils.format(new BigDecimal(trade.getQuantity().longValue())));
            // A side id of "2" gives the label "S" with the sell shape; any other id gives "B"
            // with the buy shape.
            if (trade.getSide().getId().equals("2")) {
                bundle.putString("side", "S");
                bundle.putInt("sideBackground", R.drawable.sell_shape);
            } else {
                bundle.putInt("sideBackground", R.drawable.buy_shape);
                bundle.putString("side", "B");
            }
            if (trade.getStatusText() != null)
                bundle.putString("status", trade.getStatusText());
            State state = trade.getState();
            if (state != null) {
                String stateId = state.getId();
                bundle.putString("stateId", stateId);
                // Only state ids "1", "2" and "3" get a state label; any other id stores just
                // stateId.
                if (stateId.equals("1")) {
                    bundle.putString("state", "\u062b\u0628\u062a \u0634\u062f\u0647");
                }
                if (stateId.equals("2")) {
                    bundle.putString("state", "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0634\u062f\u0647");
                }
                if (stateId.equals("3")) {
                    bundle.putString("state", "\u062d\u0630\u0641 \u0634\u062f\u0647");
                }
            }
            // The trade's Persian date parts are turned back into a Gregorian date to compare with
            // today's: a trade from today shows its time with seconds, and an older one shows its
            // date.
            LocalDate currentDate = new DateTime().toLocalDate();
            int tradeYear = Integer.valueOf(DateFormat.toPersainDate(trade.getDateTime()).get(DateType.Year));
            int tradeMonth = Integer.valueOf(DateFormat.toPersainDate(trade.getDateTime()).get(DateType.Month));
            int tradeDay = Integer.valueOf(DateFormat.toPersainDate(trade.getDateTime()).get(DateType.Day));
            ConvertDate convertDate = new ConvertDate(tradeYear, tradeMonth, tradeDay);
            LocalDate tradeDate = convertDate.toGregorianDate().toLocalDate();
            if (currentDate.compareTo(tradeDate) == 0) {
                bundle.putString("time", DateFormat.toPersainDate(trade.getDateTime()).get(DateType.TimeWithSecond));
            } else {
                bundle.putString("time", DateFormat.toPersainDate(trade.getDateTime()).get(DateType.DateWithout13));
            }
            // The trade symbol falls back to the short title when it is absent.
            if (s != null)
                bundle.putString("tradeSymbol", s.getInfo().getTrade_symbol() != null ? s.getInfo().getTrade_symbol() : s.getInfo().getShort_title());
            bundleList.add(bundle);
        }
        // A list with no adapter gets a new TradeAdapter over the same bundleList; otherwise the
        // existing adapter is only notified.
        if (lvTrades.getAdapter() == null) {
            adapter = new TradeAdapter(activity, bundleList, lvTrades);
            View header = LayoutInflater.from(activity).inflate(R.layout.header_order_list_view, null);
            lvTrades.setHeader(header);
            lvTrades.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans summarySet for a summary whose entity id equals the asset id, and returns the first
     * match or null.
     */
    private SummaryList.Summary getSummaryById(String assetId) {
        for (SummaryList.Summary summary : summarySet) {
            if (summary.getEntity().getId().equals(assetId))
                return summary;
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept so polling and request callbacks have an activity for the intent and context.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling when the fragment stops; it restarts only when start is called again on a
        // ChildState.
        if (myTimer != null) myTimer.cancel();
    }
}
