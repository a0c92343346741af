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

/**
 * turns the fetched trades into bars for the captured asset and hands them to thenFillBars; a
 * failure forwards the captured response through sendEntity
 */
class ChartTradesCallback implements ExchangeService.TradesCallback {
    final /* synthetic */ ChartActivity val$activity;
    final /* synthetic */ Asset val$asset;
    final /* synthetic */ String[] val$parts;
    final /* synthetic */ String val$priceType;
    final /* synthetic */ HttpResponse val$response;
    final /* synthetic */ String val$resolution;

    ChartTradesCallback(ChartActivity chartActivity, String str, Asset asset, String[] strArr, String str2, HttpResponse httpResponse) {
        this.val$activity = chartActivity;
        this.val$priceType = str;
        this.val$asset = asset;
        this.val$parts = strArr;
        this.val$resolution = str2;
        this.val$response = httpResponse;
    }

    public void onComplete(TradesList trades) {
        // the version is read from the first element before the reversal; an empty list leaves
        // lastBarVersionCode as it was and still goes on with no bars
        if (trades.getData().size() > 0) {
            this.val$activity.lastBarVersionCode = String.valueOf(((TradeD) trades.getData().get(0)).getMeta().getVersion());
        }
        List<Bar> bars = Stream.of(trades.getData()).map(ChartActivity$17$$Lambda$1.lambdaFactory$(this.val$priceType)).toList();
        // reversed in place, e.g. trades [A, B, C] give bars [C, B, A], so the trade whose version
        // was recorded ends up last
        Collections.reverse(bars);
        this.val$activity.thenFillBars(bars, this.val$asset, this.val$parts, this.val$resolution, this.val$activity.convertedStartDateTimeString, this.val$priceType, this.val$response);
    }

    static Bar toBar(String priceType, TradeD trade) {
        return ChartHelpers.ConvertToBarModel(trade, priceType);
    }

    public void onFail(String message, String code) {
        ChartHelpers.sendEntity(this.val$response);
    }
}
