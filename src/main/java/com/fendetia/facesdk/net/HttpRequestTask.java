/*
 * Sends one HTTP request on an AsyncTask worker thread and delivers the reply on the main thread.
 * sendRequest builds a GET query or a multipart POST from the flat name/value array, runs it on
 * the HttpRequest's client, and returns the body text, or null after posting an error code to the
 * request's handler. onPostExecute caches app_action and the app_token expiry flag from the reply,
 * logs any server error code, then calls the success callback with the text or, for null, the fail
 * callback.
 */
package com.fendetia.facesdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class HttpRequestTask extends AsyncTask {
	/**
	 * Lazy map from HttpMethod ordinal to the switch case in sendRequest: GET 1, POST 2, PUT 3.
	 */
	private static int[] methodSwitchMap;

	private HttpRequest request;
	
	/**
	 * Names at even indexes, each followed by its value; a pair whose value is null is skipped.
	 */
	private final String[] params;
	private final HttpMethod method;
	private final String url;
	private final File file;
	private final String fileFieldName;
	private final HttpRequest.SuccessCallback successCallback;
	private final Context context;
	private final HttpRequest.FailCallback failCallback;
	
	HttpRequestTask(HttpRequest http, String[] paramsArray, HttpMethod httpMethod, String url, File file, String fileValue, HttpRequest.SuccessCallback success, Context context, HttpRequest.FailCallback fail) {
		this.request = http;
		this.params = paramsArray;
		this.method = httpMethod;
		this.url = url;
		this.file = file;
		this.fileFieldName = fileValue;
		this.successCallback = success;
		this.context = context;
		this.failCallback = fail;
	}
	
	//发送请求
	private String sendRequest() {
		HttpGet get;
		HttpPost post;
		StringBuffer strbuf = new StringBuffer();
		// Each name reads the slot after it, so the array needs even length; e.g. {"a","x
		// y","b",null} yields "a=x+y&".
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				strbuf.append(encodeQueryPart(params[i])).append("=").append(encodeQueryPart(params[i + 1])).append("&");
			}
		}
		// The specific IOException types are caught before IOException itself; timeouts, SSL and
		// host errors post codes 1 to 4 for a toast.
		try {
			switch (getMethodSwitchMap()[method.ordinal()]) {
			case 1:
				get = new HttpGet(url + "?" + 
					strbuf.toString()); // 设置访问服务器的url
				request.response = request.httpClient.execute(get);
				break;
			case 2:
				post = new HttpPost(url); // 设置访问服务器的url	
				MultipartEntity multipartEntity = new MultipartEntity(); 					
				for (int i = 0; i < params.length; i += 2) {
					if (params[i + 1] != null) {
						multipartEntity.addPart(params[i], new StringBody(params[i + 1], Charset.forName("UTF-8")));
					}
				}
				if (file != null) {
					FileBody image = new FileBody(file);
					multipartEntity.addPart(fileFieldName, image);
				}
				post.setEntity(multipartEntity);
				request.response = request.httpClient.execute(post);			
				break;
			case 3:
			}
			String resultStr = EntityUtils.toString(request.response.getEntity());
			DebugMode.info(resultStr);
			return resultStr;
		} catch (ConnectTimeoutException e) {
			//服务器连接超时
			request.handler.sendEmptyMessage(1);
		} catch (SocketTimeoutException e) {
			//响应超时
			request.handler.sendEmptyMessage(2);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SSLException e) {
			//SSL异常
			request.handler.sendEmptyMessage(3);
		} catch (UnknownHostException e) {
			//主机无法解析
			request.handler.sendEmptyMessage(4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Every caught exception ends here, and onPostExecute turns the null into a fail callback.
		return null;
	}

	private static String encodeQueryPart(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Built once and kept in the static field; each slot is set in its own try, so a missing enum
	 * constant leaves that slot 0, which matches no case.
	 */
	private static int[] getMethodSwitchMap() {
		int[] map = HttpRequestTask.methodSwitchMap;
		if (map == null) {
			map = new int[HttpMethod.values().length];
			try {
				map[HttpMethod.GET.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}

			try {
				map[HttpMethod.POST.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}

			try {
				map[HttpMethod.PUT.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}

			HttpRequestTask.methodSwitchMap = map;
		}

		return map;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(final Object obj) {
		String result = (String) obj;
		// Any reply text goes to the success callback, even one carrying a server error code; only
		// a null result reaches the fail callback.
		if (result != null) {
			if (successCallback != null) {
				try {
					JSONObject json = new JSONObject(result);
					
					String action = json.optString("app_action");
					// Missing fields read as "" and 0, so neither value is cached unless the reply
					// sends it.
					int expired = json.optInt("app_token_expired");
					//存储app_action
					if (!action.equals("")) {
						Cache
								.saveCached(context, "app_action", action);
					}
					//非0时存储app_token过期标记
					if (expired != 0) {
						Cache.saveIntCached(context,
								"expired", expired);
					}
					
					if(json.optInt("error_code") != 0){

						DebugMode.error("netErrorCode:"+json.optInt("error_code")+" message:"+json.optString("message"));
					
					}
					
					if (json.optInt("error_code") == 1018) {
						Cache.deleCached(context, "access_token", "phone");
					}
				} catch (JSONException e) {
					// Unparseable text is replaced with a fixed error reply that org.json can
					// parse, so each per-request callback reads error_code 1000.
					result = "{error_code: 1000,message:\"502 Bad Gateway\"}";
				}
				successCallback.onSuccess(result);
			}
		} else {
			if (failCallback != null) {
				failCallback.onFail();
			}
		}

		super.onPostExecute(result);
	}

}
