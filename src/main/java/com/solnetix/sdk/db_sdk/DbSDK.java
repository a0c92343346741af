/*
 * Sends HTTP requests to a database API with the loopj client and exposes three service objects.
 * The constructor fills the static URL templates, so a DbSDK must exist before the static execute
 * runs. execute then configures a client, formats the path into the base URL and sends a GET or
 * POST to the caller's handler.
 */
package com.solnetix.sdk.db_sdk;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.services.FundService;
import com.solnetix.sdk.db_sdk.services.StockService;
import com.solnetix.sdk.utils.ApiHelper;

public class DbSDK {

    /**
     * Format template made of the base URL plus one %s, which execute replaces with the request
     * path.
     */
    private static String dbApiPath;
    public static String dbReportFileApiPath;

    public StockService stockService = new StockService();
    public ExchangeService exchangeService = new ExchangeService();
    public FundService fundService = new FundService();

    /**
     * Each construction overwrites the static templates, so all instances share the base URL read
     * most recently.
     */
    public DbSDK() {
        // The base URL can be pointed elsewhere (e.g. a server on this machine) by a system property.
        String base = System.getProperty("rahavard365.api.db", "https://v1.db.api.dataservice.example/");
        dbApiPath = base + "%s";
        dbReportFileApiPath = base + "exchange/reportimages/%s/content";
    }

    public static void execute(RequestTypes method, boolean is_sync, String path, AsyncHttpResponseHandler asyncHttpResponseHandler, Object... args) {
        AsyncHttpClient client = new AsyncHttpClient();
        // SyncHttpClient blocks the calling thread until the handler has run, instead of returning
        // at once.
        if (is_sync)
            client = new SyncHttpClient();

        String dbToken = Rahavard365.getInstance().getDbToken();

        try {
            client.addHeader("User-Agent", Rahavard365.getInstance().getUserAgent());

            // The timeout is in milliseconds, so 3,600,000 is one hour.
            client.setTimeout(3600000);

            // Basic auth is added only when the token is non-empty; otherwise the request carries
            // no credentials.
            if (!TextUtils.isEmpty(dbToken))
                client.setBasicAuth(dbToken, "password/token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = ApiHelper.createParams(args);

        String url = String.format(dbApiPath, path);

        // There is no default branch, so any RequestTypes constant other than Get or Post sends
        // nothing.
        switch (method) {
            case Get:
                client.get(url, requestParams, asyncHttpResponseHandler);
                break;
            case Post:
                client.post(url, requestParams, asyncHttpResponseHandler);
                break;
        }
    }
}
