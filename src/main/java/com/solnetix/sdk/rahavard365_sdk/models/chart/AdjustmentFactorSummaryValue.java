/*
 * Holds one adjustment entry: a coefficient and constant as exact decimals, and an epoch time.
 */
package com.solnetix.sdk.rahavard365_sdk.models.chart;

import java.math.BigDecimal;

public class AdjustmentFactorSummaryValue {
    public BigDecimal coefficient;
    public BigDecimal constant;
    public Double epouchDateTime;

    /**
     * Stores the three values as given, with no checks; nulls are accepted.
     */
    public AdjustmentFactorSummaryValue(BigDecimal coefficient, BigDecimal constant, Double epouchDateTime) {
        this.coefficient = coefficient;
        this.constant = constant;
        this.epouchDateTime = epouchDateTime;
    }
}
