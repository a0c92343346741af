/*
 * Exercises the "other" tab's content kinds and the education list against a stub API server that
 * is started before each test and stopped after it. The first test goes from the main screen's
 * content fragment, through the kinds grid, into ContentListActivity. It checks the item titles in
 * adapter order, then taps a free item and a pro-only item to see which screen each one starts.
 * The second test adds a pro license for account 1 to the server store before opening the list
 * directly, so the same pro item opens the content dialog. The loaded and tap helpers wait for the
 * grid adapter before they read or click rows.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.ContentDialogActivity;
import com.solnetix.rahavard365.screens.activitys.ContentListActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;
import com.solnetix.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /**
     * Blocks for up to 30 seconds until the list's grid has an adapter, because the items arrive
     * asynchronously from the stub server. The assertion fails the test rather than returning a
     * grid with nothing in it.
     */
    private static GridView loaded(ContentListActivity list) throws InterruptedException {
        GridView items = list.findViewById(R.id.gv_contents);
        assertTrue(waitFor(() -> items.getAdapter() != null, 30000));
        return items;
    }

    /** Taps an item of the list and returns the screen it starts. */
    private static Intent tap(ContentListActivity list, int position) throws InterruptedException {
        GridView items = loaded(list);
        // Builds a fresh row view from the adapter and clicks it, so the adapter's click handling
        // runs even though the grid was never laid out.
        items.getAdapter().getView(position, null, items).performClick();
        // getNextStartedActivity removes the intent it returns from the activity's queue, so each
        // later tap sees only the intent it started.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void educationListsItemsAndOpensFreeOnes() throws Exception {
        MainActivity main = AppHarness.open(AppHarness.logIn());
        AppHarness.showTab(main, R.string.tab_other);
        GridView kinds = AppHarness.fragment(main, ContentFragment.class).getView().findViewById(R.id.lv_contents);
        // Position 0 of the kinds grid must be the education kind, and it must hold exactly one
        // text, the education label.
        View education = kinds.getAdapter().getView(0, null, kinds);
        assertEquals(Arrays.asList(main.getString(R.string.education)), texts(education));
        education.performClick();

        ContentListActivity list = AppHarness.open(shadowOf(main).getNextStartedActivity());
        GridView items = loaded(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            titles.add(texts(items.getAdapter().getView(i, null, items)).get(0));
        assertEquals(Arrays.asList("تحلیل پیشرفته", "صورت های مالی", "خواندن نمودار شمعی"), titles);

        // Position 2 is the free item. It opens ContentDialogActivity with a serialized Content
        // whose id is 1.
        Intent free = tap(list, 2);
        assertEquals(ContentDialogActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("1", ((Content) free.getSerializableExtra("content")).getId());

        // Position 0 is pro-only. Without a license it starts WatchListLimitDialog, flagged as
        // coming from the content list and titled with the list's kind.
        Intent pro = tap(list, 0);
        assertEquals(WatchListLimitDialog.class.getName(), pro.getComponent().getClassName());
        assertTrue(pro.getBooleanExtra("fromContentList", false));
        assertEquals(main.getString(R.string.education), pro.getStringExtra("title"));
    }

    @Test
    public void aProAccountOpensProOnlyItems() throws Exception {
        AppHarness.logIn();
        // The license record is inserted after logIn and before the list screen opens, so it is
        // already in the store when the list loads.
        server.store().insert("licenses", new JsonParser().parse("{\"name\": \"com.rahavard365.pro\", \"account\": {\"id\": \"1\"},"
                + " \"params\": [{\"key\": \"start_date\", \"value\": \"14050101\"}, {\"key\": \"end_date\", \"value\": \"14991229\"}]}").getAsJsonObject());
        // Opens the list straight from an intent with type "education", skipping the main screen
        // and the kinds grid.
        ContentListActivity list = AppHarness.open(new Intent(app(), ContentListActivity.class).putExtra("type", "education"));
        Intent pro = tap(list, 0);
        assertEquals(ContentDialogActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals("3", ((Content) pro.getSerializableExtra("content")).getId());
    }
}
