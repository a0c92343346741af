/*
 * Drives the drawer's broker accounts screen against the local API server. It lists the logged-in
 * user's broker accounts, adds one through AddBrokerAccountActivity, renews one whose broker
 * session ended through a password dialog, and deletes one by long press. Each step checks both
 * the list rows, found by their text, and the brokeraccounts collection in the server store. The
 * activity is built with an ActivityController so the test can pause and resume it, which is how
 * the list reloads after the add screen closes. The controller also destroys the activity at the
 * end.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's broker accounts screen. */
@RunWith(RobolectricTestRunner.class)
public class BrokerAccountsActivityTest {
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

    /**
     * Searches the list's attached children, not the adapter, so the row must already be laid out.
     * A missing row fails the test at once.
     */
    private static View row(ListView list, String username) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(username))
                return list.getChildAt(i);
        throw new AssertionError("no row " + username);
    }

    private JsonObject account(String username) {
        return server.store().find("brokeraccounts", "username", username);
    }

    @Test
    public void listAddRenewAndDeleteBrokerAccounts() throws Exception {
        ActivityController<BrokerAccountsActivity> controller = Robolectric.buildActivity(BrokerAccountsActivity.class,
                new Intent(app(), BrokerAccountsActivity.class)).setup();
        BrokerAccountsActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> texts(list).contains("demo-old"), 30000));
        // The list's texts run row by row, each username followed by its broker's name.
        assertEquals(Arrays.asList("demo-trader", "کارگزاری نمونه", "demo-old", "کارگزاری آزمون"), texts(list));
        // only the account whose broker session ended offers renewal
        assertEquals(View.GONE, row(list, "demo-trader").findViewById(R.id.img_refresh).getVisibility());
        assertEquals(View.VISIBLE, row(list, "demo-old").findViewById(R.id.img_refresh).getVisibility());

        screen.findViewById(R.id.btn_add_broker_account).performClick();
        AddBrokerAccountActivity add = AppHarness.open(shadowOf(screen).getNextStartedActivity());
        Spinner brokers = add.findViewById(R.id.sp_broker);
        assertTrue(waitFor(() -> brokers.getCount() == 2, 30000));
        brokers.setSelection(1);
        ((TextView) add.findViewById(R.id.txt_broker_username)).setText("demo-new");
        ((TextView) add.findViewById(R.id.txt_broker_password)).setText("secret");
        add.findViewById(R.id.btn_add_broker_account_send).performClick();
        assertTrue(waitFor(add::isFinishing, 30000));
        // The new account is stored with broker id 2, the spinner's position 1, and the logged-in
        // account id 1. The record must not contain the typed password.
        assertEquals("2", Store.value(account("demo-new"), "broker.id"));
        assertEquals("1", Store.value(account("demo-new"), "account.id"));
        assertFalse(account("demo-new").toString().contains("secret"));
        // The list gets the new account only after the pause and resume.
        controller.pause().resume();
        assertTrue(waitFor(() -> texts(list).contains("demo-new"), 30000));

        row(list, "demo-old").findViewById(R.id.img_refresh).performClick();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.txt_password)).setText("secret");
        password.findViewById(R.id.btn_login).performClick();
        // Sending the password renews the session. The stored state id becomes 1, and the row's
        // refresh icon hides.
        assertTrue(waitFor(() -> "1".equals(Store.value(account("demo-old"), "state.id")), 30000));
        assertTrue(waitFor(() -> row(list, "demo-old").findViewById(R.id.img_refresh).getVisibility() == View.GONE, 30000));

        View old = row(list, "demo-old");
        // The long-click listener is called directly with the row's child index as position and
        // id. The menu's first item deletes the account, and the record is removed from the store
        // entirely.
        int position = list.indexOfChild(old);
        list.getOnItemLongClickListener().onItemLongClick(list, old, position, position);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> !texts(list).contains("demo-old"), 30000));
        assertNull(account("demo-old"));
        controller.pause().stop().destroy();
    }
}
