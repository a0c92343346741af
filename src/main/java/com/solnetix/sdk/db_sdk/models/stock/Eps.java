/*
 * Binds an earnings-per-share record: realized and forecast EPS in pure and impure forms, pure and
 * impure DPS, capital, fiscal year and period, the company and its Report. SerializedName binds
 * each key to the field of the same snake_case name, and getters are the only public access.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class Eps {

    /**
     * Kept as a plain String here, whereas BalanceSheet, CashFlow and ProfitLoss hold an
     * AnnouncementType object; AnnouncementType.announcementTypeConvertor turns labels such as
     * meeting into the enum.
     */
    @SerializedName("announcement_type")
    private String announcement_type;
    @SerializedName("date")
    private String date;
    @SerializedName("fiscal_year")
    private String fiscal_year;
    /**
     * An Integer, so the fiscal period stays null when the key is absent.
     */
    @SerializedName("fiscal_period")
    private Integer fiscal_period;
    /**
     * These flags are primitive booleans, so a missing key reads as false, not null as with
     * BalanceSheet's Boolean flags; false therefore cannot be told apart from absent.
     */
    @SerializedName("is_audited")
    private boolean is_audited;
    @SerializedName("is_combined")
    private boolean is_combined;
    @SerializedName("capital")
    private BigDecimal capital;
    @SerializedName("is_represented")
    private boolean is_represented;
    @SerializedName("report")
    private Report report;
    /**
     * EPS and DPS amounts are BigDecimal, so a value such as 1234.56 keeps its exact decimal
     * digits.
     */
    @SerializedName("impure_realized_eps")
    private BigDecimal impure_realized_eps;
    @SerializedName("pure_realized_eps")
    private BigDecimal pure_realized_eps;
    @SerializedName("impure_forecast_eps")
    private BigDecimal impure_forecast_eps;
    @SerializedName("pure_forecast_eps")
    private BigDecimal pure_forecast_eps;
    @SerializedName("impure_dps")
    private BigDecimal impure_dps;
    @SerializedName("pure_dps")
    private BigDecimal pure_dps;
    @SerializedName("id")
    private String id;
    @SerializedName("company")
    private Company company;
    @SerializedName("meta")
    private Meta meta;

    public Integer getFiscal_period() {
        return fiscal_period;
    }

    public Company getCompany() {
        return company;
    }

    public Report getReport() {
        return report;
    }

    public String getAnnouncement_type() {
        return announcement_type;
    }

    public String getDate() {
        return date;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }

    public boolean is_audited() {
        return is_audited;
    }

    public boolean is_combined() {
        return is_combined;
    }

    public boolean is_represented() {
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

    public BigDecimal getImpure_forecast_eps() {
        return impure_forecast_eps;
    }

    public BigDecimal getPure_forecast_eps() {
        return pure_forecast_eps;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public BigDecimal getImpure_dps() {
        return impure_dps;
    }

    public BigDecimal getPure_dps() {
        return pure_dps;
    }
}
