/*
 * Drives the per-account notification endpoints under accounts/{accountId}: reading a count and a
 * list of notifications, marking notifications read, and registering or removing a push token.
 * Each method builds its path from the account id, calls Rahavard365SDK.execute with a verb, the
 * syncCall flag, a handler and name/value parameters, and routes failures through
 * ApiHelper.reportFailure to the callback's onFail. The two fetches decode the body as UTF-8 and
 * parse it with Gson into a model. The other three pass no body on and call a no-argument
 * onComplete. Every operation also has an overload that passes false for syncCall.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications.NotificationCount;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsNotification;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class NotificationService {

    /**
     * Receives the parsed notification list from getNotificationList, or an error code and
     * message.
     */
    public interface NotificationResponseHandler {
        void onComplete(ListsNotification result);

        void onFail(String code, String message);
    }

    /**
     * Receives the parsed count from getNotificationCount, or an error code and message.
     */
    public interface NotificationCountResponseHandler {
        void onComplete(NotificationCount result);

        void onFail(String code, String message);
    }


    /**
     * Signals only the outcome of postFcmToken; nothing from the response reaches the caller.
     */
    public interface NotificationPostTokenHhandler {
        void onComplete();

        void onFail(String code, String message);
    }


    /**
     * Signals only the outcome of deleteFcmToken, with no payload on success.
     */
    public interface NotificationDeleteTokenHhandler {
        void onComplete();

        void onFail(String code, String message);
    }


    /**
     * Signals only the outcome of postNotificationRead, with no payload on success.
     */
    public interface NotificationReadHandler {
        void onComplete();

        void onFail(String code, String message);
    }

    /**
     * GETs the count endpoint with status_id as the only parameter, e.g. accountId "5" gives
     * "accounts/5/notifications/count", and parses the reply as NotificationCount.
     */
    public void getNotificationCount(String accountId, String statusId,boolean syncCall, final NotificationCountResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, syncCall, "accounts/" + accountId + "/notifications/count", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    // The checked UnsupportedEncodingException must be caught, though UTF-8 is
                    // always present on a Java platform; if it were thrown, temp would stay null
                    // and Gson would then return null.
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                NotificationCount results = gson.fromJson(temp, NotificationCount.class);
                callback.onComplete(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"status_id" ,statusId );

    }

    /**
     * Defaults syncCall to false.
     */
    public void getNotificationCount(String accountId, String statusId, final NotificationCountResponseHandler callback) {
        getNotificationCount(accountId, statusId,false, callback);

    }




    /**
     * POSTs the notification_ids string to the read endpoint; the string goes out exactly as
     * given, with no splitting or joining done here.
     */
    public void postNotificationRead(String accountId, String notificationIds,boolean syncCall ,final NotificationReadHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Post, syncCall, "accounts/" + accountId + "/notifications/read", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response body is ignored; reaching this branch is itself the success signal.
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"notification_ids" , notificationIds);

    }

    /**
     * Defaults syncCall to false.
     */
    public void postNotificationRead(String accountId, String notificationIds, final NotificationReadHandler callback) {
        postNotificationRead(accountId, notificationIds,false,callback);


    }



    /**
     * The expand value travels under the name _expand, with a leading underscore unlike the other
     * parameters in this class, and the reply is parsed as ListsNotification.
     */
    public void getNotificationList(String accountId, String expand,boolean syncCall, final NotificationResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, syncCall, "accounts/" + accountId + "/notifications", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                ListsNotification results = gson.fromJson(temp, ListsNotification.class);
                callback.onComplete(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"_expand" ,expand );

    }

    /**
     * Defaults syncCall to false.
     */
    public void getNotificationList(String accountId, String expand, final NotificationResponseHandler callback) {
        getNotificationList(accountId , expand,false,callback);

    }



    /**
     * Registers a push target by POSTing to accounts/{accountId}/pushtargets with six name/value
     * pairs in the order token, type_id, platform_unique_id, platform_name, platform_version,
     * status_id.
     */
    public void postFcmToken(String accountId, String token, String typeId, String platformUniqueId, String platformName, String platformVersion, String statusId,boolean syncCall, final NotificationPostTokenHhandler callback) {
        Rahavard365SDK.execute(RequestTypes.Post, syncCall, "accounts/" + accountId + "/pushtargets", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    // The null guard lets a success with no body reach onComplete instead of
                    // throwing in the String constructor; the decoded text is not passed on.
                    temp = responseBody == null ? null : new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        }
        ,"token" , token
                ,"type_id", typeId
                ,"platform_unique_id" , platformUniqueId
                ,"platform_name" , platformName
                ,"platform_version" ,platformVersion
                ,"status_id"  ,statusId
        );

    }

    /**
     * Defaults syncCall to false.
     */
    public void postFcmToken(String accountId, String token, String typeId, String platformUniqueId, String platformName, String platformVersion, String statusId, final NotificationPostTokenHhandler callback) {
        postFcmToken(accountId, token, typeId, platformUniqueId, platformName, platformVersion, statusId ,false ,callback);
    }



    /**
     * Removes a push target with a DELETE on the same pushtargets path used for registration,
     * identifying it only by the token parameter.
     */
    public void deleteFcmToken(String accountId, String token,boolean syncCall, final NotificationDeleteTokenHhandler callback) {
        Rahavard365SDK.execute(RequestTypes.Delete, syncCall, "accounts/" + accountId + "/pushtargets", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    // Same null guard as in postFcmToken, so an empty success still completes.
                    temp = responseBody == null ? null : new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        }, "token" , token);

    }

    /**
     * Defaults syncCall to false.
     */
    public void deleteFcmToken(String accountId, String token, final NotificationDeleteTokenHhandler callback) {
        deleteFcmToken(accountId, token , false ,callback);
    }


}
