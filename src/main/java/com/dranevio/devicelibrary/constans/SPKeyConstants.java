/*
 * Two fixed key strings naming stored print and weight device info.
 */
package com.dranevio.devicelibrary.constans;

public interface SPKeyConstants {

    String printDeviceInfo = "sp_key_printDeviceInfo";
    String weightDeviceInfo = "sp_key_weightDeviceInfo";

}
