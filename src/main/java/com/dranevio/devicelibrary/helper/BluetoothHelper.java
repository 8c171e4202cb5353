/*
 * Keeps one Bluetooth port connection for the whole process and can poll it for incoming bytes. A
 * connect call checks permissions and the adapter on a background thread, opens a BluetoothPort
 * and reports through UsbCallBackHelper on the main handler; a reader thread then reads every 200
 * ms and posts each chunk to the listener on the main thread. The port, the flags and the listener
 * are shared by callers, the reader thread and the main thread, and realCloseDevice clears them to
 * end reading.
 */
package com.dranevio.devicelibrary.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dv.baselibrary.PermissionUtils;
import com.dv.baselibrary.ThreadUtils;
import com.gprinter.io.BluetoothPort;
import com.gprinter.io.PortManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.type.DeviceErrorType;

import java.io.IOException;
import java.util.Vector;

public class BluetoothHelper {

    /**
     * Set only after openPort succeeds and cleared by realCloseDevice; while true, every connect
     * overload reports success at once without opening a port.
     */
    public boolean isAlreadyConnect = false;
    /**
     * Replaced by each connect attempt that passes the checks and set to null by realCloseDevice;
     * sendData does nothing while it is null.
     */
    private PortManager portManager;
    private IBaseDevice baseDevice;
    private OnDeviceListener deviceListener;

    private boolean isNeedRead;
    private String btAddress;
    private String datatype;
    /**
     * Written by the reader thread and passed to the main thread in each posted message. It holds
     * the last chunk read, or the one-byte "0" placeholder.
     */
    private byte[] serialData;
    /**
     * Volatile so the double-checked getInstance sees a fully built object.
     */
    private static volatile BluetoothHelper instance;

    private static final int receiveFlagWhat = 1;
    private Handler mainHandler;
    /**
     * Identifies the current reader; a thread that finds another thread here leaves its loop.
     */
    private volatile Thread receiveThread = null;
    private volatile boolean receiveFlag = false;
    private int intervalTime = 200;//每次拿去读数据的时间间隔
    /**
     * Counts reader passes since the last address-based connect, giving five passes before the
     * closing rule applies.
     */
    private int number = 0;

    protected Handler getMainHandler() {
        if (mainHandler == null) {
            // Only what == 1 messages reach the listener, and only while one is set; the handler
            // is made on first use and bound to the main looper.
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

    public static BluetoothHelper getInstance(){
        if (instance == null){
            synchronized (BluetoothHelper.class){
                if (instance == null){
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both a missing adapter and an adapter in STATE_OFF report notFoundDevice and return false;
     * any other state, including turning on or off, counts as normal.
     */
    public boolean checkBluetoothStatusIsNormal(OnDeviceListener listener){
        boolean isOpenBluetooth = true;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter ==null){
            //提示没有蓝牙
            Log.d("test", "bluetooth adapter not found");
            isOpenBluetooth = false;
            if(listener != null){
                listener.anyError(DeviceErrorType.notFoundDevice);
            }
        }
        if(bluetoothAdapter !=null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF){
            if(listener != null){
                listener.anyError(DeviceErrorType.notFoundDevice);
            }
            isOpenBluetooth = false;
        }
        return isOpenBluetooth;
    }

    /**
     * Unlike the address overload, this one leaves number and datatype as the previous connect set
     * them and opens by the device's address.
     */
    public void connectBluetoothDevice(IBaseDevice baseDevice,boolean isNeedRead,BluetoothDevice bluetoothDevice, OnDeviceListener listener){
        this.deviceListener = listener;
        if (isAlreadyConnect){
            UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
            return;
        }
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                BluetoothPermissionHelper.getBluetoothPermission(new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (!checkBluetoothStatusIsNormal(listener)){
                            return;
                        }
                        portManager = new BluetoothPort(bluetoothDevice.getAddress());
                        // isAlreadyConnect is set before the reader starts and before success is
                        // reported, so a connect call made from the success callback takes the
                        // short path.
                        if (portManager.openPort()) {
                            isAlreadyConnect = true;
                            if (isNeedRead) {
                                startReceiveData();
                            }
                            UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
                        } else {
                            UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        if (listener != null) {
                            listener.anyError(DeviceErrorType.noAuthorization);
                        }
                    }
                });
            }
        });
    }

    public void connectBluetoothDevice(IBaseDevice baseDevice,String btAddress, OnDeviceListener listener){
        // Opens without a reader and passes the datatype field back in, so the value from the last
        // connect is kept.
        connectBluetoothDevice(baseDevice,false,btAddress,datatype,listener);
    }

    public void connectBluetoothDevice(IBaseDevice baseDevice,boolean isNeedRead,String btAddress,String datatype, OnDeviceListener listener){
        this.number = 0;
        this.deviceListener = listener;
        this.datatype = datatype;
        if(isAlreadyConnect){
            UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
            return;
        }
        ThreadUtils.executeByCached(new Runnable() {
            @Override
            public void run() {
                BluetoothPermissionHelper.getBluetoothPermission(new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (!checkBluetoothStatusIsNormal(listener)){
                            return;
                        }
                        portManager = new BluetoothPort(btAddress);
                        if (portManager.openPort()) {
                            isAlreadyConnect = true;
                            if (isNeedRead) {
                                startReceiveData();
                            }
                            UsbCallBackHelper.callBackByConnectSuccess(baseDevice, getMainHandler(), listener);
                        } else {
                            UsbCallBackHelper.callBackByErrorType(baseDevice, getMainHandler(), listener, DeviceErrorType.connectDeviceFail);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Only this overload clears the flag on denial; the listener is called
                        // directly, not through the main handler.
                        isAlreadyConnect = false;
                        if (listener != null) {
                            listener.anyError(DeviceErrorType.noAuthorization);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call starts a new thread and makes it the current reader; the previous one ends at its
     * next loop check.
     */
    public void startReceiveData() {
        receiveFlag = true;

        receiveThread = new Thread() {
            @Override
            public void run() {
                while (receiveFlag && receiveThread == this) {
                    try {
                        number++;
                        // Reset every pass so a read of zero bytes delivers the one-byte
                        // placeholder instead of the previous chunk.
                        serialData = "0".getBytes();
                        byte[] buffer = new byte[1024];
                        int index = portManager.readData(buffer);
                        // A negative count makes this allocation throw, which goes to the catch
                        // block and closes the port.
                        byte[] realBuffer = new byte[index];
                        System.arraycopy(buffer, 0, realBuffer, 0, index);
                        if (index > 0 && receiveFlag) {
                            serialData = realBuffer;
                        }

                        // Decodes the whole 1024-byte buffer, so after a read of zero bytes the
                        // text starts with a zero char and fails the equals check.
                        String temp = new String(buffer);
                        // From the sixth pass on, for either of the two named datatypes, a reply
                        // not starting with = closes the port: number 6 with reply ABC closes,
                        // number 5 with the same reply does not.
                        if(!temp.startsWith("=") && number > 5 && ("无限量".equals(datatype) ||"TCC".equals(datatype))){
                            realCloseDevice();
                            // realCloseDevice cleared receiveFlag, so continue re-tests the loop
                            // condition and the thread ends without posting.
                            continue;
                        }
                        // Each pass posts one message carrying the data read in that pass.
                        getMainHandler().obtainMessage(receiveFlagWhat, serialData).sendToTarget();
                        Thread.sleep(intervalTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only the current, still-running reader closes and reports; an exception
                        // caused by a deliberate close stays silent because receiveFlag is already
                        // false.
                        if (receiveFlag && receiveThread == this) {
                            realCloseDevice();
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (deviceListener != null) {
                                        deviceListener.anyError(DeviceErrorType.connectDeviceFail);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        receiveThread.start();
    }

    /**
     * The port takes a Vector of boxed bytes, so each byte is copied in; write failures are
     * printed and not reported.
     */
    public void sendData(byte[] data) {
        if(portManager == null){
            return;
        }
        Vector<Byte> vector = new Vector<>();
        for (int i=0;i<data.length;i++) {
            vector.add(data[i]);
        }
        try {
            portManager.writeDataImmediately(vector);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeDevice(){
    }

    public void realCloseDevice(){
        // Clearing receiveFlag first stops the reader, and nulling the port lets the next connect
        // build a new one and turns sendData into a no-op.
        receiveFlag = false;
        isAlreadyConnect = false;
        if (portManager != null) {
            portManager.closePort();
            portManager = null;
        }
    }
}
