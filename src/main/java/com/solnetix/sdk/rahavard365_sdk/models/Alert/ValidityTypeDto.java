/*
 * Wraps a validity type's id string and nothing else.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class ValidityTypeDto {
    private String id;

    public String getId() {
        return id;
    }
}
