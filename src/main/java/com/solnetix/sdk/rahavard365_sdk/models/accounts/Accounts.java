package com.solnetix.sdk.rahavard365_sdk.models.accounts;

/**
 * Wraps a response whose single account sits under the data key. It is null when that key is
 * absent.
 */
public class Accounts {

    private Account data;

    /**
     * Return the account contained in the server's response.
     * @return Account.
     */
    public Account getData() {
        return this.data;
    }
}
