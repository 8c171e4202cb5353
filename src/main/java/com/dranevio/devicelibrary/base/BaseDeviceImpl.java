/*
 * Lists, opens, writes to and closes a USB, serial or Bluetooth connection by delegating to one
 * helper per connection type. openDevice creates the needed helper on first use and keeps it in a
 * field, and sendData and closeDevice then reach every helper created so far. The Bluetooth helper
 * is the single BluetoothHelper instance, so all subclasses share one Bluetooth connection.
 */
package com.dranevio.devicelibrary.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dv.baselibrary.Utils;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.helper.SerialHelper;
import com.dranevio.devicelibrary.helper.USBPermissionHelper;
import com.dranevio.devicelibrary.helper.UsbHelper;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.type.DeviceConnectType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDeviceImpl implements IBaseDevice {


    private Handler mainHandler;
    protected UsbHelper usbHelper;
    protected SerialHelper serialHelper;
    protected BluetoothHelper bluetoothHelper;
    private USBPermissionHelper helper;

    protected Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public List<DeviceInfo> getUsbSerialDevices(DeviceConnectType type, boolean isNeedRead) {
        switch (type) {
            case usb:
                return UsbHelper.getConnectUsbDevices(isNeedRead);
            case serial:
                return SerialHelper.getConnectSerialDevices(isNeedRead);
            default:
                return new ArrayList<>();
        }
    }

    @Override
    public String getSerialPort(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Toast.makeText(Utils.getApp().getApplicationContext(), "请先连接设备", Toast.LENGTH_LONG).show();
            return null;
        }
        return (TextUtils.isEmpty(deviceInfo.getManufacturerName()) ? "未知设备" : deviceInfo.getManufacturerName())
                + "(" + deviceInfo.getDeviceName() + ")";
    }

    @Override
    public void openDevice(DeviceConnectType type, DeviceInfo deviceInfo, OnDeviceListener listener) {
        // The USB and serial branches close the helper's previous connection before opening, so
        // reopening on the same type replaces the old port instead of holding two.
        switch (type) {
            case usb:
                if (usbHelper == null) {
                    usbHelper = new UsbHelper();
                }
                usbHelper.closeDevice();
                usbHelper.openUsbDevice(getSelf(), deviceInfo, deviceInfo.isNeedRead(), deviceInfo.getBaudRate(), deviceInfo.getTimes(), listener);
                break;
            case serial:
                if (serialHelper == null) {
                    serialHelper = new SerialHelper();
                }
                serialHelper.closeDevice();
                // The path is /dev/ plus the manufacturer name, which serialDevice2DeviceInfo
                // fills with the port name, so a port named ttyS1 opens /dev/ttyS1.
                serialHelper.openSerialDevice(getSelf(), new File("/dev/" + deviceInfo.getManufacturerName()),
                        deviceInfo.isNeedRead(),
                        deviceInfo.getBaudRate(),
                        listener);
                break;
            case bluetooth:
                if (bluetoothHelper == null) {
                    bluetoothHelper = BluetoothHelper.getInstance();
                }
                bluetoothHelper.closeDevice();
                bluetoothHelper.connectBluetoothDevice(getSelf(), deviceInfo.isNeedRead(), deviceInfo.getAddress(),deviceInfo.getDatatype(), listener);
                break;
        }
    }

    /**
     * 发送数据
     *
     * @param data
     */
    @Override
    public void sendData(byte[] data) {
        // Data goes to each helper created so far, not only the last one opened; SerialHelper and
        // BluetoothHelper skip the write while their port is null.
        if (usbHelper != null) {
            usbHelper.sendData(data);
        }
        if(serialHelper != null){
            serialHelper.sendData(data);
        }
        if(bluetoothHelper != null){
            bluetoothHelper.sendData(data);
        }
    }

    /**
     * 销毁关闭
     */
    @Override
    public void closeDevice() {
        if (usbHelper != null) {
            usbHelper.closeDevice();
        }
        if(serialHelper != null){
            serialHelper.closeDevice();
        }
        if (bluetoothHelper != null){
            bluetoothHelper.closeDevice();
        }
    }

    /**
     * Passed to every helper as the device reported back in callbacks; subclasses can override it
     * to report another object.
     */
    protected IBaseDevice getSelf() {
        return this;
    }
}
