/*
 * Builds the recharge receipt as a list of printer command chunks. A writer for 58mm or other
 * paper buffers commands, and each getDataAndReset or getDataAndClose result becomes its own
 * element. The body holds the shop title, the member, the recharge amount, an optional gift
 * amount, the stored balance and the recharge order code, followed by a partial cut. A null
 * template throws to the caller, while any exception inside the try block returns an empty list.
 */
package com.dranevio.devicelibrary.instructions;

import am.util.printer.PrinterWriter;
import am.util.printer.PrinterWriter58mm;
import am.util.printer.PrinterWriter80mm;

import android.text.TextUtils;

import com.dranevio.devicelibrary.template.PrintRechargeTemplate;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dranevio.devicelibrary.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintRechargeInstructions extends BaseInstructions {
    private static final int width = 500;                    // 纸宽
    private static final int height = 1000;                    // 纸高

    /**
     * 打印充值小票
     */
    public static List<byte[]> getDefaultInstructions(PrintTicketType printTicketType,
                                                  PrintRechargeTemplate templates) {
        // Thrown outside the try block, so this is not turned into an empty list; a null type
        // likewise fails at getCode.
        if (templates == null) {
            throw new RuntimeException("打印模板不能为空");
        }

        List<byte[]> list = new ArrayList<>();
        int printerType = printTicketType.getCode();

        try {
            PrinterWriter printerWriter = null;

            // Only TYPE_58 selects the 58mm writer; any other code, label types included, gets the
            // 80mm one.
            if (printerType == PrintTicketType.TYPE_58.getCode()){
                printerWriter = new PrinterWriter58mm(height, width);              /** 58mm */
            } else {
                printerWriter = new PrinterWriter80mm(height, width);	// 80mm
            }
            // 居中
            printerWriter.setAlignCenter();
            // 添加复位指令
            list.add(printerWriter.getDataAndReset());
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
            // Size 1 and emphasis apply to the shop title only and are reset before the body so
            // later lines print at normal size.
            printerWriter.setFontSize(1);
            printerWriter.print(MyTextUtils.getString(templates.getShopName()));
            printerWriter.printLineFeed();
            printerWriter.setFontSize(0);
            printerWriter.setEmphasizedOff();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            // Member name, phone, amounts and order code are concatenated as they are, so a null
            // getter result prints as "null".
            printerWriter.setAlignLeft();
            // 会员信息
            printerWriter.print("会员：" + templates.getMemberName() + "(" + templates.getMemberPhone() + ")");
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            // 充值金额
            printerWriter.print("充值金额：" + templates.getRechargeMoney());
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            // 赠送金额
            if (!TextUtils.isEmpty(templates.getGiveMoney())) {
                // Reached only for a non-empty gift amount; TextUtils.isEmpty treats null as
                // empty, so a missing gift drops this line and its two feeds.
                printerWriter.print("赠送金额：" + templates.getGiveMoney());
                printerWriter.printLineFeed();
                printerWriter.printLineFeed();
            }
            // Balance and order code print unconditionally, unlike the gift line.
            printerWriter.print("储值余额：" + templates.getBalance());
            printerWriter.printLineFeed();
            printerWriter.printLineFeed();
            // 流水号
            printerWriter.print("充值流水号：" + templates.getOrderCode());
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
            // The close output follows the body chunk, so success returns three elements.
            list.add(printerWriter.getDataAndClose());
        } catch (Exception e) {
            // Any failure discards the chunks gathered so far; callers see only an empty list.
            list = new ArrayList<>();
        }

        return list;
    }
}
