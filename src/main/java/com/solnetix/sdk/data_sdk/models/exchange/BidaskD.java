/*
 * Holds Gson-populated bid and ask data for one instrument over a start and end time: single ask
 * and bid order counts, volumes and prices, plus a list of Order entries with their own ranks.
 * Fields use snake case so each matches its JSON key without annotations, and the getters keep
 * those underscores.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.exchange.Instrument;

import java.math.BigDecimal;
import java.util.List;

public class BidaskD {

    private Long ask_order;
    private Long ask_volume;
    private BigDecimal ask_price;

    private Long bid_order;
    private Long bid_volume;
    private BigDecimal bid_price;

    /**
     * Each Order carries its own rank and ask and bid figures; the list is null when the key is
     * absent.
     */
    private List<Order> orders;
    private Long order_rank;

    private String start_date_time;
    private String end_date_time;
    private Instrument instrument;
    private String id;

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
