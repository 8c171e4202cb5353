package com.gprinter.io;

import java.io.IOException;
import java.util.Vector;

/**
 * Stand-in for com.gprinter.io.PortManager (Gprinter SDK): a printer port.
 */
public abstract class PortManager {

    public abstract boolean openPort();

    public abstract int readData(byte[] buffer) throws IOException;

    public abstract void writeDataImmediately(Vector<Byte> data) throws IOException;

    public abstract boolean closePort();
}
