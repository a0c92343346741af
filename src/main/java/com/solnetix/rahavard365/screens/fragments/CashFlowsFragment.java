/*
 * Shows a company's midterm cash flow figures as a table of period columns and account rows,
 * refreshed on a timer while the page is visible. When the page becomes visible and is resumed,
 * setUserVisibleHint starts a Timer whose ticks post receive() to the UI thread. receive() reuses
 * one background loader whose success callback refills and sorts the shared cashFlow and
 * cashFlowItems lists, then calls generateListData to rebuild the header row and hand the data to
 * CashFlowsAdapter. onAttach must run first because it sets resources and activity, which the view
 * building uses, and onCreateView reads the companyId that the loader needs. onPause stops the
 * timer and onResume starts it again when the page is still visible.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.CashFlowsFragmentBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.CashFlowsAdapter;
import com.solnetix.rahavard365.utils.Compare;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.CashFlow;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CashFlowsFragment extends Fragment {
    @BindView(R.id.lv_fiscalratios)
    LinearLayout lv;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Replaced with a new Timer each time the page is shown; a cancelled Timer cannot be
     * rescheduled, so it is never reused.
     */
    private Timer myTimer;
    private String companyId;
    private View chartView,row;
    private LinearLayout listTexts;
    Activity activity;
    private Resources resources;

    /**
     * In both lists each entry's value list is treated as one group, and only its first element is
     * read for sorting and labels, so an empty group would throw.
     */
    List<Map.Entry<String, List<CashFlowItem>>> cashFlowItems = new ArrayList<>();
    List<Map.Entry<String, List<CashFlow>>> cashFlow = new ArrayList<>();
    private CashFlowsFragmentBackgroundThread cashFlowsFragmentBackgroundThread;



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any running timer is stopped first, so repeated visibility changes never leave two
        // timers posting receive() at once.
        if (myTimer != null) {
            myTimer.cancel();
        }
        // When the page is shown before it is resumed, nothing starts here; onResume calls this
        // method again once isResumed() is true.
        if (isVisibleToUser && isResumed()) { // only at fragment screen is resumed

            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            // getView() is not null at this point because the fragment is resumed, so its view has
            // been created.
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            myTimer = new Timer(); // Create Timer Object

            // The first tick comes after 500 ms and later ticks follow at the app-wide interval;
            // the ticks run on the Timer's own thread, so the work is posted to the UI thread.
            myTimer.scheduleAtFixedRate(new TimerTask() // run after period of time
            {
                public void run() {
                    // getActivity() returns null after the fragment is detached, and in that case
                    // the tick does nothing.
                    activity = getActivity();

                    if (activity != null) // activity is connected to fragment
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                receive();
                            }
                        });
                }

            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser) { // if fragment is not visible and timer already created, cancel timer
            if (myTimer != null) {
                myTimer.cancel();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_cash_flow, container, false);
        ButterKnife.bind(this, inflate);
        // Arguments must contain companyId; if there are no arguments, getArguments() is null and
        // this line throws.
        companyId = getArguments().getString("companyId");
        return inflate;
    }

    private void receive() {

        // The loader is built once with companyId and the midterm type, and startReceive is called
        // again on every tick.
        if (cashFlowsFragmentBackgroundThread == null) {
            cashFlowsFragmentBackgroundThread = new CashFlowsFragmentBackgroundThread(companyId, AnnouncementType.AnnouncementTypeId.MIDTERM) {
                @Override
                public void resultOk(List<Map.Entry<String, List<CashFlowItem>>> items, List<Map.Entry<String, List<CashFlow>>> cashFlowGroups) {
                    // The field lists are cleared and refilled in place rather than replaced, so
                    // the same list objects are handed on to the adapter.
                    cashFlowItems.clear();
                    cashFlowItems.addAll(items);

                    cashFlow.clear();
                     // Groups are ordered by the first element's fiscal year, newest first, with
                     // nulls handled by compareNullable; then by date, newest first; then by id,
                     // ascending. For example, two groups with equal fiscal year and date come out
                     // in id order.
                     List<Map.Entry<String, List<CashFlow>>> sortedCashFlows = Stream.of(cashFlowGroups)
                            .sorted((o1, o2) -> {
                                if (Compare.compareNullable(o2.getValue().get(0).getFiscalYear(), o1.getValue().get(0).getFiscalYear()) != 0)
                                    return Compare.compareNullable(o2.getValue().get(0).getFiscalYear(), o1.getValue().get(0).getFiscalYear());
                                if (o2.getValue().get(0).getDate().compareTo(o1.getValue().get(0).getDate()) != 0)
                                    return o2.getValue().get(0).getDate().compareTo(o1.getValue().get(0).getDate());
                                return o1.getValue().get(0).getId().compareTo(o2.getValue().get(0).getId());
                            })
                            .toList();

                    cashFlow.addAll(sortedCashFlows);
                    // Only the error view is hidden here; the loading view is hidden at the end of
                    // generateListData.
                    errorLayout.setVisibility(View.GONE);
                    generateListData();
                }

                @Override
                public void resultFail(String errorMessage, String errorCode) {
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    // Uses the activity field, which onAttach and each timer tick set.
                    lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                }

            };

        }

        cashFlowsFragmentBackgroundThread.startReceive(this);

    }
    final void generateListData() {
        // Removes the header and rows from the previous tick, so every refresh rebuilds the table
        // from scratch.
        lv.removeAllViews();
        row = LayoutInflater.from(activity).inflate(R.layout.row_financial_ratios_item, null);
        listTexts = (LinearLayout) row.findViewById(R.id.listview_for_text);
        chartView = row.findViewById(R.id.linechart);
        // When the resource flag is false the chart takes no space (GONE); otherwise it is
        // INVISIBLE and still takes its space in the row.
        chartView.setVisibility(!resources.getBoolean(R.bool.asset_have_chart) ? View.GONE : View.INVISIBLE);
        //حلقه ایجاد ستون های عناوین
        for (int i = cashFlow.size() - 1; i >= 0; i--) {
            Map.Entry<String, List<CashFlow>> column = cashFlow.get(i);
            LinearLayout columnLayout = new LinearLayout(activity);
            // Width 0 lets the weight decide the size; multiplying by 1.0 forces floating-point
            // division, so a weight of 1 over a count of 4 gives 0.25 instead of integer 0.
            columnLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) ((resources.getInteger(R.integer.financial_ratios_text_view_weight) * 1.0) / resources.getInteger(R.integer.financial_ratios_count))));
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            columnLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
            int axis_border_spacing = resources.getDimensionPixelOffset(R.dimen.axis_border_spacing);
            columnLayout.setPadding(0, axis_border_spacing, axis_border_spacing, axis_border_spacing);
            final TextView dateText = new TextView(activity);
            dateText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dateText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            AssetManager assetManager = resources.getAssets();
            // API levels above KITKAT_WATCH (20) load the first font asset; older levels load the
            // second.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                dateText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf"));
            } else
                dateText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf"));
            dateText.setTextColor(resources.getColor(R.color.black));
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            dateText.setText(DateFormat.toPersainDate(column.getValue().get(0).getDate()).get(DateType.DateWithout13));
            columnLayout.addView(dateText);
            // The fiscal year line is added only when the group has one.
            if (column.getValue().get(0).getFiscalYear() != null) {
                final TextView fiscalYearText = new TextView(activity);
                fiscalYearText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                fiscalYearText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    fiscalYearText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf"));
                else
                    fiscalYearText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf"));
                fiscalYearText.setTextColor(resources.getColor(R.color.gray));
                fiscalYearText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                String y = DateFormat.toPersainDate(column.getValue().get(0).getFiscalYear()).get(DateType.DateWithout13);
                fiscalYearText.setText(String.format("سال مالی%s", y));
                columnLayout.addView(fiscalYearText);
            }
            if (column.getValue().get(0).getFiscalPeriod()!= null) {
                final TextView fiscalPeriodText = new TextView(activity);
                fiscalPeriodText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                fiscalPeriodText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    fiscalPeriodText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/web_Yekan.otf"));
                else
                    fiscalPeriodText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/iran_sans.ttf"));
                fiscalPeriodText.setTextColor(resources.getColor(R.color.gray));
                fiscalPeriodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

                // Periods other than 3, 6 or 12 leave the text empty, but the view is still added
                // and may still get the audited suffix.
                switch (column.getValue().get(0).getFiscalPeriod()) {
                    case 3:
                        fiscalPeriodText.setText(getString(R.string._3_month));
                        break;
                    case 6:
                        fiscalPeriodText.setText(getString(R.string._6_month));
                        break;
                    case 12:
                        fiscalPeriodText.setText(getString(R.string._12_month));
                        break;
                }
                // The audited marker is appended to whatever period label was set above.
                if (column.getValue().get(0).isAudited())
                    fiscalPeriodText.setText(String.format("%s/ حسابرسی شده", fiscalPeriodText.getText()));
                columnLayout.addView(fiscalPeriodText);
            }

            listTexts.addView(columnLayout);

        }
        // The header row is added to lv before the adapter, which also receives lv, is built.
        lv.addView(row);

        // The ids follow cashFlow's order, newest first, taking each group's first element.
        List<String> cashFlowIds = Stream.of(cashFlow).map(entry -> entry.getValue().get(0).getId()).toList();
        // Must run before the adapter is built so that it receives the items in parent and child
        // order.
        sortCashFlowItems();

        CashFlowsAdapter cashFlowsAdapter=new CashFlowsAdapter(activity,lv,cashFlowItems,cashFlow,cashFlowIds);
        cashFlowsAdapter.adapter();

        loadingLayout.setVisibility(View.GONE);
    }



    /**
     * Reorders the items so that every parent account comes right after its children. Parents are
     * accounts with no colon, sorted by field index. Children are accounts whose text before the
     * first colon equals the parent's account, sorted by numeric field id. For example, a parent A
     * with children A:x (id 12) and A:y (id 5) becomes A:y, A:x, A. Children that match no parent
     * are dropped.
     */
    private void sortCashFlowItems() {
        List<Map.Entry<String, List<CashFlowItem>>> parentItems = Stream.of(cashFlowItems)
                .filter(entry -> !entry.getValue().get(0).getField().getAccount().contains(":"))
                .toList();
        List<Map.Entry<String, List<CashFlowItem>>> sortedNew = Stream.of(parentItems).sortBy(entry -> entry.getValue().get(0).getField().getIndex()).toList();
        List<Map.Entry<String, List<CashFlowItem>>> sortedFinal = new ArrayList<>();

        for (Map.Entry<String, List<CashFlowItem>> e : sortedNew) {
            List<Map.Entry<String, List<CashFlowItem>>> filteredItems = new ArrayList<>();
            filteredItems.addAll(Stream.of(cashFlowItems)
                    .filter(entry -> entry.getValue().get(0).getField().getAccount().contains(":")
                            && entry.getValue().get(0).getField().getAccount().split(":")[0].equals(e.getValue().get(0).getField().getAccount()))
                    .toList()
            );
            // Long.parseLong throws NumberFormatException if a child field id is not numeric.
            List<Map.Entry<String, List<CashFlowItem>>> sortedChildren = Stream.of(filteredItems).sortBy(entry -> Long.parseLong(entry.getValue().get(0).getField().getId())).toList();
            sortedChildren.add(e);
            sortedFinal.addAll(sortedChildren);
        }
        cashFlowItems.clear();
        cashFlowItems.addAll(sortedFinal);
    }

    @Override
    public void onPause() {
        // Stops ticks while paused so that no refresh touches the views in the background.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer on return only if the page was visible, because isResumed() is now
        // true.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // resources is read in generateListData, so it must be set before the first tick.
        resources = getResources();
    }
}
