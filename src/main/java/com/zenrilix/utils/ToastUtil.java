/*
 * Toast helpers: a centered message through ToastHelper, success and fail toasts built from one
 * custom layout, and a shared plain toast reused by showLongToast. The success and fail toasts
 * differ only in the icon set on that layout.
 */
package com.zenrilix.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.helper.ToastHelper;
import com.zenrilix.R;

public class ToastUtil {

    /**
     * Shared toast, created lazily from the Context of its first caller.
     */
    private static Toast toast;

    private static Toast getToast(Context context) {
        // Double-checked locking builds the shared toast once, even if the first calls race.
        if (toast == null) {
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                }
            }
        }
        return toast;
    }

    public static void showShortToastCenter(Context context, String str) {
        // Delegates to ToastHelper, which shows the message centered.
        ToastHelper.showCenterMessage(str);
    }

    public static void showSuccessToast(Context context, String message) {

        // A null context shows nothing.
        if (context == null) {
            return;
        }

        // A fresh toast on each call, separate from the shared one.
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.dialog_operat_success, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        iv.setImageResource(R.mipmap.right);
        tv_msg.setText(message);
        // The size is 402 by 232 dp, scaled by the display's width and height scales and then by
        // 0.8, and converted to pixels.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(DisplayUtils.dip2px(DisplayUtils.getWidthScale() * 402 * 0.8f), DisplayUtils.dip2px(DisplayUtils.getHeightScale() * 232 * 0.8f));
        view.setLayoutParams(para);
        toast.setView(view);
        toast.show();

    }

    public static void showFailToast(Context context, String message) {

        if (context == null) {
            return;
        }

        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.dialog_operat_success, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        // Same layout as the success toast, with the fail icon in its place.
        iv.setImageResource(R.mipmap.fail);
        tv_msg.setText(message);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(DisplayUtils.dip2px(DisplayUtils.getWidthScale() * 402 * 0.8f), DisplayUtils.dip2px(DisplayUtils.getHeightScale() * 232 * 0.8f));
        view.setLayoutParams(para);
        toast.setView(view);
        toast.show();

    }

    public static void showLongToast(Context context, String str) {
        // Reuses the shared toast, replacing its text and setting the short duration before each
        // show.
        toast = getToast(context);
        toast.setText(str);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
