/*
 * Base preference keys; CacheDeviceHelper appends the current user id to each, so every user keeps
 * separate settings.
 */
package com.zenrilix.constans;

public interface SPKeyConstants {
    String printDeviceConfigure = "sp_key_printDeviceConfigure";
    String printLabelDeviceConfigure = "sp_key_printLabelDeviceConfigure";
    String weightDeviceConfigure = "sp_key_weightDeviceConfigure";
    String doubleScreenConfigure = "sp_key_doubleScreenConfigure";
}
