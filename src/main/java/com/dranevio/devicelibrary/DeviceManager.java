/*
 * Hands out device implementations through static calls: scan and print devices are built new on
 * every call, while the weight device comes from WeightDeviceImpl.getInstance and is given back
 * through releaseWeightInstance.
 */
package com.dranevio.devicelibrary;

import com.dranevio.devicelibrary.impl.PrintDeviceImpl;
import com.dranevio.devicelibrary.impl.ScanDeviceImpl;
import com.dranevio.devicelibrary.impl.WeightDeviceImpl;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.service.IScanDevice;
import com.dranevio.devicelibrary.service.IWeightDevice;

public class DeviceManager {

    public static IScanDevice getScanDevice(){
        return new ScanDeviceImpl();
    }

    public static IWeightDevice getWeightDevice(){
        return WeightDeviceImpl.getInstance();
    }

    /**
     * Delegates to WeightDeviceImpl.releaseInstance, the counterpart of the getInstance call made
     * in getWeightDevice.
     */
    public static void releaseWeightInstance(){
        WeightDeviceImpl.releaseInstance();
    }

    public static IPrintDevice getPrintDevice(){
        return new PrintDeviceImpl();
    }

}
