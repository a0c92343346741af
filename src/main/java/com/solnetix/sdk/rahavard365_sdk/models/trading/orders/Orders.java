/*
 * Wraps a list of Order entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.orders;

import java.util.List;

public class Orders {

    private List<Order> data;

    public List<Order> getData() {
        return data;
    }
}
