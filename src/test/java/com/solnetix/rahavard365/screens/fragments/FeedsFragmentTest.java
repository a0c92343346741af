/*
 * Checks the main screen's news tab against feed records in the stub server's store. After logging
 * in and showing the tab, each test waits until the feed list adapter holds three rows: a date
 * header followed by two items. Expected titles are read from the store through title, so the
 * assertions follow whatever data the server holds. The first test opens item 3, checks its body
 * text and follows the share button's chooser to the shared text. The second test rewrites item
 * 3's title before the screen loads, to show that a title containing comparison signs is displayed
 * unchanged.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.FeedItemActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedsFragmentTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    @Test
    public void newsListsTheLatestDayAndSharesAnItem() throws Exception {
        MainActivity main = AppHarness.open(AppHarness.logIn());
        AppHarness.showTab(main, R.string.tab_news);
        ListView news = AppHarness.fragment(main, FeedsFragment.class).getView().findViewById(R.id.lv_feeds);
        // Waits for exactly three rows. Reading earlier could meet a null adapter or a list that
        // is only partly filled.
        assertTrue(waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3, 30000));
        // the latest day's header, then its items newest first (one is about index 1)
        assertEquals(Arrays.asList("۰۵/۰۹/۲۶"), texts(news.getAdapter().getView(0, null, news)));
        assertEquals(title("3"), texts(news.getAdapter().getView(1, null, news)).get(0));
        assertEquals(title("2"), texts(news.getAdapter().getView(2, null, news)).get(0));

        // Row 1 is feed 3, the newest item of the day, so this click opens that item's screen.
        news.getAdapter().getView(1, null, news).performClick();
        FeedItemActivity item = AppHarness.open(shadowOf(main).getNextStartedActivity());
        assertTrue(texts(item.findViewById(android.R.id.content)).contains("شاخص کل امروز رشد کرد."));
        item.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the real share intent travels inside the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain item 3's link followed by a newline, not just the link
        // somewhere in it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://news.example/feed/items/3\n"));
    }

    /**
     * Reads the title field of the store record with the given id. Tests compare against this
     * value rather than a fixed string.
     */
    private String title(String id) {
        return Store.value(server.store().find("feeds", "id", id), "title");
    }

    @Test
    public void aTitleWithLessAndGreaterThanSignsIsShownWhole() throws Exception {
        // The title is changed before logIn opens the main screen, so the tab's first fetch
        // already returns the new title.
        Store.set(server.store().find("feeds", "id", "3"), "title", "سود < ۵ و زیان > ۲");
        MainActivity main = AppHarness.open(AppHarness.logIn());
        AppHarness.showTab(main, R.string.tab_news);
        ListView news = AppHarness.fragment(main, FeedsFragment.class).getView().findViewById(R.id.lv_feeds);
        assertTrue(waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3, 30000));
        assertEquals("سود < ۵ و زیان > ۲", texts(news.getAdapter().getView(1, null, news)).get(0));
    }
}
