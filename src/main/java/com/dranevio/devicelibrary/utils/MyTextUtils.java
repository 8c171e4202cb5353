package com.dranevio.devicelibrary.utils;

import android.text.TextUtils;

/**
 * Null-safe text for printing and display.
 */
public class MyTextUtils {

    /**
     * The text itself, or "" for null.
     */
    public static String getString(String text) {
        return getString(text, "");
    }

    /**
     * The text itself, or defaultValue when it is null or empty.
     */
    public static String getString(String text, String defaultValue) {
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }
}
