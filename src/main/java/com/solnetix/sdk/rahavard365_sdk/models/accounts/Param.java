package com.solnetix.sdk.rahavard365_sdk.models.accounts;

/**
 * One key/value setting of a license.
 */
public class Param {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
