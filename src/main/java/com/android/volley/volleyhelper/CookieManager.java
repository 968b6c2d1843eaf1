package com.android.volley.volleyhelper;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the server session: a JSESSIONID set by a response is stored through VolleyHelper.setCookie
 * and sent back with every request until VolleyHelper.resetCookie clears it.
 */
public class CookieManager extends CookieHandler {
	private static final String SESSION = "JSESSIONID=";

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
		String sessionId = VolleyHelper.getCookie();
		if (sessionId == null) {
			return Collections.emptyMap();
		}
		return Collections.singletonMap("Cookie", Collections.singletonList(SESSION + sessionId));
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		List<String> cookies = responseHeaders.get("Set-Cookie");
		if (cookies == null) {
			return;
		}
		for (String cookie : cookies) {
			if (cookie.startsWith(SESSION)) {
				int end = cookie.indexOf(';');
				VolleyHelper.setCookie(cookie.substring(SESSION.length(), end < 0 ? cookie.length() : end));
			}
		}
	}
}
