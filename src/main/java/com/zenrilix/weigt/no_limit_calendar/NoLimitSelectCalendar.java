/*
 * A compound view that shows one month as a grid of day cells and turns taps into a start-to-end
 * range reported through a CalendarTime listener. It fills a list with "0" blanks for the weekday
 * offset, then "1" up to the month's day count, and hands that same list to
 * NoLimitCalendarAdapter, so reFreshView can refill it and redraw. Taps cycle status 0, 1, 2: the
 * first tap picks the start, the second the end, and the third clears, each pushing its status and
 * date to the adapter before advancing. Arrow buttons step by month or year and rebuild the grid;
 * resetStatus and setToDay change the selection from outside.
 */
package com.zenrilix.weigt.no_limit_calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilix.R;
import com.zenrilix.weigt.calendar.CalendarUtils;
import com.zenrilix.weigt.calendar.SV;
import com.zenrilix.weigt.calendar.SaveData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoLimitSelectCalendar extends RelativeLayout {
    private View view;
    private List<String> list;
    /**
     * status is the step the next day tap performs. currentYear and currentMonth are the shown
     * month, while minYear, minMonth and minDay keep the date read at construction for the
     * adapter's highlight and for setToDay.
     */
    private int status = 0, week = -1, fromweek = -1, toweek = -1, currentYear, currentMonth, currentDay, minYear, minMonth, minDay;
    private NoLimitCalendarAdapter calendarAdapter;
    private SaveData fromData;
    private SaveData toData;
    /**
     * May be null; every call site checks before reporting.
     */
    private CalendarTime calendarTime;
    ViewHolder viewHolder;

    public NoLimitSelectCalendar(Context context) {
        super(context);
        initView(context, null);
    }

    public NoLimitSelectCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NoLimitSelectCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        list = new ArrayList<>();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Splitting the formatted date gives year, 1-based month and day as text, so the month
        // matches the 1 to 12 range used by the navigation buttons.
        String[] dateValues = sdf.format(date).split("-");
        currentYear = Integer.parseInt(dateValues[0]);
        currentMonth = Integer.parseInt(dateValues[1]);
        currentDay = Integer.parseInt(dateValues[2]);

        minYear = Integer.parseInt(dateValues[0]);
        minMonth = Integer.parseInt(dateValues[1]);
        minDay = Integer.parseInt(dateValues[2]);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_calendar, this);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SV.show(viewHolder.calendarTime, dateValues[0] + "年 - " + dateValues[1] + "月");
        // If getWeek throws, week stays -1, no blanks are added, and day 1 lands in the first
        // column.
        try {
            week = CalendarUtils.getWeek(new SaveData(currentYear, currentMonth, 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (week != -1) {
            for (int i = 0; i < week; i++) {
                list.add("0");
            }
        }
        // Example: with week 3 and a 30-day month the list holds 33 items, positions 0 to 2 are
        // "0" and position 3 is "1".
        for (int i = 0; i < CalendarUtils.getDayByMonth(currentYear, currentMonth); i++) {
            list.add(i + 1 + "");
        }
        calendarAdapter = new NoLimitCalendarAdapter(context, list);
        // The adapter is told the month before it is attached, so its first draw does not fall
        // back to CalendarUtils' current month.
        calendarAdapter.updata(currentYear, currentMonth, currentDay);
        calendarAdapter.setSelectScope(minYear, minMonth, minDay);
        viewHolder.calendarDay.setAdapter(calendarAdapter);
        viewHolder.calendarDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on blank cells leave status and the selection unchanged.
                if (list.get(position).equals("0"))
                    return;
                try {
                    week = CalendarUtils.getWeek(new SaveData(currentYear, currentMonth, 1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (status == 1) {
                    toweek = week;
                } else {
                    fromweek = week;
                }
                // First tap: toData is cleared before the adapter call, and status advances only
                // after the adapter has received status 0.
                if (status == 0) {
                    fromData = new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position)));
                    toData = null;
                    calendarAdapter.updata(status, fromData, currentYear, currentMonth);
                    status = 1;
                    if (calendarTime != null) {
                        if (fromweek == -1)
                            fromweek = 0;
                        // The listener gets new SaveData instances built from the fields, and an
                        // empty SaveData as the end because toData was just cleared.
                        calendarTime.showData(fromData == null ? new SaveData() : new SaveData(fromData.getYear(), fromData.getMonth(), fromData.getDay()), toData == null ? new SaveData() : new SaveData(toData.getYear(), toData.getMonth(), toData.getDay()));
                    }
                } else if (status == 1) {
                    // fromData survives month navigation, so the end may lie in a different month
                    // from the start.
                    toData = new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position)));
                    calendarAdapter.updata(status, toData, currentYear, currentMonth);
                    status = 2;
                    if (calendarTime != null) {
                        if (toweek == -1) {
                            toweek = 0;
                        }
                        // The fields keep tap order; only the pair sent to the listener is swapped
                        // when specificSize returns false.
                        SaveData startData = fromData;
                        SaveData endData = toData;
                        if (!CalendarUtils.specificSize(startData, endData)) {
                            SaveData temp = startData;
                            startData = endData;
                            endData = temp;
                        }
                        calendarTime.showData(startData == null ? new SaveData() : new SaveData(startData.getYear(), startData.getMonth(), startData.getDay()), endData == null ? new SaveData() : new SaveData(endData.getYear(), endData.getMonth(), endData.getDay()));
                    }
                } else {
                    // Third tap: the adapter receives status 2 and null, so every cell is drawn
                    // plain, and the tapped day is not taken as a new start.
                    fromData = null;
                    toData = null;
                    if (calendarTime != null) {
                        calendarTime.showData(null, null);
                    }
                    calendarAdapter.updata(status, toData, currentYear, currentMonth);
                    status = 0;
                }
            }
        });
        viewHolder.calendarUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backward steps stop at January of a fixed lowest year, and yearUp stops at the
                // same year; the forward buttons have no limit.
                if (currentMonth == 1 && currentYear == 2021) {
                    return;
                }
                if (currentMonth != 1)
                    currentMonth--;
                else {
                    currentYear--;
                    currentMonth = 12;
                }
                reFreshView(viewHolder);
            }
        });
        viewHolder.calendarDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMonth != 12)
                    currentMonth++;
                else {
                    currentYear++;
                    currentMonth = 1;
                }
                reFreshView(viewHolder);
            }
        });
        viewHolder.yearDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentYear++;
                reFreshView(viewHolder);
            }
        });
        viewHolder.yearUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentYear <= 2021)
                    return;
                currentYear--;
                reFreshView(viewHolder);
            }
        });
    }

    /**
     * Refills the list the adapter already holds, so the order is: title, rebuild, tell the
     * adapter the month, then notifyDataSetChanged. The selection is kept, so ends in other months
     * are still compared when cells are drawn.
     */
    public void reFreshView(ViewHolder viewHolder) {
        SV.show(viewHolder.calendarTime, currentYear + "年 - " + currentMonth + "月");
        list.clear();
        try {
            week = CalendarUtils.getWeek(new SaveData(currentYear, currentMonth, 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (week != -1) {
            for (int i = 0; i < week; i++) {
                list.add("0");
            }
        }
        for (int i = 0; i < CalendarUtils.getDayByMonth(currentYear, currentMonth); i++) {
            list.add(i + 1 + "");
        }
        calendarAdapter.updata(currentYear, currentMonth, currentDay);
        calendarAdapter.notifyDataSetChanged();
    }

    public void resetStatus() {
        // Status 2 is sent so the adapter clears all marks; status is then set to 0 so the next
        // tap starts a new range. No listener call is made.
        status = 2;
        fromData = null;
        toData = null;
        calendarAdapter.resetStatus(status, currentYear, currentMonth);
        status = 0;
    }

    /**
     * Jumps to the stored month and makes the stored day the adapter's start with status 0, but
     * the widget's own status and fromData are untouched and the listener is not told.
     */
    public void setToDay() {
        currentYear = minYear;
        currentMonth = minMonth;
        currentDay = minDay;
        reFreshView(viewHolder);
        calendarAdapter.updata(0, new SaveData(minYear, minMonth, minDay), currentYear, currentMonth);
        calendarAdapter.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView calendarUp;
        TextView calendarTime;
        ImageView calendarDown;
        GridView calendarDay;
        ImageView yearUp;
        ImageView yearDown;

        ViewHolder(View view) {
            calendarUp = view.findViewById(R.id.calendar_up);
            calendarTime = view.findViewById(R.id.calendar_time);
            calendarDown = view.findViewById(R.id.calendar_down);
            calendarDay = view.findViewById(R.id.calendar_day);
            yearUp = view.findViewById(R.id.year_up);
            yearDown = view.findViewById(R.id.year_down);
        }
    }

    public interface CalendarTime {
        void showData(SaveData fromData, SaveData toData);

        void close();
    }

    /**
     * Replaces any previous listener; passing null stops reporting because every call is
     * null-checked.
     */
    public void setOnTimeLisenter(CalendarTime lisenter) {
        this.calendarTime = lisenter;
    }
}
