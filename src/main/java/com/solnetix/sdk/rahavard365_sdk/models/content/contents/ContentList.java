/*
 * Wraps the list of Content items under data, returned without copying.
 */
package com.solnetix.sdk.rahavard365_sdk.models.content.contents;

import java.util.List;

public class ContentList {

    private List<Content> data;

    public List<Content> getData() {
        return data;
    }
}
