/*
 * Retrieves an account's licenses from accounts/{accountId}/licenses and delivers them parsed by
 * Gson as a LicenseList. Unlike the chart and content services, it builds its failure codes
 * itself. Status 0 becomes connection_error, and an undecodable or non-JSON body becomes
 * internal_error. A JSON body is parsed as ApiError, which supplies the code and message.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class LicenseSrevice {


    public interface AccountLicenseHandler {
        void onComplete(LicenseList license);

        void onFail(String errorCode, String message);
    }

    /**
     * Overload that passes false as the requireAuthorization flag.
     */
    public void getAccountLicense(final String accountId, final AccountLicenseHandler callback) {
        getAccountLicense(accountId, false, callback);
    }

    public void getAccountLicense(final String accountId, final boolean requireAuthorization, final AccountLicenseHandler callback) {
        // The boolean goes into the same argument position the other services use for their sync
        // flag. accountId is concatenated into the path without encoding.
        Rahavard365SDK.execute(RequestTypes.Get, requireAuthorization, "accounts/"+accountId+"/licenses", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String content = null;
                try {
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // A successful body is parsed into LicenseList with a new Gson instance.
                LicenseList licenseList = new Gson().fromJson(content, LicenseList.class);
                callback.onComplete(licenseList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable arg3) {
                // Status 0 means no HTTP status was received, so the body and headers are not
                // examined.
                if(statusCode == 0)
                    callback.onFail("connection_error", "internet connection is poor");
                else {
                    String content = null;
                    try {
                        content = new String(bytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only the value of the third response header is checked for "json". content
                    // is null only when the UTF-8 decode failed.
                    if(content == null || !headers[2].getValue().contains("json"))
                        callback.onFail("internal_error", "response not valid");
                    else {
                        // The error object's code and message become the two onFail arguments
                        // unchanged.
                        ApiError error = new Gson().fromJson(content, ApiError.class);
                        callback.onFail(error.getError().getCode(), error.getError().getMessage());
                    }
                }
            }
        });
    }
}
