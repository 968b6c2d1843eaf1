// Stand-in for the Hiido statistics SDK (not served): called members only.
// One worker thread; a full queue hands an ExecutorTask to the listener, and a shut-down
// executor throws RejectedExecutionException.
package com.yy.hiidostatis.inner.implementation;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements ITaskExecutor {
    private final ThreadPoolExecutor mPool;

    public TaskExecutor(final OnTaskRejectedListener listener) {
        mPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(100),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        if (executor.isShutdown() || !(r instanceof ExecutorTask)) {
                            throw new RejectedExecutionException();
                        }
                        listener.onRejectedTask((ExecutorTask) r);
                    }
                });
    }

    public void submit(Runnable task) {
        mPool.execute(task);
    }

    public void shutDownNow() {
        mPool.shutdownNow();
    }

    public void awaitCompleted() {
        try {
            mPool.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException | RejectedExecutionException e) {
        }
    }
}
