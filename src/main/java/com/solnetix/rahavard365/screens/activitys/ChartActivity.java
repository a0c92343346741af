/*
 * Hosts a web charting page inside a WebView and serves its data from an embedded HTTP server
 * bound to the loopback address. onCreate reads the page template from assets and fills it with
 * the ticker and a JSON properties object built from the launching intent. It then starts the
 * server, and once the server reports started, the page is loaded with the server as its base URL
 * so the page's relative requests reach the registered handlers. Those handlers read and save
 * chart settings, describe symbols, return bars and answer subscriptions by calling the app's SDK
 * services and replying through ChartHelpers.sendEntity. Bar requests store their converted time
 * range and the newest bar in fields that later subscription requests and bar merging read.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.rahavard365.utils.ConvertDate;

import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.License;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SettingsDto;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SettingsList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Type;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.util.HttpRequestParser;
import com.yanzhenjie.andserver.website.AssetsWebsite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;
import org.joda.time.DateTime;

/**
 * Activity that owns the chart WebView and the local server feeding it; the server keeps answering
 * until onDestroy shuts it down.
 */
public class ChartActivity extends Activity {
    @BindView(R.id.web_view_chart)
    WebView wvChart;

    /**
     * Embedded server built in runServer; it is replaced on each retry after a start error, and
     * onStarted reads it to get the bound host address.
     */
    private Server mServer;

    /**
     * Version taken from the first record of the most recent intraday or daily database response;
     * in the code shown here it is only written, never read.
     */
    String lastBarVersionCode;
    /**
     * Instrument id from the launching intent, used as the "instrument.id" filter for asset trade
     * queries instead of the id part of the ticker.
     */
    private String instrumentId;
    /**
     * Page template built in onCreate: the asset file's lines joined without line breaks, then
     * formatted with the ticker parts and the properties JSON.
     */
    private String chartIndex = "";
    /**
     * Server-formatted end of the range from the last bars request; the subscribe handler reuses
     * it as the start of its lookup, so it stays null until a bars request has parsed its range.
     */
    private String convertedEndDateTimeString = null;
    /**
     * Server-formatted start of the last bars request's range; async callbacks read the field when
     * they run, so a newer bars request may have replaced it by then.
     */
    String convertedStartDateTimeString = null;
    /**
     * Newest bar known so far; set from index intraday data and updated by both makeIntradayBar
     * overloads, which read it without a null check.
     */
    Bar lastBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);
        ButterKnife.bind(this);

        // Clears cached responses including disk files, so the page and its scripts are fetched
        // again from the local server.
        wvChart.clearCache(true);

        // Both streams are closed in finally whether reading succeeds or not; on a read failure
        // chartIndex keeps whatever lines were read so far, possibly none.
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = this.getAssets().open("charting_library/index2.html");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with nothing between
                // them; a line comment inside inline script would swallow everything after it.
                chartIndex += line;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Extras from the launching intent; a missing one arrives as null, and a null entityType,
        // entityId or priceType is then written as the text "null" into the ticker.
        String entityId = getIntent().getStringExtra("entityId");
        String entityType = getIntent().getStringExtra("entityType");
        String priceType = getIntent().getStringExtra("priceType");
        String asset = getIntent().getStringExtra("asset");
        String licenses = getIntent().getStringExtra("licenses");
        String description = getIntent().getStringExtra("shortName");
        instrumentId = getIntent().getStringExtra("instrumentId");

        JsonObject properties = new JsonObject();
        properties.addProperty("entity_id", entityId);
        properties.addProperty("entity_type", entityType);
        properties.addProperty("short_name", description);
        // Ticker form shared with the handlers below: type, id and price type joined by colons,
        // for example "exchange.asset:42:real_close"; handlers ignore symbols with fewer than
        // three parts.
        properties.addProperty("ticker", entityType + ":" + entityId + ":" + priceType);
        properties.addProperty("pro_name", entityType + ":" + entityId + ":" + priceType);
        properties.addProperty("auto_save", true);
        properties.addProperty("load_settings", true);
        properties.addProperty("disable_toolbars", false);
        // The asset extra must be valid JSON; it is embedded as a parsed element rather than a
        // string, and the bars and subscribe handlers parse the same extra again into an Asset.
        if (asset != null) {
            JsonElement assetObject = new JsonParser().parse(asset);
            properties.add("asset", assetObject);
        }
        if (licenses != null) {
            JsonObject licensesObject = new JsonObject();
            LicenseList licensesList = new LicenseList();
            // Licenses arrive as a JSON array of License objects; LicenseHelper reduces them to
            // one adjustment type whose comma-separated value becomes the "adjustment_licenses"
            // array, so "a,b" gives ["a","b"].
            List<License> licensesList1 = new Gson().fromJson(licenses, new TypeToken<List<License>>() {
            }.getType());
            licensesList.setData(licensesList1);

            JsonArray licenseArray = new JsonArray();
            Stream.of(LicenseHelper.getAdjustmentType(licensesList).getValue().split(",")).forEach(licenseArray::add);
            licensesObject.add("adjustment_licenses", licenseArray);

            properties.add("licenses", licensesObject);
        }
        // Gson's JsonObject.add stores a null value as JsonNull, so the serialized properties
        // contain an explicit "settings":null.
        properties.add("settings", null);
        // String.format fills the template's specifiers in order with type, id, price type and
        // properties JSON; the template must hold matching specifiers and write any literal
        // percent sign as %%, or format throws.
        chartIndex = String.format(chartIndex, entityType, entityId, priceType, properties.toString());

        wvChart.getSettings().setJavaScriptEnabled(true);
        // Loads every requested URL in this same WebView and returns true, so navigation stays
        // inside the activity.
        wvChart.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Port 8083 is tried first; onError retries on the next port up, one port per failure,
        // with no upper bound.
        runServer(8083);
    }

    /**
     * Builds and starts a server bound only to the loopback address, with a 10-second timeout;
     * static files come from the "charting_library" assets folder and the registered paths are
     * answered by the handlers below.
     */
    private void runServer(int portNumber) {
        mServer = AndServer.serverBuilder()
                .inetAddress(InetAddress.getLoopbackAddress())
                .port(portNumber)
                .timeout(10, TimeUnit.SECONDS)
                .website(new AssetsWebsite(getAssets(), "charting_library"))
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        // The base URL is the server's own address and port, so relative URLs in
                        // the page resolve to this server; chartIndex is already built because
                        // onCreate calls runServer last.
                        wvChart.loadDataWithBaseURL("http://" + mServer.getInetAddress().getHostAddress() + ":" + portNumber, chartIndex, "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onStopped() {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // Retries recursively with the next port after any start error, for
                        // example 8083 failing then 8084; the new call builds and assigns a fresh
                        // mServer.
                        runServer(portNumber + 1);
                    }
                })
                .registerHandler("/api/chart/settings/default", new RequestHandler() {
                    @Override
                    public void handle(HttpRequest request, final HttpResponse response, HttpContext context) throws HttpException, IOException {
                        // Only GET and POST are handled; any other method leaves the switch
                        // without a reply.
                        switch (request.getRequestLine().getMethod()) {
                            case "GET":
                                // Query parameters entityType and entityId are URL-decoded again
                                // after parsing.
                                Map<String, String> params = HttpRequestParser.parseParams(request);
                                String decodedEntityType = URLDecoder.decode(params.get("entityType"), "utf-8");
                                String decodedEntityId = URLDecoder.decode(params.get("entityId"), "utf-8");

                                // Fetches settings for the signed-in account and this entity; the
                                // reply is written from the callback, not from handle.
                                Rahavard365.getInstance().rahavardSDK.chartService.getChartSettings(Rahavard365.getInstance().getAccountId(), decodedEntityType, decodedEntityId,
                                        null, true, new ChartService.GetChartSettingsCallback() {
                                            @Override
                                            public void onComplete(SettingsList data) {
                                                // A missing or empty list sends a null entity;
                                                // otherwise only the first settings entry is used.
                                                if (data.getData() == null || data.getData().size() == 0)
                                                    ChartHelpers.sendEntity(response, null);
                                                else {
                                                    JsonObject dataToSend = new JsonObject();
                                                    dataToSend.addProperty("id", data.getData().get(0).getId());
                                                    // The stored settings string is parsed so the first
                                                    // chart's timezone can be forced to "Etc/UTC", then
                                                    // serialized back; this expects a "charts" array
                                                    // with at least one object.
                                                    JsonObject settings = new JsonParser().parse(data.getData().get(0).getSettings()).getAsJsonObject();
                                                    settings.getAsJsonArray("charts").get(0).getAsJsonObject().addProperty("timezone", "Etc/UTC");
                                                    // Settings go back as a JSON string next to the
                                                    // record id, which a later POST can send back to
                                                    // update that record.
                                                    dataToSend.addProperty("settings", new Gson().toJson(settings));
                                                    ChartHelpers.sendEntity(response, dataToSend);
                                                }

                                            }

                                            @Override
                                            public void onFail(String errorCode, String errorMessage) {
                                                // Failure replies through the single-argument
                                                // sendEntity overload, distinct from the null-entity
                                                // reply above.
                                                ChartHelpers.sendEntity(response);
                                            }
                                        });

                                break;
                            case "POST":
                                // The POST body is a JSON object with entityType, entityId and
                                // settings strings and an optional id, each URL-decoded.
                                JsonObject jsonParams = (JsonObject) new JsonParser().parse(HttpRequestParser.getContent(request));
                                decodedEntityType = URLDecoder.decode(jsonParams.get("entityType").getAsString(), "utf-8");
                                decodedEntityId = URLDecoder.decode(jsonParams.get("entityId").getAsString(), "utf-8");
                                String decodedSettings = URLDecoder.decode(jsonParams.get("settings").getAsString(), "utf-8");
                                String settingId = jsonParams.get("id") != null ? URLDecoder.decode(jsonParams.get("id").getAsString(), "utf-8") : null;

                                // A missing or blank id creates a new default-type settings
                                // record; any other id updates that record.
                                if (settingId == null || settingId.trim().isEmpty()) {
                                    Rahavard365.getInstance().rahavardSDK.chartService.postChartSettings(Rahavard365.getInstance().getAccountId(), decodedEntityType,
                                            decodedEntityId, null, Type.DEFAULT.getType(), null, decodedSettings, true, new ChartService.PostChartSettingsCallback() {
                                                        @Override
                                                        public void onComplete(SettingsDto data) {
                                                            if (data.getData() == null) {
                                                                ChartHelpers.sendEntity(response, null);
                                                            } else {
                                                                ChartHelpers.sendEntity(response, data.getData());
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail(String errorCode, String errorMessage) {
                                                            ChartHelpers.sendEntity(response);
                                                        }
                                                    }
                                            );
                                } else {
                                    // The update passes only the id and the new settings; the
                                    // reply is the saved record or null, as in the create path.
                                    Rahavard365.getInstance().rahavardSDK.chartService.putChartSettings(settingId, null, null,
                                            decodedSettings, true, new ChartService.PostChartSettingsCallback() {
                                                @Override
                                                public void onComplete(SettingsDto data) {
                                                    if (data.getData() == null) {
                                                        ChartHelpers.sendEntity(response, null);
                                                    } else {
                                                        ChartHelpers.sendEntity(response, data.getData());
                                                    }
                                                }

                                                @Override
                                                public void onFail(String errorCode, String errorMessage) {
                                                    ChartHelpers.sendEntity(response);
                                                }
                                            });


                                }
                                break;
                        }
                    }
                })
                .registerHandler("/api/chart/config", new ChartRequestHandler(this))
                .registerHandler("/api/chart/symbols", new RequestHandler() {
                    @Override
                    public void handle(HttpRequest request, final HttpResponse response, HttpContext context) throws HttpException, IOException {
                        // Answers symbol lookups from the ticker and intent data alone, with no
                        // SDK call.
                        Map<String, String> params = HttpRequestParser.parseParams(request);
                        String symbol = params.get("symbol");
                        symbol = URLDecoder.decode(symbol, "utf-8");
                        // A blank symbol or fewer than three colon-separated parts ends the
                        // request with nothing sent.
                        if (symbol == null || symbol.trim().isEmpty())
                            return;


                        String[] tickerArray = symbol.split(":");
                        if (tickerArray.length < 3)
                            return;

                        String priceType = tickerArray[2];
                        // name, description and long_name all come from the intent's shortName,
                        // not from the requested symbol.
                        String shortName = getIntent().getStringExtra("shortName");
                        JsonObject temp = new JsonObject();
                        // The id keeps only the first three ticker parts, so
                        // "exchange.index:7:close:x" gives "exchange.index:7:close" with type
                        // "exchange.index".
                        temp.addProperty("id", tickerArray[0] + ":" + tickerArray[1] + ":" + priceType);
                        temp.addProperty("name", shortName);
                        temp.addProperty("description", shortName);
                        temp.addProperty("long_name", shortName);
                        temp.addProperty("asset_group", "اطلاعات کلی");
                        temp.addProperty("variable_open_time", false);
                        temp.addProperty("type", tickerArray[0]);
                        ChartHelpers.sendEntity(response, temp);
                    }
                })
                .registerHandler("/api/chart/symbol", new ChartSymbolHandler(this))
                .registerHandler("/api/chart/bars", new RequestHandler() {
                    @Override
                    public void handle(HttpRequest request, final HttpResponse response, HttpContext context) throws HttpException, IOException {
                        // Symbol, resolution, from and to are URL-decoded; version and versionOp
                        // are passed through raw and may be null.
                        Map<String, String> params = HttpRequestParser.parseParams(request);
                        String symbol = URLDecoder.decode(params.get("symbol"), "utf-8");
                        String resolution = URLDecoder.decode(params.get("resolution"), "utf-8");
                        String from = URLDecoder.decode(params.get("from"), "utf-8");
                        String to = URLDecoder.decode(params.get("to"), "utf-8");
                        String version = params.get("version");
                        String versionOp = params.get("versionOp");


                        // A blank symbol or resolution, or a ticker with fewer than three parts,
                        // ends the request without a reply.
                        if (symbol == null || symbol.trim().isEmpty() || resolution == null || resolution.trim().isEmpty())
                            return;

                        String[] tickerArray = symbol.split(":");
                        if (tickerArray.length < 3)
                            return;

                        String id = tickerArray[1];
                        String priceType = tickerArray[2];
                        String stream = null;
                        // A symbol ending in "real" sets stream, and isStream is passed as stream
                        // == null, so only symbols not ending in "real" get the ten-minute end
                        // extension in getBarByPriceType.
                        if (symbol.endsWith("real")) {
                            stream = "real";
                        }
                        // asset details handed over to this activity as JSON
                        Asset asset = new Gson().fromJson(getIntent().getStringExtra("asset"), Asset.class);
                        // The ticker parts go in as data type, id and price type; the whole array
                        // is also passed so thenFillBars can read an optional fourth adjustment
                        // part.
                        getBarByPriceType(response, asset, from, to, stream == null, resolution, tickerArray[0], id, priceType, tickerArray, version, versionOp);
                    }

                })
                .registerHandler("/api/chart/marks", new ChartMarksHandler(this))
                .registerHandler("/api/chart/adjustmentdialog", new RequestHandler() {
                    @Override
                    public void handle(HttpRequest request, final HttpResponse response, HttpContext context) throws HttpException, IOException {
                        // Opens WatchListLimitDialog flagged as coming from adjustment and replies
                        // with a null entity at once, without waiting for the dialog.
                        Intent watcListLimitIntent = new Intent(ChartActivity.this, WatchListLimitDialog.class);
                        watcListLimitIntent.putExtra("fromAdjustment", true);
                        startActivity(watcListLimitIntent);
                        ChartHelpers.sendEntity(response, null);
                    }
                })
                .registerHandler("/api/chart/subscribe", new RequestHandler() {
                    @Override
                    public void handle(HttpRequest request, final HttpResponse response, HttpContext context) throws HttpException, IOException {
                        Map<String, String> params = HttpRequestParser.parseParams(request);
                        String symbol = URLDecoder.decode(params.get("symbol"), "utf-8");
                        String resolution = URLDecoder.decode(params.get("resolution"), "utf-8");

                        // A blank symbol or resolution, or a ticker with fewer than three parts,
                        // ends the request without a reply.
                        if (symbol == null || symbol.trim().isEmpty() || resolution == null || resolution.trim().isEmpty())
                            return;
                        String[] tickerArray = symbol.split(":");
                        if (tickerArray.length < 3)
                            return;

                        Asset asset = new Gson().fromJson(getIntent().getStringExtra("asset"), Asset.class);
                        // Looks for bars after the end time stored by the latest bars request and
                        // replies with the first one found, or with null.
                        getLastBars(tickerArray, asset, resolution, convertedEndDateTimeString, new LastBar() {
                            @Override
                            public void lastBar(Bar bar) {
                                ChartHelpers.sendEntity(response, bar);
                            }
                        });
                    }
                })
                .build();
        // The page itself is loaded from the listener's onStarted, not here, so it is only
        // requested once the server reports started.
        mServer.startup();
    }

    /**
     * Callback that receives one bar, or null when none was found or the request failed.
     */
    interface LastBar {
        void lastBar(Bar bar);
    }

    /**
     * Converts the page's from and to values into server date strings, then picks a source by
     * resolution and data type; each path replies asynchronously through thenFillBars, sendEntity
     * or a dedicated callback class.
     */
    final void getBarByPriceType(HttpResponse response, Asset asset, String from, String to, boolean isStream,
                                 String resolution, String dataType, String dataId, String type, String[] tickerArray, String version, String versionOp) {
        try {
            // Both bounds pass through ConvertDate and ChartHelpers.toLocalTime; any parse or
            // conversion error nulls both range strings, and the requests still go out with null
            // bounds.
            double endstamp = Double.parseDouble(to);
            DateTime endDateTime = ChartHelpers.toLocalTime(ConvertDate.ConvertToDateTime(endstamp));
            // The end is pushed ten minutes later only when isStream is true.
            if (isStream) {
                endDateTime = endDateTime.plusMinutes(10);
            }
            convertedEndDateTimeString = ConvertDate.valueOf(endDateTime).toStringForSendToServer();

            double startStamp = Double.parseDouble(from);
            if (startStamp < -6847769034.0) { // not earlier than the start of 1753
                startStamp = -6847769034.0;
            }
            DateTime startDateTime = ChartHelpers.toLocalTime(ConvertDate.ConvertToDateTime(startStamp));
            convertedStartDateTimeString = ConvertDate.valueOf(startDateTime).toStringForSendToServer();
        } catch (Exception e) {
            e.printStackTrace();
            convertedEndDateTimeString = null;
            convertedStartDateTimeString = null;
        }

        // Intraday resolutions are parsed as whole minutes, so a non-numeric intraday resolution
        // throws NumberFormatException here.
        if (ChartHelpers.isResolutionIntraday(resolution)) {
            int intResolution = Integer.parseInt(resolution);
            switch (dataType) {
                case "exchange.asset":
                    // Without versionOp, the data SDK request builds the reply through
                    // ChartIntradayTradesCallback, and the database request below then only
                    // records the version.
                    if (versionOp == null) {
                        Rahavard365.getInstance().dataSDK.exchangeService.getTrades(dataId, intResolution + "", convertedStartDateTimeString, convertedEndDateTimeString, null, null, null, null, 0, true, new ChartIntradayTradesCallback(this, type, asset, tickerArray, resolution, response));
                    }

                    // Passes 1 when version is null and 0 otherwise; the callback stores the first
                    // record's version and builds and sends bars only when versionOp is set.
                    Rahavard365.getInstance().dbSDK.exchangeService.getIntradayTrades("instrument.id", instrumentId, convertedStartDateTimeString, convertedEndDateTimeString, "bw", version, versionOp, version == null ? 1 : 0, true, new ExchangeService.TradesCallback() {
                        @Override
                        public void onComplete(TradesList data) {
                            if (data.getData().size() > 0) {
                                lastBarVersionCode = String.valueOf(data.getData().get(0).getMeta().getVersion());
                            }
                            if (versionOp != null) {
                                // Grouped bars come out oldest first; reversing them sends the
                                // list newest first.
                                List<Bar> tmp = makeIntradayBar(data.getData(), resolution, type);
                                Collections.reverse(tmp);
                                thenFillBars(tmp, asset, tickerArray, resolution, convertedStartDateTimeString, type, response);
                            }

                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            ChartHelpers.sendEntity(response);
                        }
                    });
                    break;
                case "exchange.index":
                    // Index intraday without versionOp: the data SDK values are mapped to bars,
                    // the last one becomes lastBar, and the list is filled and sent.
                    if (versionOp == null) {
                        Rahavard365.getInstance().dataSDK.exchangeService.getIndexValues(dataId, intResolution + "", convertedStartDateTimeString, convertedEndDateTimeString, null, null, 0, true, new com.solnetix.sdk.data_sdk.services.ExchangeService.ValueResponseHandler() {
                            @Override
                            public void onComplete(ValuesList data) {
                                List<Bar> tmp = Stream.of(data.getData())
                                        .map(ChartHelpers::ConvertToBarModel).toList();
                                // Only a non-empty list updates lastBar, so an empty result leaves
                                // the previous bar in place.
                                if (tmp.size() > 0)
                                    lastBar = tmp.get(tmp.size() - 1);
                                thenFillBars(tmp, asset, tickerArray, resolution, convertedStartDateTimeString, type, response);
                            }

                            @Override
                            public void onFail(String errorCode, String error) {
                                ChartHelpers.sendEntity(response);
                            }
                        });
                    }
                    // Runs for every index intraday request; with versionOp set it groups values
                    // into buckets and merges them into lastBar, which an earlier request must
                    // already have set.
                    Rahavard365.getInstance().dbSDK.exchangeService.getIndexIntradayValues(dataId, convertedStartDateTimeString, convertedEndDateTimeString, "bw", version, versionOp, version == null ? 1 : 0, true, new ExchangeService.ValuesCallback() {
                        @Override
                        public void onComplete(ValuesList data) {
                            if (data.getData().size() > 0) {
                                lastBarVersionCode = String.valueOf(data.getData().get(0).getMeta().getVersion());
                            }
                            if (versionOp != null) {
                                List<Bar> tmp = makeIntradayBar(data.getData(), resolution);
                                Collections.reverse(tmp);
                                thenFillBars(tmp, asset, tickerArray, resolution, convertedStartDateTimeString, type, response);
                            }

                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            ChartHelpers.sendEntity(response);
                        }
                    });
                    break;
            }
        } else {
            switch (dataType) {
                case "exchange.asset":
                    // An asset with no exchange and type id "2" is read through the fund service
                    // by entity id; every other asset goes through trades by instrumentId, both
                    // with the "bw" filter.
                    if (asset != null && asset.getExchange() == null && asset.getType().getId().equals("2")) {
                        Rahavard365.getInstance().dbSDK.fundService.getFundValues(asset.getEntity().getId(), convertedStartDateTimeString, convertedEndDateTimeString, "bw", version, versionOp, 0, true, new ChartFundValuesCallback(this, type, asset, tickerArray, resolution, response));


                    } else {
                        Rahavard365.getInstance().dbSDK.exchangeService.getTrades("instrument.id", instrumentId, convertedStartDateTimeString, convertedEndDateTimeString, "bw", version, versionOp, 0, true, new ChartTradesCallback(this, type, asset, tickerArray, resolution, response));
                    }
                    break;
                case "exchange.index":
                    // Daily index values are mapped to bars, reversed and sent; the first record's
                    // version is stored before that.
                    Rahavard365.getInstance().dbSDK.exchangeService.getIndexValues(dataId, convertedStartDateTimeString, convertedEndDateTimeString, "bw", version, versionOp, 0, true, new ExchangeService.ValuesCallback() {
                        @Override
                        public void onComplete(ValuesList data) {
                            if (data.getData().size() > 0)
                                lastBarVersionCode = String.valueOf(data.getData().get(0).getMeta().getVersion());
                            List<Bar> tmp = Stream.of(data.getData())
                                    .map(ChartHelpers::ConvertToBarModel).toList();
                            Collections.reverse(tmp);
                            thenFillBars(tmp, asset, tickerArray, resolution, convertedStartDateTimeString, type, response);
                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            ChartHelpers.sendEntity(response);
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Static bridge used in the groupBy lambda; it buckets a trade by partsOfIntradays on its
     * date_time string.
     */
    static Long partsOfIntradayKey(ChartActivity chartActivity, String resolution, TradeD b) {
        return chartActivity.partsOfIntradays(resolution, b.getDate_time());
    }

    /**
     * Groups trades into resolution-minute buckets, one bar per bucket, sorted by bucket start
     * ascending. Within a bucket the last trade gives open and the first gives close, so each
     * group is expected newest first. Open, high and low use real_close_price when present, while
     * close uses it only for the "real_close" type.
     */
    List<Bar> makeIntradayBar(List<TradeD> list, String resolution, String type) {
        List<Map.Entry<Long, List<TradeD>>> arrayMap =
                Stream.of(list)
                        .groupBy(b -> partsOfIntradayKey(this, resolution, b))
                        .sortBy(Map.Entry::getKey)
                        .toList();
        ArrayList<Bar> result = new ArrayList<>();
        for (Map.Entry<Long, List<TradeD>> tBarL : arrayMap) {
            Bar temp = new Bar();
            temp.time = (double) (tBarL.getKey());
            temp.open = tBarL.getValue().get(tBarL.getValue().size() - 1).getReal_close_price() != null ?
                    tBarL.getValue().get(tBarL.getValue().size() - 1).getReal_close_price() : tBarL.getValue().get(tBarL.getValue().size() - 1).getClose_price();
            temp.close = type.equals("real_close") && tBarL.getValue().get(0).getReal_close_price() != null ?
                    tBarL.getValue().get(0).getReal_close_price() : tBarL.getValue().get(0).getClose_price();

            TradeD highestTrade = Stream.of(tBarL.getValue()).max(ChartActivity::compareTradePricesForMax).get();
            temp.high = highestTrade.getReal_close_price() != null ? highestTrade.getReal_close_price() : highestTrade.getClose_price();

            TradeD tmp = Stream.of(tBarL.getValue()).min(ChartActivity::compareTradePricesForMin).get();
            temp.low = tmp.getReal_close_price() != null ? tmp.getReal_close_price() : tmp.getClose_price();

            // Volume is the bucket's total, summed from 0L.
            temp.volume = Stream.of(tBarL.getValue()).map(b -> b.getVolume()).reduce(0L, ChartActivity::addVolumes);
            // A bucket at lastBar's time continues that bar: it keeps lastBar's open, widens high
            // and low and adds volume. For example, lastBar open 100, high 105, low 98, volume 500
            // and a bucket with high 107, low 99, close 103, volume 200 give open 100, high 107,
            // low 98, close 103, volume 700, copied back into lastBar.
            if (temp.time.equals(lastBar.time)) {
                temp.open = lastBar.open;
                temp.high = temp.high.compareTo(lastBar.high) > 0 ? temp.high : lastBar.high;
                temp.low = temp.low.compareTo(lastBar.low) < 0 ? temp.low : lastBar.low;
                temp.volume += lastBar.volume;
                lastBar.open = temp.open;
                lastBar.high = temp.high;
                lastBar.low = temp.low;
                lastBar.time = temp.time;
                lastBar.close = temp.close;
                lastBar.volume = temp.volume;
            }
            // A later bucket replaces lastBar entirely; after a merge above the times are equal,
            // so at most one branch applies per bucket, and older buckets leave lastBar unchanged.
            if (temp.time > lastBar.time) {
                lastBar.high = temp.high;
                lastBar.low = temp.low;
                lastBar.time = temp.time;
                lastBar.close = temp.close;
                lastBar.open = temp.open;
                lastBar.volume = temp.volume;
            }
            result.add(temp);
        }
        return result;

    }

    /**
     * Orders trades by real_close_price, or close_price when that is null; the max and min
     * comparators give the same ordering, used by Stream.max and Stream.min.
     */
    static int compareTradePricesForMax(TradeD b1, TradeD b2) {
        BigDecimal bo1 = b1.getReal_close_price() != null ?
                b1.getReal_close_price() : b1.getClose_price();

        BigDecimal bo2 = b2.getReal_close_price() != null ?
                b2.getReal_close_price() : b2.getClose_price();
        return bo1.compareTo(bo2);
    }

    static int compareTradePricesForMin(TradeD b1, TradeD b2) {
        BigDecimal bo1 = b1.getReal_close_price() != null ?
                b1.getReal_close_price() : b1.getClose_price();

        BigDecimal bo2 = b2.getReal_close_price() != null ?
                b2.getReal_close_price() : b2.getClose_price();
        return bo1.compareTo(bo2);
    }

    /**
     * Reducer for volume totals; it unboxes both values.
     */
    static Long addVolumes(Long b1, Long b2) {
        return b1 + b2;
    }

    @NonNull
    private Long partsOfIntradays(@NonNull String resolution, String b) {
        ConvertDate gregorianDate = new ConvertDate(b);
        long localResolution = Integer.parseInt(resolution);
        long allMin = gregorianDate.getHour() * 60 + gregorianDate.getMinute();
        long dif = (allMin) % localResolution;
        allMin -= dif;
        if (localResolution == 120) {
            allMin += (gregorianDate.getHour() % 2) * 120 - 60;
        }
        int newHour = (int) (allMin / 60);
        int newMin = (int) (allMin % 60);
        gregorianDate.setHour(newHour);
        gregorianDate.setMinute(newMin);
        gregorianDate.setSecond(0);
        return gregorianDate.toGregorianDateTime().getMillis();
    }

    /**
     * Static bridge used in the groupBy lambda; it buckets an index value by partsOfIntradays on
     * its date_time string.
     */
    static Long partsOfIntradayKey(ChartActivity chartActivity, String resolution, ValueD b) {
        return chartActivity.partsOfIntradays(resolution, b.getDate_time());
    }

    /**
     * Same bucketing for index values: the last value in a bucket is its open, the first its
     * close, and high and low are the max and min close_value; volume is not computed and keeps
     * the value Bar starts with before the merge.
     */
    List<Bar> makeIntradayBar(List<ValueD> list, String resolution) {
        List<Map.Entry<Long, List<ValueD>>> arrayMap =
                Stream.of(list)
                        .groupBy(b -> partsOfIntradayKey(this, resolution, b))
                        .sortBy(Map.Entry::getKey)
                        .toList();
        ArrayList<Bar> result = new ArrayList<>();
        for (Map.Entry<Long, List<ValueD>> tBarL : arrayMap) {
            Bar temp = new Bar();
            temp.time = (double) (tBarL.getKey());
            temp.open = tBarL.getValue().get(tBarL.getValue().size() - 1).getClose_value();
            temp.close = tBarL.getValue().get(0).getClose_value();
            temp.high = Stream.of(tBarL.getValue()).max(ChartActivity::compareValuesForMax).get().getClose_value();
            temp.low = Stream.of(tBarL.getValue()).min(ChartActivity::compareValuesForMin).get().getClose_value();
            // Merges with lastBar exactly as the trades overload does.
            if (temp.time.equals(lastBar.time)) {
                temp.open = lastBar.open;
                temp.high = temp.high.compareTo(lastBar.high) > 0 ? temp.high : lastBar.high;
                temp.low = temp.low.compareTo(lastBar.low) < 0 ? temp.low : lastBar.low;
                temp.volume += lastBar.volume;
                lastBar.open = temp.open;
                lastBar.high = temp.high;
                lastBar.low = temp.low;
                lastBar.time = temp.time;
                lastBar.close = temp.close;
                lastBar.volume = temp.volume;
            }
            if (temp.time > lastBar.time) {
                lastBar.high = temp.high;
                lastBar.low = temp.low;
                lastBar.time = temp.time;
                lastBar.close = temp.close;
                lastBar.open = temp.open;
                lastBar.volume = temp.volume;
            }
            result.add(temp);
        }
        return result;

    }

    /**
     * Both comparators order by close_value, for use with Stream.max and Stream.min.
     */
    static int compareValuesForMax(ValueD b1, ValueD b2) {
        return b1.getClose_value().compareTo(b2.getClose_value());
    }

    static int compareValuesForMin(ValueD b1, ValueD b2) {
        return b1.getClose_value().compareTo(b2.getClose_value());
    }

    /**
     * Finds the first bar after a start point, for subscribe and empty-range replies; the
     * parameter shadows the field of the same name and may be null.
     */
    private void getLastBars(String[] tickerArray, Asset asset, String resolution, String convertedStartDateTimeString, LastBar lastBar) {
        String dataType = tickerArray[0];
        String dataId = tickerArray[1];
        String type = tickerArray[2];
        // Intraday lookups go to the data SDK with only a start and no resolution; the first
        // record, mapped to a Bar, or null is passed on.
        if (ChartHelpers.isResolutionIntraday(resolution)) {
            switch (dataType) {
                case "exchange.asset":
                    Rahavard365.getInstance().dataSDK.exchangeService.getTrades(dataId, null, convertedStartDateTimeString, null, null, null, null, null, 0, true, new ChartLastIntradayTradeCallback(this, lastBar, type));
                    break;
                case "exchange.index":
                    Rahavard365.getInstance().dataSDK.exchangeService.getIndexValues(dataId, null, convertedStartDateTimeString, null, null, null, 0, true, new com.solnetix.sdk.data_sdk.services.ExchangeService.ValueResponseHandler() {
                        @Override
                        public void onComplete(ValuesList data) {
                            lastBar.lastBar(Stream.of(data.getData())
                                    .map(ChartHelpers::ConvertToBarModel).findFirst().orElse(null));
                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            lastBar.lastBar(null);
                        }
                    });
                    break;
            }
        } else {
            switch (dataType) {
                case "exchange.asset":
                    // Same fund test as in getBarByPriceType; daily lookups use the "gt" filter
                    // with no end.
                    if (asset != null && asset.getExchange() == null && asset.getType().getId().equals("2")) {
                        Rahavard365.getInstance().dbSDK.fundService.getFundValues(asset.getEntity().getId(), convertedStartDateTimeString, null, "gt", null, null, 0, true, new ChartLastFundValueCallback(this, lastBar, type));

                    } else {
                        Rahavard365.getInstance().dbSDK.exchangeService.getTrades("instrument.id", instrumentId, convertedStartDateTimeString, null, "gt", null, null, 0, true, new ChartLastTradeCallback(this, lastBar, type));
                    }
                    break;
                case "exchange.index":
                    // Passes on the first index value after the start, or null on an empty list or
                    // a failure.
                    Rahavard365.getInstance().dbSDK.exchangeService.getIndexValues(dataId, convertedStartDateTimeString, null, "gt", null, null, 0, true, new ExchangeService.ValuesCallback() {
                        @Override
                        public void onComplete(ValuesList data) {
                            lastBar.lastBar(Stream.of(data.getData())
                                    .map(ChartHelpers::ConvertToBarModel).findFirst().orElse(null));
                        }

                        @Override
                        public void onFail(String errorCode, String error) {
                            lastBar.lastBar(null);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Sends a finished bar list, or, when the list is empty, tells the page where the next data
     * is; with a non-blank fourth ticker part, the bars first go through adjustment factors.
     */
    final void thenFillBars(List<Bar> list, Asset data, String[] tickerArray, String resolution, String convertedStartDateTimeString, String type, HttpResponse response1) {
        if (list.size() == 0) {
            // For an empty list the next bar after the start is looked up; its millisecond time
            // divided by 1000 becomes nextTime in seconds, so 1600000000000 gives 1600000000.0.
            // With no such bar, noData is true.
            getLastBars(tickerArray, data, resolution, convertedStartDateTimeString, new LastBar() {
                @Override
                public void lastBar(Bar lastBar) {
                    if (lastBar != null) {
                        Double t = lastBar.time / 1000.0;
                        JsonObject temp = new JsonObject();
                        temp.addProperty("nextTime", t);
                        temp.addProperty("noData", false);
                        ChartHelpers.sendEntity(response1, temp);
                    } else {
                        JsonObject temp = new JsonObject();
                        temp.addProperty("noData", true);
                        ChartHelpers.sendEntity(response1, temp);
                    }

                }
            });
            return;
        }
        // Three-part tickers, and tickers with a blank fourth part, get the bars unadjusted.
        if (tickerArray.length < 4) {
            ChartHelpers.sendEntity(response1, list);
            return;
        }
        String adjustmentType = tickerArray[3];

        if (adjustmentType == null || adjustmentType.trim().isEmpty()) {
            ChartHelpers.sendEntity(response1, list);
            return;
        }

        // Requests the company's adjustment_factors summary keyed by the asset entity id, so data
        // must be non-null here; ChartAdjustmentCallback gets the bars, adjustment type and price
        // type and sends the reply.
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary("stock.company:" + data.getEntity().getId(), null, "adjustment_factors", null, 0, true, new ChartAdjustmentCallback(this, response1, list, adjustmentType, type));
    }

    @Override
    protected void onDestroy() {
        // Shutdown runs on a separate thread, so onDestroy does not wait for it.
        if (mServer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mServer.shutdown();
                }
            }).start();
        }
        super.onDestroy();
    }
}
