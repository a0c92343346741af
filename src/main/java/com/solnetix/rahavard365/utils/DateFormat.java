/*
 * Static helpers that turn compact Persian-calendar timestamp strings into labelled parts and
 * display strings with Persian digits. The string holds a four-digit year, then two digits each
 * for month, day, hour, minute and second. The helpers also compare two such strings field by
 * field and render elapsed time or a weekday, day and month caption. toPersainDate is the shared
 * parser: getTimeLeft and compare both read its map, so both need the full 14-character form.
 * Display strings go through toFarsi last, after the slashes and colons are placed.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.models.DateType;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class DateFormat {
    /**
     * Replaces each character that Character.isDigit accepts with numbers[char minus 48], 48 being
     * the code of '0', so '0' maps to index 0 and '9' to index 9. Every other character is copied
     * unchanged, so "09:30" becomes "۰۹:۳۰".
     */
    public static String toFarsi(String text) {
        char[] numbers = new char[]{'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹', '\u066c', '\u066b'};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                builder.append(numbers[text.charAt(i) - 48]);
            } else {
                builder.append(text.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * Splits by fixed positions: characters 0–3 are the year, 4–5 the month, 6–7 the day, 8–9 the
     * hour, 10–11 the minute and 12–13 the second. The first six entries need at least eight
     * characters, or substring throws StringIndexOutOfBoundsException. Keys whose length check
     * fails are absent, so get returns null for them.
     */
    public static Map<DateType, String> toPersainDate(String date) {
        Map<DateType, String> dateTypeStringMap = new HashMap<>();
        dateTypeStringMap.put(DateType.Year, date.substring(0, 4));
        dateTypeStringMap.put(DateType.Month, date.substring(4, 6));
        dateTypeStringMap.put(DateType.Day, date.substring(6, 8));
        // Keeps only the last two year digits, so yyyyMMdd becomes yy/MM/dd before toFarsi
        // converts the digits.
        dateTypeStringMap.put(DateType.DateWithout13, toFarsi(date.substring(2, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8)));
        dateTypeStringMap.put(DateType.Date, toFarsi(date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8)));
        dateTypeStringMap.put(DateType.YearWithout13, date.substring(2, 4));
        if (date.length() > 7) {
            dateTypeStringMap.put(DateType.ShortDate, toFarsi(date.substring(4, 6) + "/" + date.substring(6, 8)));
        }
        // Hour, minute and second are added as the string reaches its 10-, 12- and 14-character
        // forms, and the raw values keep their leading zero, such as "07".
        if (date.length() > 8) {
            dateTypeStringMap.put(DateType.Hour, date.substring(8, 10));
        }
        if (date.length() > 10) {
            dateTypeStringMap.put(DateType.Minute, date.substring(10, 12));
        }
        if (date.length() > 12) {
            dateTypeStringMap.put(DateType.Second, date.substring(12, 14));
        }
        // Time needs both hour and minute, so it appears for the 12- and 14-character forms as
        // HH:mm.
        if (date.length() > 8 && date.length() > 10) {
            dateTypeStringMap.put(DateType.Time, toFarsi(date.substring(8, 10) + ":" + date.substring(10, 12)));
        }
        // Only the full 14-character form yields TimeWithSecond (HH:mm:ss) and FullTime, which is
        // the slashed date plus HH:mm, without seconds.
        if (date.length() == 14) {
            dateTypeStringMap.put(DateType.TimeWithSecond, toFarsi(date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14)));
            dateTypeStringMap.put(DateType.FullTime, toFarsi(date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12)));
        }
        return dateTypeStringMap;
    }

    /**
     * Every field is parsed from the map, and parseInt on an absent key's null throws
     * NumberFormatException, so date must be the 14-character form.
     */
    public static String getTimeLeft(Context context, String date) {

        Map<DateType, String> persianDate = toPersainDate(date);

        int year = Integer.parseInt(persianDate.get(DateType.Year));
        int month = Integer.parseInt(persianDate.get(DateType.Month));
        int day = Integer.parseInt(persianDate.get(DateType.Day));
        int hour = Integer.parseInt(persianDate.get(DateType.Hour));
        int minute = Integer.parseInt(persianDate.get(DateType.Minute));
        int second = Integer.parseInt(persianDate.get(DateType.Second));

        // Dividing the converted instant's millis by 1000 gives whole epoch seconds, the unit
        // every threshold below uses.
        Long endDate = new ConvertDate(year, month, day, hour, minute, second).toGregorianDateTime().getMillis() / 1000;
        if (endDate == 0) {
            return context.getString(R.string.now);
        }
        Long now = DateTime.now().getMillis() / 1000;
        // This is now minus endDate, the elapsed seconds; a future date counts as none elapsed.
        Long elapsedSeconds = Math.max(now - endDate, 0);
        // All four counts come from the same total by truncating division, and only the one chosen
        // below is shown.
        int days = (int) (elapsedSeconds / 86400);
        int hours = (int) (elapsedSeconds / 3600);
        int minuts = (int) (elapsedSeconds / 60);
        int sesonds = (int) (elapsedSeconds.longValue());

        // The thresholds are strict and checked largest first. 90000 s gives 90000/86400 = 1 day.
        // Exactly 86400 s fails the first test and shows 24 hours, exactly 3600 s shows 60
        // minutes, and 60 s or less shows as seconds.
        if (elapsedSeconds > 86400) {
            return days + " " + context.getString(R.string.day);
        } else if (elapsedSeconds > 3600) {
            return hours + " " + context.getString(R.string.hours);
        } else if (elapsedSeconds > 60) {
            return minuts + " " + context.getString(R.string.minuts);
        } else if (elapsedSeconds <= 60) {
            return sesonds + " " + context.getString(R.string.second);
        } else if (elapsedSeconds == 0) {
            return context.getString(R.string.now);
        }

        return new DateTime(endDate).toString("YYY/mm/dd");
    }

    /**
     * Only the weekday comes from date, read as epoch millis; the day number and month come from
     * ConvertDate.Now(), not from date. getMonth's padding leaves two spaces before the month
     * name.
     */
    public static String getDate(Long date) {
        return getWeek(new DateTime(date)) + " " + getDay() + " " + getMonth(ConvertDate.Now().getMonth());
    }

    /**
     * Maps Joda's ISO day-of-week, 1 for Monday through 7 for Sunday, to Persian weekday names.
     */
    private static String getWeek(DateTime date) {
        String day = "";
        switch (date.getDayOfWeek()) {
            case 1:
                day = "دو شنبه";
                break;
            case 2:
                day = "سه شنبه";
                break;
            case 3:
                day = "چهار شنبه";
                break;
            case 4:
                day = "پنج شنبه";
                break;
            case 5:
                day = "جمعه";
                break;
            case 6:
                day = "شنبه";
                break;
            case 7:
                day = "یک شنبه";
                break;
        }

        return day;

    }

    private static String getDay() {
        return String.valueOf(ConvertDate.Now().getDay());
    }

    /**
     * Compares year, then month, day, hour, minute and second as numbers, so leading zeros don't
     * matter. It returns the first nonzero Long.compareTo result, or 0 when all six match. A field
     * absent from a short string makes parseLong throw NumberFormatException once the comparison
     * reaches it.
     */
    public static int compare(String date1, String date2) {
        Map<DateType, String> persianDate1 = toPersainDate(date1);
        Map<DateType, String> persianDate2 = toPersainDate(date2);
        if (Long.parseLong(persianDate1.get(DateType.Year)) != Long.parseLong(persianDate2.get(DateType.Year))) {
            Long year1 = Long.parseLong(persianDate1.get(DateType.Year));
            Long year2 = Long.parseLong(persianDate2.get(DateType.Year));
            return year1.compareTo(year2);
        }

        if (Long.parseLong(persianDate1.get(DateType.Month)) != Long.parseLong(persianDate2.get(DateType.Month))) {
            Long month1 = Long.parseLong(persianDate1.get(DateType.Month));
            Long month2 = Long.parseLong(persianDate2.get(DateType.Month));
            return month1.compareTo(month2);
        }

        if (Long.parseLong(persianDate1.get(DateType.Day)) != Long.parseLong(persianDate2.get(DateType.Day))) {
            Long day1 = Long.parseLong(persianDate1.get(DateType.Day));
            Long day2 = Long.parseLong(persianDate2.get(DateType.Day));
            return day1.compareTo(day2);
        }

        if (Long.parseLong(persianDate1.get(DateType.Hour)) != Long.parseLong(persianDate2.get(DateType.Hour))) {
            Long hour1 = Long.parseLong(persianDate1.get(DateType.Hour));
            Long hour2 = Long.parseLong(persianDate2.get(DateType.Hour));
            return hour1.compareTo(hour2);
        }

        if (Long.parseLong(persianDate1.get(DateType.Minute)) != Long.parseLong(persianDate2.get(DateType.Minute))) {
            Long minulte1 = Long.parseLong(persianDate1.get(DateType.Minute));
            Long minute2 = Long.parseLong(persianDate2.get(DateType.Minute));
            return minulte1.compareTo(minute2);
        }

        if (Long.parseLong(persianDate1.get(DateType.Second)) != Long.parseLong(persianDate2.get(DateType.Second))) {
            Long second1 = Long.parseLong(persianDate1.get(DateType.Second));
            Long second2 = Long.parseLong(persianDate2.get(DateType.Second));
            return second1.compareTo(second2);
        }

        return 0;
    }

    /**
     * Month numbers 1–12 map to names padded with a space on each side, and any other number
     * yields the empty string.
     */
    private static String getMonth(int month) {
        String m = "";
        switch (month) {
            case 1:
                m = " فروردین ";
                break;
            case 2:
                m = " اردیبهشت ";
                break;
            case 3:
                m = " خرداد ";
                break;
            case 4:
                m = " تیر ";
                break;
            case 5:
                m = " مرداد ";
                break;
            case 6:
                m = " شهریور ";
                break;
            case 7:
                m = " مهر ";
                break;
            case 8:
                m = " آبان ";
                break;
            case 9:
                m = " آذر ";
                break;
            case 10:
                m = " دی ";
                break;
            case 11:
                m = " بهمن ";
                break;
            case 12:
                m = " اسفند ";
                break;
        }
        return m;
    }
}
