/*
 * Holds a bank account's number and id with its Bank and Meta; BankAccounts lists these. The
 * number stays a String, so any leading zeros are kept.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class BankAccount {
    private Bank bank;
    private String number;
    private String id;
    private Meta meta;

    public Bank getBank() {
        return bank;
    }

    public String getNumber() {
        return number;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
