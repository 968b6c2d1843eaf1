/*
 * Holds the server API's relative request paths, shared flag and type values, and numeric status
 * codes, and turns a status code into a Volley NetworkResponse that carries a localized message.
 * getSatusMessage picks a string resource for each known code and falls back to a generic
 * undefined-error text, reading strings through strByRid from the application context. The status
 * codes group by prefix: 220000 for success, 2210xx for general failures, 2010xx for image,
 * password and device-binding failures, and 2220xx for login, argument, database and file
 * failures.
 */
package com.melnenix.common;

import com.android.volley.NetworkResponse;
import com.syvevio.hollyshow.R;
import com.melnenix.view.UILApplication;

public class APIMessageFactory {

	// API 请求路径
	public static final String SEND_SMS = "sendSMS.do";
	/**
	 * Paths are relative and used as written; APIRequest.getApiUrl prefixes any value not
	 * containing "http" with Constants.Extra.HEAD_URL, so USER_LOGIN_PAGE becomes HEAD_URL
	 * followed by "user/login.do". Some paths end in ".do" and some do not, and each string is
	 * sent exactly as written.
	 */
	public static final String SEND_RESET_PWD_SMS = "sendPasswordSMS.do";
	public static final String VERIFY_PWD_SMS = "verifyPasswordSMS.do"; 
	public static final String RESET_PWD = "user/changePwdSMS.do"; 
	public static final String USER_REGISTER_PAGE = "user/register.do";
	public static final String USER_LOGIN_PAGE = "user/login.do";
	public static final String USER_FORGET_PWD_PAGE = "user/forgetPwd.do";
	public static final String USER_CHANGE_PWD_PAGE = "user/changePwd.do";
	/**
	 * USER_CHANGE_AVATAR_PAGE shares the "changeHeadPic" action with CHANGE_GROUP_HEAD_PIC but
	 * sits under the user/ prefix, so the two constants are not interchangeable.
	 */
	public static final String USER_CHANGE_AVATAR_PAGE = "user/changeHeadPic";
	public static final String USER_CHANGE_EMAIL_PAGE = "user/changeEmail";
	public static final String USER_EDIT_DATA_PAGE = "user/editUserInfo.do";
	public static final String USER_BINDING_MAC_PAGE = "user/binding.do";
	public static final String USER_UNBIND_MAC_PAGE = "user/unBind.do";
	public static final String USER_FACE_LOGIN_PAGE = "user/faceLogin.do";
	public static final String USER_FACE_REGISTER_PAGE = "user/faceRegister.do";
	public static final String MAC_INITIALIZE = "initializing.do";
    public static final String USER_EXIT = "user/userExit.do";
	public static final String IMAGE_UPLOAD = "image/uploading.do";
    public static final String UPLOAD_REPLY_COMMENT = "comment/commentByUserId.do";
	public static final String GET_MAC_LIST = "user/getMacList.do";
	public static final String ADD_GROUP = "group/addGroup";
	public static final String INVITE_ADD_GROUP = "group/massAddGroup";
	public static final String GROUP_AGREE_CANCEL_ADDGROUP = "group/agreeOrCancelAddGroup";
	public static final String GET_GROUP_LIST= "group/getGroupList"; 
	public static final String GET_GROUP_INFO= "group/getGroupInfo"; 
	public static final String GET_GROUP_INFO_NAME= "group/getGroupInfoById"; 
	public static final String ADD_COMMENT_TO_GROUP_IMAGE = "comment/addOnGroupImg";
	public static final String ADD_MAC_TO_GROUP = "user/addToGroup.do";
	public static final String GET_COMMENT_TO_GROUP_IMAGE = "comment/getByGroupImg";
	public static final String IMAGEINFO_EDIT = "image/editImageInfo";//编辑图片信息
	public static final String IMAGE_DELETE = "image/deleteImg";//删除图片
	public static final String GROUP_IMAGE_GET_INFO = "group/getGroupImageByGIdAndImageId.do";//获取图片信息
	public static final String CHANGE_GROUP_SUMMARY = "group/changeGroup";
	public static final String CHANGE_GROUP_HEAD_PIC = "group/changeHeadPic";
	public static final String QINIU_IMAGE_GET_INFO = "image/getImageInfoByKey";//获取图片信息
	public static final String GROUP_REQUEST_JOIN = "group/applyJoinGroup";
	public static final String GROUP_REJECT_JNOIN = "group/rejectApplyJoin";
	public static final String GROUP_AGREE_JNOIN = "group/approveFormallyJoin";
	public static final String DELETE_GROUP_MEMBER = "group/delMember";
	public static final String GET_IMAP = "image/getImap";
	public static final String SET_IMAP = "image/setImap";
	public static final String USER_CONTACT_NEARBY = "user/nearby";
	public static final String USER_CONTACT_RELATIONSHIP = "user/relationship";
	public static final String USER_CORELATION = "user/userCorelation";
	public static final String USER_INFO_LOGIN_NAME = "user/getUserInfoById";
	public static final String APP_SIGN = "app/test/sign";
	public final static String SYSTEM_TIME = "util/sysDate";
	public static final String EXIT_GROUP = "group/abortGroup";
	public static final String SHARE_IMG_TO_GROUP = "group/shareImage";
	public static final String SHARE_IMGS_TO_GROUP = "group/shareImages";
	public static final String GET_GROUP_IMG_LIST = "group/getGroupImgList";
	public static final String DEL_IMG_SHARE_TO_GROUP = "group/deleteSharedImage";
	public final static String NOTIFA_SERVICE_CHAT_SEND = "notice/ sendNotice";
	public final static String NOTIFA_ALL_NUM = "notice/noticeCount";
	public final static String NOTIFA_MY_USER = "notice/allNotice";
	public final static String NOTIFA_SERVICE_CHAT = "notice/addNotice";
	public final static String GET_GROUP_MEMBER_LIST = "group/getGroupMemberList";
	/**
	 * ADD_IMAP, UPDATE_IMAP and DELETE_IMAP, like GET_IMAP and SET_IMAP above, all live under
	 * image/ and differ only in the final action name.
	 */
	public static final String ADD_IMAP = "image/addImap";
	public static final String UPDATE_IMAP = "image/updateImap";
	public static final String DELETE_IMAP = "image/deleteImap";
	public static final String CHANGE_IMAGE_PRO = "image/changeProperty";
	public static final String CHANGE_IMAGE_PRO_WITH_AUDIO = "image/changeProWithAudio";
	public static final String DELETE_AUDIO = "image/deleteAudio";
	public static final String SEARCH_FRIEND = "friend/seachFriend";
	public final static String GET_ALL_CHAT_MESSAGE = "user/getAllMessage";
	public final static String SEARCH_GROUP = "group/searchGroup";
	public final static String ADD_FRIEND = "friend/addFriend";
	public final static String ADD_FRIEND_FROM_PHONE_OR_EMAIL = "friend/findFriend";
	public final static String CONFIRM_ADD_FRIEND = "friend/confirmFriend";
	public final static String DELETE_FRIEND = "friend/delFriend";
	public final static String GET_FRIEND_LIST = "friend/getFriendList";
	public final static String GET_FRIEND_INFO = "friend/getFriendInfo";
	public final static String GET_GROUP_MAC_LIST = "group/getGroupMacList.do";
	public final static String GET_CLIENT_VERSION = "client/getVersion.do";
	public final static String DOWNLOAD_CLIENT_VERSION = "client/download.do";
	public final static String CREATE_GROUP = "group/creatGroup";
	public final static String SAVE_IMG_FROM_GROUP = "group/getSharedImage";
	public final static String USER_LIVE = "user/liveList.do";
	public final static String USER_EDIT_PHONE_NUM = "user/editPhoneNum";
	public static final String SEND_EDIT_PHONE_NUM_SMS = "user/sendEditPhoneNumSMS";
	public final static String DELETE_GROUP = "group/deleteGroup";
	public final static String IMAGE_GET_INFO = "image/getImageInfo.do";//获取图片信息
	public final static String USER_LIVE_NEW = "user/liveListNew";
	public final static String USER_NEW_FACE_REGISTER_PAGE = "user/newFaceRegister";
	public final static String USER_FEEDBACK = "user/feedback";
	public final static String USER_LIKE = "image/userLike";
	public final static String USER_SHARE = "image/shareHot";
	/**
	 * The QINIU_ paths use two prefixes: the token path sits under media/ and the other three sit
	 * under image/.
	 */
	public final static String QINIU_GET_TOKEN = "media/getToken";
	public final static String QINIU_UPLOAD_TO_KEN = "image/getUTKBYU";
	public final static String QINIU_UPLOAD_IMAGE = "image/uploadImageDataBYUSERANDIMEI";
	public final static String QINIU_UPLOAD_AUDIO = "image/uploadAudioDataBYUSERANDIMEI";
	/**
	 * IMAGE_IS_EXIST and IMAGE_IF_IS_EXIST are two distinct routes, so choosing one or the other
	 * changes which server action is called.
	 */
	public final static String IMAGE_IS_EXIST = "image/isExists";
	public final static String IMAGE_IF_IS_EXIST = "image/ifIsExists";
	public final static String DOWNLOAD_RES = "image/downloadRes";
	
	// 成功失败共通
    public static final int OPERATE_SUCCESS = 1;
    /**
     * OPERATE_SUCCESS and OPERATE_FAIL share no value with the STATUS_CODE_ set, so
     * getSatusMessage(1) or getSatusMessage(0) returns the undefined-error text.
     */
    public static final int OPERATE_FAIL = 0;
    /**
     * 64 is the next power of two after AUDIO_ACTION_UPLOAD at 32, so as a bit it overlaps none of
     * the upload flags below.
     */
    public static final int ANDIRON_ACTION_UPLOAD = 64;
    
    //群类型
    public static final int PERSON_TYPE = 0;
    /**
     * PERSON_TYPE and GROUP_TYPE reuse 0 and 1, the same numbers as OPERATE_FAIL, OPERATE_SUCCESS,
     * APPLY_CANCEL and APPLY_AGREE, so only the constant name tells these meanings apart.
     */
    public static final int GROUP_TYPE = 1;
    
    //申请群操作
    public static final int APPLY_AGREE = 1;
    public static final int APPLY_CANCEL = 0;
    
    //图片surported
	public static final int IMAGE_QUALIFIER_UPLOAD = 1;
	/**
	 * The upload kinds are distinct powers of two from 1 to 32, so several can share one int:
	 * IMAGE_QUALIFIER_UPLOAD | HOTPOT_ACTION_UPLOAD is 17, and 17 & 16 is non-zero while 17 & 2 is
	 * zero.
	 */
	public static final int IMAGE_FALT_UPLOAD = 2;
	public static final int IMAGE_PERSONPORTRAIT_UPLOAD = 4;
	public static final int IMAGE_GROUPPORTRAIT_UPLOAD = 8;
	public static final int HOTPOT_ACTION_UPLOAD = 16;
	public static final int AUDIO_ACTION_UPLOAD = 32;
	
	//图片装饰？
	public static final int IMAGE_DECORATE_NORMAL = 1;
	/**
	 * The decorate values 1 and 4 equal IMAGE_QUALIFIER_UPLOAD and IMAGE_PERSONPORTRAIT_UPLOAD, so
	 * a raw number alone does not show which family it belongs to.
	 */
	public static final int IMAGE_DECORATE_SMALLSHRINK = 4;
    
    // 操作成功
    public static final int STATUS_CODE_OPERATE_SUCCESS = 220000;
    // 权限不足
    public static final int STATUS_CODE_PERMISSION_DENIED = 221000; 
    // 无效email
    public static final int STATUS_CODE_INVALID_EMAIL = 221001; 
    // 图片已存在
    public static final int STATUS_CODE_IMAGE_HAS_EXISTS = 221003; 
    // 用户已存在
    public static final int STATUS_CODE_USER_HAS_EXISTS = 221004; 
    // 邮箱已存在
    public static final int STATUS_CODE_EMAIL_HAS_USED = 221005;
    // 用户未登录
    public static final int STATUS_CODE_USE_NOT_LOGIN = 221006; 
    // 用户已经登录
    public static final int STATUS_CODE_USER_HAS_LOGIN = 221007; 
    // 发送邮件失败
    public static final int STATUS_CODE_EMAIL_SEND_FAIL = 221008;
    //验证邮箱失败
    public static final int STATUS_CODE_VERIFY_EMAIL_FAIL = 221009;
    //用户名可用
    public static final int STATUS_CODE_INVALID_LOGIN_NAME = 221010;
    //　保存更新数据库对象失败
    public static final int STATUS_CODE_SAVE_FAIL = 221011;
    //该设备不存啊
    public static final int STATUS_CODE_INVALID_MACID = 221012;
    //删除对象失败!.
    public static final int STATUS_CODE_DELETE_FAIL = 221013;
    //上传文件超过大小限制
    public static final int STATUS_CODE_OVER_MAX_UPLOAD_SIZE = 221014;
    
    //您已经添加该好友
    public static final int STATUS_CODE_FRIEND_HAS_ADD = 221015;
    //图片内容非法
    public static final int STATUS_CODE_INVALID_IMAGE = 201001; 
    //密码不正确
    public static final int STATUS_CODE_INVALID_PWD = 201002; 
    //您的帐号还未绑定Mac
    public static final int STATUS_CODE_NOT_BINDING_MAC = 201003;
    //您已经绑定过或者注册过Mac
    public static final int STATUS_CODE_HAS_BINDING_MAC = 201004;
    //您要绑定是其它人的Mac
    public static final int STATUS_CODE_OTHER_BINDING_MAC = 201005;
    // 未知登录错误
    public static final int STATUS_CODE_LOGIN_FAIL = 222000; 
    // 请填写相关字段
    public static final int STATUS_CODE_MISSING_REQUIRED_ARGUMENTS = 222005; 
    // 不正确的参数
    public static final int STATUS_CODE_ERROR_ARGUMENTS = 222006; 
    // 数据库错误
    public static final int STATUS_CODE_DATABASE_ERROR = 222007; 
    // 文件失败
    public static final int STATUS_CODE_FDFS_ERROR = 222008; 
    
    
    
    
    /**
     * Works in three steps: it resolves the default text, replaces that text when the code matches
     * a case, then wraps the bytes. The returned statusCode field carries the API code itself
     * rather than an HTTP status. For example, 221003 yields the common_image_exits text with
     * statusCode 221003, and an unlisted 999 yields the undefined-error text with statusCode 999.
     */
    public static NetworkResponse getSatusMessage(int code) {
		// The fallback is fetched before the switch so unmatched codes still get a message; a
		// matched code overwrites it, at the cost of one extra resource lookup. getBytes() encodes
		// with the platform default charset, UTF-8 on Android, so non-ASCII text must be decoded
		// with the same charset.
		byte[] data = strByRid(R.string.common_undefined_error).getBytes();
		
		// Each case is one STATUS_CODE_ constant and every case breaks after its assignment, so
		// there is no fall-through and at most one more resource is read.
		switch (code) {
		//操作成功。
		case STATUS_CODE_OPERATE_SUCCESS:
			// STATUS_CODE_OPERATE_SUCCESS, not OPERATE_SUCCESS, is the code that selects the
			// success text.
			data = strByRid(R.string.common_operation_success).getBytes();
			break;
		//权限拒绝。
		case STATUS_CODE_PERMISSION_DENIED:
			data = strByRid(R.string.common_operation_not).getBytes();
			break;
		//无效的邮箱。
		case STATUS_CODE_INVALID_EMAIL:
			data = strByRid(R.string.common_invlid_not_email).getBytes();
			break;
		//不是一个图片。
		case STATUS_CODE_INVALID_IMAGE:
			data = strByRid(R.string.common_invlid_not_image).getBytes();
			break;
		//图片已经存在！.
		case STATUS_CODE_IMAGE_HAS_EXISTS:
			data = strByRid(R.string.common_image_exits).getBytes();
			break;
		//用户已经存在！.
		case STATUS_CODE_USER_HAS_EXISTS:
			data = strByRid(R.string.common_system_exits_user).getBytes();
			break;
		//邮箱已经被使用.
		case STATUS_CODE_EMAIL_HAS_USED:
			data = strByRid(R.string.common_email_is_used).getBytes();
			break;
		//还没有登陆.
		case STATUS_CODE_USE_NOT_LOGIN:
			data = strByRid(R.string.common_you_have_not_logged).getBytes();
			break;
		//用户已经登陆！.
		case STATUS_CODE_USER_HAS_LOGIN:
			data = strByRid(R.string.common_user_is_logged).getBytes();
			break;
		//发送验证邮箱失败.
		case STATUS_CODE_EMAIL_SEND_FAIL:
			data = strByRid(R.string.common_send_email_failed).getBytes();
			break;
		//激活邮箱失败.
		case STATUS_CODE_VERIFY_EMAIL_FAIL:
			data = strByRid(R.string.common_activate_email_failed).getBytes();
			break;
		//账户名可用!.
		case STATUS_CODE_INVALID_LOGIN_NAME:
			// This code maps to the user-name-available string, so it reports availability rather
			// than an error.
			data = strByRid(R.string.common_user_name_available).getBytes();
			break;
		//增加、更新数据库对象失败.
		case STATUS_CODE_SAVE_FAIL:
			data = strByRid(R.string.common_save_update_database_obj_failed).getBytes();
			break;
		//设备ID不存在！.
		case STATUS_CODE_INVALID_MACID:
			data = strByRid(R.string.common_device_not_exits).getBytes();
			break;
		//删除对象失败!.
		case STATUS_CODE_DELETE_FAIL:
			data = strByRid(R.string.common_delete_obj_failed).getBytes();
			break;
		//您上传的文件超过了大小限制！.
		case STATUS_CODE_OVER_MAX_UPLOAD_SIZE:
			data = strByRid(R.string.common_upload_file_size).getBytes();
			break;
		//您已经添加了该好友!.
		case STATUS_CODE_FRIEND_HAS_ADD:
			data = strByRid(R.string.common_user_is_you_firend).getBytes();
			break;
		//密码错误 
		case STATUS_CODE_INVALID_PWD:
			// The rest of the 2010xx codes come after the 2210xx ones here; case order in a switch
			// does not change the result.
			data = strByRid(R.string.common_password_error).getBytes();
			break;
		//您还未绑定任何设备.
		case STATUS_CODE_NOT_BINDING_MAC:
			data = strByRid(R.string.common_user_not_binding).getBytes();
			break;
		//您已经绑定过设备！.
		case STATUS_CODE_HAS_BINDING_MAC:
			data = strByRid(R.string.common_user_to_binding).getBytes();
			break;
		//您抢的设备已经被其他人绑定了！.
		case STATUS_CODE_OTHER_BINDING_MAC:
			data = strByRid(R.string.common_user_has_been_binding).getBytes();
			break;
		//登陆失败
		case STATUS_CODE_LOGIN_FAIL:
			// The 2220xx group jumps from 222000 to 222005, so 222001 to 222004 get the fallback
			// text.
			data = strByRid(R.string.common_login_fiald).getBytes();
			break;
		//请填写相关字段
		case STATUS_CODE_MISSING_REQUIRED_ARGUMENTS:
			data = strByRid(R.string.common_please_fill_in).getBytes();
			break;
		//不正确的参数。.
		case STATUS_CODE_ERROR_ARGUMENTS:
			data = strByRid(R.string.common_parameter_error).getBytes();
			break;
		//数据库错误！.
		case STATUS_CODE_DATABASE_ERROR:
			data = strByRid(R.string.common_database_failed).getBytes();
			break;
		//文件错误！.
		case STATUS_CODE_FDFS_ERROR:
			data = strByRid(R.string.common_file_failed).getBytes();
			break;
		}
		// The response has a null header map and notModified set to false; the body is the encoded
		// message text.
		return new NetworkResponse(code, data, null, false);
	}
    /**
     * Resolves a string resource through the shared context that UILApplication returns, so the
     * text follows the device's current locale and static code needs no Context passed in.
     */
    private static String strByRid(int rid) {
    	return UILApplication.getContext().getString(rid);
    }
}
