package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

/**
 * answers the captured LastBar with a single bar built from the fetched trades; a failure answers
 * with null
 */
class ChartLastIntradayTradeCallback implements ExchangeService.TradeResponseHandler {
    final /* synthetic */ ChartActivity val$activity;
    final /* synthetic */ ChartActivity.LastBar val$lastBar;
    final /* synthetic */ String val$priceType;

    ChartLastIntradayTradeCallback(ChartActivity chartActivity, ChartActivity.LastBar lastBar, String str) {
        this.val$activity = chartActivity;
        this.val$lastBar = lastBar;
        this.val$priceType = str;
    }

    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    /**
     * only the first trade is converted, since findFirst ends the lazy stream; any later trades
     * are ignored
     */
    public void onComplete(TradesList trades) {
        // an empty result is reported as no last bar
        this.val$lastBar.lastBar((Bar) Stream.of(trades.getData()).map(ChartActivity$19$$Lambda$1.lambdaFactory$(this.val$priceType)).findFirst().orElse(null));
    }

    public void onFail(String message, String code) {
        this.val$lastBar.lastBar(null);
    }
}
