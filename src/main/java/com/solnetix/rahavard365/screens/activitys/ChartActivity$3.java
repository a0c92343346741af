/*
 * Handles chart HTTP requests by reading the URL-decoded ticker and resolution parameters and
 * splitting the ticker on colons into entity type, id and price type. Only GET requests go on to
 * fetch bars. For exchange.asset entities it first loads the asset list through AssetCache, and
 * the ChartActivity$3$1 callback finishes the response. Other entity types go straight to
 * ChartActivity.getBarByPriceType.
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

class ChartActivity$3 implements RequestHandler {
    /**
     * Request values are kept in fields so the asset-cache callback can read them. Each request
     * fills its own instance with its values.
     */
    String entityId;

    String entityType;
    String priceType;

    String resolution;

    String[] tickerParts;
    final ChartActivity activity;

    ChartActivity$3(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        Map<String, String> params = HttpRequestParser.parseParams(request);
        String symbol = URLDecoder.decode(params.get("ticker"), "utf-8");
        // A fresh instance per request keeps overlapping requests from overwriting each other's
        // fields, which the asset callback reads later.
        ChartActivity$3 req = new ChartActivity$3(activity);
        req.resolution = URLDecoder.decode(params.get("resolution"), "utf-8");
        if (request.getRequestLine().getMethod().equals("GET")) {
            // A ticker such as a:b:c gives entityType a, entityId b and priceType c; fewer than
            // three parts throws ArrayIndexOutOfBoundsException.
            req.tickerParts = symbol.split(":");
            req.entityType = req.tickerParts[0];
            req.entityId = req.tickerParts[1];
            req.priceType = req.tickerParts[2];
            if (req.entityType.equals("exchange.asset")) {
                // The callback is given the per-request instance, not this one, so it sees only
                // this request's values.
                new AssetCache(new ChartActivity$3$1(req, response));
                return;
            } else {
                activity.getBarByPriceType(response, null, null, null, false, req.resolution, req.entityType, req.entityId, req.priceType, req.tickerParts, activity.lastBarVersionCode, "gt");
            }

        }
    }

}
