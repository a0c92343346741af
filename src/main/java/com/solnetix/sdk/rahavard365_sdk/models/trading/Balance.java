/*
 * Pairs a BrokerAccount with its balance as a boxed Long, null when absent.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

public class Balance {
    private BrokerAccount broker_account;
    private Long balance;

    public Long getBalance() {
        return balance;
    }

    public BrokerAccount getBroker_account() {
        return broker_account;
    }
}
