/*
 * Shows the items of one watch list chosen from a spinner, reloads them on a repeating timer while
 * the page is visible, and lets the user add or delete items when the list allows writing. receive
 * starts a WatchListFragmentBackgroundThread for the selected index, and its callbacks fill
 * adapterBundleList, the spinner titles and the visibility of the loading, error and help views.
 * selectedListIndex is the shared state: a spinner selection changes it, and a result whose
 * captured index no longer matches is thrown away and fetched again. The timer is started when the
 * page becomes visible while resumed and is cancelled on pause or hide; each tick hands receive to
 * the UI thread.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.WatchListFragmentBackgroundThread;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.rahavard365.screens.adapters.FavoritesListAdapter;
import com.solnetix.rahavard365.screens.adapters.WatchListAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.lists.Lists;
import com.solnetix.sdk.rahavard365_sdk.service.ListsService;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WatchListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Created anew each time the page becomes visible, because a cancelled Timer cannot be
     * scheduled again.
     */
    private Timer myTimer;
    /**
     * Rows of the shown list; the same instance backs FavoritesListAdapter, so results clear and
     * refill it in place rather than replacing it.
     */
    private List<Bundle> adapterBundleList = new ArrayList<>();
    private FavoritesListAdapter adapter;
    private Activity activity;
    private WatchListFragmentBackgroundThread backgroundThread;
    /**
     * All watch lists, filled from the first successful result and not rebuilt after; it stays
     * null until then, which onItemSelected checks before indexing.
     */
    private List<Lists> list;
    /**
     * Id of the displayed list, used for deletions and passed to the add-companies screen.
     */
    private String favListID;
    private WatchListAdapter watchListAdapter;
    private boolean forFirstTime = true;
    /**
     * Indexes both list and watchListStrings, which are built from the same result in the same
     * order.
     */
    private Integer selectedListIndex = 0;
    private List<CharSequence> watchListStrings = new ArrayList<>();

    @BindView(R.id.btn_add_companies)
    FloatingActionButton btnAddCompanies;
    @BindView(R.id.lv_favs)
    ListView lvFavs;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    @BindView(R.id.spn_watch_list)
    Spinner spnWatchlist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed is required because getView and the UI-thread ticks need a live view; onResume
        // calls back in here, so a page made visible before resuming still gets its timer.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            myTimer = new Timer();
            // The first tick comes after 500 ms, then one every interval taken from the
            // application's settings.
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so the activity is read again on each tick
                    // and a detached fragment skips the tick instead of touching views.
                    activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            receive();
                        }
                    });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        } else if (!isVisibleToUser) {
            // Hiding the page stops polling; showing it again builds a fresh Timer above.
            if (myTimer != null)
                myTimer.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        ButterKnife.bind(this, rootView);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                receive();
            }
        });

        btnAddCompanies.setOnClickListener(this);
        registerForContextMenu(lvFavs);
        lvFavs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long press offers deletion only on lists whose access type is "write"; returning
                // false leaves the press unconsumed.
                if (!list.get(selectedListIndex).getItems_access_type().equals("write")) {
                    return false;
                }
                // position indexes adapterBundleList directly, since that list is the data behind
                // the ListView's adapter.
                final String listItemId = adapterBundleList.get(position).getString("listItemId");
                CharSequence[] items = {getString(R.string.delete)};
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // There is one dialog item, so which is not checked; a successful delete
                        // calls receive again so the rows match the server.
                        Rahavard365.getInstance().rahavardSDK.listsService.deleteListItem(favListID, listItemId,
                                new ListsService.EditAccountListResponseHandler() {
                                    @Override
                                    public void onComplete(String lastUpdate) {
                                        receive();
                                    }

                                    @Override
                                    public void onFail(String code, String message) {
                                        ErrHandler.showMessage(activity.getApplicationContext(), code);
                                    }
                                });
                    }
                });
                AlertDialog dialog = b.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                return true;
            }
        });

        spnWatchlist.setOnItemSelectedListener(this);
        // watchListStrings and selectedListIndex are fields, so a recreated view keeps the loaded
        // titles and the selected index.
        if (spnWatchlist.getAdapter() == null) {
            watchListAdapter = new WatchListAdapter(activity, watchListStrings, selectedListIndex);
            spnWatchlist.setAdapter(watchListAdapter);
            spnWatchlist.setSelection(selectedListIndex);
        } else {
            watchListAdapter.notifyDataSetChanged();
        }

        return rootView;
    }

    private void receive() {
        // selectedListIndex is passed by value, so this fetch targets the list selected at call
        // time.
        final Integer requestedItem = selectedListIndex;
        // Each call builds a new task for the current index, and both callbacks compare
        // requestedItem with selectedListIndex before touching any view.
        backgroundThread = new WatchListFragmentBackgroundThread(activity, selectedListIndex) {
            @Override
            public void resultFail(String message, String code) {
                // Example: a fetch starts for index 0 and the user then picks index 2; this result
                // sees 0 not equal to 2, shows nothing, and staleResult asks for index 2.
                if (!requestedItem.equals(selectedListIndex)) {
                    staleResult();
                    return;
                }
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), code));
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void resultOk(List<Bundle> adapterBundleList, List<Lists> list, String listId) {
                if (!requestedItem.equals(selectedListIndex)) {
                    staleResult();
                    return;
                }
                favListID = listId;
                WatchListFragment.this.adapterBundleList.clear();
                WatchListFragment.this.adapterBundleList.addAll(adapterBundleList);

                // The lists and spinner titles are built only on the first success; later results
                // update only the items and favListID.
                if (WatchListFragment.this.list == null) {
                    WatchListFragment.this.list = new ArrayList<>();
                    WatchListFragment.this.list.addAll(list);
                    for (Lists l : list) {
                        watchListStrings.add(l.getTitle());
                    }
                }

                // The add button follows the write rule used for long-press deletion.
                if (!WatchListFragment.this.list.get(selectedListIndex).getItems_access_type().equals("write")) {
                    btnAddCompanies.setVisibility(View.GONE);
                } else {
                    btnAddCompanies.setVisibility(View.VISIBLE);
                }

                watchListAdapter.notifyDataSetChanged();

                // The adapter is created on the first non-empty result and reused after that;
                // notifyDataSetChanged is enough because it wraps the same adapterBundleList.
                if (lvFavs.getAdapter() == null) {
                    adapter = new FavoritesListAdapter(activity,
                            WatchListFragment.this.adapterBundleList);
                    lvFavs.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // An empty result detaches the adapter and shows lblHelp; the next non-empty
                // result then takes the creation branch above again.
                if (WatchListFragment.this.adapterBundleList.size() == 0) {
                    adapter = null;
                    lvFavs.setAdapter(adapter);
                    lblHelp.setVisibility(View.VISIBLE);
                } else {
                    lblHelp.setVisibility(View.GONE);
                }
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        };
        backgroundThread.startReceive();
    }

    /**
     * A fetch for a list that is no longer selected is dropped. The fetch started on selection was
     * refused while it ran, so the selected list is fetched once this one has finished.
     */
    private void staleResult() {
        // Posted to the view's message queue, so the new fetch starts after the current callback
        // returns rather than inside it.
        lvFavs.post(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_companies:
                Intent intent = new Intent(activity, EntitiesListActivity.class);
                // The new screen gets the id of the list shown at the moment of the click.
                intent.putExtra("listId", favListID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint again now that isResumed is true, which restarts the timer
        // cancelled in onPause.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner fires once on setup; ignore that initial selection
        if (forFirstTime) {
            forFirstTime = false;
            return;
        }
        // Positions beyond the loaded lists are ignored, as is any selection made before the first
        // result sets list.
        if (list != null && list.size() > i) {
            selectedListIndex = i;
            watchListAdapter.setSelectedItem(selectedListIndex);
            watchListAdapter.notifyDataSetChanged();
            // The id is set at once, so the add button targets the new list before its items
            // arrive.
            favListID = list.get(selectedListIndex).getId();
            loadingLayout.setVisibility(View.VISIBLE);
            // This only hides the button; resultOk shows it again once the new list proves
            // writable.
            if (!list.get(selectedListIndex).getItems_access_type().equals("write")) {
                btnAddCompanies.setVisibility(View.GONE);
            }
            receive();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
