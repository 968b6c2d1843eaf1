/*
 * Turns a map of string params into one form-encoded text, with pairs joined by '&' in the map's
 * own iteration order.
 */
package com.android.volley.volleyhelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class VolleyUtils {

	/**
	 * Form-encodes the params as UTF-8: {a=1, b=x y} gives "a=1&b=x+y".
	 */
	public static String encodeParameters(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder encoded = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The separator goes before every pair but the first, so an empty map gives "".
			if (encoded.length() > 0) {
				encoded.append('&');
			}
			encoded.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return encoded.toString();
	}
}
