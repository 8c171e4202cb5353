package com.gprinter.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.gprinter.command.GpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * Stand-in for com.gprinter.io.BluetoothPort (Gprinter SDK): an RFCOMM serial (SPP) socket to the
 * device with the given address.
 */
public class BluetoothPort extends PortManager {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String macAddress;
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public BluetoothPort(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public boolean openPort() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return false;
        }
        try {
            socket = adapter.getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            closePort();
            return false;
        }
    }

    @Override
    public int readData(byte[] buffer) throws IOException {
        if (inputStream == null) {
            throw new IOException("Bluetooth port is not open");
        }
        return inputStream.read(buffer);
    }

    @Override
    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        if (outputStream == null) {
            throw new IOException("Bluetooth port is not open");
        }
        outputStream.write(GpUtils.ByteTo_byte(data));
        outputStream.flush();
    }

    @Override
    public boolean closePort() {
        inputStream = null;
        outputStream = null;
        if (socket == null) {
            return true;
        }
        try {
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
        }
    }
}
