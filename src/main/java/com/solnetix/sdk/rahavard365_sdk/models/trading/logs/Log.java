/*
 * Records one logged action: its source, action, date-time string, Level, Meta and parameters,
 * plus the BrokerAccount it concerns. Logs holds these as a list.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.logs;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Param;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;

import java.util.List;

public class Log {
    private String source;

    /**
     * SerializedName lets Gson read snake_case JSON keys into camelCase fields; fields without the
     * annotation match their own names.
     */
    @SerializedName("broker_account")
    private BrokerAccount brokerAccount;
    private String id;
    private String action;

    /**
     * Kept as a raw String, so callers must parse the date and time themselves.
     */
    @SerializedName("date_time")
    private String dateTime;

    private Meta meta;
    private List<Param> params;
    private Level level;

    public String getSource() {
        return source;
    }

    public BrokerAccount getBrokerAccount() {
        return brokerAccount;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Param> getParams() {
        return params;
    }

    public Level getLevel() {
        return level;
    }
}
