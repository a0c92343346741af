/*
 * Supplies one shared, stateless Comparator that orders ValueD objects by delegating to
 * ChartActivity.compareValuesSecond, so that method's sign convention decides the sort order.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

import java.util.Comparator;

final /* synthetic */ class ChartActivity$$Lambda$11 implements Comparator {
    /**
     * There are no fields to vary, so this single instance is returned to every caller of
     * lambdaFactory$.
     */
    private static final ChartActivity$$Lambda$11 instance = new ChartActivity$$Lambda$11();

    private ChartActivity$$Lambda$11() {
    }

    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return ChartActivity.compareValuesSecond((ValueD) obj, (ValueD) obj2);
    }
}
