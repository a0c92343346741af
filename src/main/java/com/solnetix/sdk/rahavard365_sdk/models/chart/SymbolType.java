/*
 * Name and value pair for a symbol type, bound by Gson to the keys name and value; the constructor
 * assigns both as passed.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

public class SymbolType {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

    public SymbolType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
