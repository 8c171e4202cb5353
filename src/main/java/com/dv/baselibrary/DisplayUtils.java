package com.dv.baselibrary;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions on the app's display metrics. Pop-up and dialog sizes in the code were drawn
 * for a 1920x1080 screen; the scales bring them to this screen.
 */
public final class DisplayUtils {

    private static final float DESIGN_WIDTH_PX = 1920f;
    private static final float DESIGN_HEIGHT_PX = 1080f;

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / metrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getWidthScale() {
        return metrics().widthPixels / DESIGN_WIDTH_PX;
    }

    public static float getHeightScale() {
        return metrics().heightPixels / DESIGN_HEIGHT_PX;
    }
}
