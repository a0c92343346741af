/*
 * Loads a company's profit and loss statements for one announcement type from the db SDK, then the
 * line items of those statements, and hands both, grouped, to a subclass. startReceive runs the
 * work on a BackgroundThread. The first callback joins the statement ids into a comma list and
 * starts the item request. Statements are grouped by id and items by field title, with neither
 * sorted. The grouped lists, or the error code and message, are kept in fields that onPostExecute
 * passes to resultOk or resultFail, but only while the fragment is still added.
 */
package com.solnetix.rahavard365.background;

import android.support.v4.app.Fragment;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLoss;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossItem;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossItemList;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossList;
import com.solnetix.sdk.db_sdk.services.StockService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ProfitLossesFragmentBackgroundThread {
    /**
     * Package-private fields hold the request parameters, the grouped results and the last error,
     * and later calls on the same instance overwrite them.
     */
    String companyId;
    AnnouncementType.AnnouncementTypeId announcement_typeId;
    List<Map.Entry<String, List<ProfitLossItem>>> profitLossItems;
    List<Map.Entry<String, List<ProfitLoss>>> profitLosses;
    String errorMessage;
    String errorCode;

    protected ProfitLossesFragmentBackgroundThread(String companyId, AnnouncementType.AnnouncementTypeId announcement_typeId) {
        this.announcement_typeId = announcement_typeId;
        this.companyId = companyId;
    }

    public void startReceive(Fragment fragment) {
        new BackgroundThread<Fragment, Void, Void>() {
            private Fragment fragment;
            // Set by either failure callback and checked in onPostExecute to pick the result
            // method.
            boolean haveError = false;

            @Override
            protected Void doInBackground(Fragment... params) {
                fragment = params[0];

                // A fragment that is not added sends no request. The count reuses the
                // financial_ratios_count integer resource.
                if (fragment.isAdded()) {
                    Rahavard365.getInstance().dbSDK.stockService.getProfitLosses(companyId, announcement_typeId, "in", true,
                            fragment.getResources().getInteger(R.integer.financial_ratios_count), new StockService.StockProfitLossListCallback() {
                                @Override
                                public void onComplete(ProfitLossList response) {
                                    List<ProfitLoss> statements = response.getData();
                                    // Joins the statement ids with commas, with no trailing
                                    // separator; for example, ids 3 and 4 give "3,4".
                                    String ids = "";
                                    for (int i = 0; i < statements.size(); i++) {
                                        ids += statements.get(i).getId();
                                        if (i != statements.size() - 1)
                                            ids += ",";
                                    }
                                    // Groups statements under their id string. Unlike the ratios
                                    // loader, no sort is applied, so group order is whatever
                                    // groupBy yields.
                                    profitLosses = Stream.of(statements)
                                            .groupBy(profitLoss -> profitLoss.getId())
                                            .toList();
                                    // With no statements the item request is skipped, so
                                    // profitLossItems is set to an empty list.
                                    if (ids.isEmpty()) {
                                        profitLossItems = new ArrayList<>();
                                        return;
                                    }
                                    // The comma list of statement ids selects which line items are
                                    // returned.
                                    Rahavard365.getInstance().dbSDK.stockService.getProfitLossItems(ids,
                                            "profit_loss,field", "in", true, new StockService.StockProfitLossItemListCallback() {
                                                @Override
                                                public void onComplete(ProfitLossItemList response) {
                                                    // Items sharing a field title form one group, and no
                                                    // ordering is imposed on the groups.
                                                    profitLossItems = Stream.of(response.getData())
                                                            .groupBy(profitLossItem -> profitLossItem.getField().getTitle())
                                                            .toList();
                                                }

                                                @Override
                                                public void onFail(String errorCode, String errorMessage) {
                                                    // profitLosses is already set by this point, while
                                                    // profitLossItems keeps its previous value when this
                                                    // request fails.
                                                    haveError = true;
                                                    ProfitLossesFragmentBackgroundThread.this.errorCode = errorCode;
                                                    ProfitLossesFragmentBackgroundThread.this.errorMessage = errorMessage;
                                                }
                                            });
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    haveError = true;
                                    ProfitLossesFragmentBackgroundThread.this.errorMessage = errorMessage;
                                    ProfitLossesFragmentBackgroundThread.this.errorCode = errorCode;
                                }
                            });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Reads fields written by the request callbacks, so it reports current data only
                // if those callbacks have run before doInBackground returns.
                if (fragment.isAdded()) {
                    if (haveError)
                        resultFail(errorMessage, errorCode);
                    else
                        resultOk(profitLossItems, profitLosses);
                }
                super.onPostExecute(aVoid);
            }
        }.execute(fragment);
    }

    /**
     * Receives the grouped items first, then the grouped statements.
     */
    public abstract void resultOk(List<Map.Entry<String, List<ProfitLossItem>>> profitLossItems, List<Map.Entry<String, List<ProfitLoss>>> profitLosses);

    public abstract void resultFail(String message, String errorCode);
}
