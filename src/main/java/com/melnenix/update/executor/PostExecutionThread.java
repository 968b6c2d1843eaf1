package com.melnenix.update.executor;

/**
 * Thread abstraction created to change the execution context from any thread
 * to any other thread.
 */
public interface PostExecutionThread {

    /**
     * Hands the runnable to the thread this instance stands for. Whether it has run by the time
     * post returns depends on the implementation.
     */
    void post(Runnable runnable);
}
