/*
 * Wraps a list of CashFlow under data; getData returns null when unset.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.util.List;

public class CashFlowList {
    private List<CashFlow> data;

    public List<CashFlow> getData() {
        return data;
    }
}
