/*
 * Turns a trades reply into chart bars and hands them to ChartActivity.thenFillBars. It passes the
 * captured asset, parts, resolution and price type, plus the activity's current
 * convertedStartDateTimeString. It also stores the first trade's meta version as the activity's
 * lastBarVersionCode. A failed request answers with the one-argument sendEntity and fills no bars.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

import java.util.Collections;
import java.util.List;

import org.apache.httpcore.HttpResponse;

class ChartTradesCallback implements ExchangeService.TradesCallback {
    final ChartActivity activity;
    final Asset asset;
    final String[] parts;
    final String priceType;
    final HttpResponse response;
    final String resolution;

    ChartTradesCallback(ChartActivity activity, String priceType, Asset asset, String[] parts, String resolution, HttpResponse response) {
        this.activity = activity;
        this.priceType = priceType;
        this.asset = asset;
        this.parts = parts;
        this.resolution = resolution;
        this.response = response;
    }

    public void onComplete(TradesList trades) {
        if (trades.getData().size() > 0) {
            // The version is read from the first trade as received, before reversal. An empty
            // reply keeps the earlier code.
            this.activity.lastBarVersionCode = String.valueOf(trades.getData().get(0).getMeta().getVersion());
        }
        List<Bar> bars = Stream.of(trades.getData()).map(ChartTradesToBar.create(this.priceType)).toList();
        // Reversing flips the received order, so the first trade received becomes the last bar
        // passed on.
        Collections.reverse(bars);
        this.activity.thenFillBars(bars, this.asset, this.parts, this.resolution, this.activity.convertedStartDateTimeString, this.priceType, this.response);
    }

    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    public void onFail(String message, String code) {
        ChartHelpers.sendEntity(this.response);
    }
}
