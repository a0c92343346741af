/*
 * Holds a Gson-populated BigDecimal value with its date-time and fiscal-year strings; keys absent
 * from the JSON leave fields null.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.math.BigDecimal;

public class Pb {

    private String date_time;

    private BigDecimal value;

    private String fiscal_year;

    public String getDate_time() {
        return date_time;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }
}
