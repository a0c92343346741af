/*
 * Tests the main screen's online trading tab for a logged-in account with a broker account,
 * against orders, trades, sessions and other records in the stub server's store. Setup builds
 * MainActivity, requires six dashboard pages, selects page 1 and keeps its OnlineTradingFragment.
 * Teardown destroys the activity and stops the server. tab moves the inner pager and waits for an
 * expected text, and openOrders uses it to reach the open orders list. The order tests fill
 * OrderActivity's form or act on list rows, then inspect the store's orders collection and the
 * list's texts.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.screens.activitys.OrderActivity;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's online trading tab, as the demo account (which has a broker account) sees it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTradingFragmentTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private OnlineTradingFragment trading;

    @Before
    public void openTheTradingTab() throws Exception {
        server = AppHarness.startServer();
        controller = Robolectric.buildActivity(MainActivity.class, AppHarness.logIn()).setup();
        main = controller.get();
        ViewPager pager = main.findViewById(R.id.dashboardPager);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 30000));
        // The dashboard must have six pages before position 1, the trading page, is selected.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        trading = AppHarness.fragment(main, OnlineTradingFragment.class);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        AppHarness.stop(server);
    }

    /** Shows the inner tab at the position and returns its texts once they hold the expected one. */
    private List<String> tab(int position, Class<? extends Fragment> type, String expected) throws Exception {
        ViewPager pager = trading.getView().findViewById(R.id.online_trading_pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 30000));
        pager.setCurrentItem(position);
        // Texts are read inside the wait until the expected one appears, then read again fresh for
        // the caller.
        Fragment page = AppHarness.fragment(main, type);
        assertTrue(expected, waitFor(() -> texts(page.getView()).contains(expected), 30000));
        return texts(page.getView());
    }

    private ListView openOrders() throws Exception {
        // Waiting for a symbol known to be among the open orders ensures the list has loaded
        // before it is returned.
        tab(4, OrdersFragment.class, "فنمونه");
        return AppHarness.fragment(main, OrdersFragment.class).getView().findViewById(R.id.list_view);
    }

    private static int rowOf(ListView list, String text) {
        // Only laid-out children are searched, so the row must be on screen. A row matches if any
        // of its texts starts with the given prefix.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text)))
                return i;
        throw new AssertionError("no row " + text);
    }

    private JsonObject order(String id) {
        // get() throws if no order record has that id.
        return server.store().records("orders").stream().filter(o -> o.get("id").getAsString().equals(id)).findFirst().get();
    }

    @Test
    public void theTabListsOrdersTradesPortfolioAndTransactionsFromTheServer() throws Exception {
        List<String> open = tab(4, OrdersFragment.class, "فنمونه");
        assertTrue(open.containsAll(Arrays.asList("خنمونه", "۲۰۰", "۲٬۵۰۰", "۵۰۰", "۱٬۰۰۰")));
        // The first symbol's row must come before the second symbol's row in the open orders list.
        assertTrue(open.indexOf("خنمونه") < open.indexOf("فنمونه"));
        // the executed order and the waiting type-2 order are not open
        assertFalse(open.contains("شنمونه"));
        assertTrue(tab(3, CloseOrdersFragment.class, "شنمونه").containsAll(Arrays.asList("۱۰۰", "۳٬۰۰۰")));
        assertTrue(tab(2, TradesFragment.class, "شنمونه").containsAll(Arrays.asList("۱۰۰", "۳٬۰۰۰")));
        List<String> portfolio = tab(1, PortfoliosFragment.class, "فنمونه");
        // count, its value at the last price (1,500 × 5,240) and the price
        assertEquals(Arrays.asList("فنمونه", "۱٬۵۰۰", " ۷٫۸۶ M", "۵٬۲۴۰"), portfolio.subList(portfolio.indexOf("فنمونه"), portfolio.indexOf("فنمونه") + 4));
        assertTrue(portfolio.containsAll(Arrays.asList("شنمونه", "۱۰۰")));
        List<String> transactions = tab(0, TransactionsFragment.class, "واریز وجه");
        assertTrue(transactions.containsAll(Arrays.asList("خرید شنمونه", "۳۰۰٬۰۰۰", "۲۵٬۰۰۰٬۰۰۰")));
    }

    @Test
    public void aBuyOrderFromTheBuyButtonIsStoredAndShownUnderOpenOrders() throws Exception {
        openOrders();
        trading.getView().findViewById(R.id.btn_buy_order).performClick();
        EntitiesListActivity symbols = AppHarness.open(shadowOf(main).getNextStartedActivity());
        ListView assets = symbols.findViewById(R.id.lv_companies);
        assertTrue(waitFor(() -> assets.getChildCount() > 0, 30000));
        // the asset list fetched once more, as another screen's retry does, lists each symbol once
        int symbolCount = assets.getAdapter().getCount();
        // Fetches the asset list once more, then waits 300 ms unconditionally (the condition is
        // never true), giving a duplicate fill time to appear before the count is compared.
        Rahavard365.getInstance().getAsset();
        waitFor(() -> false, 300);
        assertEquals(symbolCount, assets.getAdapter().getCount());
        assets.getChildAt(rowOf(assets, "شنمونه")).performClick();
        OrderActivity form = AppHarness.open(shadowOf(symbols).getNextStartedActivity());
        Spinner bank = form.findViewById(R.id.spn_bank);
        TextView price = form.findViewById(R.id.et_price);
        // Two bank entries and a price hint mean the form has finished loading its data.
        assertTrue(waitFor(() -> bank.getCount() == 2 && price.getHint() != null, 30000));

        // The order count is taken before submitting, so the new record's index equals this count.
        int orders = server.store().records("orders").size();
        price.setText("3000");
        form.findViewById(R.id.btn_buy).performClick();
        // A price without a count is refused with the incomplete-information toast.
        assertEquals(form.getString(R.string.pleaseInsertCompleteInformation), ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_count)).setText("10");
        // fee estimate: the broker's 0.3% of 30,000
        assertTrue(waitFor(() -> ((TextView) form.findViewById(R.id.lbl_wage)).getText().toString().equals("۹۰"), 30000));
        // A bank and an order type that needs a validity date are chosen. Without a date, the next
        // submit must still be refused.
        bank.setSelection(1);
        ((Spinner) form.findViewById(R.id.spn_order_type)).setSelection(1);
        // Clears the previous toast, so the next assertion cannot pass on the earlier message.
        ShadowToast.reset();
        form.findViewById(R.id.btn_buy).performClick();
        assertEquals(form.getString(R.string.pleaseInsertCompleteInformation), ShadowToast.getTextOfLatestToast());
        // valid until a date a year from now, picked with the Persian date picker
        form.findViewById(R.id.et_validity_type_2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found depth-first in the dialog is treated as the year wheel.
        NumberPicker year = numberPickers(picker.getWindow().getDecorView()).get(0);
        year.setValue(year.getValue() + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((TextView) form.findViewById(R.id.et_validity_type_2)).length() > 0, 1000));
        form.findViewById(R.id.btn_buy).performClick();
        // A successful order finishes the form, so the test waits for isFinishing.
        assertTrue(waitFor(form::isFinishing, 30000));

        assertEquals(orders + 1, server.store().records("orders").size());
        JsonObject placed = server.store().records("orders").get(orders);
        ConvertDate today = ConvertDate.Now();
        // Expected validity is today's year plus one, followed by today's rahavard-format date
        // from its fifth character on. That is the same month and day, one year later.
        assertEquals((today.getYear() + 1) + today.toRahavardDateFormat().substring(4), Store.value(placed, "validity_date"));
        for (String[] field : new String[][] {{"asset.id", "3"}, {"broker_account.id", "1"}, {"bank_account.id", "1"},
                {"side.id", "1"}, {"quantity", "10"}, {"price", "3000"}, {"validity_type.id", "2"}, {"state.id", "40"}})
            assertEquals(field[0], field[1], Store.value(placed, field[0]));
        // The new order must also show up in the open orders list.
        assertTrue(waitFor(() -> texts(AppHarness.fragment(main, OrdersFragment.class).getView()).contains("شنمونه"), 30000));
    }

    /**
     * Collects NumberPickers depth-first, so pickers come back in layout order.
     */
    private static List<NumberPicker> numberPickers(View view) {
        List<NumberPicker> pickers = new ArrayList<>();
        if (view instanceof NumberPicker)
            pickers.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                pickers.addAll(numberPickers(((ViewGroup) view).getChildAt(i)));
        return pickers;
    }

    @Test
    public void tappingAnOrderInState40EditsThatOrder() throws Exception {
        ListView list = openOrders();
        list.getChildAt(rowOf(list, "فنمونه")).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // the date field tapped before the order has filled the form
        ActivityController<OrderActivity> opening = Robolectric.buildActivity(OrderActivity.class, edit).create();
        opening.get().findViewById(R.id.et_validity_type_2).performClick();
        OrderActivity form = opening.start().postCreate(null).resume().visible().get();
        // The order extra is a JSON string, and its id must be 1.
        assertEquals("1", new JsonParser().parse(edit.getStringExtra("order")).getAsJsonObject().get("id").getAsString());
        assertTrue(waitFor(() -> form.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE, 30000));
        assertEquals("1000", ((TextView) form.findViewById(R.id.et_price)).getText().toString());
        ((TextView) form.findViewById(R.id.et_price)).setText("1010");
        form.findViewById(R.id.btn_update).performClick();
        assertTrue(waitFor(form::isFinishing, 30000));

        // Editing marks the original as deleted and appends a new record with base.id 1, the new
        // price, and the original quantity and symbol.
        assertEquals("deleted", Store.value(order("1"), "meta.state"));
        JsonObject edited = server.store().records("orders").get(server.store().records("orders").size() - 1);
        assertEquals("1", Store.value(edited, "base.id"));
        assertEquals("1010", Store.value(edited, "price"));
        assertEquals("500", Store.value(edited, "quantity"));
        assertEquals("فنمونه", Store.value(edited, "asset.trade_symbol"));

        // an order in another state is not sent
        JsonObject other = new JsonParser().parse(edit.getStringExtra("order")).getAsJsonObject();
        // Copies the order with state 30, which the form must refuse to send.
        Store.set(other, "state.id", "30");
        OrderActivity refused = AppHarness.open(new Intent(edit).putExtra("order", other.toString()));
        assertTrue(waitFor(() -> refused.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE, 30000));
        int orders = server.store().records("orders").size();
        refused.findViewById(R.id.btn_update).performClick();
        assertEquals(refused.getString(R.string.not_editable_state), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so any stray request could reach the store before the order count is
        // checked.
        waitFor(() -> false, 300);
        assertEquals(orders, server.store().records("orders").size());

        // a row in another state opens nothing
        list.getChildAt(rowOf(list, "خنمونه")).performClick();
        // A null result means tapping the row started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // This controller is not covered by teardown, so it is destroyed here.
        opening.pause().stop().destroy();
    }

    @Test
    public void longPressThenCancelDeletesAnOpenOrder() throws Exception {
        ListView list = openOrders();
        int row = rowOf(list, "فنمونه");
        // Calls the long-click listener directly, with the row index as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the menu cancels the order, which the store then marks as deleted.
        shadowOf(menu).clickOnItem(0);
        assertTrue(waitFor(() -> "deleted".equals(Store.value(order("1"), "meta.state")), 30000));
        assertTrue(waitFor(() -> !texts(list).contains("فنمونه"), 30000));
        assertTrue(texts(list).contains("خنمونه"));
    }

    @Test
    public void anEndedTradingSessionAsksForThePasswordInTheTab() throws Exception {
        openOrders();
        // Deleting the server session that matches the app's stored trading token makes the tab's
        // next request see an ended session.
        String token = AppHarness.app().getPreferences().getString("api.rahavard365.trading.token", null);
        server.store().delete(server.store().find("tradingsessions", "access_token", token));
        View panel = trading.getView().findViewById(R.id.expire_session_layout);
        assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE, 30000));
        trading.getView().findViewById(R.id.btn_login).performClick();
        // Logging in with an empty password is refused with a toast.
        assertEquals(main.getString(R.string.pleaseInsertLoginPass), ShadowToast.getTextOfLatestToast());
        ((TextView) trading.getView().findViewById(R.id.txt_password)).setText("demo1234");
        trading.getView().findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> panel.getVisibility() == View.GONE, 30000));
        // The token stored after logging in again must match a session that now exists in the
        // store.
        assertTrue(server.store().find("tradingsessions", "access_token",
                AppHarness.app().getPreferences().getString("api.rahavard365.trading.token", null)) != null);
    }
}
