/*
 * Turns a fund values reply into chart bars and hands them to ChartActivity.thenFillBars, along
 * with the captured asset, parts, resolution and price type. Before mapping, it stores the first
 * value's meta version in the activity's lastBarVersionCode. It reads the activity's
 * convertedStartDateTimeString only at completion time, so both fields are state shared with the
 * activity.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

import java.util.Collections;
import java.util.List;

import org.apache.httpcore.HttpResponse;

class ChartFundValuesCallback implements ExchangeService.ValuesCallback {
    final ChartActivity activity;
    final Asset asset;
    final String[] parts;
    final String priceType;
    final HttpResponse response;
    final String resolution;

    ChartFundValuesCallback(ChartActivity activity, String priceType, Asset asset, String[] parts, String resolution, HttpResponse response) {
        this.activity = activity;
        this.priceType = priceType;
        this.asset = asset;
        this.parts = parts;
        this.resolution = resolution;
        this.response = response;
    }

    public void onComplete(ValuesList values) {
        if (values.getData().size() > 0) {
            // The version comes from the first element as received, before the list is reversed.
            // An empty reply leaves the previous code in place.
            this.activity.lastBarVersionCode = String.valueOf(values.getData().get(0).getMeta().getVersion());
        }
        List<Bar> bars = Stream.of(values.getData()).map(ChartFundValuesToBar.create(this.priceType)).toList();
        // Reversal flips the received order, so the value received first ends up last in what
        // thenFillBars gets.
        Collections.reverse(bars);
        this.activity.thenFillBars(bars, this.asset, this.parts, this.resolution, this.activity.convertedStartDateTimeString, this.priceType, this.response);
    }

    static Bar toBar(String priceType, ValueD value) {
        return ChartHelpers.ConvertToBarModel(value, priceType);
    }

    public void onFail(String message, String code) {
        ChartHelpers.sendEntity(this.response);
    }
}
