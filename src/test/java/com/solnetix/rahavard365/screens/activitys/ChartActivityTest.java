/*
 * Robolectric tests that open an asset's page against a local API server, tap its chart analysis
 * and build the chart screen from the intent that tap starts. openChart keeps the HTML the chart
 * WebView was loaded with and its base URL. The tests then send HTTP requests to that base URL the
 * way the chart page does, and compare the JSON answers with records read straight from the
 * server's store. Every test logs in during setup and calls openChart before any request, because
 * request builds its URLs from base.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The advanced chart an asset page's "chart analysis" opens, asked over HTTP as its chart page asks it. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    /** 1405/09/23 to the end of 1405/09/26, as the chart page sends a range (seconds). */
    private static final String RANGE = "&from=" + seconds(14) + "&to=" + seconds(18);

    /**
     * Started fresh for each test and stopped in stop(), so records inserted or changed by one
     * test never reach another.
     */
    private ApiServer server;
    /**
     * Stays null if openChart was not reached, which is why stop() checks it before tearing the
     * activity down.
     */
    private ActivityController<ChartActivity> controller;
    /**
     * HTML that openChart read from the chart WebView's last loadDataWithBaseURL call.
     */
    private String page;
    /**
     * Base URL of that same load, which is the address of the server the chart page talks to;
     * every request path is appended to it.
     */
    private String base;

    @Before
    public void logIn() throws Exception {
        // The server has to be up before logging in, because logging in talks to it.
        server = AppHarness.startServer();
        AppHarness.logIn();
    }

    /** Opens the asset's page, taps its "chart analysis" and opens the chart screen that starts. */
    private void openChart(String asset) throws Exception {
        // the symbol and marks handlers answer from the asset list the app fetches after login
        boolean[] cached = {false};
        // The callback sets cached[0] once the asset list arrives, and openChart does not click
        // until then. A one-element array is used because the anonymous class can only capture
        // effectively final locals, yet still needs to write to the flag.
        new AssetCache(new AssetCache.AssetCacheCallback() {
            @Override
            public void onComplete(AssetList assetList) {
                cached[0] = true;
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
            }
        });
        // setup() takes the asset page through create, start and resume, with the asset's id
        // passed as the "id" extra.
        ActivityController<AssetActivity> assetPage = Robolectric.buildActivity(AssetActivity.class,
                new Intent(app(), AssetActivity.class).putExtra("id", asset)).setup();
        // "chart analysis" shows once the instrument is known and acts once the licences are
        Intent[] chart = new Intent[1];
        // The lambda runs on each poll for up to 10000 ms. It clicks whenever the label is visible
        // and the list is cached, so the click is repeated until some activity start is recorded.
        // The assignment inside the return keeps that intent.
        assertTrue(waitFor(() -> {
            View analysis = assetPage.get().findViewById(R.id.lbl_chart_analyse);
            if (cached[0] && analysis != null && analysis.getVisibility() == View.VISIBLE)
                analysis.performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so it has to be
            // stored on the poll where it first shows up.
            return (chart[0] = shadowOf(assetPage.get()).getNextStartedActivity()) != null;
        }, 10000));
        // the chart screen covers the asset page
        assetPage.pause().stop();
        // Building the chart from the captured intent gives it exactly the extras the asset page
        // put there.
        controller = Robolectric.buildActivity(ChartActivity.class, chart[0]).setup();
        // Both the HTML and the base URL come from the same recorded call, so page and base always
        // belong to one load.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) controller.get().findViewById(R.id.web_view_chart)).getLastLoadDataWithBaseURL();
        page = loaded.data;
        base = loaded.baseUrl;
    }

    @After
    public void stop() {
        AppHarness.stop(server);
        if (controller != null)
            controller.pause().stop().destroy();
    }

    /**
     * Returns epoch seconds for midnight in Tehran on the given day of December 2026; for example,
     * seconds(18) is the start of the 18th there, which is why RANGE ends after the 17th.
     */
    private static long seconds(int day) {
        return new DateTime(2026, 12, day, 0, 0, DateTimeZone.forID("Asia/Tehran")).getMillis() / 1000;
    }

    /**
     * Sends method to base + path and writes a UTF-8 body only when one is given, since
     * setDoOutput is what makes the connection send it. HttpURLConnection's getInputStream throws
     * IOException on an error status, so a failing answer fails the test. An empty answer comes
     * back as "".
     */
    private String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Parses the whole answer as JSON; callers decide whether they expect an array or an object.
     */
    private JsonElement get(String path) throws IOException {
        return new JsonParser().parse(request("GET", path, null));
    }

    /**
     * Expects a JSON array of bar objects and reads each bar's "close". stripTrailingZeros
     * normalises the value, so 1500.0 and 1500 both become 1.5E+3; without it BigDecimal.equals
     * would tell them apart by scale.
     */
    private List<BigDecimal> closes(String path) throws IOException {
        List<BigDecimal> closes = new ArrayList<>();
        for (JsonElement bar : get(path).getAsJsonArray())
            closes.add(bar.getAsJsonObject().get("close").getAsBigDecimal().stripTrailingZeros());
        return closes;
    }

    /**
     * Looks up each id in the collection, in the order given, and reads the field. It normalises
     * the value the same way closes does, so the two lists can be compared with equals.
     */
    private List<BigDecimal> values(String collection, String field, String... ids) {
        List<BigDecimal> values = new ArrayList<>();
        for (String id : ids)
            values.add(new BigDecimal(Store.value(server.store().find(collection, "id", id), field)).stripTrailingZeros());
        return values;
    }

    /**
     * Collects one string field from each object of the array, keeping the array's order.
     */
    private static List<String> strings(JsonArray array, String field) {
        List<String> strings = new ArrayList<>();
        for (JsonElement element : array)
            strings.add(element.getAsJsonObject().get(field).getAsString());
        return strings;
    }

    /**
     * Posts the default chart settings of asset 1, with the settings JSON URL-encoded inside the
     * body. Without an id the server creates a record; with one it is expected to change that
     * record. The method returns the id from the answer.
     */
    private String saveSettings(String id, String settings) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("entityType", "exchange.asset");
        body.addProperty("entityId", "1");
        body.addProperty("settings", URLEncoder.encode(settings, "UTF-8"));
        if (id != null)
            body.addProperty("id", id);
        return new JsonParser().parse(request("POST", "/api/chart/settings/default", body.toString())).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void theChartServerAnswersConfigSymbolBarsMarksAndSettingsOfTheAsset() throws Exception {
        openChart("1");
        // The chart page is served from loopback on a port between 8000 and 8099.
        assertTrue(base.matches("http://127\\.0\\.0\\.1:80\\d\\d"));
        // The ticker embedded in the page is built as entity type, id and price field joined by
        // colons.
        assertTrue(page.contains("\"ticker\":\"exchange.asset:1:real_close\""));

        JsonObject config = get("/api/chart/config").getAsJsonObject();
        // The exchange values must come in this order, with the empty value first.
        assertEquals(Arrays.asList("", "1", "2"), strings(config.getAsJsonArray("exchanges"), "value"));
        assertTrue(strings(config.getAsJsonArray("symbols_types"), "value").containsAll(
                Arrays.asList("exchange.index", "exchange.assettype:1", "exchange.assettype:2")));

        JsonObject symbol = get("/api/chart/symbol?ticker=exchange.asset:1:real_close").getAsJsonObject();
        assertEquals("فنمونه", symbol.get("name").getAsString());
        assertEquals("بورس تهران", symbol.get("exchange").getAsString());
        assertEquals("exchange.asset:1:real_close", symbol.get("ticker").getAsString());

        // the daily trades of the range, oldest first
        assertEquals(values("trades", "real_close_price", "3", "4", "5", "6"),
                closes("/api/chart/bars?symbol=exchange.asset:1:real_close&resolution=D" + RANGE));

        // a capital change that is only a board's comment has no mark
        List<String> marks = new ArrayList<>();
        // Builds the expected marks: EPS records of company 1 first, then its capital changes, in
        // the store's order, leaving out any record that has comments.
        for (String collection : new String[] {"epses", "capitalchanges"})
            for (JsonObject record : server.store().select(collection, Map.of("company.id", "1")))
                if (!record.has("comments"))
                    marks.add(record.get("id").getAsString());
        // The range runs from the 1st to the 17th, which is wider than RANGE, so earlier events
        // are included.
        JsonArray served = get("/api/chart/marks?ticker=exchange.asset:1:real_close&startDateTime=" + seconds(1) + "&endDateTime=" + seconds(18)).getAsJsonArray();
        assertEquals(marks, strings(served, "id"));
        // Only the color of the last served mark is checked.
        assertEquals("red", served.get(served.size() - 1).getAsJsonObject().get("color").getAsString());

        // nothing saved yet; a save stores the account's settings, a save with its id changes them
        assertEquals("", request("GET", "/api/chart/settings/default?entityType=exchange.asset&entityId=1", null));
        // A save with no id must create a record.
        String id = saveSettings(null, "{\"charts\":[{\"panes\":[\"first\"]}]}");
        // The new record belongs to the logged-in account, whose id is 1.
        assertEquals("1", Store.value(server.store().find("chartsettings", "id", id), "account.id"));
        // Saving with the returned id gives back the same id, so the record is changed rather than
        // a second one added.
        assertEquals(id, saveSettings(id, "{\"charts\":[{\"panes\":[\"second\"]}]}"));
        JsonObject saved = get("/api/chart/settings/default?entityType=exchange.asset&entityId=1").getAsJsonObject();
        assertEquals(id, saved.get("id").getAsString());
        // Settings come back decoded, with the second save's content and a "timezone" of "Etc/UTC"
        // added to the chart object.
        assertEquals("{\"charts\":[{\"panes\":[\"second\"],\"timezone\":\"Etc/UTC\"}]}", saved.get("settings").getAsString());
    }

    @Test
    public void barsFollowTheResolutionTheAdjustmentAndTheEntityAndNeedASymbol() throws Exception {
        openChart("1");
        List<String> hours = new ArrayList<>();
        // The hourly trades of asset 1 (interval 60), sorted by date_time, give the expected order
        // of the hourly bars.
        for (JsonObject trade : server.store().select("trades", Map.of("asset.id", "1", "interval", "60", "_sort", "date_time")))
            hours.add(trade.get("id").getAsString());
        assertEquals(values("trades", "real_close_price", hours.toArray(new String[0])),
                closes("/api/chart/bars?symbol=exchange.asset:1:real_close&resolution=60" + RANGE));

        // the licence's adjustment type: the factor of 1405/09/23 applies to the bars up to that day
        List<BigDecimal> adjusted = values("trades", "real_close_price", "3", "4", "5", "6");
        // Only the first bar, trade 3, is scaled. For example, a close of 1000 becomes 900, which
        // is 9E+2 after stripping; the later three bars stay as they are.
        adjusted.set(0, adjusted.get(0).multiply(new BigDecimal("0.9")).stripTrailingZeros());
        // The ":type1" suffix on the symbol is what asks for adjusted prices.
        assertEquals(adjusted, closes("/api/chart/bars?symbol=exchange.asset:1:real_close:type1&resolution=D" + RANGE));

        assertEquals("شاخص کل", get("/api/chart/symbol?ticker=exchange.index:1:close").getAsJsonObject().get("name").getAsString());
        // The index bars are compared with index values 1 to 3 and their close_value.
        assertEquals(values("indexvalues", "close_value", "1", "2", "3"),
                closes("/api/chart/bars?symbol=exchange.index:1:close&resolution=D" + RANGE));

        // A bar request with an empty symbol gets an empty body back.
        assertEquals("", request("GET", "/api/chart/bars?symbol=&resolution=D" + RANGE, null));

        // a chart opened before the asset page had its asset draws the instrument's trades
        controller.get().getIntent().removeExtra("asset");
        assertEquals(values("trades", "real_close_price", "3", "4", "5", "6"),
                closes("/api/chart/bars?symbol=exchange.asset:1:real_close&resolution=D" + RANGE));
    }

    @Test
    public void aFundsChartDrawsItsRedemptionPricesAsDailyBars() throws Exception {
        // Asset 4 is a fund, so its ticker names redemption_price instead of real_close.
        openChart("4");
        assertTrue(page.contains("\"ticker\":\"exchange.asset:4:redemption_price\""));
        // One bar per fund value: records 1 to 3 give three bars.
        assertEquals(values("fundvalues", "redemption_price", "1", "2", "3"),
                closes("/api/chart/bars?symbol=exchange.asset:4:redemption_price&resolution=D" + RANGE));
    }

    @Test
    public void intradayBarsOfDaysWithoutTradesAreAnsweredAsNoData() throws Exception {
        openChart("1");
        // Hourly bars over the 1st to the 4th.
        String days = "&resolution=60&from=" + seconds(1) + "&to=" + seconds(5);
        // For these days the answer is an object with a "noData" key instead of an array, both for
        // an asset and for an index.
        assertTrue(get("/api/chart/bars?symbol=exchange.asset:1:real_close" + days).getAsJsonObject().has("noData"));
        assertTrue(get("/api/chart/bars?symbol=exchange.index:1:close" + days).getAsJsonObject().has("noData"));
    }
}
