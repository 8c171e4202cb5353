/*
 * DialogFragment whose content, size, dimming, animation and outside-touch cancelling are read
 * from a DialogBuilder at each lifecycle step, with defaults when no builder is set. onCreateView
 * picks the content view and lets the build listener bind it, onViewCreated sets title and cancel
 * behaviour, and onStart sizes and places the window. show marks the fragment as shown and adds it
 * in a transaction that tolerates saved state. onDismiss closes it and notifies the dismiss
 * listener.
 */
package com.dv.uilibrary.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dv.baselibrary.DisplayUtils;

import java.lang.reflect.Field;

public class BaseDialog extends DialogFragment implements IDialog {
    private View view = null;
    private OnBuildListener onBuildListener;
    private OnDismissListener onDismissListener;
    private DialogBuilder builder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A positive layout resource wins; setDialogView sets it to -1, so the builder's view is
        // used then. With neither, the content view is null.
        if (getLayoutRes() > 0) {
            view = inflater.inflate(getLayoutRes(), container, false);
        } else if(getDialogView() != null){
            view = getDialogView();
        }
        if (onBuildListener != null) {
            // Runs before the view is returned, so the listener can find and set up child views.
            onBuildListener.onBuildChildView(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCancelableOutside());
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key-down when not cancelable stops back from closing the
                    // dialog; returning false leaves every other key to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!isCancelable())
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog == null)
            return;
        Window window = dialog.getWindow();
        if(window == null)
            return;
        // A transparent window background leaves only the content view's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getAnimRes() > 0) {
            window.setWindowAnimations(getAnimRes());
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        float wScale = DisplayUtils.getWidthScale();
        float hScale = DisplayUtils.getHeightScale();
        // The width is converted with DisplayUtils.dip2px, multiplied by the width scale and
        // truncated: if dip2px gives 600 and the scale is 0.9, width is 540. Any value not above
        // 0, including WRAP_CONTENT (-2) and MATCH_PARENT (-1), becomes WRAP_CONTENT.
        if (getDialogWidth() > 0) {
            lp.width = (int) (DisplayUtils.dip2px(getDialogWidth()) * wScale);
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeight() > 0) {
            lp.height = (int) (DisplayUtils.dip2px(getDialogHeight()) * hScale);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.dimAmount = getDimAmount();
        lp.gravity = getGravity();
        window.setAttributes(lp);
    }

    protected View getBaseView() {
        return view;
    }

    protected int getLayoutRes() {
        if (builder != null) {
            return builder.getLayoutRes();
        }
        return 0;
    }

    protected View getDialogView() {
        if (builder != null) {
            return builder.getDialogView();
        }
        return null;
    }

    protected boolean isCancelableOutside() {
        if (builder != null) {
            return builder.isCancelableOutside();
        }
        return true;
    }

    protected int getDialogWidth() {
        if (builder != null) {
            return builder.getDialogWidth();
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        if (builder != null) {
            return builder.getDialogHeight();
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Fixed at CENTER; subclasses override this to place the window elsewhere.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Without a builder, this keeps the window's current dim amount and getAnimRes returns -1.
     */
    public float getDimAmount() {
        if (builder != null) {
            return builder.getDimAmount();
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            return dialog.getWindow().getAttributes().dimAmount;
        }
        return new WindowManager.LayoutParams().dimAmount;
    }

    protected int getAnimRes() {
        if (builder != null) {
            return builder.getAnimRes();
        }
        // -1 fails the positive check in onStart, so no window animation is set.
        return -1;
    }

    public void setOnBuildListener(OnBuildListener onBuildListener) {
        this.onBuildListener = onBuildListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setBuilder(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // With a live Dialog it is dismissed directly; otherwise the fragment's dismiss is used.
        // The listener is told after either path.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            dismiss();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    @Override
    public void show(FragmentManager ft, String tag) {
        // Sets DialogFragment's private flags by reflection as DialogFragment.show does before
        // adding; if a field is missing or inaccessible, the error is printed and showing
        // continues.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ftt = ft.beginTransaction();
        ftt.add(this, tag);
        // commitAllowingStateLoss lets show run after the host saved its state without throwing
        // IllegalStateException, at the cost of the dialog not being restored.
        ftt.commitAllowingStateLoss();
    }

}
