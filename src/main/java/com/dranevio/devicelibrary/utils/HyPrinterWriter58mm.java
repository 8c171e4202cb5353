package com.dranevio.devicelibrary.utils;

import am.util.printer.PrinterWriter58mm;

import java.io.IOException;

/**
 * The 58mm receipt writer with the cash drawer kick added.
 */
public class HyPrinterWriter58mm extends PrinterWriter58mm {

    public HyPrinterWriter58mm(int parting, int width) throws IOException {
        super(parting, width);
    }

    /**
     * ESC p: a pulse on drawer pin 2, 60 x 2 ms on and 240 x 2 ms off.
     */
    public void openMoneyBox() throws IOException {
        write(new byte[]{0x1B, 0x70, 0x00, 0x3C, (byte) 0xF0});
    }
}
