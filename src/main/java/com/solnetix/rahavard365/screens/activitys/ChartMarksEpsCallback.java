/*
 * Passes a company's EPS list to the request's ChartMarksHandler as one of the two lists it waits
 * for. A failed load answers the shared response through the one-argument sendEntity.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.stock.EpsList;
import com.solnetix.sdk.db_sdk.services.StockService;

class ChartMarksEpsCallback implements StockService.StockEpsesListCallback {
    final ChartMarksAssetCallback parent;

    ChartMarksEpsCallback(ChartMarksAssetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(EpsList value) {
        parent.handler.addToMarks(value, parent.response);
    }

    @Override
    public void onFail(String code, String message) {
        ChartHelpers.sendEntity(parent.response);
    }
}
