/*
 * Shows a company's financial ratios for one announcement type, chosen from a three-entry spinner,
 * as a header row of period columns followed by rows of ratio items. receive asks
 * FiscalRatiosFragmentBackgroundThread for the stored companyId and announcementTypeId. Its
 * callbacks either copy the result into the two entry lists and rebuild the views through
 * generateListData, or show the error layout. A Timer repeats receive while the fragment is both
 * user-visible and resumed: setUserVisibleHint starts it, onPause cancels it and onResume restarts
 * it. onAttach must run before onCreateView, since spinner setup reads activity and the list build
 * reads resources.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solnetix.rahavard365.background.FiscalRatiosFragmentBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.AssetSpinnerAdapter;
import com.solnetix.rahavard365.screens.adapters.FiscalRatiosAdapter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatio;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatioItem;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FiscalRatiosFragment extends Fragment {

    /**
     * Milliseconds before the first timed reload; later reloads follow at the application's timer
     * interval.
     */
    private static final int DELAY_TIME = 500;

    @BindView(R.id.spn_fiscalratios_announcement_type)
    Spinner spnFiscalratiosAnnouncementType;
    @BindView(R.id.lv_fiscalratios)
    LinearLayout llFiscalRatios;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Refreshed from getActivity on each timer tick, so a detached fragment skips that reload.
     */
    private Activity activity;
    private Resources resources;
    private String companyId;
    private FiscalRatiosFragmentBackgroundThread fiscalRatiosFragmentBackgroundThread;
    /**
     * Filled by resultOk; each entry, with the column ids, is handed to its own
     * FiscalRatiosAdapter.
     */
    private List<Map.Entry<String, List<FinancialRatioItem>>> financialRatioItems = new ArrayList<>();
    /**
     * One entry per header column: the key is formatted as the date title, and the first element
     * of each list supplies the year, period, audit flag and column id, so each list must be
     * non-empty.
     */
    private List<Map.Entry<String, List<FinancialRatio>>> financialRatios = new ArrayList<>();
    private AssetSpinnerAdapter assetSpinnerAdapter;
    /**
     * Type the next request asks for; null until the spinner reports a selection, and compared by
     * identity against each result's requested type.
     */
    private AnnouncementType.AnnouncementTypeId announcementTypeId;
    private View row;
    private LinearLayout listTexts;
    private View chartView;
    /**
     * The running reload timer, if any; a cancelled Timer cannot be scheduled again, so a new one
     * is made on each start.
     */
    private Timer myTimer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cancel any earlier timer first so repeated calls do not leave two timers reloading at
        // once.
        if (myTimer != null) myTimer.cancel();
        // If this is called before the fragment is resumed, nothing starts here, and onResume
        // repeats the call later.
        if (isVisibleToUser && isResumed()) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
            // Reload the data periodically while the fragment is visible
            myTimer = new Timer();
            // Fixed-rate scheduling: the first reload fires DELAY_TIME ms after becoming visible,
            // then every getTimerInterval ms; with an interval of 30000, ticks fall near 0.5 s,
            // 30.5 s and 60.5 s.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    activity = getActivity();
                    // TimerTask runs on the Timer's own thread, so the reload is posted to the UI
                    // thread, where views may be touched.
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                receive();
                            }
                        });
                }
            }, DELAY_TIME, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser && myTimer != null)
            myTimer.cancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fiscal_ratios, container, false);
        ButterKnife.bind(this, view);
        // Requires arguments carrying a "companyId" string, which is passed to every request.
        companyId = getArguments().getString("companyId");
        initSpinner();
        return view;
    }

    /**
     * Titles and ids are built as parallel lists in the same order, so position i of one matches
     * position i of the other: 0 meeting, 1 midterm, 2 forecast.
     */
    private void initSpinner() {
        List<CharSequence> announcementTypeTitles = new ArrayList<>();
        List<AnnouncementType.AnnouncementTypeId> announcementTypeIdList = new ArrayList<>();

        announcementTypeTitles.add(activity.getResources().getString(R.string.meeting));
        announcementTypeIdList.add(AnnouncementType.AnnouncementTypeId.MEETING);

        announcementTypeTitles.add(activity.getResources().getString(R.string.midterm));
        announcementTypeIdList.add(AnnouncementType.AnnouncementTypeId.MIDTERM);

        announcementTypeTitles.add(activity.getResources().getString(R.string.forecast));
        announcementTypeIdList.add(AnnouncementType.AnnouncementTypeId.FORECAST);

        assetSpinnerAdapter = new AssetSpinnerAdapter(activity, announcementTypeTitles, announcementTypeIdList, null, 0);
        spnFiscalratiosAnnouncementType.setAdapter(assetSpinnerAdapter);
        spnFiscalratiosAnnouncementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's getItem returning the AnnouncementTypeId at
                // that position rather than its title.
                announcementTypeId = (AnnouncementType.AnnouncementTypeId) parent.getSelectedItem();
                assetSpinnerAdapter.setSelectedItem(position);
                assetSpinnerAdapter.notifyDataSetChanged();
                // A selection made while hidden or paused only records the type; the next timer
                // tick after becoming visible loads it.
                if (getUserVisibleHint() && isResumed()) {
                    // The loading overlay is shown only on a spinner change; timer reloads leave
                    // it alone, so old data stays on screen while refreshing.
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
     * Each call starts a fresh request. A call made while an earlier one is pending runs in
     * parallel, and each result is applied as it arrives unless the announcement type has changed.
     */
    private void receive() {
        // Captured per call: if the user picks MIDTERM while a MEETING request is out, the MEETING
        // result compares against MIDTERM and returns without touching the views.
        final AnnouncementType.AnnouncementTypeId requestedTypeId = announcementTypeId;
        // The field holds only the latest request object.
        fiscalRatiosFragmentBackgroundThread = new FiscalRatiosFragmentBackgroundThread(companyId, announcementTypeId) {
            @Override
            public void resultOk(List<Map.Entry<String, List<FinancialRatioItem>>> financialRatioItemList, List<Map.Entry<String, List<FinancialRatio>>> financialRatioList) {
                if (requestedTypeId != FiscalRatiosFragment.this.announcementTypeId) return;
                // Replaces rather than merges, so each successful reload shows exactly the latest
                // response.
                financialRatioItems.clear();
                financialRatioItems.addAll(financialRatioItemList);
                financialRatios.clear();
                financialRatios.addAll(financialRatioList);
                generateListData();
            }

            @Override
            public void resultFail(String errorMessage, String errorCode) {
                if (requestedTypeId != FiscalRatiosFragment.this.announcementTypeId) return;
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // The shown text is looked up from the error code; errorMessage is not displayed.
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
            }
        };
        fiscalRatiosFragmentBackgroundThread.startReceive(this);
    }

    private void generateListData() {
        // Removes the header and item rows of the previous load before rebuilding from scratch.
        llFiscalRatios.removeAllViews();
        row = LayoutInflater.from(activity).inflate(R.layout.row_financial_ratios_item, null);
        listTexts = (LinearLayout) row.findViewById(R.id.listview_for_text);
        chartView = row.findViewById(R.id.linechart);
        // INVISIBLE still takes layout space while GONE does not, so the resource flag decides
        // whether the header reserves the chart's width.
        chartView.setVisibility(resources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        Stream.of(financialRatios).forEach(entry -> {

            LinearLayout textViewLayout = new LinearLayout(activity);
            // Zero width plus a weight lets columns share the row: weight = text_view_weight /
            // count, e.g. 1 and 4 give 0.25 each, computed in double before narrowing to float.
            textViewLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (resources.getInteger(R.integer.financial_ratios_text_view_weight) * 1.0 / resources.getInteger(R.integer.financial_ratios_count))));
            textViewLayout.setOrientation(LinearLayout.VERTICAL);
            textViewLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
            textViewLayout.setPadding(0, resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing));

            TextView lblTitle = new TextView(activity);
            lblTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lblTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // Greater than KITKAT_WATCH means API 21 or later; older devices get the other asset
            // font, and the same choice repeats for each label below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                lblTitle.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
            else
                lblTitle.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
            lblTitle.setTextColor(resources.getColor(R.color.black));
            lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            lblTitle.setText(DateFormat.toPersainDate(entry.getKey()).get(DateType.DateWithout13));
            textViewLayout.addView(lblTitle);

            // Fiscal year and period lines appear only when the column's first ratio carries them.
            if (entry.getValue().get(0).getFiscalYear() != null) {
                TextView textFiscalYear = new TextView(activity);
                textFiscalYear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textFiscalYear.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    textFiscalYear.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
                else
                    textFiscalYear.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
                textFiscalYear.setTextColor(resources.getColor(R.color.gray));
                textFiscalYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                textFiscalYear.setText(String.format("سال مالی%s", DateFormat.toPersainDate(entry.getValue().get(0).getFiscalYear()).get(DateType.DateWithout13)));
                textViewLayout.addView(textFiscalYear);
            }

            if (entry.getValue().get(0).getFiscal_period() != null) {
                TextView textFiscalPeriod = new TextView(activity);
                textFiscalPeriod.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textFiscalPeriod.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    textFiscalPeriod.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
                else
                    textFiscalPeriod.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
                textFiscalPeriod.setTextColor(resources.getColor(R.color.gray));
                textFiscalPeriod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                // Only 3, 6 and 12 map to a label; any other period leaves the text empty.
                switch (entry.getValue().get(0).getFiscal_period()) {
                    case 3:
                        textFiscalPeriod.setText(getString(R.string._3_month));
                        break;
                    case 6:
                        textFiscalPeriod.setText(getString(R.string._6_month));
                        break;
                    case 12:
                        textFiscalPeriod.setText(getString(R.string._12_month));
                        break;
                }
                // The audit suffix is appended to whatever text the switch left, so an audited
                // period other than 3, 6 or 12 shows only the suffix.
                if (entry.getValue().get(0).is_audited())
                    textFiscalPeriod.setText(String.format("%s/ حسابرسی شده", textFiscalPeriod.getText()));
                textViewLayout.addView(textFiscalPeriod);
            }
            listTexts.addView(textViewLayout);
        });

        // The header row is added before the item rows below, so it sits on top.
        llFiscalRatios.addView(row);

        // One id per column, in header column order, taken from each column's first ratio.
        List<String> ids = Stream.of(financialRatios)
                .map(x -> x.getValue().get(0).getId())
                .toList();
        for (Map.Entry<String, List<FinancialRatioItem>> entry : financialRatioItems) {
            // Each item entry gets the container and the column ids; the adapter object is not
            // kept after adapter() returns.
            new FiscalRatiosAdapter(
                    activity,
                    llFiscalRatios,
                    entry,
                    ids).adapter();
        }

        // Both overlays are hidden only after the full rebuild has run.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Stops reloading while paused; onResume restarts it if the fragment is still
        // user-visible.
        if (myTimer != null) myTimer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint again now that isResumed is true, which starts the timer that
        // onPause cancelled.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Cached for generateListData, which reads layout sizes, colours and fonts from it.
        this.resources = getResources();
    }
}
