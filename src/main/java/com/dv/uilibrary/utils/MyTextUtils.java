package com.dv.uilibrary.utils;

public final class MyTextUtils {

    private MyTextUtils() {
    }

    /**
     * The text, or "" when it is null, empty or "null".
     */
    public static String getString(String text) {
        return getString(text, "");
    }

    /**
     * The text, or the default when it is null, empty or "null".
     */
    public static String getString(String text, String defaultValue) {
        if (text == null || text.isEmpty() || "null".equals(text)) {
            return defaultValue;
        }
        return text;
    }
}
