/*
 * Adapts ChartActivity.intradayBarFromValue into a stream Function that maps each ValueD to
 * whatever that method returns, using an activity and a String fixed at creation.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Function;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;

final /* synthetic */ class ChartActivity$$Lambda$8 implements Function {
    private final ChartActivity arg$1;
    private final String arg$2;

    private ChartActivity$$Lambda$8(ChartActivity chartActivity, String str) {
        this.arg$1 = chartActivity;
        this.arg$2 = str;
    }

    /**
     * Each call builds a new instance because each one carries its own activity and String.
     */
    public static Function lambdaFactory$(ChartActivity chartActivity, String str) {
        return new ChartActivity$$Lambda$8(chartActivity, str);
    }

    @Override // com.annimon.stream.function.Function
    public Object apply(Object obj) {
        // Both captured values are passed unchanged on every apply, so all values in one stream
        // share them.
        return ChartActivity.intradayBarFromValue(this.arg$1, this.arg$2, (ValueD) obj);
    }
}
