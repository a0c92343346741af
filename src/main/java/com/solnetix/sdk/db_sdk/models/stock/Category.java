/*
 * A category with a code and names in two languages that nests through parent, so walking
 * getParent until it returns null climbs to the top of its chain. It is Serializable, and
 * serializing one also writes its whole parent chain and its Meta.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;
    private Category parent;
    private String code;
    private Meta meta;
    private String english_name;
    private String english_short_name;
    private String name;
    private String short_name;

    public String getId() {
        return id;
    }

    public Category getParent() {
        return parent;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }

    public Meta getMeta() {
        return meta;
    }

}
