/*
 * One price-to-earnings value with its date and fiscal year as strings; PEList wraps a list of
 * them under items.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.math.BigDecimal;
import java.util.List;

public class PE {

    private String date_time;
    private String fiscal_year;
    private BigDecimal value;

    public String getDate_time() {
        return date_time;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * A non-static inner class, so creating one with new requires an enclosing PE instance.
     */
    public class PEList {
        List<PE> items;

        public List<PE> getItems() {
            return items;
        }
    }
}
