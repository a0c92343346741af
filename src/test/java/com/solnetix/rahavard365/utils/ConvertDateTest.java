/*
 * Tests conversion between Jalali dates, given as parts or as compact digit strings, and Joda-Time
 * Gregorian dates, both ways and across leap and non-leap year ends.
 */
package com.solnetix.rahavard365.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;

public class ConvertDateTest {
    @Test
    public void jalaliToGregorian() {
        // 1 Farvardin 1403 falls on 20 March 2024.
        assertEquals(new LocalDate(2024, 3, 20), new ConvertDate(1403, 1, 1).toGregorianDate().toLocalDate());
        // 1403 is a leap year: its 30 Esfand is the day before 1 Farvardin 1404
        assertEquals(new LocalDate(2025, 3, 20), new ConvertDate(1403, 12, 30).toGregorianDate().toLocalDate());
        assertEquals(new LocalDate(2025, 3, 21), new ConvertDate(1404, 1, 1).toGregorianDate().toLocalDate());
        // A 14-digit string reads as year, month, day, hour, minute and second, so 14020315103045
        // is 1402-03-15 at 10:30:45.
        assertEquals(new DateTime(2023, 6, 5, 10, 30, 45), new ConvertDate("14020315103045").toGregorianDateTime());
    }

    @Test
    public void gregorianToJalali() {
        // 1402 is not a leap year: it ends on 29 Esfand
        assertEquals("14021229000000", ConvertDate.valueOf(new DateTime(2024, 3, 19, 0, 0)).toStringForSendToServer());
        ConvertDate leapDay = ConvertDate.valueOf(new DateTime(2025, 3, 20, 10, 30, 45));
        assertEquals("14031230", leapDay.toRahavardDateFormat());
        // The Rahavard formats split one moment into 8 date digits and 6 time digits.
        assertEquals("103045", leapDay.toRahavardTimeFormat());
        assertEquals("13990101", ConvertDate.valueOf(new DateTime(2020, 3, 20, 0, 0)).toRahavardDateFormat());
    }
}
