package com.android.volley.volleyhelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * CAS single sign-on: the ticket-granting ticket URL is kept once set, and each service ticket is
 * asked from it for the service URL. Until then CAS is disabled.
 */
public class TicketManager {
	private static String tgTicketUrl;

	public static boolean isEnabled() {
		return tgTicketUrl != null;
	}

	public static void setTGTicket(String url) {
		tgTicketUrl = url;
	}

	/**
	 * Returns null while CAS is disabled or when the ticket cannot be had.
	 */
	public static String getServiceTicket(String serviceUrl) {
		if (tgTicketUrl == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", serviceUrl);
		try {
			return VolleyHelper.post(tgTicketUrl, params);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Posts the credentials to the CAS login url and returns its answer, null when it cannot be
	 * reached.
	 */
	public String userLogin(String url, String username, String password, String renew) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("renew", renew);
		try {
			return VolleyHelper.post(url, params);
		} catch (IOException e) {
			return null;
		}
	}
}
