package com.kongqw.serialportlibrary.listener;

import java.io.File;

/**
 * Stand-in for com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener (AndroidSerialPort).
 */
public interface OnOpenSerialPortListener {

    void onSuccess(File device);

    void onFail(File device, Status status);

    /**
     * Only OPEN_FAIL exists here; the library's Status also has NO_READ_WRITE_PERMISSION.
     */
    enum Status {
        OPEN_FAIL
    }
}
