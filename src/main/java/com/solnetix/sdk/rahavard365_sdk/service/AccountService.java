/*
 * Fetches an account record and its avatar through Rahavard365SDK.execute, each with an anonymous
 * handler that turns the raw response bytes into a result for the caller's callback. Account bytes
 * are decoded as UTF-8 and parsed with Gson into Accounts, and avatar bytes are decoded into a
 * Bitmap. On both paths, failures go to ApiHelper.reportFailure together with the callback's
 * onFail.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Accounts;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class AccountService {


    /**
     * get accounts
     * @param accountId appended to the "accounts/" request path
     */
    public void getAccounts(final String accountId,boolean sync, final AccountCallback callback) {
        // accountId is concatenated into the path rather than sent as a parameter, so a null value
        // becomes the text "null" in the URL.
        Rahavard365SDK.execute(RequestTypes.Get, sync, "accounts/" + accountId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String response=null;
                // Java requires every runtime to support UTF-8, so the catch below is not reached
                // and response holds the decoded body.
                try {
                     response=new String(responseBody,"UTF-8");


                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Gson returns null for a null or empty string, so onComplete can receive a null
                // Accounts.
                Accounts accounts = new Gson().fromJson(response, Accounts.class);
                callback.onComplete(accounts);
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        });

    }

    /**
     * get account avatar as a bitmap
     * @param accountId account id
     */
    public void getAvatar(String accountId,boolean sync,final AvatarCallback callback) {
        // String.format with %s writes a null accountId as the text null in the path.
        Rahavard365SDK.execute(RequestTypes.Get, sync, String.format("accounts/%s/avatar",accountId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // decodeByteArray returns null when the bytes are not a decodable image, and that
                // null is passed to onComplete unchanged.
                Bitmap bitmap= BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                callback.onComplete(bitmap);
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        });

    }

    /**
     * onComplete is called from onSuccess, and onFail is reached only through
     * ApiHelper.reportFailure.
     */
    public interface AccountCallback
    {
        void onComplete(Accounts accounts);
         void onFail(String errorCode, String errorMessage);

    }
    public interface AvatarCallback
    {
        void onComplete(Bitmap bitmap);
        void onFail(String errorCode, String errorMessage);

    }
}
