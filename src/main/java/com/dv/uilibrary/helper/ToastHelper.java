/*
 * Shows short messages as centred toasts built from the view_toast layout, and long messages as
 * plain toasts, from any thread. When the caller is off the main looper, the same work is posted
 * to a Handler on the main looper; otherwise it runs at once. Null or empty messages are dropped
 * before either path. The overloads that take a Context and a message go to the centred toast and
 * ignore the Context, except showLongMessage, which uses it.
 */
package com.dv.uilibrary.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.baselibrary.Utils;
import com.dv.uilibrary.R;

public class ToastHelper {


    public static void showMessage(String message) {
       showCenterMessage(message);
    }

    public static void showCenterMessage(final String message) {
        if (!TextUtils.isEmpty(message)){
            // Comparing loopers tells whether this is the main thread; only there are the toast
            // and its view created directly, and other threads hand the same steps to the main
            // looper.
            if(Looper.getMainLooper() == Looper.myLooper()){
                Toast toast = Toast.makeText(Utils.getApp().getApplicationContext(), message + "", Toast.LENGTH_SHORT);
                // The custom layout replaces the default toast view, its tv_msg TextView carries
                // the message, and the toast is centred with zero offsets.
                View msgView = LayoutInflater.from(Utils.getApp().getApplicationContext()).inflate(R.layout.view_toast, null);
                TextView tv_msg = msgView.findViewById(R.id.tv_msg);

                tv_msg.setText(message);
                toast.setView(msgView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(Utils.getApp().getApplicationContext(), message+ "", Toast.LENGTH_SHORT);
                        View msgView = LayoutInflater.from(Utils.getApp().getApplicationContext()).inflate(R.layout.view_toast, null);
                        TextView tv_msg = msgView.findViewById(R.id.tv_msg);

                        tv_msg.setText(message);
                        toast.setView(msgView);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
        }
    }

    public static void showMessage(Context mContext, final String message) {
        showCenterMessage(message);
    }


    public static void showLongMessage(final Context mContext, final String message) {
        if (!TextUtils.isEmpty(message)){
            if(Looper.getMainLooper() == Looper.myLooper()){
                Toast.makeText(mContext, message + "", Toast.LENGTH_LONG).show();
            }else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's Context is captured by the posted runnable and used when it
                        // runs, unlike the centred toast, which always uses the application
                        // context.
                        Toast.makeText(mContext, message + "", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
