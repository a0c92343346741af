/*
 * Read-only model of an order as the server returns it, filled from JSON. Snake_case keys are
 * mapped through SerializedName, while disclosed_quantity and status_text keep the JSON spelling
 * as field names and so need no annotation. Related records such as the asset, the accounts, the
 * side, the state and the kinds are nested objects, and base points to another Order, so orders
 * can chain.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.orders;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BankAccount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Side;
import com.solnetix.sdk.rahavard365_sdk.models.trading.State;

/**
 * A buy or sell order at a broker. An edited order is a new order whose base is the old one.
 */
public class Order {
    private String id;
    private Asset asset;
    @SerializedName("broker_account")
    private BrokerAccount brokerAccount;
    @SerializedName("bank_account")
    private BankAccount bankAccount;
    /**
     * Another Order nested in the reply, so a chain of edits can be followed through getBase until
     * it returns null.
     */
    private Order base;
    private Meta meta;
    /**
     * A boxed Long, so an amount missing from the reply stays null instead of reading as 0;
     * callers that unbox it must check for null first.
     */
    private Long price;
    private Long quantity;
    private Long disclosed_quantity;
    @SerializedName("executed_quantity")
    private Long executedQuantity;
    private Side side;
    private State state;
    /**
     * type and validityType share the Kind class, since both arrive as objects that carry only an
     * id.
     */
    private Kind type;
    @SerializedName("validity_type")
    private Kind validityType;
    @SerializedName("validity_date")
    private String validityDate;
    @SerializedName("date_time")
    private String dateTime;
    private String status_text;

    public String getId() {
        return id;
    }

    public Asset getAsset() {
        return asset;
    }

    public BrokerAccount getBrokerAccount() {
        return brokerAccount;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public Order getBase() {
        return base;
    }

    public Meta getMeta() {
        return meta;
    }

    public Long getPrice() {
        return price;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Long getDisclosed_quantity() {
        return disclosed_quantity;
    }

    public Long getExecutedQuantity() {
        return executedQuantity;
    }

    public Side getSide() {
        return side;
    }

    public State getState() {
        return state;
    }

    public Kind getType() {
        return type;
    }

    public Kind getValidityType() {
        return validityType;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getStatus_text() {
        return status_text;
    }

    /**
     * The order's type or validity type, by id.
     */
    public static class Kind {
        private String id;

        public String getId() {
            return id;
        }
    }
}
