/*
 * Wraps the data array of Transaction records; data is null when that key is absent.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.transactions;

import java.util.List;

public class Transactions {
    private List<Transaction> data;

    public List<Transaction> getData() {
        return data;
    }

}
