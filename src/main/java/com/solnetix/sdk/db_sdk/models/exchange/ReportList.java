package com.solnetix.sdk.db_sdk.models.exchange;

import java.util.List;

/**
 * Wraps a response whose data field holds Report records.
 */
public class ReportList {
    private List<Report> data;

    public List<Report> getData() {
        return data;
    }
}
