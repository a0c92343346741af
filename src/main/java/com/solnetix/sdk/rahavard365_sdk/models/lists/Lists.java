/*
 * Describes a user list: id, title, type, and access types for the list and its items. The fields
 * bind by their snake_case names.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;

public class Lists {

    private String id;
    /**
     * The owner uses models.accounts.Account, not the inner account class of Notification.
     */
    private Account account;
    private String title;
    private String type;
    private String access_type;
    private String items_access_type;

    public String getId(){
        return this.id;
    }
    public Account getAccount(){
        return this.account;
    }
    public String getTitle(){
        return this.title;
    }
    public String getType(){
        return this.type;
    }
    public String getAccess_type(){
        return this.access_type;
    }
    public String getItems_access_type(){
        return this.items_access_type;
    }

}
