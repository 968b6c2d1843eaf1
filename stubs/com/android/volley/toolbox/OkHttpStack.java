// Stand-in for Volley's OkHttp stack (not served): sends requests with the factory's OkHttp client.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttpStack implements HttpStack {
    private final OkUrlFactory factory;

    public OkHttpStack(OkUrlFactory factory) {
        this.factory = factory;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        RequestBody body = request.getBody();
        Response response = factory.client().newCall(new com.squareup.okhttp.Request.Builder().url(request.getUrl())
                .method(body == null ? "GET" : "POST", body).build()).execute();
        // Response headers are dropped (null), whereas Volley's NetworkResponse normally carries
        // them.
        return new NetworkResponse(response.code(), response.body().bytes(), null, false);
    }
}
