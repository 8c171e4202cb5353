package com.dv.baselibrary;

public final class SqliteUtils {

    private SqliteUtils() {
    }

    /**
     * Makes user text safe inside a single-quoted SQL literal by doubling its quotes; null gives "".
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("'", "''");
    }
}
