/*
 * Checks that createParams joins pairs as name=value with '&', dropping null, empty and integer 0
 * values but keeping 0.0 and false.
 */
package com.solnetix.sdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiHelperTest {
    @Test
    public void createParamsDropsNullEmptyAndZero() {
        assertEquals("a=x&d=0.0&f=false",
                ApiHelper.createParams("a", "x", "b", null, "c", "", "d", 0.0, "e", 0, "f", false).toString());
    }
}
