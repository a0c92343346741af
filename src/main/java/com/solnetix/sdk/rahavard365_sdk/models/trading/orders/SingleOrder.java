/*
 * Wraps one Order under data, unlike the list in Orders.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.orders;

public class SingleOrder {
    private Order data;

    public Order getData() {
        return data;
    }
}
