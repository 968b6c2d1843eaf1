/*
 * Success handler for the app-token request made from the retry dialog for error 1006; it resumes
 * the face login for the phone it was given.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AppTokenSuccessCallback implements SuperID.SuccessCallback {
    private RequestAppTokenClickListener parent;
	private final String phone;

	AppTokenSuccessCallback(RequestAppTokenClickListener requestAppTokenClickListener, String phone) {
		parent = requestAppTokenClickListener;
		this.phone = phone;
	}

	@Override
    public final void onSuccess(String result) {
		// Ignores result and reloads the token from the cache under the key app_token, then
		// repeats the login for the same phone through Aty_FaceDetect.login.
		parent.parent.detect.mAppToken = Cache.getCached(parent.parent.detect.mContext, "app_token");
		Aty_FaceDetect.login(parent.parent.detect, phone);
    }
}
