/*
 * Gson-decoded model for a window of ticks: the start and end date-time strings, plus the list
 * read from the JSON key items.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.util.List;

public class ValueTickD {

    private String start_date_time;
    private String end_date_time;
    private List<TickItems> items;

    /**
     * empty constructor
     */
    public ValueTickD() {
    }

    public List<TickItems> getTickItemsList() {
        return items;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }
}
