package com.solnetix.rahavard365.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Locale;

/**
 * A Jalali (Persian calendar) date and time, converted to and from Gregorian joda DateTimes in the
 * default time zone. The APIs write Jalali dates as "yyyyMMdd" or "yyyyMMddHHmmss".
 */
public class ConvertDate {
    /**
     * Jalali years at which the 33-year leap cycle shifts; valid for the years between the first
     * and the last.
     */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public ConvertDate(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public ConvertDate(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Reads "yyyyMMdd" with optional "HH", "mm" and "ss" after it.
     */
    public ConvertDate(String date) {
        this(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
                Integer.parseInt(date.substring(6, 8)), part(date, 8), part(date, 10), part(date, 12));
    }

    private static int part(String date, int start) {
        return date.length() >= start + 2 ? Integer.parseInt(date.substring(start, start + 2)) : 0;
    }

    /**
     * The Jalali date and time of a Gregorian DateTime, read in its own zone.
     */
    public static ConvertDate valueOf(DateTime dateTime) {
        long days = epochDay(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        int gregorianYear = dateTime.getYear();
        int jalaliYear = gregorianYear - 621;
        int[] cal = jalaliCalendar(jalaliYear);
        long k = days - epochDay(gregorianYear, 3, cal[2]);
        int month;
        int day;
        if (k >= 0 && k <= 185) {
            month = 1 + (int) (k / 31);
            day = (int) (k % 31) + 1;
        } else {
            if (k >= 0) {
                k -= 186;
            } else {
                jalaliYear--;
                k += 179;
                if (cal[0] == 1)
                    k++;
            }
            month = 7 + (int) (k / 30);
            day = (int) (k % 30) + 1;
        }
        return new ConvertDate(jalaliYear, month, day, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(),
                dateTime.getSecondOfMinute());
    }

    public static ConvertDate Now() {
        return valueOf(new DateTime());
    }

    /**
     * A time given in seconds since the epoch, as a UTC DateTime.
     */
    public static DateTime ConvertToDateTime(double epochSeconds) {
        return new DateTime((long) (epochSeconds * 1000), DateTimeZone.UTC);
    }

    /**
     * The instant of a DateTime since the epoch, in seconds or else in milliseconds.
     */
    public static Double ConvertToUtcEpochDateTime(DateTime dateTime, boolean inSeconds) {
        long millis = dateTime.getMillis();
        return inSeconds ? millis / 1000.0 : (double) millis;
    }

    public static DateTime toGregorianDate(ConvertDate date) {
        return date.toGregorianDate();
    }

    /**
     * The start of the Gregorian day this Jalali date falls on.
     */
    public DateTime toGregorianDate() {
        return gregorianDay().toDateTimeAtStartOfDay();
    }

    public DateTime toGregorianDateTime() {
        org.joda.time.LocalDate date = gregorianDay();
        if (hour == 0 && minute == 0 && second == 0)
            return date.toDateTimeAtStartOfDay();
        return new DateTime(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), hour, minute, second);
    }

    private org.joda.time.LocalDate gregorianDay() {
        int[] cal = jalaliCalendar(year);
        long days = epochDay(cal[1], 3, cal[2]) + (month - 1) * 31 - (month / 7) * (month - 7) + day - 1;
        return new org.joda.time.LocalDate(days * 86400000L, DateTimeZone.UTC);
    }

    private static long epochDay(int year, int month, int day) {
        return new org.joda.time.LocalDate(year, month, day).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis() / 86400000L;
    }

    /**
     * For a Jalali year: {years since its last leap year (0 for a leap year), its Gregorian year,
     * the day of March on which it starts}.
     */
    private static int[] jalaliCalendar(int jalaliYear) {
        int gregorianYear = jalaliYear + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jalaliYear < jm)
                break;
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jalaliYear - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ++;
        int leapG = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{leap, gregorianYear, march};
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * "yyyyMMdd".
     */
    public String toRahavardDateFormat() {
        return String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day);
    }

    /**
     * "HHmmss".
     */
    public String toRahavardTimeFormat() {
        return String.format(Locale.ENGLISH, "%02d%02d%02d", hour, minute, second);
    }

    /**
     * "yyyyMMddHHmmss", the form the APIs take.
     */
    public String toStringForSendToServer() {
        return toRahavardDateFormat() + toRahavardTimeFormat();
    }
}
