/*
 * Presenter contract driven by BaseActivity and BaseFragment. They call initData and initListener
 * after building the view, forward the lifecycle callbacks from start through destroy, and consult
 * canBackPressed before leaving. The dialog and message methods mirror IBaseView so presenters can
 * forward them.
 */
package com.dv.uilibrary.top;

import android.content.Context;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

public interface IBasePresenter {

    void initData();

    void initListener();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void showMessage(Context context, String message);

    void showLoadingDialogWithDefaultMessage();

    void showLoadingDialogMessage(String message);

    void dismissLoadingDialog();

    void showSuccessDialogMessage(String message);

    void showSuccessDialogMessage(String message, OnDismissListener dismissListener);

    void showErrorDialogMessage(String message);

    void showErrorDialogMessage(String message, OnDismissListener dismissListener);

    boolean canBackPressed();

}
