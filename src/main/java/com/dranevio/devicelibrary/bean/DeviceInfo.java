/*
 * Describes one USB, serial or Bluetooth device in a single Serializable record, built by three
 * static converters from the platform or serial-port library objects. BaseDeviceImpl.openDevice
 * reads it back: baud rate, times and the read flag, the manufacturer name as the serial port file
 * name, and the address and datatype for Bluetooth. The same field can hold different things per
 * connection type, as the converters show.
 */
package com.dranevio.devicelibrary.bean;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.kongqw.serialportlibrary.Device;

import java.io.File;
import java.io.Serializable;

public class DeviceInfo implements Serializable {

    /**
     * USB: the platform device name; serial: the port root; Bluetooth: the device name.
     * BaseDeviceImpl.getSerialPort shows it in parentheses.
     */
    private String deviceName;
    private String productName;
    /**
     * Serial: the port name, which BaseDeviceImpl.openDevice appends to /dev/ to find the port
     * file; Bluetooth: the device address; USB: the reported manufacturer.
     */
    private String manufacturerName;
    /**
     * Set only through the setter; BluetoothHelper compares it with two fixed values to decide
     * whether replies that do not start with an equals sign close the link.
     */
    private String datatype;
    private int deviceId;
    private int vendorId;
    private String serialNumber;
    private File file;
    private String root;
    /**
     * Filled by the converters from their arguments; getConnectSerialDevices passes 9600 for every
     * serial port it finds.
     */
    private int baudRate;
    /**
     * Passed on to UsbHelper.openUsbDevice when a USB device opens; getConnectSerialDevices stores
     * 500.
     */
    private int times;
    /**
     * Tells the helpers whether to start reading once the port opens; the Bluetooth reader thread
     * starts only when it is true.
     */
    private boolean isNeedRead;
    private DeviceConnectType connectType;
    private String address;

    public DeviceInfo() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public DeviceConnectType getConnectType() {
        return connectType;
    }

    public void setConnectType(DeviceConnectType connectType) {
        this.connectType = connectType;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isNeedRead() {
        return isNeedRead;
    }

    public void setNeedRead(boolean needRead) {
        isNeedRead = needRead;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Copies the USB identity fields from the platform UsbDevice and takes the read flag, baud
     * rate and times from the caller.
     */
    public static DeviceInfo usbDevice2DeviceInfo(UsbDevice usbDevice, boolean isNeedRead, int baudRate, int times) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(usbDevice.getDeviceName());
        deviceInfo.setProductName(usbDevice.getProductName());
        deviceInfo.setManufacturerName(usbDevice.getManufacturerName());
        deviceInfo.setSerialNumber(usbDevice.getSerialNumber());
        deviceInfo.setDeviceId(usbDevice.getDeviceId());
        deviceInfo.setVendorId(usbDevice.getVendorId());
        deviceInfo.setBaudRate(baudRate);
        deviceInfo.setTimes(times);
        deviceInfo.setConnectType(DeviceConnectType.usb);
        deviceInfo.setNeedRead(isNeedRead);
        return deviceInfo;
    }

    /**
     * The root goes to device name, serial number and root, and the name to product and
     * manufacturer names; device and vendor ids are set to 0.
     */
    public static DeviceInfo serialDevice2DeviceInfo(Device serialDevice, boolean isNeedRead, int baudRate, int times) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(serialDevice.getRoot());
        deviceInfo.setProductName(serialDevice.getName());
        deviceInfo.setManufacturerName(serialDevice.getName());
        deviceInfo.setSerialNumber(serialDevice.getRoot());
        deviceInfo.setDeviceId(0);
        deviceInfo.setVendorId(0);
        deviceInfo.setFile(serialDevice.getFile());
        deviceInfo.setRoot(serialDevice.getRoot());
        deviceInfo.setBaudRate(baudRate);
        deviceInfo.setTimes(times);
        deviceInfo.setConnectType(DeviceConnectType.serial);
        deviceInfo.setNeedRead(isNeedRead);
        return deviceInfo;
    }

    /**
     * Bluetooth entries always ask to read and keep the address twice, as address and as
     * manufacturer name, so getSerialPort labels them address(name); serial number and root are
     * empty and the file null.
     */
    public static DeviceInfo bluetoothDevice2DeviceInfo(BluetoothDevice serialDevice, int baudRate, int times) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(serialDevice.getName());
        deviceInfo.setProductName(serialDevice.getName());
        deviceInfo.setManufacturerName(serialDevice.getAddress());
        deviceInfo.setAddress(serialDevice.getAddress());
        deviceInfo.setSerialNumber("");
        deviceInfo.setDeviceId(0);
        deviceInfo.setVendorId(0);
        deviceInfo.setFile(null);
        deviceInfo.setRoot("");
        deviceInfo.setBaudRate(baudRate);
        deviceInfo.setTimes(times);
        deviceInfo.setConnectType(DeviceConnectType.bluetooth);
        deviceInfo.setNeedRead(true);
        return deviceInfo;
    }
}
