/*
 * Binds one balance sheet header, mapping snake_case JSON keys such as fiscal_year and is_audited
 * to camelCase fields through Gson's SerializedName, and links the company, its source Report and
 * the AnnouncementType; line values live in BalanceSheetItem, which points back to this header.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class BalanceSheet {

    @SerializedName("capital")
    private BigDecimal capital;
    @SerializedName("company")
    private Company company;
    @SerializedName("report")
    private Report report;
    @SerializedName("announcement_type")
    private AnnouncementType announcementType;
    @SerializedName("date")
    private String date;
    @SerializedName("fiscal_year")
    private String fiscalYear;
    @SerializedName("id")
    private String id;
    /**
     * An Integer, so the fiscal period stays null when the key is absent rather than defaulting to
     * zero.
     */
    @SerializedName("fiscal_period")
    private Integer fiscalPeriod;
    @SerializedName("meta")
    private Meta meta;
    /**
     * These flags are Boolean wrappers, so a missing key leaves null and a direct condition such
     * as if (sheet.isAudited()) throws NullPointerException on unboxing;
     * Boolean.TRUE.equals(sheet.isAudited()) avoids that.
     */
    @SerializedName("is_audited")
    private Boolean isAudited;
    @SerializedName("is_combined")
    private Boolean isCombined;
    @SerializedName("is_represented")
    private Boolean isRepresented;

    public BigDecimal getCapital() {
        return capital;
    }

    public Company getCompany() {
        return company;
    }

    public Report getReport() {
        return report;
    }

    public String getDate() {
        return date;
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public AnnouncementType getAnnouncementType() {
        return announcementType;
    }

    public Integer getFiscalPeriod() {
        return fiscalPeriod;
    }

    public Boolean isAudited() {
        return isAudited;
    }

    public Boolean isCombined() {
        return isCombined;
    }

    public Boolean isRepresented() {
        return isRepresented;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
