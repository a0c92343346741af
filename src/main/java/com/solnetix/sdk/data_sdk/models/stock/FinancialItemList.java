/*
 * Wrapper that Gson fills from the response of StockService.getFinancialRatiosItems; data stays
 * null if that key is absent.
 */
package com.solnetix.sdk.data_sdk.models.stock;

import java.util.List;

public class FinancialItemList {

    private List<FinancialRatioItem> data;

    /**
     * empty constructor
     */
    public FinancialItemList() {
    }

    public List<FinancialRatioItem> getData() {
        return data;
    }
}
