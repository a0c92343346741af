/*
 * Null-tolerant comparisons that return the usual negative, zero or positive result.
 */
package com.solnetix.rahavard365.utils;

public class Compare {

    /**
     * A missing value counts as zero: compare(null, 5) is negative, compare(null, -3) is positive,
     * and two nulls are equal.
     */
    public static int compare (Long index1, Long index2) {
        if (index1 != null && index2 != null) {
            return index1.compareTo(index2);
        } else if (index1 == null && index2 != null){
            return Long.valueOf(0).compareTo(index2);
        } else if (index1 != null){
            return index1.compareTo(Long.valueOf(0));
        } else {
            return 0;
        }
    }

    public static int compare (Integer index1, Integer index2) {
        return Compare.compare(index1 == null ? null : Long.valueOf(index1), index2 == null ? null : Long.valueOf(index2));
    }

    public static int compare (String index1, String index2) {
        // Both strings must hold a long, or Long.parseLong throws NumberFormatException; null
        // throws too.
        return Compare.compare(Long.parseLong(index1), Long.parseLong(index2));
    }

    /**
     * A null value counts as smaller than any other, and two nulls are equal.
     */
    public static <T extends Comparable<? super T>> int compareNullable(T value1, T value2) {
        if (value1 == value2)
            return 0;
        if (value1 == null)
            return -1;
        if (value2 == null)
            return 1;
        return value1.compareTo(value2);
    }
}
