package com.dv.baselibrary;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the local tables write them: "yyyy-MM-dd HH:mm:ss".
 */
public final class DateConventUtil {

    private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateConventUtil() {
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string; null, empty or unreadable text gives null.
     */
    public static Date getDate(String date) {
        return strToDateLong(date);
    }

    /**
     * The current time to the whole second, the precision the long string form keeps.
     */
    public static Date getNowDate() {
        long now = System.currentTimeMillis();
        return new Date(now - now % 1000);
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm:ss"; a null date gives "".
     */
    public static String dateToStrLong(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).format(date);
    }

    public static Date strToDateLong(String strDate) {
        if (strDate == null || strDate.isEmpty()) {
            return null;
        }
        return new SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).parse(strDate, new ParsePosition(0));
    }
}
