/*
 * Pairs one Field with its BigDecimal value inside a BalanceSheet, plus a tag that has no
 * SerializedName binding; setters let code build or relabel items after loading.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class BalanceSheetItem {

    @SerializedName("balance_sheet")
    private BalanceSheet balanceSheet;
    @SerializedName("value")
    private BigDecimal value;
    @SerializedName("field")
    private Field field;
    @SerializedName("id")
    private String id;
    /**
     * Starts as an empty string rather than null, so getTag can be compared without a null check
     * unless setTag(null) is called.
     */
    private String tag = "";
    @SerializedName("meta")
    private Meta meta;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public BalanceSheet getBalanceSheet() {
        return balanceSheet;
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

    /**
     * These setters change the item in place, so every list or map holding this same item sees the
     * new field, value or sheet.
     */
    public void setField(Field field) {
        this.field = field;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setBalanceSheet(BalanceSheet balanceSheet) {
        this.balanceSheet = balanceSheet;
    }
}
