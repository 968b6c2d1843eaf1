/*
 * Runs the sign-in screen: QQ/WX OAuth through the Umeng service, a hand-off to phone login, and
 * face login or registration through the face SDK. OAuth success fetches the platform profile,
 * posts it to user/outsideLogin, stores the returned user in CoreService.mUserInfo and sends a
 * Handler message. Every success then goes through one Handler step that fetches the balance, sets
 * the JPush alias, saves credentials, opens the home screen, starts CoreService and finishes. Face
 * results arrive in onActivityResult; a face login that fails with "account not found" falls back
 * to registration with the same cached data. On creation it also loads app settings from
 * util/shield into UILApplication statics and registers a receiver that closes this screen.
 */
package com.melnenix.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Setting;
import com.melnenix.common.Util;
import com.melnenix.entity.UserIncome;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.FocisIdsUtils;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.UILApplication;
import com.share.util.ShareUtiles;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends InstrumentedActivity implements android.view.View.OnClickListener {
	/** 登录界面注册广播字符串*/
	public static final String ACTIVITY_FINISH_LOGIN = "activity_finish_login";
    
    /**
     * Handler message codes; GET_THORED_LOGIN means a platform profile has arrived and the server
     * login should start.
     */
    protected static final int GET_THORED_LOGIN = 1;
    /**
     * Shared Umeng service used for SSO setup, OAuth and profile fetch; onActivityResult must pass
     * OAuth results back to its SSO handler or the authorization never completes.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private TextView mTvQqLog;
    private TextView mTvWxLog;
    private TextView mTvFbLog;
    private TextView mTvPhoneLog;
    private TextView mTvFaceLog;
    /**
     * The one progress dialog that setDialog reuses; it stays null until a login path assigns it.
     */
    private ProgressDialog loadingDialog;
    private static final int MSG_LOGIN_ERROR = 2;
    /**
     * loginPhone, pwd and loginName are the credentials userLoginSuccess saves; for third-party
     * login pwd ends up as the platform uid, for face flows as group_uid.
     */
    private String loginPhone = null;
    private String pwd = null;
    private String loginName = null;
    /**
     * Set in onClick before OAuth starts; it picks the profile keys goToThirdLogin reads and gates
     * SSO forwarding in onActivityResult.
     */
    private String mLoginType ;//第三方登陆的平台
    /**
     * Checked for emptiness before the profile fetch, then sent as outsideId.
     */
    private String uidTh;//第三方登陆唯一标识
    private String userID;
    protected static final int MSG_DATA_LOAD_COMPLETE = 4;
    protected static final int MSG_REGISTER_EMAIL_SUCCESS = 5;
    protected static final int MSG_REGISTER_FAIL = 6;
    protected static final int MSG_REGISTER_FAIL_ooo = 34;
    private static final int MSG_LOGIN_PHONE_COMPLETE = 8;
    private static final int MSG_REGISTER_PHONE_SUCCESS = 16;
    private static final int MSG_LOGIN_SUCCESS_DEPL_NEW = 9;
    /**
     * Profile map from getPlatformInfo; it is replaced before GET_THORED_LOGIN is sent, so
     * goToThirdLogin always sees the current platform's data.
     */
    private Map<String,Object> mThiredMsg = new HashMap<String,Object>();
    private boolean qqClick = false;
    private boolean wxClick = false;
    /**
     * All network and SDK callbacks route their outcome here, so dialog, toasts and activity
     * changes happen in one place on the thread that built this Handler.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_THORED_LOGIN://三方登陆成功
				String str = (String) msg.obj;
				goToThirdLogin();
				break;
			case MSG_LOGIN_ERROR://登陆错误
				if(loadingDialog!=null&&loadingDialog.isShowing()){
		    		setDialog().cancel();
		    	}
					 
				// Concatenation turns a null obj into the text "null"; e.g. a LoginTask failure
				// code 3 sets no obj and toasts "null--3!".
				String info = "" +msg.obj;
				// arg1 4 is the code onFaliure labels "account does not exist"; during a face
				// login no toast appears and the cached face result is registered instead.
				if(msg.arg1 == 4){
					if(isFaceLogin){
						register(faceResult);
					}
					
				}else{
					Toast.makeText(LoginActivity.this, info +"--"+msg.arg1+"!", Toast.LENGTH_SHORT).show();
				}
					break;
			case MSG_REGISTER_FAIL://注册失败
				if(loadingDialog!=null&&loadingDialog.isShowing()){
		    		setDialog().cancel();
		    	}
				String infoPhone = "" +msg.obj;
				Toast.makeText(LoginActivity.this, infoPhone+"!", Toast.LENGTH_SHORT).show();
				break;
			// Phone/face login and registration success share this finish: balance for moneyType 2
			// is requested, and MSG_LOGIN_SUCCESS_DEPL_NEW is queued without waiting for the
			// reply.
			case MSG_LOGIN_PHONE_COMPLETE:
				getBalance(2);
				handler.sendEmptyMessage(MSG_LOGIN_SUCCESS_DEPL_NEW);
				break;
			case MSG_REGISTER_PHONE_SUCCESS:
				getBalance(2);
				handler.sendEmptyMessage(MSG_LOGIN_SUCCESS_DEPL_NEW);
				break;
			// Needs CoreService.mUserInfo already set, since setJIGUANG and userLoginSuccess both
			// read it.
			case MSG_LOGIN_SUCCESS_DEPL_NEW:
				setJIGUANG();
				if(loadingDialog!=null&&loadingDialog.isShowing()){
		    		setDialog().cancel();
		    	}
				userLoginSuccess();
				break;
			default:
				break;
			}
		}
	};
	private SharedPreferences spClick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		// Keeps the last isClickLike value from the server so getStatus can tell when it changes.
		spClick = getSharedPreferences("isClickLike", Context.MODE_PRIVATE);
		IntentFilter filter = new IntentFilter(ACTIVITY_FINISH_LOGIN);
		// Any ACTIVITY_FINISH_LOGIN broadcast closes this screen; the matching unregister is in
		// onDestroy.
		registerReceiver(mFinishReceiver, filter);
		initView();
		// The SSO handlers must exist before any OAuth starts, because onActivityResult looks them
		// up by request code.
		configPlatforms();
		// Settings are requested on every creation, whether or not the user logs in.
		getStatus();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		mTvQqLog = (TextView)findViewById(R.id.tv_qq_login);
		mTvWxLog = (TextView)findViewById(R.id.tv_wx_login);
		mTvFbLog = (TextView)findViewById(R.id.tv_fb_login);
		mTvPhoneLog = (TextView)findViewById(R.id.tv_login_phone);
		mTvFaceLog = (TextView)findViewById(R.id.tv_login_face);
		mTvQqLog.setOnClickListener(this);
		mTvWxLog.setOnClickListener(this);
		mTvFbLog.setOnClickListener(this);
		mTvPhoneLog.setOnClickListener(this);
		mTvFaceLog.setOnClickListener(this);
	}
	/**
	 * 配置平台
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加QQ和空间授权
		ShareUtiles.addQQQZonePlatform(this);
		// 添加微信和朋友圈支持
		ShareUtiles.addWXPlatform(this);

	}
	private void addFacebook() {
		UMImage mUMImgBitmap =new UMImage(this, R.drawable.logo);
		// 参数1为当前Activity， 参数2为开发者在Facebook上注册的appId，
		// 参数3为分享方式
		UMFacebookHandler mFacebookHandler = new UMFacebookHandler(this,
				"YOUR_FACEBOOK_APP_ID",
				com.umeng.socialize.facebook.controller.UMFacebookHandler.PostType.FEED);

		mFacebookHandler.addToSocialSDK();
		// 设置分享图
		// 分享内容
		FaceBookShareContent fbContent = new FaceBookShareContent(
				"facebook 分享组件");
		fbContent.setShareImage(mUMImgBitmap);
		fbContent.setShareContent("This is my facebook social share sdk."
				+ new Date().toString());
		fbContent.setTitle("Title - FB");
		fbContent.setCaption("Caption - Fb");
		fbContent.setDescription("独立拆分测试");
		fbContent.setTargetUrl("http://www.umeng.com/");
		mController.setShareMedia(fbContent);
		// 设置对应平台支持的分享实例
		mController.setShareContent("facebook share");
		mController.setShareMedia(mUMImgBitmap);
	}
	@Override
	public void onClick(View v) {
		// FB only records the type and shows "not open yet"; phone login is handled by
		// PhoneLoginActivity; the face SDK reports back through onActivityResult.
		switch (v.getId()) {
		case R.id.tv_qq_login:
			mLoginType = "QQ";
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.tv_wx_login:
			mLoginType = "WX";
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.tv_login_phone:
			Intent intent = new Intent(this,PhoneLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_fb_login:
			mLoginType = "FB";
			Toast.makeText(LoginActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_login_face:
			SuperID.faceLogin(this);
			break;
		default:
			break;
		}
	}
	private void login(final SHARE_MEDIA platform)
    {
		// OAuth comes first; only a non-empty uid continues to the profile fetch, and error,
		// cancel or empty uid end the flow with a toast.
		mController.doOauthVerify(LoginActivity.this, platform, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				qqClick = false;
				wxClick = false;
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				// setDialog builds and shows a dialog only when loadingDialog is null; storing it
				// here makes later setDialog calls return this same instance.
				loadingDialog = setDialog();
				uidTh = uid;
				if (!TextUtils.isEmpty(uid)) {
					setDialog().show();
					getUserInfo(platform);
				} else {
					qqClick = false;
					wxClick = false;
					Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				qqClick = false;
				wxClick = false;
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
    }
	private void getUserInfo(SHARE_MEDIA platform) {
		// When info is null no message is sent and the flow stops here.
		mController.getPlatformInfo(LoginActivity.this, platform,new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(info != null) {
				    Message msg = handler.obtainMessage();
					msg.what = GET_THORED_LOGIN;
					msg.obj = info.toString();
					// The map is stored before the message is sent, so the handler reads this
					// profile and not an older one.
					mThiredMsg = info;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * 创建一个进度提示条
	 */
	private ProgressDialog setDialog() {
		// Returns the existing dialog even after it was cancelled, so a later show() brings back
		// the same instance; a new one is created and shown at once only when none exists.
		return loadingDialog != null ? loadingDialog : ProgressDialog.show(this, "", getString(R.string.login_success_loding), false, true);
	}
	/**
	 * 第三方登录
	 */
	private void goToThirdLogin() {
		// Request fields: outsideType is mLoginType, outsideId the OAuth uid, and nickName/headPic
		// come from different profile keys per platform; a missing key is sent as the text "null".
		Map<String,String> map = new HashMap<>();
		map.put("outsideType", mLoginType);
		map.put("outsideId", uidTh+"");
		if("QQ".equals(mLoginType)){//QQ登陆
			map.put("nickName", mThiredMsg.get("screen_name")+"");
			map.put("headPic", mThiredMsg.get("profile_image_url")+"");
		}else if("WX".equals(mLoginType)){//微信登陆
			map.put("nickName", mThiredMsg.get("nickname")+"");
			map.put("headPic", mThiredMsg.get("headimgurl")+"");
		}else if ("FACEBOOK".equals(mLoginType)){//脸谱
			
		}
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL
				+ "user/outsideLogin", map, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String response, Object reqTag) {
				qqClick = false;
				wxClick = false;
				try {
					Gson gson = new Gson();
					JSONObject js1 = new JSONObject(response);
					int errorState = js1.optInt("errorState");
					// errorState 220000 is the success value; the result object is parsed with
					// Gson into the shared UserInfo.
					if (220000 == errorState) {
						CoreService.mUserInfo = gson.fromJson(js1.optJSONObject("result").toString(), UserInfo.class);
						// The message is only queued; loginName and pwd set just below are what
						// userLoginSuccess later saves.
						handler.sendEmptyMessage(MSG_REGISTER_PHONE_SUCCESS);
						List<String> mFocusIds = new ArrayList<>();
						mFocusIds = FocisIdsUtils.getFocusIds();
						UILApplication.setmFocusIds(mFocusIds);
						loginName = CoreService.mUserInfo.getLoginName();
						userID = CoreService.mUserInfo.getId()+"";
						// The platform uid serves as the saved password for this account.
						pwd = uidTh;
					}else{
						Toast.makeText(LoginActivity.this, "登录失败:" + js1.optString("description"), Toast.LENGTH_SHORT).show();
						// Any other errorState shows the server's description and closes the
						// dialog.
						setDialog().cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object reqTag) {
				qqClick = false;
				wxClick = false;
				Toast.makeText(LoginActivity.this, "登录失败:" + error.toString(), Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				msg.what = MSG_REGISTER_FAIL;
				
				// A network code of 222022 follows the login-success path with no toast message;
				// other codes show the response body, and no code gives the generic connection
				// error.
				if (Util.isContainNum(error.getNetWorkCode())) {
					if(error.getNetWorkCode() == 222022){
						pwd = uidTh;
						handler.sendEmptyMessage(MSG_LOGIN_PHONE_COMPLETE);//登陆成功获取信息
						return;
					}else{
						msg.obj = Util.byteArray2Str(error.networkResponse.data);
					}
				} else {
					msg.obj = getResources().getString(R.string.server_connect_error);
				}
				handler.sendMessage(msg);
			}
		}, null));
	
	}
	/**
	 * 登录成功
	 */
	private void userLoginSuccess() {
		// Order: save credentials, open the home screen, start CoreService, then finish so Back
		// does not return here.
		Setting.saveLoginData(loginName, pwd, CoreService.mUserInfo.getId());
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, HomeWisdomRecommendActivity.class);
		startActivity(intent);
		Intent intent2 = new Intent(this, CoreService.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent2);
		finish();
	}
	/**
     * @功能描述 :通过返回码获取回调信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OAuth results go to the SSO handler matched by requestCode, and only for QQ/WX logins.
		if ("WX".equals(mLoginType) || "QQ".equals(mLoginType)){
            final UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode); 
            if (ssoHandler != null){
               ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }  
        }
		// 处理刷脸SDK返回的结果码
		switch (resultCode) {
			
		case 102:
			DialogUtils.showToast(this, "刷脸提示,请重试!");
			
			break;
			
		case 103:
			DialogUtils.showToast(this, "刷脸提示,找不到该用户!");
			
			break;
		case 106:
			
			DialogUtils.showToast(this, "刷脸提示,请检查网络是否异常!");
			
			break;
			
		case 101: // 刷脸成功,登录
			login(Cache.getCached(this, "info"));
			Cache.getCached(this, "info");
			break;
		case 117:
			DialogUtils.showToast(this, "刷脸提示,当前SDK版本过低!");
			
			break;
			
		case 110:
			DialogUtils.showToast(this, "刷脸提示,授权已取消!");
			break;
		case 109: // 刷脸结果用于注册
			register(Cache.getCached(this, "info"));
			break;
		default:
			break;
			
		}
		   
	
	}	
	/**
	 * Reads phone, name and group_uid from the face JSON; getString throws if phone or name is
	 * missing, and the catch only prints it, so nothing is registered.
	 */
	private void register(String result) {
		if (null != result) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj != null) {
					loginPhone = jsonObj.getString("phone");
					String name = jsonObj.getString("name");
					String pwd = jsonObj.optString("group_uid");
					this.pwd = pwd;
					loginName = loginPhone ;
					// An empty phone skips registration with no message.
					if (loginPhone != null && !"".equals(loginPhone)) {
						loadingDialog = setDialog();
						registerPhone(loginPhone, name, result, pwd);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private String faceResult;
	private boolean isFaceLogin = false;
	/**
	 * Face-login overload: it keeps the raw JSON and sets isFaceLogin so an "account not found"
	 * failure can register with the same data.
	 */
	private void login(String result) {
		if (null != result) {
			faceResult = result;
			isFaceLogin = true;
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj != null) {
					loginPhone = jsonObj.getString("phone");
					String pwd = jsonObj.optString("group_uid");
					this.pwd = pwd;
					loginName = loginPhone ;
					// group_uid (empty when absent, via optString) is used as the password.
					if (loginPhone != null && !"".equals(loginPhone))
						jumptoLogoPhone(loginPhone,pwd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 手机号登录
	 */
	private void jumptoLogoPhone(String mUserName, String mPassword){
		// The dialog is assigned before the request so the handler can close it; VolleyHelper's
		// cookie is reset before the new login.
		loadingDialog = setDialog();
		VolleyHelper.resetCookie();
		setDialog().show();
		userLoginPhone(mUserName, mPassword);
	}
	/**
	 * 用户手机登录请求数据
	 *@param loginPhone
	 *@param pwd
	 */
	private void userLoginPhone(String loginPhone,String pwd) {
		// The LoginTask result becomes a Handler message; onSuccess ignores its UserInfo argument
		// and just queues the shared finish step.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo mUserInfo) {
				
				// 登录成功后进行信息设置，并进入主页
				handler.sendEmptyMessage(MSG_LOGIN_PHONE_COMPLETE);
			}

			@Override
			public void onFaliure(int what) {
				Message msg = new Message();
				msg.what = MSG_LOGIN_ERROR;
				msg.arg1 = what;
				// Only codes 2, 4 and 5 get text; any other code leaves obj null.
				if (what == 2) {
					msg.obj = "网络超时";
				} else if (what == 4) {
					msg.obj = "亲,您的账号不存在,请注册";
				} else if (what == 5) {
					msg.obj = "用户名或者密码错误";
				}
				handler.sendMessage(msg);
			}
		}, this).execute(loginPhone, pwd);
	}
	
	/**
	 * 刷脸注册
	 */
	private void registerPhone(String loginPhone,String faceImg,String parameters,String groupUid){
		// Parameter names don't match their use: faceImg carries the user's name (sent as
		// nickName), parameters the whole face JSON, groupUid the password.
		setDialog().show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone", loginPhone);
		params.put("nickName", faceImg);
		params.put("registerContent", parameters);
		params.put("pwd", groupUid);
		// The application's stored coordinates go with the request; the keys are sent exactly as
		// spelled here.
		params.put("longitude", UILApplication.nlontitude+"");
		params.put("latitudu", UILApplication.nlatitude+"");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "user/newFaceRegister", params,
						new APIRequestListener<UserInfo>(UserInfo.class) {

							@Override
							public void onAPIRequest(
									UserInfo requestInfo,
									Object reqTag) {
								// The parsed user becomes the shared session user before the
								// finish step runs.
								CoreService.mUserInfo = requestInfo;
								handler.sendEmptyMessage(MSG_REGISTER_PHONE_SUCCESS);
								userID = CoreService.mUserInfo.getId()+"";
							}

							@Override
							public void onAPIErrorResponse(
									VolleyError error, Object reqTag) {
								Message msg = new Message();
								msg.what = MSG_REGISTER_FAIL;
								if(Util.isContainNum(error.getNetWorkCode())){
									// 222022 is treated like an existing account and goes to the
									// phone-login finish instead of failing.
									if(error.getNetWorkCode() == 222022){
										handler.sendEmptyMessage(MSG_LOGIN_PHONE_COMPLETE);//登陆成功获取信息
										return;
									}else{
										msg.obj = Util.byteArray2Str(error.networkResponse.data);
									}
								}else{
									msg.obj = getResources().getString(R.string.server_connect_error);
								}
								handler.sendMessage(msg);
							}
						}, null));
	}
	/**
	 * Sends the installed versionName, a fixed time string and the platform type; the reply is
	 * spread into UILApplication statics for other screens.
	 */
	private void getStatus() {
		Map<String,String> map = new HashMap<>();
		PackageManager manager = this.getPackageManager();
		 PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		 String version = info.versionName;
		 map.put("edition", version);
		 map.put("time", "2016.1.2");
		 map.put("type", "android");
		 VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL
					+ "util/shield",map, new APIRequestListener<String>(String.class) {

				@Override
				public void onAPIRequest(String requestInfo, Object reqTag) {
					try{
						JSONObject js1  = new JSONObject(requestInfo);
						sheieldAdvert = js1.optString("sheieldAdvert");
						String advertCount = js1.optString("advertCount");
					    int isYMupdata = js1.optInt("isYMupdate");
					    UILApplication.setIsUpdataYm(isYMupdata);
					    int code = js1.optInt("androidEdition");
					    UILApplication.setCode(code);
					    int sheieldRanking = js1.optInt("sheieldRanking");
					    String rankingListUrl = js1.optString("rankingListUrl");
					    UILApplication.setmRankUrl(rankingListUrl);
				    	UILApplication.setmSheieRank(sheieldRanking);
					    String isClickLike = js1.optString("isClickLike");
					    SharedPreferences.Editor editClick = spClick.edit();
					    
					    // YES only when the server value differs from the stored one, including
					    // the first run when nothing is stored; e.g. stored "a", server "b" saves
					    // "b" and sets YES, and the next "b" gives NO.
					    String oldClick = spClick.getString("isClickLike", null);
					    if(!isClickLike.equals(oldClick)){
					    	editClick.putString("isClickLike", isClickLike);
					        editClick.commit();
					        UILApplication.setIsClickLike("YES");
					    }else{
						    UILApplication.setIsClickLike("NO");
					    }
					    UILApplication.setClickLikeUrlName(isClickLike);
					    int liveAdvertCount = js1.optInt("liveAdvertCount");
					    int auditionAdvertCount = js1.optInt("auditionAdvertCount");
					    UILApplication.setLiveAdvertCount(liveAdvertCount);
					    UILApplication.setAuditionAdvertCount(auditionAdvertCount);
					    // getJSONArray throws when advert is missing, and the catch then skips
					    // every setting after this line.
					    JSONArray js2 = js1.getJSONArray("advert");
					    for(int i=0;i<js2.length();i++){
						    JSONObject js3 = js2.getJSONObject(i);
						    Map<String,String> map = new HashMap<>();
						    map.put("image", js3.optString("image"));
						    map.put("url", js3.optString("url"));
						    map.put("title", js3.optString("title"));
						    // Entries go into the activity's own list, so each new LoginActivity
						    // starts from an empty ad list.
						    mAdData.add(map);
					    }
				    	UILApplication.setmAdData(mAdData);
				    	UILApplication.setSheieldAdvert(sheieldAdvert);
					    UILApplication.setSheieldAdvertCount(advertCount);
					    Map<String, String> mapAdvance = new HashMap<String,String>();
					    mapAdvance.put("sheieldTrailer", js1.optString("sheieldTrailer"));
					    mapAdvance.put("trailerImg", js1.optString("trailerImg"));
					    mapAdvance.put("trailerUrl", js1.optString("trailerUrl"));
					    mapAdvance.put("advertTime", js1.optString("advertTime"));
					    UILApplication.setmMapAdvance(mapAdvance);
					    String sheieldWeChat = js1.optString("sheieldWeChat");
					    UILApplication.setmWeXinPay(sheieldWeChat);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				@Override
				public void onAPIErrorResponse(VolleyError error, Object reqTag) {
					// On a request error only isClickLike is set; all other statics keep their
					// earlier values.
					UILApplication.setIsClickLike("NO");
				}
			}, null));
	}
	private String sheieldAdvert;
	private List<Map<String,String>> mAdData = new ArrayList<Map<String,String>>();
	
	  /**
	   * Public so it can be registered in onCreate and unregistered in onDestroy; it reacts only
	   * to ACTIVITY_FINISH_LOGIN.
	   */
	  public BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
			  if (ACTIVITY_FINISH_LOGIN.equals(intent.getAction())) {
			     //接收到广播后,关闭应该关闭的界面
				  LoginActivity.this.finish();
			  }
			}

	 };
	 
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(mFinishReceiver);
		}

    /**
     * Static so any screen can refresh the balance; it replaces CoreService.mUserIncome with the
     * balance of the first result entry.
     */
    public static void getBalance(int moneyType) {
		Map<String, String> params = new HashMap<String, String>();
	   	params.put("moneyType", moneyType+"");	
	   	VolleyHelper.getInstance().post(
					new APIRequest(Constants.Extra.HEAD_URL+"wxpay/rewardIncome", 
							params, new APIRequestListener<String>(String.class) {			

		               
				@Override
				public void onResponse(String response, Object reqTag) {
					try {				
						JSONObject js1 = new JSONObject(response);	
						int errorState = js1.optInt("errorState");
						if(220000==errorState){
							JSONArray js2 = js1.optJSONArray("result");
							// A missing or empty result array throws inside the try; the catch
							// swallows it before mUserIncome is replaced, so the old value stays.
							JSONObject js3 = js2.optJSONObject(0);
							int balance = js3.optInt("balance");
							CoreService.mUserIncome = new UserIncome();
							if(balance!=0){
								CoreService.mUserIncome.setBalance(balance);
							}else{
								CoreService.mUserIncome.setBalance(0);
							}
						}else{
							CoreService.mUserIncome.setBalance(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorResponse(VolleyError error, Object reqTag) {
					// A failed request still leaves a fresh income object with balance 0.
					CoreService.mUserIncome = new UserIncome();
					CoreService.mUserIncome.setBalance(0);
				}
			}, null));
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back ends the whole process through System.exit(0) instead of returning to a previous
    	// screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		this.finish();
    		System.exit(0);
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Registers the user's VfAccount as the JPush alias with no tags; it depends on
     * CoreService.mUserInfo being set.
     */
    private void setJIGUANG() {
    	JPushInterface.setAliasAndTags(this,CoreService.mUserInfo.getVfAccount(), null, mAliasCallback);
    }
    
    /**
     * The alias result is received but not acted on.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			
		}
    	
    };
}
