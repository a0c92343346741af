/*
 * Pairs a display title with a list of TopItems; the list reference is stored as passed, not
 * copied.
 */
package com.solnetix.rahavard365.models;

import com.solnetix.sdk.data_sdk.models.exchange.TopItems;

import java.util.List;

public class CustomeTopItems {

    private List<TopItems> items;
    private String title;

    public CustomeTopItems( String title, List<TopItems> items) {
        this.items = items;
        this.title = title;
    }

    public List<TopItems> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

}
