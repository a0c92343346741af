/*
 * Shows a list of orders with pull-to-refresh, loading newer pages on refresh and on a repeating
 * timer, and older pages when the list is scrolled to its end. getOrders asks an
 * OrdersBackgroundThread for a page bounded by the version cursors after and before. Its callback
 * merges the page into inactiveOrderList, moves the cursors and calls setAdapter, which turns the
 * orders into row Bundles off the main thread before handing them to the adapter. threadIsRunning
 * lets only one load run at a time, and each success or failure path clears it. Polling starts and
 * stops through a ChildState stored in the host activity's intent, and each result is reported to
 * the ParentState stored there.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BackgroundThread;
import com.solnetix.rahavard365.background.OrdersBackgroundThread;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.OrderAdapter;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.rahavard365_sdk.models.trading.State;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CloseOrdersFragment extends Fragment {


    /**
     * Set by ButterKnife.bind in onCreateView and reset to null by the matching unbinder.
     */
    @BindView(R.id.lv_orders)
    OnlineTradingListView lvOrders;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;


    /**
     * Captured on visibility changes; the timer callbacks, the adapter setup and the result
     * handlers use this reference instead of calling getActivity.
     */
    Activity activity;
    /**
     * Passed to OrderAdapter; the callback appends the collected summaries to it on each non-empty
     * page.
     */
    List<SummaryList.Summary> summaryList = new ArrayList<>();
    Set<SummaryList.Summary> inactiveSummarySet = new HashSet<>();
    OrderAdapter adapter;
    /**
     * Stays null until the first non-empty page arrives; getOrders uses null to keep the larger
     * first page size, and the callback uses it to tell the first page from later ones.
     */
    List<Order> inactiveOrderList;
    private Timer myTimer;

    /**
     * Page size: 50 while nothing is loaded, and 25 once inactiveOrderList exists.
     */
    private int count = 50;
    private OrdersBackgroundThread ordersBackgroundThread;
    /**
     * Row data shared with OrderAdapter by reference; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing it.
     */
    List<Bundle> bundleList = new ArrayList<>();
    /**
     * Last visible position that already triggered an older-page load, so stopping again at the
     * same bottom row sends no new request; -1 means none.
     */
    long lastVisiblePosition = -1;

    /**
     * Versions of the head and tail orders of inactiveOrderList; both stay null until the first
     * non-empty page, and a null cursor sends no version bound.
     */
    Long before, after;
    /**
     * Snapshots read by setAdapter's background loop, filled on the main thread just before it
     * starts.
     */
    private List<Order> orderListCopy=new ArrayList<>();
    private List<SummaryList.Summary> summaryListCopy=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_close_order_list, container, false);
        ButterKnife.bind(this, view);

        // Set a listener to be invoked when the list should be refreshed.
        lvOrders.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down asks for orders newer than the after cursor.
                getOrders("after");
            }
        });
        registerForContextMenu(lvOrders);

        lvOrders.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads older orders once scrolling has stopped with the last row in view.
                // Example: with getCount 20, an idle stop showing position 19 calls
                // getOrders("before") and stores 19; stopping there again does nothing until more
                // rows raise the count or a failure resets the stored position.
                int lastSeenItem = lvOrders.getCount() - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvOrders.getLastVisiblePosition() >= lastSeenItem
                        && lvOrders.getLastVisiblePosition() != lastVisiblePosition) {
                    lastVisiblePosition = lvOrders.getLastVisiblePosition();
                    getOrders("before");
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }



    /**
     * When the page becomes visible while resumed, this hides the keyboard, stops whatever
     * ChildState the activity intent holds, stores a new one tied to this fragment's timer and
     * starts it; when hidden, it stops the stored one. The intent extra thus acts as one slot, so
     * only the latest fragment to take it keeps polling.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            // Cancels any timer left from an earlier visibility; start below cancels this fresh
            // Timer and makes another before scheduling.
            if (myTimer != null)
                myTimer.cancel();
            myTimer = new Timer();

            if (getActivity() != null)
                activity = getActivity();

            if (activity != null) {


                // Stops the previous holder's polling before this fragment takes the slot.
                if (activity.getIntent().getSerializableExtra("childState") != null) {
                    OnlineTradingFragment.ChildState trComChildState = ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState"));
                    trComChildState.stop();
                }
                activity.getIntent().putExtra("childState", new OnlineTradingFragment.ChildState() {

                    @Override
                    public void stop() {
                        if (myTimer != null)
                            myTimer.cancel();
                    }

                    @Override
                    public void start() {
                        if (myTimer != null)
                            myTimer.cancel();

                        myTimer = new Timer();
                        // The first poll runs 500 ms after start and then every getTimerInterval
                        // milliseconds; the TimerTask runs on the Timer's own thread, so the load
                        // is posted to the UI thread because getOrders touches views.
                        myTimer.scheduleAtFixedRate(new TimerTask() {

                            @Override
                            public void run() {

                                if (activity != null)
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {



                                            getOrders("after");

                                        }
                                    });
                            }
                        }, 500, Rahavard365.getInstance().getTimerInterval());

                    }
                });

                // Read back from the intent and started, so polling begins right away.
                OnlineTradingFragment.ChildState trComChildState = ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState"));
                trComChildState.start();

            }
        } else if (!isVisibleToUser && activity != null && activity.getIntent().getSerializableExtra("childState") != null) {
            // Leaving the page stops the stored ChildState's timer, which may be this fragment's
            // own.
            OnlineTradingFragment.ChildState trComChildState = ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState"));
            trComChildState.stop();
        }
    }

    /**
     * Guards getOrders; it is set when a load begins and cleared by resultFail, by the
     * empty-result branches and at the end of setAdapter.
     */
    boolean threadIsRunning = false;

    /**
     * offset is "after" for newer orders or "before" for older ones; calls that arrive while a
     * load runs are dropped, not queued.
     */
    private void getOrders(final String offset) {

        if (!threadIsRunning) {
            threadIsRunning = true;
            // The header and adapter are created on the first load, so the empty-result branch
            // below can call notifyDataSetChanged on the adapter.
            if(lvOrders.getAdapter()==null) {
                lvOrders.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_order_list_view, null));
                adapter = new OrderAdapter(activity, summaryList, null, bundleList, true, lvOrders);
                lvOrders.setAdapter(adapter);
            }

            if (inactiveOrderList != null)
                count = 25;


            Long versionValue = null;
            String operator = null;

            // Picks the cursor for the direction: "after" with a cursor gives gt, "before" with
            // one gives lt, and a null cursor leaves operator null so no version bound is sent.
            // Example: before any data, a scroll load sends versionValue null and operator null
            // and gets the newest page.
            if(offset.equals("after"))
                versionValue=after;
            else
                versionValue=before;

            if (offset.equals("after") && versionValue != null) {
                operator = "gt";
            }
            if (offset.equals("before") && versionValue != null) {
                operator = "lt";
            }

            // Created once; its callbacks work on this fragment's fields, and the offset they
            // receive is the one passed to receiveData.
            if (ordersBackgroundThread == null)
                ordersBackgroundThread = new OrdersBackgroundThread(activity) {
                    @Override
                    public void resultOk(Set<SummaryList.Summary> summaryList, List<Order> orderList, String offset) {

                        if (orderList.size() > 0) {
                            if (inactiveOrderList == null) {

                                // The first non-empty page is copied into a new list.
                                inactiveOrderList = new ArrayList<>();
                                for (Order order : orderList)
                                    inactiveOrderList.add(order);
                            } else {
                                if(offset.equals("after")) {
                                    // A list is held, so after was set and this page came oldest
                                    // first ("meta.version"). Each is inserted at the head in turn.
                                    // Example: list [10,9] and new [11,12] gives 11 at 0, then 12
                                    // at 0, so [12,11,10,9].
                                    for (int i = 0; i < orderList.size(); i++)
                                        inactiveOrderList.add(0, orderList.get(i));
                                }else{
                                    // Older pages arrive newest first and are appended at the
                                    // tail, keeping the list in descending version order.
                                    for (int i=0;i<orderList.size();i++)
                                        inactiveOrderList.add(orderList.get(i));
                                }
                            }
                            if (inactiveSummarySet == null)
                                inactiveSummarySet = new HashSet<>();
                            inactiveSummarySet.addAll(summaryList);
                            if (CloseOrdersFragment.this.summaryList == null)
                                CloseOrdersFragment.this.summaryList = new ArrayList<SummaryList.Summary>();
                            CloseOrdersFragment.this.summaryList.addAll(inactiveSummarySet); //from back ground thread add summaryList to Fragment
                            lvOrders.setItemsCanFocus(true);

                            // The cursors are read before the filter below, so orders the filter
                            // drops still move paging past them.
                            after = inactiveOrderList.get(0).getMeta().getVersion();
                            before = inactiveOrderList.get(inactiveOrderList.size() - 1).getMeta().getVersion();

                            // Drops an order only when its type id is 1 and its state id lies from
                            // 0 to 30. Example: type 1 with state 10 is dropped, type 1 with state
                            // 31 or -1 is kept, and type 2 is kept whatever its state; a
                            // non-numeric id makes parseInt throw.
                            inactiveOrderList = Stream.of(inactiveOrderList).filter(p ->
                                    (Integer.parseInt(p.getType().getId()) != 1 || Integer.parseInt(p.getState().getId()) >= 31 || Integer.parseInt(p.getState().getId()) <= -1)
                            )
                                    .toList();
                            setAdapter();


                        }
                        else {
                            // With no orders at all, the rows are cleared and the help text is
                            // shown.
                            if(inactiveOrderList==null || inactiveOrderList.size()==0)   {
                                bundleList.clear();
                                adapter.notifyDataSetChanged();
                                lblHelp.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                lvOrders.setRefreshing(false);
                                threadIsRunning=false;
                            }
                            else{

                                // When data is already shown, the list is left as it is and only
                                // the loading state ends.
                                if(orderList.size()==0) {
                                    loadingLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.GONE);
                                    lvOrders.setRefreshing(false);
                                    threadIsRunning=false;
                                }
                            }
                        }


                        // Each successful response, empty or not, is reported to the ParentState
                        // in the intent.
                        OnlineTradingFragment.ParentState trFaComParentState = ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState"));
                        trFaComParentState.ok();

                    }

                    @Override
                    public void resultFail(String code, String message) {
                        // Resets the scroll trigger so reaching the bottom again retries the
                        // older-page load.
                        lastVisiblePosition = -1;
                        errorLayout.setVisibility(View.VISIBLE);
                        // The message is mapped through ErrHandler for display; code is not used
                        // here.
                        lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), message));
                        loadingLayout.setVisibility(View.GONE);
                        lvOrders.setRefreshing(false);

                        OnlineTradingFragment.ParentState trFaComParentState = ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState"));
                        trFaComParentState.error(message);

                        threadIsRunning = false;
                    }
                };

            // Sorted by "-meta.version", descending, which the head/tail cursor logic above
            // depends on; pages newer than after come oldest first, so a later poll continues
            // where this one stopped.
            ordersBackgroundThread.receiveData("40,45,46", "gt".equals(operator) ? "meta.version" : "-meta.version", versionValue, operator, "nin", count, offset);


        }
    }

    /**
     * Turns the current orders into row Bundles off the main thread and swaps them into bundleList
     * back on it. The copies are taken on the main thread first so the loop works on fixed lists.
     */
    final void setAdapter(){

        orderListCopy.clear();
        orderListCopy.addAll(inactiveOrderList);
        summaryListCopy.clear();
        summaryListCopy.addAll(summaryList);

        new BackgroundThread<Void, Void, Void>() {
            List<Bundle> tempBundleList = new ArrayList<>();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Builds one Bundle per order in list order, so row i matches orderListCopy index
                // i.
                for (int i = 0; i < orderListCopy.size(); i++) {
                    Order closedOrder = orderListCopy.get(i);
                    SummaryList.Summary summary = getSummaryById(closedOrder.getAsset().getId(), summaryListCopy);

                    Bundle bundle = new Bundle();
                    // longValue drops any fraction before the value is formatted.
                    if (closedOrder.getPrice() != null)
                        bundle.putString("price", CurrencyUtils.format(new BigDecimal(closedOrder.getPrice().longValue())));

                    if (closedOrder.getQuantity() != null)
                        bundle.putString("quantity", CurrencyUtils.format(new BigDecimal(closedOrder.getQuantity().longValue())));

                    // Side id "2" is shown as a sell; every other id is shown as a buy.
                    if (closedOrder.getSide().getId().equals("2")) {
                        bundle.putString("side", "S");
                        bundle.putInt("sideBackground", R.drawable.sell_shape);
                    } else {
                        bundle.putInt("sideBackground", R.drawable.buy_shape);
                        bundle.putString("side", "B");
                    }

                    if (closedOrder.getStatus_text() != null)
                        bundle.putString("status", closedOrder.getStatus_text());

                    State state = closedOrder.getState();
                    if (state != null)
                        bundle.putString("stateId", state.getId());

                    // Executed volume is shown only for positive amounts.
                    if (closedOrder.getExecutedQuantity() != null && closedOrder.getExecutedQuantity() > 0)
                        bundle.putString("executedVolume", CurrencyUtils.format(new BigDecimal(closedOrder.getExecutedQuantity().longValue())));

                    // Converts the order's timestamp to Persian year, month and day, back to a
                    // Gregorian LocalDate, and compares it with today; the same day shows the time
                    // with seconds, and other days show the date.
                    LocalDate today = new DateTime().toLocalDate();
                    String dateTime=closedOrder.getDateTime();
                    LocalDate orderDate=new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Year)),Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Month)),
                            Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Day))).toGregorianDate().toLocalDate();

                    if (today.compareTo((orderDate)) == 0) {
                        bundle.putString("time", DateFormat.toPersainDate(dateTime).get(DateType.TimeWithSecond));
                    } else {
                        bundle.putString("time", DateFormat.toPersainDate(dateTime).get(DateType.DateWithout13));
                    }

                    // The symbol falls back to the short title; with no matching summary the row
                    // has no tradeSymbol key.
                    if (summary != null){
                        bundle.putString("tradeSymbol", summary.getInfo().getTrade_symbol() != null ? summary.getInfo().getTrade_symbol() : summary.getInfo().getShort_title());
                    }
                    tempBundleList.add(bundle);
                }

                return null;
            }

            @Override
            protected void onPostExecute(final Void s) {
                super.onPostExecute(s);

                // bundleList is refilled in place on the main thread, since OrderAdapter holds
                // this same list.
                bundleList.clear();
                bundleList.addAll(tempBundleList);

                // Same setup as in getOrders, in case no adapter exists yet.
                if (lvOrders.getAdapter() == null) {
                    lvOrders.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_order_list_view, null));
                    adapter = new OrderAdapter(activity, summaryList, null, bundleList, true, lvOrders);
                    lvOrders.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();

                lblHelp.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                lvOrders.setRefreshing(false);
                // Last step of a non-empty load, which lets the next getOrders call run.
                threadIsRunning = false;
            }
        }.execute();
    }

    /**
     * Searches linearly for the first summary whose entity id equals assetId; a null list falls
     * back to the summaryList field, and no match returns null.
     */
    private SummaryList.Summary getSummaryById(String assetId, List<SummaryList.Summary> summaryList) {
        List<SummaryList.Summary> candidates = new ArrayList<>();

        if (summaryList == null) {
            candidates.addAll(this.summaryList);
        } else
            candidates.addAll(summaryList);

        for (SummaryList.Summary summary : candidates) {
            if (summary.getEntity().getId().equals(assetId))
                return summary;
        }
        return null;
    }
}
