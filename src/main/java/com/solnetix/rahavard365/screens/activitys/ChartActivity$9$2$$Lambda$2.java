/*
 * Passes each ChartAssetType it accepts, together with the ChartConfig bound at creation, to
 * ChartActivity$9$2._lambda$onComplete$0. Each factory call makes a new instance holding its own
 * config.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Consumer;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartAssetType;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartConfig;

final class ChartActivity$9$2$$Lambda$2 implements Consumer {
    private final ChartConfig arg$1;

    private ChartActivity$9$2$$Lambda$2(ChartConfig chartConfig) {
        this.arg$1 = chartConfig;
    }

    public static Consumer lambdaFactory$(ChartConfig chartConfig) {
        return new ChartActivity$9$2$$Lambda$2(chartConfig);
    }

    @Override
    public void accept(Object obj) {
        ChartActivity$9$2._lambda$onComplete$0(this.arg$1, (ChartAssetType) obj);
    }
}
