/*
 * Bundles the exchange, feed and stock services and provides the static execute that sends their
 * HTTP requests. execute picks an asynchronous or blocking client, adds the app's User-Agent and,
 * when a data token exists, basic auth, and builds request parameters from the varargs through
 * ApiHelper. It then prefixes url with the base path and issues a GET or POST that reports to the
 * given handler.
 */
package com.solnetix.sdk.data_sdk;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.data_sdk.services.FeedService;
import com.solnetix.sdk.data_sdk.services.StockService;
import com.solnetix.sdk.utils.ApiHelper;

public class DataSDK {
    private static String dataApiPath;

    public ExchangeService exchangeService = new ExchangeService();
    public FeedService feedService = new FeedService();
    public StockService stockService = new StockService();

    public DataSDK() {
        // The path is static but set here, so execute needs a DataSDK to be constructed first, or
        // String.format gets a null format.
        // The base URL can be pointed elsewhere (e.g. a server on this machine) by a system property.
        dataApiPath = System.getProperty("rahavard365.api.data", "https://v1.data.api.example/") + "%s";
    }

    public static void execute(RequestTypes requestType, boolean sync, String url, AsyncHttpResponseHandler responseHandler, Object... args) {
        AsyncHttpClient client = new AsyncHttpClient();

        if (sync) {
            // The blocking client replaces the asynchronous one created above, so the request
            // finishes before execute returns.
            client = new SyncHttpClient();
        }


        String dataToken = Rahavard365.getInstance().getDataToken();

        client.addHeader("User-Agent", Rahavard365.getInstance().getUserAgent());

        if (!TextUtils.isEmpty(dataToken)) {
            client.setBasicAuth(dataToken, "password/token");
        }

        // AsyncHttpClient takes milliseconds, so this allows one hour.
        client.setTimeout(60 * 60 * 1000);

        RequestParams params = ApiHelper.createParams(args);

        // url is substituted into the trailing "%s", so callers pass a path relative to the base.
        url = String.format(dataApiPath, url);

        // Any requestType other than Get or Post sends nothing, and the handler is never called.
        switch (requestType) {
            case Get:
                client.get(url, params, responseHandler);
                break;
            case Post:
                client.post(url, params, responseHandler);
                break;
        }

    }

}
