package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Starts a password reset for an email address.
 */
public class PasswordResetService {

    public interface ResetCallback {
        void onComplete();
        void onFail(String code, String message);
    }


    /**
     * POSTs email to accounts/passwordresetrequests. Success carries no data and the response body
     * is never read.
     */
    public void resetPassword(String email , boolean syncCall , final ResetCallback resetCallback ){
        Rahavard365SDK.execute(RequestTypes.Post, syncCall, "accounts/passwordresetrequests", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                resetCallback.onComplete();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status 0 means no HTTP response was received, so this is reported as
                // "connection_error".
                if (statusCode == 0) {
                    resetCallback.onFail("connection_error", "internet connection is poor");
                } else {
                    String temp = null;
                    try {
                        temp = responseBody == null ? null : new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (temp != null) {
                        // Only a body whose Content-Type header value contains "json" is parsed as an
                        // ApiError. Other bodies become "internal_error".
                        if (ApiHelper.isJsonContent(headers)) {
                            Gson gson = new Gson();
                            ApiError apiError = gson.fromJson(temp, ApiError.class);
                            if (apiError != null && apiError.getError() != null) {
                                resetCallback.onFail(apiError.getError().getCode(), apiError.getError().getMessage());
                            } else {
                                resetCallback.onFail("internal_error", "response not valid");
                            }
                        } else {
                            resetCallback.onFail("internal_error", "response not valid");
                        }
                    } else {
                        resetCallback.onFail("internal_error", "response not valid");
                    }
                }
            }

        } ,"email" ,email );
    }

    /**
     * Same request with syncCall set to false.
     */
    public void resetPassword(String email , final ResetCallback callback ){
        resetPassword( email , false , callback );

    }
}
