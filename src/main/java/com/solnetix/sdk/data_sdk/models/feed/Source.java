/*
 * Nested source object of a feed entry, holding only its name.
 */
package com.solnetix.sdk.data_sdk.models.feed;

public class Source {
    private String name;

    /**
     * empty constructor
     */
    public Source() {
    }

    public String getName() {
        return name;
    }
}
