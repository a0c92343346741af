/*
 * Robolectric tests of the login screen, which is reached from the splash screen while a local API
 * server runs and nobody is logged in. They fill in the fields of the login, register and password
 * recovery fragments, click their buttons and check toasts, started activities, stored accounts,
 * preferences and server records. The helpers split toasts into ones raised at once by local
 * checks, read directly, and ones that follow a server answer, waited for by toastAfterServer.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.LoginFragment;
import com.solnetix.rahavard365.screens.fragments.RecoveryPasswordFragment;
import com.solnetix.rahavard365.screens.fragments.RegisterFragment;
import com.solnetix.rahavard365.screens.fragments.WatchListFragment;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test begins on LoginActivity, and startAtLogin asserts that the splash screen leads there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity login;

    @Before
    public void startAtLogin() throws Exception {
        server = AppHarness.startServer();
        Intent next = AppHarness.startFromSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login = AppHarness.open(next);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    /**
     * Finds the fragment of the given class among those in the login activity.
     */
    private <T extends Fragment> T page(Class<T> type) {
        return AppHarness.fragment(login, type);
    }

    /**
     * Sets the text of a field inside the fragment's view.
     */
    private static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
    }

    /**
     * Polls for up to 30000 ms for a started activity and returns null if none appears, so callers
     * assert on the result.
     */
    private Intent mainScreenStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null, 30000);
        return started[0];
    }

    /**
     * Returns the first toast seen within 30000 ms. An older toast would be returned at once, so
     * callers reset ShadowToast before a request whose answer they check.
     */
    private String toastAfterServer() throws InterruptedException {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the latest toast right after the click, which only fits checks the fragment makes
     * before contacting the server.
     */
    private String login(String user, String password) {
        LoginFragment page = page(LoginFragment.class);
        type(page, R.id.txt_username, user);
        type(page, R.id.txt_password, password);
        page.getView().findViewById(R.id.btn_login).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInWithTheDemoAccount() throws Exception {
        login("demo@example.com", "demo1234");
        Intent main = mainScreenStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        AccountManager accounts = AccountManager.get(app());
        // The account is stored under this account type.
        Account account = accounts.getAccountsByType("com.rahavard365")[0];
        assertEquals("demo@example.com", account.name);
        // The main auth token is the access token of the first session the server recorded.
        assertEquals(Store.value(server.store().records("sessions").get(0), "access_token"),
                accounts.peekAuthToken(account, "authenticationTokenTypeRahavard"));
        assertNotNull(accounts.peekAuthToken(account, "authenticationTokenTypeDb"));
        assertNotNull(accounts.peekAuthToken(account, "authenticationTokenTypeData"));
        // The trading token is stored later than the main screen starts, so it is waited for.
        assertTrue(waitFor(() -> app().getPreferences().contains("api.rahavard365.trading.token"), 30000));
        assertEquals("demo", app().getPreferences().getString("account.username", null));
    }

    @Test
    public void loginRejectsWrongPasswordAndInvalidInput() throws Exception {
        login("demo@example.com", "wrong");
        assertEquals(login.getString(R.string.invalid_credential), toastAfterServer());
        // A rejected login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Sessions are counted before the invalid inputs so the test can later show none of them
        // reached the server.
        int sessions = server.store().records("sessions").size();
        assertEquals(login.getString(R.string.pleaseInsertUserNameOrEmail), login("", "demo1234"));
        assertEquals(login.getString(R.string.pleaseInsertLoginPass), login("demo@example.com", ""));
        // A user name without an at sign is refused as an invalid email.
        assertEquals(login.getString(R.string.invalid_email), login("demo", "demo1234"));
        // Waiting 300 ms gives any request that did go out time to create a session before the
        // count is compared.
        waitFor(() -> false, 300);
        assertEquals(sessions, server.store().records("sessions").size());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // The register button switches the pager to the register fragment.
        login.btnRegister.performClick();
        RegisterFragment page = page(RegisterFragment.class);
        type(page, R.id.txt_username, "newuser");
        type(page, R.id.txt_email, "new@example.com");
        type(page, R.id.txt_password, "secret");
        page.getView().findViewById(R.id.btn_register).performClick();

        Intent main = mainScreenStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("new@example.com", AccountManager.get(app()).getAccountsByType("com.rahavard365")[0].name);
        assertEquals("newuser", app().getPreferences().getString("account.username", null));

        // the same email again is refused
        type(page, R.id.txt_username, "other");
        // Clearing toasts here keeps toastAfterServer from returning an earlier one.
        ShadowToast.reset();
        page.getView().findViewById(R.id.btn_register).performClick();
        assertEquals(login.getString(R.string.duplicate_email), toastAfterServer());

        // An email with no at sign is refused locally, so the toast is read at once.
        type(page, R.id.txt_email, "no-at-sign");
        page.getView().findViewById(R.id.btn_register).performClick();
        assertEquals(login.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        // the new account has its favourites list: empty on the watch-list tab, and the star adds to it
        assertTrue(waitFor(() -> app().getPreferences().contains("api.rahavard365.trading.token"), 30000));
        // The main screen is opened from the intent the registration started.
        MainActivity home = AppHarness.open(main);
        AppHarness.showTab(home, R.string.tab_favorites);
        // The help label is visible when the favourites list is empty.
        View help = AppHarness.fragment(home, WatchListFragment.class).getView().findViewById(R.id.lblHelp);
        assertTrue(waitFor(() -> help.getVisibility() == View.VISIBLE, 30000));
        ((ViewPager) home.findViewById(R.id.dashboardPager)).setCurrentItem(0);
        // Asset 2's page is opened directly, the way a row of the list would open it.
        AssetActivity asset = AppHarness.open(new Intent(app(), AssetActivity.class).putExtra("id", "2"));
        // myListItemsSize is private, so it is read through reflection.
        Field items = AssetActivity.class.getDeclaredField("myListItemsSize");
        items.setAccessible(true);
        // The lambda cannot throw the checked IllegalAccessException, so it is wrapped in an
        // AssertionError.
        assertTrue(waitFor(() -> {
            try {
                return items.getInt(asset) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 30000));
        // The star adds the asset to the account's list.
        asset.findViewById(R.id.btn_fav).performClick();
        // The new account's list is found through the account id saved in preferences.
        String list = server.store().find("lists", "account.id", app().getPreferences().getString("account.id", null)).get("id").getAsString();
        assertTrue(waitFor(() -> server.store().find("listitems", "list.id", list) != null, 30000));
        assertEquals("2", Store.value(server.store().find("listitems", "list.id", list), "entity.id"));
    }

    @Test
    public void resetPassword() throws Exception {
        // The forgot-password button shows the recovery fragment.
        login.findViewById(R.id.btn_forget_pass).performClick();
        RecoveryPasswordFragment page = page(RecoveryPasswordFragment.class);
        type(page, R.id.txt_email, "");
        // The recovery fragment's button also has the id btn_register.
        page.getView().findViewById(R.id.btn_register).performClick();
        assertEquals(login.getString(R.string.pleaseaAddEmail), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        type(page, R.id.txt_email, "demo@example.com");
        page.getView().findViewById(R.id.btn_register).performClick();
        // the app's answer, before the next request, so that it can't be taken for the next one's
        assertEquals("ایمیل حاوی اطلاعات برای شما ارسال شد", toastAfterServer());
        // Exactly one password reset request is recorded.
        assertEquals(1, server.store().records("passwordresetrequests").size());

        ShadowToast.reset();
        type(page, R.id.txt_email, "nobody@example.com");
        page.getView().findViewById(R.id.btn_register).performClick();
        // An email that belongs to no account is answered with the invalid-email message.
        assertEquals(login.getString(R.string.invalid_email), toastAfterServer());
    }
}
