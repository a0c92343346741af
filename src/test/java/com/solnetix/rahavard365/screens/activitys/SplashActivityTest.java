/*
 * Checks what the splash screen opens at start, against a stub API server started for each test,
 * with no login beforehand. Preferences are written before the splash runs, and
 * AppHarness.startFromSplash returns the intent the splash starts. The tests then read the account
 * manager, the preferences and the release dialog's exit path.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.dialogs.ReleaseDialog;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
    public void aStoredAccountOpensTheMainScreen() throws Exception {
        // keys as an older version of the app stored them
        app().saveDate("AccountId", "1", "account.email", "demo@example.com",
                "DBToken", "db", "DataToken", "data", "Rahavard365Token", "service");
        // saveDate takes keys and values in turn. From these keys the splash must create an
        // AccountManager account named by the email, with the db token under its token type, and
        // move the id to "account.id", removing "AccountId".
        Intent next = AppHarness.startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        AccountManager accounts = AccountManager.get(app());
        Account account = accounts.getAccountsByType("com.rahavard365")[0];
        assertEquals("demo@example.com", account.name);
        assertEquals("db", accounts.peekAuthToken(account, "authenticationTokenTypeDb"));
        assertEquals("1", app().getPreferences().getString("account.id", null));
        assertFalse(app().getPreferences().contains("AccountId"));
    }

    @Test
    public void anExpiredVersionIsBlocked() throws Exception {
        // An expiration date of today must block the store's first release.
        Store.set(server.store().records("releases").get(0), "expirationDate", ConvertDate.Now().toRahavardDateFormat());
        // the splash opens the login screen and, once the release list arrives, the release dialog
        Intent first = AppHarness.startFromSplash();
        // The two starts may come in either order, so the second is polled from the application's
        // shadow and the pair is told apart by class name.
        ShadowApplication application = shadowOf(app());
        Intent[] second = new Intent[1];
        assertTrue(waitFor(() -> (second[0] = application.getNextStartedActivity()) != null, 30000));
        Intent dialog = first.getComponent().getClassName().equals(LoginActivity.class.getName()) ? second[0] : first;
        Intent login = dialog == first ? second[0] : first;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(ReleaseDialog.class.getName(), dialog.getComponent().getClassName());

        ReleaseDialog release = AppHarness.open(dialog);
        assertNotNull(release.findViewById(R.id.btn_download));
        // Backing out of the release dialog leaves through the login screen with the "exit" flag
        // set.
        release.onBackPressed();
        Intent leave = shadowOf(release).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), leave.getComponent().getClassName());
        assertTrue(leave.getBooleanExtra("exit", false));
    }

    @Test
    public void aStoredAccountTheServerCannotFindOpensTheLoginScreen() throws Exception {
        // The server has no account 999, so the splash must open login instead of the main screen.
        app().saveDate("AccountId", "999");
        Intent next = AppHarness.startFromSplash();
        assertNotNull("the splash stays", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
