/*
 * A Robolectric test that opens index 1's page against a local API server after logging in. It
 * checks the close value and change percent against the store's index value 3, formatted by
 * CurrencyUtils, and checks the index's name and news list. It then checks that chart analysis
 * starts ChartActivity with the index as its entity.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh server and login from logIn, and stop shuts the server down.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        AppHarness.logIn();
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    @Test
    public void anIndexShowsItsValueChangeAndNewsAndOpensTheChartAnalysis() throws Exception {
        // as a home or search row opens it
        IndexActivity page = AppHarness.open(new Intent(app(), IndexActivity.class).putExtra("id", "1"));
        ViewGroup news = page.findViewById(R.id.lv_news);
        // News rows appear only after the server answers, so the other checks wait for them first.
        assertTrue(waitFor(() -> news.getChildCount() > 0, 30000));

        // Index value 3 is the one the header is expected to show.
        JsonObject value = server.store().find("indexvalues", "id", "3");
        assertEquals(CurrencyUtils.indexFormat(new BigDecimal(Store.value(value, "close_value"))),
                ((TextView) page.findViewById(R.id.lbl_close_price)).getText().toString());
        // The percent label only has to contain the formatted percent, so extra text around it is
        // allowed.
        assertTrue(((TextView) page.findViewById(R.id.lbl_close_price_change_percent)).getText().toString().contains(CurrencyUtils.percentFormat(new BigDecimal(Store.value(value, "close_value_change_percent")))));
        assertEquals("شاخص کل", ((TextView) page.findViewById(R.id.lbl_trade_symbol)).getText().toString());
        // Exactly one news item belongs to this index, namely feed 3.
        assertEquals(1, news.getChildCount());
        assertTrue(texts(news).contains(Store.value(server.store().find("feeds", "id", "3"), "title")));

        page.findViewById(R.id.lbl_chart_analyse).performClick();
        Intent chart = shadowOf(page).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart is given its entity as two extras, entityId and entityType, and not as the
        // "id" extra the page itself got.
        assertEquals("1", chart.getStringExtra("entityId"));
        assertEquals("exchange.index", chart.getStringExtra("entityType"));
    }
}
