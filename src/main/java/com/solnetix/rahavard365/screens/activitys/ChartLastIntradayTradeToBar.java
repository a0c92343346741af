package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

/**
 * maps each TradeD to a Bar through ChartLastIntradayTradeCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final class ChartLastIntradayTradeToBar implements Function {
    private final String priceType;

    private ChartLastIntradayTradeToBar(String priceType) {
        this.priceType = priceType;
    }

    public static Function create(String priceType) {
        return new ChartLastIntradayTradeToBar(priceType);
    }

    @Override
    public Object apply(Object value) {
        return ChartLastIntradayTradeCallback.toBar(this.priceType, (TradeD) value);
    }
}
