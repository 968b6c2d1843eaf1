/*
 * Handles a failed token request during face detection, given the server's JSON reply. It records
 * any resource_id for analytics. It then uses error_code together with the activity's shared
 * failCount to choose a reaction. While failCount is 1, every error except 1008 resets the count
 * and schedules a quiet retry. Otherwise, face-compare failures (1005, 1020) raise failCount and
 * play a retry animation, and 1008 marks the SMS code as wrong. Codes 1012, 1015 and 1018 show
 * dialogs, 1016 ends with result 117, and other codes offer a network retry.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRequestToken;

import org.json.JSONObject;

final class DetectFailHandler implements MsdkRequestToken.FailCallback {

	/**
	 * Package-visible so the runnables and listeners this class creates can reach the activity
	 * through it.
	 */
	Aty_FaceDetect detectActivity;

    /**
     * The phone of the failed request. It is handed to the retry runnables and dialog listeners.
     */
    private final String pendingPhone;
    private final String pendingAppToken;

    DetectFailHandler(Aty_FaceDetect activity, String phone, String appToken) {
		this.detectActivity = activity;
		this.pendingPhone = phone;
		this.pendingAppToken = appToken;
	}

    @Override
    public final void onFail(JSONObject result) {
        // Runs before any branch, so every failure whose reply carries a data object reports its
        // resource id.
        if ((result.optJSONObject("data") != null) && (result.optJSONObject("data").optString("resource_id") != null)) {
            this.detectActivity.mEAnalytics.addResourceid(result.optJSONObject("data").optString("resource_id"));
        }
        this.detectActivity.mDialogBuilder = new AlertDialog.Builder(this.detectActivity);
        // optInt yields 0 when error_code is missing or not a number. No case matches 0, so it
        // leads to the generic network-error dialog.
        int error_code = result.optInt("error_code");
        // After one failed attempt, any error other than a wrong SMS code resets the counter and retries
        if ((this.detectActivity.failCount == 1) && (error_code != 1008)) {
            // Example: a first 1005 raises failCount to 1. A following 1012 then lands here,
            // resets failCount to 0 and retries after 500 ms instead of showing the missing-face
            // dialog.
            this.detectActivity.retryPhone = pendingPhone;
            this.detectActivity.failCount = 0;
            this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
            // retryPhone has to be set before this post, because DelayedRetryRunnable reads it
            // when it runs, not when it is created.
            this.detectActivity.mHandler.postDelayed(new DelayedRetryRunnable(this), 500L);
            return;
        }
        switch (error_code) {
            case 1005:
                this.detectActivity.mEAnalytics.addEvent("407");
                // Once this reaches 1, the next error other than 1008 takes the reset-and-retry
                // branch above.
                this.detectActivity.failCount = (this.detectActivity.failCount + 1);
                showFaceFailRetry();
                return;
            case 1006:
                this.detectActivity.mEAnalytics.addEvent("406");
                if (!this.detectActivity.isFinishing()) {
                    this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                    // Retry refreshes the app token and then restarts token authentication through
                    // RetryTokenClickListener. Back uses CancelResult106Listener.
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_retry"), new RetryTokenClickListener(this, pendingPhone, pendingAppToken)).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_back"), new CancelResult106Listener(this)).show();
                }
                return;
            case 1008:
                this.detectActivity.mEAnalytics.addEvent("408");
                this.detectActivity.mLoadingView.showLoadingNext(this.detectActivity.getString(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_codeerror")), this.detectActivity.mLoadingView.mResAlertFailImg);
                // Calls hideLoading with true after showing the message, the same pairing
                // showFaceFailRetry uses. The dialog paths pass false instead.
                this.detectActivity.mLoadingView.hideLoading(this.detectActivity, true);
                // failCount is left as it is, so a 1008 neither triggers nor clears the reset
                // branch.
                this.detectActivity.mRegistView.phoneCodeError();
                this.detectActivity.mHandler.postDelayed(new ShowViewAnimRunnable(this), 800L);
                return;
            case 1012:
                this.detectActivity.mEAnalytics.addEvent("404");
                // Also counted, so after a 1012 the next error other than 1008 takes the reset
                // branch.
                this.detectActivity.failCount = (this.detectActivity.failCount + 1);
                if (!this.detectActivity.isFinishing()) {
                    this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_missingface")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_bundlemissingfaceoperate"), new MissFaceRetryListener(this, pendingPhone)).show();
                }
                return;
            case 1015:
                this.detectActivity.mEAnalytics.addEvent("411");
                if (!this.detectActivity.isFinishing()) {
                    this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                    // The dialog can only be closed through its button, which gets
                    // FinishResult104Listener.
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_idexist")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new FinishResult104Listener(this)).show();
                }
                return;
            case 1016:
                this.detectActivity.mEAnalytics.addEvent("409");
                this.detectActivity.setResult(117);
                this.detectActivity.finish();
                return;
            case 1017:
                this.detectActivity.mEAnalytics.addEvent("402");
                this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                // Uses pendingPhone, the phone of this failed request, whereas the authorization
                // callbacks pass mEmptyText.
                Aty_FaceDetect.showRetryDialog(this.detectActivity, pendingPhone);
                return;
            case 1018:
                this.detectActivity.mEAnalytics.addEvent("403");
                this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_auditing")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new AuditExitListener(this)).show();
                return;
            case 1020:
                this.detectActivity.mEAnalytics.addEvent("404");
                // Counted and animated like 1005, but logged as event 404, like 1012.
                this.detectActivity.failCount = (this.detectActivity.failCount + 1);
                showFaceFailRetry();
                return;
        }
        // Reached by every code the switch doesn't return on, including 0 from a missing
        // error_code.
        this.detectActivity.mEAnalytics.addEvent("410");
        if (!this.detectActivity.isFinishing()) {
            this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
            // Retry goes to RelogClickListener with the phone and token, and back goes to
            // CancelClickListener2.
            this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_retry"), new RelogClickListener(this, pendingPhone, pendingAppToken)).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_back"), new CancelClickListener2(this)).show();
        }
    }

    /**
     * Shows the face-compare failure message, and after 500 ms HideContainRunnable hides the
     * container and calls onContainHidden with the phone. Nothing is shown or posted once the
     * activity is finishing.
     */
    private void showFaceFailRetry() {
        if (!this.detectActivity.isFinishing()) {
            this.detectActivity.mLoadingView.showLoadingNext(this.detectActivity.getString(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_facecomparefail")), this.detectActivity.mLoadingView.mResAlertFailImg);
            this.detectActivity.mLoadingView.hideLoading(this.detectActivity, true);
            this.detectActivity.mHandler.postDelayed(new HideContainRunnable(this, pendingPhone), 500L);
        }
    }
}
