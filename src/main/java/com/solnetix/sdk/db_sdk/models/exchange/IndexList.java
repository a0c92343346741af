package com.solnetix.sdk.db_sdk.models.exchange;

import java.util.List;

/**
 * Wraps a response whose data field holds Index records.
 */
public class IndexList {
    private List<Index> data;

    public List<Index> getData() {
        return data;
    }
}
