/*
 * Sends HTTP requests to one configured REST base address through the loopj HTTP client, choosing
 * credentials from the request path. The constructor writes the base address into three static URL
 * templates. Both static request methods read rahavardApiPath, so an instance must be constructed
 * before execute or UploadFile is called; otherwise String.format gets a null format and throws.
 * execute picks a sync or async client, adds tokens and headers, builds parameters through
 * ApiHelper, sends the request with the chosen HTTP verb and passes the outcome to the caller's
 * handler. UploadFile streams a local file as the body of a PUT.
 */
package com.solnetix.sdk.rahavard365_sdk;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.AlertService;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;
import com.solnetix.sdk.rahavard365_sdk.service.ContentService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.ListsService;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;
import com.solnetix.sdk.rahavard365_sdk.service.PasswordResetService;
import com.solnetix.sdk.rahavard365_sdk.service.SessionsService;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.solnetix.sdk.rahavard365_sdk.service.UpdateService;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;

public class Rahavard365SDK {
    /**
     * URL template with one %s for the path after the base; it is static, so the most recently
     * constructed instance sets it for every caller.
     */
    public static String rahavardApiPath;
    public static String analysisPath;
    public static String avatarPath;

    public Rahavard365SDK() {
        // The base URL can be pointed elsewhere (e.g. a server on this machine) by a system property.
        String base = System.getProperty("rahavard365.api.service", "https://v1.service-api.example/");
        rahavardApiPath = base + "%s";
        // Each template keeps one %s, so formatting this one with 42 gives the base followed by
        // chart/analyses/42/image.
        analysisPath = base + "chart/analyses/%s/image";
        avatarPath = base + "accounts/%s/avatar";
    }

    /**
     * Each SDK instance creates its own service objects and exposes them as public fields.
     */
    public SocialService socialService = new SocialService();
    public SessionsService sessionsService = new SessionsService();
    public ListsService listsService = new ListsService();
    public UpdateService updateService = new UpdateService();
    public PasswordResetService passwordResetService = new PasswordResetService();
    public NotificationService notificationService = new NotificationService();
    public LicenseSrevice licenseSrevice = new LicenseSrevice();
    public AlertService alertService = new AlertService();
    public TradingService tradingService = new TradingService();
    public AccountService accountService = new AccountService();
    public ChartService chartService = new ChartService();
    public ContentService contentService = new ContentService();

    /**
     * apiPath is relative to the base and also decides which credentials are sent; data goes to
     * ApiHelper.createParams to build the request parameters. callback only receives success and
     * failure, because the wrapper below passes on nothing else.
     */
    public static void execute(RequestTypes requestType, boolean sync, String apiPath, final AsyncHttpResponseHandler callback, Object... data)
    {
        AsyncHttpClient asyncHttpClient;


        // SyncHttpClient runs the request on the calling thread and returns only after the handler
        // has run, while AsyncHttpClient returns at once; a new client is made for each call, so
        // headers added here apply to this request alone.
        if (sync) asyncHttpClient = new SyncHttpClient();
        else asyncHttpClient = new AsyncHttpClient();

        String token = null;
        // Only these three exact paths use the registration token; any other path, including
        // accounts/123, uses the regular token.
        if (apiPath.equals("accounts") || apiPath.equals("sessions")|| apiPath.equals("accounts/passwordresetrequests")) {
            token = Rahavard365.getInstance().getRegisterToken();

        } else{
            token = Rahavard365.getInstance().getRahavardToken();
        }
        // Trading endpoints (except sessions and broker accounts) also need the trading token
        if (Rahavard365.getInstance().getPreferences().contains("api.rahavard365.trading.token")
                && (apiPath.split("/")[0].equals("trading"))
                && !(apiPath.split("/")[1].equals("sessions"))
                && !(apiPath.split("/")[1].equals("brokeraccounts")))
        {
            String tradingToken = Rahavard365.getInstance().getPreferences().getString("api.rahavard365.trading.token", "");
            // A colon is appended to the trading token and the result is Base64 encoded without
            // line breaks: abc becomes abc:, then YWJjOg==, and the header value is Basic
            // YWJjOg==.
            String encodedToken = Base64.encodeToString((tradingToken + ":").getBytes(), Base64.NO_WRAP);
            asyncHttpClient.addHeader("X-Trading-AccessToken", "Basic " + encodedToken);

        }


        // If any step here throws, the exception is printed and the request is still sent, but
        // without the settings from that step onward.
        try
        {
            String userAgent = Rahavard365.getInstance().getUserAgent();
            asyncHttpClient.addHeader("User-Agent", userAgent);
            // The timeout is in milliseconds, so 36000000 ms is 10 hours.
            asyncHttpClient.setTimeout(36000000);

            // A null or empty token skips basic auth, and the request then carries no credentials
            // apart from any trading header.
            if (!TextUtils.isEmpty(token))
            {
                // The token is sent as the user name, with the fixed string password/token as the
                // password.
                asyncHttpClient.setBasicAuth(token, "password/token" );
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        RequestParams parameteres = ApiHelper.createParams(data);
        String url = String.format(rahavardApiPath, apiPath);


        // Only onSuccess and onFailure are overridden, so callback's other hooks, such as
        // progress, start or finish, are never reached through this wrapper.
        AsyncHttpResponseHandler tmpHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, headers, responseBody, error);
            }
        };


        // Any request type not listed here falls to default: nothing is sent and callback is never
        // called.
        switch (requestType)
        {
            case Get:
                asyncHttpClient.get(url, parameteres, tmpHandler);
                break;
            case Post:
                asyncHttpClient.post(url, parameteres, tmpHandler);

                break;
            case Put:
                asyncHttpClient.put(url, parameteres, tmpHandler);
                break;
            case Patch:
                asyncHttpClient.patch(url, parameteres, tmpHandler);
                break;
            case Delete:
                asyncHttpClient.delete(url, parameteres, tmpHandler);
                break;
            default:
                break;
        }
    }
    /**
     * Unlike execute, this always runs asynchronously and always uses the regular token without
     * checking whether it is empty. It adds no trading header.
     */
    public static void UploadFile(Context context, String apiPath, File file, final AsyncHttpResponseHandler callback)
    {
        AsyncHttpClient asyncHttpClient;



        asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.addHeader("User-Agent", Rahavard365.getInstance().getUserAgent());
        asyncHttpClient.setBasicAuth(Rahavard365.getInstance().getRahavardToken(), "password/token" );
        asyncHttpClient.setTimeout(36000000);
        String url = String.format(rahavardApiPath, apiPath);

        InputStreamEntity inputStreamEntity = null;
        try {
           // A length of -1 tells the HTTP library that the size is unknown, so the file is
           // streamed without being measured first.
           inputStreamEntity = new InputStreamEntity(
                    new FileInputStream(file), -1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing or unreadable file is reported as status 0 with no headers or body, and no
            // request is sent.
            callback.onFailure(0, null, null, e);
            return;
        }
        // The body is always labelled image/jpeg, whatever the file holds; callback is passed
        // directly, so all of its hooks run.
        asyncHttpClient.put(context,url,inputStreamEntity,"image/jpeg",callback);

    }

}
