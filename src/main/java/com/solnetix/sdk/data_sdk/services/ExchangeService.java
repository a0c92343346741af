package com.solnetix.sdk.data_sdk.services;

import android.os.Looper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.DataSDK;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Each call returns at once. The parsed result or the error reaches the callback later, through
 * the async response handler. Errors from the server pass through as their own code and message;
 * the other failure cases use connection_error or internal_error.
 */
public class ExchangeService {

    /**
     * get item summary
     *
     * @param entities Asset Ids for the target selection
     * @param expand Expand of asset Ids
     * @param types Summary types to get data with
     * @param include Which fields to select
     * @param count Number of items in response
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getSummary(String entities, String expand, String types, String include, int count, boolean sync,  final SummaryResponseHandler callback) {
        // This is the only POST here. Looper.myLooper() delivers callbacks on the calling thread's
        // looper, while trades and index values always use the main looper. The trailing arguments
        // are key/value pairs, and meta.state is always sent as "updated" with operator "lte".
        DataSDK.execute(RequestTypes.Post, sync, "exchange/summaries", new AsyncHttpResponseHandler(Looper.myLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    // Java always supports UTF-8, so this catch exists only for the checked
                    // exception, and the string is set in practice.
                    string = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The whole body is mapped onto SummaryList. Keys that the model does not declare
                // are ignored.
                SummaryList response = new Gson().fromJson(string, SummaryList.class);
                callback.onComplete(response);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }
                , "_entities", entities
                , "_expand", expand
                , "_types", types
                , "_include", include
                , "_count", count
                , "meta.state", "updated"
                , "meta.state_op", "lte"
        );
    }

    /**
     * get item summary (without cache)
     *
     * @param entities Asset Ids for the target selection
     * @param expand Expand of asset Ids
     * @param types Summary types to get data with
     * @param include  Which fields to select
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getSummary(String entities, String expand, String types, String include, int count, SummaryResponseHandler callback) {
        // Same request with sync set to false.
        getSummary(entities, expand, types, include, count, false, callback);
    }


    /**
     * get tick data and prices
     *
     * @param asset_id Asset id to get trades list prices
     * @param interval Interval
     * @param startDateTime  returned trades Start date time
     * @param endDateTime Returned trades End date time
     * @param adjustmentType Adjustment type
     * @param adjustmentPriceType Adjustment price type
     * @param metaVersion  Metadata version
     * @param metaVersionOp Operator of metadata version
     * @param count Number of items in response
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getTrades(String asset_id, String interval, String startDateTime, String endDateTime, String adjustmentType, String adjustmentPriceType, String metaVersion, String metaVersionOp, int count, boolean sync, final TradeResponseHandler callback) {
        // GET with callbacks on the main looper. All eight filters and _count are sent exactly as
        // passed.
        DataSDK.execute(RequestTypes.Get, sync, "exchange/trades", new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    string = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The body is mapped onto TradesList from the db_sdk models.
                TradesList response = new Gson().fromJson(string, TradesList.class);
                callback.onComplete(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }

                , "interval", interval
                , "asset_id", asset_id
                , "start_date_time", startDateTime
                , "end_date_time", endDateTime
                , "meta.version", metaVersion
                , "meta.version_op", metaVersionOp
                , "adjustment_type", adjustmentType
                , "adjustment_price_type", adjustmentPriceType
                , "_count", count
        );
    }

    /**
     * get tick data and prices (without cache)
     *
     * @param asset_id Asset id to get trades list prices
     * @param interval Interval
     * @param startDateTime returned trades Start date time
     * @param endDateTime Returned trades End date time
     * @param adjustmentType Adjustment type
     * @param adjustmentPriceType Adjustment price type
     * @param metaVersion Metadata version
     * @param metaVersionOp Operator of metadata version
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getTrades(String asset_id, String interval, String startDateTime, String endDateTime, String adjustmentType, String adjustmentPriceType, String metaVersion, String metaVersionOp, int count, TradeResponseHandler callback) {
        // Same request with sync set to false.
        getTrades(asset_id, interval, startDateTime, endDateTime, adjustmentType, adjustmentPriceType, metaVersion, metaVersionOp, count, false, callback);
    }


    /**
     * getting list of index values
     *
     * @param indexId Index Id to get index values
     * @param interval Interval
     * @param startDateTime Returned trades Start date time
     * @param endDateTime Returned trades End date time
     * @param metaVersion Metadata version
     * @param metaVersionOp Operator of metadata version
     * @param count Number of items in response
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getIndexValues(String indexId, String interval, String startDateTime, String endDateTime, String metaVersion, String metaVersionOp, int count, boolean sync,  final ValueResponseHandler callback) {
        // GET with callbacks on the main looper. The result is a ValuesList of ValueD rows, and
        // the filters are sent as passed.
        DataSDK.execute(RequestTypes.Get, sync, "exchange/indexvalues", new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    string = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ValuesList response = new Gson().fromJson(string, ValuesList.class);
                callback.onComplete(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }

                , "interval", interval
                , "index_id", indexId
                , "start_date_time", startDateTime
                , "end_date_time", endDateTime
                , "_count", count
                , "meta.version", metaVersion
                , "meta.version_op", metaVersionOp
        );
    }

    /**
     * Getting list of index values (without cache)
     *
     * @param indexId Index Id to get index values
     * @param interval Interval
     * @param startDateTime Returns Trades Start date time
     * @param endDateTime Returned trades End date time
     * @param metaVersion Metadata version
     * @param metaVersionOp Operator of metadata version
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getIndexValues(String indexId, String interval, String startDateTime, String endDateTime, String metaVersion, String metaVersionOp, int count, ValueResponseHandler callback){
        // Same request with sync set to false.
        getIndexValues(indexId, interval, startDateTime, endDateTime, metaVersion, metaVersionOp, count, false, callback);
    }


    /**
     * return the interface to Summary method of Exchanges
     */
    public interface SummaryResponseHandler {
        /**
         * onComplete gets the parsed object. onFail gets either the server's error code or one of
         * connection_error and internal_error.
         */
        void onComplete(SummaryList summaryList);
        void onFail(String code, String message);
    }


    /**
     * return the interface to Trades method
     */
    public interface TradeResponseHandler {
        void onComplete(TradesList tradesList);
        void onFail(String code, String message);
    }


    /**
     * return the interface to Value method of Exchange
     */
    public interface ValueResponseHandler {
        void onComplete(ValuesList valuesList);
        void onFail(String code, String message);
    }
}
