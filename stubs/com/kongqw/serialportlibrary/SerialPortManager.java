package com.kongqw.serialportlibrary;

import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for com.kongqw.serialportlibrary.SerialPortManager (AndroidSerialPort): opens the
 * device file (see SerialPortFinder for pointing it at a plain file) and hands every chunk read
 * to the data listener from a reader thread. A plain file is followed like a log: bytes appended
 * later are read too. The baud rate belongs to the line setup of a real tty and is not applied.
 */
public class SerialPortManager {

    private OnOpenSerialPortListener openListener;
    private OnSerialPortDataListener dataListener;
    private FileInputStream inputStream;
    private File deviceFile;
    private volatile boolean reading;

    public SerialPortManager setOnOpenSerialPortListener(OnOpenSerialPortListener listener) {
        this.openListener = listener;
        return this;
    }

    public SerialPortManager setOnSerialPortDataListener(OnSerialPortDataListener listener) {
        this.dataListener = listener;
        return this;
    }

    public boolean openSerialPort(File device, int baudRate) {
        try {
            deviceFile = SerialPortFinder.resolve(device);
            inputStream = new FileInputStream(deviceFile);
        } catch (IOException e) {
            if (openListener != null) {
                openListener.onFail(device, OnOpenSerialPortListener.Status.OPEN_FAIL);
            }
            return false;
        }
        if (openListener != null) {
            openListener.onSuccess(device);
        }
        reading = true;
        final FileInputStream in = inputStream;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (reading) {
                    try {
                        int n = in.read(buffer);
                        if (n > 0 && dataListener != null) {
                            dataListener.onDataReceived(Arrays.copyOf(buffer, n));
                        } else if (n <= 0) {
                            Thread.sleep(100);
                        }
                    } catch (IOException | InterruptedException e) {
                        reading = false;
                    }
                }
            }
        }, "serial-port-reader");
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /** Writes the bytes to the open port and tells the data listener they were sent. */
    public boolean sendBytes(byte[] bytes) {
        if (deviceFile == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(deviceFile, true)) {
            out.write(bytes);
        } catch (IOException e) {
            return false;
        }
        if (dataListener != null) {
            dataListener.onDataSent(bytes);
        }
        return true;
    }

    public void closeSerialPort() {
        reading = false;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            inputStream = null;
        }
        deviceFile = null;
    }
}
