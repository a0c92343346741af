package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

/**
 * maps each TradeD to a Bar through ChartLastIntradayTradeCallback.toBar with the captured price type; a new
 * instance per factory call
 */
final /* synthetic */ class ChartActivity$19$$Lambda$1 implements Function {
    private final String arg$1;

    private ChartActivity$19$$Lambda$1(String str) {
        this.arg$1 = str;
    }

    public static Function lambdaFactory$(String str) {
        return new ChartActivity$19$$Lambda$1(str);
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        return ChartLastIntradayTradeCallback.toBar(this.arg$1, (TradeD) obj);
    }
}
