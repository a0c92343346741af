/*
 * Wraps a list of Broker entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.util.List;

public class Brokers {
    private List<Broker> data;

    public List<Broker> getData() {
        return data;
    }
}
