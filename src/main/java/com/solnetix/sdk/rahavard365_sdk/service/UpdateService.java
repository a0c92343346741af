/*
 * Fetches the release list from "releases" and hands the raw UTF-8 response text to the caller
 * without parsing it. Failures are decoded inline rather than through ApiHelper. A status of 0
 * becomes a connection error. Otherwise the body is read as an ApiError and its code and message
 * are passed on, and if that fails the caller gets two empty strings. A fixed client id is sent as
 * the only parameter.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class UpdateService {
    public interface UpdateHandler{
        void onComplete(String res);
        void onFail(String err,String description);
    }
    /**
     * Convenience overload that always passes isSync as false.
     */
    public void getUpdateList(UpdateHandler handler){
        getUpdateList(false,handler);
    }
    public void getUpdateList(boolean isSync, final UpdateHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, isSync, "releases", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = null;
                try {
                    responseString = new String(responseBody,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                callback.onComplete(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(statusCode==0)callback.onFail("connection_error","internet connection is poor");
                else{
                    String responseString = null;
                    try {
                        // A null body leaves responseString null, which Gson turns into a null
                        // result without throwing, so the code falls through to the empty-string
                        // report below.
                        if (responseBody != null) responseString = new String(responseBody,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ApiError apiError = null;
                    // Exceptions during mapping are only logged and leave apiError null. A
                    // java.lang.Error first sends an empty failure to the callback and is then
                    // rethrown, so the caller is told before the handler aborts.
                    try {
                        apiError = new Gson().fromJson(responseString, ApiError.class);
                    } catch (Exception e){
                        e.printStackTrace();
                    } catch (Error e) {
                        callback.onFail("", "");
                        throw e;
                    }

                    // Both the wrapper and its inner error must be present; a body that parses but
                    // lacks "error" is reported with empty code and message.
                    if (apiError != null && apiError.getError() != null) {
                        callback.onFail(apiError.getError().getCode(), apiError.getError().getMessage());
                        return;
                    }
                    callback.onFail("", "");
                }
            }
        }, "client_id", "com.rahavard365.android");

    }
}
