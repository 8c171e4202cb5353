package am.util.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for am.util.printer.PrinterWriter (AlexMofer Printer): collects ESC/POS commands and
 * GBK text in memory; the caller takes the bytes and sends them to its port.
 */
public abstract class PrinterWriter {

    private static final String CHARSET = "GBK";

    private ByteArrayOutputStream bos;

    /**
     * Starts with ESC @ (initialise printer). parting is kept for the library's signature; it only
     * splits images, which are not used here.
     */
    public PrinterWriter(int parting) throws IOException {
        bos = new ByteArrayOutputStream();
        write(new byte[]{0x1B, 0x40});
    }

    /**
     * Characters of one line at textSize 0 (normal) or 1 (double).
     */
    protected abstract int getLineStringWidth(int textSize);

    public void write(byte[] data) throws IOException {
        bos.write(data);
    }

    public void setAlignLeft() throws IOException {
        write(new byte[]{0x1B, 0x61, 0x00});
    }

    public void setAlignCenter() throws IOException {
        write(new byte[]{0x1B, 0x61, 0x01});
    }

    public void setAlignRight() throws IOException {
        write(new byte[]{0x1B, 0x61, 0x02});
    }

    public void setEmphasizedOn() throws IOException {
        write(new byte[]{0x1B, 0x45, 0x01});
    }

    public void setEmphasizedOff() throws IOException {
        write(new byte[]{0x1B, 0x45, 0x00});
    }

    /**
     * GS !: size 0 is normal, 1 double width and height, up to 7.
     */
    public void setFontSize(int size) throws IOException {
        int n = Math.max(0, Math.min(size, 7));
        write(new byte[]{0x1D, 0x21, (byte) (n * 16 + n)});
    }

    public void print(String text) throws IOException {
        write(text.getBytes(CHARSET));
    }

    public void printLineFeed() throws IOException {
        write(new byte[]{0x0A});
    }

    /**
     * left at the start and right at the end of one line, spaces between; Chinese characters
     * count two.
     */
    public void printInOneLine(String left, String right, int textSize) throws IOException {
        int lineWidth = getLineStringWidth(textSize);
        int used = (width(left) + width(right)) % lineWidth;
        StringBuilder line = new StringBuilder(left);
        for (int i = used; i < lineWidth; i++) {
            line.append(' ');
        }
        print(line.append(right).toString());
    }

    /**
     * GS V 66: feed the paper up to the cutter and cut it partly.
     */
    public void feedPaperCutPartial() throws IOException {
        write(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        bos = null;
        return data;
    }

    private static int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }
}
