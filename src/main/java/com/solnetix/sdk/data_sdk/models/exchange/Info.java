/*
 * Holds six Gson-populated title and trade-symbol strings, each in a plain and an english_
 * variant, matched to JSON keys by field name.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

public class Info {

    /*-------------------------------
    /*          Fields
    /*-------------------------------*/

    private String trade_symbol, english_trade_symbol, title, short_title;
    /**
     * The multi-field declarations still bind each field to its own key, and any absent key leaves
     * that field null.
     */
    private String english_title, english_short_title;

    /*-------------------------------
    /*          Getters
    /*-------------------------------*/

    public String getTrade_symbol() {
        return trade_symbol;
    }

    public String getEnglish_trade_symbol() {
        return english_trade_symbol;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getEnglish_title() {
        return english_title;
    }

    public String getEnglish_short_title() {
        return english_short_title;
    }
}
