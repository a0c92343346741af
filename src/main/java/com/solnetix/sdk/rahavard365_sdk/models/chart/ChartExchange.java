package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An exchange as the chart page's config lists it. Equal when all three strings are equal, so
 * distinct() drops repeats.
 */
public class ChartExchange {

    @SerializedName("value")
    public String value;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;

    public ChartExchange(String value, String name, String desc) {
        this.value = value;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ChartExchange))
            return false;
        ChartExchange that = (ChartExchange) o;
        return Objects.equals(value, that.value) && Objects.equals(name, that.name) && Objects.equals(desc, that.desc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name, desc);
    }
}
