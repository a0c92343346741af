package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

/**
 * maps each TradeD to a Bar through ChartTradesCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final class ChartTradesToBar implements Function {
    private final String priceType;

    private ChartTradesToBar(String priceType) {
        this.priceType = priceType;
    }

    public static Function create(String priceType) {
        return new ChartTradesToBar(priceType);
    }

    @Override
    public Object apply(Object value) {
        return ChartTradesCallback.toBar(this.priceType, (TradeD) value);
    }
}
