/*
 * Supplies one shared, stateless Comparator that orders TradeD objects by delegating to
 * ChartActivity.compareTradesSecond, so that method's sign convention decides the sort order.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

import java.util.Comparator;

final /* synthetic */ class ChartActivity$$Lambda$5 implements Comparator {
    /**
     * There are no fields to vary, so this single instance is returned to every caller of
     * lambdaFactory$.
     */
    private static final ChartActivity$$Lambda$5 instance = new ChartActivity$$Lambda$5();

    private ChartActivity$$Lambda$5() {
    }

    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return ChartActivity.compareTradesSecond((TradeD) obj, (TradeD) obj2);
    }
}
