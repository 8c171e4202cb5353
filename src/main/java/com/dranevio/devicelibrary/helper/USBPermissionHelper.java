/*
 * Finds the attached USB device whose manufacturer name plus product name equals that of a
 * DeviceInfo, keeps it in mUsbDevice, and then either reports at once that permission is already
 * held or asks the system for it. initDevice scans UsbManager's device list; with no match it
 * posts a notFoundDevice error through UsbCallBackHelper on a main-looper Handler and stops.
 * Otherwise requestPermission registers a receiver first and only then calls
 * UsbManager.requestPermission with a PendingIntent carrying ACTION_USB_PERMISSION. The receiver
 * unregisters itself on the first such broadcast and reports granted or denied. Callers read the
 * matched device back through getUsbDevice once granted.
 */
package com.dranevio.devicelibrary.helper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dv.baselibrary.Utils;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.listener.OnPermissionResultListener;
import com.dranevio.devicelibrary.type.DeviceErrorType;

import java.util.HashMap;

public class USBPermissionHelper {
    private BroadcastReceiver mUsbReceiver;
    /**
     * The same action string is used for the PendingIntent and the receiver's filter, and the
     * intent is limited to this app's package, so the reply comes back to this receiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    /**
     * Set by initDevice, and null when no attached device matched; requestPermission and the
     * receiver both read it, so initDevice must have matched a device before requestPermission is
     * called.
     */
    private UsbDevice mUsbDevice;
    private Handler mainHandler;

    /**
     * Created on first use and bound to the main looper, so error callbacks posted through it run
     * on the main thread whichever thread called initDevice.
     */
    private Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    public void setUsbDevice(UsbDevice mUsbDevice) {
        this.mUsbDevice = mUsbDevice;
    }

    /**
     * 是否拥有此设备权限
     */
    public boolean hasPermission() {
        // With no matched device this returns false without asking UsbManager.
        if (mUsbDevice == null) {
            return false;
        }
        UsbManager mUsbManager = (UsbManager) Utils.getApp().getApplicationContext().getSystemService(Context.USB_SERVICE);//获取usb服务
        return mUsbManager.hasPermission(mUsbDevice);
    }

    public String getNameWithUsbDevice(UsbDevice usbDevice) {
        // The two parts are joined with nothing between them, e.g. "Acme" and "Scale" give
        // "AcmeScale"; a null part becomes the text "null" under Java string concatenation.
        String name = usbDevice.getManufacturerName() + usbDevice.getProductName();
        return name;
    }

    public String getNameWithDeviceInfo(DeviceInfo deviceInfo) {
        // Built the same way as the UsbDevice name so the two strings can be compared with equals
        // in initDevice.
        String name = deviceInfo.getManufacturerName() + deviceInfo.getProductName();
        return name;
    }

    /**
     * 初始化设备
     *
     * @param deviceInfo
     * @param listener
     * @param permissionListener
     */
    public void initDevice(IBaseDevice baseDevice, DeviceInfo deviceInfo, final OnDeviceListener listener, final OnPermissionResultListener permissionListener) {
        // 获取系统的USB管理器。
        UsbManager mUsbManager = (UsbManager) Utils.getApp().getApplicationContext().getSystemService(Context.USB_SERVICE);
        // 获取连接到设备的所有USB设备。
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        // Cleared first so a device matched by an earlier call is not reused when nothing matches
        // now.
        mUsbDevice = null;
        // The loop does not stop at the first match, so if several attached devices share the same
        // name, the last one in the map's iteration order is kept.
        for (String key : deviceList.keySet()) {
            UsbDevice usbDevice = deviceList.get(key);
            if (usbDevice != null) {
                if (getNameWithUsbDevice(usbDevice).equals(getNameWithDeviceInfo(deviceInfo))) {
                    mUsbDevice = deviceList.get(key);
                }
            }
        }
        // No match: only the error listener is told, and the permission listener gets no call at
        // all.
        if (mUsbDevice == null) {
            UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.notFoundDevice);
            return;
        }
        // check permission.
        if (mUsbManager.hasPermission(mUsbDevice)) {
            // When permission is already held the grant callback runs straight away on the calling
            // thread, with no broadcast involved.
            if (permissionListener != null)
                permissionListener.onPermissionGranted(this);
        } else {
            requestPermission(mUsbManager, permissionListener);
        }
    }

    /**
     * 请求权限
     *
     * @param mUsbManager
     * @param permissionListener
     */
    public void requestPermission(final UsbManager mUsbManager, final OnPermissionResultListener permissionListener) {
        // A new receiver is built on every call and replaces the previous mUsbReceiver reference.
        mUsbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        // Unregistering before anything else means a later permission broadcast
                        // does not reach this receiver again.
                        Utils.getApp().getApplicationContext().unregisterReceiver(this);
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // Both the granted extra, which defaults to false when absent, and a
                        // device equal to mUsbDevice are needed; any other case reports denied.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                                && mUsbDevice.equals(usbDevice)) { //设备授权成功
                            if (permissionListener != null)
                                permissionListener.onPermissionGranted(USBPermissionHelper.this);
                        } else { //设备授权失败
                            if (permissionListener != null)
                                permissionListener.onPermissionDenied();
                        }
                    }
                }
            }
        };
        //广播监听用户是否授权
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(Utils.getApp().getApplicationContext(), 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(Utils.getApp().getApplicationContext().getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // The PendingIntent above is mutable from Android S on so the system can add the device
        // and granted extras to it. The attached and detached actions in this filter reach
        // onReceive but fail the action check there, so only the permission reply is handled.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From Android 13 an export flag is required; RECEIVER_NOT_EXPORTED works here because the
        // permission intent is aimed at this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Utils.getApp().getApplicationContext().registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Utils.getApp().getApplicationContext().registerReceiver(mUsbReceiver, filter);
        }
        // The request is sent only after the receiver is registered, so the reply cannot arrive
        // before something is listening for it.
        mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
    }


}
