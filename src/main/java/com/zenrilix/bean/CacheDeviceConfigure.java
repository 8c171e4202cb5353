/*
 * Caches one device setup: a type code, a print copy count, one DeviceInfo for each of USB, serial
 * and Bluetooth, and the connection kind used last. getLastConnectDevice uses lastConnectType to
 * pick among the three stored infos. Setting a type whose slot was never filled therefore yields
 * null.
 */
package com.zenrilix.bean;

import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.type.DeviceConnectType;

public class CacheDeviceConfigure {

    private int typeCode;
    /**
     * Defaults to one copy with the no-argument constructor; the two-argument constructor
     * overwrites it.
     */
    private int printCount = 1;        // 打印份数 1

    // 设备最后一次连接的类型
    private DeviceConnectType lastConnectType = null;
    /**
     * Each connection kind keeps its own slot, so recording a new Bluetooth device leaves the USB
     * and serial entries intact.
     */
    private DeviceInfo usbDeviceInfo;
    private DeviceInfo serialDeviceInfo;
    private DeviceInfo bluetoothDeviceInfo;

    public CacheDeviceConfigure() {
    }

    /**
     * Leaves the last connection type and all three device infos null.
     */
    public CacheDeviceConfigure(int typeCode, int printCount) {
        this.typeCode = typeCode;
        this.printCount = printCount;
    }

    /**
     * Returns null when no type has been recorded, when the chosen slot is empty, or for any enum
     * constant other than usb, serial or bluetooth.
     */
    public DeviceInfo getLastConnectDevice() {
        if (lastConnectType == null) return null;
        switch (lastConnectType){
            case usb:
                return usbDeviceInfo;
            case serial:
                return serialDeviceInfo;
            case bluetooth:
                return bluetoothDeviceInfo;
            default:
                return null;
        }
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public DeviceConnectType getLastConnectType() {
        return lastConnectType;
    }

    public void setLastConnectType(DeviceConnectType lastConnectType) {
        this.lastConnectType = lastConnectType;
    }

    public DeviceInfo getUsbDeviceInfo() {
        return usbDeviceInfo;
    }

    public void setUsbDeviceInfo(DeviceInfo usbDeviceInfo) {
        this.usbDeviceInfo = usbDeviceInfo;
    }

    public DeviceInfo getSerialDeviceInfo() {
        return serialDeviceInfo;
    }

    public void setSerialDeviceInfo(DeviceInfo serialDeviceInfo) {
        this.serialDeviceInfo = serialDeviceInfo;
    }

    public DeviceInfo getBluetoothDeviceInfo() {
        return bluetoothDeviceInfo;
    }

    public void setBluetoothDeviceInfo(DeviceInfo bluetoothDeviceInfo) {
        this.bluetoothDeviceInfo = bluetoothDeviceInfo;
    }
}
