/*
 * Read-only holder for an access token, its Account and a list of per-key Tokens; with no setters,
 * only reflective filling sets these fields.
 */
package com.solnetix.sdk.rahavard365_sdk.models.sessions;

import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;

import java.util.List;

public class Session {
    private String access_token;
    private Account account;
    private List<Tokens> service_sessions;

    public String getAccess_token() {
        return access_token;
    }

    public Account getAccount() {
        return account;
    }

    public List<Tokens> getService_sessions() {
        return service_sessions;
    }
}
