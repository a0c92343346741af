/*
 * Shows a list of the other assets that share a category with the current asset, with each one's
 * price, change, state and last trade time. getTeammateList runs on a pull-to-refresh gesture or a
 * Timer that exists only while the fragment is visible and resumed. It asks the database service
 * for the category's members, then asks the data service for trade_d, info and
 * instrument_state_last summaries of those members. displayTeammateList runs off the UI thread,
 * joins the three kinds per entity into Bundles sorted by trade time, and refills bundleList,
 * which the one adapter reads.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.solnetix.rahavard365.screens.adapters.TeammateSymbolAdapter;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.Info;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.db_sdk.models.exchange.AssetCategory;
import com.solnetix.sdk.db_sdk.models.exchange.AssetCategoryList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TeammateSymbolFragment extends Fragment {

    @BindView(R.id.lv_teammate_symbol)
    ListView lvTeammateSymbol;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * A new Timer is made each time the fragment becomes visible while resumed, because a
     * cancelled java.util.Timer cannot schedule again. It is cancelled when the fragment becomes
     * invisible and in onPause.
     */
    private Timer myTimer;

    /**
     * Set on attach and reassigned from getActivity on each timer tick. The background and
     * callback code use it to reach the UI thread and resources.
     */
    private Activity activity;
    /**
     * Created on the first successful summary load and bound to bundleList. Later loads only call
     * notifyDataSetChanged.
     */
    private TeammateSymbolAdapter adapter = null;
    /**
     * Read from the arguments in onCreateView. When both category ids are null a load does
     * nothing. assetId is left out of the member list so the current asset is not listed among its
     * own teammates.
     */
    private String categoryParentId, categoryId, assetId;

    /**
     * Working lists, one for each summary type. displayTeammateList clears and refills them on
     * every load.
     */
    private List<SummaryList.Summary> instrumentList = new ArrayList<>();
    private List<SummaryList.Summary> infoList = new ArrayList<>();
    private List<SummaryList.Summary> tradeDList = new ArrayList<>();
    /**
     * Row data shown by the adapter. It is only cleared and refilled, never replaced, because the
     * adapter was built on this exact list object.
     */
    private List<Bundle> bundleList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView and getActivity are used below, so polling starts only once the fragment is
        // resumed. A visible hint that arrives earlier is replayed by onResume.
        if (isVisibleToUser && isResumed()) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            // The first poll comes after 500 ms, then one every getTimerInterval ms. TimerTask
            // runs on the Timer's own thread, so the load is posted to the UI thread, and it is
            // skipped once getActivity returns null after detach.
            myTimer = new Timer();
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getTeammateList();
                            }
                        });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser) {    // fragment not in visible state
            // A hidden fragment stops polling. A visible but not yet resumed fragment falls
            // through both branches and waits for onResume.
            if (myTimer != null)
                myTimer.cancel();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teammate_symbol, container, false);
        // Binding must come before the refresh listener is set below, because refreshLayout is
        // null until bind assigns it.
        ButterKnife.bind(this, rootView);

        // The keys are "categoryParentId", "categoryId" and "id". With no arguments all three stay
        // null, and every later load only hides the indicators.
        if (getArguments() != null) {
            categoryParentId = getArguments().getString("categoryParentId");
            categoryId = getArguments().getString("categoryId");
            assetId = getArguments().getString("id");
        }

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTeammateList();
            }
        });

        return rootView;
    }


    /**
     * The load has two stages, a category member lookup and then a summary request. Every outcome
     * ends by hiding the loading layout and stopping the refresh indicator. The two failure paths
     * also show the error panel with a message mapped from errorCode.
     */
    private void getTeammateList() {
        // With nothing to query, only the indicators are reset, and bundleList keeps whatever an
        // earlier load left in it.
        if (categoryId == null && categoryParentId == null) {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } else {
            /*----------------------------------------------------------------
             * webservice for get assets list in a symbol category from database
             * it returns list of the asset ids and asset types that have the same category.=>
             * for display the block of 'teammates'.
             *----------------------------------------------------------------*/
            Rahavard365.getInstance().dbSDK.exchangeService.getExchangeAssetCategories(categoryParentId,
                    categoryId,
                    null,
                    0,
                    new ExchangeService.AssetCategoriesCallback() {
                        @Override
                        public void onComplete(AssetCategoryList categoryAssetList) {
                            List<String> ids = new ArrayList<>();
                            List<String> types = new ArrayList<>();
                            List<AssetCategory> assetCategories = categoryAssetList.getData();

                            // A category with no members skips the summary request and clears the
                            // rows.
                            if (assetCategories.size() > 0) {
                                for (int i = 0; i < assetCategories.size(); i++) {
                                    // The current asset is skipped. For example, members A, B and
                                    // C with assetId B give ids [A, C], with types filled in the
                                    // same order. A category whose only member is assetId still
                                    // reaches getSummary, with both lists empty.
                                    if (!assetCategories.get(i).getAsset().getId().equals(assetId)) {
                                        ids.add(assetCategories.get(i).getAsset().getId());
                                        types.add(assetCategories.get(i).getAsset().getMeta().getType());
                                    }
                                }

                                // ids and types are index-aligned pairs, and that pairing is what
                                // getEntitiesRegex receives.
                                String entitesQuery = Convertor.getEntitiesRegex(ids, types);
                                /*----------------------------------------------------------------
                                 * webservice for get summary of assets and info, the last state of instrument and tradeD
                                 *----------------------------------------------------------------*/
                                Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entitesQuery,
                                        "entity",
                                        "trade_d,info,instrument_state_last",
                                        null,
                                        0,
                                        new com.solnetix.sdk.data_sdk.services.ExchangeService.SummaryResponseHandler() {
                                            @Override
                                            public void onComplete(final SummaryList summaryList) {

                                                // The join and sort run in doInBackground, away from
                                                // the UI thread. onPostExecute then attaches or
                                                // refreshes the adapter and hides the indicators.
                                                new BackgroundThread<Void, Void, Void>() {
                                                    @Override
                                                    protected Void doInBackground(Void... params) {
                                                        // An empty result empties the list, so no stale
                                                        // rows stay visible.
                                                        displayTeammateList(summaryList.getResult());
                                                        return null;
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Void aVoid) {
                                                        // The first load creates the adapter over
                                                        // bundleList. Later loads reuse the same list
                                                        // object, so a notify is enough.
                                                        if (adapter == null){
                                                            adapter = new TeammateSymbolAdapter(activity, bundleList);
                                                            lvTeammateSymbol.setAdapter(adapter);
                                                        }else {
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                        errorLayout.setVisibility(View.GONE);
                                                        loadingLayout.setVisibility(View.GONE);
                                                        refreshLayout.setRefreshing(false);
                                                    }
                                                }.execute(); //No Parameters.
                                            }

                                            // Rows from an earlier successful load stay in
                                            // bundleList, behind the error panel.
                                            @Override
                                            public void onFail(String errorCode, String errorMessage) {
                                                // On failure the error panel is shown and the
                                                // loading layout and the refresh indicator are
                                                // hidden.
                                                errorLayout.setVisibility(View.VISIBLE);
                                                loadingLayout.setVisibility(View.GONE);
                                                refreshLayout.setRefreshing(false);
                                                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                                            }
                                        });
                            } else {
                                // An empty category clears the rows. If no adapter exists yet,
                                // nothing has been shown, so there is nothing to notify.
                                bundleList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                errorLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        // A failure of the member lookup is handled the same way as a failure of
                        // the summary request: the error panel is shown and earlier rows are kept.
                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            errorLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                        }
                    });
        }
    }

    /**
     * Builds one Bundle for each trade_d summary. It finds the info and instrument_state_last
     * summaries with the same entity id and meta type, and stores display strings and colors for
     * the adapter. An entity with no trade_d summary gets no row. A missing info or state summary
     * only leaves those keys out. It is called from a background thread, so the final list swap is
     * posted to the UI thread.
     */
    private void displayTeammateList(List<SummaryList.Summary> summaries) {
        instrumentList.clear();
        infoList.clear();
        tradeDList.clear();

        //put the summary of assets in the correct list
        for (SummaryList.Summary summary : summaries) {
            // Duplicates are dropped through contains, which relies on Summary.equals. Summaries
            // of any other type are ignored.
            switch (summary.getType()) {
                case "instrument_state_last":
                    if (!instrumentList.contains(summary))
                        instrumentList.add(summary);
                    break;
                case "info":
                    if (!infoList.contains(summary))
                        infoList.add(summary);
                    break;
                case "trade_d":
                    if (!tradeDList.contains(summary))
                        tradeDList.add(summary);
                    break;
            }
        }
        List<Bundle> tempBundleList = new ArrayList<>();

        // Each row scans the info and state lists in full, so the work grows with the row count
        // times the list sizes.
        for (int i = 0; i < tradeDList.size(); i++) {
            Bundle bundle = new Bundle();
            SummaryList.Summary tradeDSummary = tradeDList.get(i);
            Info info = null;
            SummaryList.Summary.InstrumentStateLast instrumentStateLast = null;
            TradeD tradeD = tradeDSummary.getTrade_d();

            //find Info item that have the entity of this tradeD
            for (int j = 0; j < infoList.size(); j++) {
                SummaryList.Summary infoSummary = infoList.get(j);
                // A match needs both an equal id and an equal meta type, and the first match found
                // is used.
                if (infoSummary.getEntity().getId().equals(tradeDSummary.getEntity().getId()) &&
                        infoSummary.getEntity().getMeta().getType().equals(tradeDSummary.getEntity().getMeta().getType())) {
                    info = infoSummary.getInfo();
                    break;
                }
            }

            //find Instrument item that have the entity of this tradeD
            for (int k = 0; k < instrumentList.size(); k++) {
                SummaryList.Summary instrumentSummary = instrumentList.get(k);
                if (instrumentSummary.getEntity().getId().equals(tradeDSummary.getEntity().getId()) &&
                        instrumentSummary.getEntity().getMeta().getType().equals(tradeDSummary.getEntity().getMeta().getType())) {
                    instrumentStateLast = instrumentSummary.getInstrumentStateLast();
                    break;
                }
            }

            // Any state other than exactly "open" gets the closed style. With no state summary,
            // the three state keys are absent.
            if (instrumentStateLast != null) {
                if (instrumentStateLast.getState().equals("open")) {
                    bundle.putInt("instrumentStateColor", R.drawable.symbol_state_shape_green);
                    bundle.putString("instrumentStateText", activity.getResources().getString(R.string.symbol_state_open));
                    bundle.putInt("instrumentStateTextColor", Color.parseColor("#286B28"));
                } else {
                    bundle.putInt("instrumentStateColor", R.drawable.symbol_state_shape_red);
                    bundle.putString("instrumentStateText", activity.getResources().getString(R.string.symbol_state_close));
                    bundle.putInt("instrumentStateTextColor", Color.parseColor("#A40C1A"));
                }
            }

            //get the data of tradeD
            if (tradeD != null) {
                // Each value prefers its real_ variant and falls back to the plain one. If both
                // are null the key is left out.
                if (tradeD.getReal_close_price() != null)
                    bundle.putString("closePrice", CurrencyUtils.format(tradeD.getReal_close_price()));
                else if (tradeD.getClose_price() != null)
                    bundle.putString("closePrice", CurrencyUtils.format(tradeD.getClose_price()));

                // BigDecimal.compareTo returns 1, 0 or -1. For example, a change of -150 gives -1
                // and so "#A40C1A", the color used for the closed state. A positive change gets
                // the open-state color "#286B28", and zero gets "#000000".
                if (tradeD.getReal_close_price_change() != null) {
                    bundle.putString("closePriceChange", CurrencyUtils.format(tradeD.getReal_close_price_change()));
                    bundle.putInt("closePriceChangeColor",
                            Color.parseColor(tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == 1 ? "#286B28" :
                                    tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == -1 ? "#A40C1A" : "#000000"));
                } else if (tradeD.getClose_price_change() != null) {
                    bundle.putString("closePriceChange", CurrencyUtils.format(tradeD.getClose_price_change()));
                    bundle.putInt("closePriceChangeColor",
                            Color.parseColor(tradeD.getClose_price_change().compareTo(BigDecimal.ZERO) == 1 ? "#286B28" :
                                    tradeD.getClose_price_change().compareTo(BigDecimal.ZERO) == -1 ? "#A40C1A" : "#000000"));
                }

                // Percent values use the same fallback and sign coloring, but are formatted with
                // percentFormat.
                if (tradeD.getReal_close_price_change_percent() != null) {
                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getReal_close_price_change_percent()));
                    bundle.putInt("closePriceChangePercentColor",
                            Color.parseColor(tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == 1 ? "#286B28" :
                                    tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == -1 ? "#A40C1A" : "#000000"));
                } else if (tradeD.getClose_price_change_percent() != null) {
                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getClose_price_change_percent()));
                    bundle.putInt("closePriceChangePercentColor",
                            Color.parseColor(tradeD.getClose_price_change_percent().compareTo(BigDecimal.ZERO) == 1 ? "#286B28" :
                                    tradeD.getClose_price_change_percent().compareTo(BigDecimal.ZERO) == -1 ? "#A40C1A" : "#000000"));
                }

                String enddatetime = tradeD.getEnd_date_time();
                // Today's date comes from the device clock in the default time zone.
                LocalDate dateNow = new DateTime().toLocalDate();
                if (enddatetime != null) {
                    // trades of today show the time, older ones show the date
                    if (dateNow.compareTo(new ConvertDate(
                            Integer.parseInt((DateFormat.toPersainDate(enddatetime)).get(DateType.Year)),
                            Integer.parseInt((DateFormat.toPersainDate(enddatetime)).get(DateType.Month)),
                            Integer.parseInt((DateFormat.toPersainDate(enddatetime)).get(DateType.Day)))
                            .toGregorianDate().toLocalDate()) == 0) {
                        // The end time is turned into Persian year, month and day, then back into
                        // a Gregorian LocalDate. Only the calendar day is compared with dateNow,
                        // not the time of day.
                        bundle.putString("time", DateFormat.toPersainDate(enddatetime).get(DateType.TimeWithSecond));
                    } else
                        bundle.putString("time", DateFormat.toPersainDate(enddatetime).get(DateType.DateWithout13));

                    // The raw string is kept for sorting, because "time" holds either a time or a
                    // date and cannot be compared.
                    bundle.putString("timeOriginal", enddatetime);
                }
            }

            if (info != null) {
                // The trade symbol is used when present. Otherwise the short title is used.
                bundle.putString("symbol", info.getTrade_symbol() != null ? info.getTrade_symbol() : info.getShort_title());
                bundle.putString("name", info.getTitle());
            }

            // id and type are always set, so every row identifies its entity even when info is
            // missing.
            bundle.putString("id", tradeDSummary.getEntity().getId());
            bundle.putString("type", tradeDSummary.getEntity().getMeta().getType());

            tempBundleList.add(bundle);
        }

        Collections.sort(tempBundleList, new Comparator<Bundle>() {
            @Override
            public int compare(Bundle lhs, Bundle rhs) {
                String date1 = lhs.getString("timeOriginal");
                String date2 = rhs.getString("timeOriginal");
                // The arguments are swapped, so rows come in the reverse of DateFormat.compare's
                // order. Collections.sort is stable, so rows that compare equal keep their trade_d
                // order.
                return DateFormat.compare(date2, date1);
            }
        });
        // The list is refilled in place on the UI thread so the adapter keeps the same reference.
        final List<Bundle> sortedBundleList = tempBundleList;
        // bundleList is changed only on the UI thread, where the adapter reads it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bundleList.clear();
                bundleList.addAll(sortedBundleList);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the fragment is paused. onResume creates a new timer if the fragment
        // is still visible.
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility hint is replayed here. A fragment already marked visible before it
        // resumed skipped the timer setup, because isResumed was false at that time.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }
}
