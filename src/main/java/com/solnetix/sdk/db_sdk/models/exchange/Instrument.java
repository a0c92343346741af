/*
 * Describes a tradable instrument: its identifiers and names, its type, exchange, market, board
 * and group, and its price and volume limits. It also holds nested bond, fund, option contract,
 * index, stock, mortgage loan and asset records, any of which may be null. Fields are read through
 * getters only. Two price-limit fields use Gson's @SerializedName to bind snake_case keys to
 * camelCase fields.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.bond.Bond;
import com.solnetix.sdk.db_sdk.models.fund.Fund;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.mortgageLoan.MortgageLoan;
import com.solnetix.sdk.db_sdk.models.option.Contract;

import java.math.BigDecimal;

public class Instrument {

    private String id;
    private String code;
    private String isin;
    private String name;
    private String english_name;
    private String short_name;
    private String english_short_name;
    private InstrumentType type;
    private Exchange exchange;
    private Market market;
    private Board board;
    private Group group;

    /**
     * Each nested record is a separate field; nothing here ties which of them are set to the
     * instrument type.
     */
    private Bond bond;
    private Fund fund;
    private Contract contract;
    private Index index;

    /**
     * stock uses Report.Stock, which carries only a Company.
     */
    private Report.Stock stock;
    /**
     * nominal_price and price_tick are BigDecimal, so fractional prices keep their exact decimal
     * digits.
     */
    private BigDecimal nominal_price;

    /**
     * Gson binds the JSON key min_price_permit to this field, because the field name differs from
     * the key.
     */
    @SerializedName("min_price_permit")
    private BigDecimal minPricePermit;

    /**
     * The same binding for max_price_permit.
     */
    @SerializedName("max_price_permit")
    private BigDecimal maxPricePermit;

    private BigDecimal price_tick;
    /**
     * The volumes and payment_dely are boxed Long, so their fields may be null when absent.
     */
    private Long base_volume;
    private Long payment_dely;
    private Long minimum_volume_permit;
    private Long maximum_volume_permit;
    private MortgageLoan mortgage_loan;

    public BigDecimal getMinPricePermit() {
        return minPricePermit;
    }

    public BigDecimal getMaxPricePermit() {
        return maxPricePermit;
    }

    private Meta meta;

    private Asset asset;

    public Report.Stock getStock() {
        return stock;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }

    public Asset getAsset() {
        return asset;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getIsin() {
        return isin;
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

    public InstrumentType getType() {
        return type;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public Market getMarket() {
        return market;
    }

    public Board getBoard() {
        return board;
    }

    public Group getGroup() {
        return group;
    }

    public long getBase_volume() {
        return base_volume;
    }

    public BigDecimal getNominal_price() {
        return nominal_price;
    }

    public BigDecimal getPrice_tick() {
        return price_tick;
    }

    public Long getPayment_dely() {
        return payment_dely;
    }

    public Long getMinimum_volume_permit() {
        return minimum_volume_permit;
    }

    public long getMaximum_volume_permit() {
        return maximum_volume_permit;
    }

    public MortgageLoan getMortgage_loan() {
        return mortgage_loan;
    }

    public Bond getBond() {
        return bond;
    }

    public Fund getFund() {
        return fund;
    }

    public Contract getContract() {
        return contract;
    }

    public Index getIndex() {
        return index;
    }
}
