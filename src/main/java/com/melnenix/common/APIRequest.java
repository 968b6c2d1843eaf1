/*
 * Volley string request whose URL is resolved by getApiUrl before it reaches StringTagRequest.
 */
package com.melnenix.common;

import com.android.volley.toolbox.StringTagRequest;
import com.melnenix.fregment.Constants;

import java.util.Map;

public class APIRequest<T> extends StringTagRequest {

    public APIRequest(String url, Map<String, String> params,
            StringTagRequest.StringTagResponseListener listener, Object obj) {
        super(getApiUrl(url), params, listener, obj);
    }

    /**
     * A null URL stays null, a value containing "http" anywhere is used as it is, and anything
     * else, e.g. "user/login.do", gets Constants.Extra.HEAD_URL prepended.
     */
    public static String getApiUrl(String url) {

        String apiUrl = null;

        if (null == url) {
            apiUrl = null;
        } else if (url.contains("http")) {
            apiUrl = url;
        } else {
            apiUrl = Constants.Extra.HEAD_URL + url;
        }

        return apiUrl;
    }
}
