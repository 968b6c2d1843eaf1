/*
 * Logs the user in on a background thread and reports the outcome in two ways: as the task result
 * and through an optional listener. The credentials come either from stored settings or from two
 * arguments. Device details and location are added, and the whole parameter set is signed with an
 * MD5 digest. A re-login authenticator holding the same parameters is installed on the shared
 * Volley helper before the login post is sent synchronously. On success the user is stored in
 * CoreService, the push alias is set and a balance request is started.
 */
package com.melnenix.login;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VNetAuthenticator;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.entity.PhoneInfo;
import com.melnenix.entity.RequestInfo2;
import com.melnenix.entity.UserIncome;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.FocisIdsUtils;
import com.melnenix.view.UILApplication;
import com.garretor.vnetlib.util.MD5Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Integer, Integer> {

	/* 当前任务执行状态 */
	private static final String LOGIN_TASK_TAG = "LoginTask";
	/**
	 * These result codes are returned from doInBackground and passed to onFaliure. LOCAL_FALIURE
	 * covers bad input, an unreadable reply and any error state other than success.
	 */
	public static final int LOGIN_TASK_SUCCESS = 0;
	public static final int LOGIN_TASK_LOCAL_FALIURE = 1;
	public static final int LOGIN_TASK_TIME_OUT = 2;
	public static final int LOGIN_TASK_SERVICE_FALIURE = 3;
	public static final int LOGIN_TASK_TIME_NO_USER = 4;
	public static final int LOGIN_TASK_TIME_NO_PASSWORD = 5;

	private List mList = new ArrayList();

	/**
	 * Sent as moneyType by getBalance after a successful login.
	 */
	private int Type = 2;

	private LoginTaskListener mListener;
	private Context context;

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		public void gotResult(int code, String alias, Set<String> tags) {
		}
	};

	/**
	 * With this constructor, no listener is notified and context stays null.
	 */
	public LoginTask() {

	}

	public LoginTask(LoginTaskListener listener, Context context) {
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	/**
	 * Listener callbacks are made from here, on the background thread, so an implementation must
	 * pass any view work to the UI thread itself.
	 */
	@Override
	protected Integer doInBackground(final String... param) {
		String microblogName;
		String microblogPwd;

		Map<String, String> params = new HashMap<String, String>();

		// No arguments means the stored credentials are used. Exactly two arguments means name,
		// then password. Any other count fails without sending a request.
		if (param.length == 0) {
			microblogName = Setting.getLoginName();
			microblogPwd = Setting.getLoginPwd(UILApplication.getContext());
			if (microblogName.isEmpty() || microblogPwd.isEmpty()) {

				if (mListener != null) {
					mListener.onFaliure(LOGIN_TASK_LOCAL_FALIURE);
				}
				return LOGIN_TASK_LOCAL_FALIURE;
			}

			params.put("loginName", microblogName);
			params.put("pwd", microblogPwd);
			Log.e("hollyshow", "login----name=" + microblogName);

		} else if (param.length == 2) {
			if (param[0] == null || param[1] == null || param[0].isEmpty() || param[1].isEmpty()) {

				if (mListener != null) {
					mListener.onFaliure(LOGIN_TASK_LOCAL_FALIURE);
				}

				return LOGIN_TASK_LOCAL_FALIURE;
			}

			params.put("loginName", param[0]);
			params.put("pwd", param[1]);

		} else {
			Log.e(LOGIN_TASK_TAG, "LoginTask.doInBackground(): there isn't two input param");

			if (mListener != null) {
				mListener.onFaliure(LOGIN_TASK_LOCAL_FALIURE);
			}
			return LOGIN_TASK_LOCAL_FALIURE;
		}

		PhoneInfo info = PhoneInfo.getPhoneInfo(UILApplication.getContext());
		params.put("MacAddress", info.mMacAddress);
		params.put("IMEI", info.mIMEI);
		params.put("SysVersion", info.mSysVersion + "");
		params.put("NetWorkCountryIso", info.mNetWorkCountryIso);
		params.put("ConnectTypeName", info.mConnectTypeName);
		params.put("ProductName", info.mProductName);

		params.put("longitude", UILApplication.nlontitude + "");
		params.put("latitudu", UILApplication.nlatitude + "");

		// The digest input is the key=value pairs joined by '&' in the HashMap's iteration order.
		// For example, a=1 and b=2 give "a=1&b=2" plus the salt. The sign entry is added
		// afterwards, so it is never part of its own digest.
		StringBuffer buffer = new StringBuffer();

		for (String key : params.keySet()) {
			buffer.append(key);
			buffer.append("=");
			buffer.append(params.get(key));
			buffer.append("&");
		}

		// drop the trailing '&' and append the signing salt
		String ParamsTemp = buffer.toString().subSequence(0, buffer.toString().length() - 1) + "";
		buffer.delete(0, buffer.length());
		buffer.append(ParamsTemp);
		buffer.append("SIGN_SALT_PLACEHOLDER");

		params.put("sign", MD5Util.getMD5String(buffer.toString()));

		// Cookies are cleared before the post. The cookie read back right after the post is stored
		// in the application, even when the reply reports a failure.
		VolleyHelper.resetCookie();
		VolleyHelper.getInstance().setAuthenticator(
				new VNetAuthenticator(params, Constants.Extra.HEAD_URL + "user/login.do", new VNetAuthListener()));

		// Sends a separate blocking form post to the same login URL with STAFFID and PWD. Its
		// reply is discarded and its errors are only logged, so it delays the login below but
		// cannot stop it.
		getSign(params.get("loginName"), params.get("pwd"));

		String reposen = null;
		try {
			reposen = VolleyHelper.post(Constants.Extra.HEAD_URL + "user/login.do", params);

			UILApplication.setCokon(VolleyHelper.getCookie());
			JSONObject js1 = new JSONObject(reposen);
			int status = js1.getInt("status");
			String msg = js1.getString("description");

			// A status of 0 is a refusal. The description "用户不存在!" (user does not exist) maps to
			// NO_USER, and any other text maps to NO_PASSWORD.
			if (status == 0) {

				if ("用户不存在!".equals(msg)) {
					if (mListener != null) {
						mListener.onFaliure(LOGIN_TASK_TIME_NO_USER);
					}
					return LOGIN_TASK_TIME_NO_USER;
				} else {
					if (mListener != null) {
						mListener.onFaliure(LOGIN_TASK_TIME_NO_PASSWORD);
					}
					return LOGIN_TASK_TIME_NO_PASSWORD;
				}

			} else {
				JSONObject js2 = js1.getJSONObject("result");

				UILApplication.setmUserFocus(js2.getString("userCorelation"));

			}
		} catch (Exception e) {

			// A null reply means the post itself threw, and this is reported as a timeout.
			// Otherwise a reply arrived but could not be read, for example because it had no
			// status field, and this counts as a local failure.
			int result = reposen == null ? LOGIN_TASK_TIME_OUT : LOGIN_TASK_LOCAL_FALIURE;
			if (mListener != null) {
				mListener.onFaliure(result);
			}
			return result;
		}

		// Catches a post that returned null without throwing.
		if (reposen == null) {
			if (mListener != null) {
				mListener.onFaliure(LOGIN_TASK_TIME_OUT);
			}
			return LOGIN_TASK_TIME_OUT;
		}

		RequestInfo2<UserInfo> info2 = new RequestInfo2<UserInfo>();

		if (reposen != null) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<RequestInfo2<UserInfo>>() {
				}.getType();
				// The same reply is parsed a second time into the typed envelope. Only errorState
				// 220000 counts as success.
				info2 = gson.fromJson(reposen, type);

			} catch (JsonSyntaxException e) {
				if (mListener != null) {
					mListener.onFaliure(LOGIN_TASK_SERVICE_FALIURE);
				}

				return LOGIN_TASK_SERVICE_FALIURE;
			}
		}

		if (info2 != null && info2.getErrorState() == 220000) {
			CoreService.mUserInfo = info2.getResult();

			if (mListener != null) {
				// The listener is told of success before the push alias is set and before the
				// balance request is started.
				mListener.onSuccess(info2.getResult());
			}
			if (CoreService.mUserInfo != null) {
				List<Integer> mFouids = new ArrayList<Integer>();

				UILApplication.setmFocusIds(FocisIdsUtils.getFocusIds());
				UILApplication.setAa(false);
				try {
					// A failure to set the push alias is logged and does not change the login
					// result.
					JPushInterface.setAliasAndTags(context, CoreService.mUserInfo.getVfAccount(), null, mAliasCallback);
				} catch (Exception e) {

					e.printStackTrace();
				}

				// The thread only enqueues the Volley balance request. The reply fills
				// CoreService.mUserIncome later, possibly after this task has already returned
				// success.
				new Thread(new Runnable() {

					@Override
					public void run() {

						getBalance(Type);

					}
				}).start();
			}
			return LOGIN_TASK_SUCCESS;
		} else {
			if (mListener != null) {
				mListener.onFaliure(LOGIN_TASK_LOCAL_FALIURE);
			}
			return LOGIN_TASK_LOCAL_FALIURE;
		}
	}

	/**
	 * Requests the balance for one money type and stores result[0].balance in a new UserIncome. A
	 * network error stores a balance of 0.
	 */
	private void getBalance(int moneyType) {

		Map<String, String> info = new HashMap<String, String>();
		info.put("moneyType", moneyType + "");

		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "wxpay/rewardIncome", info, new APIRequestListener<String>(
						String.class) {

					@Override
					public void onResponse(String response, Object o) {
						JSONObject js;
						try {
							js = new JSONObject(response);

							int state = js.optInt("errorState");
							if (220000 == state) {

								JSONArray js2 = js.optJSONArray("result");

								int balance = js2.optJSONObject(0).optInt("balance");
								CoreService.mUserIncome = new UserIncome();
								if (balance != 0) {
									CoreService.mUserIncome.setBalance(balance);
								} else {

									CoreService.mUserIncome.setBalance(0);
								}
							} else {

								CoreService.mUserIncome.setBalance(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onErrorResponse(VolleyError error, Object o) {
						CoreService.mUserIncome = new UserIncome();
						CoreService.mUserIncome.setBalance(0);
					}
				}, null));
	}

	/**
	 * Runs on the caller's thread. A new client is created for each call, and its connection
	 * manager is shut down in finally even when the post fails.
	 */
	public static void getSign(String num, String pwd) {
		List<NameValuePair> paramL = new ArrayList<NameValuePair>();
		paramL.add(new BasicNameValuePair("STAFFID", num));
		paramL.add(new BasicNameValuePair("PWD", pwd));
		HttpParams params = new BasicHttpParams();
		HttpClient httpClient = new DefaultHttpClient(params);

		HttpPost httpPost = new HttpPost(Constants.Extra.HEAD_URL + "user/login.do");

		ResponseHandler<String> handler = new BasicResponseHandler();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(paramL));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {

			httpClient.execute(httpPost, handler);
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Judges a re-login reply for the authenticator. errorState 220000 replaces the stored user,
	 * and 221007 is accepted without changing it. Malformed JSON and any other state go through
	 * loginError and report false.
	 */
	public class VNetAuthListener implements VNetAuthenticator.AuthListener {
		@Override
		public boolean logInRespose(String respose) {

			RequestInfo2<UserInfo> info2 = new RequestInfo2<UserInfo>();
			boolean isSuccessful = false;
			if (respose != null) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<RequestInfo2<UserInfo>>() {
					}.getType();
					info2 = gson.fromJson(respose, type);
				} catch (JsonSyntaxException e) {

					return loginError();
				}
			}

			if (info2 != null && info2.getErrorState() == 220000) {

				CoreService.mUserInfo = info2.getResult();
				isSuccessful = true;
			} else if (info2 != null && info2.getErrorState() == 221007) {
				isSuccessful = true;
			} else {
				isSuccessful = loginError();
			}

			return isSuccessful;
		}
	}

	/**
	 * 登录失败
	 */
	public static boolean loginError() {

		// Clears the authenticator from the shared helper and asks the application to log in
		// again. The false result lets callers return it directly as a failed re-login.
		VolleyHelper.getInstance().setAuthenticator(null);
		UILApplication.loginAgain();

		return false;
	}

	/**
	 * <p>
	 * 用户登录后异步任务执行结果的监听器
	 * </p>
	 */
	public interface LoginTaskListener {
		void onSuccess(UserInfo mUserInfo);

		void onFaliure(int errorState);
	}
}
