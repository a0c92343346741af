/*
 * Holds a Gson-populated timestamp string and BigDecimal percent, read from the date_time and
 * percent keys.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.math.BigDecimal;

public class FreeFloat {

    private String date_time;

    private BigDecimal percent;

    public String getDate_time() {
        return date_time;
    }

    public BigDecimal getPercent() {
        return percent;
    }
}
