/*
 * Shows a popup that picks a start and end date from a SelectCalendar and passes the range to a
 * listener. The popup is as tall as the screen and about a quarter as wide. The calendar calls
 * showData as days are picked, and showData keeps fordate, todate and the label in step. The OK
 * button checks both dates and hands "start~end" to the listener set by setOnCallBackListener.
 * showAsUp dims the activity window, and dismiss undoes that.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.helper.ToastHelper;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.weigt.calendar.SaveData;
import com.zenrilix.weigt.calendar.SelectCalendar;
import com.zenrilix.weigt.no_limit_calendar.NoLimitSelectCalendar;

/**
 * 日历
 */
public class CanledarPopupWindow extends PopupWindow implements SelectCalendar.CalendarTime {
    private final Activity mContext;
    private final View mContentView;
    private boolean isBackgroundAlpha = true;
    private OnCanledarClickListener onCanledarClickListener;

    private final TextView tvDate;
    private final TextView toDay;
    private final SelectCalendar calendar;
    private final Button btnOk;

    private String fordate;
    private String todate;

    public CanledarPopupWindow(Activity mContext) {
        super();
        this.mContext = mContext;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_canledar_double_select, null);

        setContentView(mContentView);
        Point location = new Point();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        display.getSize(location);

        //设置window尺寸
        setWidth((int) (location.x * 0.26));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwindow_bottom_to_up_anim);
        setBackgroundDrawable(new ColorDrawable(getColor(R.color.transparent)));

        tvDate = mContentView.findViewById(R.id.tv_date);
        toDay = mContentView.findViewById(R.id.today);
        calendar = mContentView.findViewById(R.id.calendar);
        // Only the range calendar is used. The no-limit calendar in the same layout is hidden.
        calendar.setVisibility(View.VISIBLE);
        NoLimitSelectCalendar noLimitCalendar = mContentView.findViewById(R.id.noLimitCalendar);
        noLimitCalendar.setVisibility(View.GONE);
        btnOk = mContentView.findViewById(R.id.btn_ok);


        //设置接口
        calendar.setOnTimeLisenter(this);
        // Tapping the calendar view clears its current selection status.
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.resetStatus();
            }
        });

        btnOk.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // Checks the start date, then the end date. The first one missing gives a toast
                // and leaves the popup open.
                if(TextUtils.isEmpty(fordate)){
                    ToastHelper.showMessage("请选择开始时间");
                }else if(TextUtils.isEmpty(todate)){
                    ToastHelper.showMessage("请选择截止时间");
                }else{
                    // The dates are joined with "~" and no spaces, unlike the " ~ " in the label.
                    // A listener must be set before this point.
                    onCanledarClickListener.onClick(fordate + "~" + todate);
                    dismiss();
                }
            }
        });

    }

    /**
     * --选择--
     */
    @Override
    public void showData(SaveData save1, SaveData save2) {
        // A non-null save1 means a start day is picked. In that case save2 is read as well, so the
        // calendar must pass a non-null save2.
        if(save1 != null){
            // A day of -1 means no end day yet, so only the start date is stored and shown.
            if(save2.getDay() != -1){
                fordate = save1.getYear() + "/" + save1.getMonth() + "/" + save1.getDay();
                todate  = save2.getYear() + "/" + save2.getMonth() + "/" + save2.getDay();
                tvDate.setText(fordate + " ~ " + todate);
            }else{
                fordate = save1.getYear() + "/" + save1.getMonth() + "/" + save1.getDay();
                tvDate.setText(save1.getYear() + "/" + save1.getMonth() + "/" + save1.getDay());
            }
        }else{
            // A null start clears both dates, so OK will ask for a start time again.
            fordate = "";
            todate  = "";
            tvDate.setText("");
        }
    }

    @Override
    public void close() {

    }

    public void setDate(String date) {

    }

    public boolean isNeedFullScreen() {
        return true;
    }

    public int getColor(int res) {
        return ContextCompat.getColor(mContext, res);
    }

    /**
     * Turns on status-bar overlap and background dimming first, then places the popup.
     */
    public void showAsUp(View parent) {

        if (isNeedFullScreen()) {
            StatusBarUtil.fitPopupWindowOverStatusBar(this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5F);
        }

        if (parent.getVisibility() == View.GONE) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // The popup's top-left goes one parent height above the parent's top edge. A parent at
            // y=800 with height 100 gives y=700.
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - parent.getHeight());
        }
    }



    protected boolean isBackgroundAlpha() {
        return isBackgroundAlpha;
    }



    private boolean isSetBgAlpha;
    /**
     * The flag records that dimming took place, so dismiss restores the window only when needed.
     */
    protected void setBackgroundAlpha(float alpha) {
        isSetBgAlpha = true;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Puts alpha back to 1 and clears FLAG_DIM_BEHIND, undoing setBackgroundAlpha.
        if (isSetBgAlpha) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1;
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(lp);
        }
    }

    public void setOnCallBackListener(OnCanledarClickListener onCanledarClickListener) {
        this.onCanledarClickListener = onCanledarClickListener;
    }

    public interface OnCanledarClickListener {
        void onClick(String s);
    }
}
