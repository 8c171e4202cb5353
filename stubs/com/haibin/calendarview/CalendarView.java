// Stand-in for com.haibin.calendarview.CalendarView of haibin CalendarView (not served): shows one
// month through the MonthView class given to setMonthView, pages month by month and reports the
// tapped day and the month shown to its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub sets no date range and never calls this, whereas the library calls it when a
         * day outside its range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int year;
    private int month;
    private Calendar selected;
    private MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        year = curYear;
        month = curMonth;
        selected = new Calendar(curYear, curMonth, curDay, today.get(java.util.Calendar.DAY_OF_WEEK) - 1, true);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /**
     * Shows the month through a new instance of monthViewClass, made with its (Context) constructor.
     */
    public void setMonthView(Class<?> monthViewClass) {
        try {
            monthView = (MonthView) monthViewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + monthViewClass.getName(), e);
        }
        removeAllViews();
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView.setUp(this, year, month);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void scrollToPre() {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void scrollToNext() {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /**
     * Goes back to this month and selects today.
     */
    public void scrollToCurrent() {
        showMonth(curYear, curMonth);
        java.util.Calendar today = java.util.Calendar.getInstance();
        select(new Calendar(curYear, curMonth, curDay, today.get(java.util.Calendar.DAY_OF_WEEK) - 1, true), false);
    }

    Calendar getSelected() {
        return selected;
    }

    /**
     * Selecting a leading or trailing day of another month leaves the shown month unchanged here,
     * whereas the library pages to that day's month.
     */
    void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        if (monthView != null) {
            monthView.invalidate();
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth(int newYear, int newMonth) {
        if (newYear == year && newMonth == month) {
            return;
        }
        year = newYear;
        month = newMonth;
        if (monthView != null) {
            monthView.setUp(this, year, month);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
