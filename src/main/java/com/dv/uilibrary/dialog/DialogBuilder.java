/*
 * Collects dialog settings through chained setters and shows a BaseDialog for them. show hands the
 * builder itself to the dialog, which reads the values at its own lifecycle steps, so the builder
 * stays shared with the dialog it shows.
 */
package com.dv.uilibrary.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

public class DialogBuilder {
    private Context context;
    private int layoutRes;
    private View dialogView;
    /**
     * Values not above 0, the default WRAP_CONTENT included, make BaseDialog wrap its content.
     */
    private int dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    private int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * Default dim is 0.2; animRes -1 means no window animation.
     */
    private float dimAmount = 0.2f;
    private int gravity = Gravity.CENTER;
    private boolean isCancelableOutside = true;
    private boolean cancelable;
    private int animRes = -1;

    private IDialog.OnBuildListener onBuildListener;
    private IDialog.OnDismissListener onDismissListener;

    public DialogBuilder() {
    }

    public DialogBuilder(Context context) {
    }

    int getAnimRes() {
        return animRes;
    }

    int getLayoutRes() {
        return layoutRes;
    }

    /**
     * 布局文件
     */
    public DialogBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        // Layout resource and view exclude each other: the last call of setLayoutRes or
        // setDialogView decides the content.
        this.dialogView = null;
        return this;
    }


    int getDialogWidth() {
        return dialogWidth;
    }

    int getDialogHeight() {
        return dialogHeight;
    }

    public DialogBuilder setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
        return this;
    }

    public DialogBuilder setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
        return this;
    }

    float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    boolean isCancelableOutside() {
        return isCancelableOutside;
    }

    boolean isCancelable() {
        return cancelable;
    }

    public DialogBuilder setDialogView(View dialogView) {
        this.dialogView = dialogView;
        this.layoutRes = -1;
        return this;
    }

    View getDialogView() {
        return dialogView;
    }

    public DialogBuilder setOnBuildListener(IDialog.OnBuildListener onBuildListener) {
        this.onBuildListener = onBuildListener;
        return this;
    }

    public DialogBuilder setOnDismissListener(IDialog.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public BaseDialog show(FragmentManager fm) {
        // Fails only when setDialogView was last given null; a builder with no content set passes,
        // since layoutRes starts at 0.
        if (layoutRes < 0 && dialogView == null) {
            throw new IllegalArgumentException("Dialog View can't be null");
        }
        BaseDialog dialog = new BaseDialog();
        // Listeners are copied to the dialog only when set.
        if (onBuildListener != null) {
            dialog.setOnBuildListener(onBuildListener);
        }
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.setBuilder(this);
        // Added under the fixed tag "dialog", so every dialog shown this way shares that tag.
        dialog.show(fm, "dialog");
        return dialog;
    }
}
