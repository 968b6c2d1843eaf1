// Stand-in for Volley (the fork the app used is not served): called members only.
package com.android.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /** The status code of the response (an HTTP or API code), 0 when no response came. */
    public int getNetWorkCode() {
        return networkResponse == null ? 0 : networkResponse.statusCode;
    }
}
