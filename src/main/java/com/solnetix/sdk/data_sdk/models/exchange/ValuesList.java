/*
 * Wrapper that Gson fills from the index values response; data stays null when that key is absent.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.util.List;

public class ValuesList {

    private List<ValueD> data;

    /**
     * empty constructor
     */
    public ValuesList() {
    }

    public List<ValueD> getData() {
        return data;
    }
}
