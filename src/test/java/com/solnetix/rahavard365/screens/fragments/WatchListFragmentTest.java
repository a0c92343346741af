/*
 * Robolectric tests cover the watch-list (favourites) tab, the favourite star on an asset page,
 * and the list editor opened from the tab, all against a stub API server. Each test starts the
 * server and logs in before it runs. Afterwards the pager is moved to its first page before the
 * server stops. Helpers read the server's store directly: favourites lists the non-deleted item
 * asset ids of list 1, and limit rewrites the watch-list licence parameter, which the tests change
 * before opening any screen. Screens started by a click are read from the recorded start intents
 * and opened with AppHarness.open.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.gson.JsonObject;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchListFragmentTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        // MainActivity is opened once per test, so every test starts from a logged-in main screen.
        main = AppHarness.open(AppHarness.logIn());
    }

    @After
    public void stop() {
        // on the content tab (which has no refresh timer) the home and watch-list timers stop
        // instead of going on into later tests
        if (main != null)
            ((ViewPager) main.findViewById(R.id.dashboardPager)).setCurrentItem(0);
        AppHarness.stop(server);
    }

    /** Shows the watch-list tab and returns its list once it has that many rows. */
    private ListView watchList(int rows) throws Exception {
        ViewPager pager = main.findViewById(R.id.dashboardPager);
        // The pager's adapter must exist before a page can be selected; page index 2 is the
        // watch-list tab.
        assertTrue(waitFor(() -> pager.getAdapter() != null, 10000));
        pager.setCurrentItem(2);
        ListView list = AppHarness.fragment(main, WatchListFragment.class).getView().findViewById(R.id.lv_favs);
        // Waiting for an exact row count also waits out refreshes, for example after a delete,
        // where the old count would otherwise still match.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 30000));
        return list;
    }

    /** The ids of the assets the demo account's favourites list holds on the server, sorted. */
    private List<String> favourites() {
        List<String> ids = new ArrayList<>();
        // Every list item of list 1 whose state passes the meta.state filter is read, and its
        // asset id is taken from entity.id.
        for (JsonObject item : server.store().select("listitems", Map.of("list.id", "1", "meta.state", "deleted", "meta.state_op", "lt")))
            ids.add(Store.value(item, "entity.id"));
        // Sorting makes the comparison independent of the order in which the server stores items.
        Collections.sort(ids);
        return ids;
    }

    private String price(String collection, String id, String field) {
        // Formats the stored number the same way the rows display it, so assertions compare
        // display strings; a field that is not numeric throws NumberFormatException.
        return CurrencyUtils.format(new BigDecimal(Store.value(server.store().find(collection, "id", id), field)));
    }

    /** Sets the free tier's watch-list item limit. */
    private void limit(int count) {
        JsonObject licence = server.store().find("licenses", "name", "com.rahavard365.watchlist");
        // The limit is the value of the licence's first parameter, stored as a string.
        Store.set(licence.getAsJsonArray("params").get(0).getAsJsonObject(), "value", String.valueOf(count));
    }

    private Intent started(android.app.Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // Polls because the start can follow a server reply; if nothing starts within 30000 ms the
        // method returns null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** The list editor the shown tab's "add" button opens, once it lists the assets. */
    private EntitiesListActivity editor() throws Exception {
        AppHarness.fragment(main, WatchListFragment.class).getView().findViewById(R.id.btn_add_companies).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The editor must be opened for list 1, the list the favourites helper reads.
        assertEquals("1", intent.getStringExtra("listId"));
        EntitiesListActivity editor = AppHarness.open(intent);
        ListView rows = editor.findViewById(R.id.lv_companies);
        assertTrue(waitFor(() -> rows.getAdapter() != null, 30000));
        return editor;
    }

    /** The editor's check box of each listed symbol, in list order. */
    private static List<CheckBox> boxes(EntitiesListActivity editor) {
        ListView rows = editor.findViewById(R.id.lv_companies);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            boxes.add(rows.getAdapter().getView(i, null, rows).findViewById(R.id.row_company_chb));
        return boxes;
    }

    private static CheckBox box(EntitiesListActivity editor, String symbol) {
        for (CheckBox box : boxes(editor))
            if (box.getText().toString().startsWith(symbol))
                return box;
        // Fails the test, naming the symbol, when no listed box's text starts with it.
        throw new AssertionError(symbol);
    }

    /** Whether each row of the list editor is ticked, in list order. */
    private static List<Boolean> ticks(EntitiesListActivity editor) {
        List<Boolean> ticks = new ArrayList<>();
        for (CheckBox box : boxes(editor))
            ticks.add(box.isChecked());
        return ticks;
    }

    @Test
    public void theTabShowsTheFavouritesWithTheirPrices() throws Exception {
        // asset 1 has an order book, which its row shows (and no other row)
        JsonObject steel = new JsonObject();
        Store.set(steel, "list.id", "1");
        // A deep copy keeps the new list item from sharing the stored asset's JSON object; with it
        // the list has three items.
        steel.add("entity", server.store().find("assets", "id", "1").deepCopy());
        server.store().insert("listitems", steel);
        ListView list = watchList(3);
        // rows in Persian symbol order
        View stock = list.getAdapter().getView(0, null, list);
        View fund = list.getAdapter().getView(1, null, list);
        View booked = list.getAdapter().getView(2, null, list);
        // The stock row shows its symbol, the formatted close price of trade 11 and a market-state
        // label.
        assertTrue(texts(stock).containsAll(Arrays.asList("خنمونه", price("trades", "11", "real_close_price"), "بسته")));
        assertEquals(View.GONE, stock.findViewById(R.id.layout_bidask).getVisibility());
        assertEquals("صنمونه", text(fund, R.id.lbl_trade_symbol));
        // For the fund row, the close-price label shows the fund's bid price and a second label
        // shows its redemption price.
        assertEquals(price("fundvalues", "3", "bid_price"), text(fund, R.id.lbl_close_price));
        assertEquals(price("fundvalues", "3", "redemption_price"), text(fund, R.id.lbl_redemption_price));
        assertTrue(texts(booked).containsAll(Arrays.asList("فنمونه", price("trades", "6", "real_close_price"), "باز")));
        JsonObject book = server.store().find("summaries", "type", "bidask_d");
        assertEquals(View.VISIBLE, booked.findViewById(R.id.layout_bidask).getVisibility());
        // The booked row shows the formatted bid price of the first order in the order-book
        // summary.
        assertEquals(CurrencyUtils.format(new BigDecimal(Store.value(book, "value.orders.0.bid_price"))), text(booked, R.id.bid_lbl_price));

        stock.performClick();
        Intent asset = shadowOf(main).getNextStartedActivity();
        assertEquals(AssetActivity.class.getName(), asset.getComponent().getClassName());
        // The first row is asset 2, which is the id passed to the asset page.
        assertEquals("2", asset.getStringExtra("id"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theStarRemovesAndAddsTheAssetOnTheServer() throws Exception {
        AssetActivity page = AppHarness.open(new Intent(app(), AssetActivity.class).putExtra("id", "2"));
        MaterialFavoriteButton star = page.findViewById(R.id.btn_fav);
        // The star first has to load as ticked, because asset 2 starts on the list.
        assertTrue(waitFor(star::isFavorite, 30000));

        star.performClick();
        // The star and the server are checked in one poll, so the test waits for the removal to be
        // stored and leaves only asset 4.
        assertTrue(waitFor(() -> !star.isFavorite() && favourites().equals(Arrays.asList("4")), 30000));
        star.performClick();
        // Ticking again adds asset 2 back, giving the sorted ids 2 and 4.
        assertTrue(waitFor(() -> star.isFavorite() && favourites().equals(Arrays.asList("2", "4")), 30000));
    }

    @Test
    public void theEditorTicksTheListsItemsAndSaveStoresTheTickedOnes() throws Exception {
        ListView list = watchList(2);
        EntitiesListActivity editor = editor();
        // the list's items first, ticked; asset 1 is never offered
        assertEquals(Arrays.asList(true, true, false), ticks(editor));
        // Going back closes the editor without saving anything.
        editor.onBackPressed();

        // a long press deletes the fund (second in Persian symbol order)
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 30000));
        // Only asset 2 is left, so the deleted fund was asset 4.
        assertEquals(Arrays.asList("2"), favourites());

        // opened again, the editor no longer ticks the deleted fund
        editor = editor();
        // Only the first row is now ticked, since asset 4 is no longer on the list.
        assertEquals(Arrays.asList(true, false, false), ticks(editor));
        box(editor, "شنمونه").performClick();
        box(editor, "صنمونه").performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // Saving finishes the editor once the server has the ticked items, here assets 2, 3 and 4.
        assertTrue(waitFor(editor::isFinishing, 30000));
        assertEquals(Arrays.asList("2", "3", "4"), favourites());
    }

    @Test
    public void rowsPastTheLicenceLimitAreMarkedAndOpenTheLimitDialog() throws Exception {
        // With a limit of 1 and two favourites, only the first row stays within the limit.
        limit(1);
        ListView list = watchList(2);
        View shown = list.getAdapter().getView(0, null, list);
        View marked = list.getAdapter().getView(1, null, list);
        assertEquals("خنمونه", text(shown, R.id.lbl_trade_symbol));
        assertEquals(View.GONE, shown.findViewById(R.id.lbl_show_pay).getVisibility());
        assertEquals(View.VISIBLE, marked.findViewById(R.id.lbl_show_pay).getVisibility());
        // The marked row hides its symbol as INVISIBLE, keeping its space, and shows the pay label
        // instead.
        assertEquals(View.INVISIBLE, marked.findViewById(R.id.lbl_trade_symbol).getVisibility());

        marked.performClick();
        // Clicking a marked row starts the limit dialog as an activity, whose text is the
        // show-limit string.
        WatchListLimitDialog dialog = AppHarness.open(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.favorites_show_limit), text(dialog.findViewById(android.R.id.content), R.id.lbl_buy_text));
    }

    @Test
    public void atTheLimitTheStarAndSaveOpenTheLimitDialogAndStoreNothing() throws Exception {
        limit(1);
        AssetActivity page = AppHarness.open(new Intent(app(), AssetActivity.class).putExtra("id", "2"));
        MaterialFavoriteButton star = page.findViewById(R.id.btn_fav);
        assertTrue(waitFor(star::isFavorite, 30000));
        // Removing asset 2 brings the list down to one item, which equals the limit.
        star.performClick();
        assertTrue(waitFor(() -> !star.isFavorite() && favourites().equals(Arrays.asList("4")), 30000));
        // one item left: the limit
        star.performClick();
        Intent limit = started(page);
        assertEquals(WatchListLimitDialog.class.getName(), limit.getComponent().getClassName());
        // At the limit the click starts the limit dialog, the star stays unticked and the server
        // is unchanged.
        assertFalse(star.isFavorite());
        assertEquals(Arrays.asList("4"), favourites());

        watchList(1);
        EntitiesListActivity editor = editor();
        box(editor, "شنمونه").performClick();
        editor.findViewById(R.id.btn_save).performClick();
        limit = started(editor);
        // When the editor hits the limit on save, the dialog is started with fromEntitiesList set
        // to true and nothing is stored.
        assertTrue(limit.getBooleanExtra("fromEntitiesList", false));
        assertEquals(Arrays.asList("4"), favourites());
    }

    @Test
    public void saveKeepsTheFavouritesASearchHides() throws Exception {
        watchList(2);
        EntitiesListActivity editor = editor();
        ((TextView) editor.findViewById(R.id.txt_search)).setText("پتروشیمی");
        ListView rows = editor.findViewById(R.id.lv_companies);
        assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1, 10000));
        box(editor, "شنمونه").performClick();
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(editor::isFinishing, 30000));
        // Saving keeps assets 2 and 4, which the search hid, and adds the newly ticked asset 3.
        assertEquals(Arrays.asList("2", "3", "4"), favourites());
    }
}
