/*
 * Loads cash flow statements for a company and announcement type, then their line items, and hands
 * both to a subclass. The first request fetches the cash flows, with the count taken from the
 * financial_ratios_count integer resource. Its callback joins their ids into one comma-separated
 * string and, unless that string is empty, sends a second request for the items of all those cash
 * flows. The callbacks store both groupings in shared fields. onPostExecute passes them to
 * resultOk, or the error pair to resultFail, only while the fragment is still added.
 */
package com.solnetix.rahavard365.background;

import android.support.v4.app.Fragment;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.CashFlow;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowItem;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowItemList;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowList;
import com.solnetix.sdk.db_sdk.services.StockService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CashFlowsFragmentBackgroundThread {
    /**
     * Each entry pairs a cash flow id with the cash flows that share it.
     */
    List<Map.Entry<String,List<CashFlow>>> cashFlows;
    /**
     * Grouped by field title, so items from different cash flows with the same title share one
     * entry.
     */
    List<Map.Entry<String,List<CashFlowItem>>> cashFlowItems;
    String errorMessage,errorCode,companyId;
    /**
     * Passed unchanged to the cash flow request.
     */
    AnnouncementType.AnnouncementTypeId announcement_typeId;

    protected CashFlowsFragmentBackgroundThread(String companyId, AnnouncementType.AnnouncementTypeId announcement_typeId) {
        this.announcement_typeId = announcement_typeId;
        this.companyId = companyId;
    }

    public void startReceive(Fragment fragment) {
        new BackgroundThread<Fragment, Void, Void>() {
            private Fragment fragment;
            boolean haveError = false;

            @Override
            protected Void doInBackground(Fragment... fragments) {
                fragment = fragments[0];
                // A detached fragment gets no request, and onPostExecute then checks isAdded
                // again.
                if (fragment.isAdded()) {
                    Rahavard365.getInstance().dbSDK.stockService.getCashFlows(companyId,
                            announcement_typeId,
                            "in", true, fragment.getResources().getInteger(R.integer.financial_ratios_count),
                            new StockService.StockCashFlowListCallback() {
                                @Override
                                public void onComplete(CashFlowList cashFlowsList) {
                                    List<CashFlow> data=cashFlowsList.getData();
                                    String ids = "";
                                    // For ids 7 and 9 this builds "7,9", with no comma after the
                                    // last id.
                                    for (int i=0;i<data.size();i++){
                                        ids += data.get(i).getId();
                                        if (i!= data.size()-1)
                                            ids += ",";
                                    }
                                    // Set before the item request, so it is filled even when that
                                    // request later fails.
                                    cashFlows = Stream.of(data).groupBy(item->item.getId()).toList();
                                    // With no cash flows the item request is skipped, so
                                    // cashFlowItems is set to an empty list.
                                    if(ids.isEmpty())
                                        cashFlowItems = new ArrayList<>();
                                    else
                                        Rahavard365.getInstance().dbSDK.stockService.getCashFlowItems(ids ,"field,cash_flow", "in",
                                            true, new StockService.StockCashFlowItemListCallback() {
                                                @Override
                                                public void onComplete(CashFlowItemList cashFlowItemsList) {
                                                    cashFlowItems = Stream.of(cashFlowItemsList.getData()).groupBy(item->item.getField().getTitle()).toList();
                                                }

                                                @Override
                                                public void onFail(String errorCode, String errorMessage) {
                                                    // An item failure marks the whole load as failed,
                                                    // and resultOk is not called.
                                                    haveError = true;
                                                    CashFlowsFragmentBackgroundThread.this.errorCode = errorCode;
                                                    CashFlowsFragmentBackgroundThread.this.errorMessage = errorMessage;
                                                }
                                            });
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    // A cash flow failure means the item request is never sent.
                                    haveError = true;
                                    CashFlowsFragmentBackgroundThread.this.errorMessage = errorMessage;
                                    CashFlowsFragmentBackgroundThread.this.errorCode = errorCode;
                                }
                            });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Both outcomes are dropped if the fragment was detached in the meantime.
                if (fragment.isAdded()) {
                    if (haveError) {
                        // The message goes first and the code second, matching resultFail's
                        // parameter order.
                        resultFail(errorMessage, errorCode);
                    } else {
                        resultOk(cashFlowItems,cashFlows);

                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute(fragment);
    }

    /**
     * Receives the items first and the cash flows second, each as the value its field holds when
     * onPostExecute runs.
     */
    public abstract void resultOk(List<Map.Entry<String,List<CashFlowItem>>> cashFlowItems ,List<Map.Entry<String,List<CashFlow>>> cashFlows);
    public abstract void resultFail(String error, String errorCode);

}
