package com.dranevio.devicelibrary.tool;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the weight in kg out of what a scale sends, by scale type (the names offered in the
 * scale settings: 大华, 无限量, 青松柏, TCC).
 */
public class WeightDeviceTool {

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\s*\\d+(\\.\\d+)?");
    private static final int FRAME_LENGTH = 7;

    /**
     * 无限量 and TCC send frames of "=" and seven characters holding the weight written backwards,
     * e.g. "=52.1000" is 0001.25 kg; the last whole frame counts. Other types send the weight as
     * plain text, e.g. "ST,GS,+  1.250kg"; the last number counts. The result is plain, e.g.
     * "1.25". Throws IllegalArgumentException when no weight is found.
     */
    public static String convertRealWeight(String dataType, String rawData) {
        String value = null;
        if ("无限量".equals(dataType) || "TCC".equalsIgnoreCase(dataType)) {
            String[] frames = rawData.split("=");
            for (int i = frames.length - 1; i > 0 && value == null; i--) {
                if (frames[i].length() >= FRAME_LENGTH) {
                    value = new StringBuilder(frames[i].substring(0, FRAME_LENGTH)).reverse().toString();
                }
            }
        } else {
            Matcher matcher = NUMBER.matcher(rawData);
            while (matcher.find()) {
                value = matcher.group();
            }
        }
        if (value == null) {
            throw new IllegalArgumentException("no weight in: " + rawData);
        }
        BigDecimal weight = new BigDecimal(value.replace(" ", "").replace("+", "").trim());
        if (weight.signum() == 0) {
            return "0";
        }
        return weight.stripTrailingZeros().toPlainString();
    }
}
