/*
 * Model for one financial ratio record of a company, decoded by Gson from the list that
 * StockService.getFinancialRatios returns. That request asks for records sorted by newest fiscal
 * year, then newest date. Company, announcement type and meta are nested db_sdk model types.
 */
package com.solnetix.sdk.data_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.Company;

public class FinancialRatio {

    @SerializedName(value = "fiscal_year")
    private String fiscalYear;
    private Company company;
    private AnnouncementType announcement_type;
    private String date;
    /**
     * Wrapper types keep a missing key as null rather than 0 or false.
     */
    private Integer fiscal_period;
    private Boolean is_audited;
    private Boolean is_combined;
    private Boolean is_represented;
    private String id;
    private Meta meta;


    /**
     * empty constructor
     */
    public FinancialRatio() {
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public Company getCompany() {
        return company;
    }

    public AnnouncementType getAnnouncement_type() {
        return announcement_type;
    }

    public String getDate() {
        return date;
    }

    public Integer getFiscal_period() {
        return fiscal_period;
    }

    /**
     * Turns the nullable Boolean into a primitive: null and false both give false, and only an
     * explicit true gives true. The other two flags work the same way.
     */
    public boolean is_audited() {
        return Boolean.TRUE.equals(is_audited);
    }

    public boolean is_combined() {
        return Boolean.TRUE.equals(is_combined);
    }

    public boolean is_represented() {
        return Boolean.TRUE.equals(is_represented);
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
