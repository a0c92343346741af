/*
 * Holds a record's bookkeeping data: insert and update timestamps as raw strings, a type, a state
 * and a Long version that is null when unset; being Serializable lets the Serializable records
 * that embed it be serialized with it.
 */
package com.solnetix.sdk.db_sdk.models.meta;

import java.io.Serializable;

public class Meta implements Serializable {

    private String update_date_time;
    private String type;
    private Long version;
    private String state;
    private String insert_date_time;

    public String getUpdate_date_time() {
        return update_date_time;
    }

    public String getType() {
        return type;
    }

    public Long getVersion() {
        return version;
    }

    public String getState() {
        return state;
    }

    public String getInsert_date_time() {
        return insert_date_time;
    }
}
