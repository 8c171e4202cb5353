/*
 * Sets text on a TextView or EditText, or hides the view when every input is empty according to
 * StringUtils. Each overload joins the non-empty inputs only to test emptiness. The text actually
 * set is StringUtils.toString of the whole input array. Visibility changes only when needed:
 * checkVisibity counts VISIBLE and INVISIBLE as shown, so an INVISIBLE view stays INVISIBLE when
 * text is set.
 */
package com.zenrilix.weigt.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class SV {

    /**
     * The CalendarAdapter calls this with a single day string, so a non-empty day makes the cell
     * visible with that text.
     */
    public static void show(TextView t, String... N){
        StringBuffer sb = new StringBuffer();
        for(String n:N){
            if(StringUtils.isNotEmpty(n))sb.append(StringUtils.toString(n));
        }
        if(StringUtils.isNotEmpty(sb)){
            if(!checkVisibity(t)) t.setVisibility(View.VISIBLE);
            t.setText(StringUtils.toString(N));
        }else{
            // Both VISIBLE and INVISIBLE views become GONE when there is no text. A view that is
            // already GONE is left alone.
            if(checkVisibity(t)) t.setVisibility(View.GONE);
        }
    }

    public static void show(EditText t, String... N){
        StringBuffer sb = new StringBuffer();
        for(String n:N){
            if(StringUtils.isNotEmpty(n))sb.append(StringUtils.toString(n));
        }
        if(StringUtils.isNotEmpty(sb)){
            if(!checkVisibity(t)) t.setVisibility(View.VISIBLE);
            t.setText(StringUtils.toString(N));
        }else{
            if(checkVisibity(t)) t.setVisibility(View.GONE);
        }
    }

    public static void show(EditText t,TextView... N){
        StringBuffer sb = new StringBuffer();
        for(TextView n:N){
            if(StringUtils.isNotEmpty(n))sb.append(StringUtils.toString(n));
        }
        if(StringUtils.isNotEmpty(sb)){
            if(!checkVisibity(t)) t.setVisibility(View.VISIBLE);
            t.setText(StringUtils.toString(N));
        }else{
            if(checkVisibity(t)) t.setVisibility(View.GONE);
        }
    }

    public static void show(EditText t,EditText... N){
        StringBuffer sb = new StringBuffer();
        for(EditText n:N){
            // Each EditText is wrapped in a one-element array so that it goes through the array
            // forms of isNotEmpty and toString.
            if(StringUtils.isNotEmpty(new EditText[]{n}))sb.append(StringUtils.toString(new EditText[]{n}));
        }
        if(StringUtils.isNotEmpty(sb)){
            if(!checkVisibity(t)) t.setVisibility(View.VISIBLE);
            t.setText(StringUtils.toString(N));
        }else{
            if(checkVisibity(t)) t.setVisibility(View.GONE);
        }
    }

    /**
     * A null view, or a GONE one, counts as not shown.
     */
    private static boolean checkVisibity(TextView tv){
        return tv != null && (tv.getVisibility() == View.VISIBLE || tv.getVisibility() == View.INVISIBLE);
    }

    private static boolean checkVisibity(EditText et){
        return et != null && (et.getVisibility() == View.VISIBLE || et.getVisibility() == View.INVISIBLE);
    }

}
