package com.zenrilix.weigt.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers for the range calendars. Months run 1 to 12; weeks start on Sunday (0).
 */
public class CalendarUtils {

    public static int getCurentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Day of the week of the date, 0 for Sunday to 6 for Saturday: the number of blank cells before
     * that day in a Sunday-first grid.
     */
    public static int getWeek(SaveData data) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(data.getYear() + "-" + data.getMonth() + "-" + data.getDay()));
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Number of days of the month (1 to 12) in that year.
     */
    public static int getDayByMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when both are the same day; false when either is missing.
     */
    public static boolean checkEqual(SaveData first, SaveData second) {
        return first != null && second != null && toNumber(first) == toNumber(second);
    }

    /**
     * True when both days fall in the same month of the same year.
     */
    public static boolean checkMonth(SaveData first, SaveData second) {
        return first != null && second != null && first.getYear() == second.getYear() && first.getMonth() == second.getMonth();
    }

    /**
     * True when from is not after to, i.e. the two are already in order. A missing day counts as
     * in order, so nothing gets swapped.
     */
    public static boolean specificSize(SaveData from, SaveData to) {
        return from == null || to == null || toNumber(from) <= toNumber(to);
    }

    /**
     * True when the day year-month-day lies within from..to, both ends included.
     */
    public static boolean checkStatus(int year, int month, int day, SaveData from, SaveData to) {
        if (from == null || to == null) {
            return false;
        }
        int value = toNumber(new SaveData(year, month, day));
        return toNumber(from) <= value && value <= toNumber(to);
    }

    private static int toNumber(SaveData data) {
        return data.getYear() * 10000 + data.getMonth() * 100 + data.getDay();
    }
}
