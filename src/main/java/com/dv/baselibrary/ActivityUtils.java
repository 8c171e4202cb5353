/*
 * Keeps a list of live activities in step with their lifecycle so the newest usable one can be
 * found. Creation and resume move an activity to the end, and destruction removes it. track must
 * run with the Application before the list fills, and every access locks the list itself.
 */
package com.dv.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Knows the activities of the app, newest (last created or resumed) last.
 */
public final class ActivityUtils {

    /**
     * Oldest first, newest last; every read and write synchronizes on this list.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
            }
        }
    };

    private ActivityUtils() {
    }

    static void track(Application app) {
        synchronized (ACTIVITIES) {
            // Clearing first drops any activities left over from an earlier call.
            ACTIVITIES.clear();
        }
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            // Removing before adding keeps each activity in the list once: a resumed activity that
            // is already listed moves to the end and is not duplicated.
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /**
     * The newest activity that is not finishing, or null when there is none.
     */
    public static Activity getTopActivity() {
        Utils.getApp();
        synchronized (ACTIVITIES) {
            // Walks from newest to oldest. With [A, B] where B is finishing, B is skipped and A is
            // returned.
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }
}
