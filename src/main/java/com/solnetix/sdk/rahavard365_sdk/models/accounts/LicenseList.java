package com.solnetix.sdk.rahavard365_sdk.models.accounts;

import java.util.List;

/**
 * Wraps the "data" array of the licenses response.
 */
public class LicenseList {
    private List<License> data;

    public List<License> getData() {
        return data;
    }

    public void setData(List<License> data) {
        this.data = data;
    }
}
