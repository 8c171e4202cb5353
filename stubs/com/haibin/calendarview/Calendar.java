// Stand-in for com.haibin.calendarview.Calendar of haibin CalendarView (not served): one day of
// the month grid. Month runs 1 to 12, week 0 (Sunday) to 6 (Saturday).
package com.haibin.calendarview;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;
    private final int week;
    private final boolean currentMonth;

    Calendar(int year, int month, int day, int week, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    /** True for days of the month being shown, false for the leading/trailing days. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
