/*
 * Shows one exchange asset's live details on a pager page: prices, trade figures, bid/ask order
 * tables, EPS and DPS, news, reports, posts and a chart pager. onAttach stores the host activity.
 * onCreateView inflates and binds the layout and creates an AssetActivityBackgroundThread for the
 * "id" argument; each of its callbacks saves a result into a field and calls the matching render
 * method. Two triggers call receiveData to restart that fetch: a Timer that runs only while the
 * page is both visible and resumed, and the pull-to-refresh gesture. onPause and hiding the page
 * cancel the timer. The chart path depends on resultBundle coming first, because getAssetFromDb
 * builds bundleChart, which getChart then fills and hands to DetailChartAdapter.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.fenchtose.tooltip.Tooltip;
import com.google.gson.Gson;
import com.hollowsoft.library.fontdroid.Button;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetActivityBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.ChartActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.screens.adapters.DetailChartAdapter;
import com.solnetix.rahavard365.screens.adapters.DpsAdapter;
import com.solnetix.rahavard365.screens.adapters.EPSAdapter;
import com.solnetix.rahavard365.screens.adapters.EntityFeedsAdapter;
import com.solnetix.rahavard365.screens.adapters.EntityPostsAdapter;
import com.solnetix.rahavard365.screens.adapters.EntityReportsAdapter;
import com.solnetix.rahavard365.screens.adapters.GrowthValueAdapter;
import com.solnetix.rahavard365.utils.AndroidUtils;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.BidaskD;
import com.solnetix.sdk.data_sdk.models.exchange.Order;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.Eps;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.stock.Dps;
import com.solnetix.sdk.db_sdk.models.stock.PE;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.License;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.view.ExpandableHeightGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class AssetFragment extends Fragment {
    /**
     * Each annotated view field below is assigned by AssetFragment$$ViewBinder during
     * ButterKnife.bind in onCreateView. The fields are package-private so the binder can write
     * them, and some id and field names differ; for example, lbl_close_price is bound to
     * lblRealClosePrice.
     */
    @BindView(R.id.lbl_trade_symbol)
    TextView lblTradeSymbol;
    @BindView(R.id.lbl_trade_name)
    TextView lblTradeName;
    @BindView(R.id.lbl_close_price)
    TextView lblRealClosePrice;
    @BindView(R.id.lbl_close_price_change)
    TextView lblRealClosePriceChange;
    @BindView(R.id.lbl_close_price_change_percent)
    TextView lblRealClosePriceChangePercent;
    @BindView(R.id.lbl_trade_category)
    TextView lblCategory;
    @BindView(R.id.lbl_trade_exchange)
    TextView lblExchange;
    @BindView(R.id.lbl_real_close_price)
    TextView lblClosePrice;
    @BindView(R.id.lbl_real_close_price_change)
    TextView lblClosePriceChange;
    @BindView(R.id.lbl_real_close_price_change_percent)
    TextView lblClosePriceChangePercent;
    @BindView(R.id.lbl_max_trade)
    TextView lblMaxTrade;
    @BindView(R.id.lbl_min_trade)
    TextView lblMinTrade;
    @BindView(R.id.lbl_open_trade)
    TextView lblOpenTrade;
    @BindView(R.id.lbl_count_trade)
    TextView lblCountTrade;
    @BindView(R.id.lbl_volume_trade)
    TextView lblVolumeTrade;
    @BindView(R.id.lbl_value_trade)
    TextView lblValueTrade;
    @BindView(R.id.lbl_chart_analyse)
    Button lblChartAnalyse;
    @BindView(R.id.lbl_symbol_header_time)
    TextView lblSymbolHeaderTime;
    @BindView(R.id.lbl_last_trade_header_time)
    TextView lblLastTradeHeaderTime;
    @BindView(R.id.lbl_last_bidask_header_time)
    TextView lblLastBidAskHeaderTime;
    @BindView(R.id.layout_bidask)
    LinearLayout layoutBidAsk;
    @BindView(R.id.lbl_bid_price)
    TextView lblBidPrice;
    @BindView(R.id.lbl_bid_price_change)
    TextView lblBidPriceChange;
    @BindView(R.id.lbl_bid_price_change_percent)
    TextView lblBidPriceChangePercent;
    @BindView(R.id.lbl_redemption_price)
    TextView lblRedemptionPrice;
    @BindView(R.id.lbl_redemption_price_change)
    TextView lblRedemptionPriceChange;
    @BindView(R.id.lbl_redemption_price_change_percent)
    TextView lblRedemptionPriceChangePercent;
    @BindView(R.id.lbl_statistical_price)
    TextView lblStatisticalPrice;
    @BindView(R.id.lbl_statistical_price_change)
    TextView lblStatisticalPriceChange;
    @BindView(R.id.lbl_statistical_price_change_percent)
    TextView lblStatisticalPriceChangePercent;
    @BindView(R.id.lbl_company_value)
    TextView lblCompanyValue;
    @BindView(R.id.lbl_sum_company_value)
    TextView lblSumCompany;
    @BindView(R.id.lbl_sum_personal_value)
    TextView lblSumPersonal;
    @BindView(R.id.layout_last_trade)
    LinearLayout layoutLastTrade;
    @BindView(R.id.header_last_trade)
    RelativeLayout headerLastTrade;
    @BindView(R.id.lv_orders_bid)
    LinearLayout lvOrdersBid;
    @BindView(R.id.lv_orders_ask)
    LinearLayout lvOrdersAsk;
    @BindView(R.id.lv_eps)
    LinearLayout lvEPS;
    @BindView(R.id.lv_dps)
    LinearLayout lvDPS;
    @BindView(R.id.lv_news)
    LinearLayout lvNews;
    @BindView(R.id.layout_company_personal)
    LinearLayout layoutCompany;
    @BindView(R.id.layout_nav)
    LinearLayout layoutNav;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.layout_bid)
    LinearLayout bidLayout;
    @BindView(R.id.layout_ask)
    LinearLayout askLayout;
    @BindView(R.id.layout_feeds)
    LinearLayout feedLayout;
    @BindView(R.id.layout_reports)
    LinearLayout reportLayout;
    @BindView(R.id.lv_reports)
    LinearLayout lvReports;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.chartPager)
    ViewPager chartPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.symbol_state_shape)
    RelativeLayout symbolStateShape;
    @BindView(R.id.symbol_state_text)
    com.hollowsoft.library.fontdroid.TextView symbolStateText;
    @BindView(R.id.lbl_market_value_value)
    com.hollowsoft.library.fontdroid.TextView lblMarketValue;
    @BindView(R.id.lbl_pb_value)
    com.hollowsoft.library.fontdroid.TextView lblPb;
    @BindView(R.id.lbl_share_free_float_value)
    com.hollowsoft.library.fontdroid.TextView lblShareFreeFloat;
    @BindView(R.id.layout_market_value)
    RelativeLayout layoutMarketValue;
    @BindView(R.id.layout_pb)
    RelativeLayout layoutPb;
    @BindView(R.id.layout_share_free_float)
    RelativeLayout layoutShareFreeFloat;
    @BindView(R.id.layout_bp_value_freefloat)
    LinearLayout layoutPbValueFreefloat;
    @BindView(R.id.lbl_3_month_rank_value)
    TextView lbl3monthRankValue;
    @BindView(R.id.layout_return_and_liquidity_3_month)
    RelativeLayout layout3month;
    @BindView(R.id.lbl_3_month_value)
    TextView lbl3monthValue;
    @BindView(R.id.lbl_6_month_rank_value)
    TextView lbl6monthRankValue;
    @BindView(R.id.layout_return_and_liquidity_6_month)
    RelativeLayout layout6month;
    @BindView(R.id.lbl_6_month_value)
    TextView lbl6monthValue;
    @BindView(R.id.lbl_9_month_rank_value)
    TextView lbl9monthRankValue;
    @BindView(R.id.layout_return_and_liquidity_9_month)
    RelativeLayout layout9month;
    @BindView(R.id.lbl_9_month_value)
    TextView lbl9monthValue;
    @BindView(R.id.lbl_1_year_rank_value)
    TextView lbl1yearRankValue;
    @BindView(R.id.layout_return_and_liquidity_1_year)
    RelativeLayout layout1year;
    @BindView(R.id.lbl_1_year_value)
    TextView lbl1yearValue;
    @BindView(R.id.layout_return_and_liquidity)
    LinearLayout layoutReturnAndLiquidity;
    @BindView(R.id.grid_view_growth_value)
    ExpandableHeightGridView gridViewGrowthValue;
    @BindView(R.id.layout_growth_value)
    LinearLayout layoutGridViewGrowthValue;
    @BindView(R.id.lv_posts)
    LinearLayout lvPosts;
    @BindView(R.id.layout_posts)
    LinearLayout postLayout;

    /**
     * Root of the inflated layout, kept so getDetail can look up views that have no bound field,
     * such as the symbol state badge and the tooltip container.
     */
    private View view;

    /**
     * Set by resultInstrument and sent to ChartActivity; the chart analysis button is made visible
     * only once this is non-null.
     */
    private String instrumentId;
    /**
     * Read from the "id" fragment argument in onCreateView; it keys the background fetch, the
     * chart id for non-fund assets and the chart intent.
     */
    private String assetId;

    /**
     * Latest display values from resultBundle; getAssetFromDb, getDetail, getNav and the chart
     * button all read it, so it must be set before any of them runs.
     */
    private Bundle bundle;
    /**
     * Set in onAttach and refreshed in setUserVisibleHint. Used as the context for inflating rows,
     * for the adapters and for the background thread, and to post timer ticks to the UI thread.
     */
    private Activity activity;

    /**
     * Filled by the background thread's getAsset callback and serialised to JSON for the chart
     * screen.
     */
    private Asset asset;

    /**
     * Each list starts empty so the size checks in getFeeds, getReports and getPosts work before
     * any result arrives; callbacks replace the whole list rather than appending to it.
     */
    private List<Feed> feedList = new ArrayList<>();
    private List<Report> reportList = new ArrayList<>();
    private List<License> licenseList = new ArrayList<>();
    private List<PE> peList = new ArrayList<>();
    private List<Eps> epsList = new ArrayList<>();
    private List<Post> postList = new ArrayList<>();
    /**
     * Post summaries travel together with postList into EntityPostsAdapter.
     */
    private List<SummaryList.Summary> postSummaries = new ArrayList<>();

    /**
     * Arguments for the chart pages, rebuilt on every resultBundle by getAssetFromDb and completed
     * by getChart with the adjustment type; null until the first bundle arrives.
     */
    private Bundle bundleChart;
    private DetailChartAdapter detailChartAdapter;
    /**
     * Last page the chart pager showed. The page listener in getDetail updates it and getChart
     * reapplies it, so a refresh keeps the user on the same chart.
     */
    private int chartPagerPosition = 0;

    /**
     * Cached so getBidaskD can redraw the order tables; while it is null the tables are left as
     * they are.
     */
    private BidaskD bidaskD;
    private Dps dps;


    /**
     * Created once per view in onCreateView; every refresh goes through its startReceive.
     */
    private AssetActivityBackgroundThread backgroundThread;

    /**
     * Drives the periodic refreshes. A java.util.Timer cannot schedule again once cancelled, so a
     * new one is created each time the page becomes visible.
     */
    private Timer myTimer;

    /**
     * Starts or stops polling as the pager shows or hides this page. Starting needs both the
     * visible hint and a resumed fragment, because the pager can report visibility before the view
     * exists; onResume calls back into this method to cover that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (getActivity() != null) {
                this.activity = getActivity();
            }
            // Any running timer is cancelled first, so repeated visible calls never leave two
            // timers fetching in parallel.
            if (myTimer != null)
                myTimer.cancel();
            myTimer = new Timer();
            // The task runs on the timer's own thread, so it posts receiveData to the UI thread,
            // where the callbacks touch views. A delay of 0 fetches at once, then the fetch
            // repeats at the application-wide interval.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receiveData();
                        }
                    });
                }
            }, 0, Rahavard365.getInstance().getTimerInterval());

            // Chart loading resumes only if getChart has already attached a DetailChartAdapter;
            // before the first license result the pager has no adapter.
            if (chartPager.getAdapter() != null) {
                ((DetailChartAdapter) chartPager.getAdapter()).startGettingChartData();
            }
        } else if (!isVisibleToUser) {
            // Only a page whose timer was created at some point is stopped here; hiding a page
            // that never polled leaves the chart untouched.
            if (myTimer != null) {
                myTimer.cancel();
                if (chartPager.getAdapter() != null) {
                    ((DetailChartAdapter) chartPager.getAdapter()).stopGettingChartData();
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root element's layout attributes are not resolved
        // against the container; the pager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_asset, null);

        // Must run before the background thread and the refresh listener are created, since their
        // callbacks use the bound views.
        ButterKnife.bind(this, view);

        // getArguments returning null makes this throw NullPointerException; a missing "id" key
        // leaves assetId null.
        assetId = getArguments().getString("id");

        // Uses the activity stored in onAttach, which the framework calls before onCreateView.
        // Each override stores its result in a field and renders from that field, so the render
        // methods can be rerun from stored state.
        backgroundThread = new AssetActivityBackgroundThread(assetId, activity) {
            @Override
            public void resultFail(String message, String code) {
                // Turns the error code into a message through ErrHandler, ends the pull-to-refresh
                // spinner and swaps the loading view for the error view; the message parameter is
                // not used for display.
                lblError.setText(ErrHandler.getMessage(activity, code));
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void resultBundle(Bundle bundle) {
                // Results can arrive after the fragment is detached, when resources and views are
                // no longer usable. So every callback except resultFail and getAsset drops its
                // result in that case.
                if (!isAdded()) return;

                // Stored before getAssetFromDb runs, because that method reads the field rather
                // than taking a parameter.
                AssetFragment.this.bundle = bundle;
                getAssetFromDb();
                // A successful bundle also hides the error view, so an earlier failure is cleared
                // by the next successful fetch.
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void resultFeed(List<Feed> feedList) {
                if (!isAdded()) return;

                AssetFragment.this.feedList = feedList;

                getFeeds();
            }

            @Override
            public void resultReport(List<Report> reportList) {
                if (!isAdded()) return;

                AssetFragment.this.reportList = reportList;

                getReports();
            }

            @Override
            public void resultEpsAndPe(List<Eps> epsItems, List<PE> peItems) {
                if (!isAdded()) return;

                // EPS/PE and DPS arrive through separate callbacks that both call
                // getEpsAndPeAndDps, which redraws whichever parts are present at that moment.
                AssetFragment.this.peList = peItems;
                AssetFragment.this.epsList = epsItems;
                getEpsAndPeAndDps();
            }

            @Override
            public void resultInstrument(Instrument instrument) {
                if (!isAdded()) return;

                // A null instrument makes getId throw; the button becomes visible only once a
                // non-null id is known.
                AssetFragment.this.instrumentId = instrument.getId();
                if (instrumentId != null) {
                    lblChartAnalyse.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resultBidaskD(BidaskD bidaskD) {
                if (!isAdded()) return;

                AssetFragment.this.bidaskD = bidaskD;
                getBidaskD();
            }

            @Override
            public void resultLicense(List<License> licenseList) {
                if (!isAdded()) return;

                AssetFragment.this.licenseList = licenseList;
                getLicenceForChart();
            }

            @Override
            public void resultDps(Dps dps) {
                if (!isAdded()) return;

                AssetFragment.this.dps = dps;
                getEpsAndPeAndDps();
            }

            @Override
            protected void getAsset(Asset asset) {
                // Only stored, without the isAdded check, since it touches no views; it is read
                // when the chart button is tapped.
                AssetFragment.this.asset = asset;

            }

            @Override
            public void resultPost(List<Post> postList, List<SummaryList.Summary> summaries) {
                if (!isAdded()) return;

                // Summaries are stored alongside the posts because the adapter needs both.
                AssetFragment.this.postSummaries = summaries;
                AssetFragment.this.postList = postList;
                AssetFragment.this.getPosts();
            }

            // Account information is not used on this page; after the guard the callback just
            // returns.
            @Override
            public void getAccountList(String thisAccountId, String thisAccountName, boolean hasAnyCredits) {
                if (!isAdded()) return;


            }
        };

        // Pull-to-refresh runs the same fetch as the timer. The spinner is cleared in
        // resultBundle and resultFail.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                receiveData();
            }
        });

        return view;
    }

    /**
     * Renders the posts section. The adapter fills lvPosts from postList and the summaries, then a
     * continue row is appended that switches the host activity to its posts tab. An empty list
     * hides the whole section instead.
     */
    private void getPosts() {
        if (postList.size() > 0) {
            new EntityPostsAdapter().Adapter(activity, lvPosts, postList,postSummaries);

            View view = LayoutInflater.from(activity).inflate(R.layout.row_continue, null);
            // The click casts the activity to AssetActivity, so the fragment must be hosted by
            // that activity, otherwise the tap throws ClassCastException.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AssetActivity) activity).goToTabPosts();
                }
            });
            lvPosts.addView(view);
            postLayout.setVisibility(View.VISIBLE);
        } else {
            postLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Single entry point for refreshing, used by both the timer and pull-to-refresh; startReceive
     * receives the fragment itself, and results come back through the callbacks set up in
     * onCreateView.
     */
    private void receiveData() {
        backgroundThread.startReceive(this);
    }

    /**
     * Turns the license list into the chart's adjustment type. LicenseHelper is asked twice, and
     * when it finds none an empty string is used, so getChart never receives null. getChart writes
     * into bundleChart, so this must follow at least one resultBundle.
     */
    private void getLicenceForChart() {
        LicenseList licenses = new LicenseList();
        licenses.setData(licenseList);
        String adjType = LicenseHelper.getAdjustmentType(licenses) == null ? "" : LicenseHelper.getAdjustmentType(licenses).getValue();
        getChart(adjType);
    }

    /**
     * Fills the header, market, last-trade, company, ratio, return and growth sections from the
     * current bundle. It reruns on every successful fetch, so the page listener is registered
     * again each time and replaces the previous one rather than stacking.
     */
    private void getDetail() {
        chartPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Position is tracked both while scrolling and on selection. During a drag
            // onPageScrolled reports the leftmost visible page, so the stored value can briefly
            // differ from the page that ends up selected.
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

        /* layoutHeader */
        if (bundle.containsKey("open")) {
            // The open/closed badge is changed only when the bundle carries an "open" key;
            // otherwise it keeps its earlier visibility.
            final View symbolState = view.findViewById(R.id.symbol_state);
            symbolState.setVisibility(View.VISIBLE);


            // The tooltip content is inflated once per getDetail run and reused by every tap; its
            // text is the last state description from the bundle.
            final View tooltipLayout = LayoutInflater.from(activity).inflate(R.layout.tooltip_textiew, null);
            com.hollowsoft.library.fontdroid.TextView lblSymbolStateDescription = (com.hollowsoft.library.fontdroid.TextView) tooltipLayout.findViewById(R.id.lbl_symbol_state_description);
            lblSymbolStateDescription.setText(bundle.getString("instrumentStateLastDescription"));

            View.OnClickListener toolTipListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sizes and colour are read from resources at tap time. The tooltip is
                    // attached to the asset_activity_root view inside this fragment's layout and
                    // closes itself after 3000 ms.
                    int tipSideSize = getResources().getDimensionPixelSize(R.dimen.tip_dimen_regular);
                    int color = getResources().getColor(R.color.black);
                    int radius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

                    new Tooltip.Builder(activity)
                            .anchor(symbolState, 3)
                            .autoAdjust(true)
                            .withTip(new Tooltip.Tip(tipSideSize, tipSideSize, color, radius))
                            .withPadding(getResources().getDimensionPixelOffset(R.dimen.tooltip_padding))
                            .content(tooltipLayout)
                            .autoCancel(3000)
                            .into((ViewGroup) view.findViewById(R.id.asset_activity_root))
                            .show();
                }
            };


            // The key is known to be present here. Only the closed state gets the tap listener;
            // the open state just turns the badge green.
            boolean symbolIsOpen = bundle.getBoolean("open");
            if (symbolIsOpen) {
                symbolStateText.setText(getResources().getText(R.string.symbol_state_open));
                symbolStateText.setTextColor(getResources().getColor(R.color.symbol_state_green));
                symbolStateShape.setBackgroundDrawable(getResources().getDrawable(R.drawable.symbol_state_shape_green));
            } else {
                symbolState.setOnClickListener(toolTipListener);
                symbolStateText.setText(getResources().getText(R.string.symbol_state_close));
                symbolStateText.setTextColor(getResources().getColor(R.color.symbol_state_red));
                symbolStateShape.setBackgroundDrawable(getResources().getDrawable(R.drawable.symbol_state_shape_red));
            }
        }

        /* Market */
        lblRealClosePrice.setText(bundle.getString("realClosePrice"));
        // Close and real-close figures are written in pairs, and each change label takes its
        // colour from the matching Color key. A missing colour key yields 0, which as an ARGB
        // value is fully transparent.
        lblClosePriceChange.setText(bundle.getString("closePriceChange"));
        lblRealClosePriceChange.setText(bundle.getString("realClosePriceChange"));
        lblClosePriceChange.setTextColor(bundle.getInt("closePriceChangeColor"));
        lblRealClosePriceChange.setTextColor(bundle.getInt("realClosePriceChangeColor"));
        lblClosePriceChangePercent.setText(bundle.getString("closePriceChangePercent"));
        lblRealClosePriceChangePercent.setText(bundle.getString("realClosePriceChangePercent"));
        lblClosePriceChangePercent.setTextColor(bundle.getInt("closePriceChangePercentColor"));
        lblRealClosePriceChangePercent.setTextColor(bundle.getInt("realClosePriceChangePercentColor"));

        /* Last Traded */
        lblClosePrice.setText(bundle.getString("closePrice"));
        lblMaxTrade.setText(bundle.getString("maxTrade"));
        lblMinTrade.setText(bundle.getString("minTrade"));
        lblOpenTrade.setText(bundle.getString("openTrade"));
        lblCountTrade.setText(bundle.getString("countTrade"));
        lblVolumeTrade.setText(bundle.getString("volumeTrade"));
        lblValueTrade.setText(bundle.getString("valueTrade"));
        // The same "time" value fills both the symbol header and the last-trade header.
        lblSymbolHeaderTime.setText(bundle.getString("time"));
        lblLastTradeHeaderTime.setText(bundle.getString("time"));

        /* Company Personal */
        lblCompanyValue.setTextColor(bundle.getInt("companyValueColor"));
        lblCompanyValue.setText(bundle.getString("companyValue"));
        lblSumCompany.setText(bundle.getString("sumCompany"));
        lblSumPersonal.setText(bundle.getString("sumPersonal"));

        /* pb-MarketValue-shareFreeFloat */
        if (bundle.containsKey("pb")) {
            // Each of the pb, shareFreeFloat and marketValue keys reveals its own row plus the
            // shared container. This method only ever turns these on, so a row stays visible once
            // any fetch has provided its key.
            layoutPb.setVisibility(View.VISIBLE);
            layoutPbValueFreefloat.setVisibility(View.VISIBLE);
            lblPb.setText(bundle.getString("pb"));
        }
        if (bundle.containsKey("shareFreeFloat")) {
            layoutShareFreeFloat.setVisibility(View.VISIBLE);
            layoutPbValueFreefloat.setVisibility(View.VISIBLE);
            lblShareFreeFloat.setText(bundle.getString("shareFreeFloat"));
        }
        if (bundle.containsKey("marketValue")) {
            layoutMarketValue.setVisibility(View.VISIBLE);
            layoutPbValueFreefloat.setVisibility(View.VISIBLE);
            lblMarketValue.setText(bundle.getString("marketValue"));
        }

        /* return and Liquidity */
        if (bundle.containsKey("9monthRankValue")) {
            // A period row is shown when either its rank key or its value key exists. For example,
            // a bundle with only "1yearValue" still shows layout1year and the section, and the
            // rank label keeps its previous text.
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout9month.setVisibility(View.VISIBLE);
            lbl9monthRankValue.setText(bundle.getString("9monthRankValue"));
        }
        if (bundle.containsKey("3monthRankValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout3month.setVisibility(View.VISIBLE);
            lbl3monthRankValue.setText(bundle.getString("3monthRankValue"));
        }
        if (bundle.containsKey("6monthRankValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout6month.setVisibility(View.VISIBLE);
            lbl6monthRankValue.setText(bundle.getString("6monthRankValue"));
        }
        if (bundle.containsKey("1yearRankValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout1year.setVisibility(View.VISIBLE);
            lbl1yearRankValue.setText(bundle.getString("1yearRankValue"));
        }
        if (bundle.containsKey("1yearValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout1year.setVisibility(View.VISIBLE);
            // Only the value labels carry a colour, read from the key with a Color suffix.
            lbl1yearValue.setTextColor(bundle.getInt("1yearValueColor"));
            lbl1yearValue.setText(bundle.getString("1yearValue"));
        }
        if (bundle.containsKey("3monthValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout3month.setVisibility(View.VISIBLE);
            lbl3monthValue.setTextColor(bundle.getInt("3monthValueColor"));
            lbl3monthValue.setText(bundle.getString("3monthValue"));
        }
        if (bundle.containsKey("6monthValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout6month.setVisibility(View.VISIBLE);
            lbl6monthValue.setTextColor(bundle.getInt("6monthValueColor"));
            lbl6monthValue.setText(bundle.getString("6monthValue"));
        }
        if (bundle.containsKey("9monthValue")) {
            layoutReturnAndLiquidity.setVisibility(View.VISIBLE);
            layout9month.setVisibility(View.VISIBLE);
            lbl9monthValue.setTextColor(bundle.getInt("9monthValueColor"));
            lbl9monthValue.setText(bundle.getString("9monthValue"));
        }

          /* Growth & Value */
        String size = bundle.getString("size");
        String style = bundle.getString("style");
        // The grid is built only when both size and style are present, with a new
        // GrowthValueAdapter on each fetch and setExpanded called after the adapter is set.
        if (size != null && style != null) {
            layoutGridViewGrowthValue.setVisibility(View.VISIBLE);
            gridViewGrowthValue.setAdapter(new GrowthValueAdapter(activity, size, style));
            gridViewGrowthValue.setExpanded(true);
        }

        /* Symbol */
        String tradeSymbol = bundle.getString("tradeSymbolText");
        // Symbol and name are filled last, after every section above.
        lblTradeSymbol.setText(tradeSymbol);
        lblTradeName.setText(bundle.getString("tradeName"));

    }

    /**
     * Applies the layout that depends on the asset type, builds bundleChart, then hands the
     * remaining rendering to getDetail.
     */
    private void getAssetFromDb() {
        String assetType = bundle.getString("assetType");
        boolean isNav = bundle.getBoolean("haveNav");

        // When haveNav is true, the bid/ask, company and last-trade blocks are hidden, the NAV
        // block is shown and getNav fills it; a missing key reads as false.
        if (isNav) {
            layoutBidAsk.setVisibility(View.GONE);
            layoutCompany.setVisibility(View.GONE);
            layoutLastTrade.setVisibility(View.GONE);
            headerLastTrade.setVisibility(View.GONE);
            layoutNav.setVisibility(View.VISIBLE);
            getNav();
        }
        lblExchange.setText(bundle.getString("exchangeTitle"));

        // This runs after the NAV branch, so isCompany true shows layoutCompany again even when
        // haveNav hid it.
        if (bundle.getBoolean("isCompany")) {
            layoutCompany.setVisibility(View.VISIBLE);
        }

        // Category is hidden when its key is missing, so a later fetch without it removes the
        // label from view.
        if (bundle.containsKey("category")) {
            lblCategory.setVisibility(View.VISIBLE);
            lblCategory.setText(bundle.getString("category"));
        } else {
            lblCategory.setVisibility(View.GONE);
        }

        // A fresh Bundle is built on every fetch. Only the one current at the first getChart call
        // reaches DetailChartAdapter, since the adapter is built once; later ones serve the chart
        // button's type lookup.
        bundleChart = new Bundle();
        bundleChart.putString("type", assetType);
        // Funds are charted by their entity id, everything else by the asset id
        if (assetType != null) {
            if (assetType.equals("fund.fund")) {
                bundleChart.putString("id", bundle.getString("assetEntityId"));
            } else {
                bundleChart.putString("id", assetId);
            }
        }
        // The asset type id goes under "asset.type", separate from the "type" string used for the
        // fund check.
        bundleChart.putString("asset.type", bundle.getString("assetTypeId"));
        getDetail();

    }

    /**
     * EPS is drawn with PE only when both lists are non-null, and DPS only when dps is set. Either
     * callback may arrive first, so the first call may draw one part and the second call redraws
     * both.
     */
    private void getEpsAndPeAndDps() {
        if (epsList != null && peList != null) {
            new EPSAdapter().Adapter(activity, lvEPS, epsList, peList);
        }
        if (dps != null) {
            new DpsAdapter().Adapter(activity, lvDPS, dps);
        }
    }

    /**
     * Redraws both order tables from the same order list, each side keeping only the orders that
     * carry its own price, then stamps the header with the data's end time.
     */
    private void getBidaskD() {
        if (bidaskD != null) {
            createTableBid(bidaskD.getOrders());
            createTableAsk(bidaskD.getOrders());

            // Reveals the bid/ask block once order data exists.
            if (layoutBidAsk.getVisibility() == View.GONE)
                layoutBidAsk.setVisibility(View.VISIBLE);


            // toPersainDate splits the end time into year, month and day strings, which are parsed
            // to ints and turned into a Gregorian LocalDate to compare with today's local date. A
            // part that is not numeric makes parseInt throw NumberFormatException, and
            // toPersainDate is called again for every part.
            LocalDate today = new DateTime().toLocalDate();
            String endDateTime = bidaskD.getEnd_date_time();
            ConvertDate bidaskDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Year)),
                    Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Month)),
                    Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Day)));
            LocalDate lastDate = bidaskDate.toGregorianDate().toLocalDate();

            // Same day: show only the time, otherwise show the date
            if (today.compareTo(lastDate) == 0)
                lblLastBidAskHeaderTime.setText(DateFormat.toPersainDate(endDateTime).get(DateType.TimeWithSecond));
            else
                lblLastBidAskHeaderTime.setText(DateFormat.toPersainDate(endDateTime).get(DateType.DateWithout13));

        }

    }

    /**
     * Rebuilds the ask table from scratch on each call, so refreshes never duplicate rows. Ask
     * rows are green, with price on the left, shortened volume in the middle and count on the
     * right, mirroring the bid table.
     */
    private void createTableAsk(List<Order> orders) {
        lvOrdersAsk.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            // Orders without an ask price are skipped and not counted, so an order carrying only a
            // bid adds nothing to this table.
            if (order.getAsk_price() != null) {
                count += 1;
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);

                TextView lblCenter = (TextView) tableRow.findViewById(R.id.lbl_center);
                TextView lblRight = (TextView) tableRow.findViewById(R.id.lbl_right);
                TextView lblLeft = (TextView) tableRow.findViewById(R.id.lbl_left);

                lblLeft.setTextColor(getResources().getColor(R.color.green));
                lblRight.setTextColor(getResources().getColor(R.color.green));
                lblCenter.setTextColor(getResources().getColor(R.color.green));

                lblLeft.setText(CurrencyUtils.format(order.getAsk_price()));
                // Volume and count are boxed numbers unboxed with longValue, so a row that has an
                // ask price but no volume or count throws NullPointerException.
                lblCenter.setText(CurrencyUtils.toShortValue(order.getAsk_volume().longValue()));
                lblRight.setText(CurrencyUtils.format(order.getAsk_count().longValue()));

                lvOrdersAsk.addView(tableRow);
            }
        }

        // Pad the table with empty rows up to five
        for (int i = 0; i < (5 - count); i++) {
            // Blank rows reuse the row layout without text. For example, three priced orders add
            // two blank rows; seven give 5 - 7 = -2, so the loop does not run and all seven rows
            // stay.
            TableRow tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
            lvOrdersAsk.addView(tableRow);
        }
    }

    /**
     * Same scheme as createTableAsk for the bid side, but in red and with the columns mirrored:
     * count on the left, price on the right.
     */
    private void createTableBid(List<Order> orders) {
        lvOrdersBid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        for (int i = 0; i < orders.size(); i++) {

            Order order = orders.get(i);
            if (order.getBid_price() != null) {

                count += 1;
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);

                TextView lblCenter = (TextView) tableRow.findViewById(R.id.lbl_center);
                TextView lblRight = (TextView) tableRow.findViewById(R.id.lbl_right);
                TextView lblLeft = (TextView) tableRow.findViewById(R.id.lbl_left);

                lblLeft.setTextColor(getResources().getColor(R.color.red));
                lblRight.setTextColor(getResources().getColor(R.color.red));
                lblCenter.setTextColor(getResources().getColor(R.color.red));

                lblRight.setText(CurrencyUtils.format(order.getBid_price()));
                lblCenter.setText(CurrencyUtils.toShortValue(order.getBid_volume().longValue()));
                lblLeft.setText(CurrencyUtils.format(order.getBid_count().longValue()));

                lvOrdersBid.addView(tableRow);
            }
        }

        // Pad the table with empty rows up to five
        for (int i = 0; i < (5 - count); i++) {
            TableRow tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
            lvOrdersBid.addView(tableRow);
        }

    }

    /**
     * Shows the reports section, with a continue row leading to the reports tab, when there is at
     * least one report. An empty list leaves the section's visibility unchanged, while getFeeds
     * and getPosts hide theirs.
     */
    private void getReports() {

        if (reportList.size() > 0) {
            reportLayout.setVisibility(View.VISIBLE);
            new EntityReportsAdapter().Adapter(activity, lvReports, reportList);

            // This local view shadows the fragment's root view field within the block.
            View view = LayoutInflater.from(activity).inflate(R.layout.row_continue, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AssetActivity) activity).goToTabReports();
                }
            });
            lvReports.addView(view);
        }
    }

    /**
     * Fills lvNews through EntityFeedsAdapter and appends a continue row that opens the feeds tab
     * on AssetActivity; an empty list hides the news section.
     */
    private void getFeeds() {
        if (feedList.size() > 0) {
            new EntityFeedsAdapter().Adapter(activity, lvNews, feedList);

            View view = LayoutInflater.from(activity).inflate(R.layout.row_continue, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AssetActivity) activity).goToTabFeeds();
                }
            });
            lvNews.addView(view);

            feedLayout.setVisibility(View.VISIBLE);
        } else {
            feedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the NAV block: real close, then bid, redemption and statistical prices, each with its
     * change and change percent, and each change coloured by its own Color key. It writes the same
     * real-close labels that getDetail writes again afterwards.
     */
    private void getNav() {
        lblRealClosePrice.setText(bundle.getString("realClosePrice"));
        lblRealClosePriceChange.setText(bundle.getString("realClosePriceChange"));
        lblRealClosePriceChangePercent.setText(bundle.getString("realClosePriceChangePercent"));
        lblRealClosePriceChangePercent.setTextColor(bundle.getInt("realClosePriceChangePercentColor"));
        lblRealClosePriceChange.setTextColor(bundle.getInt("realClosePriceChangeColor"));
        lblBidPrice.setText(bundle.getString("bidPrice"));
        lblBidPriceChange.setText(bundle.getString("bidPriceChange"));
        lblBidPriceChangePercent.setText(bundle.getString("bidPriceChangePercent"));
        lblRedemptionPrice.setText(bundle.getString("redemptionPrice"));
        lblRedemptionPriceChange.setText(bundle.getString("redemptionPriceChange"));
        lblRedemptionPriceChangePercent.setText(bundle.getString("redemptionPriceChangePercent"));
        lblStatisticalPrice.setText(bundle.getString("statisticalPrice"));
        lblStatisticalPriceChange.setText(bundle.getString("statisticalPriceChange"));
        lblStatisticalPriceChangePercent.setText(bundle.getString("statisticalPriceChangePercent"));
        lblBidPriceChangePercent.setTextColor(bundle.getInt("bidPriceChangePercentColor"));
        lblBidPriceChange.setTextColor(bundle.getInt("bidPriceChangeColor"));
        lblRedemptionPriceChangePercent.setTextColor(bundle.getInt("redemptionPriceChangePercentColor"));
        lblRedemptionPriceChange.setTextColor(bundle.getInt("redemptionPriceChangeColor"));
        lblStatisticalPriceChangePercent.setTextColor(bundle.getInt("statisticalPriceChangePercentColor"));
        lblStatisticalPriceChange.setTextColor(bundle.getInt("statisticalPriceChangeColor"));
    }

    /**
     * Stores the adjustment type in bundleChart, attaches the chart adapter only on the first
     * call, and wires the analysis button; later calls reuse the existing adapter.
     */
    private void getChart(String adjType) {
        bundleChart.putString("adjustment.types", adjType);
        if (chartPager.getAdapter() == null) {
            detailChartAdapter = new DetailChartAdapter(getFragmentManager(), activity, bundleChart);
            chartPager.setAdapter(detailChartAdapter);
        }
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // charts does not recreate them.
        chartPager.setOffscreenPageLimit(2);
        indicator.setViewPager(chartPager);
        // The indicator is linked to the pager but hidden, so its page dots do not show.
        indicator.setVisibility(View.GONE);
        // Restores the page recorded by the listener in getDetail.
        chartPager.setCurrentItem(chartPagerPosition);

        lblChartAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below KitKat the advanced chart is refused with an error message and nothing is
                // launched.
                if (AndroidUtils.getSDKVersion() < Build.VERSION_CODES.KITKAT) {
                    ErrHandler.show(activity, "نمودار پیشرفته در اندروید‌های قدیمی پشتیبانی نمی‌شود،\nلطفا نسخه اندروید خود را آپدیت نمایید.");
                    return;
                }
                // The chart screen receives the ids, the license list and asset as JSON strings,
                // the trade name, and a price type that is redemption_price for fund.fund assets
                // and real_close otherwise; a null asset is written by Gson as the JSON literal
                // null.
                Intent intent = new Intent(activity, ChartActivity.class);
                intent.putExtra("entityId", assetId);
                intent.putExtra("instrumentId", instrumentId);
                intent.putExtra("entityType", "exchange.asset");
                intent.putExtra("licenses", new Gson().toJson(licenseList));
                intent.putExtra("asset", new Gson().toJson(asset));
                intent.putExtra("shortName", bundle.getString("tradeName"));
                intent.putExtra("priceType", "fund.fund".equals(bundleChart.getString("type")) ? "redemption_price" : "real_close");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }




    /* ****************************************** Override ****************************************** */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the host activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.activity.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stores the host before onCreateView, which needs it to build the background thread.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enters setUserVisibleHint so polling starts when this page was already current before
        // the fragment resumed, a case the hint callback alone skips.
        if (getUserVisibleHint())
            setUserVisibleHint(true);

        // If the host has lost its application context, the app restarts from MainActivity and
        // clears the activities above it.
        if (this.activity != null && this.activity.getApplicationContext() == null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // Polling and chart loading stop whenever the fragment pauses; onResume restarts them only
        // for the visible page.
        super.onPause();
        if (myTimer != null) myTimer.cancel();
        if (chartPager.getAdapter() != null)
            ((DetailChartAdapter) chartPager.getAdapter()).stopGettingChartData();
    }
}
