/*
 * Wraps a single Settings object found under the response's data key.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

public class SettingsDto {
    private Settings data;

    public Settings getData(){
        return this.data;
    }
}
