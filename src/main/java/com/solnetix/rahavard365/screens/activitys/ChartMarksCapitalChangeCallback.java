/*
 * Passes a company's capital change list to the request's ChartMarksHandler, which counts it as
 * one of the two lists it needs before replying. A failed load answers the same response with the
 * one-argument sendEntity.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChangeList;
import com.solnetix.sdk.db_sdk.services.StockService;

class ChartMarksCapitalChangeCallback implements StockService.StockCapitalChangesListCallback {
    final ChartMarksAssetCallback parent;

    ChartMarksCapitalChangeCallback(ChartMarksAssetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(CapitalChangeList value) {
        parent.handler.addToMarks(value, parent.response);
    }

    @Override
    public void onFail(String code, String message) {
        ChartHelpers.sendEntity(parent.response);
    }
}
