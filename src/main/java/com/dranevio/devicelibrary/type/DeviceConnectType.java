package com.dranevio.devicelibrary.type;

/**
 * How a device is attached. The codes are stored with the device settings, so they must not
 * change.
 */
public enum DeviceConnectType {
    usb(0),
    serial(1),
    bluetooth(2);

    private final int code;

    DeviceConnectType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
