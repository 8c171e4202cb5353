package am.util.printer;

import java.io.IOException;

/**
 * Stand-in for am.util.printer.PrinterWriter58mm (AlexMofer Printer): 58mm paper, 32 normal or
 * 16 double-size characters a line (one is left free).
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int parting, int width) throws IOException {
        super(parting);
    }

    @Override
    protected int getLineStringWidth(int textSize) {
        return textSize == 1 ? 15 : 31;
    }
}
