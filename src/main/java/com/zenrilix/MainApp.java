package com.zenrilix;

import android.app.Application;

import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.RegisterPopWindow;
import com.dv.arouterlibrary.ARouterTool;
import com.dv.baselibrary.Utils;
import com.dv.networklibrary.NetWorkManager;
import com.zenrilix.event.FullOrderDiscountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The till application: sets up the shared helpers, the route tables, the local database and the
 * server connection before the first screen opens.
 */
public class MainApp extends Application {

    /**
     * System property holding the shop server's base URL (ending in "/"). Every server call goes
     * there, the register popup's too; without it the stub server on this machine is used.
     */
    public static final String SERVER_URL_PROPERTY = "pos.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8090/";

    private static MainApp instance;

    public static MainApp getInstance() {
        return instance;
    }

    /**
     * The shop server's base URL, from the system property SERVER_URL_PROPERTY.
     */
    public static String getServerUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ARouterTool.init(this);
        // Opens the database now, so its tables exist (or are migrated) before any screen asks.
        DBHelper.getInstance();
        NetWorkManager.getInstance().init(getServerUrl());
        RegisterPopWindow.baseUrl = getServerUrl();
    }

    /**
     * Called when the full-order discount of the current order ends (order paid, cancelled or
     * emptied, member price chosen instead): the cash register prices the cart again.
     */
    public void resetFullOrderDiscount() {
        EventBus.getDefault().post(new FullOrderDiscountEvent());
    }
}
