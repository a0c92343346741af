/*
 * Provides one shared, stateless BiFunction that combines two Long values through
 * ChartActivity.sumVolumes, suited to reducing a stream of Long values into one.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.BiFunction;

final /* synthetic */ class ChartActivity$$Lambda$7 implements BiFunction {
    private static final ChartActivity$$Lambda$7 instance = new ChartActivity$$Lambda$7();

    private ChartActivity$$Lambda$7() {
    }

    public static BiFunction lambdaFactory$() {
        return instance;
    }

    @Override // com.annimon.stream.function.BiFunction
    public Object apply(Object obj, Object obj2) {
        // Both arguments must be Long, and any other type throws ClassCastException.
        return ChartActivity.sumVolumes((Long) obj, (Long) obj2);
    }
}
