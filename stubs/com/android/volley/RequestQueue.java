// Stand-in for Volley's request queue (not served): runs requests on background threads, results on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HttpStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final HttpStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = newExecutor();

    public RequestQueue(HttpStack stack) {
        this.stack = stack;
    }

    private static ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "volley-network");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Runs each request at once on a daemon pool, with no start(), cache or retry; Volley's own
     * queue dispatches only after start() is called.
     */
    public synchronized <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> {
            try {
                NetworkResponse response = stack.performRequest(request);
                if (response.statusCode < 200 || response.statusCode > 299) {
                    throw new VolleyError(response);
                }
                T parsed = request.parseResponse(response);
                mainHandler.post(() -> request.deliverResponse(parsed));
            } catch (Exception e) {
                VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                mainHandler.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    /** Drops the requests not yet sent; the queue takes new ones afterwards. */
    public synchronized void stop() {
        executor.shutdownNow();
        executor = newExecutor();
    }
}
