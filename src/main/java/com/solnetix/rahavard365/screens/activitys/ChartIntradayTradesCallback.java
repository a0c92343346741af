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

/**
 * turns the fetched trades into bars for the captured asset and hands them to thenFillBars; a
 * failure forwards the captured response through sendEntity
 */
class ChartIntradayTradesCallback implements ExchangeService.TradeResponseHandler {
    final /* synthetic */ ChartActivity val$activity;
    final /* synthetic */ Asset val$asset;
    final /* synthetic */ String[] val$parts;
    final /* synthetic */ String val$priceType;
    final /* synthetic */ HttpResponse val$response;
    final /* synthetic */ String val$resolution;

    ChartIntradayTradesCallback(ChartActivity chartActivity, String str, Asset asset, String[] strArr, String str2, HttpResponse httpResponse) {
        this.val$activity = chartActivity;
        this.val$priceType = str;
        this.val$asset = asset;
        this.val$parts = strArr;
        this.val$resolution = str2;
        this.val$response = httpResponse;
    }

    public void onComplete(TradesList trades) {
        List<Bar> bars = Stream.of(trades.getData()).map(ChartActivity$12$$Lambda$1.lambdaFactory$(this.val$priceType)).toList();
        // bars keep the order the trades arrived in, so the last trade becomes lastBar; an empty
        // list (a day without trades) leaves lastBar as it was, and thenFillBars answers with the
        // next bar's time or noData
        if (bars.size() > 0) {
            val$activity.lastBar = bars.get(bars.size() - 1);
        }
        this.val$activity.thenFillBars(bars, this.val$asset, this.val$parts, this.val$resolution, this.val$activity.convertedStartDateTimeString, this.val$priceType, this.val$response);
    }

    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    public void onFail(String message, String code) {
        ChartHelpers.sendEntity(this.val$response);
    }
}
