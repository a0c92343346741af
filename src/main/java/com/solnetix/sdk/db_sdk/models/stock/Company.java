/*
 * Extends IEntity with categories, English names and an English trade symbol; unlike Category, the
 * English fields have setters so code can fill or correct them after loading, while categories
 * stays read-only. Serializing an instance writes its categories and their parent chains as well.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.solnetix.rahavard365.models.IEntity;

import java.io.Serializable;
import java.util.List;

public class Company extends IEntity implements Serializable {
    private List<Category> categories;
    private String english_name;
    private String english_short_name;
    private String english_trade_symbol;

    public List<Category> getCategories() {
        return categories;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public void setEnglish_short_name(String english_short_name) {
        this.english_short_name = english_short_name;
    }

    public void setEnglish_trade_symbol(String english_trade_symbol) {
        this.english_trade_symbol = english_trade_symbol;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }
}
