/*
 * Wraps the chart endpoints: one analysis image, plus listing, creating, updating and deleting
 * saved chart settings. Each method hands one request to Rahavard365SDK.execute together with an
 * anonymous AsyncHttpResponseHandler, and forwards the sync flag unchanged. On success the handler
 * converts the raw bytes into the callback's type: a Bitmap for the image, a Gson-parsed
 * SettingsList or SettingsDto for settings, and nothing for delete. On failure every handler
 * passes status, headers and body to ApiHelper.reportFailure, with the callback's onFail as a
 * method reference. The class has no fields, so calls share no state.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.chart.AccessLevel;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SettingsDto;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SettingsList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Client for the chart endpoints. Each result goes to exactly one callback method: onComplete or
 * onFail.
 */
public class ChartService {

    public void getChart(String id, boolean sync, final ChartCallback callback) {
        // The id is inserted into the path as given, with no encoding; an id of "42" gives
        // chart/analyses/42/image.
        Rahavard365SDK.execute(RequestTypes.Get, sync, String.format("chart/analyses/%s/image", id), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The whole array is decoded from offset 0. BitmapFactory.decodeByteArray returns
                // null when the bytes are not a decodable image, so onComplete can receive null.
                Bitmap chartImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                callback.onComplete(chartImage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The Throwable is not forwarded; only status, headers and body reach
                // ApiHelper.reportFailure, which reports through the two-String onFail signature.
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }

    /**
     * Fetches saved settings filtered by account, entity and access level. The access level is
     * passed here as the AccessLevel object itself, while postChartSettings takes a plain String.
     */
    public void getChartSettings(String accountId,
                                 String entityType,
                                 String entityId,
                                 AccessLevel accessLevel,
                                 boolean sync,
                                 final GetChartSettingsCallback callback) {
        // The arguments after the handler are alternating parameter names and values, so each name
        // must stay directly before its value.
        Rahavard365SDK.execute(RequestTypes.Get, sync, "chart/settings", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String content = null;
                try {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run. If it did, content would stay null and still be handed to
                    // Gson.
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A new Gson instance parses the whole body into SettingsList, so the JSON field
                // names must match that model.
                SettingsList settings = new Gson().fromJson(content, SettingsList.class);
                callback.onComplete(settings);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        }, "account_id", accountId, "entity_type", entityType, "entity_id", entityId, "access_level", accessLevel);
    }

    /**
     * Creates a settings record. All seven values travel as name/value pairs, with chartSettings
     * sent as an opaque string. The record returned by the server is parsed into a SettingsDto.
     */
    public void postChartSettings(String accountId,
                                  String entityType,
                                  String entityId,
                                  String accessLevel,
                                  String type,
                                  String title,
                                  String chartSettings,
                                  boolean sync,
                                  final PostChartSettingsCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Post, sync, "chart/settings", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String content = null;
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The response is parsed into the same SettingsDto type that putChartSettings
                // uses, which is why both methods share PostChartSettingsCallback.
                SettingsDto settings = new Gson().fromJson(content, SettingsDto.class);
                callback.onComplete(settings);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        }, "account_id", accountId, "entity_type", entityType, "entity_id", entityId, "access_level", accessLevel, "type", type, "title", title, "chart_settings", chartSettings);
    }

    /**
     * Updates the record at chart/settings/{settingsId}. Only the access level, title and settings
     * content are sent as parameters.
     */
    public void putChartSettings(String settingsId,
                                 AccessLevel accessLevel,
                                 String title,
                                 String chartSettings,
                                 boolean sync,
                                 final PostChartSettingsCallback callback) {
        // With settingsId "15" the path becomes chart/settings/15. A null id is formatted as the
        // text "null".
        Rahavard365SDK.execute(RequestTypes.Put, sync, String.format("chart/settings/%s", settingsId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String content = null;
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                SettingsDto settings = new Gson().fromJson(content, SettingsDto.class);
                callback.onComplete(settings);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        }, "access_level", accessLevel, "title", title, "chart_settings", chartSettings);
    }

    /**
     * Sends a DELETE with no parameters. On success the response body is ignored.
     */
    public void deleteChartSettings(String settingsId,
                                    boolean sync,
                                    final DeleteChartSettingsCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Delete, sync, String.format("chart/settings/%s", settingsId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // No data is passed on, so success is signalled only by this call.
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }


    /**
     * Receives the chart image, which is null when the bytes could not be decoded.
     */
    public interface ChartCallback {
        void onComplete(Bitmap chart);

        void onFail(String errorCode, String message);
    }

    /**
     * The settings list arrives parsed as a whole; the codes given to onFail come from
     * ApiHelper.reportFailure.
     */
    public interface GetChartSettingsCallback {
        void onComplete(SettingsList settings);

        void onFail(String errorCode, String message);
    }

    public interface PostChartSettingsCallback {
        void onComplete(SettingsDto settings);

        void onFail(String errorCode, String message);
    }

    /**
     * onComplete takes no argument because the delete response body is never read.
     */
    public interface DeleteChartSettingsCallback {
        void onComplete();

        void onFail(String errorCode, String message);
    }
}
