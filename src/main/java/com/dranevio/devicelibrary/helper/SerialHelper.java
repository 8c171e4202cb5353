/*
 * Finds serial ports and keeps one open port per instance, turning port events into listener calls
 * on the main thread. openSerialDevice opens the port on a background thread and reports success
 * or failure through UsbCallBackHelper; received bytes hop to the UI thread and are posted to the
 * main handler, which hands them to the listener's readData. sendData writes through the same port
 * manager, and closeDevice drops both the port and the listener so late data reaches no one.
 */
package com.dranevio.devicelibrary.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dv.baselibrary.ThreadUtils;
import com.dv.baselibrary.Utils;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.kongqw.serialportlibrary.Device;
import com.kongqw.serialportlibrary.SerialPortFinder;
import com.kongqw.serialportlibrary.SerialPortManager;
import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SerialHelper {

    private SerialPortManager portManager;
    private OnDeviceListener deviceListener;
    /**
     * Last chunk received, written on the UI thread.
     */
    private byte[] serialData;

    private static final int receiveFlagWhat = 1;
    private Handler mainHandler;
    private Thread receiveThread = null;
    private boolean receiveFlag = false;
    private int intervalTime = 200;//每次拿去读数据的时间间隔

    /**
     * Delivers only what == 1 messages, and only while a listener is set, so messages still queued
     * after closeDevice are dropped.
     */
    protected Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == receiveFlagWhat) {
                        if (deviceListener != null)
                            deviceListener.readData((byte[]) msg.obj);
                    }
                }
            };
        }
        return mainHandler;
    }

    /**
     * 获取串口设备列表
     *
     * @return
     */
    public static List<DeviceInfo> getConnectSerialDevices(boolean isNeedRead) {
        // Each port found becomes a DeviceInfo with a 9600 baud rate and times 500; a null result
        // from the finder gives an empty list.
        List<DeviceInfo> deviceList = new ArrayList<>();
        // 设备查找
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        List<Device> devices = serialPortFinder.getDevices();

        if (null != devices) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfo deviceInfo = DeviceInfo.serialDevice2DeviceInfo(devices.get(i), isNeedRead, 9600, 500);
                deviceList.add(deviceInfo);
            }
        }
        return deviceList;
    }

    /**
     * 打开指定设备
     *
     * @param baseDevice
     * @param deviceFile
     * @param baudRate
     * @param listener
     */
    public void openSerialDevice(IBaseDevice baseDevice, File deviceFile, boolean isNeedRead, int baudRate, OnDeviceListener listener) {
        // A null file fails at once on the calling thread, calling the listener directly rather
        // than through the main handler.
        if (deviceFile == null) {
            listener.anyError(DeviceErrorType.connectDeviceFail);
            return;
        }
        // A port manager left by an earlier open is reused; closeDevice nulls it so the next open
        // builds a new one.
        if (portManager == null) {
            portManager = new SerialPortManager();
        }
        deviceListener = listener;
        // The open runs on a background thread. Exceptions there are printed and reported to the
        // listener as a connection failure.
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both listeners are attached before openSerialPort runs, so they are in place
                    // for its result and for incoming data.
                    portManager.setOnOpenSerialPortListener(new OnOpenSerialPortListener() {
                        @Override
                        public void onSuccess(File device) {
                            UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
                        }

                        @Override
                        public void onFail(File device, Status status) {
                            UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                        }
                    }).setOnSerialPortDataListener(new OnSerialPortDataListener() {
                        @Override
                        public void onDataReceived(byte[] bytes) {
                            // Logs the bytes decoded as text, then moves to the UI thread before
                            // storing and posting them.
                            final byte[] finalBytes = bytes;
                            Log.i("onDataReceived", "onDataReceived [ String ]: " + new String(bytes));
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    serialData = finalBytes;
                                    getMainHandler().obtainMessage(receiveFlagWhat, finalBytes).sendToTarget();
                                }
                            });
                        }

                        @Override
                        public void onDataSent(byte[] bytes) {

                        }
                    }).openSerialPort(deviceFile, baudRate);
                } catch (Exception e) {
                    e.printStackTrace();
                    UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                }
            }
        });
    }

    /**
     * 发送数据
     *
     * @param data
     */
    public void sendData(byte[] data) {
        // Writes nothing when no port is open.
        if (portManager != null) {
            portManager.sendBytes(data);
        }
    }

    /**
     * 开始读取数据
     */
    public void startReceiveData() {

    }

    /**
     * 关闭销毁
     */
    public void closeDevice() {
        // Clearing the listener as well means messages queued before the close reach no one.
        if (portManager != null) {
            portManager.closeSerialPort();
            portManager = null;
        }
        if (deviceListener != null) {
            deviceListener = null;
        }
        receiveFlag = false;
    }
}
