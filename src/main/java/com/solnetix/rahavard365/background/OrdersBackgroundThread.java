/*
 * Fetches the trading orders of the stored account and a market summary for each distinct asset in
 * them, then reports both to a subclass. The constructor reads the account id from preferences and
 * builds one OrdersHandler that every receiveData call reuses. Its onComplete stores the orders,
 * joins the distinct asset ids with semicolons and requests their summaries. receiveData runs
 * getOrders on a BackgroundThread while holding this object's lock, copies the shared result and
 * error fields into the task, and onPostExecute reports from those copies.
 */
package com.solnetix.rahavard365.background;

import android.app.Activity;

import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Orders;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class OrdersBackgroundThread {

    /**
     * Starts empty and is replaced, not cleared, by each summary response. A call that fetches no
     * summaries therefore reports the set left by an earlier call.
     */
    private Set<SummaryList.Summary> summarySet = new HashSet<>();
    private List<Order> orderList = new ArrayList<>();
    private String accountId;
    private TradingService.OrdersHandler ordersHandler;
    private boolean haveError = false;
    private String errorCode, errorMessage;
    private Activity activity;

    public OrdersBackgroundThread(Activity activity) {
        this.activity = activity;
        // When no account id is saved, the literal string "null" is used as the id.
        accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "null");
        // One handler, built once, serves every receiveData call and writes its results into this
        // object's fields.
        ordersHandler = new TradingService.OrdersHandler(activity) {

            @Override
            public void onComplete(Orders response) {

                // The set removes repeated assets, and each id carries a trailing ";". For
                // example, orders on assets 5, 5 and 8 give {"5;", "8;"}, which joins to "5;8;" or
                // "8;5;" because HashSet order is unspecified, and is then trimmed to "5;8".
                Set<String> assetIds = new HashSet<>();
                orderList = response.getData();
                for (Order order : orderList) {
                    assetIds.add(order.getAsset().getId() + ";");
                }
                String ids = "";
                for (String assetId : assetIds) {
                    ids = ids.concat(assetId);
                }
                // drop the trailing separator
                if (ids.length() > 0)
                    ids = ids.substring(0, ids.length() - 1);
                // With no orders there are no ids, so no summary request is sent.
                if (ids.length() > 0) {
                    // Requests summaries filtered to the asset ids collected above.
                    Rahavard365.getInstance().dataSDK.exchangeService.getSummary("exchange.asset:" + ids, null, "info", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                        @Override
                        public void onComplete(SummaryList response) {
                            summarySet = new HashSet<>(response.getResult());
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            // A summary failure marks the whole call as failed, even though
                            // orderList already holds the new orders.
                            haveError = true;
                            OrdersBackgroundThread.this.errorCode = errorCode;
                            OrdersBackgroundThread.this.errorMessage = errorMessage;
                        }
                    });
                }
            }

            @Override
            public boolean onFail(String errorCode, String errorMessage) {
                haveError = true;
                OrdersBackgroundThread.this.errorCode = errorCode;
                OrdersBackgroundThread.this.errorMessage = errorMessage;
                return false;
            }
        };
    }

    public void receiveData(final String orderState, final String sort, final Long offset, final String offsetOp, final String limitOp, final int limit, final String ordersType) {

        new BackgroundThread<Void, Void, Void>() {
            private boolean failed;
            private String code, message;
            private Set<SummaryList.Summary> summaries;
            private List<Order> orders;

            @Override
            protected Void doInBackground(Void... params) {
                // The lock keeps two receiveData tasks from interleaving the error reset, the
                // request and the copy of the shared fields. Clearing haveError first stops an
                // earlier failure from being reported again.
                synchronized (OrdersBackgroundThread.this) {
                    haveError = false;
                    Rahavard365.getInstance().rahavardSDK.tradingService.getOrders(accountId, orderState, sort, offset, offsetOp, limitOp, limit, true, ordersHandler);
                    // The snapshot lets onPostExecute run without the lock and without reading
                    // fields another task may change. It holds this call's results only if the
                    // handler callbacks have run before getOrders returns.
                    failed = haveError;
                    code = errorCode;
                    message = errorMessage;
                    summaries = summarySet;
                    orders = orderList;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Appending "" turns a null code or message into the string "null".
                if (failed)
                    resultFail(code + "", message + "");
                else
                    resultOk(summaries, orders, ordersType);
            }
        }.execute();
    }

    /**
     * order_type is the ordersType given to receiveData, passed through unchanged.
     */
    public abstract void resultOk(Set<SummaryList.Summary> summarySet, List<Order> orderList, String order_type);

    public abstract void resultFail(String errorCode, String errorMessage);
}
