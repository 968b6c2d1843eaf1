// Stand-in for the Volley fork's file upload request (not served): called members only.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Params and files (form field -> local path) go as one multipart/form-data POST; progress is
 * reported as (2, bytes sent, bytes in all) after each file.
 */
public class UploadFileRequest extends Request<String> {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final Map<String, String> params;
    private final Map<String, String> files;
    private final UploadFileResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long sent;
    private long total;

    public interface UploadFileResponseListener {
        void onUploadProcess(int code, int sent, int total);

        void onResponse(String response);

        void onErrorResponse(int statusCode, String message);
    }

    public UploadFileRequest(String url, Map<String, String> params, Map<String, String> files,
            UploadFileResponseListener listener) {
        super(url);
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RequestBody getBody() {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        sent = 0;
        total = 0;
        for (Map.Entry<String, String> file : files.entrySet()) {
            File f = new File(file.getValue());
            total += f.length();
            body.addFormDataPart(file.getKey(), f.getName(), filePart(f));
        }
        return body.build();
    }

    private RequestBody filePart(final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    sent += sink.writeAll(source);
                }
                final int done = (int) sent;
                mainHandler.post(() -> listener.onUploadProcess(2, done, (int) total));
            }
        };
    }

    @Override
    protected String parseResponse(NetworkResponse response) throws IOException {
        return new String(response.data, "UTF-8");
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverError(VolleyError error) {
        listener.onErrorResponse(error.getNetWorkCode(), error.networkResponse == null ? error.getMessage()
                : new String(error.networkResponse.data));
    }
}
