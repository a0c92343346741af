/*
 * Fills in field "163" when the item response lacked it. It creates a zero-valued item for each
 * balance sheet, keys that list by the field's title, and adds the entry to the shared item
 * groups. A failure sets the task's error flag and stores the code and message on the shared
 * thread object, as the sibling callbacks do.
 */
package com.solnetix.rahavard365.background;

import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetFieldList;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItem;
import com.solnetix.sdk.db_sdk.services.StockService;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

class Field163ListCallback implements StockService.StockBalanceSheetFieldListCallback {
    // The owning callback
    final BalanceSheetItemListCallback itemCallback;

    Field163ListCallback(BalanceSheetItemListCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onComplete(BalanceSheetFieldList result) {
        // Create zero-valued balance sheet items for the missing field.
        List<BalanceSheetItem> balanceSheetItems = new ArrayList<>();
        // Walks the first group only, so each balance sheet listed there gets one zero item; for
        // example, two sheets in that group yield two new items.
        for (BalanceSheetItem existingItem : itemCallback.listCallback.task.thread.BalanceSheetItems.get(0).getValue()) {
            BalanceSheetItem balanceSheetItem = new BalanceSheetItem();
            balanceSheetItem.setValue(BigDecimal.ZERO);
            // Only the first field in the response is used, both here and for the entry's title.
            balanceSheetItem.setField(result.getData().get(0));
            balanceSheetItem.setBalanceSheet(existingItem.getBalanceSheet());
            balanceSheetItems.add(balanceSheetItem);
        }
        // Create SimpleImmutableEntry
        AbstractMap.SimpleImmutableEntry<String, List<BalanceSheetItem>> simpleImmutableEntry = new AbstractMap.SimpleImmutableEntry<>(result.getData().get(0).getTitle(), balanceSheetItems);
        itemCallback.listCallback.task.thread.BalanceSheetItems.add(simpleImmutableEntry);
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        itemCallback.listCallback.task.haveError = true;
        itemCallback.listCallback.task.thread.errorCode = errorCode;
        itemCallback.listCallback.task.thread.errorMessage = errorMessage;
    }
}
