/*
 * Process-wide scale device that connects over USB, serial or Bluetooth through the matching
 * helper kept by BaseDeviceImpl. openDevice closes any earlier connection on that helper and opens
 * a new one with a wrapper listener, which records whether a connection succeeded before passing
 * each callback on. While that flag is set, later openDevice calls report success straight away
 * without reconnecting, until closeDevice or an error clears it. getInstance creates the shared
 * instance lazily under a class lock, and releaseInstance closes it and drops it.
 */
package com.dranevio.devicelibrary.impl;

import com.dranevio.devicelibrary.base.BaseDeviceImpl;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.helper.SerialHelper;
import com.dranevio.devicelibrary.helper.UsbHelper;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IWeightDevice;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;

import java.io.File;

public class WeightDeviceImpl extends BaseDeviceImpl implements IWeightDevice {

    /**
     * volatile so the double-checked read in getInstance sees a fully built object from any
     * thread.
     */
    private static volatile WeightDeviceImpl instance;

    public static WeightDeviceImpl getInstance() {
        if (instance == null) {
            synchronized (WeightDeviceImpl.class) {
                if (instance == null) {
                    instance = new WeightDeviceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the device on the old instance, and the next getInstance builds a new one. Holders of
     * the old reference keep that object.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.closeDevice();
            instance = null;
        }
    }

    /**
     * True only between a successful connect callback and the next error or closeDevice.
     */
    private boolean alreadyConnect = false;

    @Override
    public void openDevice(final DeviceConnectType connectType, final DeviceInfo deviceInfo, final OnDeviceListener listener) {
        // While connected the new connectType and deviceInfo are ignored, and connectSuccess runs
        // at once on the calling thread.
        if (alreadyConnect) {
            if (listener != null) {
                listener.connectSuccess(this);
            }
            return;
        }
        // This wrapper sets alreadyConnect on success and clears it on error before forwarding
        // each callback.
        OnDeviceListener onDeviceListener = new OnDeviceListener() {
            @Override
            public void readData(byte[] data) {
                if (listener != null) {
                    listener.readData(data);
                }
            }

            @Override
            public <T extends IBaseDevice> void connectSuccess(T baseDevice) {
                alreadyConnect = true;
                if (listener != null) {
                    listener.connectSuccess(baseDevice);
                }
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                alreadyConnect = false;
                if (listener != null) {
                    listener.anyError(errorType);
                }
            }
        };
        // A connect type with no case here does nothing and calls no listener.
        switch (connectType) {
            case usb:
                if (usbHelper == null) {
                    usbHelper = new UsbHelper();
                }
                // The earlier USB connection is closed before the new open so a stale port or read
                // loop is not left running.
                usbHelper.closeDevice();
                // The USB path always passes true for openSerialport, along with the baud rate and
                // read interval from deviceInfo.
                usbHelper.openUsbDevice(getSelf(), deviceInfo, deviceInfo.isNeedRead(), deviceInfo.getBaudRate(), deviceInfo.getTimes(), true, onDeviceListener);
                break;
            case serial:
                if (serialHelper == null) {
                    serialHelper = new SerialHelper();
                }
                serialHelper.closeDevice();
                // The device file is built from the manufacturer name, e.g. "ttyS1" gives
                // "/dev/ttyS1".
                serialHelper.openSerialDevice(getSelf(), new File("/dev/" + deviceInfo.getManufacturerName()), deviceInfo.isNeedRead(), deviceInfo.getBaudRate(), onDeviceListener);
                break;
            case bluetooth:
                if (bluetoothHelper == null) {
                    bluetoothHelper = new BluetoothHelper();
                }
                bluetoothHelper.closeDevice();
                // Bluetooth uses the stored address and data type from deviceInfo instead of a
                // baud rate.
                bluetoothHelper.connectBluetoothDevice(getSelf(), deviceInfo.isNeedRead(), deviceInfo.getAddress(), deviceInfo.getDatatype(), onDeviceListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void closeDevice() {
        // The flag is cleared first so the next openDevice reconnects rather than reporting
        // success from the old connection.
        alreadyConnect = false;
        super.closeDevice();
    }
}
