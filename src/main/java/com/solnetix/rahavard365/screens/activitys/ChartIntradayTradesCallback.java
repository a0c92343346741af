/*
 * Turns an intraday trades reply into chart bars for ChartActivity.thenFillBars. It passes the
 * captured asset, parts, resolution and price type, plus the activity's
 * convertedStartDateTimeString. Unlike the trades and fund values callbacks, it neither reverses
 * the list nor touches lastBarVersionCode; instead it records the final bar in the activity's
 * lastBar.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

import java.util.List;

import org.apache.httpcore.HttpResponse;

class ChartIntradayTradesCallback implements ExchangeService.TradeResponseHandler {
    final ChartActivity activity;
    final Asset asset;
    final String[] parts;
    final String priceType;
    final HttpResponse response;
    final String resolution;

    ChartIntradayTradesCallback(ChartActivity activity, String priceType, Asset asset, String[] parts, String resolution, HttpResponse response) {
        this.activity = activity;
        this.priceType = priceType;
        this.asset = asset;
        this.parts = parts;
        this.resolution = resolution;
        this.response = response;
    }

    public void onComplete(TradesList trades) {
        List<Bar> bars = Stream.of(trades.getData()).map(ChartIntradayTradesToBar.create(this.priceType)).toList();
        // bars keep the order the trades arrived in, so the last trade becomes lastBar; an empty
        // list (a day without trades) leaves lastBar as it was, and thenFillBars answers with the
        // next bar's time or noData
        if (bars.size() > 0) {
            activity.lastBar = bars.get(bars.size() - 1);
        }
        this.activity.thenFillBars(bars, this.asset, this.parts, this.resolution, this.activity.convertedStartDateTimeString, this.priceType, this.response);
    }

    /**
     * Used by ChartIntradayTradesToBar, which each map call in onComplete creates afresh with the
     * captured price type.
     */
    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    /**
     * A failed request answers with the one-argument sendEntity and never reaches thenFillBars, so
     * lastBar keeps its earlier value.
     */
    public void onFail(String message, String code) {
        ChartHelpers.sendEntity(this.response);
    }
}
