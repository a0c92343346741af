package com.solnetix.rahavard365;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetix.rahavard365.screens.activitys.LoginActivity;
import com.solnetix.rahavard365.screens.fragments.LoginFragment;
import com.solnetix.rahavard365.utils.RahavardRelease;
import com.solnetix.rahavard365.utils.RahavardReleaseExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNearToExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNewVersion;
import com.solnetix.sdk.data_sdk.DataSDK;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.stubserver.ApiServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as a user would under Robolectric: the replacement API server on this machine, the
 * SDKs pointed at it, the splash screen, and each screen the app opens next.
 */
public class AppHarness {

    /** The screens a test opened, closed at its end so their timers don't call the next test's server. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Closes the screens the test opened, as the user leaving the app would, then stops the server. */
    public static void stop(ApiServer server) {
        for (ActivityController<? extends Activity> controller : opened)
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a screen the app already closed
                }
            }
        opened.clear();
        server.stop();
        // requests still open now fail; their callbacks belong to the closed screens, so they run
        // here rather than in the next test's start
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // a closed screen's callback
            }
            LockSupport.parkNanos(10_000_000);
        }
    }

    public static ApiServer startServer() throws Exception {
        newProcess();
        ApiServer server = ApiServer.start();
        server.setSystemProperties();
        // the SDK constructors read the base URLs into their shared templates
        new DataSDK();
        new DbSDK();
        new Rahavard365SDK();
        return server;
    }

    /**
     * Tests share one JVM: clears the process-wide release checks a former test's (or start's)
     * screens attached and the flags they keep, as a new app process would start without them.
     */
    public static void newProcess() throws ReflectiveOperationException {
        Field instance = RahavardRelease.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (Class<?> check : new Class<?>[] {RahavardReleaseExpire.class, RahavardReleaseNearToExpire.class,
                RahavardReleaseNewVersion.class}) {
            Field sayToUser = check.getDeclaredField("sayToUser");
            sayToUser.setAccessible(true);
            sayToUser.set(null, false);
        }
    }

    /**
     * Runs the main looper, letting background threads and HTTP calls finish, until the condition
     * holds; false after the timeout.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Launches the launcher activity, lets the splash delay pass and returns the intent of the
     * screen it opens.
     */
    public static Intent startFromSplash() throws InterruptedException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                com.solnetix.rahavard365.screens.activitys.SplashActivity.class);
        opened.add(controller);
        Activity splash = controller.setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // one task at a time until the splash opens its screen: the release checks may start a
        // dialog in a later task, and getNextStartedActivity returns the latest start
        runTasksUntil(splash::isFinishing, 30000);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Runs the main looper one task at a time until the condition holds, so that a test can act
     * between two tasks; false after the timeout.
     */
    public static boolean runTasksUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end)
                return false;
            if (looper.isIdle())
                Thread.sleep(10);
            else
                looper.runOneTask();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * The texts of the visible text views under a view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Shows the main screen's tab with the title, once its pages are there (how many depends on the account). */
    public static void showTab(FragmentActivity main, int title) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.dashboardPager);
        waitFor(() -> pager.getAdapter() != null, 30000);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (main.getString(title).contentEquals(pager.getAdapter().getPageTitle(i)))
                pager.setCurrentItem(i);
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Logs the demo account in through the login screen the app opens, and returns the intent of
     * the main screen it then starts.
     */
    public static Intent logIn() throws Exception {
        LoginActivity login = open(startFromSplash());
        LoginFragment page = fragment(login, LoginFragment.class);
        ((TextView) page.getView().findViewById(R.id.txt_username)).setText("demo@example.com");
        ((TextView) page.getView().findViewById(R.id.txt_password)).setText("demo1234");
        page.getView().findViewById(R.id.btn_login).performClick();
        Intent[] main = new Intent[1];
        // the main screen starts first, the trading session is stored after it
        waitFor(() -> (main[0] != null || (main[0] = shadowOf(login).getNextStartedActivity()) != null)
                && app().getPreferences().contains("api.rahavard365.trading.token"), 30000);
        return main[0];
    }

    public static Rahavard365 app() {
        return (Rahavard365) RuntimeEnvironment.getApplication();
    }
}
