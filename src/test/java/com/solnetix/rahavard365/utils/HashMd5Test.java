/*
 * Checks that HashMd5.run returns an MD5 digest as 32 lowercase hex digits, with leading zeros
 * kept rather than dropped.
 */
package com.solnetix.rahavard365.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashMd5Test {
    @Test
    public void hashesToThirtyTwoLowercaseHexDigitsKeepingLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashMd5.run("abc"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", HashMd5.run("363"));
    }
}
