package com.solnetix.sdk.rahavard365_sdk.models.trading;

/**
 * Reference to a trading state by its id.
 */
public class State {
    private String id;

    public String getId() {
        return id;
    }
}
