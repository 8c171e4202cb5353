/*
 * Shows a month grid of day-number strings, one TextView per entry, and styles each cell from the
 * current selection state. Callers set the displayed year and month and the start and end dates
 * through updata and resetStatus, which redraw the grid. status 0 marks only the start date,
 * status 1 shades the range between fromData and toData, and any other value draws plain cells.
 * setSelectScope sets a minimum date: earlier days in that month are greyed. An entry of "0"
 * becomes an empty filler cell.
 */
package com.zenrilix.weigt.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilix.R;

import java.text.ParseException;
import java.util.List;

public class CalendarAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;
	private int currentYear = -1;
	private int currentDay;
	private int currentMonth = -1;
	private int status = 3;
	private int data = -1;
	public CalendarAdapter(Context context,List<String> list) {
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount()  
    {  
        return list.size();  
    }  
	@Override
	public Object getItem(int position)  
    {  
        return list.get(position);  
    }  
	@Override
	public long getItemId(int position)  
    {  
        return position;  
    } 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
    {  
        // Recycled rows reuse the ViewHolder kept in the tag, so calendar_show is looked up only
        // when a new row is inflated.
        ViewHolder viewHolder=null;  
        if (convertView==null)  
        {  
            convertView=LayoutInflater.from(context).inflate(R.layout.item_calendar, null);  
            viewHolder=new ViewHolder(convertView);  
            convertView.setTag(viewHolder);  
        }else {  
            viewHolder=(ViewHolder) convertView.getTag();  
        }  
        try {
			// currentYear stays -1 until an updata or resetStatus call sets it, so the first draw
			// falls back to the month from getCurentYear and getCurentMonth.
			if(currentYear==-1)
				data=CalendarUtils.getWeek(new SaveData(CalendarUtils.getCurentYear(),CalendarUtils.getCurentMonth(),1));
			else
				data=CalendarUtils.getWeek(new SaveData(currentYear,currentMonth,1));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // Background and text colour are set here first. The min-date and filler checks below run
        // afterwards and can override them.
        switch (status) {
		case 0:
			if(null!=fromData){
				if(CalendarUtils.checkEqual(new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position))), fromData)){
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);  
					viewHolder.calendarShow.setTextColor(Color.WHITE);
				}else {
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);  
					viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
				}
			}else {
				viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);  
				viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
			}
			break;
		case 1:
			// When specificSize(fromData, toData) is false, the two endpoints are swapped in the
			// fields themselves. The swap therefore carries over to later cells and later redraws.
			if(!CalendarUtils.specificSize(fromData, toData)){
				SaveData s=fromData;
				fromData=toData;
				toData=s;
			}
			// The two branches test in different orders. In the first, checkStatus gates all
			// highlighting. In the second, the endpoints are matched before checkStatus is
			// consulted.
			if(CalendarUtils.checkMonth(fromData, toData)){
				if(CalendarUtils.checkStatus(currentYear, currentMonth, Integer.parseInt(list.get(position)), fromData, toData)){
					// Within the range, the start cell gets chose_calendar_one, the end cell
					// chose_calendar_three, and the days between get chose_calendar_two.
					if(CalendarUtils.checkEqual(new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position))), fromData)){
						viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);  
						viewHolder.calendarShow.setTextColor(Color.WHITE);
					}else if(CalendarUtils.checkEqual(new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position))), toData)){
						viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_three);  
						viewHolder.calendarShow.setTextColor(Color.WHITE);
					}else{
						viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_two);  
						viewHolder.calendarShow.setTextColor(Color.WHITE);
					}
				}else{
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);  
					viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333)); 
				}
			}else{
				if(CalendarUtils.checkEqual(new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position))), fromData)){
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_one);  
					viewHolder.calendarShow.setTextColor(Color.WHITE);
				}else if(CalendarUtils.checkEqual(new SaveData(currentYear,currentMonth,Integer.parseInt(list.get(position))), toData)){
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_three);  
					viewHolder.calendarShow.setTextColor(Color.WHITE);
				}else if(CalendarUtils.checkStatus(currentYear, currentMonth, Integer.parseInt(list.get(position)), fromData, toData)){
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_two);  
					viewHolder.calendarShow.setTextColor(Color.WHITE);
				}else{
					viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);  
					viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context, R.color.black_333));
				}
			}
			break;
		default:
			viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
			viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context,R.color.black_333));
			break;
		}
        // "0" marks a filler cell with no day. Every other entry is parsed as a day number, which
        // is compared with minDay.
        if(!list.get(position).equals("0")){
            if(minYear==currentYear&&minMonth==currentMonth){
                // Example: with minimum 2024-3-10 and March shown, days 1 to 9 get gray_888 text.
                // The text still shows, but the background chosen above stays as it was.
                if (Integer.parseInt(list.get(position))<minDay){
                    viewHolder.calendarShow.setTextColor(ContextCompat.getColor(context,R.color.gray_888));
                    SV.show(viewHolder.calendarShow,list.get(position));
                }else {
                    SV.show(viewHolder.calendarShow,list.get(position));
                }
            }else {
                SV.show(viewHolder.calendarShow,list.get(position));
            }

            if(minYear==currentYear&&minMonth==currentMonth){
                if (Integer.parseInt(list.get(position))==minDay){
                    // The calendar_bg marker on the minimum day is drawn only outside selection
                    // modes. With status 0 or 1, the selection styling wins.
                    if(status!=0&&status!=1){
                        viewHolder.calendarShow.setBackgroundResource(R.drawable.calendar_bg);
                        viewHolder.calendarShow.setTextColor(Color.WHITE);
                    }
                }
            }

        }else {
            // Clearing the text here is needed because a recycled view may still hold a previous
            // day's number.
            viewHolder.calendarShow.setText("");
            viewHolder.calendarShow.setBackgroundResource(R.drawable.chose_calendar_four);
        }

        return convertView;  
    }  
	public void updata(int year,int month,int day){
		this.currentYear=year;
		this.currentMonth=month;
	}
	private SaveData fromData;
	private SaveData toData;
	/**
	 * status 0 stores s as the start date and status 1 stores it as the end date. Any other status
	 * keeps both endpoints and only changes the month and mode.
	 */
	public void updata(int status,SaveData s,int year,int month){
		this.currentYear=year;
		this.currentMonth=month;
		this.status=status;
		if(status==0)
			fromData=s;
		else if(status==1)
			toData=s;
		this.notifyDataSetChanged();
	}
	private int minYear;
	private int minMonth;
	private int minDay;
	/**
	 * Does nothing at all, not even a redraw, until a start date exists. If no end date has been
	 * chosen yet, the start is copied into it, so the range is that single day.
	 */
	public void resetStatus(int status,int year,int month){
		if (null==fromData)
			return;
		else {
			if (null!=fromData&&null==toData){
				toData=fromData;
			}
		}
		this.currentYear=year;
		this.currentMonth=month;
		this.status=status;
		this.notifyDataSetChanged();
	}
 
    /**
     * Holds the calendar_show TextView of one inflated item_calendar row.
     */
    static class ViewHolder  
    {  
        TextView calendarShow;  
          
        public ViewHolder(View view) {
        	 calendarShow= (TextView) view.findViewById(R.id.calendar_show);  
		}
    }

    /**
     * Only stores the values and does not redraw. They take effect on the next getView, for
     * example after an updata or resetStatus call.
     */
    public void setSelectScope(int minYear,int minMonth,int minDay){
        this.minYear=minYear;
        this.minMonth=minMonth;
        this.minDay=minDay;
    }
}
