/*
 * Holds a Gson-populated rank for a time window given by start and end date-time strings; rank is
 * null when the key is absent.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

public class Liquidity {

    private String start_date_time;
    private String end_date_time;
    private Long rank;

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public Long getRank() {
        return rank;
    }
}
