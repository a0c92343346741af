/*
 * Represents one saved settings record tied to a list entity and an owning account. The
 * @SerializedName annotations map snake_case JSON keys such as access_level onto camelCase fields.
 * Meta here is the db_sdk type, not ListsItems.Entity.Meta. There are only getters, so the values
 * come from Gson.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;

public class Settings {

    @SerializedName("id")
    private String id;
    @SerializedName("entity")
    private ListsItems.Entity entity;
    @SerializedName("account")
    private Account account;
    @SerializedName("type")
    private String type;
    @SerializedName("access_level")
    private String accessLevel;
    @SerializedName("creation_date_time")
    private String creationDateTime;
    @SerializedName("modification_date_time")
    private String modificationDateTime;
    /**
     * The settings payload is kept as a raw String; it is not parsed into objects here.
     */
    @SerializedName("settings")
    private String settings;
    /**
     * Comes from the db_sdk meta package, so its shape is defined there rather than by the nested
     * Meta classes in this package.
     */
    @SerializedName("meta")
    private Meta meta;

    public Account getAccount(){
        return this.account;
    }
    public String getType(){
        return this.type;
    }
    public String getAccessLevel(){
        return this.accessLevel;
    }
    public String getCreationDateTime() {
        return this.creationDateTime;
    }

    public String getModificationDateTime() {
        return this.modificationDateTime;
    }

    public String getSettings() {
        return this.settings;
    }

    public ListsItems.Entity getEntity() {
        return this.entity;
    }

    public String getId() {
        return this.id;
    }

    public Meta getMeta() {
        return this.meta;
    }
}
