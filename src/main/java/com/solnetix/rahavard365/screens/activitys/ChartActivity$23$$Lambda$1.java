/*
 * Supplies one shared, stateless Function that casts each stream element to ValueD and passes it
 * to ChartHelpers.ConvertToBarModel, so a stream of ValueD items can be mapped to bar models.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

final class ChartActivity$23$$Lambda$1 implements Function {
    /**
     * One instance is enough because the function holds no state; lambdaFactory$ always returns
     * this same object.
     */
    private static final ChartActivity$23$$Lambda$1 instance = new ChartActivity$23$$Lambda$1();

    private ChartActivity$23$$Lambda$1() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        return ChartHelpers.ConvertToBarModel((ValueD) obj);
    }
}
