package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartAssetType;

/**
 * An asset type (share, fund, bond ...) as the db API lists it.
 */
public class AssetType {
    public String id;
    public String title;

    public ChartAssetType convertToChartModel() {
        return new ChartAssetType(id, title);
    }
}
