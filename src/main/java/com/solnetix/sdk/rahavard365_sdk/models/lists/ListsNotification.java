/*
 * Wraps a list of Notification objects under data; the list is returned as stored, and is null
 * when absent.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

import com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications.Notification;

import java.util.List;

public class ListsNotification {
    private List<Notification> data;

    public List<Notification> getData() {
        return this.data;
    }
}
