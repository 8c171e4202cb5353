/*
 * Colours each cell of a month grid of day strings according to a selection state that the owning
 * widget pushes in. In the list, "0" marks a blank leading cell and any other string is a day
 * number of the month given by currentYear and currentMonth. The status field picks how fromData
 * and toData are drawn: 0 marks a single start day, 1 draws start, end and in-between days, and
 * any other value clears every mark. updata and resetStatus set this state and redraw, and
 * setSelectScope stores the day that gets its own highlight once no selection is active.
 */
package com.zenrilix.weigt.no_limit_calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilix.R;
import com.zenrilix.weigt.calendar.CalendarUtils;
import com.zenrilix.weigt.calendar.SV;
import com.zenrilix.weigt.calendar.SaveData;

import java.text.ParseException;
import java.util.List;

public class NoLimitCalendarAdapter extends BaseAdapter {
    /**
     * currentYear stays -1 until updata sets a month, and getView then falls back to
     * CalendarUtils' current year and month. minYear, minMonth and minDay hold the day given to
     * setSelectScope.
     */
    private int index = 0, status = 0, currentYear = -1, currentMonth = -1, currentDay, data = -1, minYear, minMonth, minDay;
    private Context context;
    /**
     * The list is the caller's own instance, not a copy, so a caller that clears and refills it
     * changes what the grid shows and must then call notifyDataSetChanged.
     */
    private List<String> list;
    /**
     * fromData and toData are the selection ends; while status is 1, getView may swap them in
     * place, and the swap persists into later redraws.
     */
    private SaveData fromData;
    private SaveData toData;

    public NoLimitCalendarAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        index = 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in the row's tag so findViewById runs only once per inflated
        // cell.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            if (currentYear == -1) {
                data = CalendarUtils.getWeek(new SaveData(CalendarUtils.getCurentYear(), CalendarUtils.getCurentMonth(), 1));
            } else {
                data = CalendarUtils.getWeek(new SaveData(currentYear, currentMonth, 1));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (status) {
            case 0:  // 首次点击
                if (fromData != null) {
                    // Each cell builds a SaveData from the shown month and its own day text; blank
                    // "0" cells parse to day 0 here, but the block after the switch overrides
                    // their look.
                    if (CalendarUtils.checkEqual(new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position))), fromData)) {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);
                        viewHolder.calendarShow.setTextColor(Color.WHITE);
                    } else {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
                        viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
                    }
                } else {
                    viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
                    viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
                }
                break;
            case 1: // 第二次点击
                // When specificSize returns false the fields themselves are swapped, not local
                // copies, so every later cell is drawn with the new order.
                if (!CalendarUtils.specificSize(fromData, toData)) {
                    SaveData temp = fromData;
                    fromData = toData;
                    toData = temp;
                }
                // The two branches test in different order: when checkMonth is true, checkStatus
                // gates everything, so an end day it rejects is drawn plain; otherwise the start
                // and end days are matched first and show even if checkStatus rejects them.
                if (CalendarUtils.checkMonth(fromData, toData)) {
                    if (CalendarUtils.checkStatus(currentYear, currentMonth, Integer.parseInt(list.get(position)), fromData, toData)) {
                        if (CalendarUtils.checkEqual(new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position))), fromData)) {
                            // Drawables by role: chose_calendar_one is the start, three the end,
                            // two a day in between, and four a plain cell.
                            viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);
                            viewHolder.calendarShow.setTextColor(Color.WHITE);
                        } else {
                            if (CalendarUtils.checkEqual(new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position))), toData)) {
                                viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_three);
                                viewHolder.calendarShow.setTextColor(Color.WHITE);
                            } else {
                                viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_two);
                                viewHolder.calendarShow.setTextColor(Color.WHITE);
                            }
                        }
                    } else {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
                        viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
                    }
                } else {
                    if (CalendarUtils.checkEqual(new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position))), fromData)) {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);
                        viewHolder.calendarShow.setTextColor(Color.WHITE);
                    } else if (CalendarUtils.checkEqual(new SaveData(currentYear, currentMonth, Integer.parseInt(list.get(position))), toData)) {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_three);
                        viewHolder.calendarShow.setTextColor(Color.WHITE);
                    } else if (CalendarUtils.checkStatus(currentYear, currentMonth, Integer.parseInt(list.get(position)), fromData, toData)) {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_two);
                        viewHolder.calendarShow.setTextColor(Color.WHITE);
                    } else {
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
                        viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
                    }
                }
                break;
            // Reached with status 2, which both the widget's third tap and resetStatus send.
            default:  // 清空的时候
                viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
                viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
                break;
        }
        // Blank cells are handled last so their empty text and plain background win over anything
        // the switch set.
        if (!list.get(position).equals("0")) {
            // today is highlighted only when no selection is in progress
            if (minYear == currentYear && minMonth == currentMonth && Integer.parseInt(list.get(position)) == minDay) {
                if (status != 0 && status != 1) {
                    viewHolder.calendarShow.setBackgroundResource(R.drawable.calendar_bg);
                    viewHolder.calendarShow.setTextColor(Color.WHITE);
                }
                // The day text is set in both branches; only the background and colour depend on
                // the highlight test.
                SV.show(viewHolder.calendarShow, list.get(position));
            } else SV.show(viewHolder.calendarShow, list.get(position));
        } else {
            viewHolder.calendarShow.setText("");
            viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
        }
        return convertView;
    }

    /**
     * Only the month is stored; day is ignored and no redraw is triggered, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void updata(int year, int month, int day) {
        currentYear = year;
        currentMonth = month;
    }

    /**
     * Status 0 replaces fromData and 1 replaces toData; any other status stores neither, leaving
     * the old ends in the fields, which the default branch of getView never reads.
     */
    public void updata(int status, SaveData s, int year, int month) {
        this.currentYear = year;
        this.currentMonth = month;
        this.status = status;
        if (status == 0) {
            fromData = s;
        } else if (status == 1) {
            toData = s;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns before changing status or redrawing when no start day was ever set. Copying fromData
     * into an empty toData keeps both ends non-null for a later status-1 draw.
     */
    public void resetStatus(int status, int year, int month) {
        if (fromData == null)
            return;
        if (fromData != null && toData == null) {
            toData = fromData;
        }
        this.currentYear = year;
        this.currentMonth = month;
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Stores the highlight day only; no redraw happens here.
     */
    public void setSelectScope(int minYear, int minMonth, int minDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
    }

    static class ViewHolder {
        TextView calendarShow;

        ViewHolder(View view) {
            calendarShow = view.findViewById(R.id.calendar_show);
        }
    }
}
