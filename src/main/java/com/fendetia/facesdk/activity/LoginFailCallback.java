/*
 * Reacts to a failed MsdkLogin response for Aty_FaceDetect by reading fields of that activity and
 * changing them, including mAction, retryCount, lastPhone, currentPhone and mDialogBuilder. With
 * mAction 3 it reports a failed verification and finishes. Otherwise, once retryCount has reached
 * 2, it retries the login whatever the error. Below that limit, error_code picks a dialog or a
 * delayed runnable. The listener and runnable classes it creates keep this callback and reach the
 * activity through its detect field.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkLogin;

import org.json.JSONObject;

/**
 *  人脸登录失败回调，按错误码给出提示
 */
final class LoginFailCallback implements MsdkLogin.FailCallback {

	/**
	 * Package-visible so the helper listeners and runnables can read parent.detect.
	 */
	Aty_FaceDetect detect;
	private final String phone;
	LoginFailCallback(Aty_FaceDetect detect,String phone) {
		this.detect = detect;
		this.phone = phone;
	}

	@Override
	public final void onFail(JSONObject result) {
    	// In mode 3 the error code is not read: the fail image is shown, and the activity finishes
    	// 800 ms later through FinishResultRunnable.
    	if (detect.mAction == 3){
    		detect.mLoadingView.showLoadingNext(detect.getString(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_verifyfail")), detect.mLoadingView.mResAlertFailImg);
    		detect.mLoadingView.hideLoading(detect, true);
    		detect.mHandler.postDelayed(new FinishResultRunnable(this), 800);
    	}else{
    		// optInt yields 0 when error_code is absent, and 0 falls to the default branch.
    		int errCode = result.optInt("error_code");
        	// Event 413 and the resource id are recorded whenever the response carries a data
        	// object.
        	if (result.optJSONObject("data") != null && result.optJSONObject("data").optString("resource_id") != null) {
				detect.mEAnalytics.addEvent("413");
				detect.mEAnalytics.addResourceid(result.optJSONObject("data").optString("resource_id"));
			} 
        	// A new builder for each failure keeps buttons and messages from an earlier dialog out
        	// of this one.
        	detect.mDialogBuilder = new AlertDialog.Builder(detect);
            // The check runs before this failure is counted, so the retry limit acts on the next
            // failure after two counted ones. Example: two 1005 errors for phone A take the count
            // from 0 to 1 and then to 2; a third failure with any code resets it to 0 and calls
            // retryLogin after 500 ms.
            if (detect.retryCount == 2) {
            	//已重试两次，重新登录
            	detect.mEAnalytics.addEvent("401");
            	detect.retryCount = 0;
            	detect.mLoadingView.hideLoading(detect, false);
            	detect.mHandler.postDelayed(new RetryLoginRunnable(LoginFailCallback.this, phone),500);
            } else {
            	switch (errCode) {
            	// No permission for this action: the single confirm button switches the activity
            	// to mode 2 and restarts detection.
            	case 1009:
            		//无权使用此action
            		detect.mEAnalytics.addEvent("405");
            		detect.mLoadingView.hideLoading(detect, false);
            		if (!detect.isFinishing()) {
            			detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_noauth"))
    					.setCancelable(false)
						.setNegativeButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_sure"), new ConfirmNoAuthClickListener(LoginFailCallback.this, phone)).
						show();
					}
            		break;
            	// Unknown codes, including 0 for a missing error_code: retry calls login again,
            	// and back ends the activity with result 106 after logging 304.
            	default:
            		//未知错误
            	detect.mEAnalytics.addEvent("410");
				if (!detect.isFinishing()) {
					detect.mLoadingView.hideLoading(detect, false);
					detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_neterror"))
					.setCancelable(false)
					.setPositiveButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_retry"), new RetryLoginClickListener(LoginFailCallback.this, phone))
					.setNegativeButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_back"), new CancelClickListener(LoginFailCallback.this))
					.show();
				}
            	break;
            	// Retry first fetches a new app token and then logs in again; back ends with
            	// result 106 without logging an event.
            	case 1006:
//            		重新获取 app_token 后重试登录
            		detect.mEAnalytics.addEvent("406");
            		detect.mLoadingView.hideLoading(detect, false);
            		if (!detect.isFinishing()) {
            			detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_neterror"))
    					.setCancelable(false)
    					.setPositiveButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_retry"), new RequestAppTokenClickListener(LoginFailCallback.this, phone))
    					.setNegativeButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_back"), new ExitClickListener(LoginFailCallback.this)).
    					show();
            		}
            		break;
            	// Error handling for this code is passed to Aty_FaceDetect.handleFaceError once
            	// the loading view is hidden.
            	case 1017:
            		detect.mEAnalytics.addEvent("402");
            		detect.mLoadingView.hideLoading(detect, false);
            		Aty_FaceDetect.handleFaceError(detect, phone);
            		break;
            	case 1018:
//					正在审核
        			detect.mEAnalytics.addEvent("403");
					// The if guards only the chained dialog call; the break below runs in every
					// case, and the confirm button ends the activity with result 121.
					if (!detect.isFinishing())
					detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_auditing")).
					setCancelable(false).
					setNegativeButton(MResource.getIdByName(detect.getApplication(), "string", "superid_action_sure"), new AuditingClickListener(LoginFailCallback.this)).
					show();
            		break;
            	case 1005:
//            		人脸不清晰
            		detect.mEAnalytics.addEvent("407");
    				// The count restarts at 0 when the phone differs from the one of the last
    				// counted failure, and otherwise grows by 1. Example: lastPhone A with count
    				// 1, then a failure for B gives 0, and the next failure for B gives 1.
    				// lastPhone is set after each count, so equals is called only when the count
    				// is above 0.
    				if (detect.retryCount > 0 && !detect.lastPhone.equals(phone)) {
						detect.retryCount = 0;
					}else {
						detect.retryCount += 1;
					}
    				detect.lastPhone = phone;
    				// While sIsPhoneNull is false, the rescan runs after 500 ms without changing
    				// currentPhone, and need_change_user is not read.
    				if (!Aty_FaceDetect.sIsPhoneNull) {
	        			detect.mLoadingView.showLoadingNext(detect.getString(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_rescan")),detect.mLoadingView.mResAlertFailImg);
  		        		detect.mLoadingView.hideLoading(detect, true);
  		        		detect.mHandler.postDelayed(new RescanRunnable(LoginFailCallback.this), 500);
	        			break;
		        	}
            		// When there is no data object or need_change_user is false, detection retries
            		// after 500 ms with this phone as currentPhone. Otherwise the login-fail
            		// message is shown and detectAgain runs after 800 ms.
            		if (result.optJSONObject("data") == null || !result.optJSONObject("data").optBoolean("need_change_user")) {
            			detect.mLoadingView.showLoadingNext(detect.getString(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_rescan")),detect.mLoadingView.mResAlertFailImg);
  		        		detect.mLoadingView.hideLoading(detect, true);
            			
            			detect.mHandler.postDelayed(new RetryDetectRunnable(LoginFailCallback.this, phone), 500);
            			break;
            		}
            		detect.mLoadingView.showLoadingNext(detect.getString(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_loginfail")),detect.mLoadingView.mResAlertFailImg);
            		detect.mLoadingView.hideLoading(detect, true);
            		detect.mHandler.postDelayed(new RelogonRunnable(LoginFailCallback.this, phone), 800);
            		break;
            	case 1012:
//            		没有人脸
            		detect.mEAnalytics.addEvent("404");
            		if (detect.retryCount > 0 && !detect.lastPhone.equals(phone)) {
						detect.retryCount = 0;
					}else {
						detect.retryCount += 1;
					}
            		detect.lastPhone = phone;
            		// currentPhone is set so the detection started from the dialog button targets
            		// this phone.
            		detect.currentPhone = phone;
            		detect.mLoadingView.hideLoading(detect, false);
            		if (!detect.isFinishing())
            		detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_missingface"))
					.setCancelable(false)
					.setPositiveButton(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_bundlemissingfaceoperate"), new MissingFaceClickListener(LoginFailCallback.this))
					.show();
            		break;
            	// Same counting and dialog as 1012, but the button uses RetryFaceClickListener.
            	case 1020:
//            		没有人脸
            		detect.mEAnalytics.addEvent("404");
    				if (detect.retryCount > 0 && !detect.lastPhone.equals(phone)) {
						detect.retryCount = 0;
					}else {
						detect.retryCount += 1;
					}
    				detect.lastPhone = phone;
            		detect.currentPhone = phone;
            		detect.mLoadingView.hideLoading(detect, false);
            		if (!detect.isFinishing())
            		detect.mDialogBuilder.setMessage(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_missingface"))
					.setCancelable(false)
					.setPositiveButton(MResource.getIdByName(detect.getApplication(), "string", "superid_tips_bundlemissingfaceoperate"), new RetryFaceClickListener(LoginFailCallback.this))
					.show();
            		break;
            	// Ends at once with result code 117 after logging event 409, with no dialog.
            	case 1016:
        			detect.mEAnalytics.addEvent("409");
            		detect.setResult(117);
            		detect.finish();
            		break;
				}
			} 
		}
	}
}
