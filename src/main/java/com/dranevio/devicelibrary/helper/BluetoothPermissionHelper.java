/*
 * Asks for storage and location permissions before Bluetooth work: when all are held,
 * onPermissionGranted runs at once on the calling thread; otherwise the request and its result go
 * through PermissionUtils.requestPermissions.
 */
package com.dranevio.devicelibrary.helper;

import android.Manifest;

import com.dv.baselibrary.PermissionUtils;
import com.dv.baselibrary.Utils;

public class BluetoothPermissionHelper {

    public static void getBluetoothPermission(PermissionUtils.OnPermissionListener listener){
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.verifyHasPermission(Utils.getApp().getApplicationContext(), permissions)){
            if (listener != null) listener.onPermissionGranted();
        }else{
            PermissionUtils.requestPermissions(Utils.getApp().getApplicationContext(), permissions, listener);
        }
    }

}
