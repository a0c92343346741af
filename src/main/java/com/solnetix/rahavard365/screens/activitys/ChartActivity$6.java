/*
 * Answers a chart-data HTTP request by URL-decoding its ticker, resolution, date range and
 * first-request flag into a new handler instance, then, for GET only, splitting the ticker into
 * entity type, id and price type. Tickers of type "exchange.asset" wait for the asset cache, whose
 * callback receives the request instance and the response. Any other type goes straight to the
 * activity's getBarByPriceType with the parsed parts.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.background.AssetCache;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

/**
 * Parsed request values live in the fields of a fresh instance per request, and the asset
 * callback gets that instance, not copies of the values.
 */
class ChartActivity$6 implements RequestHandler {
    String endDateTime;
    String entityId;
    String entityType;
    Boolean firstDataRequest;
    String priceType;
    String resolution;
    String startDateTime;
    String[] tickerParts;
    final ChartActivity this$0;

    ChartActivity$6(ChartActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void handle(HttpRequest httpRequest, final HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        Map<String, String> body = HttpRequestParser.parseParams(httpRequest);
        final ChartActivity$6 request = new ChartActivity$6(this.this$0);
        String ticker = URLDecoder.decode(body.get("ticker"), "utf-8");
        request.resolution = URLDecoder.decode(body.get("resolution"), "utf-8");
        request.startDateTime = URLDecoder.decode(body.get("startDateTime"), "utf-8");
        request.endDateTime = URLDecoder.decode(body.get("endDateTime"), "utf-8");
        // Boolean.valueOf gives true only for "true" in any letter case, so any other text becomes
        // false.
        request.firstDataRequest = Boolean.valueOf(URLDecoder.decode(body.get("firstDataRequest"), "utf-8"));
        if (httpRequest.getRequestLine().getMethod().equals("GET")) {
            // The ticker needs at least three colon-separated parts or the index reads below
            // throw; "index:42:last" gives entityType "index", entityId "42", priceType "last".
            request.tickerParts = ticker.split(":");
            request.entityType = request.tickerParts[0];
            request.entityId = request.tickerParts[1];
            request.priceType = request.tickerParts[2];
            if (request.entityType.equals("exchange.asset")) {
                // The handler returns here, so the response is written later from the asset
                // cache's callback instead of the call below.
                new AssetCache(new ChartActivity$6$1(request, httpResponse));
                return;
            }
            this.this$0.getBarByPriceType(httpResponse, null, request.startDateTime, request.endDateTime, request.firstDataRequest, request.resolution, request.entityType, request.entityId, request.priceType, request.tickerParts, null, null);
        }
    }
}
