/*
 * Declares the contract each device implementation keeps: list devices for a connection type,
 * build a display label for one, open it by type with a listener for results and data, send raw
 * bytes to the open connection, and close it.
 */
package com.dranevio.devicelibrary.base;

import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.type.DeviceConnectType;

import java.util.List;

public interface IBaseDevice {

    /**
     * 获取所有usb串口设备
     *
     * @return
     */
    List<DeviceInfo> getUsbSerialDevices(DeviceConnectType type, boolean isNeedRead);

    /**
     * 根据设备建议唯一地串口号
     *
     * @return
     */
    String getSerialPort(DeviceInfo deviceInfo);

    /**
     * 根据指定设备打开
     *
     * @param deviceInfo
     * @param listener
     */
    void openDevice(DeviceConnectType type, DeviceInfo deviceInfo, OnDeviceListener listener);

    /**
     * 发送数据
     *
     * @param data
     */
    void sendData(byte[] data);

    /**
     * 销毁关闭
     */
    void closeDevice();

}
