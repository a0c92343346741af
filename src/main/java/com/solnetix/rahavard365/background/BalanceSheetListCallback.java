/*
 * First step of the balance sheet fetch. It keeps the returned balance sheets, grouped by id, on
 * the shared thread object. It then asks for the items of all of them in one request, which
 * BalanceSheetItemListCallback handles. An empty result skips that request and leaves an empty
 * item list. A failure sets the task's error flag and stores the code and message.
 */
package com.solnetix.rahavard365.background;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheet;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetList;
import com.solnetix.sdk.db_sdk.services.StockService;

import java.util.ArrayList;
import java.util.List;

class BalanceSheetListCallback implements StockService.StockBalanceSheetListCallback {
    // The owning task
    final BalanceSheetsFragmentTask task;

    BalanceSheetListCallback(BalanceSheetsFragmentTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(BalanceSheetList result) {
        String ids = "";
        List<BalanceSheet> BalanceSheets = result.getData();
        // Joins the ids with commas and leaves no trailing comma; for example, ids 7, 9 and 12
        // give "7,9,12".
        for (int i = 0; i < BalanceSheets.size(); i++) {
            ids = ids + BalanceSheets.get(i).getId();
            if (i != BalanceSheets.size() - 1) {
                ids = ids.concat(",");
            }
        }
        // Group balance sheets by id and create SimpleImmutableEntry
        task.thread.BalanceSheets = Stream.of(BalanceSheets).groupBy(BalanceSheet::getId).toList();
        // Get balance sheet items; with no balance sheets the items are an empty list
        if (!ids.isEmpty()) {
            Rahavard365.getInstance().dbSDK.stockService.getBalanceSheetItems(ids, "balance_sheet,field", "in", true, new BalanceSheetItemListCallback(this));
        } else {
            task.thread.BalanceSheetItems = new ArrayList<>();
        }
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        task.haveError = true;
        task.thread.errorMessage = errorMessage;
        task.thread.errorCode = errorCode;
    }
}
