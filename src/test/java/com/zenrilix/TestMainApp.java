package com.zenrilix;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dv.baselibrary.RxBus;
import com.zenrilix.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.ShopServer;

/**
 * The app as the tests start it (robolectric.properties names it): MainApp with its server setting
 * pointed at a fresh stub server on this machine. Robolectric gives every test a new Application and
 * data folder while static singletons live on, so those the app keeps are dropped first.
 */
public class TestMainApp extends MainApp {

    private static ShopServer server;

    /** The stub server of this test. */
    public static ShopServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        try {
            // the last test's background work stops with it (MainActivity's 1-s order upload would go
            // on writing its old orders into this test's database)
            Schedulers.shutdown();
            Schedulers.start();
            if (server != null) {
                server.stop();
            }
            server = ShopServer.fromSeedFile().start(0);
            System.setProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
            set(null, DBHelper.class, "instance", null);
            set(null, RxBus.class, "instance", null);
            set(null, EventBus.class, "defaultInstance", null);
            set(null, com.dranevio.devicelibrary.helper.BluetoothHelper.class, "instance", null); // the last test's printer socket
            set(null, com.dranevio.devicelibrary.impl.WeightDeviceImpl.class, "instance", null);
            set(null, com.zenrilix.module.marketing.ui.CreateMarketingEventActivity.class, "marketingCampaignTable", null);
            set(com.zenrilix.helper.DoubleScreenHelper.getInstance(), com.zenrilix.helper.DoubleScreenHelper.class,
                    "presentation", null); // the last test's second screen
            set(null, UserManager.class, "INSTANCE", new UserManager()); // keeps the token of the last sign-in
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
            // ARouter starts once a process, on the first Application: let it start on this one.
            set(null, ARouter.class, "hasInit", false);
            set(null, Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void set(Object owner, Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
