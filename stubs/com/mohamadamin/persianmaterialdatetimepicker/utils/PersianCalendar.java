// Stand-in for PersianMaterialDateTimePicker (a Persian date picker library): its calendar, a
// GregorianCalendar that also gives the date in the Persian (Jalali) calendar, worked out with
// the 33-year leap cycle. Months are counted from 0 (Farvardin), as the picker counts them.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {
    // Julian day number of 1 Farvardin of year 1.
    private static final int EPOCH = 1948320;

    public int getPersianYear() {
        return persianDate()[0];
    }

    public int getPersianMonth() {
        return persianDate()[1];
    }

    public int getPersianDay() {
        return persianDate()[2];
    }

    /**
     * Days in a month of the given Persian year, the month counted from 0. Esfand has 30 days in
     * a leap year. Example: year 1403, month 11 gives 30; year 1402, month 11 gives 29.
     */
    public static int monthLength(int year, int month) {
        if (month < 6)
            return 31;
        if (month < 11)
            return 30;
        return isLeap(year) ? 30 : 29;
    }

    private static boolean isLeap(int year) {
        return (25 * year + 11) % 33 < 8;
    }

    /**
     * Days from 1 Farvardin 1 to 1 Farvardin of the given year. Each 33 years hold 8 leap years.
     */
    private static int daysBefore(int year) {
        int past = year - 1;
        int leaps = past / 33 * 8;
        for (int y = past - past % 33 + 1; y <= past; y++) {
            if (isLeap(y))
                leaps++;
        }
        return 365 * past + leaps;
    }

    /**
     * Year, month (from 0) and day. Example: 20 March 2024 gives 1403, 0, 1.
     */
    private int[] persianDate() {
        int month = get(MONTH) + 1;
        int a = (14 - month) / 12;
        int y = get(YEAR) + 4800 - a;
        int m = month + 12 * a - 3;
        int julianDay = get(DAY_OF_MONTH) + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        int days = julianDay - EPOCH;
        // A 33-year cycle has 12053 days; the guess is then corrected to the exact year.
        int year = days * 33 / 12053 + 1;
        while (daysBefore(year) > days)
            year--;
        while (daysBefore(year + 1) <= days)
            year++;
        int dayOfYear = days - daysBefore(year);
        if (dayOfYear < 186)
            return new int[]{year, dayOfYear / 31, dayOfYear % 31 + 1};
        return new int[]{year, (dayOfYear - 186) / 30 + 6, (dayOfYear - 186) % 30 + 1};
    }
}
