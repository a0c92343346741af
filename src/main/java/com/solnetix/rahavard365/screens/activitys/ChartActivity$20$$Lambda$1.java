package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

/**
 * Provides one shared, stateless Function that turns each ValueD into a chart bar model through
 * ChartHelpers.ConvertToBarModel, for mapping a stream of values into bars.
 */
final /* synthetic */ class ChartActivity$20$$Lambda$1 implements Function {
    private static final ChartActivity$20$$Lambda$1 instance = new ChartActivity$20$$Lambda$1();

    private ChartActivity$20$$Lambda$1() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        // An element that is not a ValueD throws ClassCastException before any conversion is
        // attempted.
        return ChartHelpers.ConvertToBarModel((ValueD) obj);
    }
}
