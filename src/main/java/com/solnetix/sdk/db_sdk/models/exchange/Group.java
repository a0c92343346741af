package com.solnetix.sdk.db_sdk.models.exchange;

/**
 * Holds only an id; Instrument refers to it through its group field.
 */
public class Group {
    private String id;

    public String getId() {
        return id;
    }
}
