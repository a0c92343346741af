/*
 * Holds one trade record read from JSON: its order, instrument, side, price, quantity, state,
 * asset and metadata, exposed through getters only. Nothing in the class assigns the fields, so
 * they are filled reflectively, and a key missing from the JSON leaves its field null.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.trades;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Side;
import com.solnetix.sdk.rahavard365_sdk.models.trading.State;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;

import java.math.BigDecimal;

public class Trade {
    private String date_time;
    private Order order;
    private Instrument instrument;
    /**
     * Boxed Long, as for quantity: an absent value stays null, and unboxing it to long throws
     * NullPointerException.
     */
    private Long trade_number;
    private Side side;
    private BigDecimal price;
    private Long quantity;
    private State state;
    private Asset asset;
    private String id;
    /**
     * SerializedName repeats the field's own name, so the JSON key is status_text either way;
     * Expose only matters to a Gson built to skip fields that lack it.
     */
    @Expose
    @SerializedName("status_text")
    private String status_text;
    private Meta meta;

    public String getStatusText()
    {
        return status_text;
    }

    public String getDateTime() {
        return date_time;
    }

    public Order getOrder() {
        return order;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Long getTradeNumber() {
        return trade_number;
    }

    public Side getSide() {
        return side;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Long getQuantity() {
        return quantity;
    }

    public State getState() {
        return state;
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
}
