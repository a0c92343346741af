/*
 * Shows the user's trading orders in a pull-to-refresh list and keeps the list updated while the
 * page is visible. When the page becomes visible, a timer posts getOrders to the UI thread; hiding
 * the page or stopping the fragment cancels the timer. getOrders asks a background fetcher for
 * orders. On success the results are filtered into orderList and summaryList, and setAdapter turns
 * them, off the UI thread, into one Bundle per row in bundleList for the adapter to draw. The
 * adapter holds these three lists by reference, so they are refilled in place, and threadIsRunning
 * makes ticks that arrive during a fetch do nothing.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.view.OnlineTradingListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class OrdersFragment extends Fragment {
    /**
     * Set from getActivity when the page is shown; getOrders, the fetcher, the dialogs and the
     * timer all read it from here.
     */
    Activity activity;
    private OrderAdapter adapter;
    private OrdersBackgroundThread ordersBackgroundThread;
    /**
     * Shared with OrderAdapter by reference, together with summaryList and bundleList; assigning a
     * new list object instead of clearing and refilling this one would leave the adapter showing
     * the old one.
     */
    List<Order> orderList = new ArrayList<>();

    /**
     * A new Timer is created by each ChildState.start. It is cancelled by stop, by hiding the page
     * and by onStop.
     */
    private Timer myTimer;
    /**
     * Snapshots handed to the row builder, so the background loop reads lists that the fetch
     * callbacks do not change while it runs.
     */
    private List<Order> orderListCopy = new ArrayList<>();
    private List<SummaryList.Summary> summaryListCopy = new ArrayList<>();

    List<SummaryList.Summary> summaryList = new ArrayList<>();
    List<Bundle> bundleList = new ArrayList<>();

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
     * Set when a fetch starts and cleared only by resultFail or once setAdapter's rows are on
     * screen. While it is true, getOrders returns at once, so a timer tick during a slow fetch is
     * dropped rather than queued.
     */
    boolean threadIsRunning = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The keyboard is hidden and the timer replaced only after the view exists, because
            // getView supplies the window token.
            if (isResumed()) { // fragment has been created at this point
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                if (getActivity() != null)
                    activity = getActivity();
                if (activity != null) {
                    // Any ChildState already stored in the activity's intent is stopped first, so
                    // its timer is cancelled before a new ChildState is stored under the same key
                    // and started.
                    if (((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")) != null)
                        ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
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
                            myTimer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getOrders(); // refreshes every second after a 500ms delay
                                            }
                                        });
                                    }
                                }
                            }, 500, 1000L);
                        }
                    });
                    ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).start();
                }
            }
        } else {
            // Leaving the page stops the stored ChildState, which cancels the timer so no fetch
            // runs while the page is hidden.
            if (activity != null && ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")) != null)
                ((OnlineTradingFragment.ChildState) activity.getIntent().getSerializableExtra("childState")).stop();


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Binding must happen before lvOrders is used below; it fills the five @BindView fields
        // from the inflated layout.
        ButterKnife.bind(OrdersFragment.this, view);

        // A pull on the list runs the same fetch as a timer tick and is ignored in the same way
        // while a fetch is running.
        lvOrders.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
            }
        });
        registerForContextMenu(lvOrders);
        return view;
    }

    /**
     * Starts one fetch unless one is already running. On the first call it builds the header and
     * the adapter over the shared lists, and it creates one fetcher that every later call reuses.
     * The fetcher's callbacks either pass the results to setAdapter or show the error view.
     */
    final void getOrders() {
        if (!threadIsRunning) {
            threadIsRunning = true;
            if (adapter == null) {
                lvOrders.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_order_list_view, null));
                adapter = new OrderAdapter(activity, summaryList, orderList, bundleList, false, lvOrders);
                lvOrders.setAdapter(adapter);
            }
            if (ordersBackgroundThread == null) {
                ordersBackgroundThread = new OrdersBackgroundThread(activity) {

                    @Override
                    public void resultOk(Set<SummaryList.Summary> summaries, List<Order> orders, String orderType) {

                        if (orderList == null) {
                            orderList = new ArrayList<>();
                        }
                        orderList.clear();
                        orderList.addAll(orders);
                        summaryList.clear();
                        summaryList.addAll(summaries);
                        // Keeps an order if its type id is not 2, or its state id is 31 or more,
                        // or -1 or less. For example, type 2 with state 10 is dropped, type 2 with
                        // state 40 or -1 stays, and any other type stays whatever its state. Both
                        // ids go through Integer.parseInt, so a non-numeric id throws here.
                        List<Order> kept = Stream.of(orderList).filter(order -> (Integer.parseInt(order.getType().getId()) != 2 || Integer.parseInt(order.getState().getId()) >= 31)
                                || Integer.parseInt(order.getState().getId()) <= -1).toList();
                        // refilled in place: the adapter opens orders from this same list
                        orderList.clear();
                        orderList.addAll(kept);
                        // The long-click listener is set again on every successful result, and
                        // each new listener replaces the one before.
                        lvOrders.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Deleting is offered only for state "40". The state and the order
                                // id are both read from the row's bundle, so they always match the
                                // row that is shown.
                                if (position < bundleList.size() && ("40".equals(bundleList.get(position).getString("stateId")))) {

                                    final String orderId = bundleList.get(position).getString("orderId");
                                    AlertDialog.Builder builder =
                                            new AlertDialog.Builder(getActivity());
                                    builder.setItems(new CharSequence[]
                                                    {getString(R.string.disable_trade)},
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // When the delete succeeds, the list is fetched
                                                    // again so it reflects the deletion. This call does
                                                    // nothing if a fetch is already running.
                                                    Rahavard365.getInstance().rahavardSDK.tradingService.deleteOrders(orderId, new TradingService.DeleteOrderHandler(activity) {
                                                        @Override
                                                        public void onComplete() {
                                                            getOrders();

                                                        }

                                                        @Override
                                                        public boolean onFail(String code, String message) {
                                                            super.onFail(code, message);
                                                            return false;
                                                        }
                                                    });

                                                }
                                            });
                                    AlertDialog deleteDialog = builder.create();
                                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    deleteDialog.show();
                                } else
                                    Toast.makeText(activity, "در این وضعیت امکان حذف سفارش وجود ندارد.", Toast.LENGTH_LONG).show();
                                return true;

                            }
                        });

                        lvOrders.setItemsCanFocus(true);
                        // Rows are built asynchronously, so threadIsRunning stays set here;
                        // setAdapter's onPostExecute clears it, and the parent is told ok right
                        // after the build is launched.
                        setAdapter();
                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).ok();

                    }

                    @Override
                    public void resultFail(String code, String message) {

                        ((OnlineTradingFragment.ParentState) activity.getIntent().getSerializableExtra("parentState")).error(code);
                        // The parent is told the error code, and then the error view replaces the
                        // loading view. Clearing threadIsRunning lets the next tick or pull try
                        // again.
                        errorLayout.setVisibility(View.VISIBLE);
                        lblError.setText(ErrHandler.getMessage(activity.getApplicationContext(), code));
                        loadingLayout.setVisibility(View.GONE);
                        lvOrders.setRefreshing(false);
                        threadIsRunning = false;

                    }
                };
            }

            // Every call passes the same fixed arguments; the results arrive in resultOk or
            // resultFail above.
            ordersBackgroundThread.receiveData("-1,50,60,70", "-date_time", null, null, "nin", 0, null);
        }

    }

    /**
     * Copies the current lists into the snapshot fields and builds one Bundle per order on a
     * background thread, then moves the bundles into bundleList on the UI thread. A second call
     * cannot clear the snapshots while this runs: it is reached only through resultOk, and
     * threadIsRunning stays set until onPostExecute, so getOrders does nothing in the meantime.
     */
    final void setAdapter() {
        orderListCopy.clear();
        orderListCopy.addAll(orderList);
        summaryListCopy.clear();
        summaryListCopy.addAll(summaryList);
        new BackgroundThread<List, Void, Void>() {
            List<Bundle> tempBundleList = new ArrayList<>();

            @SuppressWarnings("unchecked")
            @Override
            protected Void doInBackground(List... params) {

                // The arguments arrive in the order given to execute: orders first, summaries
                // second.
                List<Order> orders = (List<Order>) params[0];
                List<SummaryList.Summary> summaries = (List<SummaryList.Summary>) params[1];

                Order order;
                for (int i = 0; i < orders.size(); i++) {

                    order = orders.get(i);
                    // The loop ends at the first null order, so no bundle is built for that order
                    // or any order after it.
                    if (order == null) {
                        break;
                    }
                    SummaryList.Summary summary = getSummaryById(order.getAsset().getId(), summaries);

                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", order.getId());
                    // Price and quantity are stored only when present, so a missing value leaves
                    // no key in the bundle.
                    if (order.getPrice() != null) {
                        bundle.putString("price", CurrencyUtils.format(new BigDecimal(order.getPrice())));
                    }


                    if (order.getQuantity() != null) {

                        bundle.putString("quantity", CurrencyUtils.format(new BigDecimal(order.getQuantity())));
                    }
                    // Side id "2" gives "S" with the sell shape; any other id gives "B" with the
                    // buy shape.
                    if (order.getSide().getId().equals("2")) {
                        bundle.putString("side", "S");
                        bundle.putInt("sideBackground", R.drawable.sell_shape);
                    } else {
                        bundle.putInt("sideBackground", R.drawable.buy_shape);
                        bundle.putString("side", "B");
                    }
                    com.solnetix.sdk.rahavard365_sdk.models.trading.State state = order.getState();
                    if (state != null) {
                        bundle.putString("stateId", state.getId());
                    }
                    // Executed volume is stored only when it is positive, so an order with nothing
                    // filled has no executedVolume key.
                    if (order.getExecutedQuantity() != null && order.getExecutedQuantity() > 0) {
                        bundle.putString("executedVolume", CurrencyUtils.format(new BigDecimal(order.getExecutedQuantity())));

                    }
                    LocalDate localDate = new DateTime().toLocalDate();
                    String dateTime = order.getDateTime();
                    // The order's date string is split into Persian year, month and day, which
                    // ConvertDate maps back to a Gregorian date to compare with today's local
                    // date. An order from today shows its time with seconds; an order from any
                    // other day shows its date.
                    LocalDate orderDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Day))).toGregorianDate().toLocalDate();
                    if (localDate.compareTo(orderDate) == 0)
                        bundle.putString("time", DateFormat.toPersainDate(dateTime).get(DateType.TimeWithSecond));
                    else
                        bundle.putString("time", DateFormat.toPersainDate(dateTime).get(DateType.DateWithout13));
                    if (summary != null) {
                        // The short title is used when the trade symbol is null; if no summary
                        // matches the order's asset, the key is left out.
                        bundle.putString("tradeSymbol", summary.getInfo().getTrade_symbol() != null ? summary.getInfo().getTrade_symbol() : summary.getInfo().getShort_title());
                    }
                    tempBundleList.add(bundle);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread, so bundleList, which the adapter reads, changes only here
                // and never inside the background loop.
                if (bundleList == null) {
                    bundleList = new ArrayList<>();

                }
                bundleList.clear();
                bundleList.addAll(tempBundleList);
                // If no adapter is attached yet, one is built here over the same shared lists;
                // otherwise the refilled lists are just redrawn.
                if (lvOrders.getAdapter() == null) {
                    lvOrders.setHeader(LayoutInflater.from(activity).inflate(R.layout.header_order_list_view, null));

                    adapter = new OrderAdapter(activity, summaryList, orderList, bundleList, false, lvOrders);
                    lvOrders.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();

                errorLayout.setVisibility(View.GONE);
                lblHelp.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                lvOrders.setRefreshing(false);


                // When no orders remain after filtering, bundleList is emptied and the help text
                // is shown in place of rows.
                if (orderList.size() < 1) {
                    bundleList.clear();
                    lblHelp.setVisibility(View.VISIBLE);
                }

                // The flag is cleared last, so the next tick starts a fetch only after these rows
                // are on screen.
                threadIsRunning = false;
            }
        }.execute(orderListCopy, summaryListCopy);

    }

    /**
     * Searches a copy of the given list in order for the summary whose entity id equals the
     * order's asset id. The scan stops at the first null entry and returns null if nothing matched
     * before it; if ids repeat, the first match wins.
     */
    private SummaryList.Summary getSummaryById(String id, List<SummaryList.Summary> summaries) {
        List<SummaryList.Summary> summaryList = new ArrayList<>();
        summaryList.addAll(summaries);
        SummaryList.Summary summary;
        for (int i = 0; i < summaryList.size(); i++) {

            summary = summaryList.get(i);
            if (summary == null) {
                break;
            }
            if (summary.getEntity().getId().equals(id)) {
                return summary;
            }
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the ticks when the fragment stops, even if no hide event arrives;
        // calling cancel on an already cancelled Timer has no further effect.
        if (myTimer != null) myTimer.cancel();
    }


}
