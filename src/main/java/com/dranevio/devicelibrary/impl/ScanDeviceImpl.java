/*
 * Turns key events from a scanner that types like a keyboard into whole scan strings for an
 * OnScanResultListener. scanWithKeyEvent maps key codes to text with ConvertKeyCodeUtils and
 * finishes a code on ENTER, while scanPayWithKeyEvent uses each key's Unicode character and
 * finishes on Enter or the D-pad centre. Both build up the same result field and clear it after a
 * callback, so the two should not be fed the same scan. dispatchKeyEvent forwards key-down events
 * to the Activity's onKeyDown. A listener must be set before either scan method is called, or they
 * throw.
 */
package com.dranevio.devicelibrary.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;
import com.dranevio.devicelibrary.utils.ConvertKeyCodeUtils;

public class ScanDeviceImpl implements IScanDevice {
    /**
     * Characters gathered so far for the current scan; empty between scans.
     */
    private String result = "";
    private OnScanResultListener listener;
    private Handler handler;
    private boolean isInput = false;

    @Override
    public OnScanResultListener getScanListener() {
        return listener;
    }

    @Override
    public void setScanListener(OnScanResultListener listener) {
        this.listener = listener;
    }

    /**
     * 扫码结果
     *
     * @param keyCode
     */
    @Override
    public void scanWithKeyEvent(final int keyCode) {
        if (listener == null)
            throw new RuntimeException("请先设置扫描监听者");
        //在主线程中回调长度超过10的结果
        if (TextUtils.isEmpty(result)) {
            // The main-looper Handler is made once and reused for every later scan.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Posted only when the buffer is empty, that is on a scan's first key; with delay 0 it
            // runs once the main looper reaches it, after keys already being handled. If the
            // buffer then holds more than 10 characters it is delivered and cleared, otherwise the
            // scan waits for ENTER.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exactly 10 characters is not enough here; e.g. "1234567890" is left for
                    // ENTER while "12345678901" is sent now.
                    if (!TextUtils.isEmpty(result) && result.length() > 10) {
                        Log.e("result", "result:" + result);
                        listener.scanResultCallBack(result);
                        result = "";
                    }
                }
            }, 0);
        }
        String number = ConvertKeyCodeUtils.convertKeyCode2String(keyCode);
        Log.e("number", "number:" + number);
        // ENTER with a non-empty buffer ends the scan: the text is delivered and the buffer
        // emptied, e.g. keys 1, 2, 3, ENTER deliver "123".
        if (number.equals("ENTER") && !TextUtils.isEmpty(result)) {
            listener.scanResultCallBack(result);
            Log.e("result--", "result--:" + result);
            result = "";
        } else if (!number.equals("ENTER") && !TextUtils.isEmpty(number)) {
            // Any non-empty mapped text other than ENTER is appended; an empty mapping adds
            // nothing.
            result = result + number;
        } else if ((number.equals("ENTER") || TextUtils.isEmpty(number)) && TextUtils.isEmpty(result)) {
            // ENTER or an unmapped key with an empty buffer reports the literal "ENTER" only for
            // the D-pad centre and numeric-keypad Enter codes; other key codes in this case are
            // ignored.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                listener.scanResultCallBack("ENTER");
        }
    }

    @Override
    public void scanPayWithKeyEvent(KeyEvent event) {
        if (listener == null)
            throw new RuntimeException("请先设置扫描监听者");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every key down appends its character, including Enter itself. Keys without a
            // character, such as shift, append nothing.
            char pressedKey = (char) event.getUnicodeChar();
            // A zero char means the key has no character, so it is skipped.
            if (pressedKey != 0)
                result = result + pressedKey;
        }
        // Keys 1, 2, 3 then Enter build "123\n", and the trim below leaves "123" to deliver;
        // Enter's character is appended before this check runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // 去掉首尾空白和换行后回调
            result = result.trim().replace("\n", "");
            listener.scanResultCallBack(result);
            result = "";
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, Activity activity) {
        // Codes above KEYCODE_ENDCALL, which include digits, letters and Enter, are handled here
        // on key down; up events in this range are consumed without being forwarded.
        if (event.getKeyCode() > KeyEvent.KEYCODE_ENDCALL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Delete is left to the system by returning false, so it is never forwarded to the
                // Activity.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                activity.onKeyDown(event.getKeyCode(), event);
            }
        } else {  //返回键交给系统处理
            // Back returns false to the system; every other code up to KEYCODE_ENDCALL is consumed
            // without being forwarded.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        // True tells the caller the event was consumed.
        return true;
    }

}
