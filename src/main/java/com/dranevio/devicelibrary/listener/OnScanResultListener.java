package com.dranevio.devicelibrary.listener;

/**
 * Receives each complete code read from the scanner.
 */
public interface OnScanResultListener {

    void scanResultCallBack(String result);
}
