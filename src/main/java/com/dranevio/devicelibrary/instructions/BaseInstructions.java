/*
 * Text-layout helpers shared by the receipt builders. Widths count each CJK ideograph as two
 * columns. A line holds 32 columns on 58mm paper and 48 on other types, or 16 and 24 at large
 * size. Dashed rules and column rows are padded to that width.
 */
package com.dranevio.devicelibrary.instructions;

import am.util.printer.PrinterWriter;

import com.dranevio.devicelibrary.type.PrintTicketType;

import java.io.IOException;

public class BaseInstructions {
    protected static void printDottedLine(PrinterWriter printerWriter, int printType) throws IOException {
        int i = printType == PrintTicketType.TYPE_58.getCode() ? 32 : 48;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("--");

        // Starts after the leading "--", so 32 columns give "--" plus 15 " -" pairs, exactly 32
        // characters; no line feed is sent.
        for(i -= 2; i > 0; i -= 2) {
            stringBuilder.append(" -");
        }

        printerWriter.print(stringBuilder.toString());
    }

    protected static String averageLine(String[] stringArr, int printSize, int printType) {
        int splitSize = stringArr.length;
        int blankSize = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // 整条小票可用长度
        int thisLineSize = getLineStringWidth(printSize, printType);
        // Integer division splits the width evenly: 4 columns on 32 give 8 each, so "商品" (width 4)
        // gets 4 trailing spaces. Text wider than its share gets no padding, and an empty array
        // throws ArithmeticException here.
        int everySize = thisLineSize / splitSize;
        for (String aStringArr : stringArr) {
            stringBuilder.append(aStringArr);
            blankSize = everySize - getCharLength(aStringArr);
            for (int j = 0; j < blankSize; j++) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 字符显示长度，汉字按两个字符计算
     */
    protected static int getCharLength(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); ++i) {
            // Only this range counts double, so full-width punctuation counts once: "价格：a"
            // measures 6.
            if (s.charAt(i) >= 0x4E00 && s.charAt(i) <= 0x9FBB) {
                count++;
            }
        }
        return (s.length() + count);
    }

    /**
     * 获取每行总width
     */
    protected static int getLineStringWidth(int type, int style) {
        // The first argument is the font size (1 is large, any other value small) and the second
        // is the paper type; averageLine passes them in that order.
        if (style == PrintTicketType.TYPE_58.getCode()) {
            if (type == 1) {
                return 16;		// 58mm 大号
            } else {
                return 32;		// 58mm 小号
            }
        } else {
            if (type == 1) {
                return 24;		// 80mm 大号
            } else {
                return 48;		// 80mm 小号
            }
        }
    }
}
