/*
 * Turns each trading operation into a single Rahavard365SDK.execute call made of an HTTP verb, a
 * path under trading/, an AsyncHttpResponseHandler, and trailing alternating name/value arguments.
 * On success, most handlers give the decoded body, the model class and the caller's
 * onComplete/onFail to ApiHelper.complete. The order-delete and broker-account write calls ignore
 * the body and call a no-argument onComplete instead. Failures go to ApiHelper.reportFailure,
 * except in userLogin, which reads its own error body. Callbacks are nested abstract classes, one
 * per result shape, and patchBrokerAccounts reuses PostBrokerAccounts.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Session;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.SessionResult;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Balances;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BankAccounts;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Brokers;
import com.solnetix.sdk.rahavard365_sdk.models.trading.PercentageValues;
import com.solnetix.sdk.rahavard365_sdk.models.trading.logs.Logs;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Orders;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.SingleOrder;
import com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios.Portfolios;
import com.solnetix.sdk.rahavard365_sdk.models.trading.trades.Trades;
import com.solnetix.sdk.rahavard365_sdk.models.trading.transactions.Transactions;
import com.solnetix.sdk.rahavard365_sdk.service.trading_base_callback.TradingBaseCallback;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Wraps the trading endpoints behind Rahavard365SDK.execute. Every call does the same three
 * things. It decodes the body as UTF-8, parses it with Gson into the endpoint's model, and reports
 * to the given callback through onComplete or onFail. Overloads that take no sync argument
 * always pass false.
 */
public class TradingService {

    /**
     * Callback for getOrders. Its onComplete receives the Orders model built from the success
     * body, and the inherited onFail receives a code string and a message string, as the onFail
     * calls in userLogin show.
     */
    public abstract static class OrdersHandler extends TradingBaseCallback{
        public OrdersHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Orders orders);
    }

    /**
     * Callback for deleteOrders. onComplete takes no argument because deleteOrders never parses
     * the success body, so any success reply counts as done whatever it contains.
     */
    public abstract static class DeleteOrderHandler extends TradingBaseCallback{
        public DeleteOrderHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete();
    }

    /**
     * Callback for getBalances, whose onComplete receives the parsed Balances model for the broker
     * account that was queried.
     */
    public abstract static class BalancesHandler extends TradingBaseCallback{
        public BalancesHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Balances balances);
    }

    /**
     * Callback for getBankAccounts, whose onComplete receives the parsed BankAccounts model.
     */
    public abstract static class BankAccountsHandler extends TradingBaseCallback{
        public BankAccountsHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(BankAccounts accounts);
    }

    /**
     * Callback for getBrokerAccounts, whose onComplete receives the parsed BrokerAccounts model.
     */
    public abstract static class BrokerAccountsHandler extends TradingBaseCallback{
        public BrokerAccountsHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(BrokerAccounts accounts);
    }

    /**
     * Callback for postOrder, whose onComplete receives the created order as SingleOrder.
     * EditOrderHandler has the same shape but is a separate type, so a handler written for one
     * call cannot be passed to the other.
     */
    public abstract static class PostOrderHandler extends TradingBaseCallback{
        public PostOrderHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(SingleOrder order);
    }

    /**
     * Callback for editOrder, whose onComplete receives the changed order parsed as SingleOrder.
     */
    public abstract static class EditOrderHandler extends TradingBaseCallback{
        public EditOrderHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(SingleOrder order);
    }

    /**
     * Callback for getTrades, whose onComplete receives the parsed Trades model.
     */
    public abstract static class GetTradesHandler extends TradingBaseCallback{
        public GetTradesHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Trades trades);
    }

    /**
     * Callback for getPortfolios, whose onComplete receives the parsed Portfolios model.
     */
    public abstract static class GetPortfoliosHandler extends TradingBaseCallback{
        public GetPortfoliosHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Portfolios portfolios);
    }

    /**
     * Callback for getTransactions, whose onComplete receives the parsed Transactions model.
     */
    public abstract static class GetTransactionsHandler extends TradingBaseCallback{
        public GetTransactionsHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Transactions transactions);
    }

    /**
     * Callback for getPercentageValues, whose onComplete receives the parsed PercentageValues
     * model.
     */
    public abstract static class GetPercentageValues extends TradingBaseCallback {
        public GetPercentageValues(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(PercentageValues percentageValues);
    }

    /**
     * Callback for getBrokers, whose onComplete receives the parsed Brokers model.
     */
    public abstract static class GetBrokers extends TradingBaseCallback {

        public GetBrokers(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Brokers brokers);
    }

    /**
     * No-argument completion shared by postBrokerAccounts and patchBrokerAccounts. Neither call
     * reads the success body, so a change to one callback affects both calls.
     */
    public abstract static class PostBrokerAccounts extends TradingBaseCallback {

        public PostBrokerAccounts(Activity activity) {
            super(activity);
        }

        public abstract void onComplete();
    }
    /**
     * Callback for deleteBrokerAccounts. onComplete has no argument because the success body is
     * never parsed.
     */
    public abstract static class DeleteBrokerAccounts extends TradingBaseCallback {

        public DeleteBrokerAccounts(Activity activity) {
            super(activity);
        }

        public abstract void onComplete();
    }
    /**
     * Callback for getLogs, whose onComplete receives the parsed Logs model.
     */
    public abstract static class GetLogsHandler extends TradingBaseCallback{
        public GetLogsHandler(Activity activity) {
            super(activity);
        }

        public abstract void onComplete(Logs logs);
    }

    /**
     * Callback for userLogin. onComplete receives the Session taken out of
     * SessionResult.getData(), not the SessionResult wrapper itself.
     */
    public abstract static class SessionCallback extends TradingBaseCallback{
        public SessionCallback(Activity activity) {
            super(activity);
        }
        public abstract void onComplete(Session session);
    }

    /**
     * Besides the caller's filters, this always sends meta.state=updated and meta.state_op=lte.
     * _count is boxed into the argument list, and a null metaVersion is passed through as is. The
     * argument order differs from getTrades and getPortfolios: here stateIdOp comes after
     * metaVersionOp, while there it follows stateId, so code copied between these calls must
     * reorder its arguments.
     */
    public void getOrders(String accountId , String stateId , String _sort , Long metaVersion , String  metaVersionOp , String stateIdOp , int _count , boolean sync, final OrdersHandler callback){
        // GET on the fixed path trading/orders. The account and filters travel only as the
        // name/value pairs after the handler.
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/orders", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Starts as null so that, if decoding throws, null is what gets handed to
                // ApiHelper.complete.
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If the body is not valid JSON for Orders, onFail gets internal_error.
                ApiHelper.complete(response, Orders.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Hands the status, headers and raw bytes, which may be null, to
                // ApiHelper.reportFailure with onFail as the sink. The Throwable is not passed on.
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"account_id",  accountId, "_sort",_sort, "state.id", stateId, "state.id_op",stateIdOp ,
                "meta.version",metaVersion ,"meta.version_op",metaVersionOp, "_count",_count , "meta.state" , "updated" , "meta.state_op", "lte");
    }

    /**
     * DELETE on a path built by concatenation. For example, orderID "42" gives
     * "trading/orders/42", and a null orderID gives "trading/orders/null". No name/value pairs
     * follow the handler.
     */
    public void deleteOrders(String orderID , boolean sync , final DeleteOrderHandler callback){
        Rahavard365SDK.execute(RequestTypes.Delete, sync, "trading/orders/" + orderID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    // The bytes == null check lets an empty success reply through without an
                    // exception. The decoded text is never read afterwards.
                    response = bytes == null ? null : new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Completion here does not depend on the body content, so any success status
                // counts as deleted.
                callback.onComplete();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }

    /**
     * GET trading/balances with a single pair. The parameter goes out under the key
     * broker_account_id.
     */
    public void getBalances(String broker_account_id , boolean sync , final BalancesHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/balances", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A body that does not match Balances ends up on onFail, not onComplete.
                ApiHelper.complete(response, Balances.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"broker_account_id",broker_account_id);
    }

    /**
     * GET trading/brokeraccounts with two pairs, account_id and _expand, passed in that order
     * whether or not they are null.
     */
    public void getBrokerAccounts( String account_id, String _expand, boolean sync, final BrokerAccountsHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/brokeraccounts", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto BrokerAccounts.
                ApiHelper.complete(response, BrokerAccounts.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },
                "account_id", account_id,
                "_expand", _expand);
    }

    /**
     * GET trading/bankaccounts, filtered by broker_account_id, with _expand passed straight
     * through.
     */
    public void getBankAccounts( String broker_account_id, String _expand, boolean sync, final BankAccountsHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/bankaccounts", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, BankAccounts.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },
                "broker_account_id", broker_account_id,
                "_expand", _expand);
    }

    /**
     * PATCH on trading/orders/{orderID}. orderID appears only in the path, and the other nine
     * fields go as pairs. Every field is a String, so the caller formats numbers itself. For
     * example, orderID "42" with price "1500" gives the path trading/orders/42 and the pair
     * price=1500.
     */
    public void editOrder(String orderID , String broker_account_id , String bank_account_id , String disclosed_quantity,
                          String side_id , String instrument_id , String price , String quantity ,
                          String validity_type_id, String validity_date , boolean sync, final EditOrderHandler callback){
        Rahavard365SDK.execute(RequestTypes.Patch, sync, "trading/orders/"+orderID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The reply is read as the single updated order, the same model postOrder returns.
                ApiHelper.complete(response, SingleOrder.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },
                "disclosed_quantity", disclosed_quantity,
                "broker_account_id" , broker_account_id,
                "bank_account_id" , bank_account_id,
                "side_id" , side_id,
                "instrument_id" , instrument_id,
                "price" , price,
                "quantity" , quantity,
                "validity_type_id" , validity_type_id,
                "validity_date" , validity_date
        );
    }

    /**
     * POST on trading/orders with the same nine pairs, in the same order, as editOrder. No order
     * id is sent, since the order is being created.
     */
    public void postOrder(String broker_account_id , String bank_account_id , String disclosed_quantity,
                          String side_id , String instrument_id , String price , String quantity ,
                          String validity_type_id , String validity_date , boolean sync, final PostOrderHandler callback){
        Rahavard365SDK.execute(RequestTypes.Post, sync, "trading/orders",  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The created order comes back as SingleOrder.
                ApiHelper.complete(response, SingleOrder.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },
                "disclosed_quantity", disclosed_quantity,
                "broker_account_id" , broker_account_id,
                "bank_account_id" , bank_account_id,
                "side_id" , side_id,
                "instrument_id" , instrument_id,
                "price" , price,
                "quantity" , quantity,
                "validity_type_id" , validity_type_id,
                "validity_date" , validity_date
        );
    }

    /**
     * Sends the same filter keys as getOrders, including the fixed meta.state=updated and
     * meta.state_op=lte pair. Only the path differs, along with the parameter order, which here is
     * stateId followed by stateIdOp.
     */
    public void getTrades(String account_id , String stateId , String stateIdOp , String _sort , Long metaVersion, String metaVersionOp  , int _count , boolean sync, final GetTradesHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/trades", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto Trades.
                ApiHelper.complete(response, Trades.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"account_id",  account_id, "_sort",_sort, "state.id", stateId, "state.id_op",stateIdOp ,
                "meta.version",metaVersion ,"meta.version_op",metaVersionOp, "_count",_count , "meta.state" , "updated" , "meta.state_op", "lte");
    }

    /**
     * Same parameter order and filter keys as getTrades, against trading/portfolios.
     */
    public void getPortfolios(String account_id , String stateId , String stateIdOp , String _sort , Long metaVersion, String metaVersionOp  , int _count , boolean sync, final GetPortfoliosHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/portfolios", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto Portfolios.
                ApiHelper.complete(response, Portfolios.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"account_id",  account_id, "_sort",_sort, "state.id", stateId, "state.id_op",stateIdOp ,
                "meta.version",metaVersion ,"meta.version_op",metaVersionOp, "_count",_count , "meta.state" , "updated" , "meta.state_op", "lte");
    }

    /**
     * Differs from the other list calls in one key: state_afterId goes out as state.afterId, not
     * state.id, while its operator is still sent as state.id_op. The meta.state=updated and
     * meta.state_op=lte pair is added here too.
     */
    public void getTransactions(String account_id, String state_afterId, String state_id_op,
                                String _sort, Long metaVersion, String metaVersionOp  , int _count ,
                                boolean sync, final GetTransactionsHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/transactions", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto Transactions.
                ApiHelper.complete(response, Transactions.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"account_id",  account_id, "_sort",_sort, "state.afterId", state_afterId, "state.id_op",state_id_op ,
                "meta.version",metaVersion ,"meta.version_op",metaVersionOp, "_count",_count , "meta.state" , "updated", "meta.state_op", "lte");
    }

    /**
     * All six query values are Strings. count here is a String, unlike the int _count of the list
     * calls, so an empty or non-numeric value is sent as given.
     */
    public void getPercentageValues(String broker_account_id, String instrument_id,
                                    String action_type_id, String date_time, String price, String count,
                                    boolean sync, final GetPercentageValues callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/percentagevalues", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto PercentageValues.
                ApiHelper.complete(response, PercentageValues.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"count",  count, "broker_account_id",broker_account_id, "price", price, "action_type_id",action_type_id,
                "date_time", date_time, "instrument_id", instrument_id);
    }

    /**
     * GET trading/brokers, which takes no name/value pairs, so the result does not depend on any
     * account.
     */
    public void getBrokers(boolean sync, final GetBrokers callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/brokers", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto Brokers.
                ApiHelper.complete(response, Brokers.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }

    /**
     * POST trading/brokeraccounts. The account_name parameter is sent under the key username, and
     * account_id, broker_id and password keep their own names.
     */
    public void postBrokerAccounts(String account_id, String broker_id , String account_name, String password, boolean sync, final PostBrokerAccounts callback){
        Rahavard365SDK.execute(RequestTypes.Post, sync, "trading/brokeraccounts", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    // The body is decoded only if present and then ignored, because the callback
                    // needs no data.
                    response = bytes == null ? null : new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"username", account_name ,"account_id", account_id , "broker_id" , broker_id , "password" , password);
    }

    /**
     * PATCH on trading/brokeraccounts/{brokerAccountId}, sending only the password pair. The id
     * travels in the path, not as a pair.
     */
    public void patchBrokerAccounts(String brokerAccountId ,String password, boolean sync, final PostBrokerAccounts callback){
        Rahavard365SDK.execute(RequestTypes.Patch, sync, "trading/brokeraccounts/"+brokerAccountId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = bytes == null ? null : new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Reports success through the shared PostBrokerAccounts callback.
                callback.onComplete();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"password" , password);
    }

    /**
     * DELETE with the id placed by String.format. For example, "7" gives trading/brokeraccounts/7,
     * and a null id becomes the text "null".
     */
    public void deleteBrokerAccounts(String brokerAccountId, boolean sync, final DeleteBrokerAccounts callback){
        Rahavard365SDK.execute(RequestTypes.Delete, sync, String.format("trading/brokeraccounts/%s",brokerAccountId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = bytes == null ? null : new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Success is reported without reading the body.
                callback.onComplete();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }

    /**
     * GET trading/logs with account_id, _sort, _count and action, plus the fixed
     * meta.state=updated and meta.state_op=lte pair. Unlike the other list calls, it sends no
     * state or meta.version filters.
     */
    public void getLogs(final String accountId, String _sort, String action , int _count,
                        boolean sync, final GetLogsHandler callback){
        Rahavard365SDK.execute(RequestTypes.Get, sync, "trading/logs", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The success body is mapped onto Logs.
                ApiHelper.complete(response, Logs.class, callback::onComplete, callback::onFail);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        },"account_id",  accountId, "_sort",_sort,"_count",_count, "action" , action , "meta.state" , "updated" ,
                "meta.state_op", "lte");
    }

    /**
     * POST trading/sessions with username and password_hash. Unlike the other calls, it parses
     * both success and failure bodies itself, without using ApiHelper.complete or reportFailure.
     */
    public void userLogin(String username , String password_hash, boolean sync, final SessionCallback callback){
        Rahavard365SDK.execute(RequestTypes.Post, sync, "trading/sessions", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String response = null;
                try {
                    response = new String(bytes, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The reply is read as a SessionResult wrapper, not as a bare Session.
                Gson gson = new Gson();
                SessionResult session;
                try {
                    session = gson.fromJson(response,SessionResult.class);
                } catch (JsonParseException e) {
                    // Any JsonParseException, which includes malformed JSON, becomes
                    // internal_error with the message "response not valid". The return stops
                    // onComplete from being reached with no result.
                    callback.onFail("internal_error","response not valid");
                    return;
                }
                // Only the wrapped Session is handed to the caller.
                callback.onComplete(session.getData());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A status of 0 means no HTTP status arrived. The resulting error code is the
                // concatenated string "trading/connection_error".
                if (statusCode == 0){
                    //app not connected to internet

                    callback.onFail("trading/"+"connection_error","internet connection is poor");
                }else{
                    String response = null;
                    try {
                        // A null body stays null here, which sends the call to the internal_error
                        // branch below.
                        response = bytes == null ? null : new String(bytes, "UTF-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The body is parsed as ApiError only when it exists and
                    // ApiHelper.isJsonContent accepts the headers. A body that is present but not
                    // JSON is not parsed at all.
                    if (response != null && ApiHelper.isJsonContent(headers)){
                        Gson gson = new Gson();
                        ApiError error = gson.fromJson(response,ApiError.class);

                        // A JSON reply without an inner error object gives internal_error.
                        // Otherwise the server's own code and message are forwarded unchanged.
                        if (error == null || error.getError() == null)
                            callback.onFail("internal_error","response not valid");
                        else
                            callback.onFail(error.getError().getCode(),error.getError().getMessage());
                    }else{
                        // Reached for an empty body or for content the headers do not mark as
                        // JSON.
                        callback.onFail("internal_error","response not valid");

                    }
                }
            }
        },"username",  username,"password_hash",password_hash);
    }

    /**
     * Passes sync as false to the full version and keeps its argument order, including
     * stateIdOp after metaVersionOp.
     */
    public void getOrders(String accountId , String stateId , String _sort , Long metaVersion , String  metaVersionOp , String stateIdOp , int _count , final OrdersHandler callback){
        getOrders(accountId , stateId, _sort,  metaVersion , metaVersionOp,
                stateIdOp , _count , false, callback);
    }

    /**
     * Same as the full deleteOrders with sync set to false.
     */
    public void deleteOrders(String orderID , final DeleteOrderHandler callback){
        deleteOrders(orderID , false, callback);
    }

    public void getBalances(String brokerAccountId , final BalancesHandler callback){
        // The camel-case brokerAccountId still goes out as broker_account_id through the full
        // getBalances.
        getBalances(brokerAccountId , false, callback);
    }

    public void getBrokerAccounts( String account_id, String _expand, final BrokerAccountsHandler accountsCallback){
        // Forwards account_id and _expand to the full getBrokerAccounts with sync set to false.
        getBrokerAccounts( account_id, _expand, false, accountsCallback);
    }

    public void getBankAccounts( String broker_account_id, String _expand, final BankAccountsHandler accountsCallback){
        // Forwards broker_account_id and _expand to the full getBankAccounts with sync set to
        // false.
        getBankAccounts( broker_account_id, _expand, false, accountsCallback);
    }

    /**
     * Forwards all ten order arguments unchanged, with sync set to false.
     */
    public void editOrder(String orderID , String broker_account_id , String bank_account_id , String disclosed_quantity,
                          String side_id , String instrument_id , String price , String quantity ,
                          String validity_type_id, String validity_date , final EditOrderHandler callback){
        editOrder(orderID , broker_account_id , bank_account_id , disclosed_quantity,
                side_id , instrument_id , price , quantity ,
                validity_type_id, validity_date , false, callback);
    }

    /**
     * Forwards the nine order fields in postOrder's order, with sync set to false.
     */
    public void postOrder(String broker_account_id , String bank_account_id , String disclosed_quantity,
                          String side_id , String instrument_id , String price , String quantity ,
                          String validity_type_id , String validity_date , final PostOrderHandler callback){
        postOrder(broker_account_id , bank_account_id , disclosed_quantity, side_id , instrument_id ,
                price , quantity , validity_type_id , validity_date , false, callback);
    }

    public void getTrades(String account_id , String stateId , String stateIdOp , String _sort , Long metaVersion, String metaVersionOp  , int _count , final GetTradesHandler callback){
        // Keeps the getTrades parameter order, with stateIdOp third, and passes sync as false.
        getTrades(account_id , stateId, stateIdOp, _sort , metaVersion , metaVersionOp, _count , false, callback);
    }

    public void getPortfolios(String account_id , String stateId , String stateIdOp , String _sort , Long metaVersion, String metaVersionOp  , int _count , final GetPortfoliosHandler callback){
        // Keeps the getPortfolios parameter order, with stateIdOp third, and passes sync as false.
        getPortfolios(account_id , stateId,  stateIdOp , _sort , metaVersion , metaVersionOp, _count, false, callback);
    }

    public void getTransactions(String account_id, String state_afterId, String state_id_op, String _sort,
                                Long metaVersion, String metaVersionOp  , int _count , final GetTransactionsHandler callback){
        // state_afterId is still sent under the key state.afterId by the full getTransactions.
        // sync is false.
        getTransactions(account_id, state_afterId, state_id_op, _sort , metaVersion ,
                metaVersionOp, _count, false, callback);
    }

    public void getPercentageValues(String broker_account_id, String instrument_id, String action_type_id,
                                    String date_time, String price, String count, GetPercentageValues getPercentageValues){
        // The six String values are forwarded unchanged, with sync set to false.
        getPercentageValues(broker_account_id, instrument_id, action_type_id, date_time, price, count, false, getPercentageValues);
    }

    public void getBrokers(final GetBrokers callback){
        // No filters exist for brokers, so only sync is fixed here.
        getBrokers(false, callback);
    }

    public void postBrokerAccounts(String account_id, String broker_id , String account_name, String password, final PostBrokerAccounts callback){
        // account_name is still sent as username by the full postBrokerAccounts, with sync set to
        // false.
        postBrokerAccounts(account_id, broker_id , account_name, password, false, callback);
    }

    public void patchBrokerAccounts(String brokerAccountId ,String password, final PostBrokerAccounts callback){
        // Uses the same PostBrokerAccounts callback type as postBrokerAccounts and passes sync as
        // false.
        patchBrokerAccounts(brokerAccountId, password, false, callback);
    }

    public void deleteBrokerAccounts(String brokerAccountId, final DeleteBrokerAccounts callback){
        // The id is still placed into the path by String.format, with sync set to false.
        deleteBrokerAccounts(brokerAccountId, false, callback);
    }

    public void getLogs(final String accountId, String _sort, String action , int _count, final GetLogsHandler callback){
        // Forwards the log filters with sync set to false. The fixed meta.state pair is added by
        // the full getLogs.
        getLogs(accountId, _sort, action ,_count, false, callback);
    }

    /**
     * Same login request, always with sync set to false.
     */
    public void userLogin(String username , String password_hash, final SessionCallback callback){
        userLogin( username, password_hash, false, callback);
    }
}
