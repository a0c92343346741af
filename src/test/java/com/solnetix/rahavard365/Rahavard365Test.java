/*
 * Robolectric tests of the application class. One checks what onCreate leaves set up. The other
 * checks the release rules that decide which listed release is current, which is newest, and
 * whether it is near expiry or expired. Release lists are written as JSON text and parsed with
 * Gson into ClientList, so each case is only version and expiry pairs.
 */
package com.solnetix.rahavard365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;
import com.solnetix.sdk.rahavard365_sdk.models.Release;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Rahavard365Test {

    @Test
    public void onCreateSetsUpPreferencesFontUserAgentAndSdks() {
        Rahavard365 app = (Rahavard365) RuntimeEnvironment.getApplication();
        assertSame(app, Rahavard365.getInstance());
        assertNotNull(app.getTypeFace());
        assertTrue(app.getUserAgent(), app.getUserAgent().startsWith("com.rahavard365.android/1.0.0 ("));
        // Arguments are key/value pairs; the pair whose value is null must not be written, so
        // "skipped" stays absent.
        app.saveDate("account.id", "7", "skipped", null);
        assertEquals("7", app.getSharedPreferences("mabnaDb", Context.MODE_PRIVATE).getString("account.id", null));
        assertFalse(app.getPreferences().contains("skipped"));
        assertNotNull(app.rahavardSDK.sessionsService);
    }

    @Test
    public void releaseRules() {
        Rahavard365 app = (Rahavard365) RuntimeEnvironment.getApplication();
        // The app runs as 1.0.0, as the user agent check shows, so the 1.0.0 entry is the current
        // release. Its expiry three days away counts as near, and the listed 1.1.0 counts as a
        // newer version.
        String inThreeDays = ConvertDate.valueOf(new DateTime().plusDays(3)).toRahavardDateFormat();
        List<Release> releases = releases("1.1.0", null, "1.0.0", inThreeDays);

        assertEquals("1.0.0", app.getCurrentRelease(app, releases).getVersion());
        assertEquals("1.1.0", app.getLastestRelease(releases).getVersion());
        assertTrue(app.isNewVersion(app, releases));
        assertTrue(app.isNearToExpired(app, releases));
        assertFalse(app.isExpired(app, releases));

        String today = ConvertDate.Now().toRahavardDateFormat();
        // An expiry of today already counts as expired. One thirty days out is neither near to
        // expiry nor, with only the current version listed, a new version.
        assertTrue(app.isExpired(app, releases("1.0.0", today)));
        String inAMonth = ConvertDate.valueOf(new DateTime().plusDays(30)).toRahavardDateFormat();
        assertFalse(app.isNearToExpired(app, releases("1.0.0", inAMonth)));
        assertFalse(app.isNewVersion(app, releases("1.0.0", inAMonth)));
        // a version the server doesn't list has no expiry to check
        assertNull(app.getCurrentRelease(app, releases("0.9.0", today)));
        assertFalse(app.isExpired(app, releases("0.9.0", today)));
    }

    /**
     * Takes version and expiry pairs, and a null expiry leaves out the expirationDate key:
     * ("1.0.0", null) builds {"data":[{"version":"1.0.0"}]}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static List<Release> releases(String... versionAndExpiry) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < versionAndExpiry.length; i += 2) {
            json.append(i > 0 ? "," : "").append("{\"version\":\"").append(versionAndExpiry[i]).append("\"");
            if (versionAndExpiry[i + 1] != null)
                json.append(",\"expirationDate\":\"").append(versionAndExpiry[i + 1]).append("\"");
            json.append("}");
        }
        return new Gson().fromJson(json.append("]}").toString(), ClientList.class).getData();
    }
}
