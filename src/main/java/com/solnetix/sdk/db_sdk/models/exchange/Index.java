/*
 * An index entity: IEntity plus a code and English full and short names. Exchange and IndexList
 * both refer to it.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.rahavard365.models.IEntity;

public class Index extends IEntity {
    private String code;
    private String english_name;
    private String english_short_name;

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
