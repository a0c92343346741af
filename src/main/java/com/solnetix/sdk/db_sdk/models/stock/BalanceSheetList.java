/*
 * Wraps a list of BalanceSheet under data; getData returns null when unset.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.util.List;

public class BalanceSheetList {
    private List<BalanceSheet> data;

    public List<BalanceSheet> getData() {
        return data;
    }
}
