package com.dranevio.devicelibrary.utils;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.Vector;

/**
 * Bulk port of one USB device (printer or scale): writes to its bulk OUT endpoint and reads
 * from its bulk IN endpoint. Permission for the device must already be granted.
 */
public class UsbOtherPort {

    private static final int TIMEOUT = 1000;

    private final Context context;
    private final UsbDevice usbDevice;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    public UsbOtherPort(Context context, UsbDevice usbDevice) {
        this.context = context;
        this.usbDevice = usbDevice;
    }

    /**
     * Claims the first interface that has a bulk endpoint. With openSerialPort the device is
     * taken for a CDC serial adapter and its line is set to baudRate, 8 data bits, no parity,
     * 1 stop bit. False when the device cannot be opened or has no bulk endpoint.
     */
    public boolean openPort(boolean openSerialPort, int baudRate) {
        if (usbDevice == null) {
            return false;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        connection = usbManager.openDevice(usbDevice);
        if (connection == null) {
            return false;
        }
        int controlInterface = -1;
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface candidate = usbDevice.getInterface(i);
            if (candidate.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                controlInterface = candidate.getId();
            }
            if (usbInterface != null) {
                continue;
            }
            for (int j = 0; j < candidate.getEndpointCount(); j++) {
                UsbEndpoint endpoint = candidate.getEndpoint(j);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                } else {
                    inEndpoint = endpoint;
                }
                usbInterface = candidate;
            }
        }
        if (usbInterface == null || !connection.claimInterface(usbInterface, true)) {
            closePort();
            return false;
        }
        if (openSerialPort && controlInterface >= 0) {
            // CDC SET_LINE_CODING, then SET_CONTROL_LINE_STATE with DTR and RTS on.
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16),
                    (byte) (baudRate >> 24), 0, 0, 8};
            connection.controlTransfer(0x21, 0x20, 0, controlInterface, lineCoding, lineCoding.length, TIMEOUT);
            connection.controlTransfer(0x21, 0x22, 0x03, controlInterface, null, 0, TIMEOUT);
        }
        return true;
    }

    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        if (connection == null || outEndpoint == null) {
            throw new IOException("USB port is not open");
        }
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        int sent = 0;
        while (sent < bytes.length) {
            int n = connection.bulkTransfer(outEndpoint, bytes, sent, bytes.length - sent, TIMEOUT);
            if (n < 0) {
                throw new IOException("USB write failed");
            }
            sent += n;
        }
    }

    /**
     * Bytes read into buffer, or a negative value when nothing came before the timeout.
     */
    public int readData(byte[] buffer) throws IOException {
        if (connection == null || inEndpoint == null) {
            throw new IOException("USB port cannot be read");
        }
        return connection.bulkTransfer(inEndpoint, buffer, buffer.length, TIMEOUT);
    }

    public void closePort() {
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
            connection = null;
        }
        usbInterface = null;
        outEndpoint = null;
        inEndpoint = null;
    }
}
