package com.dv.baselibrary;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the Application for the static helpers of this library.
 */
public final class Utils {

    private static Application sApp;
    private static Handler sMainHandler;

    private Utils() {
    }

    /**
     * Called by the Application in onCreate. It also starts the activity tracking that
     * ActivityUtils.getTopActivity reads.
     */
    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        sApp = app;
        ActivityUtils.track(app);
    }

    /**
     * Without init the running Application is read from ActivityThread.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                init((Application) app);
            } catch (Exception e) {
                throw new IllegalStateException("Utils.init(Application) has not been called", e);
            }
        }
        return sApp;
    }

    /**
     * Runs at once on the main thread; from any other thread the runnable is posted there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            sMainHandler.post(runnable);
        }
    }
}
