/*
 * Sends one value at a time to an LED customer display on a serial device node, using the
 * guest-show mode and port that UserManager reads for the current user. Each call opens a fresh
 * LedCustomerDisplay on "/dev/" plus the port name, performs a single action and closes it in
 * finally, and any Throwable is caught and not rethrown. cd and mLedPort are static and shared by
 * every call.
 */
package com.zenrilix.utils.guest_show_util;

import android.text.TextUtils;

import com.zenrilix.utils.UserManager;

public class GuestShowUtil {
    public static LedCustomerDisplay cd;
    public static String mLedPort = "/dev/ttyAMA1";

    public static void setLedCustomerDisplay(String data, String method) {
        int guestMode = UserManager.getInstance().getGuestShow();
        String guestShowPort = UserManager.getInstance().getGuestShowPort();
        // With no configured port nothing is sent, and mLedPort keeps its last value.
        if (TextUtils.isEmpty(guestShowPort)){
            return;
        }
        mLedPort = "/dev/" + guestShowPort;

        if (guestMode == 0) {
            try {
                cd = new LedCustomerDisplay(mLedPort);
                // A method name other than the four handled ones opens and closes the display with
                // no output.
                if ("showTotal".equals(method)) {
                    cd.showTotal(data);
                } else if ("showChange".equals(method)) {
                    cd.showChange(data);
                } else if ("showPayment".equals(method)) {
                    cd.showPayment(data);
                } else if ("showPrice".equals(method)) {
                    cd.showPrice(data);
                }
            } catch (Throwable e) {
                if (cd != null){
                    cd.close();
                }
            } finally {
                if (cd != null){
                    cd.close();
                }
            }
        } else {
            // the display is released once clearing ends, whether or not it fails
            try {
                cd = new LedCustomerDisplay(mLedPort);
                cd.clear();
            } catch (Throwable e) {
                if (cd != null){
                    cd.close();
                }
            } finally {
                if (cd != null){
                    cd.close();
                }
            }
        }

    }

    /**
     * Uses the given port instead of the stored one and leaves mLedPort set to it.
     */
    public static void test(String guestShowPort){
        mLedPort = "/dev/" + guestShowPort;
        try {
            cd = new LedCustomerDisplay(mLedPort);
            cd.testAll();
        } catch (Throwable e) {
            if (cd != null){
                cd.close();
            }
        } finally {
            if (cd != null){
                cd.close();
            }
        }
    }
}
