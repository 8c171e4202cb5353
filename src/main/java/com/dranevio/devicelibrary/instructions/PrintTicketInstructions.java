/*
 * Builds two kinds of receipt as lists of printer command chunks: a fixed connection test page and
 * a sales receipt from a PrintTicketTemplate. The sales receipt always uses HyPrinterWriter58mm.
 * Its type argument only sets the column width of dashed rules and column rows, through the
 * inherited width helpers, this class's averageLine and printPayDottedLine. Both builders split
 * the writer buffer into list elements with getDataAndReset and getDataAndClose, and turn any
 * exception inside their try block into an empty list.
 */
package com.dranevio.devicelibrary.instructions;

import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter58mm;
import am.util.printer.PrinterWriter80mm;

import android.text.TextUtils;

import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dranevio.devicelibrary.utils.HyPrinterWriter58mm;
import com.dranevio.devicelibrary.utils.MyTextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintTicketInstructions extends BaseInstructions {
    private static final int width = 500;                    // 纸宽
    private static final int height = 1000;                    // 纸高


    /**
     * Prints a fixed test message, so the user can check that the chosen paper width matches the
     * printer. Success returns three chunks: the first buffered chunk, the body with the cut, and
     * the close output.
     */
    public static List<byte[]> getPrintTestData(int type) {
        List<byte[]> list = new ArrayList<>();
        try {
            PrinterWriter printerWriter = null;

            // Only TYPE_58 picks the 58mm writer; every other code gets the 80mm one.
            if (type == PrintTicketType.TYPE_58.getCode()){
                printerWriter = new PrinterWriter58mm(height, width);              /** 58mm */
            } else {
                printerWriter = new PrinterWriter80mm(height, width);	// 80mm
            }

            // 居中
            printerWriter.setAlignCenter();
            // 添加复位指令
            list.add(printerWriter.getDataAndReset());
            // 间距
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            // 标题
            printerWriter.setAlignCenter();
            printerWriter.setEmphasizedOn();
            // The title is set at size 1 with emphasis, and both are reset before the second
            // message so it prints at normal size.
            printerWriter.setFontSize(1);
            printerWriter.print("连接设备成功");
            printerWriter.printLineFeed();
            printerWriter.setFontSize(0);
            printerWriter.setEmphasizedOff();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.print("请确认已选择正确的纸张规格");
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();


            printerWriter.setAlignCenter();

            // 补齐空白行
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();

            // 切刀指令
            printerWriter.feedPaperCutPartial();
            // 添加指令
            list.add(printerWriter.getDataAndReset());
            list.add(printerWriter.getDataAndClose());
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Lays out the sales receipt from top to bottom: title, optional member and remark, product
     * table, amount summary, payment block, order details and optional footer. A null template
     * throws outside the try. The result has two elements, or three when the cash drawer is
     * opened.
     */
    public static List<byte[]> getPrintData(PrintTicketTemplate templates, int type) {
        if (templates == null) {
            throw new RuntimeException("打印模板不能为空");
        }

        List<byte[]> list = new ArrayList<>();
        try {
            HyPrinterWriter58mm printerWriter = null;
            printerWriter = new HyPrinterWriter58mm(height, width);

            // 居中
            printerWriter.setAlignCenter();

            // 添加复位指令
            list.add(printerWriter.getDataAndReset());


            // Only a pay way equal to "现金", ignoring case, opens the drawer, and that command
            // becomes its own element right after the first chunk.
            if (!TextUtils.isEmpty(templates.getPayWay()) && templates.getPayWay().equalsIgnoreCase("现金")) {
                // 打开钱箱
                printerWriter.openMoneyBox();
                // 添加指令
                list.add(printerWriter.getDataAndReset());
            }

            // 左对齐
            printerWriter.setAlignLeft();

            // 间距
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();

            /**
             * 标题
             */
            printerWriter.setAlignCenter();
            printerWriter.setEmphasizedOn();
            printerWriter.setFontSize(1);
            printerWriter.print(MyTextUtils.getString(templates.getShopName()));
            printerWriter.printLineFeed();
            printerWriter.setFontSize(0);
            printerWriter.setEmphasizedOff();
            printerWriter.printLineFeed();
            // 会员
            printerWriter.setAlignLeft();
            // Member and remark lines print only when non-empty; TextUtils.isEmpty also treats
            // null as empty.
            if (!TextUtils.isEmpty(templates.getMember())) {
                printerWriter.print("会员：" + templates.getMember());
                printerWriter.printLineFeed();
            }
            // 备注
            if (!TextUtils.isEmpty(templates.getRemark())) {
                printerWriter.print("备注：" + templates.getRemark());
                printerWriter.printLineFeed();
            }
            // printDottedLine sends no line feed itself, so this rule is ended by the feed that
            // follows.
            printDottedLine(printerWriter, type);
            // 换行
            printerWriter.printLineFeed();

            // 信息
            printDottedLine(printerWriter, type);
            // This class's averageLine is used here, so the first column is left-aligned and the
            // others right-aligned. With type 58 and size 0, 32 columns split into 8 each, giving
            // "商品" plus 4 spaces, then 4 spaces before each of "数量", "单价" and "小计".
            printerWriter.print(averageLine(new String[]{"商品", "数量", "单价", "小计"}, 0, type));
            printerWriter.setEmphasizedOff();
            printerWriter.printLineFeed();
            printDottedLine(printerWriter, type);
            // A null or empty product list skips the rows but keeps the surrounding rules.
            if (templates.getProductInfoList() != null && templates.getProductInfoList().size() > 0) {
                for (PrintTicketTemplate.ProductInfo printerInfo : templates.getProductInfoList()) {
                    printerWriter.setAlignLeft();
                    printerWriter.print(MyTextUtils.getString(printerInfo.getProductName()));
                    printerWriter.printLineFeed();
                    // Each product takes two lines: its name alone, then a row whose blank first
                    // column keeps number, price and total under their headers. Any "未指定" in the
                    // number is removed, so an unspecified quantity prints as blank padding.
                    printerWriter.print(averageLine(new String[]{" ",MyTextUtils.getString(printerInfo.getNumber()).replace("未指定", ""), MyTextUtils.getString(printerInfo.getPrice()), MyTextUtils.getString(printerInfo.getTotalPrice())}, 0, type));
                    printerWriter.printLineFeed();
                    if (!TextUtils.isEmpty(printerInfo.getDiscount())) {
                        // The writer keeps right alignment until a later setAlignLeft, which comes
                        // at the next product or at the order details.
                        printerWriter.setAlignRight();
                        printerWriter.print("（优惠：-" + printerInfo.getDiscount() + "）");
                        printerWriter.printLineFeed();
                    }
                }
            }

            printerWriter.printLineFeed();
            printDottedLine(printerWriter, type);

            // Label and value are passed separately. The last argument is 0 for normal lines and 1
            // only for the size-1 paid amount below.
            printerWriter.printInOneLine("订单总额：", MyTextUtils.getString(templates.getOrderTotalMoney()), 0);
            printerWriter.printLineFeed();

            // Each discount line prints only when its value is non-empty, and the "-" prefix is
            // added here, not taken from the template.
            if (!TextUtils.isEmpty(templates.getProductDiscount())) {
                printerWriter.printInOneLine("商品优惠：", "-" + templates.getProductDiscount(), 0);
                printerWriter.printLineFeed();
            }

            if (!TextUtils.isEmpty(templates.getMemberDiscount())) {
                printerWriter.printInOneLine("会员优惠：", "-" + templates.getMemberDiscount(), 0);
                printerWriter.printLineFeed();
            }

            if (!TextUtils.isEmpty(templates.getPromotionDiscount())) {
                printerWriter.printInOneLine("活动优惠：", "-" + templates.getPromotionDiscount(), 0);
                printerWriter.printLineFeed();
            }

            if (!TextUtils.isEmpty(templates.getOrderDiscountMoney())) {
                printerWriter.printInOneLine("整单折扣：", "-" + templates.getOrderDiscountMoney(), 0);
                printerWriter.printLineFeed();
            }

            if (!TextUtils.isEmpty(templates.getErasingPrice())) {
                printerWriter.printInOneLine("抹零：", "-" + templates.getErasingPrice(), 0);
                printerWriter.printLineFeed();
            }

            printDottedLine(printerWriter, type);
            // The paid amount is the only summary line at size 1 with emphasis; both are restored
            // before its line feed.
            printerWriter.setFontSize(1);
            printerWriter.setEmphasizedOn();
            printerWriter.printInOneLine("实付：", MyTextUtils.getString(templates.getRealPayMoney()), 1);
            printerWriter.setEmphasizedOff();
            printerWriter.setFontSize(0);
            printerWriter.printLineFeed();
            // A rule with the title "支付明细" in its middle opens the payment block.
            printPayDottedLine(printerWriter, type);
            // The pay way is joined into the label, giving for example "付款：现金", with the paid
            // money as the value.
            printerWriter.printInOneLine("付款：" + MyTextUtils.getString(templates.getPayWay()), MyTextUtils.getString(templates.getPayMoney()), 0);
            printerWriter.printLineFeed();
            // Change and stored balance exclude each other: the balance line prints only when
            // change is empty.
            if (!TextUtils.isEmpty(templates.getSmallChange())) {
                printerWriter.printInOneLine("找零：", MyTextUtils.getString(templates.getSmallChange()), 0);
                printerWriter.printLineFeed();
            } else if (!TextUtils.isEmpty(templates.getMemberBalance())) {
                printerWriter.printInOneLine("储值余额：", MyTextUtils.getString(templates.getMemberBalance()), 0);
                printerWriter.printLineFeed();
            }
            printDottedLine(printerWriter, type);

            printerWriter.setAlignLeft();
            printerWriter.print("单号：" + MyTextUtils.getString(templates.getOrderCode()));
            printerWriter.printLineFeed();
            printerWriter.print("日期：" + MyTextUtils.getString(templates.getDateTime()));
            printerWriter.printLineFeed();
            // The points line is optional and skipped when empty or null.
            if (!TextUtils.isEmpty(templates.getPoints())) {
                printerWriter.print("本次积分：" + MyTextUtils.getString(templates.getPoints()));
                printerWriter.printLineFeed();
            }

            printerWriter.setAlignCenter();

            // 底部文字
            if (!TextUtils.isEmpty(templates.getBottomContent())) {
                // The footer follows two blank lines and is printed as given, without
                // MyTextUtils.getString.
                printerWriter.printLineFeed();
                printerWriter.printLineFeed();
                printerWriter.print(templates.getBottomContent());
            }

            // 补齐空白行
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();

            // 切刀指令
            printerWriter.feedPaperCutPartial();

            // 添加指令
            list.add(printerWriter.getDataAndClose());
        } catch (Exception e) {
            // Unlike the test page, no getDataAndReset comes before the close, so the body and the
            // cut share the final element. Any exception, including one from the drawer or rule
            // helpers, returns an empty list.
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Draws a full-width rule with "支付明细" in the middle. The title measures 8 columns, so 32
     * columns leave (32 - 8) / 2 = 12 per side: "--" plus five " -" pairs on the left and six
     * pairs on the right. 48 columns give 20 per side. Print errors are caught and logged here, so
     * they do not abort the receipt.
     */
    protected static void printPayDottedLine(PrinterWriter printerWriter, int printType) throws IOException {
        int i = printType == PrintTicketType.TYPE_58.getCode() ? 32 : 48;
        String title = "支付明细";
        StringBuilder leftBuilder = new StringBuilder();   // 左侧dash
        StringBuilder rightBuilder = new StringBuilder(); // 右侧dash
        // 计算左右各有几个dash
        int dashCount = (i - getCharLength(title)) / 2;

        //  左侧dash
        leftBuilder.append(getDottedLine(true, dashCount));
        leftBuilder.append(title);
        rightBuilder.append(getDottedLine(false, dashCount));

        try {
            printerWriter.print(leftBuilder.toString() + rightBuilder.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取虚线
     */
    private static String getDottedLine(boolean isLeft, int dashCount) {
        StringBuilder builder = new StringBuilder();
        // The left part starts with "--" so the rule is solid at the edge. The right part starts
        // with a space, apart from the title. An odd count rounds up: 5 gives three pairs, 6
        // characters.
        if (isLeft) {
            builder.append("--");
            dashCount = dashCount - 2;
        }
        for (int i = dashCount; i > 0; i-=2) {
            builder.append(" -");
        }
        return builder.toString();
    }

    /**
     * Hides the inherited averageLine for calls in this class. The first string is padded after it
     * and every later one before it, so later columns end flush with their slot. The width split,
     * the empty-array exception and the lack of padding for over-long text match the base version.
     */
    protected static String averageLine(String[] stringArr, int printSize, int printType) {
        int splitSize = stringArr.length;
        int blankSize = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // 整条小票可用长度
        int thisLineSize = getLineStringWidth(printSize, printType);
        int everySize = thisLineSize / splitSize;
        for (int i = 0; i < stringArr.length; i++) {
            String a = stringArr[i];
            blankSize = everySize - getCharLength(a);
            if (i == 0) {
                stringBuilder.append(a);
                addSpaceStr(stringBuilder, blankSize);
            } else {
                addSpaceStr(stringBuilder, blankSize);
                stringBuilder.append(a);
            }
        }
        return stringBuilder.toString();
    }

    private static void addSpaceStr(StringBuilder sb, int size) {
        // A zero or negative size appends nothing.
        for (int i = 0; i < size; i++) {
            sb.append(" ");
        }
    }
}
