/*
 * Wraps an Integer count under data; it stays null, not 0, when the value is missing.
 */
package com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications;

public class NotificationCount {
    private Integer data;

    public Integer getData() {
        return this.data;
    }
}
