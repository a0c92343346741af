/*
 * Shows a company's balance sheets for a chosen announcement type and refreshes them while the
 * page is visible. onAttach keeps the activity and resources, and onCreateView binds the views,
 * reads companyId and fills the type spinner. A spinner selection, or each tick of a timer started
 * in setUserVisibleHint, calls receive on the UI thread. receive starts a background fetch; its
 * sorted result goes into balanceSheets and balanceSheetItems, and generateListData then draws one
 * header column per sheet and hands both lists to BalanceSheetsAdapter for the rows. The timer is
 * cancelled on pause and when the page is hidden, and restarted on resume.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BalanceSheetsFragmentBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.AssetSpinnerAdapter;
import com.solnetix.rahavard365.screens.adapters.BalanceSheetsAdapter;
import com.solnetix.rahavard365.utils.Compare;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheet;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BalanceSheetsFragment extends Fragment {
    /**
     * Set in onAttach and reassigned from the timer thread on each tick; initSpinner,
     * generateListData and the error callback all read it.
     */
    Activity activity;
    /**
     * Repeating refresh timer; each call to setUserVisibleHint cancels the previous one before
     * anything else.
     */
    private Timer myTimer;
    private String companyId;
    private AssetSpinnerAdapter assetSpinnerAdapter;
    @BindView(R.id.spn_balancesheets_announcement_type)
    Spinner spnBalanceSheetsAnnouncementType;
    /**
     * Null until the spinner reports its first selection; receive passes it to the fetch as it is.
     */
    private AnnouncementType.AnnouncementTypeId announcementTypeId;
    @BindView(R.id.lv_balancesheets)
    LinearLayout llBalanceSheets;

    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    private BalanceSheetsFragmentBackgroundThread balanceSheetsFragmentBackgroundThread;
    private Resources resources;
    /**
     * Rebuilt by each generateListData: row holds the header, listTexts receives one column per
     * sheet, and chartView is the chart placeholder in that row.
     */
    private LinearLayout listTexts;
    private View row;
    private View chartView;

    /**
     * Grouped entries whose lists must be non-empty, because all sorting and drawing read only the
     * first element of each list.
     */
    List<Map.Entry<String, List<BalanceSheetItem>>> balanceSheetItems = new ArrayList<>();
    List<Map.Entry<String, List<BalanceSheet>>> balanceSheets = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cancelling first means that a page becoming visible again never runs two timers.
        if (myTimer != null)
            myTimer.cancel();
        // Requires both visibility and the resumed state because getView and the activity are
        // needed; onResume calls back in here, so a page that became visible before resuming still
        // starts its timer.
        if (isVisibleToUser && isResumed()) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getView().getWindowToken(),
                    0);
            myTimer = new Timer();
            // The first tick comes after 500 ms, then one every getTimerInterval milliseconds;
            // TimerTask runs on a background thread, so receive is posted to the UI thread.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    // getActivity is null after detach, so a late tick does nothing.
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            receive();
                        });
                    }

                }
            }, 500, Rahavard365.getInstance().getTimerInterval());

        } else if (!isVisibleToUser) {
            if (myTimer != null)
                myTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balalnce_sheets, container, false);
        ButterKnife.bind(this, view);

        // get argument values
        Bundle arguments = getArguments();
        // companyId must be present in the arguments; a null Bundle would throw here.
        companyId = arguments.getString("companyId");
        initSpinner();
        return view;
    }

    private void initSpinner() {
        List<CharSequence> assetTypeOptions = new ArrayList<>();
        List<AnnouncementType.AnnouncementTypeId> allOptions = new ArrayList<>();

        // Labels and ids are kept in two parallel lists, so spinner position n maps to allOptions
        // entry n; activity must already be set by onAttach.
        assetTypeOptions.add(activity.getResources().getString(R.string.meeting));
        allOptions.add(AnnouncementType.AnnouncementTypeId.MEETING);

        assetTypeOptions.add(activity.getResources().getString(R.string.midterm));
        allOptions.add(AnnouncementType.AnnouncementTypeId.MIDTERM);


        assetSpinnerAdapter = new AssetSpinnerAdapter(activity, assetTypeOptions, allOptions, null, 0);
        spnBalanceSheetsAnnouncementType.setAdapter(assetSpinnerAdapter);
        spnBalanceSheetsAnnouncementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning the type id, not the label, as the item
                // at a position.
                BalanceSheetsFragment.this.announcementTypeId = (AnnouncementType.AnnouncementTypeId) parent.getSelectedItem();
                assetSpinnerAdapter.setSelectedItem(position);
                assetSpinnerAdapter.notifyDataSetChanged();

                // A spinner also reports its initial selection; fetching only when visible and
                // resumed keeps hidden pages from loading, and the timer fetches with the new type
                // later.
                if (BalanceSheetsFragment.this.getUserVisibleHint() && isResumed()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    receive();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Each call starts a fresh background fetch. A result replaces both lists and rebuilds the
     * whole view, unless the announcement type has changed since the call.
     */
    final void receive() {
        // Captured so that a reply for an older type can be dropped: if MEETING is requested and
        // MIDTERM is selected before the reply arrives, the MEETING reply fails the check in the
        // callbacks.
        final AnnouncementType.AnnouncementTypeId requestedTypeId = announcementTypeId;
        balanceSheetsFragmentBackgroundThread = new BalanceSheetsFragmentBackgroundThread(companyId, announcementTypeId) {
            @Override
            public void resultOk(List<Map.Entry<String, List<BalanceSheetItem>>> balanceSheetItems, List<Map.Entry<String, List<BalanceSheet>>> balanceSheets) {
                if (requestedTypeId != BalanceSheetsFragment.this.announcementTypeId) return;
                BalanceSheetsFragment.this.balanceSheetItems.clear();
                // Items are ordered by their field's index; equal indexes fall back to the numeric
                // field id, so those ids must parse as long.
                BalanceSheetsFragment.this.balanceSheetItems.addAll(Stream.of(balanceSheetItems)
                        .sorted((t0, t1) -> {
                            if (t0.getValue().get(0).getField().getIndex() == t1.getValue().get(0).getField().getIndex())
                                return Compare.compare(Long.parseLong(t0.getValue().get(0).getField().getId()), Long.parseLong(t1.getValue().get(0).getField().getId()));
                            else
                                return Compare.compare(t0.getValue().get(0).getField().getIndex(), t1.getValue().get(0).getField().getIndex());
                        })
                        .toList());
                // Sheets are ordered newest first: fiscal year descending, then date descending,
                // then numeric id ascending; t1 and t0 are swapped in the first two comparisons to
                // reverse their order.
                List<Map.Entry<String, List<BalanceSheet>>> tmp = Stream.of(balanceSheets)
                        .sorted((t0, t1) -> {
                            if (Compare.compareNullable(t1.getValue().get(0).getFiscalYear(), t0.getValue().get(0).getFiscalYear()) != 0)
                                return Compare.compareNullable(t1.getValue().get(0).getFiscalYear(), t0.getValue().get(0).getFiscalYear());
                            else if (t1.getValue().get(0).getDate().compareTo(t0.getValue().get(0).getDate()) != 0)
                                return t1.getValue().get(0).getDate().compareTo(t0.getValue().get(0).getDate());
                            else
                                return Compare.compare(Long.parseLong(t0.getValue().get(0).getId()), Long.parseLong(t1.getValue().get(0).getId()));
                        })
                        .toList();
                BalanceSheetsFragment.this.balanceSheets.clear();
                BalanceSheetsFragment.this.balanceSheets.addAll(tmp);
                // Both fields are replaced before drawing, because generateListData reads the
                // fields, not the callback arguments.
                generateListData();


            }

            @Override
            public void resultFail(String errorMessage, String errorCode) {
                // Same stale-type check as resultOk; otherwise the error panel replaces the
                // loading panel and shows a message chosen by errorCode.
                if (requestedTypeId != BalanceSheetsFragment.this.announcementTypeId) return;
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
            }
        };
        balanceSheetsFragmentBackgroundThread.startReceive(this);
    }

    final void generateListData() {
        // Clears all previous output first, so each call rebuilds the whole screen from the
        // current lists.
        llBalanceSheets.removeAllViews();
        row = LayoutInflater.from(activity).inflate(R.layout.row_financial_ratios_item, null);
        listTexts = (LinearLayout) row.findViewById(R.id.listview_for_text);
        chartView = row.findViewById(R.id.linechart);
        // INVISIBLE keeps the chart's space in the row, while GONE removes it when the resource
        // flag is false.
        chartView.setVisibility(resources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);


        // balanceSheets is newest first, so walking it backwards adds columns oldest first: years
        // 1400, 1399 and 1398 are added as 1398, 1399, 1400.
        for (int i = balanceSheets.size() - 1; i >= 0; i--) {
            Map.Entry<String, List<BalanceSheet>> item = balanceSheets.get(i);

            LinearLayout mainViewText = new LinearLayout(activity);
            // Every column gets the same width share: the weight is text_view_weight divided by
            // financial_ratios_count, so 3 and 6 give 0.5.
            mainViewText.setLayoutParams((new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (float) (((double) resources.getInteger(R.integer.financial_ratios_text_view_weight)) * 1.0 / (double) resources.getInteger(R.integer.financial_ratios_count))
            )));
            mainViewText.setOrientation(LinearLayout.VERTICAL);
            mainViewText.setGravity(Gravity.TOP | Gravity.RIGHT);
            mainViewText.setPadding(0, resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing));


            TextView tvDate = new TextView(activity);
            AssetManager assetManager = resources.getAssets();
            tvDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvDate.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // API 21 and later use one font and older versions another; a new Typeface is loaded
            // from assets for each text view.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Typeface iranYekan = Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf");
                tvDate.setTypeface(iranYekan);
            } else {
                Typeface iranSans = Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf");
                tvDate.setTypeface(iranSans);
            }
            tvDate.setTextColor(resources.getColor(R.color.black));
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            // Shows the date of the first sheet in the group, converted to a Persian date string.
            tvDate.setText(DateFormat.toPersainDate(item.getValue().get(0).getDate()).get(DateType.DateWithout13));
            mainViewText.addView(tvDate);

            // The fiscal year and period lines are added only when present, so columns can differ
            // in height.
            if (item.getValue().get(0).getFiscalYear() != null) {
                TextView tvFiscalYear = new TextView(activity);
                tvFiscalYear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvFiscalYear.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    Typeface iranYekic = Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf");
                    tvFiscalYear.setTypeface(iranYekic);
                } else {
                    Typeface iranSans = Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf");
                    tvFiscalYear.setTypeface(iranSans);
                }
                tvFiscalYear.setTextColor(resources.getColor(R.color.gray));
                tvFiscalYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                tvFiscalYear.setText("سال مالی" + DateFormat.toPersainDate(item.getValue().get(0).getFiscalYear()).get(DateType.DateWithout13));
                mainViewText.addView(tvFiscalYear);
            }

            if (item.getValue().get(0).getFiscalPeriod() != null) {
                TextView tvFiscalPeriod = new TextView(activity);
                tvFiscalPeriod.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvFiscalPeriod.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    Typeface iranYekic = Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf");
                    tvFiscalPeriod.setTypeface(iranYekic);
                } else {
                    Typeface iranSans = Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf");
                    tvFiscalPeriod.setTypeface(iranSans);
                }
                tvFiscalPeriod.setTextColor(resources.getColor(R.color.gray));
                tvFiscalPeriod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

                // Only 3, 6 and 12 map to text; any other period leaves the line empty.
                switch (item.getValue().get(0).getFiscalPeriod()) {
                    case 3:
                        tvFiscalPeriod.setText(getString(R.string._3_month));
                        break;
                    case 6:
                        tvFiscalPeriod.setText(getString(R.string._6_month));
                        break;
                    case 12:
                        tvFiscalPeriod.setText(getString(R.string._12_month));
                        break;
                }

                // The audited suffix is appended to whatever period text was set, even an empty
                // one.
                if (item.getValue().get(0).isAudited())
                    tvFiscalPeriod.setText(tvFiscalPeriod.getText()+"/ حسابرسی شده");
                mainViewText.addView(tvFiscalPeriod);
            }

            listTexts.addView(mainViewText);
        }

        llBalanceSheets.addView(row);

        // Ids keep the order of balanceSheets, newest first, and go to the adapter with both
        // lists.
        List<String> balanceSheetIds = Stream.of(balanceSheets).map(t -> t.getValue().get(0).getId()).toList();
        // Reorders the items into account-tree order before the adapter draws a row for each one.
        sortBalanceSheetItems();
        BalanceSheetsAdapter balanceSheetListAdapter = new BalanceSheetsAdapter(activity, llBalanceSheets, balanceSheetItems, balanceSheets, balanceSheetIds);
        balanceSheetListAdapter.adapter();

        // Reached only after a successful draw, so both status panels are hidden.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    // Recursively adds the entries whose account is a direct child of item's account, then item itself.
    private void findChildes(Map.Entry<String, List<BalanceSheetItem>> item, List<Map.Entry<String, List<BalanceSheetItem>>> sortedList) {
        // Scans all items on every call; entries already placed are skipped, which also keeps any
        // item from being visited twice.
        for (Map.Entry<String, List<BalanceSheetItem>> stringListEntry : balanceSheetItems) {
            String fatherAccount = "";
            if (sortedList.contains(stringListEntry))
                continue;

            // The parent account is the account minus its last colon part: "1:2:3" gives "1:2",
            // and a top-level "1" gives an empty string.
            String[] split = (stringListEntry.getValue().get(0).getField().getAccount()).split(":");
            for (int i = 0; i < split.length - 1; i++) {
                fatherAccount += split[i];
                if (i != split.length - 2)
                    fatherAccount += ":";
            }

            if (item.getValue().get(0).getField().getAccount().equals(fatherAccount)) {
                // item is tagged as a parent as soon as one child is found.
                item.getValue().get(0).setTag("parent");
                findChildes(stringListEntry, sortedList);
            }
        }

        // Added after its children, so every parent follows its subtree: roots 1 and 2 with
        // children 1:1 and 1:2 yield 1:1, 1:2, 1, 2.
        sortedList.add(item);
    }

    private void sortBalanceSheetItems() {
        List<Map.Entry<String, List<BalanceSheetItem>>> sortedList = new ArrayList<>();

        // Only accounts without a colon start a walk; these roots are ordered by index, then by
        // account text.
        Stream.of(balanceSheetItems)
                .filter(t -> {
                    String[] split = t.getValue().get(0).getField().getAccount().split(":");
                    return split.length == 1;
                })
                .sorted((stringListEntry, t1) -> {
                    if (Compare.compare(stringListEntry.getValue().get(0).getField().getIndex(), t1.getValue().get(0).getField().getIndex()) == 0) {
                        return stringListEntry.getValue().get(0).getField().getAccount().compareTo(t1.getValue().get(0).getField().getAccount());
                    } else {
                        return Compare.compare(stringListEntry.getValue().get(0).getField().getIndex(), t1.getValue().get(0).getField().getIndex());
                    }
                })
                .forEach(t -> {
                            // Roots are tagged as parent whether or not they have children.
                            if (!sortedList.contains(t)) {
                                t.getValue().get(0).setTag("parent");
                                findChildes(t, sortedList);
                            }
                        }
                );
        // Items whose account chain does not lead to a root never enter sortedList, so they drop
        // out of balanceSheetItems here.
        balanceSheetItems.clear();
        balanceSheetItems.addAll(sortedList);
    }

    @Override
    public void onPause() {
        // Stops the refresh while paused; onResume restarts it through setUserVisibleHint.
        if (myTimer != null)
            myTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is true by now, so the call below starts the timer when the page is visible.
        if (this.getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because initSpinner and generateListData run later and need both the
        // activity and its resources.
        this.activity = activity;
        resources = getResources();
    }
}
