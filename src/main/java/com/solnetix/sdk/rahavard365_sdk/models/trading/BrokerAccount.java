/*
 * Ties a username and id to a Broker with Meta and a State; Balance, Log and Portfolio each embed
 * one to say which account they concern.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class BrokerAccount {
    private Broker broker;
    private String id;
    private String username;
    private Meta meta;
    private State state;

    public State getState() {
        return state;
    }

    public Broker getBroker() {
        return broker;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public Meta getMeta() {
        return meta;
    }
}
