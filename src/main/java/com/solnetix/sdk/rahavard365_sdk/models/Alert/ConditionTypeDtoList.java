/*
 * Holds a list of ConditionTypeDto entries under the data field, null until filled.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

import java.util.List;

public class ConditionTypeDtoList {

    private List<ConditionTypeDto> data;

    public List<ConditionTypeDto> getData() {
        return data;
    }
}
