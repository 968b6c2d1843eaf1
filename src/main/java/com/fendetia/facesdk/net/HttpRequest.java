/*
 * Starts an HTTP call as soon as it is constructed. It takes the shared client from
 * HttpConnectionManager and runs an HttpRequestTask. The task receives the method, the path after
 * SDKConfig.serverUrl, an optional upload file under fileKey, the params and both callbacks.
 */
package com.fendetia.facesdk.net;

import android.content.Context;
import android.os.Handler;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest {
	HttpResponse response = null;
	Handler handler = new ErrorToastHandler(this);
	Context context = null;
	DefaultHttpClient httpClient = null;

	public HttpRequest(Context context, HttpMethod httpMethod, String path,
			String fileKey, File file,
			SuccessCallback postSuccess, FailCallback postFail,
			String... params) {

		this.context = context;
		httpClient = HttpConnectionManager.getHttpClient(context);
		// Callers pass params as alternating names and values, for example "app_token" followed by
		// appToken.
		new HttpRequestTask(this, params, httpMethod, SDKConfig.serverUrl(path), file, fileKey,
				postSuccess, context, postFail).execute();

	}

	public interface SuccessCallback {
		public void onSuccess(String jsonStr);
	}

	public interface FailCallback {
		public void onFail();
	}
}
