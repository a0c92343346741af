package com.solnetix.rahavard365;

import android.app.Activity;
import android.content.Intent;

import com.solnetix.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the app from its launcher against the replacement server,
 * printing each screen it opens with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = AppHarness.startServer();
        try {
            System.out.println("API server: " + server.url());
            System.out.println("screen: SplashActivity");
            Intent next = AppHarness.startFromSplash();
            while (next != null) {
                Activity screen = AppHarness.open(next);
                AppHarness.waitFor(() -> false, 2000);
                System.out.println("screen: " + screen.getClass().getSimpleName());
                for (String text : AppHarness.texts(screen.getWindow().getDecorView()))
                    System.out.println("  " + text.replace('\n', ' '));
                next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            AppHarness.stop(server);
        }
    }
}
