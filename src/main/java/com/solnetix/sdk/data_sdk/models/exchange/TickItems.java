/*
 * Pairs a timestamp string with a BigDecimal close value, using snake-case field names like the
 * other models.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.math.BigDecimal;

public class TickItems {

    private String date_time;

    private BigDecimal close_value;

    public String getDate_time() {
        return date_time;
    }

    public BigDecimal getClose_value() {
        return close_value;
    }
}
