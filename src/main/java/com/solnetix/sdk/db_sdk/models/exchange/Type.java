package com.solnetix.sdk.db_sdk.models.exchange;

/**
 * A titled record with an id, a title and an English title; only getters are provided.
 */
public class Type {
    private String id;
    private String english_title;
    private String title;

    public String getId() {
        return id;
    }

    public String getEnglish_title() {
        return english_title;
    }

    public String getTitle() {
        return title;
    }
}
