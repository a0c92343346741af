package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

/**
 * maps each ValueD to a Bar through ChartLastFundValueCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final class ChartLastFundValueToBar implements Function {
    private final String priceType;

    private ChartLastFundValueToBar(String priceType) {
        this.priceType = priceType;
    }

    public static Function create(String priceType) {
        return new ChartLastFundValueToBar(priceType);
    }

    @Override
    public Object apply(Object value) {
        return ChartLastFundValueCallback.toBar(this.priceType, (ValueD) value);
    }
}
