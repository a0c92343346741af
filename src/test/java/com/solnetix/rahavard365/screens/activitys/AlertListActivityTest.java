/*
 * Tests the alert list and the add/edit alert page against a local API server whose store the
 * tests read back, after logging in through AppHarness and reaching the list through
 * MainActivity's alert button. Helpers act as a user would: tapping the FAB, picking a condition
 * type, choosing a symbol in EntitiesListActivity, filling fields and saving. After that, value()
 * checks what reached the alerts collection. Loads are asynchronous, so every step polls with
 * waitFor for up to thirty seconds. The order pick, fill, save matters because the parameter rows
 * and the licence limit exist only after their loads finish. Each test gets a fresh server, which
 * the @After method stops.
 */
package com.solnetix.rahavard365.screens.activitys;

import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.google.gson.JsonObject;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.screens.fragments.AddConditionFragment;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertListActivityTest {
    private ApiServer server;
    private AlertListActivity alerts;
    private ListView list;

    /** The alert list as MainActivity's alert button opens it, once its rows are shown. */
    @Before
    public void openAlerts() throws Exception {
        // The server starts before logging in so the login and every later request reach it.
        server = AppHarness.startServer();
        MainActivity main = AppHarness.open(AppHarness.logIn());
        // The alert button lives in the action bar's custom view, not in the activity layout.
        main.getSupportActionBar().getCustomView().findViewById(R.id.btn_alert).performClick();
        alerts = AppHarness.open(started(main));
        list = (ListView) alerts.findViewById(R.id.lv_alert);
        // The tests index list rows directly, so they need the adapter that the alerts load sets.
        assertTrue(waitFor(() -> list.getAdapter() != null, 30000));
    }

    @After
    public void stop() {
        AppHarness.stop(server);
    }

    private static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started intent once it appears. If nothing
        // starts in time, next[0] stays null and the caller fails when opening it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 30000);
        return next[0];
    }

    /** Taps the FAB (which does nothing until the licence is read) and returns what it opens. */
    private Intent add() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The tap is repeated on every poll because taps before the licence is read start nothing.
        // The first tap that starts an activity ends the loop, and that activity may be the limit
        // dialog instead of the add page.
        waitFor(() -> {
            alerts.findViewById(R.id.btn_add_alert).performClick();
            return (next[0] = shadowOf(alerts).getNextStartedActivity()) != null;
        }, 30000);
        return next[0];
    }

    /** Picks the condition type at the spinner position (0 is blank) and waits for its rows. */
    private static void pick(AddAlertActivity page, int position) throws InterruptedException {
        Spinner types = (Spinner) page.findViewById(R.id.sp_condition_type);
        // Needs more than one entry because position 0 is blank. A selection made before the
        // adapter fills would have nothing to select.
        assertTrue(waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1, 30000));
        types.setSelection(position);
        // field() reads rows 1 and 2 of this table, so the wait holds until the chosen type's rows
        // have been added.
        assertTrue(waitFor(() -> table(page).getChildCount() > 1, 30000));
    }

    /** Saves once the condition fragment has read the alerts and the licence its limit check needs. */
    private static void save(AddAlertActivity page) throws Exception {
        // Reads the fragment's private licence size by reflection. The wait treats -1 as not yet
        // loaded, so save never taps before the limit check has its number.
        Field licence = AddConditionFragment.class.getDeclaredField("alertLicenseSize");
        licence.setAccessible(true);
        AddConditionFragment fragment = AppHarness.fragment(page, AddConditionFragment.class);
        assertTrue(waitFor(() -> {
            try {
                return licence.getInt(fragment) != -1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 30000));
        page.findViewById(R.id.btn_save).performClick();
    }

    /** Taps the picker's row showing the text and hands its result to the page; returns the picker's intent. */
    private static Intent choose(AddAlertActivity page, String text) throws Exception {
        // Tapping the symbol field starts the picker for a result. The test opens that intent
        // itself and hands the picker's result back to the page.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        EntitiesListActivity symbols = AppHarness.open(picker.intent);
        ListView rows = (ListView) symbols.findViewById(R.id.lv_companies);
        assertTrue(waitFor(() -> rows.getAdapter() != null, 30000));
        // getView builds a new row on each call, so a matching row is built again to be clicked.
        // Every row whose text contains the string is clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (texts(rows.getAdapter().getView(i, null, rows)).toString().contains(text))
                rows.getAdapter().getView(i, null, rows).performClick();
        // Robolectric does not deliver the picker's result by itself. receiveResult passes its
        // code and data to the page as an activity result.
        shadowOf(page).receiveResult(picker.intent, shadowOf(symbols).getResultCode(), shadowOf(symbols).getResultIntent());
        return picker.intent;
    }

    private static TableLayout table(AddAlertActivity page) {
        return (TableLayout) page.findViewById(R.id.tbl_alert);
    }

    private static EditText field(AddAlertActivity page, int row) {
        return (EditText) table(page).getChildAt(row).findViewById(R.id.et_paramater_value_type);
    }

    /**
     * Finds the alert by id in the server store and reads a dotted path such as
     * condition.parameters.1.value, where a number indexes an array. Returns null when no alert
     * has the id, which the tests use to see whether a save reached the server.
     */
    private String value(String alertId, String path) {
        List<JsonObject> alert = server.store().select("alerts", Collections.singletonMap("id", alertId));
        return alert.isEmpty() ? null : Store.value(alert.get(0), path);
    }

    @Test
    public void listsAlertsWithSymbolsAndLongPressDeletes() throws Exception {
        // headers "enabled" and "disabled" around the two active alerts, newest first, then the fired one
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("خنمونه"));
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("شاخص کل"));
        assertTrue(texts(list.getAdapter().getView(4, null, list)).contains("فنمونه"));
        assertFalse(texts(list.getAdapter().getView(4, null, list)).contains("شاخص کل"));

        // Long-pressing row 2, alert id 2, opens a menu whose first item deletes. The list drops
        // to four rows, and the store keeps the alert with meta.state set to deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4, 30000));
        assertEquals("deleted", value("2", "meta.state"));
    }

    @Test
    public void fabAddsAlertForPickedSymbol() throws Exception {
        AddAlertActivity page = AppHarness.open(add());
        pick(page, 1);
        field(page, 1).performClick();
        // For condition type 1 the picker intent carries the extra alert=Asset.
        assertEquals("Asset", choose(page, "خنمونه").getStringExtra("alert"));
        assertEquals("خنمونه", field(page, 1).getText().toString());

        field(page, 2).setText("12500.5");
        save(page);
        // The store already holds alerts 1 to 3, so the new one gets id 4. Parameter 0 stores the
        // picked symbol's id, 2, rather than its text, and parameter 1 stores the typed value.
        assertTrue(waitFor(() -> value("4", "id") != null, 30000));
        assertEquals("1", value("4", "account.id"));
        assertEquals("1", value("4", "condition.type.id"));
        assertEquals("2", value("4", "condition.parameters.0.value"));
        assertEquals("12500.5", value("4", "condition.parameters.1.value"));
        // After a successful save the page finishes itself.
        assertTrue(waitFor(page::isFinishing, 30000));
    }

    @Test
    public void tapOnAlertEditsIt() throws Exception {
        list.performItemClick(null, 2, 2);
        AddAlertActivity page = AppHarness.open(started(alerts));
        // The edit page fills its table from the saved alert: three children for this type. The
        // type spinner is disabled, so only parameters can change.
        assertTrue(waitFor(() -> table(page).getChildCount() == 3, 30000));
        assertFalse(page.findViewById(R.id.sp_condition_type).isEnabled());
        assertEquals("شاخص کل", field(page, 1).getText().toString());
        assertEquals("2500000", field(page, 2).getText().toString());

        field(page, 2).setText("2600000");
        save(page);
        // Waiting on the stored value confirms the update request arrived. Parameter 0 keeps id 1,
        // and meta.state becomes updated.
        assertTrue(waitFor(() -> "2600000".equals(value("2", "condition.parameters.1.value")), 30000));
        assertEquals("1", value("2", "condition.parameters.0.value"));
        assertEquals("updated", value("2", "meta.state"));
    }

    @Test
    public void savingChecksEmptyVolumeAndDecimals() throws Exception {
        AddAlertActivity page = AppHarness.open(add());
        // Type 2 saved with empty fields is refused with the incomplete-information toast.
        pick(page, 2);
        save(page);
        assertEquals(page.getString(R.string.pleaseInsertCompleteInformation), ShadowToast.getTextOfLatestToast());

        field(page, 1).setText("فنمونه");
        // Sets both the text and the tag, as a picked symbol would leave them, without going
        // through the picker.
        field(page, 1).setTag("1");
        // One more than Long.MAX_VALUE (9223372036854775807). The volume is refused with
        // invalidVolume.
        field(page, 2).setText("9223372036854775808");
        save(page);
        assertEquals(page.getString(R.string.invalidVolume), ShadowToast.getTextOfLatestToast());

        pick(page, 1);
        field(page, 1).setText("فنمونه");
        field(page, 1).setTag("1");
        // Five decimal places: type 1 refuses this with invalidValue, while 12500.5 in the add
        // test is accepted. Because no save succeeds, alert 4 is never created.
        field(page, 2).setText("12.34567");
        save(page);
        assertEquals(page.getString(R.string.invalidValue), ShadowToast.getTextOfLatestToast());
        assertNull(value("4", "id"));
    }

    @Test
    public void pastTheLicenceCountTheLimitDialogOpensButEditsSave() throws Exception {
        // A copy of alert 3 without its id is inserted, so the store gives it a new id and the
        // count passes the licence. The list is reopened to load all six rows.
        JsonObject third = server.store().find("alerts", "id", "3").deepCopy();
        third.remove("id");
        server.store().insert("alerts", third);
        alerts = AppHarness.open(alerts.getIntent());
        list = (ListView) alerts.findViewById(R.id.lv_alert);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 30000));
        Intent limit = add();
        assertEquals(WatchListLimitDialog.class.getName(), limit.getComponent().getClassName());
        assertTrue(limit.getBooleanExtra("fromAddCondition", false));

        // Opening the add page directly skips the FAB's check, so this save must open the limit
        // dialog itself.
        AddAlertActivity page = AppHarness.open(new Intent(alerts, AddAlertActivity.class));
        pick(page, 3);
        save(page);
        assertEquals(WatchListLimitDialog.class.getName(), started(page).getComponent().getClassName());

        // Editing the existing alert in row 1, id 3, is not refused by the limit. Its state
        // becomes updated.
        list.performItemClick(null, 1, 1);
        AddAlertActivity edit = AppHarness.open(started(alerts));
        assertTrue(waitFor(() -> table(edit).getChildCount() == 3, 30000));
        save(edit);
        assertTrue(waitFor(() -> "updated".equals(value("3", "meta.state")), 30000));
    }

    @Test
    public void assetPageAlertButtonPrefillsItsSymbol() throws Exception {
        // the extras AssetActivity's alert button sends for asset 1 of company 1
        Intent intent = new Intent(alerts, AddAlertActivity.class).putExtra("fromEntity", true).putExtra("entity_id", "1")
                .putExtra("name", "فنمونه").putExtra("type", "stock.company").putExtra("asset_id", "1");
        AddAlertActivity page = AppHarness.open(intent);
        // The extras name asset 1 of company 1. Type 4 lets the symbol be chosen through the
        // picker instead.
        pick(page, 4);
        // every condition type is offered; an index one starts without the asset's name
        assertEquals(6, ((Spinner) page.findViewById(R.id.sp_condition_type)).getAdapter().getCount());
        assertEquals("", field(page, 1).getText().toString());
        field(page, 1).performClick();
        choose(page, "شاخص کل");
        assertEquals("شاخص کل", field(page, 1).getText().toString());

        // Switching to type 1 rebuilds the rows and fills parameter 0 from the intent's asset.
        // Saving stores entity id 1 without the picker.
        pick(page, 1);
        assertEquals("فنمونه", field(page, 1).getText().toString());
        field(page, 2).setText("13000");
        save(page);
        assertTrue(waitFor(() -> value("4", "id") != null, 30000));
        assertEquals("1", value("4", "condition.parameters.0.value"));
        assertEquals("13000", value("4", "condition.parameters.1.value"));
    }

    @Test
    public void aCompanyAlertIsListedAndEditedWithTheCompanysSymbol() throws Exception {
        AddAlertActivity page = AppHarness.open(add());
        // Type 5 takes a company. The company picked through the picker is stored as parameter 0
        // with id 2.
        pick(page, 5);
        field(page, 1).performClick();
        choose(page, "خنمونه");
        save(page);
        assertTrue(waitFor(() -> value("4", "id") != null, 30000));
        assertEquals("2", value("4", "condition.parameters.0.value"));

        alerts = AppHarness.open(alerts.getIntent());
        list = (ListView) alerts.findViewById(R.id.lv_alert);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 30000));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("خنمونه"));
        list.performItemClick(null, 1, 1);
        AddAlertActivity edit = AppHarness.open(started(alerts));
        // The company alert's edit page has two table children, one fewer than the asset alert
        // edited above. It shows the company's symbol in its first parameter.
        assertTrue(waitFor(() -> table(edit).getChildCount() == 2, 30000));
        assertEquals("خنمونه", field(edit, 1).getText().toString());
    }
}
