/*
 * Shows a company's profit-and-loss announcements for a chosen announcement type and refreshes
 * them on a timer while the page is visible. onAttach stores the activity and resources.
 * onCreateView binds the views, reads the companyId argument and fills the type spinner. A spinner
 * selection or a timer tick calls receive, which runs ProfitLossesFragmentBackgroundThread with
 * the company id and type. On success the loss groups are sorted and generateListData rebuilds the
 * header of period columns, reorders the item groups into parent/child order and hands everything
 * to ProfitLossesAdapter; on failure the error layout shows the message for the error code.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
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
import com.solnetix.rahavard365.background.ProfitLossesFragmentBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.AssetSpinnerAdapter;
import com.solnetix.rahavard365.screens.adapters.ProfitLossesAdapter;
import com.solnetix.rahavard365.utils.Compare;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLoss;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A Fragment that shows ProfitLosses list
 */
public class ProfitLossesFragment extends Fragment {

    /**
     * Set in onAttach and reassigned on each timer tick. initSpinner and generateListData use it
     * as their context, so onAttach must run before either of them.
     */
    Activity activity;
    private ProfitLossesFragmentBackgroundThread profitLossesFragmentBackgroundThread;
    @BindView(R.id.spn_profitlosses_announcement_type)
    Spinner spnProfitLossesAnnouncementType;
    /**
     * Item groups as delivered by the background task. resultOk replaces the contents, and
     * sortProfitLossItems then reorders them in place.
     */
    List<Map.Entry<String, List<ProfitLossItem>>> profitLossItems = new ArrayList<>();
    /**
     * Loss groups in sorted order. Each group is read only through its first element, so every
     * group needs at least one entry.
     */
    List<Map.Entry<String, List<ProfitLoss>>> profitLosses = new ArrayList<>();

    @BindView(R.id.lv_profitlosses)
    LinearLayout llProfitLosses;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * Null until the spinner reports a selection, and passed as-is to each new background task.
     */
    private AnnouncementType.AnnouncementTypeId announcementTypeId;
    private AssetSpinnerAdapter assetSpinnerAdapter;
    private String companyId;
    /**
     * row, listTexts and chartView hold the header row built by the latest generateListData call.
     */
    private View row;
    private LinearLayout listTexts;
    private View chartView;
    private Resources resources;
    /**
     * Repeating timer that triggers receive. It is replaced each time the page becomes visible
     * while resumed.
     */
    private Timer myTimer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Cancels any previous timer first, so repeated calls never leave two polling timers
        // running.
        if (myTimer != null) {
            myTimer.cancel();
        }
        // Polling needs both the visible hint and the resumed state. onResume calls back into this
        // method so that a visible page starts polling again.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard from this page's window whenever the page is shown.
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            myTimer = new Timer();
            // The first tick comes after 500 ms, and later ticks come at the application's timer
            // interval.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so receive is posted to the UI
                    // thread. When the fragment is detached, getActivity returns null and the tick
                    // does nothing.
                    activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(ProfitLossesFragment.this::receive);
                    }
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser && myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profit_losses, container, false);
        ButterKnife.bind(this, rootView);
        // The fragment expects a "companyId" string in its arguments.
        companyId = getArguments().getString("companyId");
        initSpinner();
        return rootView;
    }

    /**
     * Init spinner
     */
    private void initSpinner() {
        // Labels and values are kept in two parallel lists, so the label at position n maps to the
        // value at position n.
        List<CharSequence> spnOptions = new ArrayList<>();
        List<AnnouncementType.AnnouncementTypeId> spnOptionsValue = new ArrayList<>();
        spnOptions.add(activity.getResources().getString(R.string.meeting));
        spnOptionsValue.add(AnnouncementType.AnnouncementTypeId.MEETING);
        spnOptions.add(activity.getResources().getString(R.string.midterm));
        spnOptionsValue.add(AnnouncementType.AnnouncementTypeId.MIDTERM);
        spnOptions.add(activity.getResources().getString(R.string.forecast));
        spnOptionsValue.add(AnnouncementType.AnnouncementTypeId.FORECAST);

        assetSpinnerAdapter = new AssetSpinnerAdapter(activity, spnOptions, spnOptionsValue, null, 0);
        spnProfitLossesAnnouncementType.setAdapter(assetSpinnerAdapter);
        spnProfitLossesAnnouncementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast relies on the adapter's items being the AnnouncementTypeId values
                // rather than the label strings.
                announcementTypeId = (AnnouncementType.AnnouncementTypeId) adapterView.getSelectedItem();
                // Marks the chosen position in the adapter and redraws it, so the dropdown shows
                // the current choice.
                assetSpinnerAdapter.setSelectedItem(position);
                assetSpinnerAdapter.notifyDataSetChanged();
                // When the page is hidden or not resumed, only the type is stored, and the next
                // timer tick loads it.
                if (getUserVisibleHint() && isResumed()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    receive();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Start background task to receive ProfitLoss. Execute resultOk and ResultFail
     * after returning the result
     */
    final void receive() {
        // Each call creates a new background task that captures the current companyId and
        // announcementTypeId. The task reports back through resultOk or resultFail.
        profitLossesFragmentBackgroundThread = new ProfitLossesFragmentBackgroundThread(companyId, announcementTypeId) {
            @Override
            public void resultOk(List<Map.Entry<String, List<ProfitLossItem>>> profitLossItemGroups, List<Map.Entry<String, List<ProfitLoss>>> profitLossGroups) {
                // Uses clear and addAll so the same list object is kept and later passed to the
                // adapter.
                ProfitLossesFragment.this.profitLossItems.clear();
                ProfitLossesFragment.this.profitLossItems.addAll(profitLossItemGroups);

                // Sorts by fiscal year descending (compareNullable is called with the operands
                // swapped), then by date descending, then by numeric id ascending. For example,
                // with equal year and date, ids "7" and "12" put 7 first, because the ids are
                // parsed as longs rather than compared as strings.
                List<Map.Entry<String, List<ProfitLoss>>> sortedProfitLosses = Stream.of(profitLossGroups)
                        .sorted((o1, o2) -> {
                            if (Compare.compareNullable(o2.getValue().get(0).getFiscalYear(), o1.getValue().get(0).getFiscalYear()) != 0)
                                return Compare.compareNullable(o2.getValue().get(0).getFiscalYear(), o1.getValue().get(0).getFiscalYear());
                            if (o2.getValue().get(0).getDate().compareTo(o1.getValue().get(0).getDate()) != 0)
                                return o2.getValue().get(0).getDate().compareTo(o1.getValue().get(0).getDate());
                            return Compare.compare(Long.valueOf(Long.parseLong(o1.getValue().get(0).getId())), Long.valueOf(Long.parseLong(o2.getValue().get(0).getId())));
                        }).toList();
                ProfitLossesFragment.this.profitLosses.clear();
                ProfitLossesFragment.this.profitLosses.addAll(sortedProfitLosses);
                generateListData();
            }

            @Override
            public void resultFail(String errorMessage, String errorCode) {
                // Shows the error layout with the message for the error code and hides the loading
                // layout; the list keeps its previous content.
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
                loadingLayout.setVisibility(View.GONE);
            }
        };
        profitLossesFragmentBackgroundThread.startReceive(this);
    }

    /**
     * Generate and fill list data
     */
    final void generateListData() {
        // Clears the previous content so each refresh rebuilds the whole list from scratch.
        llProfitLosses.removeAllViews();
        row = LayoutInflater.from(activity).inflate(R.layout.row_financial_ratios_item, null);
        listTexts = (LinearLayout) row.findViewById(R.id.listview_for_text);
        chartView = row.findViewById(R.id.linechart);
        // The chart view stays invisible, still holding its space, when the resource flag is set;
        // otherwise it is removed from the layout.
        chartView.setVisibility(resources.getBoolean(R.bool.asset_have_chart) ? View.INVISIBLE : View.GONE);
        // The loop runs from the end of the sorted list, so columns are added in reverse sort
        // order. Because years sort descending, the earliest fiscal year is added first.
        for (int i = profitLosses.size() - 1; i >= 0; i--) {
            Map.Entry<String, List<ProfitLoss>> profitLoss = profitLosses.get(i);

            LinearLayout linear = new LinearLayout(activity);
            // Each column gets zero width and weight text_view_weight / financial_ratios_count.
            // For example, values 2 and 8 give a weight of 0.25.
            linear.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) (resources.getInteger(R.integer.financial_ratios_text_view_weight) * 1.0 / (double) resources.getInteger(R.integer.financial_ratios_count))));
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setGravity(Gravity.TOP | Gravity.RIGHT);
            linear.setPadding(0, resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing), resources.getDimensionPixelOffset(R.dimen.axis_border_spacing));

            TextView text = new TextView(activity);
            text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The font asset is chosen by API level: one font above KITKAT_WATCH, the other below
            // it. The same rule repeats for every text in the column.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
            else
                text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
            text.setTextColor(resources.getColor(R.color.black));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
            // The first line of the column is the group's date, converted to a Persian date.
            text.setText(DateFormat.toPersainDate(profitLoss.getValue().get(0).getDate()).get(DateType.DateWithout13));
            linear.addView(text);

            // The second line appears only when a fiscal year is present, and shows a fixed prefix
            // followed by that year as a Persian date.
            if (profitLoss.getValue().get(0).getFiscalYear() != null) {
                text = new TextView(activity);
                text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
                else
                    text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
                text.setTextColor(resources.getColor(R.color.gray));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                text.setText(String.format("\u0633\u0627\u0644 \u0645\u0627\u0644\u06cc%s", DateFormat.toPersainDate(profitLoss.getValue().get(0).getFiscalYear()).get(DateType.DateWithout13)));
                linear.addView(text);
            }

            // The third line appears only when a fiscal period is present.
            if (profitLoss.getValue().get(0).getFiscalPeriod() != null) {
                text = new TextView(activity);
                text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                    text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/web_Yekan.otf"));
                else
                    text.setTypeface(Typeface.createFromAsset(resources.getAssets(), "fonts/iran_sans.ttf"));
                text.setTextColor(resources.getColor(R.color.gray));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                // Only periods 3, 6 and 12 set a label. Any other value leaves the text empty
                // before the audited suffix is checked.
                switch (profitLoss.getValue().get(0).getFiscalPeriod()) {
                    case 3:
                        text.setText(getString(R.string._3_month));
                        break;
                    case 6:
                        text.setText(getString(R.string._6_month));
                        break;
                    case 12:
                        text.setText(getString(R.string._12_month));
                        break;
                }
                // For audited groups, a fixed suffix is appended to the period text.
                if (profitLoss.getValue().get(0).isAudited())
                    text.setText(String.format("%s/ \u062d\u0633\u0627\u0628\u0631\u0633\u06cc \u0634\u062f\u0647", text.getText()));
                linear.addView(text);
            }

            listTexts.addView(linear);
        }
        // The header row is added before the adapter appends the item rows below it.
        llProfitLosses.addView(row);

        // The ids follow the sorted order of profitLosses, not the reversed column order.
        List<String> profitLossIds = Stream.of(profitLosses)
                .map(item -> item.getValue().get(0).getId())
                .toList();
        sortProfitLossItems();
        new ProfitLossesAdapter(activity, llProfitLosses, profitLossItems, profitLosses, profitLossIds).adapter();
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Sort profitLossItems
     */
    private void sortProfitLossItems() {
        // Parents are groups whose first item's account contains no ':', ordered by field index.
        List<Map.Entry<String, List<ProfitLossItem>>> temp = Stream.of(profitLossItems)
                .filter(item -> !item.getValue().get(0).getField().getAccount().contains(":"))
                .sortBy(item -> item.getValue().get(0).getField().getIndex())
                .toList();
        List<Map.Entry<String, List<ProfitLossItem>>> sorted = new ArrayList<>();
        for (Map.Entry<String, List<ProfitLossItem>> profitLossItem : temp) {
            // A parent's children are the accounts containing ':' whose part before the first ':'
            // equals the parent's account, ordered by numeric field id. Each parent is placed
            // after its children. For example, parent "A" with "A:x" (id 5) and "A:y" (id 3) gives
            // A:y, A:x, A. Children whose prefix matches no parent are dropped.
            List<Map.Entry<String, List<ProfitLossItem>>> tmp = Stream.of(profitLossItems)
                    .filter(item -> item.getValue().get(0).getField().getAccount().contains(":")
                            && item.getValue().get(0).getField().getAccount().split(":")[0].equals(profitLossItem.getValue().get(0).getField().getAccount()))
                    .sortBy(item -> Long.parseLong(item.getValue().get(0).getField().getId()))
                    .toList();
            tmp.add(profitLossItem);
            sorted.addAll(tmp);
        }
        // Replaces the contents in place, so the field keeps the same list object.
        profitLossItems.clear();
        profitLossItems.addAll(sorted);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Stores resources here for generateListData, which reads dimensions, colors and fonts
        // from them.
        resources = getResources();
    }

    @Override
    public void onPause() {
        // Stops polling while paused; onResume restarts it.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the visible path again to start a new timer. It works here because isResumed is now
        // true.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
