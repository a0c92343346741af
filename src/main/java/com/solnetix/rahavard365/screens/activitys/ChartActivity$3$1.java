/*
 * Receives the asset list loaded by AssetCache for a chart request and either answers the HTTP
 * response directly or forwards it, with the matching asset, to ChartActivity.getBarByPriceType.
 * It reads the request's values from the ChartActivity$3 instance it was built with, so those
 * fields must be set before the AssetCache is created.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;

import org.apache.httpcore.HttpResponse;

class ChartActivity$3$1 implements AssetCache.AssetCacheCallback {
    final ChartActivity$3 handler;
    final HttpResponse response;

    ChartActivity$3$1(ChartActivity$3 handler, HttpResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void onComplete(AssetList assets) {
        // Takes the first asset whose id equals entityId; later duplicates are ignored, and an
        // empty list or no match yields null.
        Asset asset = (Asset) Stream.of(assets.getData())
                .filter(item -> {
                    Asset as = (Asset) item;
                    return as.getId().equals(handler.entityId);
                })
                .findFirst()
                .orElse(null);
        // Without a match the response goes to ChartHelpers.sendEntity instead of requesting bars,
        // the same path onFail takes.
        if (asset == null) {
            ChartHelpers.sendEntity(response);
            return;
        }

        // Start and end times are null and the first-request flag is false here, unlike the call
        // in ChartActivity$6$1.
        handler.activity.getBarByPriceType(response, asset, null, null, false, handler.resolution, handler.entityType, handler.entityId, handler.priceType, handler.tickerParts, handler.activity.lastBarVersionCode, "gt");
    }

    @Override
    public void onFail(String code, String message) {
        ChartHelpers.sendEntity(response);
    }
}
