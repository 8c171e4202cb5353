package com.dv.baselibrary;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Locale;

public final class DeviceUtils {

    /**
     * What Android reports when the real address is withheld.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
    }

    /**
     * The device's MAC address as "aa:bb:cc:dd:ee:ff": from Wi-Fi, else from the wlan0 or eth0
     * interface; "" when none can be read.
     */
    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (mac != null && !mac.isEmpty() && !HIDDEN_MAC.equals(mac)) {
                return mac.toLowerCase(Locale.ROOT);
            }
        } catch (Exception ignored) {
            // no Wi-Fi access: fall through to the interfaces
        }
        for (String name : new String[]{"wlan0", "eth0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] address = ni == null ? null : ni.getHardwareAddress();
                if (address != null && address.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        sb.append(String.format(Locale.ROOT, "%02x:", b));
                    }
                    return sb.substring(0, sb.length() - 1);
                }
            } catch (Exception ignored) {
                // try the next interface
            }
        }
        return "";
    }
}
