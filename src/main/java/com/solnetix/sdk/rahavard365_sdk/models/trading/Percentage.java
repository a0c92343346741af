/*
 * Describes a percentage kind by id, title and Meta; PercentageValue pairs it with a numeric
 * value.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class Percentage {
    private String title;
    private String id;
    private Meta meta;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }
}
