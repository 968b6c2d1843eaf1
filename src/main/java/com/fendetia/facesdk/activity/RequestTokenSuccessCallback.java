/*
 * Handles a successful request-token response for Aty_FaceDetect. It caches the request token and
 * resolves the user's name and avatar from the server info, filling gaps from the app-supplied
 * mUserInfo JSON. It then opens Aty_Auth for result with flags saying whether the profile needs
 * editing and whether a secure email must be set, and finally deletes mFile.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkRequestToken;

import org.json.JSONException;
import org.json.JSONObject;

 final class RequestTokenSuccessCallback implements MsdkRequestToken.SuccessCallback {
    private Aty_FaceDetect detect;
	private final String phone;

	RequestTokenSuccessCallback(Aty_FaceDetect detect,String phone) {
		this.detect = detect;
		this.phone = phone;
	}

	@Override
    public final void onSuccess(JSONObject result) throws JSONException {
		// Only a message of exactly "success" is handled; any other response returns without
		// changing the screen.
		if (result.optString("message").equals("success")) {
			Aty_FaceDetect.setLoading(detect, true);
			detect.mEAnalytics.addEvent("194");
			detect.mEAnalytics.addResourceid(result.optJSONObject("data").optString("resource_id"));
			detect.mLoadingView.showLoadingNext("",detect.mLoadingView.mResAlertSuccessImg);
			// Stored under request_token, the key Aty_SecureEmail reads in onCreate.
			Cache.saveCached(detect.mContext, "request_token", result.optJSONObject("data").optString("request_token"));
			
			JSONObject infoJson = result.optJSONObject("data").optJSONObject("info");
			
			// optString gives "" for a missing name, and that later sets the edit flag.
			detect.mName = infoJson.optString("name");
		 	// An empty avatar leaves mAvatar as it was, possibly null. A value containing the CDN
		 	// host named here gets the suffix !avatar144 appended, and any other value is copied
		 	// unchanged.
		 	if (!infoJson.optString("avatar").equals("")) {
		 		if (infoJson.optString("avatar").contains("qiniucdn.com")) {
		 			detect.mAvatar = new StringBuilder(String.valueOf(infoJson.optString("avatar"))).append("!avatar144").toString();
				} else {
					detect.mAvatar = infoJson.optString("avatar");
				}
		 	}
		 	
		 	// The app's user info only fills gaps: its name is used when the server name is empty,
		 	// and its avatar when mAvatar is still null. Text that is not valid JSON throws a
		 	// JSONException out of onSuccess.
		 	if (!detect.mUserInfo.equals("")) {
		 		JSONObject userinfoJson = new JSONObject(detect.mUserInfo);
		 		if (detect.mName.equals("")) {
		 			detect.mName = userinfoJson.optString("name");
		 		}
		 		
		 		if (detect.mAvatar == null) {
		 			detect.mAvatar = userinfoJson.optString("avatar");
		 		}
		 	}
		 	
		 	Aty_FaceDetect.setLoading(detect, true);
		 	Intent intent = new Intent(detect.mContext, Aty_Auth.class);
		 	//检测是否应该更新资料
			if (detect.mName.equals("") || detect.mAvatar == null || detect.mAvatar.equals("") ) {
				intent.putExtra("isjump2edit", true);
				if (Utils.appActionRight(detect.mContext, "useFaceForAvatar")) {
			       	Bitmap bm = Utils.getBitmapByPath(detect.mContext,SDKConfig.TEMP_PATH+"/face.bin");
		            bm = Utils.clipFaceAvatar(detect.mContext,bm);
			        Utils.saveBitmap(bm, phone,80);
				}
			}else{
				intent.putExtra("isjump2edit", false);
			}
			
			//是否需要设置安全邮箱
			 if (result.optJSONObject("data").optBoolean("need_setemail")) {
				intent.putExtra("isjump2securemail", true);
			 } else {
				 intent.putExtra("isjump2securemail", false);
			 }

		 	intent.putExtra("name", detect.mName);
		 	intent.putExtra("avatar", detect.mAvatar);
		 	intent.putExtra("phone", phone);
			// The server's info object is passed on as a raw JSON string.
			intent.putExtra("intent_seruserinfo", result.optJSONObject("data").optString("info"));
			
			if (!detect.mUserInfo.equals("")) {
		 		intent.putExtra("intent_appuserinfo", detect.mUserInfo);
		 	}
			
			if (detect.mAppUid != null) {
		 		intent.putExtra("intent_appuid", detect.mAppUid);
		 	}
			
			//添加手机号传递
			intent.putExtra("intent_phonenum", phone);
			
			// Request code 101 is the key for this launch; mFile is deleted only after the Intent
			// has been sent.
			detect.startActivityForResult(intent, 101);
			if (detect.mFile.exists()) {
				detect.mFile.delete();
			}
		}
    }
}
