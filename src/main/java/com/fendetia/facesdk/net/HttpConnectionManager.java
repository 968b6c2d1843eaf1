/*
 * Lazily builds one shared Apache HTTP client on the first call and returns that same client on
 * every later call.
 */
package com.fendetia.facesdk.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HTTP client for all SDK requests; its pooled connections may be used from several threads.
 */
public class HttpConnectionManager {
	private static DefaultHttpClient sHttpClient;

	/**
	 * Synchronized so that two first calls at the same moment cannot build two clients.
	 */
	public static synchronized DefaultHttpClient getHttpClient(Context context) {
		if (sHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			// Allows 10 s to connect and 20 s of socket silence before a read fails.
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 20 * 1000);
			sHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
			sHttpClient.setHttpRequestRetryHandler(new HttpRetryHandler());
		}
		return sHttpClient;
	}
}
