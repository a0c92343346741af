package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChangeList;
import com.solnetix.sdk.db_sdk.services.StockService;

/**
 * Passes the fetched capital changes to the marks handler. A failure sends the response without
 * marks.
 */
class ChartActivity$5$1$2 implements StockService.StockCapitalChangesListCallback {
    final ChartActivity$5$1 parent;

    ChartActivity$5$1$2(ChartActivity$5$1 parent) {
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
