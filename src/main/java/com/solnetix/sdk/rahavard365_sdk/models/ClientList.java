/*
 * Holds a list of Release entries under data and has a setter, so the list can also be filled in
 * code.
 */
package com.solnetix.sdk.rahavard365_sdk.models;

import java.util.List;

public class ClientList {
    private List<Release> data;

    public void setData(List<Release> data) {
        this.data = data;
    }

    public List<Release> getData() {
        return data;
    }
}
