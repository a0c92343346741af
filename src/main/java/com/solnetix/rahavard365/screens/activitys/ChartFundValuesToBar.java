package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

/**
 * maps each ValueD to a Bar through ChartFundValuesCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final class ChartFundValuesToBar implements Function {
    private final String priceType;

    private ChartFundValuesToBar(String priceType) {
        this.priceType = priceType;
    }

    public static Function create(String priceType) {
        return new ChartFundValuesToBar(priceType);
    }

    @Override
    public Object apply(Object value) {
        return ChartFundValuesCallback.toBar(this.priceType, (ValueD) value);
    }
}
