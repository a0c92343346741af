/*
 * Links one Category to one Asset under its own id, with a Meta record. Only getters exist, so the
 * fields are filled from outside.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.Category;

public class AssetCategory {
    private String id;
    private Category category;
    private Asset asset;

    private Meta meta;

    public Asset getAsset() {
        return asset;
    }

    public Category getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
