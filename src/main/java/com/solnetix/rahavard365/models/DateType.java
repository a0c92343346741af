/*
 * Keys used on DateFormat.toPersainDate results to pick one date or time part.
 */
package com.solnetix.rahavard365.models;

public enum DateType {
    Year, Month, Day, Hour, Minute, Second, TimeWithSecond, DateWithout13, FullTime, ShortDate, Time, YearWithout13, Date
}
