/*
 * Builds one label-printer command for a price tag. A LabelCommand is given size, gap, direction,
 * origin and tear mode, and its buffer is cleared. The goods name, price and shop name are then
 * placed as text. Commands to print one label, beep and drive the drawer are appended, and the
 * whole is returned as one byte array.
 */
package com.dranevio.devicelibrary.instructions;

import android.text.TextUtils;

import com.dv.baselibrary.DecimalMathUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dranevio.devicelibrary.utils.SubByteString;

public class PrintLabelInstructions {

    public static byte[] getDefaultInstructions(PrintTicketType printTicketType, String shopName,
                                                String goodsName, double price) {
        // An empty or null goods name switches to sample content and replaces the shop name and
        // price as well, so the call prints a demo label.
        if (TextUtils.isEmpty(goodsName)) {
            goodsName = "得宝抽取式纸巾天然无香80抽";
            shopName = "示例旗舰店";
            price = 6;
        }

        LabelCommand instruction;

        //创建一个LabelCommand对象
        instruction = new LabelCommand();
        //设置标签尺寸，按照实际尺寸设置
        if (printTicketType.getCode() == PrintTicketType.TYPE_LABEL_60_40.getCode()) {
            instruction.addSize(60, 40);
        } else {
            instruction.addSize(40, 30);
        }
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        instruction.addGap(10);
        //设置打印方向
        instruction.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        //设置原点坐标
        instruction.addReference(0, 0);
        //撕纸模式开启
        instruction.addTear(EscCommand.ENABLE.ON);
        //清除打印缓冲区
        instruction.addCls();


        int goodsNameLength = goodsName.length();
        // Names over six characters are split by SubByteString into lines placed 50 apart from y =
        // 30 (30, 80, 130, 180), and pieces past the fourth are dropped. The 15-character sample
        // name takes this branch.
        if (goodsNameLength > 6) {
            int lineSize = goodsNameLength % 6 == 0 ? goodsNameLength / 6 : goodsNameLength / 6 + 1;
            String[] arr = SubByteString.getSubedStrings(goodsName, 12);
            for (int i = 0; i < arr.length && i < 4; i++) {
                instruction.addText(50, 30 + i * 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, arr[i]);
            }
        } else {
            //商品名称
            instruction.addText(50, 30, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, goodsName);
        }
        //价格
        instruction.addText(50, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "价格：" + DecimalMathUtils.format2Show(price));

        //店铺名称
        instruction.addText(50, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shopName);

        //打印标签
        instruction.addPrint(1, 1);
        //打印标签后 蜂鸣器响
        instruction.addSound(2, 100);
        // The drawer command on F5 with 255, 255 is the last step, after the print and the beep.
        instruction.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // getCommand yields the accumulated command, which ByteTo_byte turns into a single byte
        // array for the caller.
        return GpUtils.ByteTo_byte(instruction.getCommand());
    }

}
