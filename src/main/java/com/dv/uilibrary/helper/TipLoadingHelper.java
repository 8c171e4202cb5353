/*
 * Shows a progress HUD for loading, success and error states, reusing one SVProgressHUD per helper
 * that is created on the first show call. A helper is bound to one Context when it is built, and
 * the no-argument factory takes whatever ActivityUtils reports as the top activity at that moment.
 * Loading calls show a status with a clear mask and keep the HUD up until dismissLoadingDialog
 * runs. Success and error calls first drop any HUD already showing, then show their own status,
 * optionally with a dismiss listener.
 */
package com.dv.uilibrary.helper;

import android.content.Context;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.dv.baselibrary.ActivityUtils;
import com.dv.uilibrary.R;

public class TipLoadingHelper {

    private Context mContext;
    private SVProgressHUD tipLoadDialog;

    /**
     * The top activity is read once here, so a helper made now keeps that activity even after
     * another one comes to the front.
     */
    public static TipLoadingHelper createHelper(){
       return new TipLoadingHelper(ActivityUtils.getTopActivity());
    }

    public static TipLoadingHelper createHelper(Context context){
        return new TipLoadingHelper(context);
    }

    public TipLoadingHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the HUD only once. Any dismiss listener from an earlier call is cleared here, so it
     * applies only to the show that set it.
     */
    private void initDialog() {
        if (tipLoadDialog == null) {
            tipLoadDialog = new SVProgressHUD(mContext);
        }
        tipLoadDialog.setOnDismissListener(null);
    }

    public void showLoadingDialogMessage(String message) {
        initDialog();
        tipLoadDialog.showWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }

    public void showLoadingDialogWithDefaultMessage() {
        initDialog();
        // The default text is resolved through the helper's own Context from R.string.loading_tip.
        tipLoadDialog.showWithStatus(mContext.getString(R.string.loading_tip), SVProgressHUD.SVProgressHUDMaskType.Clear);
        if (!tipLoadDialog.isShowing()) {
            tipLoadDialog.show();
        }
    }


    public void dismissLoadingDialog() {
        // The HUD is still null when no show method has run yet, so dismissing at that point does
        // nothing.
        if (tipLoadDialog != null) {
            tipLoadDialog.dismissImmediately();
        }
    }


    public void showSuccessDialogMessage(String message) {
        initDialog();
        // A HUD still on screen, such as a loading status, is removed at once so that the success
        // status starts from a dismissed HUD.
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showSuccessWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    public void showSuccessDialogMessage(String message, OnDismissListener onDismissListener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.setOnDismissListener(onDismissListener);
        tipLoadDialog.showSuccessWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    public void showErrorDialogMessage(String message) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.showErrorWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }


    public void showErrorDialogMessage(String message, OnDismissListener onDismissListener) {
        initDialog();
        if (tipLoadDialog.isShowing()) {
            tipLoadDialog.dismissImmediately();
        }
        tipLoadDialog.setOnDismissListener(onDismissListener);
        tipLoadDialog.showErrorWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
