/*
 * String helpers for showing entities.
 */
package com.solnetix.rahavard365.utils;

import com.solnetix.rahavard365.models.IEntity;

public class Rahavard365Helper {

    /**
     * Returns "symbol: short name" in lower case, or just the short name when the symbol is null.
     * A null short name appends "null".
     */
    public static String getDisplayName(IEntity entity) {

        String displayName = "";
        if (entity.getTrade_symbol() != null) {
            displayName += entity.getTrade_symbol() + ": ";
        }
        displayName += entity.getShort_name();
        return displayName.toLowerCase();
    }

    public static String getStringWithParenthesis(String input) {
        return "(" + input + ")";
    }
}
