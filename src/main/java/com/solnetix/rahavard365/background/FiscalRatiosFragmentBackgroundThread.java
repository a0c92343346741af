/*
 * Loads a company's financial ratios for one announcement type through two chained requests and
 * hands them, grouped, to a subclass. startReceive runs the work on a BackgroundThread. The first
 * request returns ratio records, and their ids are joined into a comma list for a second request
 * that returns the matching line items. Ratios are grouped by date and items by category. Both
 * grouped lists, or the error code and message, are kept in fields that onPostExecute passes to
 * resultOk or resultFail. Results are delivered only while the fragment is still added.
 */
package com.solnetix.rahavard365.background;

import android.support.v4.app.Fragment;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.data_sdk.models.stock.FinancialItemList;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatio;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatioItem;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatioList;
import com.solnetix.sdk.data_sdk.services.StockService;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply resultOk and resultFail. The result and error fields belong to the instance,
 * so a later startReceive on the same object overwrites what an earlier one stored.
 */
public abstract class FiscalRatiosFragmentBackgroundThread {
    private String companyId;
    private AnnouncementType.AnnouncementTypeId announcement_typeId;

    /**
     * Pairs of category title and the items in that category, ordered by the category index of
     * each group's first item. This stays null if the ratio request fails or no ratio callback
     * runs.
     */
    private List<Map.Entry<String, List<FinancialRatioItem>>> financialRatioItems;
    /**
     * Pairs of a date and the ratios reported for that date, ordered by that date.
     */
    private List<Map.Entry<String, List<FinancialRatio>>> financialRatios;

    /**
     * Written by whichever failure callback runs and passed to resultFail.
     */
    private String errorMessage;
    private String errorCode;

    protected FiscalRatiosFragmentBackgroundThread(String companyId, AnnouncementType.AnnouncementTypeId announcement_typeId) {
        this.announcement_typeId = announcement_typeId;
        this.companyId = companyId;
    }

    public void startReceive(Fragment fragment) {
        new BackgroundThread<Fragment, Void, Void>() {
            private Fragment fragment;
            // Set by either failure callback. onPostExecute checks it to choose resultFail over
            // resultOk.
            boolean haveError = false;

            @Override
            protected Void doInBackground(Fragment... params) {
                fragment = params[0];
                // A fragment that is not added sends no request, and the fields keep their earlier
                // values (null on a first call). onPostExecute checks isAdded again, so nothing is
                // reported in that case.
                if (fragment.isAdded()) {
                    // The number of ratio records requested comes from the financial_ratios_count
                    // integer resource of the fragment's resources.
                    Rahavard365.getInstance().dataSDK.stockService.getFinancialRatios(companyId, announcement_typeId, "in", true,
                            fragment.getResources().getInteger(R.integer.financial_ratios_count), new StockService.StockFinancialRatioCallback() {
                                @Override
                                public void onComplete(FinancialRatioList response) {
                                    List<FinancialRatio> ratios = response.getData();
                                    // Builds the comma list for the item request, with no
                                    // separator after the last id; for example, ratios with ids 7,
                                    // 9 and 12 give "7,9,12".
                                    String ids = "";
                                    for (int i = 0; i < ratios.size(); i++) {
                                        ids += ratios.get(i).getId();
                                        if (i != ratios.size() - 1)
                                            ids += ",";
                                    }
                                    // Ratios that share a date form one group, and groups are
                                    // sorted by the date of their first element; for example,
                                    // ratios dated B, A and B give [A:[A], B:[B, B]].
                                    financialRatios = Stream.of(ratios)
                                            .groupBy(financialRatio -> financialRatio.getDate())
                                            .sortBy(entry -> entry.getValue().get(0).getDate())
                                            .toList();
                                    // With no ratios the item request is skipped, so
                                    // financialRatioItems is set to an empty list.
                                    if (ids.isEmpty()) {
                                        financialRatioItems = new ArrayList<>();
                                        return;
                                    }
                                    // The comma list of ratio ids selects which line items the
                                    // second request returns.
                                    Rahavard365.getInstance().dataSDK.stockService.getFinancialRatiosItems(ids,
                                            "field,field.category,financial_ratios", "in", true, new StockService.StockFinancialRatioItemCallback() {
                                                @Override
                                                public void onComplete(FinancialItemList response) {
                                                    // Items are grouped by category title, and groups
                                                    // are ordered by the category index of their first
                                                    // item; for example, titles X (index 2) and Y (index
                                                    // 1) give [Y, X].
                                                    financialRatioItems = Stream.of(response.getData())
                                                            .groupBy(financialRatioItem -> financialRatioItem.getField().getCategory().getTitle())
                                                            .sortBy(entry -> entry.getValue().get(0).getField().getCategory().getIndex())
                                                            .toList();
                                                }

                                                @Override
                                                public void onFail(String errorCode, String errorMessage) {
                                                    // financialRatios was already set above, but
                                                    // financialRatioItems keeps its previous value when
                                                    // this request fails.
                                                    haveError = true;
                                                    FiscalRatiosFragmentBackgroundThread.this.errorCode = errorCode;
                                                    FiscalRatiosFragmentBackgroundThread.this.errorMessage = errorMessage;
                                                }
                                            });
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    haveError = true;
                                    FiscalRatiosFragmentBackgroundThread.this.errorMessage = errorMessage;
                                    FiscalRatiosFragmentBackgroundThread.this.errorCode = errorCode;
                                }
                            });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The fields read here are filled only by the request callbacks, so resultOk gets
                // current data only if those callbacks have run before doInBackground returns.
                if (fragment.isAdded()) {
                    // Arguments follow the abstract signature: message first, then code.
                    if (haveError)
                        resultFail(errorMessage, errorCode);
                    else
                        resultOk(financialRatioItems, financialRatios);
                }
                super.onPostExecute(aVoid);
            }
        }.execute(fragment);
    }

    /**
     * Receives the grouped items first, then the grouped ratios.
     */
    public abstract void resultOk(List<Map.Entry<String, List<FinancialRatioItem>>> financialRatioItems, List<Map.Entry<String, List<FinancialRatio>>> financialRatios);

    public abstract void resultFail(String message, String errorCode);
}
