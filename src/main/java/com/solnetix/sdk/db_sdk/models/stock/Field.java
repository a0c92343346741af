package com.solnetix.sdk.db_sdk.models.stock;

/**
 * A line of a financial statement. account is the line's account code; a child line's code is
 * its parent's code, ":" and its own part.
 */
public class Field {
    private String id;
    private String title;
    private int index;
    private String account;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getAccount() {
        return account;
    }
}
