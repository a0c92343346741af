/*
 * Records one occurrence of an alert: its id, its time as an unparsed string and a parameter
 * string.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class OccuranceDto {
    private String id;
    private String date_time;

    public String getId() {
        return id;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getParameter() {
        return parameter;
    }

    private String parameter;
}
