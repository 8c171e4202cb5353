package com.kongqw.serialportlibrary.listener;

/**
 * Stand-in for com.kongqw.serialportlibrary.listener.OnSerialPortDataListener (AndroidSerialPort).
 */
public interface OnSerialPortDataListener {

    void onDataReceived(byte[] bytes);

    void onDataSent(byte[] bytes);
}
