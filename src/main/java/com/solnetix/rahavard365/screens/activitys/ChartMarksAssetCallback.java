/*
 * Decides whether a chart marks request is for a company stock and, if so, starts the two loads
 * that feed ChartMarksHandler.addToMarks. The AssetCache list is searched for entityId by exact
 * id. Only an asset that has an entity with meta type "stock.company" and a type id of "1" goes
 * on; every other case answers with a null entity.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;

import org.apache.httpcore.HttpResponse;

class ChartMarksAssetCallback implements AssetCache.AssetCacheCallback {
    final ChartMarksHandler handler;
    final String entityId;
    final HttpResponse response;

    ChartMarksAssetCallback(ChartMarksHandler handler, String entityId, HttpResponse response) {
        this.handler = handler;
        this.entityId = entityId;
        this.response = response;
    }

    @Override
    public void onComplete(AssetList assets) {
        Asset asset1 = Stream.of(assets.getData())
                .filter(a -> a.getId().equals(entityId))
                .findFirst()
                .orElse(null);
        if (asset1 == null) {
            ChartHelpers.sendEntity(response, null);
            return;
        }
        if (asset1.getEntity() == null) {
            ChartHelpers.sendEntity(response, null);
            return;
        }
        if (!asset1.getEntity().getMeta().getType().equals("stock.company")) {
            ChartHelpers.sendEntity(response, null);
            return;
        }
        if (!asset1.getType().getId().equals("1")) {
            ChartHelpers.sendEntity(response, null);
            return;
        }
        // EPS and capital changes are requested side by side. Both callbacks share this callback's
        // handler and response, and the handler replies only after both lists have arrived, in
        // either order.
        Rahavard365.getInstance().dbSDK.stockService.getEpses(asset1.getEntity().getId(), null, null, null, 0, true, new ChartMarksEpsCallback(this));
        Rahavard365.getInstance().dbSDK.stockService.getCapitalChanges(asset1.getEntity().getId(), null, null, null, 0, true, new ChartMarksCapitalChangeCallback(this));
    }

    @Override
    public void onFail(String code, String message) {
        ChartHelpers.sendEntity(response);
    }
}
