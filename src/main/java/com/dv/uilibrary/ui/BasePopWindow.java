/*
 * Provides a popup window that acts as the view side of an MVP presenter, so a presenter written
 * against IBaseView can drive a popup as it would a page. The constructor runs initParams and
 * inflates the layout, then creates the presenter and calls initView, initSetting and
 * setupPopupWindow. It finishes with the presenter's initData and initListener. Show methods can
 * fit the window over the status bar and dim the host activity. dismiss restores the dimming and
 * destroys the presenter, and both finish and back presses lead to dismiss. Loading, success and
 * error prompts share one lazily created SVProgressHUD.
 */
package com.dv.uilibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dv.baselibrary.ActivityUtils;
import com.dv.baselibrary.DisplayUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.R;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;

/**
 * 弹出窗口基类
 */
public abstract class BasePopWindow<T extends IBasePresenter> extends PopupWindow
        implements IBaseView {

    /**
     * Inflated from getContentViewLayoutId(); postDelayed and findViewById both go through it.
     */
    public View mContentView;
    /**
     * Created by createPresenter during construction and set to null by the first dismiss.
     */
    public T mPresenter;
    public Activity mContext;
    /**
     * dismissLoadingDialog discards this, so the next prompt builds a fresh instance.
     */
    private SVProgressHUD tipLoadDialog;
    private Handler rootHander;
    private boolean isBackgroundAlpha = true;
    /**
     * Set by setBackgroundAlpha(float) so that dismiss knows to restore alpha 1.
     */
    private boolean isSetBgAlpha;

    /**
     * createPresenter must return a non-null presenter, because initData and initListener are
     * called on it directly. Every hook here runs before the subclass constructor body and its
     * field initializers.
     */
    public BasePopWindow(Activity context, Object... params) {
        super(context);
        this.mContext = context;
        initParams(params);
        //1.引入布局
        mContentView =
                LayoutInflater.from(context).inflate(getContentViewLayoutId(), null);
        //2.new 创建MVP中的P
        mPresenter = createPresenter();
        //3.隐射view
        initView(mContentView);
        //4.初始化配置要注意高版本沉浸式
        initSetting();

        setupPopupWindow();
        //5.初始化数据
        mPresenter.initData();
        //6.初始化事件
        mPresenter.initListener();
    }

    /**
     * Positive values are dp, converted by DisplayUtils.dip2px and scaled by
     * DisplayUtils.getHeightScale. Zero and negative layout constants pass through as they are.
     */
    @Override
    public void setHeight(int height) {
        if (height > 0) {
            super.setHeight((int) (DisplayUtils.dip2px(height) * DisplayUtils.getHeightScale()));
        } else {
            super.setHeight(height);
        }
    }

    @Override
    public void setWidth(int width) {
        if (width > 0) {
            super.setWidth((int) (DisplayUtils.dip2px(width) * DisplayUtils.getWidthScale()));
        } else {
            super.setWidth(width);
        }
    }

    /**
     * Runs before inflation; the default ignores the arguments.
     */
    protected void initParams(Object... params) {
    }

    /**
     * setWidth(-1) and setHeight(-1) are not positive, so the overrides pass them straight through
     * and the popup is MATCH_PARENT both ways. Because this runs after initView and initSetting,
     * any size set in those hooks is overwritten here.
     */
    protected void setupPopupWindow() {
        setContentView(mContentView);
        //pop 宽高
        setWidth(-1);
        setHeight(-1);

        setFocusable(true);//设置了这个，物理键返回将只是隐藏，而不是直接finish

        setAnimationStyle(R.style.popwindow_bottom_to_up_anim);
        setBackgroundDrawable(new ColorDrawable(getColor(R.color.transparent)));
    }

    /**
     * Dims the whole activity window through its alpha and FLAG_DIM_BEHIND, and records that
     * dismiss must undo it.
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        isSetBgAlpha = true;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public Context getCurrentContext() {
        return mContext;
    }

    @Override
    public void showMessage(String text) {
        // ToastHelper.showCenterMessage is called without a context here.
        ToastHelper.showCenterMessage(text);
    }

    /**
     * Runs the task at once through the top activity if already on the UI thread; otherwise it is
     * posted to the main looper.
     */
    @Override
    public void runTaskOnUiThread(Runnable runnable) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            if (rootHander == null) {
                rootHander = new Handler(Looper.getMainLooper());
            }
            rootHander.post(runnable);
        }
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Uses the content view's queue; View.postDelayed returns false when the task could not be
        // queued.
        return mContentView.postDelayed(runnable, delayMillis);
    }

    protected abstract void initView(View contentView);

    /**
     * Hook that runs between initView and setupPopupWindow; empty by default.
     */
    protected void initSetting() {

    }

    protected abstract int getContentViewLayoutId();

    protected abstract T createPresenter();

    protected boolean isBackgroundAlpha() {
        return isBackgroundAlpha;
    }

    protected void setBackgroundAlpha(boolean backgroundAlpha) {
        isBackgroundAlpha = backgroundAlpha;
    }

    /**
     * 显示时是否让弹窗覆盖状态栏
     */
    public boolean isNeedFullScreen() {
        return true;
    }

    /**
     * 由下边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsDown(View anchor) {
        // Each show method asks isNeedFullScreen first. The default true lets
        // StatusBarUtil.fitPopupWindowOverStatusBar adjust the window before it is shown; a
        // subclass returning false skips that step.
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // An anchor at (40, 200) with height 60 puts the popup's top-left corner at (40, 260).
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                    location[1] + anchor.getHeight());
        }
    }

    /**
     * 由上边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsUp(View anchor) {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Subtracts the anchor's own height, not the popup's, so an anchor top of 500 and an
            // anchor height of 60 give y 440.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                    location[1] - anchor.getHeight());
        }
    }

    /**
     * 由左边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsLeft(View anchor) {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Subtracts the popup's configured width, so anchor x 500 and a width of 200 give x
            // 300.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(),
                    location[1]);
        }
    }

    /**
     * 由右边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsRight(View anchor) {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Starts at the anchor's right edge: anchor x 100 and width 80 give x 180, level with
            // the anchor's top.
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth(), location[1]);
        }
    }

    public void showAsBottom(View anchor) {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The anchor supplies only the window token; the popup sits at the bottom of that
            // window with no offset.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showAsBottom() {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        // The decor view is the parent, so no anchor is needed.
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showAsCenter() {
        if (isNeedFullScreen()) {
            StatusBarUtil
                    .fitPopupWindowOverStatusBar(BasePopWindow.this, true);
        }
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isSetBgAlpha) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(lp);
        }

        // The presenter is set to null after onDestroy, so repeated dismiss calls destroy it at
        // most once.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
            System.gc();
        }
    }

    @Override
    public Intent getIntent() {
        // There is no intent, child fragment manager or arguments for a popup, so these IBaseView
        // methods return null and presenters must handle that.
        return null;
    }

    /**
     * 获取当前页面使用的Fragment管理器
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        // Only a FragmentActivity host has a support fragment manager; any other Activity yields
        // null.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).getSupportFragmentManager();
        }
        return null;
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return null;
    }

    @Override
    public Bundle getArguments() {
        return null;
    }

    @Override
    public void finish() {
        // Lets a presenter close the popup as it would finish a page; this goes through dismiss,
        // so the presenter is destroyed too.
        dismiss();
    }

    /**
     * Searches only the popup's content view.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    private void initDialog() {
        if (tipLoadDialog == null) {
            tipLoadDialog = new SVProgressHUD(mContext);
        }
    }

    @Override
    public void showLoadingDialogMessage(String text) {
        // show() is called only if the HUD still reports not showing after showWithStatus.
        initDialog();
        tipLoadDialog.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    @Override
    public void showLoadingDialogWithDefaultMessage() {
        initDialog();
        String text = mContext.getString(R.string.loading_tip);
        tipLoadDialog.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    /**
     * Hides the HUD and then drops it, so the next prompt creates a new HUD for the host activity.
     */
    @Override
    public void dismissLoadingDialog() {
        if (tipLoadDialog != null) {
            tipLoadDialog.dismissImmediately();
            tipLoadDialog = null;
        }
    }

    @Override
    public void showSuccessDialogMessage(String text) {
        // Closes any visible HUD first so that the success prompt replaces it.
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showSuccessWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showSuccessDialogMessage(String text, com.bigkoo.svprogresshud.listener.OnDismissListener listener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        // The listener is set on the shared HUD before the success prompt appears.
        tipLoadDialog.setOnDismissListener(listener);
        tipLoadDialog.showSuccessWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showErrorDialogMessage(String text) {
        // Uses the same replacement rule as the success variant, with the error style.
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }

        tipLoadDialog.showErrorWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showErrorDialogMessage(String text, com.bigkoo.svprogresshud.listener.OnDismissListener listener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.setOnDismissListener(listener);
        tipLoadDialog.showErrorWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes a visible HUD and stops there. Only when no HUD is showing
        // does the presenter's canBackPressed decide whether the popup dismisses.
        if (tipLoadDialog != null && tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        } else if (mPresenter.canBackPressed()) {
            //执行正常的页面back
            dismiss();
        }
    }

}
