/*
 * Holds one bid/ask row for an instrument between two date-time strings at a given order rank. It
 * gives the order count, volume and price for each side, plus a list of Order entries from the
 * data_sdk package.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.data_sdk.models.exchange.Order;

import java.math.BigDecimal;
import java.util.List;

public class BidaskD {
    private String id;

    private Instrument instrument;

    private String start_date_time;
    private String end_date_time;

    private Long order_rank;

    /**
     * Counts and volumes are boxed Long, so their getters return null when unset; the prices are
     * BigDecimal.
     */
    private Long ask_order;
    private Long ask_volume;
    private BigDecimal ask_price;

    private Long bid_order;
    private Long bid_volume;
    private BigDecimal bid_price;

    private List<Order> orders;

    public String getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public Long getOrder_rank() {
        return order_rank;
    }

    public Long getAsk_order() {
        return ask_order;
    }

    public Long getAsk_volume() {
        return ask_volume;
    }

    public BigDecimal getAsk_price() {
        return ask_price;
    }

    public Long getBid_order() {
        return bid_order;
    }

    public Long getBid_volume() {
        return bid_volume;
    }

    public BigDecimal getBid_price() {
        return bid_price;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
