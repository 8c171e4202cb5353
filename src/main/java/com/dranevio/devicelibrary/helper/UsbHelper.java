/*
 * Opens a USB device through UsbOtherPort once USB permission is granted, sends raw bytes to it,
 * and can poll it on a background thread for incoming data. openUsbDevice stores the listener and
 * read interval, looks up the device and its permission on a pooled thread through
 * USBPermissionHelper, and on grant closes any earlier port, opens a new one, optionally starts
 * the read loop and posts connectSuccess. The read loop hands each non-empty read to a main-looper
 * Handler, which passes it to deviceListener. closeDevice closes the port and clears receiveFlag,
 * which ends the loop.
 */
package com.dranevio.devicelibrary.helper;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dv.baselibrary.ThreadUtils;
import com.dv.baselibrary.Utils;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.listener.OnPermissionResultListener;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.utils.UsbOtherPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class UsbHelper {

    /**
     * The loop keeps running only while it is the current receiveThread, so calling
     * startReceiveData again makes any older loop leave at its next check.
     */
    private volatile Thread receiveThread = null;
    private volatile boolean receiveFlag = false;
    /**
     * Holds the bytes of the latest read; each message sent to the Handler carries its own array,
     * so reads overwriting this field do not change data already sent.
     */
    private byte[] serialData;

    /**
     * Replaced by the times argument of openUsbDevice; the read loop sleeps this many milliseconds
     * after every read.
     */
    private int intervalTime = 200;//读数据的间隔时间
    private static final int receiveFlagWhat = 1;//handler接收消息的what值

    //usb权限
    private USBPermissionHelper helper;
    /**
     * Null until a port opens and again after closeDevice; sendData does nothing while it is null.
     */
    private UsbOtherPort portManager;

    private OnDeviceListener deviceListener;
    private Handler mainHandler;

    /**
     * Created lazily on the main looper and shared by read-data messages and the error and connect
     * callbacks posted through UsbCallBackHelper.
     */
    protected Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Each message carries the data read in the cycle that sent it.
                    if (msg.what == receiveFlagWhat) {
                        // The listener is read when the message is handled, so data from the last
                        // reads reaches whichever listener is current at that moment.
                        if (deviceListener != null)
                            deviceListener.readData((byte[]) msg.obj); //接收数据
                    }
                }
            };
        return mainHandler;
    }

    /**
     * 初始化连接权限
     *
     * @param listener
     * @param permissionListener
     */
    protected void initUsbSerialPermission(final IBaseDevice baseDevice, final DeviceInfo deviceInfo, final OnDeviceListener listener, final OnPermissionResultListener permissionListener) {
        // One USBPermissionHelper is reused across opens, so the device it last matched stays
        // available to getUsbDevice.
        if (helper == null)
            helper = new USBPermissionHelper();
        // Lookup runs on a pooled thread. If permission is already held, onPermissionGranted and
        // so the port opening also run on that thread; otherwise they run when the system's
        // permission broadcast arrives.
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                helper.initDevice(baseDevice, deviceInfo, listener, permissionListener);
            }
        });
    }

    /**
     * 获取usb设备
     *
     * @param needRead
     * @return
     */
    public static List<DeviceInfo> getConnectUsbDevices(boolean needRead) {
        // Every attached device is listed without any permission check, each built with a fixed
        // 9600 and 500 passed to usbDevice2DeviceInfo.
        List<DeviceInfo> usbDevices = new ArrayList<>();
        // 获取系统的USB管理器。
        UsbManager mUsbManager = (UsbManager) Utils.getApp().getApplicationContext().getSystemService(Context.USB_SERVICE);
        // 获取连接到设备的所有USB设备。
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (String key : deviceList.keySet()) {
            UsbDevice usbDevice = deviceList.get(key);
            if (usbDevice != null) {
                DeviceInfo deviceInfo = DeviceInfo.usbDevice2DeviceInfo(usbDevice, needRead, 9600, 500);
                usbDevices.add(deviceInfo);
            }
        }
        return usbDevices;
    }

    /**
     * 打开USB设备，默认不启动串口
     *
     * @param baseDevice
     * @param deviceInfo
     * @param needRead
     * @param baudRate
     * @param times
     * @param listener
     */
    public void openUsbDevice(final IBaseDevice baseDevice, final DeviceInfo deviceInfo, final boolean needRead, final int baudRate, final int times, final OnDeviceListener listener) {
        // Same as the full overload with openSerialport set to false.
        openUsbDevice(baseDevice, deviceInfo, needRead, baudRate, times, false, listener);
    }

    /**
     * 打开USB设备
     *
     * @param baseDevice
     * @param deviceInfo
     * @param needRead
     * @param baudRate
     * @param times
     * @param openSerialport
     * @param listener
     */
    public void openUsbDevice(final IBaseDevice baseDevice, final DeviceInfo deviceInfo, final boolean needRead, final int baudRate, final int times, final boolean openSerialport, final OnDeviceListener listener) {
        final Context context = Utils.getApp().getApplicationContext();
        // Without a listener there is no way to report the result, so this shows a toast and
        // returns before asking for permission.
        if (listener == null) {
            Toast.makeText(context, "请设置设备监听", Toast.LENGTH_LONG).show();
            return;
        }
        this.deviceListener = listener; //赋值监听
        this.intervalTime = times;
        initUsbSerialPermission(baseDevice, deviceInfo, listener, new OnPermissionResultListener() {
            @Override
            public void onPermissionGranted(USBPermissionHelper usbHelper) {
                try {
                    // Closing first releases any earlier port and stops an earlier read loop
                    // before the new port replaces portManager.
                    closeDevice();
                    portManager = new UsbOtherPort(Utils.getApp().getApplicationContext(), usbHelper.getUsbDevice());
                    boolean openPort = portManager.openPort(openSerialport, baudRate);//打开usb端口
                    if (openPort) {
                        // The read loop starts before connectSuccess is posted, so data can be
                        // read as soon as the port is open.
                        if (needRead) startReceiveData();
                        UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
                    } else {
                        UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                }

            }

            @Override
            public void onPermissionDenied() {
                // A refused permission is reported as noAuthorization.
                UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.noAuthorization);
            }
        });
    }

    /**
     * 发送指令
     *
     * @param data
     */
    public void sendData(byte[] data) {
        if (portManager == null) return;
        // Each byte is boxed into the Vector in order, e.g. {0x1B, 0x40} becomes a Vector of two
        // Byte objects.
        Vector<Byte> datas = new Vector<>();
        for (int i = 0; i < data.length; i++) {
            datas.add(data[i]);
        }
        try {
            // A write failure is only printed; the caller gets no signal that the bytes were not
            // sent.
            portManager.writeDataImmediately(datas);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始读取数据
     */
    public void startReceiveData() {
        // The flag must be set before the thread starts, or the loop would end at once.
        receiveFlag = true;
        receiveThread = new Thread() {
            @Override
            public void run() {
                while (receiveFlag && receiveThread == this) {
                    try {
                        // The placeholder is restored each cycle; only bytes actually read are
                        // delivered to the listener.
                        serialData = "0".getBytes();// 清空serialData数据
                        //读取usb数据
                        byte[] temp = new byte[1024];

                        // A negative size (a timeout, or the device gone) reads as zero bytes, so the
                        // loop still sleeps between reads.
                        final int readSize = portManager.readData(temp);
                        // A read of -1 makes an empty array and a read of 5 copies the first five
                        // bytes of temp, so a negative size never reaches arraycopy.
                        byte[] receiveBytes = new byte[Math.max(readSize, 0)];
                        System.arraycopy(temp, 0, receiveBytes, 0, Math.max(readSize, 0));

                        // receiveFlag is checked again so a read that ends after closeDevice is
                        // not delivered.
                        if (readSize > 0 && receiveFlag) {
                            serialData = receiveBytes;//保证data的数据有效性
                            // A message is sent only for a cycle that read data.
                            getMainHandler().obtainMessage(receiveFlagWhat, serialData).sendToTarget();
                        }

                        java.lang.Thread.sleep(intervalTime);// 延时一段时间，进行读取数据
                    } catch (Exception e) {
                        // An exception is printed and the loop goes on as long as receiveFlag is
                        // set and this is still the current thread.
                        e.printStackTrace();
                    }
                }
            }
        };
        receiveThread.start();
    }

    /**
     * 关闭设备
     */
    public void closeDevice() {
        // The port is closed and dropped before the flag is cleared; the read thread is not
        // joined, so it may still finish one cycle after this returns.
        if (portManager != null) {
            portManager.closePort();
            portManager = null;
        }
        receiveFlag = false;
    }


}
