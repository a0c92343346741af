package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

/**
 * maps each ValueD to a Bar through ChartFundValuesCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final /* synthetic */ class ChartActivity$16$$Lambda$1 implements Function {
    private final String arg$1;

    private ChartActivity$16$$Lambda$1(String str) {
        this.arg$1 = str;
    }

    public static Function lambdaFactory$(String str) {
        return new ChartActivity$16$$Lambda$1(str);
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        return ChartFundValuesCallback.toBar(this.arg$1, (ValueD) obj);
    }
}
