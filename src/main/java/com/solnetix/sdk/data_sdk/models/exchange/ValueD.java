/*
 * Holds one row of price data that Gson decodes from JSON. ExchangeService.getIndexValues parses
 * its reply into a ValuesList whose data list holds these rows. Gson fills the private fields by
 * reflection, since there are no setters, so each field name must match its JSON key exactly,
 * snake_case included. Renaming a field leaves it null without any error. A key that is absent
 * from a response also leaves its field null, and the getters return that null as is, so callers
 * must check before doing arithmetic.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class ValueD {


    /**
     * The date and the three date-time fields keep the raw JSON strings; nothing here parses them
     * or applies a time zone.
     */
    private String date;
    /**
     * Prices are BigDecimal, so decimal values from the JSON keep their exact digits instead of
     * being rounded as a double would be.
     */
    private BigDecimal nav;
    /**
     * The change and change_percent values are read as the server sends them; nothing in this
     * class computes them from the base price.
     */
    private BigDecimal nav_change;
    private BigDecimal nav_change_percent;
    private String start_date_time;
    private BigDecimal bid_price;
    private BigDecimal bid_price_change;
    private BigDecimal bid_price_change_percent;
    private BigDecimal redemption_price;
    private BigDecimal redemption_price_change;
    private BigDecimal redemption_price_change_percent;
    private BigDecimal statistical_price;
    private BigDecimal statistical_price_change;
    private BigDecimal statistical_price_change_percent;
    /**
     * Meta is the db_sdk model type, decoded from the nested meta object.
     */
    private Meta meta;
    private String date_time;
    private String end_date_time;
    /**
     * Close, open, low and high values also come straight from the JSON, with no check between
     * them.
     */
    private BigDecimal close_value;
    private BigDecimal close_value_change;
    private BigDecimal close_value_change_percent;
    private BigDecimal open_value;
    private BigDecimal low_value;
    private BigDecimal high_value;

    /**
     * empty constructor
     */
    public ValueD() {
    }

    public Meta getMeta() {
        return meta;
    }

    public String getDate() {
        return date;
    }

    public BigDecimal getNav() {
        return nav;
    }

    public BigDecimal getNav_change() {
        return nav_change;
    }

    public BigDecimal getNav_change_percent() {
        return nav_change_percent;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public BigDecimal getBid_price() {
        return bid_price;
    }

    public BigDecimal getBid_price_change() {
        return bid_price_change;
    }

    public BigDecimal getBid_price_change_percent() {
        return bid_price_change_percent;
    }

    public BigDecimal getRedemption_price() {
        return redemption_price;
    }

    public BigDecimal getRedemption_price_change() {
        return redemption_price_change;
    }

    public BigDecimal getRedemption_price_change_percent() {
        return redemption_price_change_percent;
    }

    public BigDecimal getStatistical_price() {
        return statistical_price;
    }

    public BigDecimal getStatistical_price_change() {
        return statistical_price_change;
    }

    public BigDecimal getStatistical_price_change_percent() {
        return statistical_price_change_percent;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public BigDecimal getClose_value() {
        return close_value;
    }

    public BigDecimal getClose_value_change() {
        return close_value_change;
    }

    public BigDecimal getClose_value_change_percent() {
        return close_value_change_percent;
    }

    public BigDecimal getOpen_value() {
        return open_value;
    }

    public BigDecimal getLow_value() {
        return low_value;
    }

    public BigDecimal getHigh_value() {
        return high_value;
    }
}
