package com.android.volley.volleyhelper;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;

/**
 * When the server refuses a request as unauthorised, logs in again with the saved params and
 * retries the request once if the listener accepts the login answer.
 */
public class VNetAuthenticator implements Authenticator {
	private final Map<String, String> params;
	private final String loginUrl;
	private final AuthListener listener;

	public interface AuthListener {
		boolean logInRespose(String respose);
	}

	public VNetAuthenticator(Map<String, String> params, String loginUrl, AuthListener listener) {
		this.params = params;
		this.loginUrl = loginUrl;
		this.listener = listener;
	}

	@Override
	public Request authenticate(Proxy proxy, Response response) throws IOException {
		if (response.priorResponse() != null || response.request().urlString().startsWith(loginUrl)) {
			return null;
		}
		return listener.logInRespose(VolleyHelper.post(loginUrl, params)) ? response.request() : null;
	}

	@Override
	public Request authenticateProxy(Proxy proxy, Response response) {
		return null;
	}
}
