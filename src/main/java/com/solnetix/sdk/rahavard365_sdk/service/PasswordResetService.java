/*
 * Requests a password reset by POSTing an email address to accounts/passwordresetrequests through
 * Rahavard365SDK.execute, then reports the outcome through a ResetCallback.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.utils.ApiHelper;


import org.apache.http.Header;

public class PasswordResetService {

    public interface ResetCallback {
        void onComplete();
        void onFail(String code, String message);
    }


    /**
     * The reply body is never read: onComplete only means the request came back on the success
     * path, while failures go through ApiHelper.reportFailure to onFail.
     */
    public void resetPassword(String email , boolean syncCall , final ResetCallback resetCallback ){
        Rahavard365SDK.execute(RequestTypes.Post, syncCall, "accounts/passwordresetrequests", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                resetCallback.onComplete();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, resetCallback::onFail);
            }

        } ,"email" ,email );
    }

    /**
     * Defaults syncCall to false.
     */
    public void resetPassword(String email , final ResetCallback callback ){
        resetPassword( email , false , callback );

    }
}
