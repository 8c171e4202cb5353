/*
 * Stores device settings as JSON in shared preferences, with one record per device kind and per
 * user. Each key is an SPKeyConstants base key with the current user id appended, so UserManager
 * must already hold a user before any call. The save methods read the stored record, update the
 * entry for the device's connection type and write the whole record back, so entries saved for the
 * other connection types survive. Double-screen settings use a separate type and return null, not
 * a default, when nothing is stored.
 */
package com.zenrilix.helper;

import android.text.TextUtils;

import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.SPStaticUtils;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.CacheDoubleScreenConfigure;
import com.zenrilix.constans.SPKeyConstants;
import com.zenrilix.utils.UserManager;
import com.dranevio.devicelibrary.bean.DeviceInfo;

public class CacheDeviceHelper {


    /**
     * Takes the full key with the user id already appended. A missing or empty value, or JSON that
     * parses to null, yields a fresh default object, so callers never receive null.
     */
    private static CacheDeviceConfigure getCacheDeviceConfigure(String key) {
        String findSPValues = SPStaticUtils.getString(key);
        if (TextUtils.isEmpty(findSPValues)) {
            return new CacheDeviceConfigure();
        }
        CacheDeviceConfigure cacheDeviceConfigure = GsonUtils.getModel(findSPValues, CacheDeviceConfigure.class);
        if (cacheDeviceConfigure != null) {
            return cacheDeviceConfigure;
        }
        return new CacheDeviceConfigure();
    }

    //****************************打印机**************************************//
    public static void savePrintDeviceInfo(DeviceInfo deviceInfo, int typeCode, int printCount) {
        // Read-modify-write: starting from the stored record keeps the usb, serial and bluetooth
        // entries that this call does not replace.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.printDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        cacheDeviceConfigure.setTypeCode(typeCode);
        cacheDeviceConfigure.setPrintCount(printCount);
        // lastConnectType marks which per-connection entry was saved most recently; a connect type
        // other than usb, serial or bluetooth updates only this and the two counts.
        cacheDeviceConfigure.setLastConnectType(deviceInfo.getConnectType());
        switch (deviceInfo.getConnectType()) {
            case usb:
                cacheDeviceConfigure.setUsbDeviceInfo(deviceInfo);
                break;
            case serial:
                cacheDeviceConfigure.setSerialDeviceInfo(deviceInfo);
                break;
            case bluetooth:
                cacheDeviceConfigure.setBluetoothDeviceInfo(deviceInfo);
                break;
        }
        // Serializes the whole record back under the same key, overwriting the previous JSON.
        SPStaticUtils.put(SPKeyConstants.printDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id(), GsonUtils.objectToJson(cacheDeviceConfigure));
    }

    //****************************打印标签机**************************************//
    public static void savePrintLabelDeviceInfo(DeviceInfo deviceInfo, int typeCode, int printCount) {
        // Same flow as the printer save but under the label-printer key, so the two printers keep
        // separate records.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.printLabelDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        cacheDeviceConfigure.setTypeCode(typeCode);
        cacheDeviceConfigure.setPrintCount(printCount);
        cacheDeviceConfigure.setLastConnectType(deviceInfo.getConnectType());
        switch (deviceInfo.getConnectType()) {
            case usb:
                cacheDeviceConfigure.setUsbDeviceInfo(deviceInfo);
                break;
            case serial:
                cacheDeviceConfigure.setSerialDeviceInfo(deviceInfo);
                break;
            case bluetooth:
                cacheDeviceConfigure.setBluetoothDeviceInfo(deviceInfo);
                break;
        }
        SPStaticUtils.put(SPKeyConstants.printLabelDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id(), GsonUtils.objectToJson(cacheDeviceConfigure));
    }

    //****************************称重机**************************************//
    public static void saveWeightDeviceInfo(DeviceInfo deviceInfo) {
        // Weight devices set no type code or print count; fields this method does not touch keep
        // their stored values.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.weightDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        cacheDeviceConfigure.setLastConnectType(deviceInfo.getConnectType());
        switch (deviceInfo.getConnectType()) {
            case usb:
                cacheDeviceConfigure.setUsbDeviceInfo(deviceInfo);
                break;
            case serial:
                cacheDeviceConfigure.setSerialDeviceInfo(deviceInfo);
                break;
            case bluetooth:
                cacheDeviceConfigure.setBluetoothDeviceInfo(deviceInfo);
                break;
        }
        // Writes the merged record back under the weight key for the current user.
        SPStaticUtils.put(SPKeyConstants.weightDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id(), GsonUtils.objectToJson(cacheDeviceConfigure));
    }

    public static CacheDeviceConfigure getPrintDeviceInfo() {
        // Never null: a default record comes back when nothing is stored for this user.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.printDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        return cacheDeviceConfigure;
    }

    public static CacheDeviceConfigure getPrintLabelDeviceInfo() {
        // Reads the label-printer record, or a default one when none is stored.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.printLabelDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        return cacheDeviceConfigure;
    }

    public static CacheDeviceConfigure getWeightDeviceInfo() {
        // Reads the weight-device record, or a default one when none is stored.
        CacheDeviceConfigure cacheDeviceConfigure = getCacheDeviceConfigure(SPKeyConstants.weightDeviceConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        return cacheDeviceConfigure;
    }


    //****************************双屏**************************************//
    public static CacheDoubleScreenConfigure getDoubleScreenConfigure() {
        // Unlike getCacheDeviceConfigure, this returns null when nothing is stored or parsing
        // yields null, so callers must handle null.
        String findSPValues = SPStaticUtils.getString(SPKeyConstants.doubleScreenConfigure + UserManager.getInstance().getUserInfo().getUser_id());
        if (TextUtils.isEmpty(findSPValues)) {
            return null;
        }
        CacheDoubleScreenConfigure cacheDoubleScreenConfigure = GsonUtils.getModel(findSPValues, CacheDoubleScreenConfigure.class);
        if (cacheDoubleScreenConfigure != null) {
            return cacheDoubleScreenConfigure;
        }
        return null;
    }

    public static void saveDoubleScreenConfigure(CacheDoubleScreenConfigure cacheDoubleScreenConfigure) {
        // Replaces the stored double-screen JSON for the current user without merging with earlier
        // values.
        SPStaticUtils.put(SPKeyConstants.doubleScreenConfigure + UserManager.getInstance().getUserInfo().getUser_id(), GsonUtils.objectToJson(cacheDoubleScreenConfigure));
    }
}
