/*
 * Registers and unregisters a ConnectivityManager.NetworkCallback through the system connectivity
 * service. On Android O and later it uses the default-network callback; on older versions it uses
 * a request from an unconfigured NetworkRequest.Builder. unregister needs the same callback
 * instance that was registered.
 */
package com.dv.networklibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

/**
 * 监听网络状态
 */
public class NetWorkMonitorManager {


    public static void register(Context context, ConnectivityManager.NetworkCallback networkCallback) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // At API 26 and above only the system default network is tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            // 实例化网络请求对象
            NetworkRequest request = new NetworkRequest.Builder().build();
            // 注册网络状态的监听
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    /**
     * 取消监听网络变化
     */
    public static void unregister(Context context, ConnectivityManager.NetworkCallback networkCallback) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
