package com.dranevio.devicelibrary.listener;

import com.dranevio.devicelibrary.helper.USBPermissionHelper;

/**
 * Answer to a USB permission request; the helper on a grant holds the matched device.
 */
public interface OnPermissionResultListener {

    void onPermissionGranted(USBPermissionHelper helper);

    void onPermissionDenied();
}
