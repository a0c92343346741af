/*
 * Provides one shared, stateless Function that maps each TradeD to the value of its getVolume,
 * turning a stream of trades into a stream of volumes.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

final /* synthetic */ class ChartActivity$$Lambda$6 implements Function {
    private static final ChartActivity$$Lambda$6 instance = new ChartActivity$$Lambda$6();

    private ChartActivity$$Lambda$6() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        // There is no null check, so a null element throws NullPointerException.
        return ((TradeD) obj).getVolume();
    }
}
