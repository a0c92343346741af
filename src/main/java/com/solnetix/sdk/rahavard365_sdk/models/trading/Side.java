package com.solnetix.sdk.rahavard365_sdk.models.trading;

/**
 * Reference to a trading side (buy or sell) by its id.
 */
public class Side {
    private String id;

    public String getId() {
        return id;
    }
}
