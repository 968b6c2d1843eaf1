/*
 * Handles a failed SMS auth-code request for Aty_FaceDetect and picks a reaction by error code.
 * Code 1006 refreshes the app token, and AuthCodeApptokenSuccess then repeats the request. Code
 * 1016 ends the activity with result 117, and 1017 hides loading and opens the activity's retry
 * dialog. Codes 1010 and 1018 show a message dialog that can't be dismissed without its button.
 * Any other code shows a network-error dialog that offers retry or back.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkGetAuthCode;

final class AuthCodeFailHandler implements MsdkGetAuthCode.FailCallback {
    /**
     * Package-visible so the listeners and token callbacks created here can reach the activity
     * through this handler.
     */
    Aty_FaceDetect detectActivity;
    private final String pendingPhone;

    AuthCodeFailHandler(Aty_FaceDetect activity, String phone) {
        this.detectActivity = activity;
        this.pendingPhone = phone;
    }

    @Override
    public final void onFail(int code) {
        // A new builder on every call, stored on the activity. It is made before the finishing
        // check, so it is replaced even when no dialog follows.
        this.detectActivity.mDialogBuilder = new AlertDialog.Builder(this.detectActivity);
        // Nothing is shown or started once the activity is finishing, because dialogs need a live
        // activity window.
        if (!this.detectActivity.isFinishing()) {
            switch (code) {
                case 1006:
                    this.detectActivity.mEAnalytics.addEvent("406");
                    SuperID.requestApptoken(this.detectActivity.mContext,
                            new AuthCodeApptokenSuccess(this, pendingPhone),
                            new AuthCodeApptokenFail(this));
                    return;
                case 1010:
                    // setCancelable(false) forces a button press, and ExitDialogListener receives
                    // this handler.
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_codeoverlimit")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new ExitDialogListener(this)).show();
                    return;
                case 1016:
                    this.detectActivity.mEAnalytics.addEvent("409");
                    this.detectActivity.setResult(117);
                    this.detectActivity.finish();
                    return;
                case 1017:
                    this.detectActivity.mEAnalytics.addEvent("402");
                    this.detectActivity.mLoadingView.hideLoading(this.detectActivity, false);
                    Aty_FaceDetect.showRetryDialog(this.detectActivity, pendingPhone);
                    return;
                case 1018:
                    this.detectActivity.mEAnalytics.addEvent("403");
                    this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_auditing")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_sure"), new AuthCodeExitListener(this)).show();
                    return;
            }
            // Reached by every code the switch doesn't return on, for example 1008.
            this.detectActivity.mEAnalytics.addEvent("410");
            // Retry goes to ReloginOnClickListener with the same phone, and back goes to
            // CloseResult106Listener.
            this.detectActivity.mDialogBuilder.setMessage(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_retry"), new ReloginOnClickListener(this, pendingPhone)).setNegativeButton(MResource.getIdByName(this.detectActivity.getApplication(), "string", "superid_action_back"), new CloseResult106Listener(this)).show();
        }
    }
}
