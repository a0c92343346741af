/*
 * Pairs an id with a title for a chart asset type. Gson maps the keys id and title, and the
 * constructor sets both directly.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

public class ChartAssetType {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;

    public ChartAssetType(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
