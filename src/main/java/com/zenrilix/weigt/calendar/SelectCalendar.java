/*
 * A month-grid date-range picker built on a RelativeLayout: it fills a list of day strings for the
 * shown month, hands it to a CalendarAdapter behind a GridView, and rebuilds that list whenever
 * the arrow buttons change the month or year. Today's date is stored both as the shown month and
 * as the lower bound (min*), so earlier months and earlier days of today's month cannot be picked.
 * Day taps move a three-state machine held in status: the first tap sets the start, the second
 * sets the end, and the third clears both. Each change is reported to an optional CalendarTime
 * listener.
 */
package com.zenrilix.weigt.calendar;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectCalendar extends RelativeLayout{
    /**
     * Number of leading blank cells for the shown month, taken from CalendarUtils.getWeek on day
     * 1; it stays -1 until that call succeeds, and then no padding is added.
     */
    private int week = -1;
    private View view;
    ViewHolder viewHolder;
    /**
     * Backing data for the grid: "0" for each leading blank cell, then "1" up to the month's day
     * count. It is cleared and refilled in place because the adapter was built on this same list.
     */
    private List<String> list;
    private int currentYear ;
    private int currentMonth;
    private int currentDay;
    /**
     * Cycles STATUS_INIT, then STATUS_SELECT, then STATUS_SELECTED, then back to STATUS_INIT, one
     * step per accepted day tap.
     */
    private int status = STATUS_INIT;

    private CalendarAdapter calendarAdapter;
    private static final int STATUS_INIT = 0;
    private static final int STATUS_SELECT = 1;
    private static final int STATUS_SELECTED = 2;

    /**
     * The lower bound the user may navigate or pick from, fixed to today's date in initView.
     */
    private int minYear;
    private int minMonth;
    private int minDay;

    private int fromweek = -1;
    private int toweek = -1;

    /**
     * Start and end of the range in tap order, so toData may be earlier than fromData; both are
     * null when nothing is selected.
     */
    private SaveData fromData;
    private SaveData toData;


    private CalendarTime calendarTime;
    public SelectCalendar(Context context) {
        super(context);
        initView(context,null);
    }

    public SelectCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SelectCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }



    private void initView(Context context, AttributeSet attrs) {
        list = new ArrayList<>();
        Date date = new Date();
        // Parsing today's date back out of a "yyyy-MM-dd" string gives year, month (1 to 12) and
        // day as separate ints; for example "05" parses to 5.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = format.format(date);
        String[] split = datetime.split("-");
        currentYear = Integer.parseInt(split[0]);
        currentMonth = Integer.parseInt(split[1]);
        currentDay = Integer.parseInt(split[2]);

        minYear = Integer.parseInt(split[0]);
        minMonth = Integer.parseInt(split[1]);
        minDay = Integer.parseInt(split[2]);
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_calendar, this);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        SV.show(viewHolder.calendarTime, split[0] + "年 - " + split[1] + "月");

        try {
            week = CalendarUtils.getWeek(new SaveData(currentYear, currentMonth, 1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: if getWeek returns 3 and the month has 30 days, the list holds 33 entries and
        // grid position 3 maps to "1".
        if(week!=-1) {
            for (int i = 0; i < week; i++) {
                list.add("0");
            }
        }
        for (int i = 0; i < CalendarUtils.getDayByMonth(currentYear, currentMonth); i++) {
            list.add(i + 1 + "");
        }

        calendarAdapter = new CalendarAdapter(context, list);
        calendarAdapter.updata(currentYear,currentMonth,currentDay);
        calendarAdapter.setSelectScope(minYear,minMonth,minDay);
        viewHolder.calendarDay.setAdapter(calendarAdapter);
        viewHolder.calendarDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String s = list.get(position);
                // Blank padding cells and days before minDay in the minimum month are ignored and
                // do not advance the state machine.
                if(s.equals("0")){
                    return;
                }else{
                    if(currentYear == minYear && currentMonth == minMonth){
                        if(Integer.parseInt(s)<minDay){
                            return;
                        }
                    }
                }

                try {
                    week = CalendarUtils.getWeek(new SaveData(currentYear,currentMonth,1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(status ==STATUS_SELECT){
                    toweek = week;
                }else {
                    fromweek = week;
                }
                // First tap: record the start, clear any end, and have the listener receive an
                // empty SaveData in place of the missing end.
                if(status == STATUS_INIT){
                    fromData = new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position)));
                    toData = null;
                    calendarAdapter.updata(status, fromData, currentYear, currentMonth);
                    status = STATUS_SELECT;
                    if(calendarTime!=null) {
                        if(fromweek == -1){
                            fromweek = 0;
                        }
                        calendarTime.showData(fromData==null?new SaveData():new SaveData(fromData.getYear(),fromData.getMonth(),fromData.getDay()),toData==null?new SaveData():new SaveData(toData.getYear(),toData.getMonth(),toData.getDay()));
                    }
                }else if(status == STATUS_SELECT){
                    toData = new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position)));
                    calendarAdapter.updata(status, toData, currentYear, currentMonth);
                    status = STATUS_SELECTED;
                    if(calendarTime!=null) {
                        if(toweek == -1){
                            toweek = 0;
                        }
                        SaveData mfromData = fromData;
                        SaveData mtoData = toData;
                        boolean specificSize = CalendarUtils.specificSize(mfromData, mtoData);
                        if(!specificSize){
                            SaveData temp = mtoData;
                            mtoData = mfromData;
                            mfromData = temp;
                        }

                        calendarTime.showData(mfromData==null?new SaveData():new SaveData(mfromData.getYear(),mfromData.getMonth(),mfromData.getDay()),mtoData==null?new SaveData():new SaveData(mtoData.getYear(),mtoData.getMonth(),mtoData.getDay()));
                    }
                }else{
                    fromData = null;
                    toData = null;
                    if(calendarTime!=null) {
                        calendarTime.showData(null,toData);
                    }
                    calendarAdapter.updata(status, toData, currentYear, currentMonth);
                    status = STATUS_INIT;
                }
            }
        });

        viewHolder.calendarUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back stops at the minimum month. Month 1 wraps to month 12 of the previous
                // year.
                if (currentMonth == minMonth && currentYear == minYear) {
                    return;
                }
                if(currentMonth !=1){
                    currentMonth--;
                }else{
                    currentYear--;
                    currentMonth = 12;
                }
                reFreshView(viewHolder);
            }
        });
        viewHolder.calendarDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going forward has no upper bound. Month 12 wraps to month 1 of the next year.
                if(currentMonth !=12){
                    currentMonth++;
                }else{
                    currentYear++;
                    currentMonth = 1;
                }

                reFreshView(viewHolder);
            }
        });
        viewHolder.yearDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                currentYear++;

                reFreshView(viewHolder);
            }
        });
        viewHolder.yearUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back a year is refused at minYear. Landing on minYear with an earlier
                // month clamps the month to minMonth, so, for example, month 3 with minMonth 5
                // becomes 5.
                if (currentYear <= minYear) {
                    return;
                }
                currentYear--;
                if (currentYear == minYear && currentMonth < minMonth) {
                    currentMonth = minMonth;
                }
                reFreshView(viewHolder);
            }
        });
    }

    /**
     * Rebuilds the list for currentYear and currentMonth in the same layout as initView, then
     * refreshes the header and the adapter. If getWeek fails, week keeps its previous value.
     */
    public void reFreshView(ViewHolder viewHolder){
        SV.show(viewHolder.calendarTime, currentYear + "年 - " + currentMonth + "月");
        list.clear();


        try {
            week = CalendarUtils.getWeek(new SaveData(currentYear,currentMonth,1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(week!=-1) {
            for (int i = 0; i < week; i++) {
                list.add("0");
            }
        }
        for (int i = 0; i < CalendarUtils.getDayByMonth(currentYear, currentMonth); i++) {
            list.add(i + 1 + "");
        }
        calendarAdapter.updata(currentYear,currentMonth,currentDay);
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection from outside. The adapter is passed STATUS_SELECTED, the same value the
     * third-tap branch passes when clearing, and status is then left at STATUS_INIT for the next
     * tap.
     */
    public void resetStatus(){
        status = STATUS_SELECTED;
        fromData = null;
        toData  = null;
        calendarAdapter.resetStatus(status,currentYear,currentMonth);
        status = STATUS_INIT;
    }


    /**
     * Returns the view to the minimum (today's) month and marks today through the adapter. status,
     * fromData and toData are not changed.
     */
    public void setToDay(){
        currentYear = minYear;
        currentMonth = minMonth;
        currentDay = minDay;
        reFreshView(viewHolder);
        calendarAdapter.updata(STATUS_INIT,new SaveData(minYear,minMonth,minDay),currentYear,currentMonth);
        calendarAdapter.notifyDataSetChanged();

    }

    /**
     * Only one listener is held; a later call replaces it, and passing null stops all reports.
     */
    public void setOnTimeLisenter(CalendarTime calendarTime){
        this.calendarTime = calendarTime;
    }

    public interface CalendarTime{

        void showData(SaveData fromData,SaveData toData);
        void close();
    }

    /**
     * Looks up the header, grid and four arrow views once. It is stored as the inflated view's tag
     * so the else branch in initView can fetch it again.
     */
    static class ViewHolder {
        ImageView calendarUp;
        TextView calendarTime;
        ImageView calendarDown;
        GridView calendarDay;
        ImageView yearUp;
        ImageView yearDown;

        ViewHolder(View view) {
            calendarUp = (ImageView) view.findViewById(R.id.calendar_up);
            calendarTime = (TextView) view.findViewById(R.id.calendar_time);
            calendarDown = (ImageView) view.findViewById(R.id.calendar_down);
            calendarDay = (GridView) view.findViewById(R.id.calendar_day);
            yearUp = (ImageView) view.findViewById(R.id.year_up);
            yearDown = (ImageView) view.findViewById(R.id.year_down);
        }
    }
}
