/*
 * Binds a cash flow statement header through Gson's SerializedName, mapping snake_case keys to
 * camelCase fields and linking the company, Report and AnnouncementType; CashFlowItem rows point
 * back to it. Unlike BalanceSheet and ProfitLoss it has no capital field.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class CashFlow {

    @SerializedName("company")
    private Company company;
    @SerializedName("announcement_type")
    private AnnouncementType announcementType;
    @SerializedName("report")
    private Report report;
    @SerializedName("date")
    private String date;
    @SerializedName("fiscal_year")
    private String fiscalYear;
    @SerializedName("id")
    private String id;
    /**
     * An Integer, so the fiscal period may be null rather than zero.
     */
    @SerializedName("fiscal_period")
    private Integer fiscalPeriod;
    @SerializedName("meta")
    private Meta meta;
    /**
     * Boolean wrappers stay null when the key is missing, so using isAudited() directly in a
     * condition can throw NullPointerException on unboxing.
     */
    @SerializedName("is_audited")
    private Boolean isAudited;
    @SerializedName("is_combined")
    private Boolean isCombined;
    @SerializedName("is_represented")
    private Boolean isRepresented;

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
