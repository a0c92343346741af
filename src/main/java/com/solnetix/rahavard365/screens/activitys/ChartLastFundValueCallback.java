/*
 * Reports one bar, built from a fund values reply, to a ChartActivity.LastBar listener. The first
 * value is converted with the captured price type. A failed request reports null, the same as a
 * reply with no values.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

class ChartLastFundValueCallback implements ExchangeService.ValuesCallback {
    final ChartActivity activity;
    final ChartActivity.LastBar lastBar;
    final String priceType;

    ChartLastFundValueCallback(ChartActivity activity, ChartActivity.LastBar lastBar, String priceType) {
        this.activity = activity;
        this.lastBar = lastBar;
        this.priceType = priceType;
    }

    static Bar toBar(String priceType, ValueD value) {
        return ChartHelpers.ConvertToBarModel(value, priceType);
    }

    public void onComplete(ValuesList values) {
        // an empty result is reported as no last bar
        this.lastBar.lastBar((Bar) Stream.of(values.getData()).map(ChartLastFundValueToBar.create(this.priceType)).findFirst().orElse(null));
    }

    public void onFail(String message, String code) {
        // The listener gets null here, so it treats a failure the same as a missing last value.
        this.lastBar.lastBar(null);
    }
}
