/*
 * Provides one shared, stateless Function that maps a Map.Entry to its key, for stream pipelines
 * over a map's entries.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;

import java.util.Map;

final /* synthetic */ class ChartActivity$$Lambda$3 implements Function {
    private static final ChartActivity$$Lambda$3 instance = new ChartActivity$$Lambda$3();

    private ChartActivity$$Lambda$3() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        // An element that is not a Map.Entry throws ClassCastException.
        return ((Map.Entry) obj).getKey();
    }
}
