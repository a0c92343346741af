/*
 * Wraps a data list whose elements are the data_sdk TradeD type, not the TradeD class in this
 * package.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import java.util.List;

public class TradesList {
    private List<com.solnetix.sdk.data_sdk.models.exchange.TradeD> data;

    public List<com.solnetix.sdk.data_sdk.models.exchange.TradeD> getData() {
        return data;
    }
}
