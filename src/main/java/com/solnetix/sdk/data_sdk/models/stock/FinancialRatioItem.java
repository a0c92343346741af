/*
 * Model for one value of a financial ratio record, linking a Field to the FinancialRatio read from
 * the financial_ratios key.
 */
package com.solnetix.sdk.data_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class FinancialRatioItem {

    private String id;
    private Meta meta;
    private Field field;
    @SerializedName(value = "financial_ratios")
    private FinancialRatio financialRatio;
    /**
     * Stays zero when the JSON has no value key, because Gson builds the object through the
     * explicit no-argument constructor, which runs this initializer.
     */
    private BigDecimal value = BigDecimal.ZERO;


    /**
     * empty constructor
     */
    public FinancialRatioItem() {
    }

    public FinancialRatio getFinancialRatio() {
        return financialRatio;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Field getField() {
        return field;
    }


}
