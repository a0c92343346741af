/*
 * Pairs a Percentage with its value as a BigDecimal, which keeps decimal digits exactly, unlike
 * double.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading;

import java.math.BigDecimal;

public class PercentageValue {
    private Percentage percentage;
    private BigDecimal value;

    public Percentage getPercentage() {
        return percentage;
    }

    public BigDecimal getValue() {
        return value;
    }
}
