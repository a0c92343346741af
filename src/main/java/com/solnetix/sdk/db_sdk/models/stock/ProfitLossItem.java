/*
 * One profit and loss row: a Field with its BigDecimal value, the parent ProfitLoss and Meta,
 * bound through SerializedName and exposed only by getters; since no equals is defined, rows are
 * grouped by statement by comparing getProfitLoss().getId().
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class ProfitLossItem {
    @SerializedName("field")
    private Field field;
    @SerializedName("value")
    private BigDecimal value;
    @SerializedName("id")
    private String id;
    @SerializedName("meta")
    private Meta meta;
    @SerializedName("profit_loss")
    private ProfitLoss profitLoss;

    public ProfitLoss getProfitLoss() {
        return profitLoss;
    }

    public Field getField() {
        return field;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
