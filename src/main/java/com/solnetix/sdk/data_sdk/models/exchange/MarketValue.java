/*
 * Holds a Gson-populated date, BigDecimal value and size string; Summary.getValue fills it when a
 * summary payload is parsed with that getter.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.math.BigDecimal;

public class MarketValue {

    private String date;

    private BigDecimal value;

    private String size;

    public String getDate() {
        return date;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getSize() {
        return size;
    }
}
