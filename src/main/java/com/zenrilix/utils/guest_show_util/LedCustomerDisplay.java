package com.zenrilix.utils.guest_show_util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * LED pole display (customer display) on a serial port, driven with its usual command set:
 * ESC @ resets it, FF clears it, ESC s n lights the label lamp n (1 price, 2 total, 3 payment,
 * 4 change, 0 none) and ESC Q A digits CR shows a number. The port is the serial device file
 * (e.g. /dev/ttyAMA1); its line speed is the device's setting.
 */
public class LedCustomerDisplay {

    private static final byte ESC = 0x1B;
    private static final byte FF = 0x0C;
    private static final byte CR = 0x0D;

    private final OutputStream out;

    public LedCustomerDisplay(String serialPort) throws IOException {
        // As for the other serial devices, the folder named by "serialport.dir" stands for /dev.
        String dir = System.getProperty("serialport.dir");
        File port = new File(serialPort);
        out = new FileOutputStream(dir == null ? port : new File(dir, port.getName()), true);
        out.write(new byte[]{ESC, '@'});
    }

    public void showPrice(String price) throws IOException {
        show('1', price);
    }

    public void showTotal(String total) throws IOException {
        show('2', total);
    }

    public void showPayment(String payment) throws IOException {
        show('3', payment);
    }

    public void showChange(String change) throws IOException {
        show('4', change);
    }

    public void clear() throws IOException {
        out.write(new byte[]{FF, ESC, 's', '0'});
        out.flush();
    }

    /**
     * Lights every label lamp in turn with all segments on, to check the display.
     */
    public void testAll() throws IOException {
        for (char lamp = '1'; lamp <= '4'; lamp++) {
            show(lamp, "8.8.8.8.8.8.8.8.");
        }
    }

    public void close() {
        try {
            out.close();
        } catch (IOException ignored) {
            // the port is gone already
        }
    }

    private void show(char lamp, String value) throws IOException {
        out.write(new byte[]{ESC, 's', (byte) lamp, ESC, 'Q', 'A'});
        out.write(value.getBytes(StandardCharsets.US_ASCII));
        out.write(CR);
        out.flush();
    }
}
