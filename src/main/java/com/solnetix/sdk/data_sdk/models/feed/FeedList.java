/*
 * Wrapper that Gson fills from the feed items response; its data key holds the entries.
 */
package com.solnetix.sdk.data_sdk.models.feed;

import java.util.List;

public class FeedList {
    private List<Feed> data;

    /**
     * empty constructor
     */
    public FeedList() {
    }

    public List<Feed> getData() {
        return data;
    }
}
