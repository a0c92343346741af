/*
 * Wraps a list of Balance entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.util.List;

public class Balances {
    private List<Balance> data;

    public List<Balance> getData() {
        return data;
    }
}
