/*
 * Maps an AssetType to its chart model through convertToChartModel; one stateless instance is
 * shared, and lambdaFactory$ returns it on every call. A non-AssetType input fails the cast.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.db_sdk.models.exchange.AssetType;

final class ChartActivity$9$2$$Lambda$1 implements Function {
    private static final ChartActivity$9$2$$Lambda$1 instance = new ChartActivity$9$2$$Lambda$1();

    private ChartActivity$9$2$$Lambda$1() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return ((AssetType) obj).convertToChartModel();
    }
}
