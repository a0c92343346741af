/*
 * Describes an exchange by id, code and titles, and may nest another Exchange, an Index and an
 * Asset. convertToChartModel turns it into the chart layer's model.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartExchange;

public class Exchange {
    private String id;
    private String code;
    private String title;
    private String english_title;
    private Exchange exchange;
    private Index index;
    private Asset asset;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getEnglish_title() {
        return english_title;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public Index getIndex() {
        return index;
    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * Copies only id, code and title; the English title and the nested objects are not carried
     * over.
     */
    public ChartExchange convertToChartModel() {
        return new ChartExchange(id, code, title);
    }
}
