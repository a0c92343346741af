/*
 * Holds a list of alerts under the data field, null until filled.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

import java.util.List;

public class AlertsList {


    private List<AlertDto> data;

    public List<AlertDto> getData() {
        return data;
    }
}
