/*
 * Describes a fund as an IEntity with a code, English names, categories and an inception date,
 * exposed only through getters, so its fields can be set only by reflection or from inside the
 * class.
 */
package com.solnetix.sdk.db_sdk.models.fund;

import com.solnetix.rahavard365.models.IEntity;
import com.solnetix.sdk.db_sdk.models.exchange.Type;
import com.solnetix.sdk.db_sdk.models.stock.Category;

import java.util.List;

public class Fund extends IEntity {
    private List<Category> categories;
    private String code;
    private String english_name;
    private String english_short_name;

    /**
     * getType returns null for every fund, so code that calls IEntity.getType across mixed
     * entities must handle null here.
     */
    @Override
    public Type getType() {
        return null;
    }

    public String getInception_date() {
        return inception_date;
    }

    private String inception_date;

    public List<Category> getCategories() {
        return categories;
    }

    public String getCode() {
        return code;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getEnglish_short_name() {
        return english_short_name;
    }
}
