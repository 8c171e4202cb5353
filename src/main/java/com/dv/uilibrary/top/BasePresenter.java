/*
 * Base presenter that binds one view and one model. The constructor stores the view, takes its
 * context from getCurrentContext and asks the subclass for the model through createContentModel,
 * so that method runs before any subclass field initializer or constructor body. Lifecycle hooks
 * are empty defaults. onDestroy drops the view reference and unregisters from EventBus only if
 * autoRegisterAndDestroyEventBus was called. Every UI helper checks the view for null first, so
 * calls arriving after onDestroy are ignored, except showMessage, which falls back to a centered
 * toast.
 */
package com.dv.uilibrary.top;

import android.content.Context;

import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.utils.MyTextUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel> implements IBasePresenter {

    public V mContentView;

    public Context mContext;

    public M mContentModel;

    /**
     * Set only by autoRegisterAndDestroyEventBus, so onDestroy unregisters only a presenter that
     * this class registered itself.
     */
    private boolean isAutoSettingEventBusListener;

    public BasePresenter(V contentView) {
        this.mContentView = contentView;
        mContext = mContentView.getCurrentContext();
        mContentModel = createContentModel();
    }

    public abstract M createContentModel();

    public void autoRegisterAndDestroyEventBus() {
        isAutoSettingEventBusListener = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (mContentView != null) {
            mContentView = null;
        }

        if (isAutoSettingEventBusListener) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showMessage(Context context, String message) {
        if (mContentView == null) {
            ToastHelper.showCenterMessage(message);
        } else {
            // Prefixing with an empty string turns a null message into the text null instead of
            // passing null on to the view.
            mContentView.showMessage("" + message);
        }
    }

    @Override
    public void showLoadingDialogWithDefaultMessage() {
        if (mContentView != null)
            mContentView.showLoadingDialogWithDefaultMessage();
    }

    @Override
    public void showLoadingDialogMessage(String message) {
        if (mContentView != null)
            mContentView.showLoadingDialogMessage(MyTextUtils.getString(message));
    }

    @Override
    public void dismissLoadingDialog() {
        if (mContentView != null)
            mContentView.dismissLoadingDialog();
    }

    @Override
    public void showSuccessDialogMessage(String message) {
        if (mContentView != null)
            mContentView.showSuccessDialogMessage(MyTextUtils.getString(message));
    }

    @Override
    public void showSuccessDialogMessage(String message, OnDismissListener dismissListener) {
        if (mContentView != null)
            mContentView.showSuccessDialogMessage(MyTextUtils.getString(message), dismissListener);
    }

    @Override
    public void showErrorDialogMessage(String message) {
        if (mContentView != null)
            mContentView.showErrorDialogMessage(MyTextUtils.getString(message));
    }

    @Override
    public void showErrorDialogMessage(String message, OnDismissListener dismissListener) {
        if (mContentView != null)
            mContentView.showErrorDialogMessage(MyTextUtils.getString(message), dismissListener);
    }

    /**
     * The default lets BaseActivity and BaseFragment carry out back navigation; override it to
     * return false to keep the screen open.
     */
    @Override
    public boolean canBackPressed() {
        return true;
    }
}
