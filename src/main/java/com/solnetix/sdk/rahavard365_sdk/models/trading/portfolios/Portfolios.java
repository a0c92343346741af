/*
 * Wraps a list of Portfolio entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios;

import java.util.List;

public class Portfolios {

    private List<Portfolio> data;

    public List<Portfolio> getData() {
        return data;
    }
}
