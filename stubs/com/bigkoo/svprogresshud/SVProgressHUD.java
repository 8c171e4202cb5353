/*
 * This stub ignores the mask type argument, which the library uses to choose what covers the
 * screen behind the HUD. It offers only the Clear mask type, and it marks success and error with a
 * text sign before the status where the library shows icons.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.listener.OnDismissListener;

/**
 * Stand-in for com.bigkoo.svprogresshud.SVProgressHUD (Android-SVProgressHUD): a small dialog
 * with a spinner and/or a status text. Success and error states close by themselves after a
 * moment; every close tells the OnDismissListener.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        Clear
    }

    private static final long RESULT_SHOW_MILLIS = 1000;

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };
    private OnDismissListener onDismissListener;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        box.setBackground(background);
        progressBar = new ProgressBar(context);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(statusView);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(null);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The spinner alone.
     */
    public void show() {
        display(true, null, false);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        display(true, status, false);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        display(false, "\u2714 " + status, true);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        display(false, "\u2716 " + status, true);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Closes at once; the listener is told only when the HUD was showing.
     */
    public void dismissImmediately() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }

    private void display(boolean spinning, String status, boolean closesItself) {
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(spinning ? View.VISIBLE : View.GONE);
        statusView.setVisibility(status == null ? View.GONE : View.VISIBLE);
        statusView.setText(status);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (closesItself) {
            handler.postDelayed(dismissRunnable, RESULT_SHOW_MILLIS);
        }
    }
}
