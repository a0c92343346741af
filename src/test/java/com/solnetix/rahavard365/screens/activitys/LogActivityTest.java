/*
 * Robolectric tests of the login report screen against a local API server. One test checks the
 * listed login IPs. The other ends the trading session on the server so the report request falls
 * into the expired-session panel, then drives that panel's password checks until the list loads
 * with a new trading token. open() must run in every test, because stop() tears down the
 * controller it sets.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The drawer's login report, and the trading password panel its trading calls share. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    private ApiServer server;
    /**
     * Set by open(); stop() assumes it is not null.
     */
    private ActivityController<LogActivity> controller;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        AppHarness.logIn();
    }

    @After
    public void stop() {
        // The activity is destroyed before the server stops.
        controller.pause().stop().destroy();
        AppHarness.stop(server);
    }

    private LogActivity open() {
        // setup() runs create, start and resume, which sends the report request.
        controller = Robolectric.buildActivity(LogActivity.class, new Intent(app(), LogActivity.class)).setup();
        return controller.get();
    }

    /**
     * Joins all the text in the report list into one string, so a test can look for an IP with
     * contains.
     */
    private static String ips(LogActivity log) {
        return texts(log.findViewById(R.id.lv_logs)).toString();
    }

    @Test
    public void theReportListsLogInsAndFailedLogIns() throws Exception {
        LogActivity log = open();
        ListView list = log.findViewById(R.id.lv_logs);
        // Two rows are expected: the login and the failed login.
        assertTrue(waitFor(() -> list.getChildCount() == 2, 30000));
        // newest first; the log-out is not a login
        assertEquals("192.0.2.11", ((TextView) list.getChildAt(0).findViewById(R.id.lbl_ip)).getText().toString());
        assertEquals("192.0.2.10", ((TextView) list.getChildAt(1).findViewById(R.id.lbl_ip)).getText().toString());
    }

    @Test
    public void anEndedTradingSessionAsksForThePasswordAndReopensIt() throws Exception {
        // The trading token saved by the harness login is used to find that session on the server.
        String token = app().getPreferences().getString("api.rahavard365.trading.token", null);
        // With its session deleted the token is no longer valid, so the report request falls into
        // the expired-session panel.
        server.store().delete(server.store().find("tradingsessions", "access_token", token));
        LogActivity log = open();
        View panel = log.findViewById(R.id.expire_session_layout);
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE, 30000));
        assertEquals(log.getString(R.string.expire_session), ((TextView) log.findViewById(R.id.tv_description)).getText().toString());

        // An empty password is refused locally with a toast.
        log.btnLogin.performClick();
        assertEquals(log.getString(R.string.pleaseInsertLoginPass), ShadowToast.getTextOfLatestToast());
        log.txtPassword.setText("wrong");
        log.btnLogin.performClick();
        // A wrong password is rejected only after the server answers, hence the wait.
        assertTrue(waitFor(() -> log.getString(R.string.invalid_credential).equals(ShadowToast.getTextOfLatestToast()), 30000));

        log.txtPassword.setText("demo1234");
        log.btnLogin.performClick();
        // A correct password hides the panel and reloads the list.
        assertTrue(waitFor(() -> panel.getVisibility() == View.GONE && ips(log).contains("192.0.2.10"), 30000));
        // Logging in again stores a new trading token.
        assertNotEquals(token, app().getPreferences().getString("api.rahavard365.trading.token", null));

        // without a stored trading token the server asks for one the same way
        app().getPreferences().edit().remove("api.rahavard365.trading.token").commit();
        // getLogs sends the report request again on the same open activity.
        log.getLogs();
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE, 30000));
    }
}
