/*
 * A chart marker placed at an epoch time, with text, label colors and a minimum size.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

public class ChartMarker {
    @SerializedName("id")
    public String id;

    @SerializedName("time")
    public Double time;

    @SerializedName("color")
    public String color;

    @SerializedName("text")
    public String text;

    @SerializedName("label")
    public String label;

    @SerializedName("labelFontColor")
    public String labelFontColor;

    /**
     * minSize is a primitive int and defaults to 0 when the key is missing.
     */
    @SerializedName("minSize")
    public int minSize;
}
