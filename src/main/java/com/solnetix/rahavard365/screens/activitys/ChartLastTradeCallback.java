/*
 * Reports the first trade of a trades reply to a ChartActivity.LastBar listener, as a Bar in the
 * captured price type. The listener gets null when the reply is empty or the request fails.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

class ChartLastTradeCallback implements ExchangeService.TradesCallback{
 final  ChartActivity activity;
    final ChartActivity.LastBar lastBar;

    final String priceType;

    /**
     * The argument named response is the LastBar listener that receives the result, not an HTTP
     * response.
     */
    ChartLastTradeCallback(ChartActivity activity, ChartActivity.LastBar response, String priceType) {
        this.activity = activity;
        this.lastBar = response;

        this.priceType = priceType;
    }

    @Override
    public void onComplete(TradesList data) {


        lastBar.lastBar(Stream.of(data.getData())
                .map(t -> ChartHelpers.ConvertToBarModel(t, priceType))
                .findFirst()
                .orElse(null));

    }

    @Override
    public void onFail(String code, String message) {
      lastBar.lastBar(null);
    }
}
