/*
 * Converts between Date, epoch milliseconds and formatted text. Each formatting or parsing call
 * builds a new SimpleDateFormat in the default locale, so no formatter is shared between calls or
 * threads. The overloads without a pattern pass DEFAULT_PATTERN to the pattern-taking form.
 */
package com.dv.baselibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions. Without a pattern the form is "yyyy-MM-dd HH:mm:ss".
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The same time of day, days later (or earlier for a negative count).
     */
    public static Date dateAddDay(Date date, int days) {
        // Calendar.add carries over month and year boundaries: the last day of a month plus one
        // day gives the first of the next month, at the same clock time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getString(long millis, String pattern) {
        return millis2String(millis, pattern);
    }

    /**
     * Same as getString with DEFAULT_PATTERN; both go through millis2String.
     */
    public static String getStringTime(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date string2Date(String time) {
        return string2Date(time, DEFAULT_PATTERN);
    }

    /**
     * Text that does not match the pattern gives null.
     */
    public static Date string2Date(String time, String pattern) {
        try {
            // DateFormat.parse need not consume the whole string, so text after a matching start
            // is ignored; only a start that does not match reaches the catch below.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
