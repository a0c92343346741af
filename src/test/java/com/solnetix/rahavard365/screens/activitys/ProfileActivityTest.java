/*
 * Tests the profile screen, reached from the main screen's drawer, and the screen that edits it,
 * against a stub API server started before each logged-in test. The tests change the server's
 * store, open or resume the screens, and then check both the views and the records the app wrote
 * back. A photo comes in through gallery-pick and crop results that Robolectric's shadows let the
 * test answer. Resuming an activity stands for the user coming back, which is when the profile is
 * expected to reload.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.open(AppHarness.logIn());
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    /** Taps the drawer's account row and opens the profile it starts, once its list is filled. */
    private ProfileActivity openProfile() throws Exception {
        RecyclerView drawer = (RecyclerView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < drawer.getChildCount(); i++)
                if (texts(drawer.getChildAt(i)).contains(main.getString(R.string.account)))
                    row[0] = drawer.getChildAt(i);
            return row[0] != null;
        }, 5000);
        row[0].performClick();
        ProfileActivity profile = AppHarness.open(started(main));
        // The profile counts as loaded once its loading layer is gone and the free and pro views
        // differ in visibility, that is, once one licence view has been chosen.
        assertTrue(waitFor(() -> profile.findViewById(R.id.loading_layout).getVisibility() == View.GONE
                && profile.freeView.getVisibility() != profile.proView.getVisibility(), 30000));
        return profile;
    }

    /**
     * Same polling as in the other activity tests. The array holds the intent pulled inside the
     * lambda, and null comes back if nothing starts in time.
     */
    private static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** Waits until the image view shows an image of this width. */
    private static boolean shows(ImageView image, int width) throws InterruptedException {
        // The intrinsic width tells the images apart: the tests expect 6 px for the placeholder, 8
        // for the analysis chart and 12 for the uploaded photo.
        return waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width, 30000);
    }

    /** The user coming back to the screen. */
    private static void resume(Activity activity) {
        // Pausing before resuming runs onPause and then onResume, so whatever the activity loads
        // on resume runs again.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    @Test
    public void profileShowsNameFreeLicenceAndOwnAnalyses() throws Exception {
        ProfileActivity profile = openProfile();
        // The header must show the account's full name, its username and the free-account label.
        assertTrue(texts(profile.header).containsAll(Arrays.asList("Demo User", "demo", main.getString(R.string.label_free_account))));
        assertEquals(View.GONE, profile.proView.getVisibility());
        // the placeholder the server answers for an account without a photo is 6 px wide
        assertTrue(shows(profile.accountView.getAvatarImg(), 6));

        // of the demo account's posts only the one with a chart analysis is listed, after the two headers
        ListView list = (ListView) profile.findViewById(R.id.lv_analysis);
        // Three entries: the two headers, then the one analysis row at position 2, whose image is
        // 8 px wide.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 30000));
        View row = list.getAdapter().getView(2, null, list);
        assertTrue(texts(row).containsAll(Arrays.asList("تحلیل: شکست مقاومت فنمونه", "فنمونه")));
        assertTrue(shows((ImageView) row.findViewById(R.id.img_post_analysis), 8));
    }

    @Test
    public void aProLicenceShowsItsDatesOnlyWithBothDates() throws Exception {
        // A pro licence for account 1 with dates written as yyyymmdd, inserted before the profile
        // opens so the first load sees it. The dates show as two-digit year, month and day in
        // Persian digits, so 14050101 reads as 05/01/01.
        JsonObject pro = new JsonParser().parse("{'name':'com.rahavard365.pro','account':{'id':'1'},'params':["
                + "{'key':'start_date','value':'14050101'},{'key':'end_date','value':'14060101'}]}").getAsJsonObject();
        server.store().insert("licenses", pro);
        ProfileActivity profile = openProfile();
        assertEquals(View.VISIBLE, profile.proView.getVisibility());
        assertEquals(View.GONE, profile.freeView.getVisibility());
        assertEquals("۰۵/۰۱/۰۱", profile.startDateLbl.getText().toString());
        assertEquals("۰۶/۰۱/۰۱", profile.endDateLbl.getText().toString());

        // Removing params[1], the end_date, leaves only a start date. After a resume the profile
        // must show the free view again.
        pro.getAsJsonArray("params").remove(1);
        resume(profile);
        assertTrue(waitFor(() -> profile.freeView.getVisibility() == View.VISIBLE, 30000));
        assertEquals(View.GONE, profile.proView.getVisibility());
    }

    @Test
    public void withoutAnalysesTheListEndsInTheEmptyRow() throws Exception {
        // Deletes the one post linked to chart analysis 2, which leaves no analyses. The list then
        // gains a footer, and the adapter's count of 3 is the two headers plus that footer.
        server.store().delete(server.store().find("posts", "chart_analysis.id", "2"));
        ProfileActivity profile = openProfile();
        ListView list = (ListView) profile.findViewById(R.id.lv_analysis);
        assertTrue(waitFor(() -> list.getFooterViewsCount() == 1, 30000));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void editingStoresTheProfileAndUploadsAPickedPhoto() throws Exception {
        ProfileActivity profile = openProfile();
        // The edit screen loads the account first, so the first-name field is awaited before it is
        // typed over.
        profile.btnEditProfile.performClick();
        EditProfileActivity edit = AppHarness.open(started(profile));
        EditText first = (EditText) edit.findViewById(R.id.txt_profile_name);
        assertTrue(waitFor(() -> "Demo".equals(first.getText().toString()), 30000));
        first.setText("Ali");
        ((EditText) edit.findViewById(R.id.txt_profile_lname)).setText("Rezaei");
        ((Spinner) edit.findViewById(R.id.sp_profile_sex)).setSelection(2);
        ((EditText) edit.findViewById(R.id.txt_profile_birthDate)).setText("13650512");

        // a 12 px photo picked from the gallery, then cropped
        File photo = new File(edit.getCacheDir(), "photo.png");
        // The photo is a 12x12 PNG written to the cache directory. Its width is what later proves
        // the uploaded image is the one stored and shown.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the avatar opens a chooser dialog. Its gallery option starts an ACTION_PICK for
        // a result, which the shadow answers with the file's URI.
        edit.findViewById(R.id.img_user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdb_select_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick's result starts a crop of the same URI, and the crop's result carries the
        // bitmap in the "data" extra.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));

        // The edit screen finishes once saving is done. The account must then hold the joined full
        // name, "female" for spinner position 2, the typed birth date, and the avatar as Base64
        // image bytes 12 px wide.
        edit.findViewById(R.id.btn_edit).performClick();
        assertTrue(waitFor(edit::isFinishing, 30000));
        JsonObject account = server.store().find("accounts", "id", "1");
        assertEquals("Ali Rezaei female 13650512", Store.value(account, "profile.full_name") + " "
                + Store.value(account, "profile.gender") + " " + Store.value(account, "profile.birthdate"));
        byte[] uploaded = Base64.getDecoder().decode(Store.value(account, "avatar"));
        assertEquals(12, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());

        // Back on the profile, a resume must bring in the new name and the 12 px avatar.
        resume(profile);
        assertTrue(waitFor(() -> texts(profile.header).contains("Ali Rezaei"), 30000));
        assertTrue(shows(profile.accountView.getAvatarImg(), 12));
        // the edit screen shows what the server stored (not the birth date: it comes back in Persian
        // digits, which the mask's \d keeps on Android but drops on the JVM)
        profile.btnEditProfile.performClick();
        // A second edit screen reads the saved values back: the last name and spinner position 2.
        EditProfileActivity again = AppHarness.open(started(profile));
        assertTrue(waitFor(() -> "Rezaei".equals(((EditText) again.findViewById(R.id.txt_profile_lname)).getText().toString()), 30000));
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_profile_sex)).getSelectedItemPosition());
    }

    @Test
    public void birthDateMaskKeepsYearsFrom1300To1385() throws Exception {
        // Opened directly from an intent, without passing through the profile screen.
        EditProfileActivity edit = AppHarness.open(new Intent(main, EditProfileActivity.class));
        EditText birth = (EditText) edit.findViewById(R.id.txt_profile_birthDate);
        // Each pair is the typed text and the expected field text. A partial 13650 fills from the
        // left, with underscores for what is missing. Month 15 shows as 12. Years 1300 and 1385
        // are kept, while 1299 and 1386 leave the mask empty. Complete dates come out in Persian
        // digits.
        String[][] cases = {{"13650", "1365/0_/__"}, {"13001505", "۱۳۰۰/۱۲/۰۵"}, {"13851010", "۱۳۸۵/۱۰/۱۰"},
                {"12991010", "____/__/__"}, {"13861010", "____/__/__"}};
        for (String[] typed : cases) {
            birth.setText(typed[0]);
            // The typed text is the assertion message, so a failure names its case.
            assertEquals(typed[0], typed[1], birth.getText().toString());
        }
    }

    @Test
    public void aFailedSaveSaysWhyAndStaysOpen() throws Exception {
        EditProfileActivity edit = AppHarness.open(new Intent(main, EditProfileActivity.class));
        // The form must have loaded before the account is deleted, so that the save is what meets
        // the missing record.
        assertTrue(waitFor(() -> edit.findViewById(R.id.loading_layout).getVisibility() == View.GONE, 30000));
        server.store().delete(server.store().find("accounts", "id", "1"));
        View save = edit.findViewById(R.id.btn_edit);
        // The button stays unclickable while the save is in flight and becomes clickable again
        // when it fails. That is awaited before the toast is checked.
        save.performClick();
        assertFalse(save.isClickable());
        assertTrue(waitFor(save::isClickable, 30000));
        assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
