/*
 * One cash flow row: a Field and its BigDecimal value linked to the parent CashFlow, bound through
 * SerializedName; unlike BalanceSheetItem it has no setters or tag, so its public API is
 * read-only.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class CashFlowItem {

    @SerializedName("cash_flow")
    private CashFlow cashFlow;
    @SerializedName("value")
    private BigDecimal value;
    @SerializedName("field")
    private Field field;
    @SerializedName("id")
    private String id;
    @SerializedName("meta")
    private Meta meta;

    public CashFlow getCashFlow() {
        return cashFlow;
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
