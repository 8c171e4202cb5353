package com.dranevio.devicelibrary.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts text into printer lines measured in bytes of the printer's GBK encoding: a Chinese
 * character takes two bytes, an ASCII character one.
 */
public class SubByteString {

    /**
     * Splits text into parts of at most byteLength bytes each, never cutting a character in two.
     * For example "abc商品名称" with 6 gives "abc商", "品名称".
     */
    public static String[] getSubedStrings(String text, int byteLength) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        int partBytes = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charBytes = c < 0x80 ? 1 : 2;
            if (partBytes + charBytes > byteLength && part.length() > 0) {
                parts.add(part.toString());
                part.setLength(0);
                partBytes = 0;
            }
            part.append(c);
            partBytes += charBytes;
        }
        if (part.length() > 0) {
            parts.add(part.toString());
        }
        return parts.toArray(new String[0]);
    }
}
