/*
 * One per-year dividend snapshot: the date and fiscal year as strings, pure EPS, pure DPS and
 * capital as Long whole numbers that are null when unset, and the payout ratio as a BigDecimal so
 * it can hold fractional values.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.math.BigDecimal;

public class Dps {
    private String date_time;
    private String fiscal_year;
    private Long pure_eps;
    private Long pure_dps;
    private BigDecimal pure_payout_ratio;
    private Long capital;

    public String getDate_time() {
        return date_time;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }

    public Long getPure_eps() {
        return pure_eps;
    }

    public Long getPure_dps() {
        return pure_dps;
    }

    public BigDecimal getPure_payout_ratio() {
        return pure_payout_ratio;
    }

    public Long getCapital() {
        return capital;
    }
}
