/*
 * Shows one exchange index: its value and change, its high, low and open, its update time, a chart
 * pager and a list of news feeds. onResume starts a Timer that calls getDetail on the UI thread at
 * once and then at a fixed interval, until onPause cancels it. Pull-to-refresh also calls
 * getDetail. getDetail prepares the chart pager and requests the summary. The summary's success
 * callback fills the labels and then chains getFeeds, which rebuilds the news list. The id intent
 * extra, shortName and chartPagerPosition are shared across these calls. shortName is set by the
 * summary and read by the chart button.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.hollowsoft.library.fontdroid.Button;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.DetailChartAdapter;
import com.solnetix.rahavard365.screens.adapters.EntityFeedsAdapter;
import com.solnetix.rahavard365.screens.fragments.SocialFragment;
import com.solnetix.rahavard365.utils.AndroidUtils;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.data_sdk.models.feed.FeedList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.data_sdk.services.FeedService;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class IndexActivity extends AppCompatActivity {
    /**
     * lblTitle belongs to the custom action bar layout, not the activity layout, so it is found by
     * hand in onCreate rather than bound. Each completed summary sets it to the entity's short
     * name.
     */
    private TextView lblTitle;
    @BindView(R.id.lbl_trade_symbol)
    TextView lblTradeSymbol;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lbl_trade_name)
    TextView lblTradeName;
    /**
     * lblRealClosePrice and lblClosePrice both receive the same indexFormat close value in the
     * summary callback.
     */
    @BindView(R.id.lbl_close_price)
    TextView lblRealClosePrice;
    @BindView(R.id.lbl_close_price_change)
    TextView lblRealClosePriceChange;
    @BindView(R.id.lbl_close_price_change_percent)
    TextView lblRealClosePriceChangePercent;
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

    /**
     * The count, volume and value rows are hidden on every summary completion.
     */
    @BindView(R.id.layout_count_trade)
    RelativeLayout layoutCountTrade;

    @BindView(R.id.layout_volume_trade)
    RelativeLayout layoutVolumeTrade;

    @BindView(R.id.layout_value_trade)
    RelativeLayout layoutValueTrade;

    @BindView(R.id.lbl_symbol_header_time)
    TextView lblSymbolHeaderTime;

    @BindView(R.id.lbl_last_trade_header_time)
    TextView lblLastTradeHeaderTime;
    @BindView(R.id.lbl_last_trade_header)
    TextView lblLastHeader;
    @BindView(R.id.btn_go_social)
    TextView btnGoSocial;
    @BindView(R.id.lbl_end)
    TextView lblEnd;

    @BindView(R.id.lbl_chart_analyse)
    Button lblChartAnalyse;
    @BindView(R.id.lv_news)
    LinearLayout lvNews;


    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;

    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;

    @BindView(R.id.layout_bidask)
    LinearLayout bidaskLayout;
    @BindView(R.id.layout_feeds)
    LinearLayout feedLayout;
    @BindView(R.id.layout_reports)
    LinearLayout reportLayout;
    @BindView(R.id.lv_reports)
    LinearLayout lvReports;

    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * A new instance replaces this one on each tap of btnGoSocial. Earlier instances stay in the
     * fragment back stack.
     */
    private SocialFragment socialFragment;
    /**
     * This is null until the first summary completes. The chart button passes it to ChartActivity.
     */
    private String shortName;
    /**
     * The same list is reused across polls. It is cleared and refilled on each successful feed
     * result.
     */
    private List<Feed> feedList;
    /**
     * A new Timer is created in each onResume and cancelled in onPause.
     */
    private Timer myTimer;
    /**
     * Holds the last page index reported by the pager listener. getDetail restores it on each
     * call, so a poll keeps the chart on the page the user last viewed.
     */
    private int chartPagerPosition = 0;
    @BindView(R.id.chartPager)
    ViewPager chartPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, so the language is applied before
        // the layout is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // bind must come after setContentView because the binder looks up views in the inflated
        // layout. A missing required id throws here.
        ButterKnife.bind(this);
        feedList = new ArrayList<>();
        // The toolbar must be installed as the action bar before the getSupportActionBar calls
        // below.
        setSupportActionBar(toolbar);

        // setDisplayOptions replaces all display options with DISPLAY_SHOW_CUSTOM alone, so the
        // custom view shows instead of the default title. setDisplayHomeAsUpEnabled below then
        // adds the up arrow back on.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        // The view is inflated with no parent. setCustomView then attaches it to the action bar.
        @SuppressLint("InflateParams") View actionBarLayout = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        lblTitle = (TextView) actionBarLayout.findViewById(R.id.lbl_title);

        getSupportActionBar().setCustomView(actionBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnGoSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new SocialFragment with the intent's id and the type
                // "exchange.index". It adds the fragment over the fragment_detail container and
                // records it on the back stack, so onBackPressed removes it again.
                socialFragment = new SocialFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", getIntent().getStringExtra("id"));
                bundle.putString("type", "exchange.index");
                socialFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_detail, socialFragment).addToBackStack("").commit();
            }
        });
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same load as the timer. Both summary callbacks stop
                // the spinner.
                getDetail(getIntent().getStringExtra("id"));
            }
        });
    }

    /**
     * Callers pass the id intent extra. The chart intent uses the id parameter, while the bundle
     * and getFeeds read the extra again, so they see the same value. Each call re-registers the
     * pager listener and the chart-button listener.
     */
    private void getDetail(final String id) {

        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("id"));
        bundle.putString("type", "exchange.index");

        // The adapter is created only on the first call. Later polls reuse it, so the chart
        // fragments are not rebuilt on every interval.
        if (chartPager.getAdapter() == null)
            chartPager.setAdapter(new DetailChartAdapter(getSupportFragmentManager(), IndexActivity.this, bundle));

        // Keeps up to two pages on each side of the current page alive while the user swipes.
        chartPager.setOffscreenPageLimit(2);
        indicator.setViewPager(chartPager);
        // The indicator is attached to the pager but kept hidden.
        indicator.setVisibility(View.GONE);

        // Returns the pager to the page recorded by the listener below. Before the first page
        // change this is 0.
        chartPager.setCurrentItem(chartPagerPosition);
        // The listener is replaced on each call. It records the position both while a scroll is in
        // progress and when a page is selected.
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

        // The summary key is the type prefix plus the id. For example, an id of "42" gives
        // "exchange.index:42".
        String summaryId = "exchange.index:" + id;
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(summaryId,
                "entity",
                "value_d,trade_d,bidask_d,eps,fund_value,eps_last,pe_last,capital_last",
                null,
                0,
                new ExchangeService.SummaryResponseHandler() {
                    @Override
                    public void onComplete(SummaryList result) {
                        // Only the first result is read. The entity here and valueD below both
                        // come from index 0.
                        ListsItems.Entity entity = result.getResult().get(0).getEntity();
                        lblTitle.setText(entity.getShort_name());

                        lblTradeSymbol.setText(entity.getShort_name());
                        shortName = entity.getShort_name();
                        lblTradeName.setText(entity.getName());
                        // The exchange label is hidden, and the header, last-value and
                        // social-button labels are set to their index-specific strings.
                        lblExchange.setVisibility(View.GONE);

                        lblEnd.setText(getString(R.string.endvalue));
                        lblLastHeader.setText(getString(R.string.last_value));
                        btnGoSocial.setText(getString(R.string.showIndexReviews));
                        ValueD valueD = result.getResult().get(0).getValueD();

                        // The close value uses indexFormat, while high, low and open below use
                        // CurrencyUtils.format.
                        lblRealClosePrice.setText(CurrencyUtils.indexFormat(valueD.getClose_value()));
                        lblClosePrice.setText(CurrencyUtils.indexFormat(valueD.getClose_value()));
                        // The change and change percent go to both the header pair and the detail
                        // pair of labels, each call passing null, "" and 0 as its last three
                        // arguments.
                        DataSetter.setTextViewUsingToFarsi(lblClosePriceChange,
                                valueD.getClose_value_change(),
                                null, "", 0);
                        DataSetter.setTextViewUsingPercentFormat(lblClosePriceChangePercent,
                                valueD.getClose_value_change_percent(),
                                null, "", 0);
                        DataSetter.setTextViewUsingToFarsi(lblRealClosePriceChange, valueD.getClose_value_change(),
                                null, "", 0);
                        DataSetter.setTextViewUsingPercentFormat(lblRealClosePriceChangePercent, valueD.getClose_value_change_percent(),
                                null, "", 0);

                        lblMaxTrade.setText(CurrencyUtils.format(valueD.getHigh_value()));
                        lblMinTrade.setText(CurrencyUtils.format(valueD.getLow_value()));
                        lblOpenTrade.setText(CurrencyUtils.format(valueD.getOpen_value()));
                        layoutCountTrade.setVisibility(View.GONE);
                        layoutVolumeTrade.setVisibility(View.GONE);
                        layoutValueTrade.setVisibility(View.GONE);

                        // new DateTime() uses the device's default time zone, so today's date
                        // depends on that zone.
                        DateTime usingDateTime = new DateTime();
                        LocalDate localDateNow = usingDateTime.toLocalDate();

                        // The end time is split into Persian year, month and day strings, parsed
                        // to ints and converted back to a Gregorian LocalDate so it can be
                        // compared with today. Integer.parseInt throws NumberFormatException if a
                        // field is not a plain integer.
                        String dt = valueD.getEnd_date_time();
                        int year = Integer.parseInt(DateFormat.toPersainDate(dt).get(DateType.Year));
                        int month = Integer.parseInt(DateFormat.toPersainDate(dt).get(DateType.Month));
                        int day = Integer.parseInt(DateFormat.toPersainDate(dt).get(DateType.Day));
                        ConvertDate date = new ConvertDate(year, month, day);
                        LocalDate localDate = date.toGregorianDate().toLocalDate();

                        // compareTo returns 0 only when the end date is today's calendar day. In
                        // that case the time with seconds is shown. Any other day, earlier or
                        // later, shows the date instead.
                        int comparedData = localDateNow.compareTo(localDate);
                        if (comparedData == 0) {
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dt).get(DateType.TimeWithSecond));
                            lblLastTradeHeaderTime.setText(DateFormat.toPersainDate(dt).get(DateType.TimeWithSecond));
                        } else {
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dt).get(DateType.DateWithout13));
                            lblLastTradeHeaderTime.setText(DateFormat.toPersainDate(dt).get(DateType.DateWithout13));
                        }
                        bidaskLayout.setVisibility(View.GONE);

                        // Feeds are requested only after a successful summary. A failed summary
                        // leaves the feed section as the last success left it.
                        getFeeds(getIntent().getStringExtra("id"));


                        // Both overlays are hidden only once every label above has been filled.
                        errorLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        // This success path hides the loading view and stops the refresh
                        // spinner, and onFail does the same.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // On failure the error layout is shown and its text is looked up from the
                        // error code.
                        errorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
                    }
                });
        // This listener is set again on each getDetail, capturing that call's id. shortName is
        // read when the button is tapped, not when the listener is set.
        lblChartAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 19 (KitKat), the fixed message below is shown and the method returns
                // without starting ChartActivity.
                if (AndroidUtils.getSDKVersion() < Build.VERSION_CODES.KITKAT) {
                    ErrHandler.show(IndexActivity.this,
                            "\u0646\u0645\u0648\u062f\u0627\u0631 \u067e\u06cc\u0634\u0631\u0641\u062a\u0647 \u062f\u0631 \u0627\u0646\u062f\u0631\u0648\u06cc\u062f\u200c\u0647\u0627\u06cc \u0642\u062f\u06cc\u0645\u06cc \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc\u200c\u0634\u0648\u062f\u060c\n" +
                                    "\u0644\u0637\u0641\u0627 \u0646\u0633\u062e\u0647 \u0627\u0646\u062f\u0631\u0648\u06cc\u062f \u062e\u0648\u062f \u0631\u0627 \u0622\u067e\u062f\u06cc\u062a \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    return;
                }
                // ChartActivity receives the id, the "exchange.index" type, the "real_close" price
                // type and shortName. shortName is null if no summary has completed yet.
                Intent myIntent = new Intent(IndexActivity.this, ChartActivity.class);
                myIntent.putExtra("entityId", id);
                myIntent.putExtra("entityType", "exchange.index");
                myIntent.putExtra("priceType", "real_close");
                myIntent.putExtra("shortName", shortName);
                // FLAG_ACTIVITY_NEW_TASK starts ChartActivity with the new-task flag.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });
    }

    /**
     * This runs after each successful summary, so the news list refreshes at the same pace as the
     * polling.
     */
    private void getFeeds(String id) {
        Rahavard365.getInstance().dataSDK.feedService.getFeeds(id,
                "exchange.index", null, null, 10, new FeedService.FeedsResponseHandler() {
                    @Override
                    public void onComplete(FeedList result) {
                        // Clearing first makes each poll replace the list instead of appending to
                        // it.
                        feedList.clear();
                        for (Feed feed : result.getData()) {
                            feedList.add(feed);
                        }
                        // Newest feeds first
                        Collections.sort(feedList, new Comparator<Feed>() {
                            @Override
                            public int compare(Feed lhs, Feed rhs) {
                                // Comparing rhs to lhs inverts the natural order of date_time.
                                // Equal timestamps return 0, and Collections.sort is stable, so
                                // they keep the order the service returned.
                                return rhs.getDate_time().compareTo(lhs.getDate_time());
                            }
                        });

                        // An empty result hides the feed section, and a later non-empty result
                        // makes it visible again.
                        if (feedList.size() > 0) {
                            feedLayout.setVisibility(View.VISIBLE);
                            // Each result builds a new EntityFeedsAdapter, which fills lvNews from
                            // the sorted list.
                            new EntityFeedsAdapter().Adapter(IndexActivity.this, lvNews, feedList);
                        } else
                            feedLayout.setVisibility(View.GONE);

                    }

                    // A feed failure changes nothing, so the feed section and lvNews keep their
                    // previous contents.
                    @Override
                    public void onFail(String code, String message) {
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further scheduled loads while the activity is paused. A cancelled Timer
        // cannot be scheduled again, which is why onResume creates a new one. The null check
        // covers a pause when no timer was ever created because the id extra was missing.
        if (myTimer != null)
            myTimer.cancel();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow in the action bar takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When getApplicationContext returns null, MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP instead of loading data.
        if (getApplicationContext() == null) {
            Intent resetLogin = new Intent(this, MainActivity.class);
            resetLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(resetLogin);

        } else {
            // Without an id extra no timer is created, so nothing is loaded on resume.
            if (getIntent().getStringExtra("id") != null) {
                myTimer = new Timer();
                // A delay of 0 loads at once. Later runs repeat at a fixed rate every
                // getTimerInterval() milliseconds.
                myTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run executes on the Timer's own thread. getDetail touches
                        // views, so it is posted to the main thread through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDetail(getIntent().getStringExtra("id"));
                            }
                        });

                    }
                }, 0, Rahavard365.getInstance().getTimerInterval());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack, such as SocialFragment, are popped one per press. The
        // activity itself closes only when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else
            getSupportFragmentManager().popBackStack();
    }
}
