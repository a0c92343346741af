/*
 * Holds Gson-populated ask and bid counts, volumes and prices for one rank, listed inside BidaskD.
 * It implements Serializable so instances can pass through Java serialization; every field is a
 * boxed Long or BigDecimal, and both types are serializable.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.io.Serializable;
import java.math.BigDecimal;

public class Order implements Serializable {

    private Long order_rank;

    private Long ask_count;

    private Long ask_volume;

    private BigDecimal ask_price;

    private Long bid_count;

    private Long bid_volume;

    private BigDecimal bid_price;

    public Long getOrder_rank() {
        return order_rank;
    }

    public Long getAsk_count() {
        return ask_count;
    }

    public Long getAsk_volume() {
        return ask_volume;
    }

    public BigDecimal getAsk_price() {
        return ask_price;
    }

    public Long getBid_count() {
        return bid_count;
    }

    public Long getBid_volume() {
        return bid_volume;
    }

    public BigDecimal getBid_price() {
        return bid_price;
    }
}
