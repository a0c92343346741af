/*
 * Describes a log level by id, title, English title and Meta; Log embeds one of these.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.logs;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class Level {
    private String title;

    /**
     * Gson fills this camelCase field from the JSON key english_title.
     */
    @SerializedName("english_title")
    private String englishTitle;
    private String id;
    private Meta meta;

    public String getTitle() {
        return title;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getId() {
        return id;
    }
}
