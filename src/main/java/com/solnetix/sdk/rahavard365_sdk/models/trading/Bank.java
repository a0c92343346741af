/*
 * Describes a bank by id, name, English name and Meta; BankAccount refers to it, and every field
 * is read-only.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class Bank {
    private String name;
    private String id;
    private String english_name;
    private Meta meta;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public Meta getMeta() {
        return meta;
    }
}
