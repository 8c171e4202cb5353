package com.dranevio.devicelibrary.type;

/**
 * Why a device could not be used; the description is the message shown to the user.
 */
public enum DeviceErrorType {
    connectDeviceFail(1, "连接设备失败"),
    notFoundDevice(2, "未找到设备"),
    noAuthorization(3, "没有设备使用权限");

    private final int code;
    private final String description;

    DeviceErrorType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
