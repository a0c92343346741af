/*
 * Drives the logged-in main screen under Robolectric against a stub API server. Each test gets a
 * fresh server and a MainActivity opened from a login, and the server is stopped afterwards. The
 * tests act on views as a user would, then check both the UI and the server's store. They cover
 * the home list and its refresh, the notification badge, search, the drawer's entries, push token
 * registration, push messages and the double-back exit. The app loads data asynchronously, so each
 * expectation on loaded data is polled with waitFor rather than read once.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.messaging.RemoteMessage;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.fcm.RahavardFirebaseInstanceIDService;
import com.solnetix.rahavard365.fcm.RahavardFirebaseMessagingService;
import com.solnetix.rahavard365.screens.dialogs.SignOutDialog;
import com.solnetix.rahavard365.screens.fragments.HomeFragment;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started before each test. Its store is both the data the app loads and where the tests read
     * back what the app wrote.
     */
    private ApiServer server;
    private MainActivity main;

    /**
     * The server starts before logging in, because the login and the main screen's first loads
     * need it to answer.
     */
    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.open(AppHarness.logIn());
    }

    /**
     * Stops the server that logIn started, once per test.
     */
    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /**
     * Polls the activity's shadow for the next started intent, since the start may follow an
     * asynchronous load. getNextStartedActivity consumes the intent, so it must be kept on the
     * poll that sees it. The one-element array lets the lambda store it, because a lambda cannot
     * assign a local. Returns null if nothing starts in time.
     */
    private Intent started(android.app.Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** Taps the drawer row named by the string and returns the intent it starts. */
    private Intent fromDrawer(int name) throws InterruptedException {
        // The drawer's rows are built asynchronously, so the visible children are searched again
        // on every poll. If more than one row shows the text, the last one found is the one
        // tapped.
        RecyclerView drawer = (RecyclerView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < drawer.getChildCount(); i++)
                if (AppHarness.texts(drawer.getChildAt(i)).contains(main.getString(name)))
                    row[0] = drawer.getChildAt(i);
            return row[0] != null;
        }, 30000);
        row[0].performClick();
        return started(main);
    }

    /**
     * Returns -1 when no adapter was set in time, so a caller's assertion fails on a count rather
     * than a NullPointerException.
     */
    private int rows(ListView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null, 30000);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void homeShowsIndexValuesAndTopLists() throws Exception {
        HomeFragment home = AppHarness.fragment(main, HomeFragment.class);
        ListView list = (ListView) home.getView().findViewById(R.id.home_list);
        assertTrue(waitFor(() -> list.getAdapter() != null, 30000));
        // two header views (index charts, bulletins), then the eight top lists' headers and ten rows
        assertEquals(2 + 8 + 10, list.getAdapter().getCount());
        // getView builds any position directly, laid out or not. Position 2 is the first top
        // list's header, just after the two header views at 0 and 1, and position 3 is that list's
        // first row.
        View enterVolumes = list.getAdapter().getView(2, null, list);
        assertEquals(main.getString(R.string.top_company_enter_volumes_d),
                ((TextView) enterVolumes.findViewById(R.id.lbl_header_title)).getText().toString());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("شنمونه", ((TextView) row.findViewById(R.id.lbl_trade_symbol)).getText().toString());
        // at the price of the asset's own latest trade
        assertEquals(CurrencyUtils.format(new BigDecimal(Store.value(server.store().find("trades", "id", "12"), "real_close_price"))),
                ((TextView) row.findViewById(R.id.lbl_close_price)).getText().toString());
        // Tapping a row opens the asset screen, with the row's asset passed as the "id" extra.
        row.performClick();
        Intent asset = shadowOf(main).getNextStartedActivity();
        assertEquals(AssetActivity.class.getName(), asset.getComponent().getClassName());
        assertEquals("3", asset.getStringExtra("id"));

        // The chart header is found by its view tag, and its pager holds four index pages.
        ViewPager charts = (ViewPager) list.findViewWithTag("chart").findViewById(R.id.chartPager);
        assertEquals(4, charts.getAdapter().getCount());
        // The wait comes first. The assertion then carries the pager's texts as its message, so a
        // failure shows what the pages did show.
        waitFor(() -> AppHarness.texts(charts).contains("شاخص کل"), 30000);
        assertTrue(AppHarness.texts(charts).toString(), AppHarness.texts(charts).contains("شاخص کل"));

        // a pull to refresh shows the index pages' new values
        for (JsonObject summary : server.store().select("summaries", Collections.singletonMap("type", "value_d")))
            if ("1".equals(Store.value(summary, "entity.id")))
                Store.set(summary, "entity.short_name", "شاخص کل تازه");
        // The summaries renamed above are store records, changed before the refresh. The current
        // adapter is kept so the test can tell that the refresh put in a new one.
        PagerAdapter first = charts.getAdapter();
        View pull = home.getView().findViewById(R.id.swipeRefreshLayout);
        // A down at y 0 and an up at y 1000 form a downward drag on the refresh layout, with no
        // real gesture needed.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        // First checks that the adapter object was replaced, then that the replacement shows the
        // renamed index.
        assertTrue(waitFor(() -> charts.getAdapter() != first, 30000));
        assertTrue(waitFor(() -> AppHarness.texts(charts).contains("شاخص کل تازه"), 30000));
    }

    @Test
    public void notificationsBadgeListAndReadAll() throws Exception {
        TextView[] badge = new TextView[1];
        // The menu and its badge exist only once the activity has built the options menu, so the
        // poll returns false until then. The badge must read 2 in Persian digits.
        assertTrue(waitFor(() -> {
            Menu menu = shadowOf(main).getOptionsMenu();
            if (menu == null)
                return false;
            View action = menu.findItem(R.id.action_notification).getActionView();
            badge[0] = (TextView) action.findViewById(R.id.notification_Badge);
            return "۲".contentEquals(badge[0].getText());
        }, 30000));

        ((View) badge[0].getParent()).performClick();
        // The badge's parent is the tappable action view. Tapping it starts the notification list,
        // which must show three rows.
        NotificationActivity notifications = AppHarness.open(started(main));
        assertEquals(3, rows((ListView) notifications.findViewById(R.id.lv_notifications)));
        // The edit button marks everything as read, which is checked on the server: no
        // notification with status id "1" may remain.
        notifications.findViewById(R.id.btn_edit).performClick();
        assertTrue(waitFor(() -> server.store().select("notifications",
                Collections.singletonMap("status.id", "1")).isEmpty(), 30000));
    }

    @Test
    public void searchNarrowsAssetsAndIndices() throws Exception {
        // The search screen lists entities before any query is typed.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = started(main);
        EntitiesListActivity search = AppHarness.open(intent);
        ListView list = (ListView) search.findViewById(R.id.lv_companies);
        assertTrue(rows(list) > 0);
        TextView query = (TextView) search.findViewById(R.id.txt_search);

        // Each query filters the list in place. The waits' results are not asserted, so the count
        // is asserted afterwards to fail with the actual value: one match here, four for the next
        // word, none for the last.
        query.setText("خودرو");
        waitFor(() -> list.getAdapter().getCount() == 1, 30000);
        assertEquals(1, list.getAdapter().getCount());
        // The single match opens its asset screen.
        list.getAdapter().getView(0, null, list).performClick();
        Intent asset = shadowOf(search).getNextStartedActivity();
        assertEquals(AssetActivity.class.getName(), asset.getComponent().getClassName());

        query.setText("شاخص");
        waitFor(() -> list.getAdapter().getCount() == 4, 30000);
        assertEquals(4, list.getAdapter().getCount());

        query.setText("هیچ");
        waitFor(() -> list.getAdapter().getCount() == 0, 30000);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void signOutFromTheDrawer() throws Exception {
        // The exit entry starts the sign-out dialog as an activity instead of signing out at once.
        Intent dialogIntent = fromDrawer(R.string.exit);
        assertEquals(SignOutDialog.class.getName(), dialogIntent.getComponent().getClassName());

        // Read before signing out, so the server's sessions can be searched for this token
        // afterwards.
        String token = app().getRahavardToken();
        SignOutDialog dialog = AppHarness.open(dialogIntent);
        dialog.findViewById(R.id.btn_signout).performClick();
        // After the dialog goes to the login screen, the account must be gone from AccountManager,
        // the account id from preferences and the session from the server.
        Intent login = started(dialog);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, AccountManager.get(app()).getAccountsByType("com.rahavard365").length);
        assertFalse(app().getPreferences().contains("account.id"));
        assertNull(server.store().find("sessions", "access_token", token));
    }

    @Test
    public void aboutAndSupportFromTheDrawer() throws Exception {
        // Each screen is checked only for showing its own title text somewhere in its window.
        AboutActivity about = AppHarness.open(fromDrawer(R.string.about));
        assertTrue(AppHarness.texts(about.getWindow().getDecorView()).contains(main.getString(R.string.about)));
        SupportActivity support = AppHarness.open(fromDrawer(R.string.support));
        assertTrue(AppHarness.texts(support.getWindow().getDecorView()).contains(main.getString(R.string.support)));
    }

    @Test
    public void pushTokenIsRegisteredOnResumeAndOnRefresh() throws Exception {
        // The main screen opened in logIn sends the current token. The preference
        // "fcm.token.shouldsend" turning to "false" marks the send as done, after which the first
        // push target on the server holds that token.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(waitFor(() -> "false".equals(app().getPreferences().getString("fcm.token.shouldsend", null)), 30000));
        assertEquals(token, Store.value(server.store().records("pushtargets").get(0), "token"));

        // After the instance id is deleted, a refresh callback from a Robolectric-built service
        // must send the new token, which is added as a second push target after the first.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(RahavardFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        assertTrue(waitFor(() -> server.store().records("pushtargets").size() == 2, 30000));
        assertEquals(refreshed, Store.value(server.store().records("pushtargets").get(1), "token"));
    }

    @Test
    public void pushMessageNotifiesAndOpensNotifications() throws Exception {
        // The service is fed messages directly: one with the app's notification data key set to
        // "1", and one with no data at all.
        RahavardFirebaseMessagingService service = Robolectric.buildService(RahavardFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("rahavard365_notification", "1"),
                new RemoteMessage.Notification("هشدار قیمت", "فنمونه")));
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("خبر", "متن")));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each message posts its own notification, two in all.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // both share one pending intent, which the last message set to "2"
        Notification first = shadowOf(manager).getNotification(0);
        // The saved intent reopens the main screen.
        Intent open = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("notification"));

        // Opening the main screen with a notification extra of "1" must forward to the
        // notification list.
        MainActivity fromPush = AppHarness.open(open.putExtra("notification", "1"));
        assertEquals(NotificationActivity.class.getName(), started(fromPush).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        // The first back press only shows the press-again toast. Idling the looper 2100 ms passes
        // the two-second window, so the next press counts as a first press again and starts
        // nothing.
        main.onBackPressed();
        assertEquals(main.getString(R.string.twice_exit), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());

        // This press follows the last one with no time passing, so it leaves through the login
        // screen with the "exit" flag set.
        main.onBackPressed();
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), leave.getComponent().getClassName());
        assertTrue(leave.getBooleanExtra("exit", false));
    }

    @Test
    public void anEmptyTopListKeepsOnlyItsHeaderOnRefresh() throws Exception {
        HomeFragment home = AppHarness.fragment(main, HomeFragment.class);
        ListView list = (ListView) home.getView().findViewById(R.id.home_list);
        // Starts from the full 20 rows: 2 header views, 8 top-list headers and 10 rows.
        assertEquals(2 + 8 + 10, rows(list));
        // Empties every top_bid_volumes_d summary in the store and counts the rows this removes.
        // At least one must be removed for the test to mean anything.
        int emptied = 0;
        for (JsonObject summary : server.store().select("summaries", Collections.singletonMap("type", "top_bid_volumes_d"))) {
            emptied += summary.getAsJsonObject("value").getAsJsonArray("items").size();
            summary.getAsJsonObject("value").add("items", new JsonArray());
        }
        assertTrue(emptied > 0);
        View pull = home.getView().findViewById(R.id.swipeRefreshLayout);
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        // Only that list's rows go, and its header stays: with 3 rows emptied, for example, 20 - 3
        // = 17 remain.
        int left = 2 + 8 + 10 - emptied;
        assertTrue(waitFor(() -> list.getAdapter().getCount() == left, 30000));
    }
}
