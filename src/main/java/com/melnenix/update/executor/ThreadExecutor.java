package com.melnenix.update.executor;

/**
 * Abstracts where a task is run.
 */
public interface ThreadExecutor {

    /**
     * The implementation chooses the thread that runs the task, so callers should not rely on it
     * running on their own thread.
     */
    void execute(final Runnable runnable);
}
