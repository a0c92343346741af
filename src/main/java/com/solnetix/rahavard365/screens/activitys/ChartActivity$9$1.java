/*
 * Handles the exchange lookup while a ChartConfig is being built: on success each exchange is
 * converted to its chart model and appended to the config, and in both outcomes the outer handler
 * moves on to getAssetType with the same config and response.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.exchange.ExchangeList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartConfig;

import org.apache.httpcore.HttpResponse;

class ChartActivity$9$1 implements ExchangeService.ExchangeCallback {
    final ChartActivity$9 this$1;
    final ChartConfig val$config;
    final HttpResponse val$response;

    ChartActivity$9$1(ChartActivity$9 outer, ChartConfig chartConfig, HttpResponse httpResponse) {
        this.this$1 = outer;
        this.val$config = chartConfig;
        this.val$response = httpResponse;
    }

    @Override
    public void onComplete(ExchangeList exchangeList) {
        this.val$config.exchanges.addAll(Stream.of(exchangeList.getData()).map(Exchange::convertToChartModel).toList());
        this.this$1.getAssetType(this.val$config, this.val$response);
    }

    @Override
    public void onFail(String code, String error) {
        // A failed lookup still continues the chain, so the config goes on without exchanges and
        // the response is still produced.
        this.this$1.getAssetType(this.val$config, this.val$response);
    }
}
