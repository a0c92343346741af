/*
 * Describes a listed item with its identifiers, names, type, exchange and metadata, plus a
 * favourite flag.
 */
package com.solnetix.rahavard365.models;

import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.exchange.Type;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class IEntity  {

    private String id;
    private Meta meta;
//add or remove favorite
    private boolean fav;
    private String name;
//Symbol name
    private String trade_symbol;
    private String short_name;
    private Type type;
    private Exchange exchange;

    /**
     * Leaves every field at its default; of all the fields, only fav can be changed through this
     * class.
     */
    public IEntity(){

    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public boolean isFav() {
        return fav;
    }

    public String getName() {
        return name;
    }

    public String getTrade_symbol() {
        return trade_symbol;
    }

    public String getShort_name() {
        return short_name;
    }

    public Type getType() {
        return type;
    }

    public Exchange getExchange() {
        return exchange;
    }

}
