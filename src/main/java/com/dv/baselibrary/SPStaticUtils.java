/*
 * Static shortcuts to string reads and writes on the default preferences file; each call gets an
 * SPUtils for that name and delegates to it.
 */
package com.dv.baselibrary;

/**
 * The app's default preferences file, "spUtils".
 */
public final class SPStaticUtils {

    private static final String DEFAULT_NAME = "spUtils";

    private SPStaticUtils() {
    }

    public static void put(String key, String value) {
        SPUtils.getInstance(DEFAULT_NAME).put(key, value);
    }

    public static String getString(String key) {
        // An absent key gives "" through SPUtils.getString.
        return SPUtils.getInstance(DEFAULT_NAME).getString(key);
    }
}
