/*
 * Helpers that pad strings on the left with zeros and build local ID strings from random digits
 * and the current time.
 */
package com.zenrilix.utils;

import android.text.TextUtils;

import java.util.Date;

public class CodeUtil {

    /**
     * 在字符串前面补0，直到达到指定长度
     */
    public static String makeUpZero(String input, int zero_num) {
        // Null or empty input is returned unchanged. Input at or past the target length skips the
        // loop because zeroNum is zero or negative; for example, "42" with 5 gives "00042".
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        int zeroNum = zero_num - input.length();
        for (int i = 0; i < zeroNum; i++) {
            input = "0" + input;
        }
        return input;
    }


    /**
     * 根据时间戳和随机数生成唯一字符串
     */

    public static String createRandomId() {    // 用来生成本地ID
        // 随机生成前四位
        double d = Math.random() * 10000000;
        // double 转 String 截取
        String before = String.valueOf(d);
        // Takes the first four characters of the random double's text; for example, 1234567.8
        // yields "1234".
        String beforeResult = before.substring(0, 4);  // 截取为四位 当做唯一标识符
        // 获取时间戳
        long time = new Date().getTime();
        String afterResult = beforeResult + time;
        // 随机数
        double random = Math.random();
        String beforeResult1 = String.valueOf(random);
        // Skips the "0." prefix of a value in [0, 1) and keeps the next three digits, so 0.58312
        // yields "583", which is appended after the millisecond timestamp.
        String afterResult1 = beforeResult1.substring(2, 5);
        String result = afterResult + afterResult1;
        return result;
    }

}
