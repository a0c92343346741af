/*
 * Receives the asset list from AssetCache for a time-ranged chart request held by ChartActivity$6
 * and either answers the response directly or passes the matching asset to getBarByPriceType.
 * Unlike ChartActivity$3$1, it forwards the handler's start time, end time and first-request flag,
 * and passes null for the last two arguments.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;

import org.apache.httpcore.HttpResponse;

class ChartActivity$6$1 implements AssetCache.AssetCacheCallback {
    final ChartActivity$6 handler;
    final HttpResponse response;

    ChartActivity$6$1(ChartActivity$6 handler, HttpResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void onComplete(AssetList assets) {
        // Takes the first asset whose id equals entityId; empty data or no match gives null.
        Asset asset = (Asset) Stream.of(assets.getData())
                .filter(item -> {
                    Asset as = (Asset) item;
                    return as.getId().equals(handler.entityId);
                })
                .findFirst()
                .orElse(null);
        if (asset == null) {
            ChartHelpers.sendEntity(response);
            return;
        }
        handler.activity.getBarByPriceType(response, asset, handler.startDateTime, handler.endDateTime, handler.firstDataRequest, handler.resolution, handler.entityType, handler.entityId, handler.priceType, handler.tickerParts, null, null);
    }

    @Override
    public void onFail(String code, String message) {
        // A failed asset load answers the response the same way as a missing asset.
        ChartHelpers.sendEntity(response);
    }
}
