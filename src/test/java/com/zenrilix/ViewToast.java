package com.zenrilix;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's success and failure toasts (ToastUtil) are made with no text and get their own view;
 * Android takes that, Robolectric's toast does not. robolectric.properties puts this in for every test.
 */
@Implements(Toast.class)
public class ViewToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
