/*
 * Wraps the list of Settings under data; the list is returned as stored.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import java.util.List;

public class SettingsList {
    private List<Settings> data;

    public List<Settings> getData(){
        return this.data;
    }
}
