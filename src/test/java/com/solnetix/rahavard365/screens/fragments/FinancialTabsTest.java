/*
 * Tests each financial tab of an asset page against statement records served by the stub server.
 * Setup starts the server, pins Joda time to a fixed instant so the three-year window the tabs ask
 * for is deterministic, and logs in. Teardown destroys any opened page, restores the system clock
 * and stops the server. openTab builds AssetActivity for an asset id, waits for its pager adapter,
 * moves to a tab position and returns that tab fragment's view. Expected rows are computed from
 * the store with row, date and years, formatted by the app's CurrencyUtils and DateFormat, and
 * compared with what rows or listRows read once the tab has loaded.
 */
package com.solnetix.rahavard365.screens.fragments;

import static com.solnetix.rahavard365.AppHarness.app;
import static com.solnetix.rahavard365.AppHarness.texts;
import static com.solnetix.rahavard365.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnetix.rahavard365.AppHarness;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.activitys.AssetActivity;
import com.solnetix.rahavard365.screens.activitys.ReportViewActivity;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.stubserver.ApiServer;
import com.solnetix.stubserver.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The financial tabs of company 1's asset page (asset 1), against the statements in data/financial.json. */
@RunWith(RobolectricTestRunner.class)
public class FinancialTabsTest {
    private ApiServer server;
    /**
     * Kept so teardown can pause, stop and destroy the page. It stays null when a test fails
     * before any tab is opened.
     */
    private ActivityController<AssetActivity> controller;
    private AssetActivity page;

    @Before
    public void logIn() throws Exception {
        server = AppHarness.startServer();
        // 1405/09/26: the last three years reach back to 1402/09/26
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 15, 0).getMillis());
        AppHarness.logIn();
    }

    @After
    public void stop() {
        // The null check keeps teardown from throwing when no page was built, which would hide the
        // real failure.
        if (controller != null)
            controller.pause().stop().destroy();
        // Puts Joda back on the real clock so the pinned instant does not leak into later tests
        // run in the same process.
        DateTimeUtils.setCurrentMillisSystem();
        AppHarness.stop(server);
    }

    private View openTab(int position, Class<? extends Fragment> type) throws Exception {
        return openTab("1", position, type);
    }

    /** Opens the asset's page as a search row does and shows the tab at the position. */
    private View openTab(String asset, int position, Class<? extends Fragment> type) throws Exception {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its fragments and pager exist before the wait below.
        controller = Robolectric.buildActivity(AssetActivity.class, new Intent(app(), AssetActivity.class).putExtra("id", asset)).setup();
        page = controller.get();
        ViewPager pager = page.findViewById(R.id.asset_pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 30000));
        // The tests use these positions: 0 teammate symbols, 1 fiscal ratios, 2 cash flows, 3
        // profit and loss, 4 balance sheets, 5 capital changes, 6 EPS.
        pager.setCurrentItem(position);
        return AppHarness.fragment(page, type).getView();
    }

    /** The texts of each row a tab built into its table, once the table has the expected row. */
    private static List<List<String>> rows(ViewGroup table, List<String> expected) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // Each poll clears the list and re-reads every table child. The returned rows therefore
        // show the table at the moment the expected row appeared, not an accumulation of earlier
        // polls. The expected row is the failure message.
        assertTrue(expected.toString(), waitFor(() -> {
            rows.clear();
            for (int i = 0; i < table.getChildCount(); i++)
                rows.add(texts(table.getChildAt(i)));
            // List equality is used, so a row must match cell for cell and in order.
            return rows.contains(expected);
        }, 30000));
        return rows;
    }

    /** A field's row: its title, then its value in each statement, formatted as the tables show amounts. */
    private List<String> row(String items, String statement, String field, String... statements) {
        List<String> row = new ArrayList<>();
        for (String id : statements) {
            // Takes the first item whose statement id and field id both match. get(0) throws if
            // the store has no such item.
            JsonObject item = server.store().select(items, Map.of(statement + ".id", id, "field.id", field)).get(0);
            // The title comes from the first statement's item only; each statement adds its own
            // value after it. For example, row(items, s, "1", "1", "2") gives [title, value in
            // statement 1, value in statement 2].
            if (row.isEmpty())
                row.add(Store.value(item, "field.title"));
            row.add(CurrencyUtils.toShortValue(new BigDecimal(Store.value(item, "value"))));
        }
        return row;
    }

    private String date(String collection, String id) {
        // Converts the record's stored date with the DateWithout13 variant, the form the table
        // headers print.
        return DateFormat.toPersainDate(Store.value(server.store().find(collection, "id", id), "date")).get(DateType.DateWithout13);
    }

    /** The rows of a list tab as its adapter (with header and footer) gives them. */
    private static List<List<String>> listRows(ListView list, int count) throws Exception {
        // The count includes the header and footer rows that the list adapter wraps around the
        // data rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 30000));
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++)
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    private void givePro() {
        // Adds a pro license for account 1. Callers must run it before opening a tab so the page
        // loads with the license in place.
        server.store().insert("licenses", new JsonParser().parse("{\"name\": \"com.rahavard365.pro\", \"account\": {\"id\": \"1\"},"
                + " \"params\": [{\"key\": \"end_date\", \"value\": \"14061229\"}]}").getAsJsonObject());
    }

    @Test
    public void fiscalRatiosListTheMeetingYearsByCategoryAndTheSpinnerLoadsTheMidtermOnes() throws Exception {
        View tab = openTab(1, FiscalRatiosFragment.class);
        ViewGroup table = tab.findViewById(R.id.lv_fiscalratios);
        // Waiting for field 1's row over statements 1 and 2 means both statements have reached the
        // table.
        List<List<String>> rows = rows(table, row("financialratiositems", "financial_ratios", "1", "1", "2"));
        // oldest year first; each category heads its fields
        assertEquals(Arrays.asList(date("financialratios", "1"), "سال مالی۰۳/۱۲/۲۹", "۱۲ ماهه/ حسابرسی شده",
                date("financialratios", "2"), "سال مالی۰۴/۱۲/۲۹", "۱۲ ماهه/ حسابرسی شده"), rows.get(0));
        assertEquals(Arrays.asList(Arrays.asList("نسبت‌های سودآوری"), row("financialratiositems", "financial_ratios", "1", "1", "2"),
                Arrays.asList("نسبت‌های نقدینگی"), row("financialratiositems", "financial_ratios", "2", "1", "2")), rows.subList(1, 5));

        ((Spinner) tab.findViewById(R.id.spn_fiscalratios_announcement_type)).setSelection(1);
        // After the spinner's second entry is selected, waits for field 2's row over statements 3
        // and 4, then checks that the header names those statements and the six-month period.
        rows = rows(table, row("financialratiositems", "financial_ratios", "2", "3", "4"));
        assertTrue(rows.get(0).containsAll(Arrays.asList(date("financialratios", "3"), date("financialratios", "4"), "۶ ماهه")));
    }

    @Test
    public void anotherCompanysRatiosTabShowsItsOwnStatements() throws Exception {
        ViewGroup table = openTab("2", 1, FiscalRatiosFragment.class).findViewById(R.id.lv_fiscalratios);
        // Asset 2 belongs to another company. Its first header cell must be statement 6's date,
        // not any of company 1's dates.
        assertEquals(date("financialratios", "6"), rows(table, row("financialratiositems", "financial_ratios", "1", "6")).get(0).get(0));
    }

    @Test
    public void cashFlowsListTheMidtermStatementsWithChildRowsFirstAndTheirReportLinks() throws Exception {
        ViewGroup table = openTab(2, CashFlowsFragment.class).findViewById(R.id.lv_fiscalratios);
        List<List<String>> rows = rows(table, row("cashflowitems", "cash_flow", "1", "1", "2"));
        assertEquals(Arrays.asList(date("cashflows", "1"), "سال مالی۰۴/۱۲/۲۹", "۶ ماهه", date("cashflows", "2"), "سال مالی۰۵/۱۲/۲۹", "۶ ماهه"), rows.get(0));
        // The second row holds one report link per statement, one under each statement column.
        assertEquals(Arrays.asList("گزارش", "گزارش"), rows.get(1));
        // a field's parts come before it; an outflow shows with its sign
        assertEquals(Arrays.asList(row("cashflowitems", "cash_flow", "2", "1", "2"), row("cashflowitems", "cash_flow", "1", "1", "2"),
                row("cashflowitems", "cash_flow", "3", "1", "2")), rows.subList(2, 5));
        // Row 4 is field 3's row, and its first amount starts with a minus sign and a space.
        assertTrue(rows.get(4).get(1).startsWith("- "));

        ((ViewGroup) ((ViewGroup) table.getChildAt(1)).findViewById(R.id.listview_for_text)).getChildAt(0).performClick();
        // Clicks statement 1's report link in row 1. The page then starts ReportViewActivity with
        // report id 15.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("15", intent.getStringExtra("reportId"));
        ReportViewActivity report = AppHarness.open(intent);
        TextView title = report.findViewById(R.id.lbl_report_view_title);
        // The report title loads asynchronously, so the test waits for non-empty text before
        // comparing it with the store's title.
        assertTrue(waitFor(() -> title.getText().length() > 0, 30000));
        assertEquals(Store.value(server.store().find("reports", "id", "15"), "title.title"), title.getText().toString());
    }

    @Test
    public void profitLossesShowCapitalAndRealEpsPerYearAndTheSpinnerLoadsTheForecast() throws Exception {
        View tab = openTab(3, ProfitLossesFragment.class);
        ViewGroup table = tab.findViewById(R.id.lv_profitlosses);
        List<List<String>> rows = rows(table, row("profitlossitems", "profit_loss", "22", "1", "2"));
        // Field 10's row sits at index 2 of the profit and loss table.
        assertEquals(row("profitlossitems", "profit_loss", "10", "1", "2"), rows.get(2));
        // real EPS: net profit (field 22) per thousand of capital
        List<String> capital = new ArrayList<>(Arrays.asList("سرمایه"));
        List<String> eps = new ArrayList<>(Arrays.asList("سود محقق‌شده هر سهم"));
        for (String id : new String[] {"1", "2"}) {
            BigDecimal amount = new BigDecimal(Store.value(server.store().find("profitlosses", "id", id), "capital"));
            BigDecimal profit = new BigDecimal(Store.value(server.store().select("profitlossitems", Map.of("profit_loss.id", id, "field.id", "22")).get(0), "value"));
            capital.add(CurrencyUtils.toShortValue(amount));
            // Capital is divided by 1000 first, then profit by that result, kept to two decimals
            // with half-up rounding. For example, capital 2,000,000 and profit 500,000 give
            // 500,000 / 2,000 = 250.00.
            eps.add(CurrencyUtils.toShortValue(profit.divide(amount.divide(new BigDecimal(1000)), 2, RoundingMode.HALF_UP)));
        }
        // The capital row and the EPS row are rows 4 and 5, with one cell per statement after the
        // label.
        assertEquals(Arrays.asList(capital, eps), rows.subList(4, 6));

        ((Spinner) tab.findViewById(R.id.spn_profitlosses_announcement_type)).setSelection(2);
        // Spinner entry 2 switches to the forecast type, where only statement 5 exists for this
        // company.
        rows = rows(table, row("profitlossitems", "profit_loss", "10", "5"));
        // With a single statement, the header has three cells: date, fiscal year end and period.
        assertEquals(Arrays.asList(date("profitlosses", "5"), "سال مالی۰۵/۱۲/۲۹", "۱۲ ماهه"), rows.get(0));
    }

    @Test
    public void balanceSheetsAddTheLiabilitiesAndEquityHeadingsTheStatementsLack() throws Exception {
        ViewGroup table = openTab(4, BalanceSheetsFragment.class).findViewById(R.id.lv_balancesheets);
        List<List<String>> rows = rows(table, row("balancesheetitems", "balance_sheet", "1", "1", "2"));
        // containsAll ignores order and any extra header cells; only both statement dates must be
        // present.
        assertTrue(rows.get(0).containsAll(Arrays.asList(date("balancesheets", "1"), date("balancesheets", "2"))));
        // fields 162 and 163 have no items: the tab asks for the fields and shows them with zeros
        assertEquals(Arrays.asList(row("balancesheetitems", "balance_sheet", "2", "1", "2"), row("balancesheetitems", "balance_sheet", "1", "1", "2"),
                Arrays.asList("بدهی‌ها", " ۰", " ۰"), Arrays.asList("حقوق صاحبان سهام", " ۰", " ۰")), rows.subList(2, 6));
    }

    @Test
    public void unpaidCapitalChangesShowTheLatestThreeAndTheUpsellRow() throws Exception {
        ListView list = openTab(5, CapitalChangeFragment.class).findViewById(R.id.lv_capital_change);
        // Four rows: the three newest changes and the upsell row.
        List<List<String>> rows = listRows(list, 4);
        // Expected order comes from the store sorted by date, newest first, so row i must match
        // the i-th newest change.
        List<JsonObject> changes = server.store().select("capitalchanges", Map.of("company.id", "1", "_sort", "-date"));
        for (int i = 0; i < 3; i++)
            assertEquals(DateFormat.toPersainDate(Store.value(changes.get(i), "date")).get(DateType.DateWithout13), rows.get(i).get(0));
        // The first row must show both the previous and the new capital of the newest change.
        assertTrue(rows.get(0).containsAll(Arrays.asList(CurrencyUtils.toShortValue(new BigDecimal(Store.value(changes.get(0), "previous_capital"))),
                CurrencyUtils.toShortValue(new BigDecimal(Store.value(changes.get(0), "new_capital"))))));
        // the upsell names the year of the company's first change
        assertEquals(Arrays.asList("نمایش همه اطلاعات از ۰۱"), rows.get(3));

        // The row's report label starts the report screen for that change's report id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_report).performClick();
        assertEquals(Store.value(changes.get(0), "report.id"), shadowOf(page).getNextStartedActivity().getStringExtra("reportId"));
        // Tapping the upsell row (index 3) opens WatchListLimitDialog, whose texts must include
        // the capital-change label.
        list.getAdapter().getView(3, null, list).performClick();
        WatchListLimitDialog upsell = AppHarness.open(shadowOf(page).getNextStartedActivity());
        assertTrue(texts(upsell.findViewById(android.R.id.content)).contains("افزایش سرمایه"));
    }

    /** The fiscal years of company 1's EPS reports the query picks, newest first, as the year rows title them. */
    private List<String> years(Map<String, String> filter) {
        // The filter is copied because Map.of returns an immutable map and put on it would throw.
        Map<String, String> query = new HashMap<>(filter);
        query.put("company.id", "1");
        query.put("_sort", "-fiscal_year");
        List<String> years = new ArrayList<>();
        for (JsonObject eps : server.store().select("epses", query)) {
            String year = "سال مالی " + DateFormat.toPersainDate(Store.value(eps, "fiscal_year")).get(DateType.DateWithout13);
            // Several EPS reports can share a fiscal year. Only the first one per year is kept,
            // which keeps the newest-first order.
            if (!years.contains(year))
                years.add(year);
        }
        return years;
    }

    private static List<String> firsts(List<List<String>> rows) {
        List<String> firsts = new ArrayList<>();
        for (List<String> row : rows)
            firsts.add(row.get(0));
        return firsts;
    }

    @Test
    public void unpaidEpsShowsTheLastThreeYearsAndTheUpsellRow() throws Exception {
        ListView list = openTab(6, EpsFragment.class).findViewById(R.id.lv_eps);
        // the spinner header, a row per fiscal year reported since 1402/09/26, the upsell
        List<String> years = years(Map.of("date", "14020926,14050926", "date_op", "bw"));
        // Adds two to the year count: one row for the spinner header and one for the upsell
        // footer.
        List<List<String>> rows = listRows(list, years.size() + 2);
        assertEquals(years, firsts(rows.subList(1, years.size() + 1)));
        // Row 2 must show the labelled real and cash amounts and the report status text.
        assertTrue(rows.get(2).containsAll(Arrays.asList("واقعی:", "۲٬۶۱۹", "نقدی:", "۱٬۶۰۰", "مجمع/ حسابرسی شده")));
        // the upsell names the year of the company's first report
        assertEquals(Arrays.asList("نمایش همه اطلاعات از ۰۲"), rows.get(years.size() + 1));

        // Tapping the date of row 2 opens the report of the EPS record for fiscal year 14041229.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_date).performClick();
        assertEquals(Store.value(server.store().find("epses", "fiscal_year", "14041229"), "report.id"),
                shadowOf(page).getNextStartedActivity().getStringExtra("reportId"));
    }

    @Test
    public void aProLicenceShowsTheFullEpsAndCapitalChangeLists() throws Exception {
        givePro();
        // a change from no capital at all, as a company's first capital is
        Store.set(server.store().find("capitalchanges", "date", "14020615"), "previous_capital", "0");
        ListView eps = openTab(6, EpsFragment.class).findViewById(R.id.lv_eps);
        List<String> years = years(Map.of());
        // With the license, every year is listed without the date filter, and there is only one
        // extra row, the header.
        assertEquals(years, firsts(listRows(eps, years.size() + 1).subList(1, years.size() + 1)));
        assertEquals(0, eps.getFooterViewsCount());

        ((ViewPager) page.findViewById(R.id.asset_pager)).setCurrentItem(5);
        // The same page is moved to capital changes, and the list must hold every change of
        // company 1 with no footer.
        ListView changes = AppHarness.fragment(page, CapitalChangeFragment.class).getView().findViewById(R.id.lv_capital_change);
        List<List<String>> rows = listRows(changes, server.store().select("capitalchanges", Map.of("company.id", "1")).size());
        // The full list also shows each change's comments. Row 3 carries them for the change
        // stored under that date.
        assertTrue(rows.get(3).contains(Store.value(server.store().find("capitalchanges", "date", "14010520"), "comments")));
        assertEquals(0, changes.getFooterViewsCount());
    }

    @Test
    public void aTabThatCannotReachTheServerSaysSo() throws Exception {
        // Tab 0 is opened first so the page itself loads while the server is still up.
        openTab(0, TeammateSymbolFragment.class);
        // The server is stopped before moving to balance sheets, so that tab's request can only
        // fail.
        server.stop();
        ((ViewPager) page.findViewById(R.id.asset_pager)).setCurrentItem(4);
        View view = AppHarness.fragment(page, BalanceSheetsFragment.class).getView();
        assertTrue(waitFor(() -> view.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE, 30000));
        // The error panel must show the app's connection_error string, not some other message.
        assertEquals(app().getString(R.string.connection_error), ((TextView) view.findViewById(R.id.lbl_error)).getText().toString());
    }

    @Test
    public void aTypeWithoutProfitLossStatementsEmptiesTheTable() throws Exception {
        View tab = openTab("2", 3, ProfitLossesFragment.class);
        ViewGroup table = tab.findViewById(R.id.lv_profitlosses);
        String statement = date("profitlosses", "6");
        // Waits until statement 6's date shows, so the table has content before the type is
        // switched.
        assertTrue(waitFor(() -> texts(table).contains(statement), 30000));
        // company 2 has no forecast statements
        ((Spinner) tab.findViewById(R.id.spn_profitlosses_announcement_type)).setSelection(2);
        // After switching, that date must disappear, meaning the table is emptied rather than left
        // holding the previous type's rows.
        assertTrue(waitFor(() -> !texts(table).contains(statement), 30000));
    }
}
