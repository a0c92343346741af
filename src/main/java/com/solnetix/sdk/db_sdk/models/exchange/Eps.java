/*
 * Holds one earnings-per-share announcement of a Company: its announcement type, date, fiscal year
 * and period, three Boolean status flags, and its capital. It also holds impure and pure figures
 * for realized EPS, the EPS percent, DPS and forecast EPS. The nested EpsItems class wraps a list
 * of Eps records.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.Company;

import java.math.BigDecimal;
import java.util.List;

public class Eps {

    private Company company;
    private AnnouncementType announcement_type;
    private String date_time;
    private String fiscal_year;
    /**
     * fiscal_period is a boxed Integer and may be null. The Boolean flags below are boxed too, so
     * their is-getters return null, not false, when a flag is absent.
     */
    private Integer fiscal_period;
    private Boolean is_audited;
    private Boolean is_combined;
    private Boolean is_represented;
    private BigDecimal capital;
    /**
     * Each figure comes as an impure and pure pair in BigDecimal; nothing here derives one from
     * the other or checks that they agree.
     */
    private BigDecimal impure_realized_eps;
    private BigDecimal pure_realized_eps;
    private BigDecimal impure_realized_eps_percent;
    private BigDecimal pure_realized_eps_percent;
    private BigDecimal impure_dps;
    private BigDecimal pure_dps;
    private BigDecimal impure_forecast_eps;
    private BigDecimal pure_forecast_eps;

    private Meta meta;

    public Company getCompany() {
        return company;
    }

    public AnnouncementType getAnnouncement_type() {
        return announcement_type;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }

    public Integer getFiscal_period() {
        return fiscal_period;
    }

    public Boolean isIs_audited() {
        return is_audited;
    }

    public Boolean isIs_combined() {
        return is_combined;
    }

    public Boolean isIs_represented() {
        return is_represented;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public BigDecimal getImpure_realized_eps() {
        return impure_realized_eps;
    }

    public BigDecimal getPure_realized_eps() {
        return pure_realized_eps;
    }

    public BigDecimal getImpure_realized_eps_percent() {
        return impure_realized_eps_percent;
    }

    public BigDecimal getPure_realized_eps_percent() {
        return pure_realized_eps_percent;
    }

    public BigDecimal getImpure_dps() {
        return impure_dps;
    }

    public BigDecimal getPure_dps() {
        return pure_dps;
    }

    public BigDecimal getImpure_forecast_eps() {
        return impure_forecast_eps;
    }

    public BigDecimal getPure_forecast_eps() {
        return pure_forecast_eps;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * EpsItems is a non-static inner class, so creating one in Java code needs an enclosing Eps
     * instance.
     */
    public class EpsItems {
        List<Eps> items;

        public List<Eps> getItems() {
            return items;
        }
    }
}
