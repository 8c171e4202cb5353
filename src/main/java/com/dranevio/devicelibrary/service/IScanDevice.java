package com.dranevio.devicelibrary.service;

import android.app.Activity;
import android.view.KeyEvent;

import com.dranevio.devicelibrary.listener.OnScanResultListener;

/**
 * A keyboard-wedge barcode scanner: its key events are collected into codes.
 */
public interface IScanDevice {

    OnScanResultListener getScanListener();

    void setScanListener(OnScanResultListener listener);

    /**
     * Collects one key code; ENTER ends the code.
     */
    void scanWithKeyEvent(int keyCode);

    /**
     * Collects the character of one key event; ENTER ends the code.
     */
    void scanPayWithKeyEvent(KeyEvent event);

    /**
     * Routes a key event of the activity to the scanner; true when it is consumed.
     */
    boolean dispatchKeyEvent(KeyEvent event, Activity activity);
}
