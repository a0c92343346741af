/*
 * Wraps a list of PercentageValue entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.util.List;

public class PercentageValues {
    private List<PercentageValue> data;

    public List<PercentageValue> getData() {
        return data;
    }
}
