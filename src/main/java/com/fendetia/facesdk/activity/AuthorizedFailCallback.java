/*
 * Handles a failed authorization request for Aty_FaceDetect. It first hides the loading view.
 * Unless the activity is finishing, it then stores the phone to reuse in mEmptyText: the typed
 * phone, or the cached token phone when authorization began from a token login. The error code
 * picks the reaction. Code 1006 offers a retry that first refreshes the app token, 1016 ends with
 * result 117, 1017 opens the activity's retry dialog, and 1018 shows an auditing dialog that
 * closes the activity. Every other code offers a retry or back.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAuthorized;

final class AuthorizedFailCallback implements MsdkAuthorized.FailCallback {
    /**
     * Package-visible so the retry, back and audit listeners built here can reach the activity
     * through this callback.
     */
    Aty_FaceDetect detectActivity;

    /**
     * Non-null only for a token login. The retry listeners use it to decide which startLogin
     * argument to fill.
     */
    private final String tokenPhone;
    private final String pendingPhone;

    AuthorizedFailCallback(Aty_FaceDetect activity, String phone_from_token_login, String phone) {
        this.detectActivity = activity;
        this.tokenPhone = phone_from_token_login;
        this.pendingPhone = phone;
    }

    @Override
    public final void onFail(int code) {
        this.detectActivity.mDialogBuilder = new AlertDialog.Builder(this.detectActivity);
        this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
        if (!this.detectActivity.isFinishing()) {
            if (this.tokenPhone == null) {
                this.detectActivity.mEmptyText = pendingPhone;
            } else {
                // The token phone field itself isn't stored. The value cached under
                // "phonefromtoken" is used instead.
                this.detectActivity.mEmptyText = Cache.getCached(this.detectActivity.mContext, "phonefromtoken");
            }
            switch (code) {
                case 1006:
                    this.detectActivity.mEAnalytics.addEvent("406");
                    // Retry fetches a new app token through RetryApptokenListener before logging
                    // in again. Back finishes with result 106 and records no event.
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_retry"), new RetryApptokenListener(this, tokenPhone)).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_back"), new BackCancelListener(this)).show();
                    return;
                case 1016:
                    this.detectActivity.mEAnalytics.addEvent("409");
                    this.detectActivity.setResult(117);
                    this.detectActivity.finish();
                    return;
                case 1017:
                    this.detectActivity.mEAnalytics.addEvent("402");
                    this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                    // Passes mEmptyText, the phone chosen above, rather than the constructor's
                    // pendingPhone.
                    Aty_FaceDetect.showRetryDialog(this.detectActivity, this.detectActivity.mEmptyText);
                    return;
                case 1018:
                    this.detectActivity.mEAnalytics.addEvent("403");
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_auditing")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new AuditExitListener2(this)).show();
                    return;
            }
            this.detectActivity.mEAnalytics.addEvent("410");
            if (!this.detectActivity.isFinishing()) {
                // Retry logs event 303 and restarts login without a token refresh. Back logs event
                // 304 and finishes with result 106.
                this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_retry"), new RetryAuthClickListener(this, tokenPhone)).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_back"), new ExitOnBackListener(this)).show();
            }
        }
    }
}
