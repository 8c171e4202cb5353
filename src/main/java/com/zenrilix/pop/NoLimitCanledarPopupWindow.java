/*
 * Side-panel popup for picking a date range on an unbounded calendar widget. The constructor
 * inflates a layout that holds two calendars, shows the unbounded one, hides the other, and
 * registers this window as its CalendarTime listener. showData then receives each selection and
 * stores it in fordate and todate. The OK button checks that both ends are set, passes "start~end"
 * to the listener given through setOnCallBackListener, and dismisses. showAsUp dims the activity
 * window, and dismiss undoes the dimming only if it was applied.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

public class NoLimitCanledarPopupWindow extends PopupWindow implements NoLimitSelectCalendar.CalendarTime{

    private final TextView tvDate;
    private final Activity mContext;
    private boolean isBackgroundAlpha = true;
    private boolean isSetBgAlpha; // 是否已经修改了背景透明度


    private final View mContentView;

    /**
     * Start and end of the range as year/month/day with no zero padding; an empty or null value
     * means that end has not been chosen.
     */
    private String todate;
    private String fordate;
    private final TextView toDay;
    private final NoLimitSelectCalendar noLimitCalendar;
    private final Button btnOk;
    private CanledarPopupWindow.OnCanledarClickListener onCanledarClickListener;

    public NoLimitCanledarPopupWindow(Activity mContext) {
        this.mContext = mContext;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_canledar_double_select, null);
        setContentView(mContentView);
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        // The width is 26% of the display width truncated to an int, so a 1920 px display gives
        // 499; the height fills the parent.
        setWidth((int) (outSize.x*0.26));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwindow_bottom_to_up_anim);
        setBackgroundDrawable(new ColorDrawable(getColor(R.color.transparent)));
        tvDate = mContentView.findViewById(R.id.tv_date);
        toDay = mContentView.findViewById(R.id.today);
        noLimitCalendar = mContentView.findViewById(R.id.noLimitCalendar);
        // The layout holds two calendars; only the no-limit one is shown and wired here.
        noLimitCalendar.setVisibility(View.VISIBLE);
        SelectCalendar calendar = mContentView.findViewById(R.id.calendar);
        calendar.setVisibility(View.GONE);
        btnOk = mContentView.findViewById(R.id.btn_ok);
        noLimitCalendar.setOnTimeLisenter(this);
        // Tapping the calendar view itself clears its current selection through resetStatus.
        noLimitCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noLimitCalendar.resetStatus();
            }
        });
        btnOk.setOnClickListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                // The start is checked before the end, so with neither chosen only the start-date
                // message appears.
                if (TextUtils.isEmpty(fordate)){
                    ToastHelper.showMessage("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(todate)){
                    ToastHelper.showMessage("请选择截止时间");
                    return;
                }
                // setOnCallBackListener must have been called first, because the listener is used
                // here without a null check.
                onCanledarClickListener.onClick(fordate+"~"+todate);
                dismiss();
            }
        });

    }
    @Override
    public void showData(SaveData fordata, SaveData todata) {
        // A null start clears both dates and the label. When the start is non-null, the end
        // argument is read, so it must not be null then.
        if (fordata!=null){
            // An end day of -1 marks the end as not picked: only fordate is updated and shown, and
            // todate keeps whatever value it had before.
            if (todata.getDay()!=-1){
                fordate = fordata.getYear()+"/"+fordata.getMonth()+"/"+fordata.getDay();
                todate = todata.getYear()+"/"+todata.getMonth()+"/"+todata.getDay();
                // The label joins the two dates with " ~ " including spaces, while the OK callback
                // joins the same strings with a bare "~".
                tvDate.setText(fordate + " ~ " + todate);
            }else {
                fordate = fordata.getYear()+"/"+fordata.getMonth()+"/"+fordata.getDay();
                tvDate.setText(fordata.getYear()+"/"+fordata.getMonth()+"/"+fordata.getDay());
            }
        }else {
            fordate="";
            todate="";
            tvDate.setText("");
        }
    }


    public int getColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }


    public void showAsUp(View anchor) {

        if (isNeedFullScreen()) {
            StatusBarUtil.fitPopupWindowOverStatusBar(this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] mLocationXY = new int[2];
            anchor.getLocationOnScreen(mLocationXY);
            // The y offset places the popup one anchor height above the anchor's top; for example,
            // an anchor at y 800 with height 60 puts it at y 740. A GONE anchor has no usable
            // position, so the screen origin is used instead.
            showAtLocation(anchor, Gravity.NO_GRAVITY, mLocationXY[0], mLocationXY[1] - anchor.getHeight());
        }
    }

    /**
     * 是否背景透明
     */
    protected boolean isBackgroundAlpha() {
        return isBackgroundAlpha;
    }

    /**
     * 设置背景透明程序
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        // This flag tells dismiss to undo the dimming; in this class, only the 0.5 alpha call from
        // showAsUp sets it.
        isSetBgAlpha = true;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity and clears the dim flag only after a dim has been applied. The
        // flag is not reset here, so every later dismiss restores again.
        if (isSetBgAlpha) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(lp);
        }
    }


    /**
     * Takes the listener type declared in CanledarPopupWindow, which is the one the OK button
     * calls.
     */
    public void setOnCallBackListener(CanledarPopupWindow.OnCanledarClickListener onCallBack) {
        onCanledarClickListener = onCallBack;
    }

    public interface OnCanledarClickListener {
        void onClick(String time);
    }

    /**
     * Required by NoLimitSelectCalendar.CalendarTime and does nothing here.
     */
    @Override
    public void close() {

    }

    /**
     * Returns true here, so showAsUp always fits the popup over the status bar.
     */
    public boolean isNeedFullScreen() {
        return true;
    }
}
