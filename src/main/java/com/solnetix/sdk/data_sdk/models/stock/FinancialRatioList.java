/*
 * Wrapper that Gson fills from the financial ratios response; data stays null when that key is
 * absent.
 */
package com.solnetix.sdk.data_sdk.models.stock;

import java.util.List;

public class FinancialRatioList {

    private List<FinancialRatio> data;

    /**
     * empty constructor
     */
    public FinancialRatioList() {
    }

    public List<FinancialRatio> getData() {
        return data;
    }
}
