/*
 * Decides whether the HTTP client runs a failed request again: up to three attempts in all, always
 * after NoHttpResponseException, otherwise only for requests without a body, so a multipart POST
 * is not resent.
 */
package com.fendetia.facesdk.net;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
	HttpRetryHandler() {}
	
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > 2) {
			return false;
		} else if (exception instanceof NoHttpResponseException) {
			return true;
		} else if (!((org.apache.http.HttpRequest) context.getAttribute("http.request") instanceof HttpEntityEnclosingRequest)) {
			return true;
		}
		return false;
	}
}
