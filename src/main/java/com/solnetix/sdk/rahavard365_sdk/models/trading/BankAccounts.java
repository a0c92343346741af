/*
 * Wraps a list of BankAccount entries under a data field.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.util.List;

public class BankAccounts {
    private List<BankAccount> data;

    public List<BankAccount> getData() {
        return data;
    }
}
