/*
 * Opens AssetActivity for assets served by the local API server and checks what its fragments show
 * against records in the server's store. The checks cover the overview figures and order book, the
 * candle and line charts, the peer, news and announcement tabs, the report viewer, and the buy and
 * sell buttons. Joda-Time's clock is fixed before logging in so that ranges counted back from now
 * contain the data file's trades. The @After method releases the clock. Chart contents are read by
 * reflection through entries and field, so the tests compare the data a chart holds, not what it
 * draws. Expected prices go through CurrencyUtils so they match the screen's formatting.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.AssetFragment;
import com.solnetix.rahavard365.screens.fragments.CandleStickChartFragment;
import com.solnetix.rahavard365.screens.fragments.FeedsFragment;
import com.solnetix.rahavard365.screens.fragments.LineChartFragment;
import com.solnetix.rahavard365.screens.fragments.ReportsFragment;
import com.solnetix.rahavard365.screens.fragments.TeammateSymbolFragment;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AssetActivityTest {
    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        // the day of the data file's latest trades (1405/09/26)
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 15, 0).getMillis());
        AppHarness.logIn();
    }

    @After
    public void stop() {
        // Restores the system clock so the fixed time does not carry over into later tests in the
        // same JVM.
        DateTimeUtils.setCurrentMillisSystem();
        AppHarness.stop(server);
    }

    /** The asset page as a search or home row opens it, once its overview has loaded. */
    private AssetActivity openAsset(String id) throws Exception {
        AssetActivity page = AppHarness.open(new Intent(app(), AssetActivity.class).putExtra("id", id));
        // The symbol label is filled only once the overview data arrives, so a non-empty label
        // marks the page as loaded.
        assertTrue(waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(fragment ->
                fragment instanceof AssetFragment && !text(fragment.getView(), R.id.lbl_trade_symbol).isEmpty()), 30000));
        return page;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JsonObject record(String collection, String id) {
        return server.store().find(collection, "id", id);
    }

    private static String price(JsonObject record, String field) {
        // Parses the store's string value as a BigDecimal and formats it with CurrencyUtils,
        // giving the text a label is expected to show.
        return CurrencyUtils.format(new BigDecimal(Store.value(record, field)));
    }

    private static boolean hasLineChart(AssetActivity page) {
        return page.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof LineChartFragment);
    }

    private static ViewPager pager(AssetActivity page) {
        return page.findViewById(R.id.asset_pager);
    }

    /** The entries a chart keeps (the chart stand-in draws nothing). */
    @SuppressWarnings("unchecked")
    private static List<Entry> entries(Chart<?> chart) {
        Object data = chart.getData();
        // An empty list while the chart has no data lets a polling waitFor keep retrying instead
        // of failing.
        if (data == null)
            return new ArrayList<>();
        // A candle chart's CombinedData keeps its entries under candleData.dataSet. Other chart
        // data keeps a list of dataSets, and the first set is used. The two are told apart by
        // simple class name.
        Object set = data.getClass().getSimpleName().equals("CombinedData")
                ? field(field(data, "candleData"), "dataSet") : ((List<?>) field(data, "dataSets")).get(0);
        return new ArrayList<>((List<Entry>) field(set, "entries"));
    }

    /**
     * Walks from the object's class up through its superclasses until one declares the named
     * field, then reads it with access forced. A name no class declares ends in a
     * NullPointerException once the walk passes Object.
     */
    private static Object field(Object object, String name) {
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if (field.getName().equals(name))
                    try {
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
    }

    /**
     * Each entry's data holds its timestamp, compared as a string.
     */
    private static List<String> dates(Chart<?> chart) {
        List<String> dates = new ArrayList<>();
        for (Entry entry : entries(chart))
            dates.add(String.valueOf(entry.getData()));
        return dates;
    }

    @Test
    public void overviewShowsPriceTradeAndOrderBookFromTheServer() throws Exception {
        View overview = AppHarness.fragment(openAsset("1"), AssetFragment.class).getView();
        ViewGroup bids = overview.findViewById(R.id.lv_orders_bid);
        ViewGroup asks = overview.findViewById(R.id.lv_orders_ask);
        // The order book, news, reports and posts lists fill from separate requests, so all four
        // are awaited before any assertion.
        assertTrue(waitFor(() -> bids.getChildCount() > 0 && ((ViewGroup) overview.findViewById(R.id.lv_news)).getChildCount() > 0
                && ((ViewGroup) overview.findViewById(R.id.lv_reports)).getChildCount() > 0
                && ((ViewGroup) overview.findViewById(R.id.lv_posts)).getChildCount() > 0, 30000));

        // Trade 6 is asset 1's latest trade and supplies the figures the labels below are checked
        // against.
        JsonObject trade = record("trades", "6");
        assertEquals("فنمونه", text(overview, R.id.lbl_trade_symbol));
        assertEquals("صنایع / فلزات اساسی", text(overview, R.id.lbl_trade_category));
        assertEquals(price(trade, "real_close_price"), text(overview, R.id.lbl_close_price));
        assertEquals(price(trade, "close_price"), text(overview, R.id.lbl_real_close_price));
        assertEquals(price(trade, "high_price"), text(overview, R.id.lbl_max_trade));
        assertEquals(price(trade, "low_price"), text(overview, R.id.lbl_min_trade));
        assertEquals(price(trade, "open_price"), text(overview, R.id.lbl_open_trade));
        assertEquals(price(trade, "trade_count"), text(overview, R.id.lbl_count_trade));

        // The order book is the summary of type bidask_d. Only the first row of each side is
        // compared, and exactly five bid rows are shown.
        JsonObject book = server.store().find("summaries", "type", "bidask_d");
        assertTrue(texts(bids.getChildAt(0)).contains(price(book, "value.orders.0.bid_price")));
        assertTrue(texts(asks.getChildAt(0)).contains(price(book, "value.orders.0.ask_price")));
        assertEquals(5, bids.getChildCount());
        assertTrue(texts(overview).containsAll(Arrays.asList(Store.value(record("reports", "1"), "title.title"),
                Store.value(record("feeds", "2"), "title"), Store.value(record("posts", "2"), "body"))));
    }

    @Test
    public void candleChartHoldsTheTradesOfTheChosenInterval() throws Exception {
        AssetActivity page = openAsset("1");
        View chart = AppHarness.fragment(page, CandleStickChartFragment.class).getView();
        Chart<?> candles = chart.findViewById(R.id.candelchart);
        // daily candles of the last month: not the trade of 1405/07/20
        List<String> daily = Arrays.asList("14050920000000", "14050923000000", "14050924000000", "14050925000000", "14050926000000");
        assertTrue(waitFor(() -> dates(candles).equals(daily), 30000));
        // The fifth candle is the latest day, so its close equals trade 6's real_close_price with
        // zero tolerance.
        assertEquals(Float.parseFloat(Store.value(record("trades", "6"), "real_close_price")),
                ((CandleEntry) entries(candles).get(4)).getClose(), 0);

        ((Spinner) chart.findViewById(R.id.spn_interval)).setSelection(9);
        List<String> weekly = Arrays.asList("14050901000000", "14050908000000", "14050915000000", "14050922000000");
        assertTrue(waitFor(() -> dates(candles).equals(weekly), 30000));
    }

    @Test
    public void peersAnnouncementsAndNewsTabsListTheServerRows() throws Exception {
        AssetActivity page = openAsset("1");
        // Setting the pager page creates that tab's fragment, which fragment() then finds. Tab 0
        // holds the peer symbols.
        pager(page).setCurrentItem(0);
        ListView peers = AppHarness.fragment(page, TeammateSymbolFragment.class).getView().findViewById(R.id.lv_teammate_symbol);
        assertTrue(waitFor(() -> peers.getAdapter() != null && peers.getAdapter().getCount() == 2, 30000));
        List<String> peerTexts = new ArrayList<>();
        for (int i = 0; i < 2; i++)
            peerTexts.addAll(texts(peers.getAdapter().getView(i, null, peers)));
        assertTrue(peerTexts.containsAll(Arrays.asList("خنمونه", "شنمونه")));
        // Each peer row shows its latest price, and trade 11's real close must be among them.
        assertTrue(peerTexts.contains(price(record("trades", "11"), "real_close_price")));

        // Tab 9 lists the news, two feeds with feed 2 first.
        pager(page).setCurrentItem(9);
        ListView news = AppHarness.fragment(page, FeedsFragment.class).getView().findViewById(R.id.lv_feeds);
        assertTrue(waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2, 30000));
        assertTrue(texts(news.getAdapter().getView(0, null, news)).contains(Store.value(record("feeds", "2"), "title")));

        // only the announcements with images are listed
        pager(page).setCurrentItem(8);
        ListView reports = AppHarness.fragment(page, ReportsFragment.class).getView().findViewById(R.id.lv_reports);
        assertTrue(waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() == 1, 30000));
        View row = reports.getAdapter().getView(0, null, reports);
        assertTrue(texts(row).contains(Store.value(record("reports", "1"), "title.title")));
        // Tapping the announcement starts ReportViewActivity with reportAttachId 1. Opened, it
        // loads the image, whose intrinsic width of 4 comes from the image the server sends.
        row.performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals("1", view.getStringExtra("reportAttachId"));
        ReportViewActivity report = AppHarness.open(view);
        ImageView image = (ImageView) ((ViewGroup) report.findViewById(R.id.layout_report_images)).getChildAt(0);
        assertTrue(waitFor(() -> image.getDrawable() != null, 30000));
        assertEquals(4, image.getDrawable().getIntrinsicWidth());
        assertEquals(Store.value(record("reports", "1"), "title.title"), text(report.findViewById(android.R.id.content), R.id.lbl_report_view_title));
    }

    @Test
    public void aFundShowsItsValuesAndLineChartAndItsPostsLeadToThePostsTab() throws Exception {
        AssetActivity page = openAsset("4");
        View overview = AppHarness.fragment(page, AssetFragment.class).getView();
        // the chart pager makes its page on its first layout
        waitFor(() -> hasLineChart(page), 30000);
        Chart<?> line = AppHarness.fragment(page, LineChartFragment.class).getView().findViewById(R.id.linechart);
        ViewGroup posts = overview.findViewById(R.id.lv_posts);
        // The line chart values, the posts and the redemption label arrive separately, so all
        // three are awaited together.
        assertTrue(waitFor(() -> entries(line).size() == 3 && posts.getChildCount() > 0
                && !text(overview, R.id.lbl_redemption_price).isEmpty(), 30000));

        // Fund value 3 supplies the expected redemption, bid and statistical prices.
        JsonObject value = record("fundvalues", "3");
        assertEquals(price(value, "redemption_price"), text(overview, R.id.lbl_redemption_price));
        assertEquals(price(value, "bid_price"), text(overview, R.id.lbl_bid_price));
        assertEquals(price(value, "statistical_price"), text(overview, R.id.lbl_statistical_price));
        // redemption prices, oldest first
        List<Object> prices = new ArrayList<>();
        // Reads each entry's private y by reflection: the three redemption prices as floats.
        for (Entry entry : entries(line))
            prices.add(field(entry, "y"));
        assertEquals(Arrays.asList(18050f, 18090f, 18140f), prices);

        // A fund's pager has three tabs. Tapping the last post moves it to tab 1, titled as the
        // posts tab.
        assertEquals(3, pager(page).getAdapter().getCount());
        assertTrue(texts(posts).contains(Store.value(record("posts", "3"), "body")));
        posts.getChildAt(posts.getChildCount() - 1).performClick();
        assertEquals(1, pager(page).getCurrentItem());
        assertEquals("گفت و گو", pager(page).getAdapter().getPageTitle(1));

        // a fund's page left before its chart's values arrive: one task at a time until the chart asks for them
        ActivityController<AssetActivity> left = Robolectric.buildActivity(AssetActivity.class,
                new Intent(app(), AssetActivity.class).putExtra("id", "4")).setup();
        assertTrue(AppHarness.runTasksUntil(() -> hasLineChart(left.get()), 30000));
        left.pause().stop().destroy();
        waitFor(() -> false, 1000);
    }

    @Test
    public void buyAndSellNeedABrokerAccount() throws Exception {
        AssetActivity page = openAsset("1");
        page.findViewById(R.id.btn_buy_order).performClick();
        // With no broker account flag saved, the buy button opens AddBrokerAccountActivity instead
        // of an order.
        assertEquals(AddBrokerAccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The page is opened again after the flag is saved. The sell button then shows and starts
        // OrderActivity.
        app().saveDate("wasBrokerAccount", "true");
        page = openAsset("1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_sell_order).getVisibility());
        page.findViewById(R.id.btn_sell_order).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("id"));
        // The sell button sends orderSide 2 and the asset's id as the id extra.
        assertEquals(2, order.getIntExtra("orderSide", 0));
    }

    @Test
    public void aReportOpenedByIdShowsItsImagesOrSaysItHasNone() throws Exception {
        // Opened by reportId rather than reportAttachId. Report 1 shows one loaded image and its
        // title. Report 2 shows the error label and no images.
        ReportViewActivity report = AppHarness.open(new Intent(app(), ReportViewActivity.class).putExtra("reportId", "1"));
        ViewGroup images = report.findViewById(R.id.layout_report_images);
        assertTrue(waitFor(() -> images.getChildCount() == 1 && ((ImageView) images.getChildAt(0)).getDrawable() != null, 30000));
        assertEquals(Store.value(record("reports", "1"), "title.title"), text(report.findViewById(android.R.id.content), R.id.lbl_report_view_title));

        report = AppHarness.open(new Intent(app(), ReportViewActivity.class).putExtra("reportId", "2"));
        View error = report.findViewById(R.id.lbl_report_view_error);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE, 30000));
        assertEquals(0, ((ViewGroup) report.findViewById(R.id.layout_report_images)).getChildCount());
    }
}
