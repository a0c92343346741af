/*
 * Records one change to a company's capital: the amount before and after, the contribution,
 * reserve and premium percentages, and the underwriting, registration and stock certificate
 * stages, each with a date string and a Report. Amounts are BigDecimal so no decimal digits are
 * lost, while dates stay as unparsed strings. The class is Serializable, but serializing an
 * instance also writes the nested Company, Report and Meta, so each of those must be Serializable
 * too or writing fails with NotSerializableException.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.io.Serializable;
import java.math.BigDecimal;

public class CapitalChange implements Serializable {
    /**
     * capital is held apart from previous_capital and new_capital; nothing in this class derives
     * one from the others.
     */
    private BigDecimal capital;
    private Company company;
    private Report report;
    private String date;
    private String id;
    private BigDecimal previous_capital;
    private BigDecimal new_capital;
    private BigDecimal contribution_percent;
    private BigDecimal reserve_percent;
    private BigDecimal premium_percent;
    private String underwriting_end_date;
    private String registration_date;
    private String stock_certificate_receive_date;
    private Report underwriting_report;
    private Report registration_report;
    private Report stock_certificate_receive_report;
    private Meta meta;
    /**
     * Free-text notes kept apart from the structured fields; null when unset.
     */
    private String comments;

    public String getComments() {
        return comments;
    }

    public Report getUnderwriting_report() {
        return underwriting_report;
    }

    public Report getRegistration_report() {
        return registration_report;
    }

    public Report getStock_certificate_receive_report() {
        return stock_certificate_receive_report;
    }

    public Report getReport() {
        return report;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public String getId() {
        return id;
    }

    public Company getCompany() {
        return company;
    }

    public String getDate() {
        return date;
    }

    public BigDecimal getPrevious_capital() {
        return previous_capital;
    }

    public BigDecimal getNew_capital() {
        return new_capital;
    }

    public BigDecimal getContribution_percent() {
        return contribution_percent;
    }

    public BigDecimal getReserve_percent() {
        return reserve_percent;
    }

    public BigDecimal getPremium_percent() {
        return premium_percent;
    }

    public String getUnderwriting_end_date() {
        return underwriting_end_date;
    }

    public String getRegistration_date() {
        return registration_date;
    }

    public String getStock_certificate_receive_date() {
        return stock_certificate_receive_date;
    }

    public Meta getMeta() {
        return meta;
    }
}
