/*
 * Holds a TopItems list with start and end times, filled by
 * Summary.getTopNegativeInstrumentEffectD; an absent items key yields null, not an empty list.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.util.List;

public class TopNegativeInstrumentEffectD {

    private List<TopItems> items;
    private String start_date_time;
    private String end_date_time;

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public List<TopItems> getItems() {
        return items;
    }

}
