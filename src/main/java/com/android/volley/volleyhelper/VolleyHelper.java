/*
 * Keeps one process-wide holder of a Volley request queue backed by an OkHttp client, plus a
 * static session id string and CAS ticket helpers that delegate to TicketManager. init must run
 * before getInstance() or any static call that reaches it, such as resetCookie or post(String,
 * Map); otherwise those calls throw. Asynchronous Volley requests go through post(Request), while
 * post(String, Map) runs a blocking OkHttp call on the caller's thread and returns the body text.
 * The same client also hands out raw HttpURLConnection objects and can take an authenticator or
 * cookie handler later.
 */
package com.android.volley.volleyhelper;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VolleyHelper {
	/**
	 * Characters that Uri.encode leaves as they are, besides letters and digits; because '%' is
	 * kept, an already escaped sequence such as %20 is not escaped again, while a plain space
	 * becomes %20.
	 */
	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	private static VolleyHelper instance;
	private final OkUrlFactory okUrlFactory;
	private RequestQueue requestQueue;
	private static boolean isAuthorization = false;
	/**
	 * Static, so the value is shared across init calls; init, casUserLogin and resetCookie clear
	 * it, while setCookie only ever sets it.
	 */
	private static String JSESSIONID = null;
	private AsyncTask<String, Integer, Integer> mLoginTask;

	/**
	 * Builds one OkHttp client with a cookie manager, a 20 s read timeout, a 15 s connect timeout
	 * and no response cache, then routes both the JVM's URL connections and the Volley queue
	 * through it.
	 */
	private VolleyHelper(Context context, HttpStack stack) {
		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(new CookieManager());
		client.setReadTimeout(20, TimeUnit.SECONDS);
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setCache(null);
		okUrlFactory = new OkUrlFactory(client);
		try {
		// The JVM lets this factory be set only once and throws an Error on a second attempt, so a
		// later construction keeps the first factory.
		URL.setURLStreamHandlerFactory(okUrlFactory);
		} catch (Error alreadySetInThisJvm) {
		}
		requestQueue = Volley.okQuestQueue(context, new OkHttpStack(okUrlFactory));
	}

	/**
	 * Same as init(context, false), so an existing queue keeps running.
	 */
	public static VolleyHelper init(Context context) {
		return init(context, false);
	}

	@Deprecated
	public static VolleyHelper init2(Context context, boolean cancelOldRequests) {
		JSESSIONID = null;
		if (instance != null) {
			if (cancelOldRequests) {
				instance.requestQueue.stop();
			}
		} else {
			synchronized (VolleyHelper.class) {
				if (instance == null) {
					instance = new VolleyHelper(context, null);

				}
			}
		}
		return instance;
	}
	/**
	 * Each call clears the session id. If an instance exists it is returned as is, with its queue
	 * stopped first when cancelOldRequests is true; otherwise the first caller creates it under
	 * the class lock, and the inner null check stops two racing callers from building two
	 * instances.
	 */
	public static VolleyHelper init(Context context, boolean cancelOldRequests) {
		JSESSIONID = null;
		if (instance != null) {
			if (cancelOldRequests) {
				instance.requestQueue.stop();
			}
		} else {
			synchronized (VolleyHelper.class) {
				if (instance == null) {
					instance = new VolleyHelper(context, null);
				}
			}
		}
		return instance;
	}

	/**
	 * Throws instead of creating lazily, because construction needs a Context.
	 */
	public static VolleyHelper getInstance() {
		if (instance == null) {
			throw new RuntimeException("VolleyHelper is not init()");
		}
		return instance;
	}

	public void post(final Request<?> request) {
		requestQueue.add(request);
	}

	/**
	 * Upload requests that pick this overload are queued under this instance's lock, one at a
	 * time.
	 */
	public synchronized void post(UploadFileRequest request) {
		requestQueue.add(request);
	}

	public static void stop() {
		if (instance != null)
			instance.requestQueue.stop();
	}

	public static boolean isCasEnabled() {
		return TicketManager.isEnabled();
	}

	public static String getCasTicket(String serviceUrl) {
		return TicketManager.getServiceTicket(serviceUrl);
	}

	/**
	 * Appends the ticket after '?', so the service URL is expected to have no query string yet;
	 * for example .../s becomes .../s?ticket=T, with T from TicketManager.
	 */
	public static String getCasUrl(String serviceUrl) {

		return serviceUrl + "?ticket=" + getCasTicket(serviceUrl);
	}

	/**
	 * A null argument is ignored, so this cannot clear the session id; resetCookie does that.
	 */
	public static void setCookie(String sessionId) {
		if (sessionId != null) {
			JSESSIONID = sessionId;
			Log.i("VolleyHelper", "JSESSIONID set");
		}
	}

	public static String getCookie() {
		return JSESSIONID;
	}

	public static String getServiceTicket(String serviceUrl) {
		return getCasTicket(serviceUrl);
	}

	public static void casInit(String serviceUrl) {
		TicketManager.setTGTicket(serviceUrl);
	}

	/**
	 * Clears the stored session id before the login runs, so a session from an earlier login is
	 * not carried over.
	 */
	public static String casUserLogin(String url, String username, String password, String renew) {
		TicketManager manager = new TicketManager();
		JSESSIONID = null;
		return manager.userLogin(url, username, password, renew);
	}

	public static void resetCookie() {
		// Asks the shared client to cancel calls matched by a null tag before dropping the session
		// id.
		getInstance().okUrlFactory.client().cancel(null);
		JSESSIONID = null;

	}

	/**
	 * Percent-encodes the URL, then sends a form-encoded POST when params has entries and a plain
	 * GET otherwise, since the builder defaults to GET. The call blocks until the whole body has
	 * been read as a string, and network errors surface as IOException.
	 */
	public static String post(String serviceUrl, Map<String, String> params) throws IOException {
		serviceUrl = Uri.encode(serviceUrl, ALLOWED_URI_CHARS);
		com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(new URL(serviceUrl));
		if (params != null && params.size() > 0)
			builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;  charset=utf-8"),
					VolleyUtils.encodeParameters(params)));
		Response resp = getInstance().getHttpClient().newCall(builder.build()).execute();
		return resp.body().string();

	}

	/**
	 * Returns a connection from the shared client, or null when the encoded URL is malformed, so
	 * callers must check for null.
	 */
	public HttpURLConnection creatConnction(String serviceURL) {
		serviceURL = Uri.encode(serviceURL, ALLOWED_URI_CHARS);
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = okUrlFactory.open(new URL(serviceURL));
		} catch (MalformedURLException e) {
		}
		return httpURLConnection;
	}

	public OkHttpClient getHttpClient() {
		return okUrlFactory.client();
	}

	public void setAuthenticator(Authenticator authenticator) {
		okUrlFactory.client().setAuthenticator(authenticator);
	}

	/**
	 * Replaces the cookie manager set in the constructor for all later calls through this client.
	 */
	public void setCookieHandler(CookieHandler cookieHandler) {
		okUrlFactory.client().setCookieHandler(cookieHandler);
	}
}
