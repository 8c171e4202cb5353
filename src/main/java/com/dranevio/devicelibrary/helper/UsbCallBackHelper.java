/*
 * Static helpers that post one listener callback (an error, a successful connect, read data or a
 * finished ticket print) onto the Handler they are given, so the listener runs on that Handler's
 * thread rather than the caller's. Each post returns at once, and the listener is checked for null
 * only when the Runnable runs; a null listener turns the callback into a no-op.
 */
package com.dranevio.devicelibrary.helper;

import android.os.Handler;

import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.listener.OnPrintTicketListener;
import com.dranevio.devicelibrary.type.DeviceErrorType;

public class UsbCallBackHelper {
    public static void callBackByErrorType(final IBaseDevice baseDevice, Handler mainHandler, final OnDeviceListener listener, final DeviceErrorType errorType) {
        // The caller carries on before the listener sees errorType; the Handler's looper decides
        // when anyError runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.anyError(errorType);
            }
        });
    }

    public static void callBackByConnectSuccess(final IBaseDevice baseDevice, Handler mainHandler, final OnDeviceListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.connectSuccess(baseDevice);
            }
        });
    }

    public static void callBackByReadData(final IBaseDevice baseDevice, Handler mainHandler, final OnDeviceListener listener, final byte[] data) {
        // The same array object is handed to readData, so the caller should not refill it after
        // posting.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.readData(data);
            }
        });
    }

    public static void callBackByPrintTicketSuccess(Handler mainHandler, final OnPrintTicketListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.printTicketSuccess();
            }
        });
    }
}
