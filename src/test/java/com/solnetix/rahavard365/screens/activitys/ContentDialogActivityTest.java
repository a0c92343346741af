/*
 * Robolectric tests of a single content item opened from the education content list while a local
 * API server runs. Setup starts the server, logs in and opens the list; open(position) clicks a
 * grid cell and opens the activity the list starts. The tests check the image and HTML kinds of
 * item, the comment box and the share intent, and the "continue" row that hands a full page of
 * comments over to the social list.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.SocialFragment;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Every test goes through openEducationList first, so list is always the education list when open
 * is called.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDialogActivityTest {
    private ApiServer server;
    private ContentListActivity list;

    @Before
    public void openEducationList() throws Exception {
        server = AppHarness.startServer();
        AppHarness.logIn();
        // The "type" extra picks which content list opens.
        list = AppHarness.open(new Intent(app(), ContentListActivity.class).putExtra("type", "education"));
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /** The item of the education list at the position, opened as the list opens it. */
    private ContentDialogActivity open(int position) throws Exception {
        // The adapter is set only once the list's answer arrives, so open waits up to 30000 ms
        // before touching any cell.
        GridView items = list.findViewById(R.id.gv_contents);
        assertTrue(waitFor(() -> items.getAdapter() != null, 30000));
        // getView with a null convertView builds a fresh cell for the position, and clicking it
        // runs the same handler a tap would.
        items.getAdapter().getView(position, null, items).performClick();
        return AppHarness.open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void showsAnImageItem() throws Exception {
        // Position 2 is an image item; the header shows its title.
        ContentDialogActivity item = open(2);
        assertTrue(texts(item.findViewById(R.id.layout_header)).contains("خواندن نمودار شمعی"));
        ImageView image = item.findViewById(R.id.img_fullscreen_content);
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 30000));
        // The loaded image's bitmap is checked by its width of 30 pixels.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsAnHtmlItemAndTakesComments() throws Exception {
        // Position 1 is an HTML item, shown in the WebView through loadDataWithBaseURL.
        ContentDialogActivity item = open(1);
        WebView web = item.findViewById(R.id.web_view);
        assertTrue(waitFor(() -> ((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL() != null, 30000));
        assertTrue(((ShadowWebView) shadowOf(web)).getLastLoadDataWithBaseURL().data.contains("<h1>صورت های مالی</h1>"));

        TextView box = item.findViewById(R.id.txt_new_post);
        // A one-character comment is refused with the same toast as an empty box.
        box.setText("a");
        item.findViewById(R.id.btn_post_submit).performClick();
        assertEquals(item.getString(R.string.send_txtbox_empty), ShadowToast.getTextOfLatestToast());

        box.setText("درس مفیدی بود");
        item.findViewById(R.id.btn_post_submit).performClick();
        LinearLayout comments = item.findViewById(R.id.lv_posts);
        assertTrue(waitFor(() -> texts(comments).contains("درس مفیدی بود"), 30000));
        JsonObject comment = server.store().find("posts", "body", "درس مفیدی بود");
        // The comment is attached to content 2 with the content entity type.
        assertEquals("2", Store.value(comment, "entity.id"));
        assertEquals("rahavard365.content.content", Store.value(comment, "entity.meta.type"));
        // Exactly one post of that type exists, so the refused "a" never reached the server.
        assertEquals(1, server.store().select("posts", Map.of("entity.meta.type", "rahavard365.content.content")).size());

        item.findViewById(R.id.btn_share).performClick();
        // The share click starts a chooser, and the item's own intent is carried in EXTRA_INTENT.
        Intent share = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://content-portal.example/education/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFullPageOfCommentsContinuesInTheSocialList() throws Exception {
        // Five comments are stored on content 2 before the item opens, all with the same creation
        // time.
        for (int i = 0; i < 5; i++)
            server.store().insert("posts", new JsonParser().parse("{\"body\": \"comment " + i + "\", \"creation_date_time\": \"14050922100000\","
                    + " \"account\": {\"id\": \"1\"}, \"entity\": {\"id\": \"2\", \"meta\": {\"type\": \"rahavard365.content.content\"}}}").getAsJsonObject());
        ContentDialogActivity item = open(1);
        LinearLayout comments = item.findViewById(R.id.lv_posts);
        // Six rows are expected: the five comments plus a "continue" row.
        assertTrue(waitFor(() -> comments.getChildCount() == 6, 30000));
        assertEquals(Arrays.asList(item.getString(R.string.label_continue)), texts(comments.getChildAt(5)));
        comments.getChildAt(5).performClick();
        // A condition that is never true simply lets 100 ms pass, giving the fragment time to
        // appear.
        waitFor(() -> false, 100);
        ListView all = AppHarness.fragment(item, SocialFragment.class).getView().findViewById(R.id.lv_posts);
        assertTrue(waitFor(() -> all.getAdapter() != null, 30000));
        assertEquals(5, all.getAdapter().getCount());
        // The comment inserted last comes first, even though all five share a creation time.
        assertEquals("comment 4", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.lbl_post_body)).getText().toString());
    }
}
