/*
 * Holds a Gson-populated trade record for one instrument. It carries open, high, low, close and
 * real close prices with their changes, trade count, volume and value, buyer and seller counts and
 * volumes split between person and company, plus meta and a time window. Two derived methods turn
 * the four split volumes into the company and person shares of their combined total.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class TradeD {
    private String start_date_time;
    private String end_date_time;
    private Instrument instrument;
    private String id;
    private String date_time;
    private BigDecimal open_price;
    private BigDecimal high_price;
    private BigDecimal low_price;
    private BigDecimal close_price;
    private BigDecimal real_close_price;
    private Long trade_count;
    private Long volume;

    /**
     * This is a separate key with no seller counterpart; it is not computed from the person and
     * company buyer counts.
     */
    private Long buyer_count;

    private Long person_buyer_count;
    private Long company_buyer_count;
    private Long person_buy_volume;
    private Long company_buy_volume;
    private Long person_seller_count;
    private Long company_seller_count;
    private Long person_sell_volume;
    private Long company_sell_volume;

    private BigDecimal close_price_change;
    private BigDecimal real_close_price_change;
    private BigDecimal value;
    private BigDecimal close_price_change_percent;
    private BigDecimal real_close_price_change_percent;

    private Meta meta;

    /**
     * Null volumes count as zero. For example, company buy 300 and sell 100 with person buy 400
     * and sell 200 give 400 / 1000 = 0.4. The denominator adds both buy and sell sides of both
     * groups, so the result is a share of all split volume, not of the volume field.
     */
    public Double getSumCompany() {
        Double sum=0.0;
        // The ternaries unbox to long, so each pair is summed as long and converted to double when
        // added to sum.
        sum+=(company_buy_volume!=null?company_buy_volume:0) + (company_sell_volume!=null?company_sell_volume:0);
        Double sumAll=0.0;
        sumAll+=(company_buy_volume!=null?company_buy_volume:0) + (company_sell_volume!=null?company_sell_volume:0) +
                (person_buy_volume!=null?person_buy_volume:0) + (person_sell_volume!=null?person_sell_volume:0);
        // When all four volumes are null or zero the total is 0. The method then returns null
        // rather than the NaN that 0.0 / 0.0 would give, so callers must handle null.
        if (sumAll.compareTo(0.0)!=0) {
            return sum/sumAll;
        }
        return null;
    }

    /**
     * Uses the same total as getSumCompany with the person volumes on top. The example above gives
     * 600 / 1000 = 0.6, and whenever the total is nonzero the two results add up to 1 apart from
     * rounding.
     */
    public Double getSumPerson() {
        Double sum=0.0;
        sum+=(person_buy_volume!=null?person_buy_volume:0) + (person_sell_volume!=null?person_sell_volume:0);
        Double sumAll=0.0;
        sumAll+=(company_buy_volume!=null?company_buy_volume:0) + (company_sell_volume!=null?company_sell_volume:0) +
                (person_buy_volume!=null?person_buy_volume:0) + (person_sell_volume!=null?person_sell_volume:0);
        if (sumAll.compareTo(0.0)!=0) {
            return sum/sumAll;
        }
        return null;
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
