/*
 * Chart configuration: the marks flag, exchanges, supported resolutions and symbol types.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChartConfig {
    /**
     * A Boolean wrapper, so the value is null when the key is absent.
     */
    @SerializedName("supports_marks")
    public Boolean supportsMarks;

    @SerializedName("exchanges")
    public List<ChartExchange> exchanges;

    @SerializedName("supported_resolutions")
    public String[] supportedResolutions;

    @SerializedName("symbols_types")
    public List<SymbolType> symbolsTypes;
}
