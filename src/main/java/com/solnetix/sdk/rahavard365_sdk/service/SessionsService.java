/*
 * Wraps the account and session calls of a REST service (login, registration, logout, profile
 * fetch and edit, avatar upload) behind small callback interfaces. Each operation has an overload
 * without isSync that passes false to the full version. The full version calls
 * Rahavard365SDK.execute with an HTTP verb, a path, an anonymous AsyncHttpResponseHandler and
 * trailing alternating key/value parameters. On success the response bytes are decoded as UTF-8
 * and mapped with Gson. Most failures go through ApiHelper.reportFailure, which hands an error
 * code and message to the callback's onFail. No state is kept between calls, so calls can be made
 * in any order.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Session;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.SessionResult;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class SessionsService {
    /**
     * Posts the credentials to "sessions" together with a fixed client id and the caller's client
     * version; the callback receives both the first-login flag and the session.
     */
    public void UserLogin(final String username, final String passwordHash, final String clientVersion, boolean isSync,
                          final SessionCallback callback) {
        // The arguments after the handler are read as consecutive name/value pairs, so the count
        // must stay even and each name must sit directly before its value.
        Rahavard365SDK.execute(RequestTypes.Post, isSync, "sessions", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The same text is read twice: once by Gson into SessionResult for the session
                // payload, and once as a raw tree below to reach the meta block.
                SessionResult sessionResult = new Gson().fromJson(jsonResponseString, SessionResult.class);

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(jsonResponseString);
                JsonObject sessionResultJsonObject = element.getAsJsonObject();
                // The response must contain a "meta" object holding "is_first_login"; if either
                // key is absent, get returns null and this chain throws before the callback is
                // reached.
                Boolean isFirstLogin = sessionResultJsonObject.get("meta").getAsJsonObject().get("is_first_login").getAsBoolean();

                // Only the "data" part of SessionResult is passed on; the rest of the wrapper is
                // dropped.
                callback.onComplete(isFirstLogin, sessionResult.getData());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The method reference adapts the callback's onFail to the reporter that ApiHelper
                // expects, so the server's error code and message reach the caller unchanged.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "username", username, "password_hash", passwordHash, "client_id", "com.rahavard365.android", "client_version", clientVersion);
    }

    /**
     * Convenience overload that always passes isSync as false.
     */
    public void UserLogin(final String username, final String passwordHash, final String clientVersion,
                          final SessionCallback callback) {
        UserLogin(username, passwordHash, clientVersion, false, callback);
    }

    /**
     * Used by UserLogin: onComplete carries the first-login flag and the session, and onFail
     * carries a code and a message.
     */
    public interface SessionCallback {
        void onComplete(boolean isFirstLogin, Session session);

        void onFail(String errCode, String errMessage);
    }

    public interface RegisterCallback {
        void onComplete(Account account);

        void onFail(String errCode, String errMessage);
    }

    /**
     * Creates an account by posting the username, password hash, type and email to "accounts"; on
     * success the callback gets the created Account.
     */
    public void UserRegister(final String username, final String passwordHash, final String type, final String email,
                             boolean isSync, final SessionsService.RegisterCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Post, isSync, "accounts", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(jsonResponseString);
                JsonObject accountJson = element.getAsJsonObject();

                // The root object is replaced by its "data" member, which must be a JSON object;
                // the Account fields are read only from there.
                accountJson = accountJson.get("data").getAsJsonObject();
                // The data object is turned back into a string before Gson maps it; a plain Gson
                // call on the JsonObject would give the same Account.
                Account account = new Gson().fromJson(accountJson.toString(), Account.class);

                callback.onComplete(account);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "username", username, "password_hash", passwordHash, "type", type, "email", email);
    }

    public void UserRegister(final String username, final String passwordHash, final String type, final String email,
                             final SessionsService.RegisterCallback callback) {
        // Convenience overload that always passes isSync as false.
        UserRegister(username, passwordHash, type, email, false, callback);
    }


    public interface LogoutCallback {
        void onComplete();

        void onFail(String errCode, String errMessage);
    }

    /**
     * Ends a session by sending DELETE to "sessions/" plus the account id; the response body is
     * never read.
     */
    public void UserLogout(final String accountId, boolean isSync, final LogoutCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Delete, isSync, "sessions/" + accountId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Unlike the other operations, this bypasses ApiHelper. A status of 0 means no
                // HTTP response arrived and is reported as a connection error. Any other status
                // gives the fixed pair "logout"/"fail", so a server error message never reaches
                // the caller.
                if (statusCode == 0)
                    callback.onFail("connection_error", "internet connection is poor");
                else
                    callback.onFail("logout", "fail");
            }
        });
    }

    public void UserLogout(final String accountId, final LogoutCallback callback) {
        UserLogout(accountId, false, callback);
    }

    public interface ProfileCallback {
        void onComplete(Account account);

        void onFail(String errCode, String errMessage);
    }

    /**
     * Fetches one account with GET "accounts/" plus the id, and parses it the same way
     * UserRegister does: root, then "data", then Account.
     */
    public void getProfile(final String accountId, boolean isSync, final ProfileCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Get, isSync, "accounts/" + accountId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(jsonResponseString);
                JsonObject accountJson = element.getAsJsonObject();

                accountJson = accountJson.get("data").getAsJsonObject();
                Account account = new Gson().fromJson(accountJson.toString(), Account.class);

                callback.onComplete(account);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        });
    }

    /**
     * Convenience overload that always passes isSync as false.
     */
    public void getProfile(final String accountId, final ProfileCallback callback) {
        getProfile(accountId, false, callback);
    }

    public interface EditProfileCallback {
        void onComplete();

        void onFail(String errCode, String errMessage);
    }

    /**
     * Sends only the four profile fields as PATCH to the account's "profile" sub-path; a success
     * response is not parsed, and onComplete takes no arguments.
     */
    public void editProfile(final String accountId, final String firstName, final String lastName, final String gender
            , final String birthDate, boolean isSync, final EditProfileCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Patch, isSync, "accounts/" + accountId + "/profile", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onComplete();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "first_name", firstName, "last_name", lastName, "gender", gender, "birthdate", birthDate);

    }

    public void editProfile(final String accountId, final String firstName, final String lastName, final String gender
            , final String birthDate, final EditProfileCallback callback) {
        editProfile(accountId, firstName, lastName, gender, birthDate, false, callback);
    }

    /**
     * Has no isSync variant: the file goes through Rahavard365SDK.UploadFile, which needs an
     * Android Context. It reuses EditProfileCallback because success likewise carries no data.
     */
    public void editAvatar(Context context, final String accountId, File avatar, final EditProfileCallback callback) {
        Rahavard365SDK.UploadFile(context, "accounts/" + accountId + "/avatar", avatar, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        });

    }
}
