// Stand-in for Volley (the fork the app used is not served): called members only.
package com.android.volley;

import com.squareup.okhttp.RequestBody;

import java.io.IOException;

public abstract class Request<T> {
    private final String url;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The body to POST; null sends a GET. */
    public abstract RequestBody getBody() throws IOException;

    protected abstract T parseResponse(NetworkResponse response) throws IOException;

    protected abstract void deliverResponse(T response);

    protected abstract void deliverError(VolleyError error);
}
