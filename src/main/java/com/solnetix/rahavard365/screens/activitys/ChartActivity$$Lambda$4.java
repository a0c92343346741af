/*
 * Supplies one shared, stateless Comparator that orders TradeD objects by delegating to
 * ChartActivity.compareTradesFirst, so that method's sign convention decides the sort order.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.sdk.data_sdk.models.exchange.TradeD;

import java.util.Comparator;

final /* synthetic */ class ChartActivity$$Lambda$4 implements Comparator {
    /**
     * No fields are kept, so this one instance serves every lambdaFactory$ call.
     */
    private static final ChartActivity$$Lambda$4 instance = new ChartActivity$$Lambda$4();

    private ChartActivity$$Lambda$4() {
    }

    public static Comparator lambdaFactory$() {
        return instance;
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return ChartActivity.compareTradesFirst((TradeD) obj, (TradeD) obj2);
    }
}
