/*
 * Serves chart marks requests from the embedded HTTP server and assembles the marks for one asset.
 * For an exchange asset, handle gives a new ChartMarksHandler to ChartMarksAssetCallback. That
 * asset check then starts the EPS and capital change loads, and their callbacks call addToMarks on
 * the new handler. counter and marks are the per-request state that addToMarks fills until both
 * lists are in.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChangeList;
import com.solnetix.sdk.db_sdk.models.stock.EpsList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartMarker;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.protocol.HttpContext;

class ChartMarksHandler implements RequestHandler {
    final ChartActivity activity;
    /**
     * Counts how many of the two lists (EPS and capital changes) have been received; the reply
     * goes out when it reaches 2.
     */
    int counter;

    List<ChartMarker> marks;

    ChartMarksHandler(ChartActivity activity) {
        this.activity = activity;
        this.counter = 0;
        this.marks = new ArrayList<>();
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        Map<String, String> params = HttpRequestParser.parseParams(request);
        URLDecoder.decode(params.get("startDateTime"), "utf-8");
        URLDecoder.decode(params.get("endDateTime"), "utf-8");
        String symbol = URLDecoder.decode(params.get("ticker"), "utf-8");
        // Requests other than GET return without any status or entity being written.
        if (request.getRequestLine().getMethod().equals("GET")) {
            // The ticker must have the form type:id; without a colon, split[1] throws
            // ArrayIndexOutOfBoundsException. For "exchange.asset:42", entityType is
            // "exchange.asset" and entityId is "42".
            String[] split = symbol.split(":");
            String entityType = split[0];
            String entityId = split[1];
            if (entityType.equals("exchange.asset")) {
                // Each request collects its marks in its own handler, so requests arriving close
                // together don't share counter and marks.
                new AssetCache(new ChartMarksAssetCallback(new ChartMarksHandler(activity), entityId, response));
            } else {
                // Any other entity type is answered at once with status 200 and a null entity.
                response.setStatusCode(HttpStatus.SC_OK);
                response.setEntity(null);
            }
        }
    }

    // collects EPS and capital change marks; responds once both lists have arrived
    final void addToMarks(Object entity, HttpResponse response) {
        if (this.counter == 0) {
            this.marks.clear();

        }
        if (entity instanceof EpsList) {
            List<ChartMarker> cms = Stream.of(((EpsList) entity).getData()).map(item -> ChartHelpers.convertToMarkModel(item)).toList();
            this.marks.addAll(cms);
            this.counter++;

        }
        if (entity instanceof CapitalChangeList) {
            // a change with comments is a board's comment, with no capital change to mark
            List<ChartMarker> cms = Stream.of(((CapitalChangeList) entity).getData()).filter(item ->
                    item.getComments() == null || item.getComments().trim().isEmpty()).map(item -> ChartHelpers.convertToMarkModel(item)).toList();
            this.marks.addAll(cms);
            this.counter++;
        }

        // Example: 3 EPS items and 4 capital changes, one of them with comments, give 6 marks.
        // They are sent when the second list arrives, whichever list came first.
        if (this.counter == 2) {
            ChartHelpers.sendEntity(response, this.marks);
        }
    }
}
