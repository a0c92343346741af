/*
 * Wraps the single ListsItems entry returned under the data key.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

public class ListItemsAdd {
    private ListsItems data;

    public ListsItems getData(){
        return this.data;
    }
}
