/*
 * View contract implemented by BaseActivity and BaseFragment and held by BasePresenter. It exposes
 * the context, UI-thread posting, toasts, and the loading, success and error dialogs, plus the
 * Activity and Fragment accessors. Each base class returns null for the accessors its own kind
 * lacks, such as getArguments on an activity.
 */
package com.dv.uilibrary.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

public interface IBaseView {

    void showMessage(String message);

    void runTaskOnUiThread(Runnable action);

    boolean postDelayed(Runnable action, long delayMillis);

    Bundle getArguments();

    FragmentManager getChildFragmentManager();

    Intent getIntent();

    FragmentManager getSupportFragmentManager();

    Context getCurrentContext();

    void showLoadingDialogWithDefaultMessage();

    void showLoadingDialogMessage(String message);

    void dismissLoadingDialog();

    void showSuccessDialogMessage(String message);

    void showSuccessDialogMessage(String message, OnDismissListener dismissListener);

    void showErrorDialogMessage(String message);

    void showErrorDialogMessage(String message, OnDismissListener dismissListener);

    void onBackPressed();

    void finish();


}
