/*
 * Shows per-company report data from EpsFragmentBackgroundThread in a list whose header is a
 * spinner choosing between two types. The company id comes from the fragment arguments. Whenever
 * the fragment is resumed and visible, or the spinner picks a new type, receive starts a request
 * for companyId and epsType. Its callbacks drop any answer whose requested type no longer matches
 * epsType. Otherwise they either install a new adapter and an optional footer leading to
 * WatchListLimitDialog, or show the error layout. onAttach must run before onCreateView, because
 * initSpinner inflates with the stored activity.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.background.EpsFragmentBackgroundThread;
import com.solnetix.rahavard365.screens.adapters.AssetSpinnerAdapter;
import com.solnetix.rahavard365.screens.adapters.EpsFragmentAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ErrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpsFragment extends Fragment {

    @BindView(R.id.lv_eps)
    ListView lvEps;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    private EpsFragmentBackgroundThread epsFragmentBackgroundThread;

    private EpsFragmentAdapter adapter;
    /**
     * Set in onAttach and refreshed in onResume; used as the context for inflating views, building
     * adapters, starting intents and looking up error messages.
     */
    private Activity activity;

    private String companyId;

    /**
     * Holds a copy of the most recently accepted result list; the adapter is built from the result
     * list itself, not from this field.
     */
    private List<Map.Entry<String, List<Bundle>>> entryList = new ArrayList<>();
    private AssetSpinnerAdapter assetSpinnerAdapter;
    View spinnerView;
    Spinner spnEpsAnnouncementType;
    /**
     * Type of the current request; defaults to ESTIMATE_CAPITAL, which is the type at spinner
     * position 0.
     */
    private EpsFragmentBackgroundThread.EpsType epsType = EpsFragmentBackgroundThread.EpsType.ESTIMATE_CAPITAL;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible after it is already resumed, onResume is called by
        // hand so that data loads on each switch into view, not only on the first resume.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed but hidden fragment skips loading; setUserVisibleHint triggers the load later,
        // once the fragment becomes visible.
        if (!this.getUserVisibleHint()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receive();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epses, container, false);
        ButterKnife.bind(this, view);
        // Requires arguments holding a "companyId" string; without arguments getArguments returns
        // null and this line throws.
        companyId = getArguments().getString("companyId");
        // initSpinner runs after ButterKnife.bind because it adds its header row to lvEps.
        initSpinner();
        return view;
    }

    private void initSpinner() {
        spinnerView = LayoutInflater.from(activity).inflate(R.layout.view_spinner, null);
        spnEpsAnnouncementType = (Spinner) spinnerView.findViewById(R.id.spn_epses_announcement_type);
        // spinnerItems and epsTypes are parallel: the label at index i stands for the type at
        // index i, so both lists must be extended together.
        List<CharSequence> spinnerItems = new ArrayList<>();
        List<EpsFragmentBackgroundThread.EpsType> epsTypes = new ArrayList<>();
        spinnerItems.add("سرمایه برآورد");
        epsTypes.add(EpsFragmentBackgroundThread.EpsType.ESTIMATE_CAPITAL);
        spinnerItems.add("آخرین سرمایه");
        epsTypes.add(EpsFragmentBackgroundThread.EpsType.LAST_CAPITAL);
        assetSpinnerAdapter = new AssetSpinnerAdapter(activity, spinnerItems, null, epsTypes, 0);
        spnEpsAnnouncementType.setAdapter(assetSpinnerAdapter);
        spnEpsAnnouncementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reselecting the current type does nothing. This also swallows the spinner's
                // first selection callback for position 0, whose type equals the default epsType,
                // so no duplicate load starts.
                if (epsType == adapterView.getSelectedItem()) {
                    return;
                }
                epsType = (EpsFragmentBackgroundThread.EpsType) adapterView.getSelectedItem();
                assetSpinnerAdapter.setSelectedItem(i);
                assetSpinnerAdapter.notifyDataSetChanged();
                // If the fragment is hidden or paused, only epsType changes here, and the next
                // onResume loads the new type.
                if (getUserVisibleHint() && isResumed()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    receive();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Adds the spinner row as the list header only when the list has none yet.
        if (lvEps.getHeaderViewsCount() == 0) {
            lvEps.addHeaderView(spinnerView);
        }
    }

    /**
     * Starts a new request for companyId and the current epsType. Each result replaces entryList
     * and installs a new adapter, unless epsType has changed since the call.
     */
    private void receive() {

        // requestedType pins the type this request was made for. Example: the user switches from
        // ESTIMATE_CAPITAL to LAST_CAPITAL while the first request runs. When that result arrives,
        // requestedType is ESTIMATE_CAPITAL and epsType is LAST_CAPITAL, so both callbacks return
        // without touching the views.
        final EpsFragmentBackgroundThread.EpsType requestedType = epsType;
        epsFragmentBackgroundThread = new EpsFragmentBackgroundThread(companyId, epsType) {
            @Override
            public void resultOk(List<Map.Entry<String, List<Bundle>>> results, boolean isJustLastReport, String date) {
                if (requestedType != EpsFragment.this.epsType) return;

                entryList.clear();
                entryList.addAll(results);

                adapter = new EpsFragmentAdapter(activity, results);
                lvEps.setAdapter(adapter);

                // The footer appears only when the result is not limited to the last report and no
                // footer exists yet. Once added, it stays for later loads whatever their
                // isJustLastReport.
                if (!isJustLastReport && lvEps.getFooterViewsCount() == 0) {
                    View viewMore = LayoutInflater.from(activity).inflate(R.layout.row_continue, null);

                    TextView tvContinue = (TextView) viewMore.findViewById(R.id.tv_continue);
                    // The label is the show_all_info_from string followed directly by date, with
                    // no separator.
                    tvContinue.setText(String.format("%s%s", getString(R.string.show_all_info_from), date));

                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the footer opens WatchListLimitDialog with fromEps set to
                            // true.
                            Intent watchListLimitsIntent = new Intent(activity, WatchListLimitDialog.class);
                            watchListLimitsIntent.putExtra("fromEps", true);
                            startActivity(watchListLimitsIntent);
                        }
                    });
                    lvEps.addFooterView(viewMore);
                }

                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void resultFail(String errorDescription, String errorCode) {
                if (requestedType != EpsFragment.this.epsType) return;

                // Shows errorLayout with its label and hides loadingLayout.
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
            }
        };

        // Each receive creates a fresh thread object and overwrites the field, so the field refers
        // only to the latest request.
        epsFragmentBackgroundThread.startReceive(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Storing the activity here gives initSpinner a context, since onAttach precedes
        // onCreateView.
        this.activity = activity;
    }
}
