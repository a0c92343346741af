/*
 * Wraps a list of Post under data; null if unfilled.
 */
package com.solnetix.sdk.rahavard365_sdk.models.social;

import java.util.List;

public class PostsList {

    private List<Post> data;

    public List<Post> getData() {
        return data;
    }
}
