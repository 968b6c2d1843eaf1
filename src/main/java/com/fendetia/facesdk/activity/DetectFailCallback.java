/*
 * Handles a failed account-thaw request for Aty_FaceDetect by branching on the response's
 * error_code. For each failure it creates a fresh dialog builder on the activity, and the
 * listeners it attaches keep a reference back to this callback to reach the activity. A connection
 * error (1006) retries by first requesting a new app token. A missing face (1012) restarts
 * detection. Code 1016 ends the activity with result 117. Any other code retries the thaw request
 * directly.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkThawAccount;

import org.json.JSONObject;

/**
 * 解冻账号请求失败回调
 */
final class DetectFailCallback implements MsdkThawAccount.FailCallback {
	/**
	 * Package-visible so the dialog listeners can reach the activity through this callback.
	 */
	Aty_FaceDetect detectActivity;

	private final String phone;
	DetectFailCallback(Aty_FaceDetect activity, String phone) {
		this.detectActivity = activity;
		this.phone = phone;
	}

	@Override
	public final void onFail(final JSONObject response) {
		detectActivity.mDialogBuilder = new AlertDialog.Builder(detectActivity);
		// optInt gives 0 when error_code is absent, so such a response falls to the default
		// branch.
		switch (response.optInt("error_code")) {
			case 1006:
				//链接错误
				detectActivity.mEAnalytics.addEvent("406");
				detectActivity.mLoadingView.hideLoading(detectActivity, false);
				if (!detectActivity.isFinishing()) {
					detectActivity.mDialogBuilder.setMessage(
							MResource.getIdByName(detectActivity.getApplication(), "string",
									"superid_tips_neterror")).setCancelable(false)
							.setPositiveButton(
									MResource.getIdByName(detectActivity.getApplication(),
											"string", "superid_action_retry"),
									new RetryAppTokenListener(this, phone))
							.setNegativeButton(
									MResource.getIdByName(detectActivity.getApplication(),
											"string", "superid_action_back"),
									new BackToFinishListener(this)).show();
				}
				break;
			case 1012:
				detectActivity.mEAnalytics.addEvent("404");
				detectActivity.mLoadingView.hideLoading(detectActivity, false);
				// A missing face offers only one button, which restarts detection through
				// MissingFaceRetryListener.
				detectActivity.mDialogBuilder.setMessage(
						MResource.getIdByName(detectActivity.getApplication(), "string",
								"superid_tips_missingface")).setCancelable(false).setPositiveButton(
						MResource.getIdByName(detectActivity.getApplication(), "string",
								"superid_tips_bundlemissingfaceoperate"),
						new MissingFaceRetryListener(this)).show();
				break;
			case 1016:
				detectActivity.mEAnalytics.addEvent("409");
				detectActivity.setResult(117);
				detectActivity.finish();
				break;
			default:
				detectActivity.mEAnalytics.addEvent("410");
				detectActivity.mLoadingView.hideLoading(detectActivity, false);
				if (!detectActivity.isFinishing()) {
					detectActivity.mDialogBuilder.setMessage(
							MResource.getIdByName(detectActivity.getApplication(), "string",
									"superid_tips_neterror")).setCancelable(false)
							.setPositiveButton(
									MResource.getIdByName(detectActivity.getApplication(),
											"string", "superid_action_retry"),
									new RetryNetworkListener(this, phone))
							.setNegativeButton(
									MResource.getIdByName(detectActivity.getApplication(),
													"string", "superid_action_back"),
									new ExitOnCancelListener(this)).show();
				}
				break;
		}

	}

}
