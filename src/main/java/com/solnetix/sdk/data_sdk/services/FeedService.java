package com.solnetix.sdk.data_sdk.services;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.DataSDK;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.models.feed.FeedList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Reads feeds. Failures are handled the same way as in ExchangeService: status 0 gives
 * connection_error, a JSON error body gives the server's code, and anything else gives
 * internal_error.
 */
public class FeedService {

    /**
     * get feeds date
     *
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getFeedsDate(boolean sync, final DatesResponseHandler callback) {
        // No query parameters are sent. The body is read with JsonParser instead of being mapped
        // onto a model class.
        DataSDK.execute(RequestTypes.Get, sync, "feeds/1/dates", new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String string = new String(responseBody, "UTF-8");
                    // Expects an object whose "data" member is an array of JSON strings. A
                    // different shape makes the Gson accessors throw inside this handler.
                    JsonArray dataArray = new JsonParser().parse(string).getAsJsonObject().get("data").getAsJsonArray();
                    // The array length follows the data array, so an empty array gives an empty
                    // String[], not null. For example, {"data":["a","b"]} gives ["a","b"].
                    String[] dates = new String[dataArray.size()];
                    for (int i = 0; i < dataArray.size(); i++) {
                        dates[i] = dataArray.get(i).getAsString();
                    }
                    callback.onComplete(dates);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so in practice onComplete is always reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }
        );
    }

    /**
     * get feeds date (without cache)
     *
     * @param callback Callback to be executed after the request is completed
     */
    public void getFeedsDate(final DatesResponseHandler callback) {
        getFeedsDate(false, callback);
    }


    /**
     * get feeds of an asset
     *
     * @param entity_id id
     * @param entity_type type
     * @param date date
     * @param expand expand of feed
     * @param count Number of items in response
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getFeeds(String entity_id, String entity_type, String date, String expand, Integer count, boolean sync, final FeedsResponseHandler callback) {
        // Callbacks run on the main looper. The trailing key/value pairs always include meta.state
        // "updated" with operator "lte".
        DataSDK.execute(RequestTypes.Get, sync, "feeds/1/items", new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String string = new String(responseBody, "UTF-8");
                    // Removes tags, a "<" or "</" followed by a letter up to the next ">", within a
                    // single JSON string value. For example, "<b>Hi</b>" becomes "Hi", while "a < b > c"
                    // stays. A match never crosses an unescaped quote, so the JSON structure stays intact.
                    string = string.replaceAll("</?[A-Za-z](?:[^<>\"\\\\]|\\\\.)*>", ""); // Remove HTML tags
                    FeedList response = new Gson().fromJson(string, FeedList.class);
                    callback.onComplete(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }
                , "entity_id", entity_id
                , "entity_type", entity_type
                , "date", date
                , "_expand", expand
                , "_count", count
                , "meta.state", "updated"
                , "meta.state_op", "lte"
        );
    }

    /**
     * get feeds of an asset (without cache)
     * @param entity_id id
     * @param entity_type type
     * @param date date
     * @param expand expand of feed
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getFeeds(String entity_id, String entity_type, String date, String expand, Integer count, final FeedsResponseHandler callback) {
        // Same request with sync set to false.
        getFeeds(entity_id, entity_type, date, expand, count, false, callback);
    }


    /**
     * onComplete gets the dates in response order.
     */
    public interface DatesResponseHandler {
        void onComplete(String[] datesString);
        void onFail(String code, String message);
    }

    public interface FeedsResponseHandler {
        void onComplete(FeedList feedList);
        void onFail(String code, String message);
    }
}
