// Stand-in for the Volley fork's tagged string request (not served): called members only.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Map;

/**
 * Params are POSTed as a form; none (or an empty map) sends a GET. The answer text and the
 * caller's tag go to the listener.
 */
public class StringTagRequest extends Request<String> {
    private final Map<String, String> params;
    private final StringTagResponseListener listener;
    private final Object tag;

    public interface StringTagResponseListener {
        void onResponse(String response, Object tag);

        void onErrorResponse(VolleyError error, Object tag);
    }

    public StringTagRequest(String url, Map<String, String> params, StringTagResponseListener listener, Object tag) {
        super(url);
        this.params = params;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public RequestBody getBody() {
        if (params == null || params.isEmpty()) {
            return null;
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    @Override
    protected String parseResponse(NetworkResponse response) throws IOException {
        return new String(response.data, "UTF-8");
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response, tag);
    }

    @Override
    protected void deliverError(VolleyError error) {
        listener.onErrorResponse(error, tag);
    }
}
