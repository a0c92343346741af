/*
 * Holds one bond record: its Persian and English names, short names and trade symbols, its issue,
 * maturity and underwriting dates, its price, rate and cost amounts, and its linked exchange,
 * categories and meta. There is no constructor or setter, so the fields can only be filled from
 * outside by reflection, for example by a JSON mapper. Each getter returns its field unchanged,
 * which is null when the field was never set.
 */
package com.solnetix.sdk.db_sdk.models.bond;

import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.Category;

import java.math.BigDecimal;
import java.util.List;

public class Bond {
    private String id;
    private String name;
    private String english_name;
    private String short_name;
    private String english_short_name;

    /**
     * The four dates are kept as raw strings; nothing here parses them or checks their format or
     * order.
     */
    private String issue_date;
    private String mature_date;
    private String underwriting_start_date;
    private String underwriting_end_date;

    /**
     * Prices, rates and costs use BigDecimal, so decimal amounts keep their exact digits without
     * binary floating-point rounding.
     */
    private BigDecimal nominal_price;
    private BigDecimal interest_rate;
    private BigDecimal cancellation_interest_rate;
    private BigDecimal maintenance_cost;

    private String trade_symbol;
    private String english_trade_symbol;

    /**
     * Nested records; categories stays null, not empty, when it was never set.
     */
    private Exchange exchange;
    private List<Category> categories;

    private Meta meta;

    public List<Category> getCategories() {
        return categories;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getMature_date() {
        return mature_date;
    }

    public String getUnderwriting_start_date() {
        return underwriting_start_date;
    }

    public String getUnderwriting_end_date() {
        return underwriting_end_date;
    }

    public BigDecimal getNominal_price() {
        return nominal_price;
    }

    public BigDecimal getInterest_rate() {
        return interest_rate;
    }

    public BigDecimal getCancellation_interest_rate() {
        return cancellation_interest_rate;
    }

    public BigDecimal getMaintenance_cost() {
        return maintenance_cost;
    }

    public String getTrade_symbol() {
        return trade_symbol;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public Meta getMeta() {
        return meta;
    }
}
