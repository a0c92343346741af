/*
 * Fetches fund values from fund/fundvalues through DbSDK.execute and returns them through
 * ExchangeService.ValuesCallback, the same callback type as the index value calls. It filters on
 * date and date_op rather than date_time. On success it parses the body with Gson itself instead
 * of through ApiHelper.complete.
 */
package com.solnetix.sdk.db_sdk.services;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class FundService {

    public FundService() {

    }

    /**
     * The bounds merge into a single date value. fundIds, count, dateOp and the meta.version pair
     * go out as fund.id, _count, date_op, meta.version and meta.version_op, sorted on -date.
     */
    public void getFundValues(String fundIds,
                              String dateTimeFrom,
                              String dateTimeTo,
                              String dateOp,
                              String metaVersionFrom,
                              String metaVersionOp,
                              int count,
                              boolean sync,
                              final ExchangeService.ValuesCallback callback) {

        // From "A" and to "B" give "A,B", a single bound is sent as it is, and no bound gives
        // null.
        String dateTime = "";

        if((dateTimeFrom != null) && (dateTimeTo != null)){
            dateTime = dateTimeFrom + "," + dateTimeTo;
        }else if((dateTimeFrom == null)^(dateTimeTo == null)){
            dateTime = dateTimeFrom == null ? dateTimeTo: dateTimeFrom;
        }else{
            dateTime = null;
        }

        DbSDK.execute(RequestTypes.Get, sync, "fund/fundvalues", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    // A null body leaves response null instead of being decoded.
                    if (responseBody != null) response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Gson returns null for a null string, so onComplete can receive null, and nothing
                // here sends a parse failure to onFail.
                ValuesList values = new Gson().fromJson(response, ValuesList.class);

                callback.onComplete(values);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures take the same ApiHelper.reportFailure path as the exchange calls and
                // reach onFail only.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        }, "_count", count, "fund.id", fundIds, "date_op", dateOp, "date",dateTime, "_sort","-date",
                "meta.state","updated", "meta.state_op", "lte", "meta.version", metaVersionFrom, "meta.version_op", metaVersionOp);
    }

    /**
     * Delegates with sync false.
     */
    public void getFundValues(String fundIds,
                              String dateTimeFrom,
                              String dateTimeTo,
                              String dateOp,
                              String metaVersionFrom,
                              String metaVersionOp,
                              int count,
                              final ExchangeService.ValuesCallback callback) {
        getFundValues(fundIds, dateTimeFrom, dateTimeTo, dateOp, metaVersionFrom, metaVersionOp, count, false, callback);
    }
}
