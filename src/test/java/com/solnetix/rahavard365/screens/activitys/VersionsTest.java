/*
 * Tests the release checks against a stub server whose release list each test extends. Covered are
 * the drawer's update entry and toolbar badge, the new-version and change-list screens, the store
 * download links, and the prompts at start. Prompts at start are driven through a fresh process
 * and the splash. Whether a prompt shows again depends on what the app saved after the last one,
 * which the tests sometimes overwrite through saveDate.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.open;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.dialogs.DownloadDialog;
import com.solnetix.rahavard365.screens.dialogs.ReleaseDialog;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.RahavardRelease;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New version, the change list and the release checks at start. */
@RunWith(RobolectricTestRunner.class)
public class VersionsTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /** Adds a release of the app to the server's list, with one change note and its store links. */
    private void release(String version, String date, String note) {
        // Gson accepts the single-quoted, partly unquoted JSON leniently. The version is added
        // afterwards as a string property. The far-off expiration date keeps only the version
        // relevant. Each store link ends in the version, which the download test checks.
        JsonObject release = new JsonParser().parse("{client_id:'com.rahavard365.android', status:'released',"
                + " releaseDate:'" + date + "', expirationDate:'14501229', changes:[{description:{'fa-IR':'" + note + "'}}],"
                + " downloadUrls:{'cafebazaar.ir':'https://example.com/bazaar/" + version + "',"
                + " 'play.google.com':'https://example.com/play/" + version + "',"
                + " 'rahavard365.com':'https://example.com/apk/" + version + "'}}").getAsJsonObject();
        release.addProperty("version", version);
        server.store().insert("releases", release);
    }

    /** Logs in and returns the main screen once its drawer is built. */
    private MainActivity mainScreen() throws Exception {
        MainActivity main = open(AppHarness.logIn());
        // The change-list row appearing is the sign that the drawer is built.
        assertTrue(waitFor(() -> drawerRow(main, R.string.change_list) != null, 30000));
        return main;
    }

    /** The row of the main screen's drawer that shows the text, or null. */
    private static View drawerRow(MainActivity main, int text) {
        // Returns the first matching child, and searches only the rows currently laid out.
        RecyclerView rows = main.findViewById(R.id.material_drawer_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains(main.getString(text)))
                return rows.getChildAt(i);
        return null;
    }

    /** Starts the app as a new process and returns the release dialog its checks open, or null. */
    private static ReleaseDialog releaseDialogAtStart() throws Exception {
        // Starts the app again as a new process, then waits until RahavardRelease holds the
        // Android releases so every check has run on them.
        AppHarness.newProcess();
        Intent started = AppHarness.startFromSplash();
        assertTrue(waitFor(() -> RahavardRelease.getInstance().getAndroidReleases() != null, 30000));
        // the dialog may come before or after the screen the splash opens
        Intent dialog = null;
        // Drains every started activity and keeps the last release dialog among them, or null if
        // none was started.
        for (; started != null; started = shadowOf(app()).getNextStartedActivity())
            if (started.getComponent().getClassName().equals(ReleaseDialog.class.getName()))
                dialog = started;
        return dialog == null ? null : open(dialog);
    }

    /** The texts of the main screen's toolbar and the badge laid over it. */
    private static List<String> toolbar(MainActivity main) {
        // The parent is read because the badge lies over the toolbar, outside its own view tree.
        return texts((View) main.findViewById(R.id.toolbar).getParent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerReleaseIsOfferedInTheDrawerAndDownloadedFromItsStores() throws Exception {
        release("1.0.1", "14040201", "رفع خطای نمودار");
        release("1.1.0", "14040601", "هشدار قیمت تازه");
        // the start's prompt for 1.1.0 was seen before
        app().saveDate("releases.last_available_version", "1.1.0");
        // With 1.1.0 marked as seen, no prompt appears. The toolbar badge still shows 1 and the
        // drawer offers Update.
        MainActivity main = mainScreen();
        assertTrue(toolbar(main).contains("۱"));
        drawerRow(main, R.string.update).performClick();
        NewVersionActivity newVersion = open(shadowOf(main).getNextStartedActivity());
        // The version shows in Persian digits with the Arabic decimal separator, and 14040601
        // shows as 04/06/01. The notes of both added releases appear newest first, each behind a
        // bullet.
        assertEquals("۱٫۱٫۰", text(newVersion, R.id.textView_newVersion));
        assertEquals("۰۴/۰۶/۰۱", text(newVersion, R.id.textView_release_date));
        assertEquals("• هشدار قیمت تازه\n• رفع خطای نمودار", text(newVersion, R.id.textView_description));

        newVersion.findViewById(R.id.btn_download).performClick();
        DownloadDialog download = open(shadowOf(newVersion).getNextStartedActivity());
        // The three buttons match the three download URLs in the same order.
        int[] buttons = {R.id.btn_coffee, R.id.btn_google, R.id.btn_mabna};
        String[] stores = {"bazaar", "play", "apk"};
        for (int i = 0; i < buttons.length; i++) {
            download.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(download).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/" + stores[i] + "/1.1.0", view.getDataString());
        }
    }

    @Test
    public void theChangeListShowsEveryReleaseNewestFirst() throws Exception {
        // Only an older release is added, next to the store's own 1.0.0.
        release("0.9.0", "14021001", "نسخه آزمایشی");
        MainActivity main = mainScreen();
        // nothing newer than the installed version: no badge, no "Update"
        assertFalse(toolbar(main).contains("۱"));
        assertNull(drawerRow(main, R.string.update));
        drawerRow(main, R.string.change_list).performClick();
        ReleasesActivity releases = open(shadowOf(main).getNextStartedActivity());
        ListView list = releases.findViewById(R.id.lv_releases);
        // Both releases are listed, 1.0.0 then 0.9.0, and the empty-list label stays hidden.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("۱٫۰٫۰", "۰۳/۰۱/۰۱", "• نسخه نخست"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("۰٫۹٫۰", "۰۲/۱۰/۰۱", "• نسخه آزمایشی"), texts(list.getAdapter().getView(1, null, list)));
        assertEquals(View.GONE, releases.findViewById(R.id.lbl_releases_empty).getVisibility());
    }

    @Test
    public void aNewerReleaseIsOfferedOnceAtStart() throws Exception {
        release("1.1.0", "14040601", "هشدار قیمت تازه");
        // The first start offers 1.1.0. Accepting opens the new-version screen and closes the
        // dialog.
        ReleaseDialog offer = releaseDialogAtStart();
        assertEquals(offer.getString(R.string.release_new_version), text(offer, R.id.textView_update_text));
        offer.findViewById(R.id.btn_yes).performClick();
        assertEquals(NewVersionActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offer.isFinishing());

        // The next start stays silent for the same version, but a newer 1.2.0 is offered again.
        assertNull(releaseDialogAtStart());
        release("1.2.0", "14040901", "نسخه بعدی");
        assertNotNull(releaseDialogAtStart());
    }

    @Test
    public void nearExpiryIsToldOnceADay() throws Exception {
        // Three days from now in the app's date format, set on the store's first release.
        String inThreeDays = ConvertDate.valueOf(new DateTime().plusDays(3)).toRahavardDateFormat();
        Store.set(server.store().records("releases").get(0), "expirationDate", inThreeDays);
        ReleaseDialog warning = releaseDialogAtStart();
        assertTrue(text(warning, R.id.textView_update_text).contains("تنها تا ۳ روز دیگر"));
        warning.findViewById(R.id.btn_cancel).performClick();
        assertTrue(warning.isFinishing());

        // A second start on the same day shows nothing. Setting the last alert date to yesterday,
        // in ISO form, brings the warning back.
        assertNull(releaseDialogAtStart());
        app().saveDate("releases.last_expiration_alert_date", new DateTime().minusDays(1).toLocalDate().toString());
        assertNotNull(releaseDialogAtStart());
    }
}
