/*
 * Dialog contract with callbacks for binding the built view and reacting to dismissal.
 */
package com.dv.uilibrary.dialog;

import android.view.View;

public interface IDialog {
    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view);
    }

    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

    void onDismiss();

}
