/*
 * Base activity implementing IBaseView for one presenter. onCreate inflates
 * getContentViewLayoutId, creates the presenter and sets the content view. It then runs
 * parentInitView, initView and initSetting before the presenter's initData and initListener, so
 * the views exist when the presenter first loads data. Lifecycle callbacks are forwarded to the
 * presenter, which is released on destroy. One lazily created SVProgressHUD serves the loading,
 * success and error dialogs, and the back key first closes that dialog before asking the presenter
 * whether to leave.
 */
package com.dv.uilibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.dv.uilibrary.R;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;

public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    public Activity mContext;

    public View mContentView;

    protected abstract int getContentViewLayoutId();

    protected abstract P createPresenter();

    public P mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        beforeInitView();

        // Inflated with a null parent, so the layout parameters of the layout's root element are
        // not resolved against a parent.
        mContentView = LayoutInflater.from(mContext).inflate(getContentViewLayoutId(), null);

        // Step 1、创建 V 层控制器
        try {
            // mContext is already set, which BasePresenter's constructor needs for
            // getCurrentContext. This runs before setContentView, so activity-level findViewById
            // from a presenter constructor finds nothing yet. Any exception is rethrown wrapped in
            // RuntimeException, failing creation.
            mPresenter = createPresenter();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        setContentView(mContentView);
        parentInitView(mContentView, savedInstanceState);
        initView(mContentView, savedInstanceState);
        initSetting();
        // Data loading starts only after all view setup hooks, including BaseFullActivity's title
        // bar binding in parentInitView.
        mPresenter.initData();
        mPresenter.initListener();
    }

    /**
     * Runs after super.onCreate but before inflation, presenter creation and setContentView, so
     * window features can still be requested here.
     */
    protected void beforeInitView() {

    }

    protected void parentInitView(View contentView, Bundle savedInstanceState) {

    }

    protected abstract void initView(View contentView, Bundle savedInstanceState);

    protected void initSetting() {

    }

    @Override
    public Context getCurrentContext() {
        return mContext;
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showCenterMessage(message);
    }

    @Override
    public void runTaskOnUiThread(Runnable action) {
        // Posting through the content view defers the action to the main thread's queue even when
        // called on the main thread; the Handler path covers a missing view.
        if (mContentView != null) {
            mContentView.post(action);
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return mContentView.postDelayed(action, delayMillis);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
            System.gc();
        }
    }

    /**
     * Shared by all dialog methods. initDialog creates it on demand, and dismissLoadingDialog
     * discards it, so the next call gets a fresh instance.
     */
    private SVProgressHUD tipLoadDialog;

    private void initDialog() {
        if (tipLoadDialog == null) {
            tipLoadDialog = new SVProgressHUD(mContext);
        }
    }

    @Override
    public void showLoadingDialogMessage(final String message) {
        initDialog();
        tipLoadDialog.showWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    @Override
    public void showLoadingDialogWithDefaultMessage() {
        initDialog();
        tipLoadDialog.showWithStatus(mContext.getString(R.string.loading_tip), SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (tipLoadDialog != null) {
            // Nulling the field makes a second call find nothing and return.
            tipLoadDialog.dismissImmediately();
            tipLoadDialog = null;
        }
    }

    @Override
    public void showSuccessDialogMessage(String message) {
        initDialog();
        // A visible loading dialog is closed first so the success status replaces it on the same
        // instance.
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showSuccessWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showSuccessDialogMessage(String message, OnDismissListener dismissListener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        // The listener is set before showing so it is in place for that dismissal.
        tipLoadDialog.setOnDismissListener(dismissListener);
        tipLoadDialog.showSuccessWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showErrorDialogMessage(String message) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showErrorWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showErrorDialogMessage(String message, OnDismissListener dismissListener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.setOnDismissListener(dismissListener);
        tipLoadDialog.showErrorWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onBackPressed() {
        // While the dialog is visible, back only closes it and never reaches the presenter or the
        // default activity handling.
        if (tipLoadDialog != null && tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
            return;
        }
        if (mPresenter.canBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes a visible dialog on key down and skips super.onKeyDown, so the default back
        // handling is not started for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            if (tipLoadDialog != null && tipLoadDialog.isShowing()) {
                tipLoadDialog.dismissImmediately();

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An activity has no fragment arguments, so this returns null; activity extras come from
     * getIntent.
     */
    @Override
    public Bundle getArguments() {
        return null;
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return null;
    }
}
