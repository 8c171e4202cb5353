/*
 * Builds a popup window once in its constructor, then shows it next to an anchor view or over the
 * host activity's window. Construction runs initParams, resolves the content view, and then calls
 * initView, setupPopupWindow and initData in that order, all before any subclass constructor body
 * runs. Each show method can first dim the host window, and dismiss undoes that dimming. Loading,
 * success and error prompts share one lazily created SVProgressHUD that is kept for the window's
 * lifetime.
 */
package com.dv.uilibrary.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dv.baselibrary.ActivityUtils;
import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.R;
import com.dv.uilibrary.helper.ToastHelper;

public abstract class BaseNormalPopWindow extends PopupWindow {

    /**
     * Root view of the popup; setupPopupWindow attaches it and findViewById searches only inside
     * it.
     */
    public View mContentView;
    /**
     * Host activity whose window is dimmed and restored; it is also the context for inflation,
     * colors, strings and the HUD.
     */
    public Activity mContext;
    /**
     * Created on first use by initDialog and kept after dismissLoadingDialog, so every prompt
     * reuses one instance.
     */
    private SVProgressHUD tipLoadDialog;
    /**
     * Main-looper handler, created only when runTaskOnUiThread finds no top activity.
     */
    private Handler rootHander;
    /**
     * While true (the default), every show method dims the host window to alpha 0.5 before
     * showing.
     */
    private boolean isBackgroundAlpha = true;
    /**
     * Set by setBackgroundAlpha(float); dismiss checks it to decide whether to restore alpha 1 and
     * clear the dim flag.
     */
    private boolean isSetBgAlpha;

    /**
     * The varargs reach initParams before any view work. Because initParams, initView and initData
     * run inside this super constructor, a subclass field that has its own initializer is
     * reassigned after they return.
     */
    public BaseNormalPopWindow(Activity context, Object... params) {
        super(context);
        mContext = context;
        initParams(params);
        //初始化view
        if (getContentViewLayoutId() == -1) {
            mContentView = getContentView();
        } else {
            //1.引入布局
            mContentView = LayoutInflater.from(context).inflate(
                    getContentViewLayoutId(), null);
        }

        // With no view there is nothing to show, so the constructor logs, dismisses and returns
        // early; initView, setupPopupWindow and initData are then never called.
        if (mContentView == null) {
            Log.e("dv", "未设置布局，无法创建窗口");
            dismiss();
            return;
        }

        //2.隐射view
        initView(mContentView);
        //3.初始化配置
        setupPopupWindow();

        //4.初始化数据
        initData();
    }

    /**
     * Positive values are treated as dp: DisplayUtils.dip2px converts them and
     * DisplayUtils.getHeightScale scales the result. For example, if dip2px(200) gave 600 and the
     * scale were 1.2, the height would be 720. Zero and negative values such as MATCH_PARENT (-1)
     * or WRAP_CONTENT (-2) pass through unchanged.
     */
    @Override
    public void setHeight(int height) {
        if (height > 0) {
            super.setHeight((int) (DisplayUtils.dip2px(height) * DisplayUtils.getHeightScale()));
        } else {
            super.setHeight(height);
        }
    }

    /**
     * Same rule as setHeight but with the width scale, so setWidth(-1) stays -1.
     */
    @Override
    public void setWidth(int width) {
        if (width > 0) {
            super.setWidth((int) (DisplayUtils.dip2px(width) * DisplayUtils.getWidthScale()));
        } else {
            super.setWidth(width);
        }
    }

    /**
     * Skips the dp conversion and scaling and takes raw pixels or a layout constant.
     */
    public void setWidthNEW(int width) {
        super.setWidth(width);
    }

    public void setHeightNEW(int height) {
        super.setHeight(height);
    }

    /**
     * Runs before the content view exists; the default ignores the arguments.
     */
    protected void initParams(Object... params) {

    }

    /**
     * Runs after initView. A subclass that overrides this must still call setContentView, or the
     * window has nothing to display.
     */
    protected void setupPopupWindow() {
        setContentView(mContentView);

        setFocusable(true);//设置了这个，物理键返回将只是隐藏，而不是直接finish

        setAnimationStyle(R.style.popwindow_bottom_to_up_anim);

        setBackgroundDrawable(new ColorDrawable(getColor(R.color.transparent)));
    }

    /**
     * Changes the alpha of the whole host activity window and adds FLAG_DIM_BEHIND, so a value of
     * 0.5 halves the opacity of everything behind the popup. The flag recorded here is what lets
     * dismiss reset the alpha.
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        isSetBgAlpha = true;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    protected boolean isBackgroundAlpha() {
        return isBackgroundAlpha;
    }

    /**
     * This boolean overload only toggles whether show methods dim; it does not change the current
     * alpha.
     */
    protected void setBackgroundAlpha(boolean backgroundAlpha) {
        isBackgroundAlpha = backgroundAlpha;
    }

    public void showMessage(String message) {
        ToastHelper.showMessage(mContext, message);
    }

    /**
     * When ActivityUtils gives a top activity, its runOnUiThread runs the task at once if already
     * on the UI thread. Without an activity, the task is posted to the main looper and always runs
     * later.
     */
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

    /**
     * 由下边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsDown(View anchor) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        // A GONE anchor is not measured; the popup is placed at screen origin (0, 0) instead.
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // For example, an anchor at screen (40, 200) with height 60 puts the popup's top-left
            // corner at (40, 260), right under the anchor.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        }
    }

    /**
     * 由上边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsUp(View anchor) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Subtracts the popup's configured height. With a pixel height of 300 and the anchor's
            // top at 800, the popup starts at y 500 and ends where the anchor begins.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
        }
    }

    /**
     * 由左边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsLeft(View anchor) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // For example, anchor x 500 and a popup width of 200 give x 300, at the same top as
            // the anchor.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(), location[1]);
        }
    }

    /**
     * 由右边的view开始显示
     *
     * @param anchor the view on which to pin the popup window
     */
    public void showAsRight(View anchor) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // With Gravity.RIGHT, showAtLocation measures x from the right side of the window, so
            // the anchor's right-edge coordinate acts as a distance from that side.
            showAtLocation(anchor, Gravity.RIGHT, location[0] + anchor.getWidth(), location[1]);
        }
    }

    /**
     * The anchor supplies only the window token and the GONE check; the popup sits at the bottom
     * of that window.
     */
    public void showAsBottom(View anchor) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * x and y are offsets from the bottom-gravity position; a GONE anchor ignores them.
     */
    public void showAsBottom(View anchor, int x, int y) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.BOTTOM, x, y);
        }
    }

    /**
     * The activity's decor view supplies the window token, so no anchor view is needed.
     */
    public void showAsBottom() {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showAsCenter() {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.5f);
        }
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Lazily creates the shared HUD bound to the host activity.
     */
    private void initDialog() {
        if (tipLoadDialog == null) {
            tipLoadDialog = new SVProgressHUD(mContext);
        }
    }

    /**
     * Uses the Clear mask type; show() is called only if the HUD still reports not showing after
     * showWithStatus.
     */
    public void showLoadingDialogMessage(String text) {
        initDialog();
        tipLoadDialog.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    public void showLoadingDialogWithDefaultMessage() {
        initDialog();
        String text = mContext.getString(R.string.loading_tip);
        tipLoadDialog.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    /**
     * Does nothing if no HUD was ever created.
     */
    public void dismissLoadingDialog() {
        if (tipLoadDialog != null) {
            tipLoadDialog.dismissImmediately();
        }
    }

    /**
     * Closes any visible HUD, such as a running loading prompt, first so that the success prompt
     * replaces it.
     */
    public void showSuccessDialogMessage(String text) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showSuccessWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * The listener is registered on the shared HUD before the success prompt is shown.
     */
    public void showSuccessDialogMessage(String text, com.bigkoo.svprogresshud.listener.OnDismissListener listener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.setOnDismissListener(listener);
        tipLoadDialog.showSuccessWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * Follows the same replacement rule as the success prompts, with the error style.
     */
    public void showErrorDialogMessage(String text) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }

        tipLoadDialog.showErrorWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    public void showErrorDialogMessage(String text, com.bigkoo.svprogresshud.listener.OnDismissListener listener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }

        tipLoadDialog.setOnDismissListener(listener);
        tipLoadDialog.showErrorWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    protected abstract void initView(View contentView);

    protected abstract void initData();

    protected abstract int getContentViewLayoutId();

    /**
     * super.dismiss runs first. The host window is then restored only if setBackgroundAlpha(float)
     * has run, so popups with dimming turned off never touch the activity's alpha.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isSetBgAlpha) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(lp);
        }
    }

    /**
     * Looks up views inside the popup's content view, not the activity; the result is cast to the
     * caller's type.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }
}
