/*
 * Shows a company's capital-change entries in a list that is loaded only once the fragment is both
 * visible to the user and resumed. If visibility arrives first, setUserVisibleHint starts the load
 * itself. If it arrives before resume, it sets loadPending and onResume starts the load. receive
 * builds a background thread whose callbacks fill the list, attach a single footer when no more
 * data exists, and switch the loading and error overlays. The activity field is shared by those
 * callbacks for inflating, building the adapter and starting intents.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.background.CapitalChangeFragmentBackgroundThread;
import com.solnetix.rahavard365.screens.adapters.CapitalChangeFragmentAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ErrHandler;

import java.util.ArrayList;
import java.util.List;

public class CapitalChangeFragment extends Fragment {

    /**
     * Set in onAttach and refreshed when the fragment becomes visible. The receive callbacks read
     * it rather than calling getActivity.
     */
    private Activity activity;
    @BindView(R.id.lv_capital_change)
    ListView lvCapitalChange;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    /**
     * Cleared and refilled on every successful load. Note the adapter is built from the callback's
     * own list parameter, which shadows this field inside resultOk.
     */
    private List<Bundle> entryList = new ArrayList<>();
    private CapitalChangeFragmentAdapter adapter;

    private CapitalChangeFragmentBackgroundThread capitalChangeFragmentBackgroundThread;

    private String companyId;

    /**
     * Records that visibility arrived before the fragment was resumed, so that onResume can start
     * the load instead.
     */
    private boolean loadPending;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible and resumed loads right away. Visible but not yet resumed only defers the load.
        // Becoming hidden does nothing.
        if (isVisibleToUser && isResumed()) {

            // Hide soft keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            activity = getActivity();
            if (activity != null) {
                // runOnUiThread runs receive immediately when already on the UI thread, and
                // otherwise posts it there.
                activity.runOnUiThread(this::receive);
            }
        } else if (isVisibleToUser) {
            loadPending = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capital_changes, container, false);
        ButterKnife.bind(this, view);
        // Requires an arguments bundle. The id read here is handed to every background thread that
        // receive creates.
        companyId = getArguments().getString("companyId");
        return view;
    }

    final void receive() {
        // Each call replaces the previous thread reference with a new one. Its callbacks update
        // this fragment's views directly.
        capitalChangeFragmentBackgroundThread = new CapitalChangeFragmentBackgroundThread(companyId) {

            @Override
            public void resultOk(List<Bundle> entryList, boolean hasMoreData, String fromDate) {

                CapitalChangeFragment.this.entryList.clear();
                CapitalChangeFragment.this.entryList.addAll(entryList);
                adapter = new CapitalChangeFragmentAdapter(activity, entryList);
                lvCapitalChange.setAdapter(adapter);
                // The footer count check stops repeated loads from stacking footers. For example,
                // a second success with hasMoreData false finds one footer already there and skips
                // this block.
                if (!hasMoreData && lvCapitalChange.getFooterViewsCount() == 0) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.row_continue, null);
                    TextView txtContinue = (TextView) view.findViewById(R.id.tv_continue);
                    // The label is the string resource followed directly by fromDate, with no
                    // separator.
                    txtContinue.setText(String.format("%s%s", getString(R.string.show_all_info_from), fromDate));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the footer opens WatchListLimitDialog with the
                            // fromCapitalChange flag set to true.
                            Intent intent = new Intent(activity, WatchListLimitDialog.class);
                            intent.putExtra("fromCapitalChange", true);
                            startActivity(intent);
                        }
                    });
                    lvCapitalChange.addFooterView(view);
                }
                // Success hides both overlays. Failure shows the error layout and hides the loading
                // layout.
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void resultFail(String errorMessage, String errorCode) {
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // The message shown is looked up from errorCode through ErrHandler, using the
                // application context.
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), errorCode));
            }
        };
        // The fragment itself is passed to startReceive.
        capitalChangeFragmentBackgroundThread.startReceive(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadPending && getUserVisibleHint()) {
            // The flag is cleared before loading, so a later resume does not reload unless
            // visibility is set again first.
            loadPending = false;
            receive();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Storing the activity here makes it available to receive even before the visibility
        // callback refreshes it.
        this.activity = activity;
    }
}
