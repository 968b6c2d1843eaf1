/*
 * Sends statistics content strings over HTTP on one shared executor. Content that cannot go out
 * yet waits in an in-memory ordered set, and overflow or failed content is written through a
 * ContentSerializer file bound to the current process. send submits a task that calls doSend.
 * While a send is in flight (mIsWorking), later content queues in mCommands, and each success
 * chains to the oldest queued command with forceSend so the chain keeps running. A failure writes
 * the content and the whole queue to the file; tasks the executor rejects are written there by the
 * rejection listener.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

import com.yy.hiidostatis.inner.util.L;
import com.yy.hiidostatis.inner.util.ProcessUtil;
import com.yy.hiidostatis.inner.util.Util;
import com.yy.hiidostatis.inner.util.http.IStatisHttpUtil;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public class TaskManager extends AbstractTaskManager {

    /**
     * Eagerly created singleton, so every caller shares one executor, one HTTP client, one queue
     * and one working flag.
     */
    private static TaskManager mInstance = new TaskManager();

    public static TaskManager instance() {
        return mInstance;
    }

    private TaskManager() {
        // Rejected tasks are persisted rather than dropped, so a later sendStored can load them
        // again; storeCommand ignores a null context or empty content.
        ITaskExecutor.OnTaskRejectedListener rejectListener = new ITaskExecutor.OnTaskRejectedListener() {
            public void onRejectedTask(ITaskExecutor.ExecutorTask task) {
                L.brief("Store rejected task %s", task.getContent());
                storeCommand(task.getContext(), task.getContent());
            }
        };
        mExecutor = new TaskExecutor(rejectListener);
        mHttpUtil = getHttpUtil();
    }

    @Override
    public TaskExecutor getExecutor() {
        return mExecutor;
    }

    /**
     * Leaves mCommands untouched; storePendingCommands with shutDownOnEnd true saves the queue
     * first and then shuts down.
     */
    public void shutDownNow() {
        mExecutor.shutDownNow();
        mHttpUtil.shutDown();
    }

    public void awaitCompleted() {
        mExecutor.awaitCompleted();
    }

    /**
     * Runs the save as an executor task, so it is ordered after sends already submitted; a null
     * context does nothing and a rejected submission is only logged.
     */
    public void storePendingCommands(final Context c, final boolean shutDownOnEnd) {
        if (c == null) {
            return;
        }
        try {
            mExecutor.submit(new Runnable() {
                public void run() {
                    doStorePendingCommands(c);
                    if (shutDownOnEnd) {
                        shutDownNow();
                        mHttpUtil.shutDown();
                    }
                }

                public String toString() {
                    return "store pending commands";
                }
            });
        } catch (RejectedExecutionException e) {
            L.error(this, "Failed to store pending commands.");
        }
    }

    /**
     * An empty queue counts as success. mCommands is cleared only after a successful save.
     */
    private boolean doStorePendingCommands(Context c) {
        boolean suc;
        if (mCommands.isEmpty()) {
            suc = true;
        } else {
            ContentSerializer contentSerializer = getContentSerializer(c);
            if (!contentSerializer.open(c, false)) {
                L.error(this, "Failed to flush pending commands.");
                suc = false;
            } else {
                suc = contentSerializer.save(mCommands, null);
                if (suc) {
                    // Clearing only after a successful save keeps the commands in memory for
                    // another attempt when the write fails.
                    mCommands.clear();
                }
                contentSerializer.close();
                if (!suc) {
                    L.warn(this, "%B store pending commands.mCommands.size=%d", suc, mCommands.size());
                }
            }
        }
        return suc;
    }

    public void send(final Context c, final String content) {
        ITaskExecutor.ExecutorTask runnable = new ITaskExecutor.ExecutorTask(c, content) {
            public void run() {
                doSend(c, content, false, false);
            }
        };
        try {
            mExecutor.submit(runnable);
        } catch (RejectedExecutionException e) {
            storeCommand(c, content);
        }
    }

    /**
     * Loads stored records on the executor; a RejectedExecutionException from submit reaches the
     * caller here, unlike in send.
     */
    void sendStored(final Context c) {
        L.brief("sendStore begin.");
        Runnable runnable = new Runnable() {
            public void run() {
                doSendStored(c);
            }

            public String toString() {
                return "sendStored";
            }
        };
        mExecutor.submit(runnable);
        L.brief("sendStore submitted.");
    }

    private void doSendStored(Context c) {
        Set<String> stored = fetchAllStored(c);
        if (Util.empty(stored)) {
            L.brief("No stored records.");
        } else {
            // Loaded records join the queue behind anything already pending; the resend task uses
            // forceSend false, so if a send is in flight it just queues again.
            mCommands.addAll(stored);
            sendFirstPendingCommand(c, false);
        }
    }

    /**
     * Returns null when open fails, nothing is stored, loading throws or yields nothing, or the
     * file was over its limit and dropped. After a successful load the file is emptied, so those
     * records then live only in mCommands.
     */
    private Set<String> fetchAllStored(final Context c) {
        Set<String> set = null;
        Set<String> stored = null;
        boolean dropped = false;
        ContentSerializer contentSerializer = getContentSerializer(c);
        if (contentSerializer.open(c, true)) {
            if (contentSerializer.haveUnsend()) {
                // Over the limit, the file is reopened with false and every record is discarded
                // instead of loaded, leaving stored null.
                if (contentSerializer.exceedsLimit()) {
                    contentSerializer.close();
                    contentSerializer.open(c, false);
                    contentSerializer.dropAll();
                    dropped = true;
                } else {
                    try {
                        stored = contentSerializer.loadAll();
                    } catch (IOException e) {
                        L.error(this, "Failed to load all stored commands for %s.", e);
                    }
                }
            }

            contentSerializer.close();
            if (!Util.empty(stored)) {
                if (!dropped) {
                    contentSerializer.open(c, false);
                    contentSerializer.dropAll();
                    contentSerializer.close();
                }
                set = stored;
            }
        }
        return set;
    }

    private void doSend(Context c, String content, boolean insertToFront, boolean forceSend) {
        if (Util.empty(content)) {
            return;
        }
        // forceSend lets a chained send proceed although mIsWorking is still true from the
        // previous send in the chain.
        if (forceSend || !mIsWorking) {
            httpContinourContral();
            mIsWorking = true;
            boolean suc = mHttpUtil.sendSync(content, null, null);
            L.debug(this, "Return value: %B to send command %s.", suc, content);
            if (suc) {
                // With commands queued, the oldest is handed to a new task with forceSend true, so
                // mIsWorking stays true until the queue drains.
                if (!mCommands.isEmpty()) {
                    sendFirstPendingCommand(c, true);
                } else {
                    mIsWorking = false;
                    if (Util.isNetworkAvailable(c)) {
                        // Only retry stored records after some successful sends.
                        float possiblity = 0.5f;
                        if (Math.random() < (double) possiblity) {
                            sendStored(c);
                        }
                    }
                }
            } else {
                // The failed content is saved together with the whole queue, then the flag clears
                // so the next send tries the network again.
                storeCommandWithPendings(c, content);
                mIsWorking = false;
            }
        } else {
            boolean saved = false;
            // While busy, once 50 or more commands wait in memory new content goes to the file;
            // for example with 50 queued, the 51st is saved to disk, and if that save fails it is
            // still added to memory.
            if (mCommands.size() >= PENDING_COMMAND_CAPACITY) {
                ContentSerializer contentSerializer = getContentSerializer(c);
                contentSerializer.open(c, false);
                saved = contentSerializer.save(content);
                contentSerializer.close();
            }
            if (!saved) {
                if (insertToFront && !mCommands.isEmpty()) {
                    mCommands.add(content);
                } else {
                    mCommands.add(content);
                }
            }
        }
    }

    private void sendFirstPendingCommand(final Context c, final boolean forceSend) {
        if (!mCommands.isEmpty()) {
            // LinkedHashSet iterates in insertion order, so this is the oldest queued command; it
            // leaves the queue before its task runs.
            final String command = mCommands.iterator().next();
            mCommands.remove(command);
            ITaskExecutor.ExecutorTask sendTask = new ITaskExecutor.ExecutorTask(c, command) {
                public void run() {
                    doSend(c, command, false, forceSend);
                }
            };
            mExecutor.submit(sendTask);
        }
    }

    private void storeCommandWithPendings(Context c, String content) {
        if (c == null) {
            return;
        }
        ContentSerializer contentSerializer = getContentSerializer(c);
        contentSerializer.open(c, false);
        // An over-limit file is wiped before writing, so the new data replaces the old records.
        if (contentSerializer.exceedsLimit()) {
            contentSerializer.dropAll();
        }

        Set<String> unSaved = new LinkedHashSet<String>();
        mCommands.add(content);
        // Commands the serializer reports in unSaved stay in memory; if save returns false,
        // mCommands keeps everything, including content.
        boolean isSaved = contentSerializer.save(mCommands, unSaved);
        if (isSaved) {
            mCommands.clear();
            mCommands.addAll(unSaved);
        }
        L.debug(this, "Is there commands : %b", contentSerializer.haveUnsend());
        contentSerializer.close();
    }

    private void storeCommand(Context c, String content) {
        if (c == null || Util.empty(content)) {
            return;
        }

        ContentSerializer contentSerializer = getContentSerializer(c);
        contentSerializer.open(c, false);
        if (contentSerializer.exceedsLimit()) {
            contentSerializer.dropAll();
        }
        // A failed file write falls back to the memory queue, so the content can still go out in a
        // later chain of sends.
        boolean suc = contentSerializer.save(content);
        contentSerializer.close();
        if (!suc) {
            L.debug(this, "save to file fail,add to cache. command:%s", content);
            mCommands.add(content);
        }
    }

    /**
     * Double-checked lazy creation; the field is static, so the file name comes from the first
     * context passed in, bound to its process by ProcessUtil.
     */
    private ContentSerializer getContentSerializer(Context c) {
        if (mContentSerializer == null) {
            synchronized (this) {
                if (mContentSerializer == null) {
                    mContentSerializer = new ContentSerializer(ProcessUtil.getFileNameBindProcess(c, CACHE_NAME));
                }
            }

        }
        return mContentSerializer;
    }

    private static ContentSerializer mContentSerializer;

    private TaskExecutor mExecutor;
    private IStatisHttpUtil mHttpUtil;

    /**
     * True from the start of a send until the chain of queued sends drains or a send fails; doSend
     * uses it to choose between sending and queueing.
     */
    private boolean mIsWorking = false;
    /**
     * Being a set, identical content queued twice is kept and sent once.
     */
    final private Set<String> mCommands = new LinkedHashSet<String>();

    private static final String CACHE_NAME = "Hiido_Statis_module_used_file_v1";
    /**
     * Queue size at which doSend writes new content to the file instead of holding it in memory.
     */
    private static final int PENDING_COMMAND_CAPACITY = 50;
}
