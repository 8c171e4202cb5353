/*
 * Separates fast hardware key input, such as a barcode scanner's, from normal typing in an edit
 * field. Keys from a device named Virtual go through normal input handling; other printable keys
 * are appended to mResult on key-up. A burst is delivered either when Enter is pressed or, if
 * longer than six characters, by a flush posted 600 ms after the burst starts on the main looper.
 * Delivery calls the listener, puts the result into the field with the cursor at the end, and
 * clears the buffer.
 */
package com.zenrilix.weigt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScanEditText extends AppCompatEditText {

    public interface ScanResultListener {
        void onScanCompleted(String result);
    }

    public ScanEditText.ScanResultListener mScanResultListener;
    public String mResult = "";

    public ScanEditText(Context context) {
        super(context);
    }

    public ScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanResultListener(ScanEditText.ScanResultListener scanResultListener) {
        this.mScanResultListener = scanResultListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Delete skips buffering and goes straight to normal key dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return super.dispatchKeyEvent(event);
        }
        String inputType = event.getDevice().getName();

        // Keys from a device named Virtual take the normal pre-IME path and are never buffered.
        if ("Virtual".equalsIgnoreCase(inputType)) {
            return super.dispatchKeyEventPreIme(event);
        }

        // on the first key of a burst, flush the collected scanner input after a short delay
        if (TextUtils.isEmpty(mResult) || !mFlushPending) {
            // One handler is created lazily and reused for every later flush.
            if (null == handler) {
                handler = new Handler(Looper.getMainLooper());
            }

            // Set before posting so further keys in the same burst do not post another flush while
            // the buffer is non-empty.
            mFlushPending = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlushPending = false;
                    // A buffer of six or fewer characters is neither delivered nor cleared here,
                    // so it carries into the next burst.
                    if (!TextUtils.isEmpty(mResult) && mResult.length() > 6) {
                        if (mScanResultListener != null) {
                            mScanResultListener.onScanCompleted(mResult);
                        }
                        setText(mResult.trim());
                        setSelection(getText().toString().length());
                        mResult = "";
                    }
                }
            }, 600);
        }

        // Keys with no printable character are swallowed.
        if (event.getUnicodeChar() == 0) {
            return true;
        }

        // Enter delivers whatever is buffered, regardless of length and untrimmed, even an empty
        // string.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (mScanResultListener != null) {
                mScanResultListener.onScanCompleted(mResult);
            }
            setText(mResult);
            setSelection(getText().toString().length());
            mResult = "";
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            Log.e("mResult", "mResult:" + (char) event.getUnicodeChar());
            // Characters are collected on key-up only (Enter's key-up is not one). Tag 10001 forces
            // buffering while visible, an untagged visible view types normally, and a hidden view
            // always buffers.
            if (isShown() && getTag() != null) {
                // The tag must be an Integer here, or the cast fails.
                if ((int) getTag() == 10001) {
                    mResult += (char) event.getUnicodeChar();
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (isShown() && getTag() == null) {
                return super.dispatchKeyEvent(event);
            } else {
                mResult += (char) event.getUnicodeChar();
            }
        }
        // Every other event is consumed, so it never reaches the input method.
        return true;
    }

    /**
     * Shared by all flushes posted from this view.
     */
    private Handler handler;
    /**
     * True from posting a flush until it runs.
     */
    private boolean mFlushPending;

}
