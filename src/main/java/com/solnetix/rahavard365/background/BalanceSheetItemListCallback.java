/*
 * Second step of the balance sheet fetch. It stores the returned items, grouped by field title, on
 * the shared BalanceSheetsFragmentBackgroundThread. It then requests field "162" and field "163"
 * when no group holds them, so that Field162ListCallback and Field163ListCallback can append
 * zero-valued entries. A failure sets the owning task's error flag and stores the code and message
 * on that same thread object.
 */
package com.solnetix.rahavard365.background;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItemList;
import com.solnetix.sdk.db_sdk.services.StockService;

class BalanceSheetItemListCallback implements StockService.StockBalanceSheetItemListCallback {
    // The owning callback
    final BalanceSheetListCallback listCallback;

    BalanceSheetItemListCallback(BalanceSheetListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void onComplete(BalanceSheetItemList result) {
        // Group balance sheet items by field title and create SimpleImmutableEntry
        listCallback.task.thread.BalanceSheetItems = Stream.of(result.getData()).groupBy(balanceSheetItem -> balanceSheetItem.getField().getTitle()).toList();
        // Check that if above list is not containing specific field, if so we need to get that field separately
        if (!Stream.of(listCallback.task.thread.BalanceSheetItems).anyMatch(entry -> entry.getValue().get(0).getField().getId().equals("162"))) {
            // Each check reads only the first item of every group, so that item's field id stands
            // for the whole group.
            Rahavard365.getInstance().dbSDK.stockService.getBalanceSheetFields("162", true, new Field162ListCallback(this));
        }
        if (!Stream.of(listCallback.task.thread.BalanceSheetItems).anyMatch(entry -> entry.getValue().get(0).getField().getId().equals("163"))) {
            Rahavard365.getInstance().dbSDK.stockService.getBalanceSheetFields("163", true, new Field163ListCallback(this));
        }
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        listCallback.task.haveError = true;
        listCallback.task.thread.errorCode = errorCode;
        listCallback.task.thread.errorMessage = errorMessage;
    }
}
