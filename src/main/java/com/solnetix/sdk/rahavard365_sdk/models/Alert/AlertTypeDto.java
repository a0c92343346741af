/*
 * Wraps an alert type's id string and nothing else.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class AlertTypeDto {

    public String getId() {
        return id;
    }

    private String id;
}
