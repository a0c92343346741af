/*
 * Reports one bar, built from an intraday trades reply, to a ChartActivity.LastBar listener. The
 * first trade is converted with the captured price type. A failed request reports null.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

class ChartLastIntradayTradeCallback implements ExchangeService.TradeResponseHandler {
    final ChartActivity activity;
    final ChartActivity.LastBar lastBar;
    final String priceType;

    ChartLastIntradayTradeCallback(ChartActivity activity, ChartActivity.LastBar lastBar, String priceType) {
        this.activity = activity;
        this.lastBar = lastBar;
        this.priceType = priceType;
    }

    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    public void onComplete(TradesList trades) {
        // an empty result is reported as no last bar
        this.lastBar.lastBar((Bar) Stream.of(trades.getData()).map(ChartLastIntradayTradeToBar.create(this.priceType)).findFirst().orElse(null));
    }

    public void onFail(String message, String code) {
        // Passing null here makes a failure look the same to the listener as a day with no trades.
        this.lastBar.lastBar(null);
    }
}
