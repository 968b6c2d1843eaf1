// Stand-in for the live media SDK's worker pool (not served): runs tasks on a shared cached thread pool.
package com.zalsaza.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void asyncRun(Runnable task) {
        sExecutor.execute(task);
    }
}
