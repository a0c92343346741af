/*
 * Wraps a list of Log entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.logs;

import java.util.List;

public class Logs {
    private List<Log> data;

    public List<Log> getData() {
        return data;
    }
}
