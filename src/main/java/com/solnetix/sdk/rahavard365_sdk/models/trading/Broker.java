/*
 * Names a broker by id and name with Meta; BrokerAccount embeds one, and Brokers lists them.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class Broker {
    private String name;
    private String id;
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
