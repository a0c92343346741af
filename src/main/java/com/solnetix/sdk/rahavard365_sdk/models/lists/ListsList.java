/*
 * Wraps the list of Lists under data, exposed through getList.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

import java.util.List;

public class ListsList {
    private List<Lists> data ;
    public List<Lists> getList(){
        return this.data;
    }
}
