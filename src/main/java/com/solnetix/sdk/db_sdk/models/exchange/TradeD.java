/*
 * Holds one trade summary for an instrument over a date-time range. It covers close, real close,
 * open, low and high prices with their changes, the trade count, volume and value, and buyer and
 * seller counts and volumes split between persons and companies. getSumCompany and getSumPerson
 * use the four buy and sell volumes to give the share of total traded volume done by companies and
 * by persons. When both groups have volume, the two shares add up to 1.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class TradeD {
    private String id;

    private Instrument instrument;

    private String start_date_time;
    private String end_date_time;
    private String date_time;

    private Long buyer_count;

    private BigDecimal close_price;
    private BigDecimal close_price_change;
    private BigDecimal close_price_change_percent;

    private BigDecimal real_close_price;
    private BigDecimal real_close_price_change;
    private BigDecimal real_close_price_change_percent;

    private BigDecimal open_price;
    private BigDecimal low_price;
    private BigDecimal high_price;

    private Long trade_count;

    private Long volume;
    private BigDecimal value;

    /**
     * These eight person and company counts and volumes are boxed Long, and the volumes feed the
     * two ratio methods below.
     */
    private Long person_buyer_count;
    private Long company_buyer_count;
    private Long person_buy_volume;
    private Long company_buy_volume;
    private Long person_seller_count;
    private Long company_seller_count;
    private Long person_sell_volume;
    private Long company_sell_volume;

    private Meta meta;

    /**
     * Adds the company buy and sell volumes and divides by the sum of all four volumes. The sums
     * are computed in long arithmetic and widened to double, so the division is not integer
     * division. Example: companies bought 300 and sold 200, persons bought 400 and sold 100, which
     * gives 500 / 1000 = 0.5.
     */
    public double getSumCompany() {
        double sumComp = company_buy_volume + company_sell_volume;
        double sumAll = company_buy_volume + company_sell_volume + person_buy_volume + person_sell_volume;
        // A zero total returns 0, because dividing doubles by zero would give NaN or infinity; a
        // zero company part also returns 0 directly.
        if (sumComp != 0 && sumAll != 0)
            return sumComp / sumAll;
        else
            return 0;
    }

    /**
     * Works like getSumCompany with the person volumes in the numerator; with the numbers above it
     * returns 500 / 1000 = 0.5.
     */
    public double getSumPerson() {
        double sumPer = person_buy_volume + person_sell_volume;
        double sumAll = company_buy_volume + company_sell_volume + person_buy_volume + person_sell_volume;
        if (sumPer != 0 && sumAll != 0)
            return sumPer / sumAll;
        else
            return 0;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public String getId() {
        return id;
    }

    public String getDate_time() {
        return date_time;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Long getBuyer_count() {
        return buyer_count;
    }

    public BigDecimal getClose_price() {
        return close_price;
    }

    public BigDecimal getClose_price_change() {
        return close_price_change;
    }

    public BigDecimal getClose_price_change_percent() {
        return close_price_change_percent;
    }

    public BigDecimal getReal_close_price() {
        return real_close_price;
    }

    public BigDecimal getReal_close_price_change() {
        return real_close_price_change;
    }

    public BigDecimal getReal_close_price_change_percent() {
        return real_close_price_change_percent;
    }

    public BigDecimal getOpen_price() {
        return open_price;
    }

    public BigDecimal getLow_price() {
        return low_price;
    }

    public BigDecimal getHigh_price() {
        return high_price;
    }

    public Long getTrade_count() {
        return trade_count;
    }

    public Long getVolume() {
        return volume;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Long getPerson_buyer_count() {
        return person_buyer_count;
    }

    public Long getCompany_buyer_count() {
        return company_buyer_count;
    }

    public Long getPerson_buy_volume() {
        return person_buy_volume;
    }

    public Long getCompany_buy_volume() {
        return company_buy_volume;
    }

    public Long getPerson_seller_count() {
        return person_seller_count;
    }

    public Long getCompany_seller_count() {
        return company_seller_count;
    }

    public Long getPerson_sell_volume() {
        return person_sell_volume;
    }

    public Long getCompany_sell_volume() {
        return company_sell_volume;
    }
}
