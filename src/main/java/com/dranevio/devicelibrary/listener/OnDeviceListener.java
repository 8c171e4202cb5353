package com.dranevio.devicelibrary.listener;

import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.type.DeviceErrorType;

/**
 * Callbacks of one opened device: the connection result and every chunk read from it.
 */
public interface OnDeviceListener {

    <T extends IBaseDevice> void connectSuccess(T device);

    void anyError(DeviceErrorType errorType);

    void readData(byte[] data);
}
