/*
 * The caller-facing handle for loading a company's balance sheets. A subclass supplies resultOk
 * and resultFail, and startReceive runs a BalanceSheetsFragmentTask. The task and its callbacks
 * write results and error details into this object's package-private fields, and the task then
 * reports them back.
 */
package com.solnetix.rahavard365.background;

import android.support.v4.app.Fragment;

import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheet;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItem;

import java.util.List;
import java.util.Map;

public abstract class BalanceSheetsFragmentBackgroundThread {
    String companyId;
    AnnouncementType.AnnouncementTypeId announcement_typeId;
    /**
     * Keyed by field title. The field callbacks may append entries after the grouping.
     */
    List<Map.Entry<String, List<BalanceSheetItem>>> BalanceSheetItems;
    List<Map.Entry<String, List<BalanceSheet>>> BalanceSheets;
    String errorMessage;
    String errorCode;

    protected BalanceSheetsFragmentBackgroundThread(String companyId, AnnouncementType.AnnouncementTypeId announcementTypeId) {
        this.announcement_typeId = announcementTypeId;
        this.companyId = companyId;
    }

    public void startReceive(Fragment fragment) {
        new BalanceSheetsFragmentTask(this).execute(fragment);
    }

    public abstract void resultOk(List<Map.Entry<String, List<BalanceSheetItem>>> BalanceSheetItems, List<Map.Entry<String, List<BalanceSheet>>> BalanceSheets);

    public abstract void resultFail(String errorMessage, String errorCode);
}
