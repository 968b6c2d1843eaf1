/*
 * Holds the SDK's shared constants: server endpoint URLs built on BASE_URL, intent extra names and
 * action ids, key strings, permission names, numeric result and error codes, and storage paths.
 * Every field is static final. The one method, serverUrl, moves a URL's BASE_URL prefix to another
 * host at call time.
 */
package com.fendetia.facesdk.common;

import android.os.Environment;

public class SDKConfig {
	/**
	 * BASE_URL is a compile-time constant, so it and every ACTION_ string built from it are
	 * inlined into the classes that use them. Changing the host needs serverUrl or a rebuild of
	 * those classes.
	 */
	public static final String BASE_URL = "http://localhost:8081/";

	/** An ACTION_ URL on the server the "facesdk.server" setting names when the request is made. */
	public static String serverUrl(String url) {
		// A URL that does not start with BASE_URL comes back unchanged. Otherwise the prefix is
		// cut and the facesdk.server property, or BASE_URL when unset, is put in front with no
		// separator added, so the property needs its own trailing slash. ACTION_ACTIVE becomes the
		// property value plus "logs/active". A null url throws NullPointerException.
		return url.startsWith(BASE_URL) ? System.getProperty("facesdk.server", BASE_URL) + url.substring(BASE_URL.length()) : url;
	}

	public static final String BASEQINIU = "http://cdn.example/";

	/**
	 * These are full literal URLs, not built on BASE_URL or BASEQINIU, so serverUrl returns them
	 * as they are and editing BASEQINIU does not move them.
	 */
	public static final String SUPERID_DEFAULTAVATAR = "http://cdn.example/res/avatar.png";
	public static final String SUPERID_AGREEITEMURL = "http://cdn.example/html/fwtk.html";
	public static final String SUPERID_AGREEITEMENURL = "http://cdn.example/html/fwtk_en.html";
	public static final String SUPERID_AGREEITEMTWURL = "http://cdn.example/html/fwtk_zh.html";
	public static final String SMSNUM = "10690000000000";
	/**
	 * The values are not the field names lowercased (INTENT_PHONE is "intent_phonenum"), so
	 * senders and readers must share these constants rather than retyping the strings.
	 */
	public static final String INTENT_USERINFO = "intent_userinfo";
	public static final String INTENT_APPUSERINFO = "intent_appuserinfo";
	public static final String INTENT_SERUSERINFO = "intent_seruserinfo";
	public static final String INTENT_PHONE = "intent_phonenum";
	public static final String INTENT_APPUID = "intent_appuid";
	public static final String INTENT_ACTION = "intent_action";
	public static final String INTENT_ONEKEYBUNDLE = "intent_onekeybunld";

	public static final boolean INTENT_ISONEKEYBUNDLE = true;
	public static final boolean INTENT_NOONEKEYBUNDLE = false;
	/**
	 * Action ids run from 0 to 8, one per value, so a new action needs an unused number.
	 */
	public static final int INTENT_NOACTION = 0;// 没有action
	public static final int INTENT_ACTION_LOGIN = 1;// 在此界面监测人脸登陆
	public static final int INTENT_ACTION_BUNDLE = 2;// 在此界面绑定登陆
	public static final int INTENT_ACTION_VERIFY = 3;// 在此界面验证人脸
	public static final int INTENT_ACTION_THAWACCOUNT = 4;// 在此界面解冻账号
	public static final int INTENT_ACTION_COMMONGETEMOTION = 5;// 在此界面得到人脸的情绪属性
	public static final int INTENT_ACTION_GETSTARFACE = 6;// 明星脸
	public static final int INTENT_ACTION_BUNDLERESCAN = 7;
	public static final int INTENT_ACTION_REBUNDLEACCOUNT = 8;

	/**
	 * FACEDATA and KEY_FACEDATA hold the same string, so both name the same key.
	 */
	public static final String FACEDATA = "facedata";
	/**
	 * The country page gets these as request codes and echoes them back as result codes.
	 * CountryItemClickListener answers 80 only to request 80 and answers 81 to anything else.
	 */
	public static final int REQUESTCODE_LCOUNTRYSELE = 80;
	public static final int REQUESTCODE_RCOUNTRYSELE = 81;

	public static final int EDITINFO_BACK = 201;
	public static final int EDITINFO_SAVE = 202;

	/**
	 * SDKCHANNEL is null, so concatenating it yields "null" and calling a method on it throws
	 * NullPointerException.
	 */
	public static final String SDKCHANNEL = null;
	public static final String SDKVERSION = "20150805";
	public static final String SDKVERSIONV = "V1.2.9.1";

	public static final String KEY_APPACTION = "app_action";// 交互action类型
	public static final String KEY_SDKVERSION = "sdk_version";
	public static final String KEY_APPID = "app_id";
	public static final String KEY_APPSECRET = "app_secret";
	public static final String KEY_ANDROIDPK = "android_package";
	public static final String KEY_ANDROIDKEY = "android_key";
	public static final String KEY_APPTOKEN = "app_token";
	public static final String KEY_APPTOKENEXPIRED = "app_token_expired";
	public static final String KEY_UID = "uid";
	public static final String KEY_AUTHCODE = "auth_code";
	public static final String KEY_MAIL = "email";
	public static final String KEY_EXPIRED = "expired";
	/**
	 * KEY_ANDROIDDEVICEID ("Android_DeviceID") and KEY_ISSET ("isSet") are mixed case, unlike most
	 * keys, so keys should go through these constants.
	 */
	public static final String KEY_ANDROIDDEVICEID = "Android_DeviceID";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_APPUID = "app_uid";
	public static final String KEY_REQUESTTOKEN = "request_token";
	public static final String KEY_ACCESSTOKEN = "access_token";
	public static final String KEY_ISSET = "isSet";
	public static final String KEY_AUTHORIZED = "authorized";
	public static final String KEY_NEEDCHANGEUSER = "need_change_user";
	public static final String KEY_NEEDSETEMAIL = "need_setemail";
	public static final String KEY_ACCESSTOKENEXPIRED = "access_token_expired";
	public static final String KEY_RESOURCEID = "resource_id";// 自定义资源Key
	public static final String KEY_BEHAVIOUR = "behaviour";
	public static final String KEY_POSITION = "position";
	public static final String KEY_OPENID = "open_id";
	public static final String KEY_FACEDATA = "facedata";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_NAME = "name";
	public static final String KEY_PHONENUM = "phone";
	public static final String KEY_EDPHONENUM = "edphone";
	public static final String KEY_DEVICETYPE = "device_type";
	public static final String KEY_DEVICENAME = "device_name";
	public static final String KEY_DEVICEID = "device_id";
	public static final String KEY_DEVICEINFO = "device_info";
	public static final String KEY_DATE = "date";
	public static final String KEY_OSVERSION = "os_version";
	public static final String KEY_DEVICE = "device";
	public static final String KEY_FORMAT = "format";
	public static final String KEY_TAG = "tag";

	public static final String KEY_STATUS = "status";
	public static final String KEY_FACE = "face";
	public static final String KEY_ERRORCODE = "error_code";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_DATA = "data";
	public static final String KEY_ISVERIFIED = "isVerified";

	public static final String KEY_APPINFO = "info";

	public static final String KEY_EVENTS = "events";
	public static final String KEY_EVENT = "event";
	public static final String KEY_COUNTEVENTS = "countevents";
	public static final String KEY_LOG = "log";
	public static final String KEY_OTHERCRASHINFO = "others";
	// 权限
	public static final String RIGHT_USERFACEFORAVATAR = "useFaceForAvatar";// 是否可以将用户的人脸的用于头像显示
	public static final String RIGHT_ACCESSPREVIEW = "canAccessPreview";// 是否能访问预视功能
	public static final String RIGHT_APPGETEMOTION = "appGetEmotion";// 是否app能取得人脸情绪
	public static final String RIGHT_INTERNATIONALSMS = "internationalSMS";// 是否app能发送国际短信

	public static final String SUPERIDDATA = "superiddata";
	// 接口action code
	public static final int ISAUTHORIZED = 1;
	/**
	 * Codes 1 to 3 and 101 to 126 each appear exactly once but out of order (119 follows 121, 126
	 * follows 119, 108 and 107 come last), so check the whole list before adding one.
	 */
	public static final int NOAUTHORIZED = 2;
	/**
	 * Some names here look like error codes below but hold different values: USERNOTEXIST is 3 and
	 * USER_NOTEXIST is 1003, USER_NOTAUTH is 107 and USER_NOTAUTHORIZED is 1009, SDKVERSIONEXPIRED
	 * is 117 and SDKVERSION_EXPIRED is 1016.
	 */
	public static final int USERNOTEXIST = 3;
	public static final int LOGINSUCCESS = 101;
	public static final int LOGINFAIL = 102;
	public static final int USER_NOTFOUND = 103;
	public static final int SUPERIDEXIST = 104;
	public static final int BUNDLEFAIL = 105;
	public static final int NETWORKFAIL = 106;
	public static final int AUTH_SUCCESS = 109;
	public static final int AUTH_BACK = 110;
	public static final int UID_ISNULL = 111;
	public static final int GETEMOTIONRESULT = 112;
	public static final int GETEMOTION_FAIL = 113;
	public static final int TOKEN_ISNULL = 114;
	public static final int APPTOKENERROR = 115;
	public static final int ACCESSTOKENERROR = 116;
	public static final int SDKVERSIONEXPIRED = 117;
	public static final int REQUESTTOKENEXPIRED = 118;
	public static final int ONFREEZE_ACCOUNT = 120;
	public static final int ONTHAW_ACCOUNT = 121;
	public static final int THAWSUBMIT_SUCCESS = 119;
	public static final int ACCESSTOKEN_ISNULL = 126;
	public static final int REQUESTREBUNDLE_SUCCESS = 122;
	public static final int REQUESTREBUNDLE_FAIL = 123;
	public static final int VERIFY_FAIL = 124;
	public static final int VERIFY_SUCCESS = 125;
	public static final int PHONECODEOVERLIMIT = 108;
	public static final int USER_NOTAUTH = 107;
	// 错误代码
	public static final int MISSING_PARAMETER = 1001;
	/**
	 * Error codes span 1000 to 1021, with 1019 not assigned; OTHER_ERROR (1000) is declared last.
	 */
	public static final int INVALID_PARAMETER = 1002;
	public static final int USER_NOTEXIST = 1003;
	public static final int MISSING_DATAUSERFACE = 1004;
	public static final int COMPAREFACE_FAIL = 1005;
	public static final int APPTOKEN_EXPIRED = 1006;
	public static final int ACCESSTOKEN_EXPIRED = 1007;
	public static final int PHONECODE_ERROR = 1008;
	public static final int USER_NOTAUTHORIZED = 1009;
	public static final int CODE_OVERLIMIT = 1010;
	public static final int REQUESTTOKEN_EXPIRED = 1011;
	public static final int MISSING_USERFACE = 1012;
	public static final int MISSING_FACEEMOTION = 1013;
	public static final int APPUID_EXIST = 1014;
	public static final int SUPERIDUID_EXIST = 1015;
	public static final int SDKVERSION_EXPIRED = 1016;
	public static final int ONFREEZEACCOUNT = 1017;
	public static final int ONTHAWACCOUNT = 1018;
	public static final int MISSING_ACTIVEFACE = 1020;// 无已激活人脸

	public static final int HASREQUESTREBUNDLE = 1021;

	public static final int OTHER_ERROR = 1000;
	// 偏好设置
	public static final String SP_USERINFO = "superid_userinfo";

	public static final int RESULT_STATUS_SUCCESS = 200;
	public static final int RESULT_STATUS_FAIL = 403;// error

	/**
	 * These are plain ints 1 to 4. SSLException and UnknownHostException only share names with
	 * exception classes, so write SDKConfig.SSLException to keep the int apart from the type.
	 */
	public static final int CONNECTTIMEOUT = 1;
	public static final int SOCKETTIMEOUT = 2;
	public static final int SSLException = 3;
	public static final int UnknownHostException = 4;

	/**
	 * Unlike BASE_URL, this is not a compile-time constant. It is read from Environment once, when
	 * SDKConfig is first loaded, and TEMP_PATH built from it ends with a slash.
	 */
	public static final String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String TEMP_PATH = SDKConfig.SD_ROOT_PATH
			+ "/.SuperID/";

	/**
	 * Each ACTION_ URL is BASE_URL followed by a path, here "app/get_attributes"; serverUrl moves
	 * it to the host set by facesdk.server.
	 */
	public static final String ACTION_APPGETATTRIBUTES = BASE_URL
			+ "app/get_attributes";// 应用请求用户信息
	public static final String ACTION_UPDATEAPPINFO = BASE_URL + "app/user_info";// 应用更新用户信息
	public static final String ACTION_USERADDBEHAVIOR = BASE_URL
			+ "user/behavior";
	public static final String ACTION_GETATTRIBUTES = BASE_URL
			+ "user/get_attributes";// 用户请求自己的信息
	public static final String ACTION_APPADDBEHAVIOR = BASE_URL
			+ "app/behavior";// 应用为用户添加行为
	public static final String ACTION_GETAPPTOKEN = BASE_URL
			+ "token/sdk_get_app_token";
	public static final String ACTION_ACTIVE = BASE_URL + "logs/active";
	public static final String ACTION_ANALYTICS = BASE_URL + "logs/experiences";
	public static final String ACTION_CRASH = BASE_URL + "logs/crash";
	public static final String ACTION_GETAUTH = BASE_URL
			+ "user/request_auth_code";
	public static final String ACTION_SDKLOGIN = BASE_URL + "user/sdk_login";
	public static final String ACTION_UPDATEAPPUID = BASE_URL + "app/uid";
	public static final String ACTION_SDKREQUESTTOKEN = BASE_URL
			+ "app/request_token";
	public static final String ACTION_SENDSECUREEMAIL = BASE_URL
			+ "user/secure_email/send_verify";
	public static final String ACTION_CHECKSECUREEMAIL = BASE_URL
			+ "user/secure_email/check";
	public static final String ACTION_REQUESTREBUNDLEACCOUNT = BASE_URL
			+ "app/request_rebundle_account";// 应用请求重新绑定用户

	public static final String ACTION_THAWACCOUNT = BASE_URL
			+ "app/request_thaw_account";// 应用请求解冻用户

	/**
	 * Not to be confused with ACTION_REQUESTREBUNDLEACCOUNT: this path is
	 * "app/rebundle_request_token" and that one is "app/request_rebundle_account".
	 */
	public static final String ACTION_SDKREBUNDLE = BASE_URL
			+ "app/rebundle_request_token";
	public static final String ACTION_UIDAUTHORIZED = BASE_URL
			+ "app/uid_authorized";
	public static final String ACTION_SDKLOGOUT = BASE_URL + "user/sdk_logout";
	public static final String ACTION_USERAUTHORIZED = BASE_URL
			+ "app/user_authorized";
	public static final String ACTION_CHECKAPPTOKEN = BASE_URL
			+ "check/app_token";
	public static final String ACTION_SDKACCESSTOKEN = BASE_URL
			+ "app/access_token";

}
