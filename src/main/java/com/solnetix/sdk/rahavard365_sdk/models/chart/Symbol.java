/*
 * Describes a chart symbol with names, session, timezone, exchange and resolution data. Gson maps
 * each key to the field of the same name. Primitive ints default to 0 and Boolean wrappers to null
 * when their keys are missing.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

public class Symbol {
    @SerializedName("name")
    public String name;
    @SerializedName("ticker")
    public String ticker;
    @SerializedName("symbol")
    public String symbol;
    @SerializedName("full_name")
    public String full_name;
    @SerializedName("session")
    public String session;
    @SerializedName("supported_resolutions")
    public String[] supported_resolutions;
    /**
     * minmov is a primitive int, so an absent key yields 0.
     */
    @SerializedName("minmov")
    public int minmov;
    /**
     * has_intraday and has_weekly_and_monthly are Boolean wrappers, so null means the key was
     * absent.
     */
    @SerializedName("has_intraday")
    public Boolean has_intraday;
    @SerializedName("intraday_multipliers")
    public String[] intraday_multipliers;
    @SerializedName("has_weekly_and_monthly")
    public Boolean has_weekly_and_monthly;

    @SerializedName("timezone")
    public String timezone;
    @SerializedName("type")
    public String type;
    @SerializedName("type_key")
    public String type_key;
    @SerializedName("description")
    public String description;
    @SerializedName("exchange")
    public String exchange;
    @SerializedName("exchange_id")
    public String exchange_id;

    @SerializedName("pricescale")
    public int pricescale;
}
