/*
 * Wraps a state's id string and nothing else.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class StateDto {
    public String getId() {
        return id;
    }

    private String id;
}
