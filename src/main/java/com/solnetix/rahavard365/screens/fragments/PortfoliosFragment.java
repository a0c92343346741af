/*
 * Shows the signed-in account's portfolio positions in a pull-to-refresh list, with each asset's
 * value, its share of the total, and a footer with the total value. When the page becomes visible,
 * setUserVisibleHint stores a ChildState in the activity intent. Its start schedules getPortfolios
 * on the UI thread at the app's timer interval, and its stop cancels that timer; any ChildState
 * already stored is stopped first. getPortfolios fetches the positions and then market summaries
 * for the kept assets. fillListView either shows the help label for an empty result or hands off
 * to setAdapter, which builds row Bundles on a background thread and swaps them into the adapter's
 * list in onPostExecute. Outcomes are also reported to the ParentState stored in the intent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BackgroundThread;
import com.solnetix.rahavard365.screens.adapters.PortfoliosAdapter;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.Info;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList.Summary;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios.Portfolio;
import com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios.Portfolios;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PortfoliosFragment extends Fragment {
    /**
     * Bound fields are package-visible so that the view binder can assign and clear them directly.
     */
    @BindView(R.id.lv_portfolios)
    OnlineTradingListView lvPortfolios;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.lblHelp)
    TextView lblHelp;

    /**
     * Kept from onAttach or getActivity so that timer callbacks and response handlers can use it.
     */
    private Activity mActivity;
    private PortfoliosAdapter mAdapter;
    /**
     * Positions kept by the filter in getPortfolios; fillListView reads this list and setAdapter
     * copies it.
     */
    private ArrayList<Portfolio> portfolioList = new ArrayList<>();
    /**
     * Market summaries for the kept positions; each asset may have one "info" entry and one
     * "trade_d" entry.
     */
    private List<Summary> assetsList = new ArrayList<>();
    /**
     * Total row, added once as a list footer; it stays hidden until the first background
     * computation finishes.
     */
    private View footer;
    /**
     * Periodic refresh timer; it is replaced on each start and cancelled on stop, on onStop, or
     * when the page is hidden.
     */
    private Timer myTimer;

    /**
     * Rows are built into mListCopy off the UI thread and copied into mList, the adapter's backing
     * list, only in onPostExecute, so the adapter never sees a half-built list.
     */
    private List<Bundle> mListCopy = new ArrayList<>();
    private List<Bundle> mList = new ArrayList<>();
    /**
     * Lets only one background computation run at a time; a setAdapter call made while one is
     * running is dropped, not queued.
     */
    private boolean threadIsRunning = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page is visible and the fragment is resumed, which also means getView
        // is available for the keyboard call.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager imm = (InputMethodManager) this.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            // Cancelling before replacing the timer keeps two timers from firing for this
            // fragment.
            if (myTimer != null)
                myTimer.cancel();
            myTimer = new Timer();
            if (getActivity() != null) {
                mActivity = getActivity();
            }
            if (mActivity != null) {
                // Stops whichever ChildState is currently stored, possibly another page's, before
                // this fragment stores its own under the same key.
                if (mActivity.getIntent().getSerializableExtra("childState") != null)
                    ((OnlineTradingFragment.ChildState) mActivity
                            .getIntent().getSerializableExtra("childState")).stop();
                mActivity.getIntent().putExtra("childState", new OnlineTradingFragment.ChildState() {
                    @Override
                    public void stop() {
                        if (myTimer != null)
                            myTimer.cancel();
                    }

                    @Override
                    public void start() {
                        if (myTimer != null)
                            myTimer.cancel();
                        myTimer = new Timer();
                        // The first fetch comes after 500 ms and then repeats at the app-wide
                        // interval; TimerTask runs on the timer thread, so the fetch is posted to
                        // the UI thread, where the views are touched.
                        myTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (mActivity != null) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getPortfolios();
                                        }
                                    });
                                }
                            }
                        }, 500, Rahavard365.getInstance().getTimerInterval());
                    }
                });
                ((OnlineTradingFragment.ChildState) mActivity
                        .getIntent().getSerializableExtra("childState")).start();
            }

        } else {
            // Becoming hidden stops whatever ChildState is stored in the intent, which is this
            // fragment's own if it stored one last.
            if (!isVisibleToUser && mActivity != null) {
                if (mActivity.getIntent().getSerializableExtra("childState") != null)
                    ((OnlineTradingFragment.ChildState) mActivity.getIntent()
                            .getSerializableExtra("childState")).stop();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_portfolios, container, false);
        ButterKnife.bind(this, view);

        // Pull-to-refresh triggers the same fetch that the timer runs.
        lvPortfolios.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPortfolios();
            }
        });
        registerForContextMenu(lvPortfolios);

        return view;
    }

    /**
     * The footer, header and adapter are created only on the first fetch, so later timer calls
     * reuse them.
     */
    private void getPortfolios() {
        if (footer == null) {
            footer = LayoutInflater.from(mActivity).inflate(R.layout.row_total_sum, null);
            lvPortfolios.addFooterView(footer);
            footer.setVisibility(View.GONE);
        }
        if (mAdapter == null) {
            lvPortfolios.setHeader(LayoutInflater.from(mActivity).inflate(R.layout.header_portfolio_list_view, null));
            mAdapter = new PortfoliosAdapter(mActivity, mList, lvPortfolios);
            lvPortfolios.setAdapter(mAdapter);
        }
        // The account id comes from preferences, and the request asks for positions sorted by
        // "-count".
        String user_id = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        Rahavard365.getInstance().rahavardSDK.tradingService.getPortfolios(user_id, null, null, "-count", null, null, 0, new TradingService.GetPortfoliosHandler(mActivity) {
            @Override
            public void onComplete(Portfolios ps) {
                // ParentState.ok is signalled as soon as positions arrive, before the summary
                // request returns, so a later summary failure is shown only inside this fragment.
                List<Portfolio> data = ps.getData();
                if (data.size() > 0) {
                    String asset_ids = "";
                    Set<String> asset_ids_hs = new HashSet<>();


                    if (portfolioList == null)
                        portfolioList = new ArrayList<>();
                    portfolioList.clear();
                    // keep held assets and those whose whole count is blocked
                    for (Portfolio p : data) {
                        // Keeps positions with shares held, or with zero count but some shares
                        // blocked; for example, count 0 with 50 blocked is kept, while count 0
                        // with 0 blocked is dropped. The set removes duplicate asset ids.
                        if (p.getCount() > 0 || (p.getCount() == 0 && p.getTotalBlockedCount() > 0)) {
                            asset_ids_hs.add(p.getAsset().getId() + ";");
                            portfolioList.add(p);
                        }
                    }
                    // Each id ends with ";", so joining gives "a;b;" and the trim below removes
                    // the last separator to give "a;b"; the set's iteration order is arbitrary.
                    for (String id : asset_ids_hs) {
                        asset_ids += id;
                    }
                    if (asset_ids.length() > 0)
                        asset_ids = asset_ids.substring(0, asset_ids.length() - 1);
                    // One summary request covers every kept asset and asks for both the info and
                    // trade_d sections.
                    Rahavard365.getInstance().dataSDK.exchangeService.getSummary("exchange.asset:" + asset_ids, null
                            , "info,trade_d", null, 0, new ExchangeService.SummaryResponseHandler() {
                                @Override
                                public void onComplete(SummaryList result) {
                                    assetsList.clear();
                                    assetsList.addAll(result.getResult());
                                    fillListView();
                                    lvPortfolios.setItemsCanFocus(true);
                                }

                                @Override
                                public void onFail(String code, String message) {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    lblError.setText(ErrHandler.getMessage(mActivity.getApplicationContext(), code));
                                    loadingLayout.setVisibility(View.GONE);
                                    lvPortfolios.setRefreshing(false);

                                }
                            });
                } else {
                    // With no positions at all, the list is cleared and the empty state is shown
                    // without requesting summaries.
                    portfolioList.clear();
                    fillListView();
                }
                ((OnlineTradingFragment.ParentState) mActivity.getIntent()
                        .getSerializableExtra("parentState")).ok();

            }

            @Override
            public boolean onFail(String code, String message) {
                // A failed position fetch shows the mapped error, hides loading, ends the refresh
                // and forwards the code to ParentState.
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(mActivity.getApplicationContext(), code));
                loadingLayout.setVisibility(View.GONE);
                lvPortfolios.setRefreshing(false);
                ((OnlineTradingFragment.ParentState) mActivity.getIntent()
                        .getSerializableExtra("parentState")).error(code);
                return false;
            }
        });


    }


    /**
     * Every call hides the error layout. An empty portfolio clears the rows directly on the UI
     * thread; otherwise setAdapter builds the rows asynchronously.
     */
    private void fillListView() {
        errorLayout.setVisibility(View.GONE);

        if (portfolioList == null || portfolioList.size() == 0) {
            if (portfolioList == null)
                portfolioList = new ArrayList<>();
            portfolioList.clear();
            mList.clear();
            // mAdapter exists here because getPortfolios creates it before any fetch is made.
            mAdapter.notifyDataSetChanged();
            lblHelp.setVisibility(View.VISIBLE);
        } else {
            lblHelp.setVisibility(View.GONE);
            setAdapter();
        }

        // The loading and refresh indicators stop here even though setAdapter may still be
        // computing.
        loadingLayout.setVisibility(View.GONE);
        lvPortfolios.setRefreshing(false);

    }

    private void setAdapter() {
        if (!threadIsRunning) {
            threadIsRunning = true;
            if (mListCopy == null)
                mListCopy = new ArrayList<>();
            mListCopy.clear();
            // Snapshots of both lists, so a later fetch that clears the fields does not disturb
            // the background loop.
            final List<Portfolio> portfolios = new ArrayList<>(portfolioList);
            final List<Summary> summaries = new ArrayList<>(assetsList);
            new BackgroundThread<Void, Void, Void>() {
                // Task state: tempValue is the current row's value, tempAll is the running total,
                // and tempProgress is the largest row value seen so far.
                BigDecimal tempValue;
                BigDecimal tempAll = BigDecimal.ZERO;
                BigDecimal tempProgress = BigDecimal.ZERO;

                @Override
                protected Void doInBackground(Void... params) {

                    for (int i = 0; i < portfolios.size(); i++) {
                        Portfolio asset = portfolios.get(i);
                        Summary infoSummary = getSummaryByIdAndType(asset.getAsset().getId(), "info", summaries);
                        Summary tradeSummary = getSummaryByIdAndType(asset.getAsset().getId(), "trade_d", summaries);
                        Bundle bundle = new Bundle();
                        tempValue = BigDecimal.ZERO;
                        if (tradeSummary != null) {
                            TradeD trd_d = tradeSummary.getTrade_d();
                            // Value is count times the real close price, falling back to the close
                            // price; with neither price it stays zero. For example, 1,000 shares
                            // at 2,500 gives 2,500,000.
                            if (trd_d.getReal_close_price() != null) {
                                tempValue = new BigDecimal(asset.getCount()).multiply(trd_d.getReal_close_price());
                            }else if(trd_d.getClose_price() != null){
                                tempValue = new BigDecimal(asset.getCount()).multiply(trd_d.getClose_price());
                            }
                            if (tempValue != null) {
                                bundle.putString("value", CurrencyUtils.toShortValue(tempValue));
                                bundle.putString("valValue", tempValue.toPlainString());
                            }

                            // The close price and the change percent both prefer the real values
                            // over the plain ones.
                            if (trd_d.getReal_close_price() != null) {
                                bundle.putString("closePrice", CurrencyUtils.format(trd_d.getReal_close_price()));
                            } else if (trd_d.getClose_price() != null) {
                                bundle.putString("closePrice", CurrencyUtils.format(trd_d.getClose_price()));
                            }
                            if (trd_d.getReal_close_price_change_percent() != null) {
                                bundle.putString("closePriceChangePercent", trd_d.getReal_close_price_change_percent().toPlainString());
                            }else if(trd_d.getClose_price_change_percent() != null){
                                bundle.putString("closePriceChangePercent", trd_d.getClose_price_change_percent().toPlainString());
                            }
                            // The asset id is stored only when a trade summary exists for the
                            // asset.
                            bundle.putString("exchange.asset", asset.getAsset().getId());

                        }
                        if (asset.getCount() != null) {
                            bundle.putString("count", CurrencyUtils.format(new BigDecimal(asset.getCount())));
                        }
                        if (infoSummary != null) {
                            Info info = infoSummary.getInfo();
                            // The symbol falls back to the short title when the trade symbol is
                            // null.
                            String trade_symbol = info.getTrade_symbol() != null ? info.getTrade_symbol() : info.getShort_title();
                            bundle.putString("tradeSymbol", trade_symbol);
                        }

                        // Rows without trade data add zero to the total.
                        tempAll = tempAll.add(tempValue);
                        // compareTo returns 1 only when tempValue is larger, so after the loop
                        // tempProgress holds the maximum row value.
                        int gt = tempValue == null ? 0 : tempValue.compareTo(tempProgress);
                        if (gt == 1) {
                            tempProgress = tempValue;
                        }
                        mListCopy.add(bundle);
                    }
                    // This second pass needs the final total and maximum: percent is formatted
                    // from value divided by total, and progressPercent is value divided by the
                    // maximum, both to 4 places. For example, values 300 and 100 give a total of
                    // 400 and a maximum of 300, so the rows get 0.75 and 1, then 0.25 and 0.3333.
                    for (int i = 0; i < mListCopy.size(); i++) {
                        Bundle b = mListCopy.get(i);
                        if (b.containsKey("valValue")) {
                            BigDecimal price = new BigDecimal(b.getString("valValue"));
                            tempValue = price;
                            BigDecimal percent = BigDecimal.ZERO;
                            // A zero total or a zero maximum would make divide throw, so those
                            // cases yield zero instead.
                            if (tempAll.compareTo(percent) != 0)     // if it isn't equal to zero
                                percent = tempValue.divide(tempAll, 4, BigDecimal.ROUND_HALF_UP);
                            b.putString("percent", CurrencyUtils.percentFormat(percent));
                            if (tempProgress.compareTo(BigDecimal.ZERO) != 0) {
                                BigDecimal prg = tempValue.divide(tempProgress, 4, RoundingMode.HALF_UP);
                                b.putString("progressPercent", prg.toPlainString());
                            } else {
                                b.putString("progressPercent", BigDecimal.ZERO.toPlainString());
                            }
                        }
                    }


                    ArrayList<String> parts = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();

                    for (int i = 0; i < mListCopy.size(); i++) {
                        Bundle b = mListCopy.get(i);

                        parts.add(b.getString("tradeSymbol"));
                        values.add(b.getString("percentValue", "0.0"));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("parts", parts);
                    bundle.putStringArrayList("values", values);
                    // largest value first
                    Collections.sort(mListCopy, new Comparator<Bundle>() {
                        @Override
                        public int compare(Bundle o1, Bundle o2) {
                            BigDecimal first = new BigDecimal(o1.getString("valValue", "0"));
                            BigDecimal second = new BigDecimal(o2.getString("valValue", "0"));
                            return second.compareTo(first);
                        }
                    });


                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the UI thread: writes the total into the footer, then replaces the
                    // contents of mList.
                    TextView txt= (TextView) footer.findViewById(R.id.volume);
                    txt.setText(CurrencyUtils.toShortValue(tempAll));
                    footer.setVisibility(View.VISIBLE);

                    mList.clear();
                    mList.addAll(mListCopy);

                    // With no adapter set, the header and adapter are created as in getPortfolios;
                    // otherwise the existing adapter is notified of the change.
                    if (lvPortfolios.getAdapter() == null) {
                        lvPortfolios.setHeader(LayoutInflater.from(mActivity).inflate(R.layout.header_portfolio_list_view, null));
                        mAdapter = new PortfoliosAdapter(mActivity, mList, lvPortfolios);
                        lvPortfolios.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    // Clearing the flag lets the next fetch start another computation.
                    threadIsRunning = false;
                }


            }.execute();
        }
    }

    /**
     * Searches a copy of the given list, or of the field when the argument is null, for the first
     * entry whose entity id and type both match; returns null if none matches.
     */
    private Summary getSummaryByIdAndType(String id, String type, List<Summary> assetsList) {
        List<Summary> list = new ArrayList<>();
        if (assetsList == null)
            list.addAll(this.assetsList);
        else
            list.addAll(assetsList);
        for (Summary s : list) {
            if (s.getEntity().getId().equals(id) && s.getType().equals(type)) {
                return s;
            }
        }
        return null;
    }


    @Override
    public void onAttach(Activity activity) {
        // Stored before the super call so that it is ready for lazy inflation and the callbacks.
        mActivity = activity;
        super.onAttach(activity);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment cancels the periodic refresh; setUserVisibleHint or
        // ChildState.start schedules it again.
        if (myTimer != null) myTimer.cancel();
    }
}
