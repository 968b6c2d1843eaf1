/*
 * Lets the logged-in user bind or unbind a phone number, a QQ account and a WeChat account. The
 * bound state is copied from CoreService.mUserInfo at creation and mirrored in fields and button
 * labels. Binding runs Umeng OAuth, fetches the platform's user info, then posts the uid to the
 * server. Unbinding asks for confirmation and posts only the platform type. Server callbacks send
 * messages to the handler, which updates labels, the shared user info and the progress dialog.
 * Unbinding the account that matches the stored login value also logs the user out.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginActivity;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.share.util.ShareUtiles;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SafetyActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes read by handler; they are separate from the similarly named constants in
	 * BaseUserCenterFragment, such as POST_ERROR being 2 here and 6 there.
	 */
	protected static final int GET_THORED_LOGIN = 1;
	protected static final int POST_ERROR = 2;
	protected static final int UN_BING_OK = 3;
	protected static final int BIND_OK = 4;

	private ImageView ivBack;
	private TextView mtvPhone, mtvWX, mtvQQ, mtvFb;

	private String loginName;
	private String mobilePhone;
	private String qqUid;
	private String wechatUid;
	/**
	 * Read from Setting.getLoginPwd in onCreate; after a successful unbind it is compared with the
	 * server's response text to decide whether to log out.
	 */
	private String pwdSet;
	/**
	 * Replaced with the platform's user-info map each time getUserInfo completes with a non-null
	 * map.
	 */
	private Map<String, Object> mThiredMsg = new HashMap<String, Object>();
	/**
	 * Uid from the last successful OAuth authorization; pinlessThirth sends it as outsideId and
	 * echoes it into the BIND_OK message.
	 */
	private String uidTh;
	/**
	 * Holds "QQ" or "WX" and is set by onClick before any bind or unbind starts; the request
	 * parameters, the error toast and the unbind branch all read it when they run, so a later
	 * click changes how an in-flight result is applied.
	 */
	private String mLoginType;

	/**
	 * Set by the OAuth completion callback from setDialog and reused afterwards; each handler
	 * result branch cancels it if it is showing.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Warning text handed to unBindDialog before either third-party account is unbound.
	 */
	private static String mTiShi = "注意，请慎重操作/n 1.如果解绑该账号，在未绑定之前再用该方式登陆，则将作为新的账号登录。/n 2.如果解绑账号同时是您本次登录的账号，解绑后需要重新登录。";

	// 首先初始化对象
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		initView();
		// CoreService.mUserInfo must already be set, or these getter calls throw a
		// NullPointerException; the three copied identifiers drive both the labels and the
		// bind-or-unbind choice in onClick.
		UserInfo mUserInfo = CoreService.mUserInfo;
		mobilePhone = mUserInfo.getMobilePhone();
		qqUid = mUserInfo.getQqUid();
		wechatUid = mUserInfo.getWechatUid();
		initDataView();
		configPlatforms();

		pwdSet = Setting.getLoginPwd(UILApplication.getContext());

	}

	/**
	 * 显示已经绑定......
	 */
	private void initDataView() {
		// Labels keep their layout text unless an identifier is present; for example, a non-empty
		// qqUid turns the QQ button into a white unbind button with black text, the same look that
		// the BIND_OK branch applies.
		if (!StringUtils.isNullCenter(mobilePhone)) {
			mtvPhone.setText("已绑定");
		}
		if (!StringUtils.isNullCenter(qqUid)) {
			mtvQQ.setText("解绑");
			mtvQQ.setBackgroundResource(R.drawable.bangding_safety_white);
			mtvQQ.setTextColor(Color.BLACK);
		}
		if (!StringUtils.isNullCenter(wechatUid)) {
			mtvWX.setText("解绑");
			mtvWX.setBackgroundResource(R.drawable.bangding_safety_white);
			mtvWX.setTextColor(Color.BLACK);
		}
	}

	private void configPlatforms() {
		// 设置新浪SSO handler(通知SDK在sina客户端授权完成后把结果用onActivityResult回调回来。)
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		ShareUtiles.addQQQZonePlatform(SafetyActivity.this);
		ShareUtiles.addWXPlatform(SafetyActivity.this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back_safety);
		mtvPhone = (TextView) findViewById(R.id.tv_phone_safety_ok);
		mtvWX = (TextView) findViewById(R.id.tv_wx_safety_ok);
		mtvQQ = (TextView) findViewById(R.id.tv_qq_safety_ok);
		mtvFb = (TextView) findViewById(R.id.tv_fb_safety_ok);

		ivBack.setOnClickListener(this);
		mtvPhone.setOnClickListener(this);
		mtvWX.setOnClickListener(this);
		mtvQQ.setOnClickListener(this);
		mtvFb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_safety:
			SafetyActivity.this.finish();
			break;
		case R.id.tv_phone_safety_ok:
			// Phone unbinding is refused with a toast. With no phone bound, PinlessPhoneActivity
			// is started with request code 555, and onActivityResult refreshes the label
			// afterwards.
			if (!StringUtils.isNullCenter(mobilePhone)) {
				Toast.makeText(SafetyActivity.this, "暂不支持手机解绑", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(SafetyActivity.this,
					PinlessPhoneActivity.class);
			startActivityForResult(intent, 555);
			break;

		case R.id.tv_wx_safety_ok:
			// mLoginType is set before branching, so the confirmation dialog, the bind request and
			// the handler all see the platform that was tapped.
			mLoginType = "WX";
			if (!StringUtils.isNullCenter(wechatUid)) {
				unBindDialog(mTiShi);
			} else {
				login(SHARE_MEDIA.WEIXIN);

			}
			break;
		case R.id.tv_qq_safety_ok:
			mLoginType = "QQ";
			if (!StringUtils.isNullCenter(qqUid)) {
				unBindDialog(mTiShi);
			} else {
				login(SHARE_MEDIA.QQ);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler registered for this request code, as the SDK
		// comment above configPlatforms requires; when the lookup returns null, the step is
		// skipped.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		// The phone label is refreshed when the result code, not the request code, is 555. The
		// number is read again from CoreService.mUserInfo rather than from data.
		if (resultCode == 555) {
			mobilePhone = CoreService.mUserInfo.getMobilePhone();
			if (!StringUtils.isNullCenter(mobilePhone)) {
				mtvPhone.setText("已绑定");
			}
		}
	}

	/**
	 * 授权
	 * 
	 * @param platform
	 */
	private void login(final SHARE_MEDIA platform) {
		// Only authorization happens here. On success the uid goes into uidTh and the progress
		// dialog is shown, then getUserInfo continues the chain, which reaches pinlessThirth
		// through the handler.
		mController.doOauthVerify(SafetyActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(SafetyActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(SafetyActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						String uid = value.getString("uid");
						// setDialog creates and shows the dialog on first use, so loadingDialog is
						// non-null from here on; the empty-uid branch cancels it right away.
						loadingDialog = setDialog();
						uidTh = uid;
						if (!TextUtils.isEmpty(uid)) {
							setDialog().show();
							getUserInfo(platform);

						} else {
							loadingDialog.cancel();
							Toast.makeText(SafetyActivity.this, "授权失败",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(SafetyActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取授权平台的用户信息
	 * 
	 * @param platform
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(SafetyActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						// A null info map stops the flow here, so no bind request is sent.
						if (info != null) {
							Message msg = handler.obtainMessage();
							msg.what = GET_THORED_LOGIN;
							msg.obj = info.toString();
							mThiredMsg = info;
							handler.sendMessage(msg);
						}
					}
				});

	}

	/**
	 * Created while the activity is being constructed on the main thread, so every branch runs on
	 * the UI thread and may update views and CoreService.mUserInfo.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case GET_THORED_LOGIN:
				/**
				 * 向服务器上传绑定数据
				 */
				pinlessThirth();
				break;
			case POST_ERROR:
				// setDialog returns the existing loadingDialog here because it was just checked to
				// be non-null, so the dialog that is showing is the one cancelled.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					setDialog().cancel();
				}
				// 已绑定其他账号
				String msgText = msg.obj + "";
				// Error text equal to this server code gets a toast saying the account is already
				// bound elsewhere, naming QQ or WeChat from mLoginType. Any other text is shown
				// with "!" appended, for example the status-code string from pinlessThirth or the
				// response body from pinlessNOThirth.
				if ("201004".equals(msgText)) {
					String errType = "";
					if ("QQ".equals(mLoginType)) {
						errType = "QQ";
					} else if ("WX".equals(mLoginType)) {
						errType = "微信";
					}
					Toast.makeText(SafetyActivity.this, "该" + errType + "号已经被其他账号绑定绑定",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SafetyActivity.this, msgText + "!",
							Toast.LENGTH_SHORT).show();
				}

				break;

			case UN_BING_OK:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					setDialog().cancel();
				}
				Toast.makeText(SafetyActivity.this, "解绑成功", Toast.LENGTH_SHORT)
						.show();
				// The raw success body from pinlessNOThirth.
				String uidUnBind = msg.obj + "";

				// Both the local field and the shared CoreService.mUserInfo are cleared, so
				// onClick offers binding next time and the shared user info matches this screen.
				if ("QQ".equals(mLoginType)) {
					CoreService.mUserInfo.setQqUid("");
					qqUid = "";
					mtvQQ.setText("绑定");
					mtvQQ.setBackgroundResource(R.drawable.safety_btn_blue);
					mtvQQ.setTextColor(Color.WHITE);
				} else if ("WX".equals(mLoginType)) {
					wechatUid = "";
					CoreService.mUserInfo.setWechatUid("");
					mtvWX.setText("绑定");
					mtvWX.setBackgroundResource(R.drawable.safety_btn_blue);
					mtvWX.setTextColor(Color.WHITE);
				}
				// When the response text equals the value read into pwdSet, logout ends the
				// session; otherwise the user stays on this screen.
				if (pwdSet.equals(uidUnBind)) {
					logout();
				}
				break;
			case BIND_OK:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					setDialog().cancel();
				}
				Toast.makeText(SafetyActivity.this, "绑定成功", Toast.LENGTH_SHORT)
						.show();
				// The map comes from pinlessThirth's success callback, which copies mLoginType and
				// uidTh when the response arrives; a type other than QQ or WX changes nothing
				// beyond the toast.
				Map<String, String> map = (Map<String, String>) msg.obj;
				String typeBind = map.get("outsideType");
				String uid = map.get("outsideId");
				if ("QQ".equals(typeBind)) {
					CoreService.mUserInfo.setQqUid(uid);
					qqUid = uid;
					mtvQQ.setText("解绑");
					mtvQQ.setBackgroundResource(R.drawable.bangding_safety_white);
					mtvQQ.setTextColor(Color.BLACK);
				} else if ("WX".equals(typeBind)) {
					CoreService.mUserInfo.setWechatUid(uid);
					wechatUid = uid;
					mtvWX.setText("解绑");
					mtvWX.setBackgroundResource(R.drawable.bangding_safety_white);
					mtvWX.setTextColor(Color.BLACK);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 注销账号的时候 退出登陆，并且给服务器发送一条消息
	 */
	@SuppressWarnings("deprecation")
	private void logout() {
		// Fires the exit request without waiting for it, then cancel ends this screen and opens
		// the login screen.
		getMessageNewsData();
		cancel();
	}

	/**
	 * 发送消息
	 */
	private void getMessageNewsData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aa", "aa");
		// Both the response and the error of this request are ignored.
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "user/userExit", map,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response,
									Object tag) {

							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object tag) {

							}
						}, null));
	}

	private void cancel() {
		Toast.makeText(this,
				getString(R.string.set_account_cancellation_success),
				Toast.LENGTH_SHORT).show();
		// Auto-login is turned off and ACTION_APP_QUIT is broadcast before this screen finishes
		// and the login screen opens.
		Setting.setAutoLogin(false);
		Intent intent = new Intent("ACTION_APP_QUIT");
		this.sendBroadcast(intent);
		
		// 配合me 退出
		this.setResult(1);
		this.finish();
		
		Intent intent2 = new Intent();
		intent2.setClass(this, LoginActivity.class);
		this.startActivity(intent2);
	}

	/**
	 * 绑定已经注册的用户，post请求
	 */
	private void pinlessThirth() {

		Map<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null mLoginType or uidTh into the text "null" instead of a
		// null parameter.
		params.put("outsideType", mLoginType + "");
		params.put("outsideId", uidTh + "");

		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "user/bindOutside",
						params, new APIRequestListener<String>(String.class) {

							@Override
							public void onAPIRequest(String reqObj, Object tag) {
								// A null or empty success body is ignored, so no BIND_OK is sent
								// and the progress dialog keeps showing.
								if (reqObj == null || "".equals(reqObj)) {
									return;
								}
								Message message = handler.obtainMessage();
								message.what = BIND_OK;
								Map<String, String> map = new HashMap<String, String>();
								map.put("outsideType", mLoginType);
								map.put("outsideId", uidTh);
								message.obj = map;
								handler.sendMessage(message);
							}

							public void onAPIErrorResponse(
									VolleyError error, Object tag) {
								Message msg = new Message();
								msg.what = POST_ERROR;
								// When Util.isContainNum accepts the network code, the HTTP status
								// code becomes the error text; otherwise the generic
								// server-connect message is used.
								if (Util.isContainNum(error.getNetWorkCode())) {
									msg.obj = error.networkResponse.statusCode
											+ "";
								} else {
									msg.obj = getResources()
											.getString(
													R.string.server_connect_error);
								}
								msg.arg1 = error.getNetWorkCode();
								handler.sendMessage(msg);
							}
						}, null));
	}
	/**
	 * 取消绑定，post
	 */
	private void pinlessNOThirth() {

		Map<String, String> params = new HashMap<String, String>();
		// Only the platform type is sent; no uid is included.
		params.put("outsideType", mLoginType + "");
		VolleyHelper.getInstance().post(
				new APIRequest(
						Constants.Extra.HEAD_URL + "user/unbindOutside",
						params, new APIRequestListener<String>(String.class) {

							public void onAPIRequest(String reqObj,
									Object tag) {
								if (reqObj == null || "".equals(reqObj)) {
									return;
								}
								Message message = handler.obtainMessage();
								message.what = UN_BING_OK;
								message.obj = reqObj;
								handler.sendMessage(message);
							}

							public void onAPIErrorResponse(
									VolleyError error, Object tag) {
								Message msg = new Message();
								msg.what = POST_ERROR;
								if (Util.isContainNum(error.getNetWorkCode())) {
									// Unlike in pinlessThirth, the error text here is the response
									// body decoded by Util.byteArray2Str rather than the status
									// code.
									msg.obj = Util
											.byteArray2Str(error.networkResponse.data);
								} else {
									msg.obj = getResources()
											.getString(
													R.string.server_connect_error);
								}
								msg.arg1 = error.getNetWorkCode();
								handler.sendMessage(msg);
							}
						}, null));
	}

	/**
	 * Shows the inflated layout with two buttons. Only the positive button sends the unbind
	 * request; the negative button just closes the dialog.
	 */
	private void unBindDialog(String tvText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SafetyActivity.this);
		View view = LayoutInflater.from(SafetyActivity.this).inflate(
				R.layout.unbind_other_login_fin, null);

		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pinlessNOThirth();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * Returns loadingDialog when it is set. Otherwise it creates and shows a new cancelable
	 * ProgressDialog without storing it, so only the OAuth completion callback places a dialog in
	 * loadingDialog.
	 */
	private ProgressDialog setDialog() {
		return loadingDialog != null ? loadingDialog : ProgressDialog.show(
				SafetyActivity.this, "", "处理中,请稍后...", false, true);
	}
}
