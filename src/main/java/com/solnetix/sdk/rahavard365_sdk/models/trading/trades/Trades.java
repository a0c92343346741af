/*
 * Wraps the data array of Trade records; data is null when that key is absent.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.trades;

import java.util.List;

public class Trades {
    private List<Trade> data;

    public List<Trade> getData() {
        return data;
    }
}
