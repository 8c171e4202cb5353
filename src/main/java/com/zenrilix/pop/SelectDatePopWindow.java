/*
 * Shows a date-picker popup that fills the screen height and a third of its width, built around a
 * CalendarView with a custom month view. initView fills the header with today's date and month,
 * and wires the previous/next arrows, the today button and the confirm button. initData then
 * registers the select listener, so it relies on calendarView already being found in initView.
 * Each selection rewrites the header and the selectDay string, and confirm hands selectDay to the
 * OnClickMsgListener with false as the second argument.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.haibin.calendarview.CalendarView;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickMsgListener;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.weigt.SimpleMonthView;

import java.util.Calendar;
import java.util.TimeZone;

public class SelectDatePopWindow extends BaseNormalPopWindow {
    private TextView tvToday, tvDate, tvDate1,tvConfirm;
    private ImageView ivLeft, ivRight;
    private CalendarView calendarView;
    /**
     * Year-month-day string reported on confirm. It is seeded with the current date in initView
     * and replaced on every calendar selection; the month goes through CodeUtil.makeUpZero with
     * width 2, and the day is appended as is.
     */
    private String selectDay;

    public void setListener(OnClickMsgListener listener) {
        this.listener = listener;
    }

    private OnClickMsgListener listener;

    public SelectDatePopWindow(Activity activity, Object... objects) {
        super(activity, objects);
        Point windowSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(windowSize);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is a third of the display width in pixels, for example 360 on a 1080-pixel-wide
        // display.
        setWidth(windowSize.x / 3);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_check_transaction_date;
    }

    @Override
    protected void initData() {
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Header text adds the weekday from getDay, which maps the library week value 0 to
                // Sunday through 6 to Saturday.
                tvDate.setText(calendar.getYear() + "-" + CodeUtil.makeUpZero(calendar.getMonth() + "", 2) + "-" + calendar.getDay() + " " + getDay(calendar.getWeek()));
                selectDay = calendar.getYear() + "-" + CodeUtil.makeUpZero(calendar.getMonth() + "", 2) + "-" + calendar.getDay();
            }
        });

    }

    /**
     * Used only to read today's weekday, in the GMT+8 time zone, for the header; the year, month
     * and day themselves come from calendarView.
     */
    private Calendar instance;
    private SimpleMonthView simpleWeekView;


    @Override
    protected void initView(View view) {
        tvToday = findViewById(R.id.tv_today);
        tvDate = findViewById(R.id.tv_date);
        tvDate1 = findViewById(R.id.tv_date1);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        calendarView = findViewById(R.id.calendarView);
        simpleWeekView = new SimpleMonthView(calendarView.getContext());
        // setMonthView takes a class, so this instance is used here only to supply
        // SimpleMonthView's type.
        calendarView.setMonthView(simpleWeekView.getClass());
        instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        tvDate.setText(calendarView.getCurYear() + "-" + CodeUtil.makeUpZero(calendarView.getCurMonth() + "", 2) + "-" + calendarView.getCurDay()
                + " " + getDay1(instance.get(Calendar.DAY_OF_WEEK)));
        // Month header shows year and month with the 年 and 月 suffixes and no padding;
        // onMonthChange keeps it in step after arrow scrolls.
        tvDate1.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        selectDay = calendarView.getCurYear() + "-" + CodeUtil.makeUpZero(calendarView.getCurMonth() + "", 2) + "-" + calendarView.getCurDay();

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Nothing is sent when no listener has been set, and the window is not
                    // dismissed here.
                    listener.msg(selectDay, false);
                }
            }
        });

        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the header text to today, using the same GMT+8 weekday as initView,
                // then scrolls the calendar back to the current month.
                tvDate.setText(calendarView.getCurYear() + "-" + CodeUtil.makeUpZero(calendarView.getCurMonth() + "", 2) + "-" + calendarView.getCurDay()
                        + " " + getDay1(instance.get(Calendar.DAY_OF_WEEK)));
                calendarView.scrollToCurrent();
            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int i, int i1) {
                // i is the year and i1 the month of the page now shown.
                tvDate1.setText(i + "年" + i1 + "月");
            }
        });


    }

    /**
     * Maps a 0-based weekday, 0 for Sunday, to its short Chinese label; any value outside 0 to 6
     * returns "0".
     */
    private String getDay(int week) {
        switch (week) {
            case 0:
                return "周日";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            default:
                return "0";
        }
    }

    private String getDay1(int week) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 reuses
        // getDay's mapping: 1 becomes 0 and gives 周日, and 7 becomes 6 and gives 周六.
        switch (week - 1) {
            case 0:
                return "周日";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            default:
                return "0";
        }
    }

}
