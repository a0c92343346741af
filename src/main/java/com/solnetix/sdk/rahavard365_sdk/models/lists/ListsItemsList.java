/*
 * Wraps the list of ListsItems under data, exposed through getList.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

import java.util.List;

public class ListsItemsList {
    private List<ListsItems> data ;
    public List<ListsItems> getList(){
        return this.data;
    }
}
