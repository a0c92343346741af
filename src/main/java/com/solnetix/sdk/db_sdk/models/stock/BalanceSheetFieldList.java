/*
 * Wraps a list of Field under data; getData returns null when unset.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.util.List;

public class BalanceSheetFieldList {
    private List<Field> data;

    public List<Field> getData() {
        return data;
    }
}
