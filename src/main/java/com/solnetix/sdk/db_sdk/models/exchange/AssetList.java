/*
 * Holds a list of Asset records in its data field, read through getData.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import java.util.List;

public class AssetList {
    private List<Asset> data;

    public List<Asset> getData() {
        return data;
    }
}
