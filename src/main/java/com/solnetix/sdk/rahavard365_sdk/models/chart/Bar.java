/*
 * One chart price bar for an asset, with Gson keys matching the field names exactly.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Bar {
    @SerializedName("open")
    public BigDecimal open;

    @SerializedName("high")
    public BigDecimal high;

    @SerializedName("low")
    public BigDecimal low;

    @SerializedName("close")
    public BigDecimal close;

    /**
     * volume is a primitive long, so a missing key leaves it at 0 instead of null.
     */
    @SerializedName("volume")
    public long volume;

    @SerializedName("time")
    public Double time;

    @SerializedName("asset_id")
    public String asset_id;
}
