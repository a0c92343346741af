/*
 * Describes an asset by adding a nested IEntity, a Report.Stock that carries the company, a
 * category list, and English names and trade symbol to what IEntity holds.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.rahavard365.models.IEntity;
import com.solnetix.sdk.db_sdk.models.stock.Category;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every object stored in these fields must also be serializable
 * for Java serialization of an Asset to succeed.
 */
public class Asset extends IEntity implements Serializable {
    private IEntity entity;
    private Report.Stock stock;
    private List<Category> categories;
    private String english_trade_symbol;
    private String english_name;
    private String english_short_name;

    public IEntity getEntity() {
        return entity;
    }

    public Report.Stock getStock() {
        return stock;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }
}
