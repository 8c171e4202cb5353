package com.dv.arouterlibrary;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

public final class ARouterTool {

    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes.";
    /**
     * Modules whose generated route tables are registered; a table that is not in the build is
     * skipped.
     */
    private static final String[] MODULES = {"arouterapi", "app", "databasemodule", "usermodule"};
    private static final String[] TABLES = {"ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"};

    private ARouterTool() {
    }

    /**
     * Registers the generated route tables, as ARouter's register plugin does at build time, then
     * starts ARouter. Tables registered this way are found also where ARouter cannot scan the dex
     * files itself.
     */
    public static void init(Application app) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : MODULES) {
                for (String table : TABLES) {
                    String className = ROUTES_PACKAGE + table + module;
                    if (exists(className)) {
                        register.invoke(null, className);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables could not be registered", e);
        }
        ARouter.init(app);
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className, false, ARouterTool.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the page registered under the path, e.g. "/other/main".
     */
    public static void navigation(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
