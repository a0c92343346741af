/*
 * Computes whole-number percentages of value over total, returning 0 when total is zero.
 */
package com.solnetix.rahavard365.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProgressPercentUtils {
    /**
     * Uses truncating integer math: total 3 and value 2 give 200/3 = 66.
     */
    public static int calcPercent(long total, long value) {

        if(total==0){
            return 0;
        }
        else
            return (int) ((100 * value) / total);

    }

    /**
     * Divides to two decimals with HALF_UP, then intValue drops the fraction: 2/3 gives 66.67,
     * then 66.
     */
    public static int calcPercent(BigDecimal total, BigDecimal value) {
        if (total.compareTo(BigDecimal.ZERO) == 0)
            return 0;
        else
            return value.multiply(new BigDecimal("100")).divide(total,2, RoundingMode.HALF_UP).intValue();
    }
}
