package com.gprinter.command;

import java.util.Vector;

/**
 * Stand-in for com.gprinter.command.GpUtils (Gprinter SDK): byte vector to array.
 */
public class GpUtils {

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
