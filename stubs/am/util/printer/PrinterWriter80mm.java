package am.util.printer;

import java.io.IOException;

/**
 * Stand-in for am.util.printer.PrinterWriter80mm (AlexMofer Printer): 80mm paper, 48 normal or
 * 24 double-size characters a line (one is left free).
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm(int parting, int width) throws IOException {
        super(parting);
    }

    @Override
    protected int getLineStringWidth(int textSize) {
        return textSize == 1 ? 23 : 47;
    }
}
