/*
 * Wraps a list of BrokerAccount entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.util.List;

public class BrokerAccounts {
    private List<BrokerAccount> data;

    public List<BrokerAccount> getData() {
        return data;
    }
}
