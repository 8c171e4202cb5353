/*
 * Fragment counterpart of BaseActivity, implementing IBaseView for one presenter. onCreateView
 * builds the content view, the presenter and the setup hooks only on its first call and returns
 * the same cached view afterwards, so the presenter survives the fragment's view being recreated.
 * initData runs immediately unless isLazyLoadData returns true, in which case the base class never
 * calls it. getIntent, finish and onBackPressed are delegated to the host activity. The dialogs
 * share one lazily created SVProgressHUD, and its dismissal is posted to the UI thread.
 */
package com.dv.uilibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.dv.uilibrary.R;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {

    /**
     * The host activity, captured on the first onCreateView and kept afterwards;
     * getCurrentContext, getColor and the dialogs use it.
     */
    public FragmentActivity mContext;

    public View mContentView;

    protected abstract int getContentViewLayoutId();

    protected abstract P createPresenter();

    public P mPresenter;

    protected void centerParentInitSetting() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }

        // Guards the whole setup, so recreating the fragment view, for example when it returns
        // from the back stack, does not create a second presenter or run initView twice.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(getContentViewLayoutId(), null);

            // Step 1、创建 V 层控制器
            try {
                // Created after mContext is set because BasePresenter's constructor reads
                // getCurrentContext; any exception is rethrown wrapped in RuntimeException.
                mPresenter = createPresenter();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            parentInitView(mContentView, savedInstanceState);
            initView(mContentView, savedInstanceState);
            initSetting();
            if (!isLazyLoadData()) {
                mPresenter.initData();
            }

            // Listeners are registered even when data loading is deferred.
            mPresenter.initListener();

        }
        return mContentView;
    }

    /**
     * 是否支持懒加载
     *
     * @return
     */
    protected boolean isLazyLoadData() {
        return false;
    }

    /**
     * 在具体Fragment之前的设置，尽量把设置放在这个里面
     *
     * @param contentView
     * @param savedInstanceState
     */
    protected void parentInitView(View contentView, Bundle savedInstanceState) {

    }

    /**
     * 自定义View
     *
     * @param contentView
     * @param savedInstanceState
     */
    protected abstract void initView(View contentView, Bundle savedInstanceState);

    /**
     * 设置
     */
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

    /**
     * Looks up views only inside this fragment's own content view, so it works from initView
     * before attachment; it needs onCreateView to have built mContentView.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Resolves against the stored host activity, so it also depends on onCreateView having run.
     */
    public int getColor(int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    @Override
    public void runTaskOnUiThread(Runnable runnable) {
        // Goes through the host activity; skipped if the fragment is no longer attached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // Posts on the cached content view; like findViewById, it needs onCreateView to have run.
        return mContentView.postDelayed(action, delayMillis);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
            System.gc();
        }
    }

    /**
     * Shared by all dialog methods and rebuilt after each dismissLoadingDialog.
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

            // Dismissal goes through the host's UI thread so it can be called from a background
            // callback; the inner null check covers a second dismissal that has already been
            // queued or run.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tipLoadDialog != null) {
                        tipLoadDialog.dismissImmediately();
                        tipLoadDialog = null;
                    }
                }
            });

        }
    }

    @Override
    public void showSuccessDialogMessage(String message) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showSuccessWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void showSuccessDialogMessage(String message, OnDismissListener dismissListener) {
        initDialog();
        // A visible loading dialog is closed first so the success status reuses the same instance.
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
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

    /**
     * A fragment has no intent of its own, so the host activity's intent is returned; this
     * requires the fragment to be attached.
     */
    @Override
    public Intent getIntent() {
        return getActivity().getIntent();
    }

    @Override
    public void onBackPressed() {
        if (tipLoadDialog != null && tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
            return;
        }
        // Back navigation is delegated to the host activity, which runs its own dialog and
        // presenter checks if it is a BaseActivity.
        if (mPresenter.canBackPressed())
            getActivity().onBackPressed();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }


    /**
     * A fragment exposes getChildFragmentManager instead, so this returns null.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
