/*
 * Wraps one Session under data; getData returns null if unset.
 */
package com.solnetix.sdk.rahavard365_sdk.models.sessions;

public class SessionResult {
    private Session data;

    public Session getData() {
        return data;
    }
}
