/*
 * Robolectric tests drive the social tab of the main screen against a stub API server that is
 * started before each test and stopped after it. Each test logs in, shows the tab through
 * openSocialTab and waits for the post list's adapter. Rows are then read by asking that adapter
 * to build them. The tests cover listing and sending posts, rejecting a one-character post,
 * opening a post's replies and full-screen chart, opening an author's account page, and loading a
 * further page of posts at the end of the list.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.AccountActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.screens.activitys.SocialPostActivity;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;
import com.view.AccountView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {
    /**
     * Set in start before every test; the requests the app makes go to this server, and its store
     * is read to check what the app sent.
     */
    private ApiServer server;
    /**
     * Set only by openSocialTab, so row, bodies and the tests' view lookups must run after that
     * call.
     */
    private MainActivity main;
    private ListView posts;

    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
    }

    /**
     * Fails the test if the post list gets no adapter within 30000 ms of showing the tab.
     */
    private void openSocialTab() throws Exception {
        main = AppHarness.open(AppHarness.logIn());
        AppHarness.showTab(main, R.string.tab_social);
        posts = AppHarness.fragment(main, SocialFragment.class).getView().findViewById(R.id.lv_posts);
        assertTrue(waitFor(() -> posts.getAdapter() != null, 30000));
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, so any position can be read
     * whether or not the ListView has laid it out on screen.
     */
    private View row(int position) {
        return posts.getAdapter().getView(position, null, posts);
    }

    private static String body(View row) {
        return ((TextView) row.findViewById(R.id.lbl_post_body)).getText().toString();
    }

    /**
     * Collects the body text of every adapter row, in adapter order.
     */
    private List<String> bodies() {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < posts.getAdapter().getCount(); i++)
            bodies.add(body(row(i)));
        return bodies;
    }

    /**
     * Accepts both a rounded drawable, through its source bitmap, and a plain bitmap drawable. Any
     * other drawable, or none, gives false, so a polling caller keeps waiting until the loaded
     * image is shown and has the expected pixel width.
     */
    private static boolean showsBitmapOfWidth(ImageView image, int width) {
        Drawable shown = image.getDrawable();
        Bitmap bitmap = shown instanceof RoundedDrawable ? ((RoundedDrawable) shown).getSourceBitmap()
                : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        return bitmap != null && bitmap.getWidth() == width;
    }

    @Test
    public void listSendAndOpenPosts() throws Exception {
        openSocialTab();
        assertEquals(Arrays.asList("ممنون از تحلیل", "بازار امروز آرام است", "حمایت ۱۲۰۰ روی نمودار روزانه"), bodies().subList(0, 3));
        List<String> shown = texts(row(2));
        assertEquals(Arrays.asList("Sara Trader", "trader"), shown.subList(0, 2));
        // The third label is a relative age in Persian digits, and the pattern also requires its
        // trailing space.
        assertTrue(shown.get(2).matches("[۰-۹]+ روز پیش "));
        assertEquals(Arrays.asList("خنمونه", "حمایت ۱۲۰۰ روی نمودار روزانه", "۱ پاسخ"), shown.subList(3, 6));

        TextView box = main.findViewById(R.id.txt_new_post);
        box.setText("صف خرید سنگین است");
        main.findViewById(R.id.btn_post_submit).performClick();
        // Polls until the sent text is the first row, since sending and reloading finish
        // asynchronously.
        assertTrue(waitFor(() -> bodies().get(0).equals("صف خرید سنگین است"), 30000));
        assertEquals(main.getString(R.string.sent_done), ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = server.store().records("posts");
        // The newest stored post must carry account id 1, the account logged in by
        // AppHarness.logIn.
        assertEquals("1", Store.value(stored.get(stored.size() - 1), "account.id"));

        int count = stored.size();
        box.setText("a");
        main.findViewById(R.id.btn_post_submit).performClick();
        // A one-character text is refused with the same toast as an empty box.
        assertEquals(main.getString(R.string.send_txtbox_empty), ShadowToast.getTextOfLatestToast());
        // Acts as a 300 ms pause that gives any request time to reach the server before the record
        // count is compared.
        waitFor(() -> false, 300);
        assertEquals(count, stored.size());

        // the post with a chart: its replies, then its chart full screen
        View post = row(3);
        post.performClick();
        // Clicking the row records a start intent on main, and AppHarness.open turns that intent
        // into the running post page.
        SocialPostActivity page = AppHarness.open(shadowOf(main).getNextStartedActivity());
        ListView replies = page.findViewById(R.id.lv_social_post_replies);
        assertTrue(waitFor(() -> replies.getAdapter() != null, 30000));
        assertEquals("ممنون از تحلیل", body(replies.getAdapter().getView(0, null, replies)));
        assertEquals(1, replies.getAdapter().getCount());
        assertTrue(texts(page.findViewById(android.R.id.content)).contains("حمایت ۱۲۰۰ روی نمودار روزانه"));

        // The row view built before the click is reused; clicking its chart opens a dialog, and
        // the poll waits for the 40-pixel-wide image to load into it.
        post.findViewById(R.id.img_post_analysis).performClick();
        ImageView chart = ShadowDialog.getLatestDialog().findViewById(R.id.img_fullscreen_analysis);
        assertTrue(waitFor(() -> showsBitmapOfWidth(chart, 40), 30000));
    }

    @Test
    public void anAuthorOpensTheirAnalyses() throws Exception {
        openSocialTab();
        ((AccountView) row(2).findViewById(R.id.user_account)).getUsernameLbl().performClick();
        // The start intent is read from the application's shadow rather than from main, and it
        // must carry accountId 2, the author of that row.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("accountId"));
        AccountActivity account = AppHarness.open(intent);
        ListView analyses = account.findViewById(R.id.lv_list);
        assertTrue(waitFor(() -> analyses.getAdapter() != null && analyses.getAdapter().getCount() == 3, 30000));
        // the account header, the analyses heading, then the one post with a chart
        List<String> shown = texts(analyses.getAdapter().getView(0, null, analyses));
        assertEquals(Arrays.asList("Sara Trader", "trader"), shown);
        assertEquals("حمایت ۱۲۰۰ روی نمودار روزانه", body(analyses.getAdapter().getView(2, null, analyses)));
        AccountView header = (AccountView) analyses.getAdapter().getView(0, null, analyses);
        // The header row's avatar must finish loading as the 8-pixel-wide image.
        assertTrue(waitFor(() -> showsBitmapOfWidth(header.getAvatarImg(), 8), 30000));
    }

    @Test
    public void olderPostsLoadAtTheEndOfTheList() throws Exception {
        // The 60 posts are stored before the tab opens, so the first request already returns them;
        // all share one creation time.
        for (int i = 0; i < 60; i++)
            server.store().insert("posts", new JsonParser().parse("{\"body\": \"post " + i
                    + "\", \"creation_date_time\": \"14050922100000\", \"account\": {\"id\": \"1\"}}").getAsJsonObject());
        openSocialTab();
        // The first page holds 50 rows even though more posts exist.
        assertEquals(50, posts.getAdapter().getCount());
        posts.setSelection(49);
        // Selecting row 49 takes effect only after layout, so the test polls until it is the last
        // visible row.
        assertTrue(waitFor(() -> posts.getLastVisiblePosition() == 49, 30000));
        // The scroll listener is called by hand with the idle state while the last row is visible,
        // which is the event the fragment must answer with a request for the next page.
        shadowOf(posts).getOnScrollListener().onScrollStateChanged(posts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 67 rows = the 60 inserted posts plus the 7 rows the store already held.
        assertTrue(waitFor(() -> posts.getAdapter().getCount() == 67, 30000));
        // Later-inserted posts come first: the first page runs from post 59 down to post 10, so
        // row 49 is post 10 and row 50, the first of the second page, is post 9.
        assertEquals(Arrays.asList("post 10", "post 9"), bodies().subList(49, 51));
        // The last row must be the stored post with id 1.
        assertEquals(Store.value(server.store().find("posts", "id", "1"), "body"), bodies().get(66));
    }
}
