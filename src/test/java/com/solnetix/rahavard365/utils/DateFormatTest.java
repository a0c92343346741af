/*
 * Tests how compact Jalali date strings of 14 digits (date and time) or 8 digits (date only) are
 * split into display parts, and how two such strings compare field by field.
 */
package com.solnetix.rahavard365.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solnetix.rahavard365.models.DateType;

import java.util.Map;

import org.junit.Test;

public class DateFormatTest {
    @Test
    public void splitsACompactDateIntoPersianParts() {
        // Year and Day keep Latin digits, while the formatted parts use Persian digits;
        // DateWithout13 keeps only the year's last two digits, and Time drops the seconds.
        Map<DateType, String> parts = DateFormat.toPersainDate("14020315103045");
        assertEquals("1402", parts.get(DateType.Year));
        assertEquals("15", parts.get(DateType.Day));
        assertEquals("۰۲/۰۳/۱۵", parts.get(DateType.DateWithout13));
        assertEquals("۱۰:۳۰", parts.get(DateType.Time));
        assertEquals("۱۴۰۲/۰۳/۱۵ ۱۰:۳۰", parts.get(DateType.FullTime));

        Map<DateType, String> dateOnly = DateFormat.toPersainDate("14020315");
        assertEquals("۰۳/۱۵", dateOnly.get(DateType.ShortDate));
        // An 8-digit string yields date parts but no Hour entry.
        assertFalse(dateOnly.containsKey(DateType.Hour));
    }

    @Test
    public void comparesFieldByField() {
        // Only the sign is checked for unequal inputs: a one-second difference gives a negative
        // result.
        assertEquals(-1, Integer.signum(DateFormat.compare("14020315103045", "14020315103046")));
        // The later year wins even though its month and day are smaller, because fields are
        // compared from the year down.
        assertEquals(1, Integer.signum(DateFormat.compare("14030101000000", "14021229235959")));
        assertEquals(0, DateFormat.compare("14020315103045", "14020315103045"));
    }
}
