/*
 * Models an option contract: its names and symbols, the underlying stock, its exchange and issuing
 * company, its trading window and exercise terms, plus a Meta for bookkeeping. All dates and the
 * exercise price are kept as raw strings, so any ordering, comparison or arithmetic needs the
 * caller to parse them first, since the class only hands values out through getters.
 */
package com.solnetix.sdk.db_sdk.models.option;

import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.Category;
import com.solnetix.sdk.db_sdk.models.stock.Company;

import java.util.List;

public class Contract {
    private List<Category> categories;
    private String id;
    private String name;
    private String english_name;
    private String short_name;
    private String english_short_name;
    /**
     * The underlying is typed with TopItems.Stock from the data_sdk package, while every other
     * nested object here comes from the db_sdk models.
     */
    private TopItems.Stock stock;
    private String trade_symbol;
    private String english_trade_symbol;
    private Exchange exchange;
    private Company company;
    private String trade_start_date;
    private String trade_end_date;
    private String exercise_date;
    /**
     * Being a String, the exercise price has to be parsed, for example with new BigDecimal, before
     * it can be used in any calculation.
     */
    private String exercise_price;
    private Meta meta;

    public List<Category> getCategories() {
        return categories;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }

    public TopItems.Stock getStock() {
        return stock;
    }

    public String getTrade_symbol() {
        return trade_symbol;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public Company getCompany() {
        return company;
    }

    public String getTrade_start_date() {
        return trade_start_date;
    }

    public String getTrade_end_date() {
        return trade_end_date;
    }

    public String getExercise_date() {
        return exercise_date;
    }

    public String getExercise_price() {
        return exercise_price;
    }

    public Meta getMeta() {
        return meta;
    }
}
