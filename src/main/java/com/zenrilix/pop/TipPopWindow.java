/*
 * Centered tip dialog showing a required title, an optional description and an optional red
 * remark, with cancel and confirm buttons that report the choice through OnBtnClickListener. The
 * static helpers take the given Activity or else the top activity, build the window with the text
 * arguments plus a true layout flag, dim the background and show it centered. The showPopWindow
 * variants also share a static timestamp that suppresses a window opened within one second of the
 * previous call. dismiss is overridden so the window stays open until close sets isCanClose, and
 * both buttons call close before notifying the listener.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.baselibrary.ActivityUtils;
import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.dv.uilibrary.utils.MyTextUtils;
import com.zenrilix.R;

/**
 * title ：title 为不可缺少参数
 * describe : 为可缺少参数  其他参数(redRemark)为选填参数
 * If there is no describe, it will not be displayed. If there is redRemark, it will be displayed
 */
public class TipPopWindow extends BaseNormalPopWindow implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_describe;
    private Button btn_cancel;
    private Button btn_sure;
    private TextView tv_redRemark;
    private LinearLayout line_normalBtn;
    private String title;
    private String describe;
    private String redRemark;//红色备注
    private boolean isCanClose = false;
    private TipPopWindow.OnBtnClickListener listener;
    private boolean isNormalLayout = true;//标准格式常规布局
    private static final String TAG = TipPopWindow.class.getName();
    /**
     * Static, so the throttle applies across every showPopWindow call in the process; it is
     * updated on every call, whether the window was shown or suppressed.
     */
    private static long intervalTime;//上次弹出时间
    private static final long maxIntervalTime = 1000;//两次弹出的最短间隔(ms)

    /**
     * Unlike showPopWindow, this skips the interval check, leaves intervalTime untouched, dims
     * less (0.2) and returns the window so the caller can adjust or close it.
     */
    public static TipPopWindow createPopWindow(Context context, String title, String describe, String redRemark) {
        Activity activity = context instanceof Activity ? ((Activity) context) : ActivityUtils.getTopActivity();
        TipPopWindow tipPopWindow = new TipPopWindow(activity, title, describe, redRemark, true);
        tipPopWindow.setBackgroundAlpha(0.2f);
        tipPopWindow.showAsCenter();
        return tipPopWindow;
    }

    public static void showPopWindow(Context context, String title, String describe, String redRemark) {
        // intervalTime is reset even when a window is suppressed, so calls at 0, 600 and 1300 ms
        // show only the first one. At 600 the gap is under 1000, and at 1300 the gap from 600 is
        // 700, still under 1000.
        if (System.currentTimeMillis() - intervalTime < maxIntervalTime) {
            Log.e(TAG, "open PopWindow interval time too short");
        } else {
            Activity activity = context instanceof Activity ? ((Activity) context) : ActivityUtils.getTopActivity();
            TipPopWindow tipPopWindow = new TipPopWindow(activity, title, describe, redRemark, true);
            tipPopWindow.setBackgroundAlpha(0.3f);
            tipPopWindow.showAsCenter();
        }
        intervalTime = System.currentTimeMillis();
    }

    public static void showPopWindow(Context context, String title, String describe, String redRemark, OnBtnClickListener listener) {
        if (System.currentTimeMillis() - intervalTime < maxIntervalTime) {
            Log.e(TAG, "open PopWindow interval time too short");
        } else {
            Activity activity = context instanceof Activity ? ((Activity) context) : ActivityUtils.getTopActivity();
            TipPopWindow tipPopWindow = new TipPopWindow(activity, title, describe, redRemark, true, listener);
            tipPopWindow.setBackgroundAlpha(0.3f);
            tipPopWindow.showAsCenter();
        }
        intervalTime = System.currentTimeMillis();
    }

    public TipPopWindow(Activity activity, Object... objects) {
        super(activity, objects);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.pop_tip;
    }

    @Override
    protected void initParams(Object... objects) {
        // Arguments are positional: title, describe, redRemark, the layout flag, and the listener
        // only when exactly five are given. With fewer than four, every field keeps its default.
        if (objects != null && objects.length >= 4) {
            title = (String) objects[0];
            describe = (String) objects[1];
            redRemark = (String) objects[2];
            isNormalLayout = (boolean) objects[3];
            if (objects.length == 5)
                listener = (OnBtnClickListener) objects[4];
        }
    }

    @Override
    protected void setupPopupWindow() {
        super.setupPopupWindow();
        // Set after the base setup, so wrap-content replaces whatever size the base setup applied.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_redRemark = (TextView) findViewById(R.id.tv_redRemark);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        line_normalBtn = (LinearLayout) findViewById(R.id.line_normalBtn);

        // 添加点击监听器
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Call only after the view is built; confirm is then the only button left.
     */
    public void setCancelViewGone() {
        btn_cancel.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        tv_title.setText(MyTextUtils.getString(title));
        // A null or empty describe hides its line; otherwise the line is shown and filled. The red
        // remark below follows the same rule.
        if (TextUtils.isEmpty(describe)) {
            if (tv_describe.getVisibility() == View.VISIBLE)
                tv_describe.setVisibility(View.GONE);
        } else {
            if (tv_describe.getVisibility() == View.GONE)
                tv_describe.setVisibility(View.VISIBLE);
            tv_describe.setText(MyTextUtils.getString(describe));
        }
        if (TextUtils.isEmpty(redRemark)) {
            if (tv_redRemark.getVisibility() == View.VISIBLE)
                tv_redRemark.setVisibility(View.GONE);
        } else {
            if (tv_redRemark.getVisibility() == View.GONE)
                tv_redRemark.setVisibility(View.VISIBLE);
            tv_redRemark.setText(MyTextUtils.getString(redRemark));
        }
    }

    public void setDescribe(String describe) {
        tv_describe.setText(MyTextUtils.getString(describe));
    }

    public void setDescribeTextSize(int size) {
        // The size is passed to setTextSize as sp.
        tv_describe.setTextSize(size);
    }

    public void setDescribeTextBold() {
        tv_describe.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    public void setOnBtnClickListener(TipPopWindow.OnBtnClickListener listener) {
        this.listener = listener;
    }

    //需要调用此方法才能关掉窗口
    public void close() {
        isCanClose = true;
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isCanClose) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // close runs before the listener, so the window is already gone when onBtnClick fires,
        // with false for cancel and true for confirm.
        if (id == R.id.btn_cancel) {
            close();
            if (listener != null)
                listener.onBtnClick(false);
        } else if (id == R.id.btn_sure) {
            close();
            if (listener != null)
                listener.onBtnClick(true);
        }
    }

    public interface OnBtnClickListener {
        void onBtnClick(boolean isOK);
    }
}
