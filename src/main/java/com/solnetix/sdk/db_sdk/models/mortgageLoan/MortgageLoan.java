/*
 * Describes a mortgage loan instrument by id, names in two languages, trade symbols, categories
 * and its Exchange; unlike Fund and Company it does not extend IEntity and carries no Meta, and
 * with only getters its fields can be filled only by reflection or from inside the class.
 */
package com.solnetix.sdk.db_sdk.models.mortgageLoan;

import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.stock.Category;

import java.util.List;

public class MortgageLoan {
    private List<Category> categories;
    private String id;
    private String name;
    private String english_name;
    private String short_name;
    private String english_short_name;
    /**
     * Local and English trade symbols are kept in separate fields, so a lookup by symbol must read
     * the one matching the language of the query.
     */
    private String  trade_symbol;
    private String  english_trade_symbol;
    private Exchange exchange;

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

    public String getTrade_symbol() {
        return trade_symbol;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }

    public Exchange getExchange() {
        return exchange;
    }
}
