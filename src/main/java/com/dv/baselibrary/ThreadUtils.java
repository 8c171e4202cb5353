package com.dv.baselibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final ExecutorService CACHED_POOL = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /**
     * Runs the task on a pooled background thread; idle threads are reused.
     */
    public static void executeByCached(Runnable task) {
        CACHED_POOL.execute(task);
    }
}
