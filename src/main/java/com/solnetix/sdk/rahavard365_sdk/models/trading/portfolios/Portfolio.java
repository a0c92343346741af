/*
 * Holds one portfolio position: the BrokerAccount, the Instrument and Asset held, three counts, an
 * id and Meta. Portfolios lists these positions.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;

public class Portfolio {
    @SerializedName("broker_account")
    private BrokerAccount brokerAccount;
    @SerializedName("instrument")
    private Instrument instrument;
    private Asset asset;

    /**
     * Boxed Long counts stay null when their JSON key is missing, instead of reading as zero.
     */
    @SerializedName("count")
    private Long count;
    private String id;
    private Meta meta;
    /**
     * Gson reads the total_count key into totlaCount, and getTotlaCount returns it under the same
     * spelling.
     */
    @SerializedName("total_count")
    private Long totlaCount;

    public BrokerAccount getBrokerAccount() {
        return brokerAccount;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Long getCount() {
        return count;
    }

    public Asset getAsset() {
        return asset;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public Long getTotlaCount() {
        return totlaCount;
    }

    /**
     * Declared after the getters, yet Gson maps total_blocked_count here just as it does for the
     * other annotated fields.
     */
    @SerializedName("total_blocked_count")
    private Long totalBlockedCount;

    public Long getTotalBlockedCount() {
        return totalBlockedCount;
    }
}
