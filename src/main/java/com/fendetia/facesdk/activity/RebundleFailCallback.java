/*
 * Handles a failed rebind request on the face-detect screen by branching on the error_code in the
 * response JSON. Each branch records an analytics event except 1008, and then shows a dialog,
 * shows an inline code error or finishes the activity with a result code. The phone and code
 * captured at construction go to the retry listeners, so they can repeat the same request. The
 * listeners reach the activity through the activity field.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRebundle;

import org.json.JSONObject;

final class RebundleFailCallback implements MsdkRebundle.FailCallback {
    /**
     * Package-visible so the dialog listeners built here can reach the activity through
     * owner.activity.
     */
    Aty_FaceDetect activity;
    private final String phone;
    private final String code;

    RebundleFailCallback(Aty_FaceDetect activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onFail(JSONObject json) {

        // When the response has a data object, its resource_id is recorded before branching, so
        // each error branch carries it.
        if ((json.optJSONObject("data") != null) && (json.optJSONObject("data").optString("resource_id") != null)) {
            activity.mEAnalytics.addResourceid(json.optJSONObject("data").optString("resource_id"));
        }

        // One builder is created before the switch and stored on the activity. It is used only by
        // the branches that show a dialog: 1006, 1012, 1018 and the default.
        activity.mDialogBuilder = new AlertDialog.Builder(activity);
        // optInt returns 0 when error_code is missing, so such a response falls to the default
        // branch.
        switch (json.optInt("error_code")) {
            // Network error. Retry first requests a new app token through ApptokenRetryListener,
            // then repeats the login. Back finishes with result 106 and logs no event.
            case 1006:
                activity.mEAnalytics.addEvent("406");
                // Here the loading view is hidden only inside the isFinishing guard, while the
                // 1012 and default branches hide it before their guard.
                if (!activity.isFinishing()) {
                    activity.mLoadingView.hideLoading(activity, false);
                    activity.mDialogBuilder.setMessage(MResource.getIdByName(activity.getApplication(),
                            "string", "superid_tips_neterror"))
                            .setCancelable(false)
                            .setPositiveButton(MResource.getIdByName(activity.getApplication(),
                                    "string", "superid_action_retry"),
                                    new ApptokenRetryListener(this, phone, code))
                            .setNegativeButton(MResource.getIdByName(activity.getApplication(),
                                    "string", "superid_action_back"), new BackResult106Listener(this)).show();
                }
                break;
            // Wrong verification code. The loading view shows the code-error image, then hides,
            // and the code field is flagged. DelayedShowAnimRunnable shows the register view again
            // 800 ms later. No analytics event or dialog is used.
            case 1008:
                activity.mLoadingView.showLoadingNext(activity.getString(
                        MResource.getIdByName(activity.getApplication(), "string", "superid_tips_codeerror")),
                        activity.mLoadingView.mResAlertFailImg);
                activity.mLoadingView.hideLoading(activity, true);
                activity.mRegistView.phoneCodeError();
                activity.mHandler.postDelayed(new DelayedShowAnimRunnable(this), 800);
                break;
            // Missing face. The only button continues into face capture through
            // MissFaceDialogListener with this phone.
            case 1012:
                activity.mEAnalytics.addEvent("404");

                activity.mLoadingView.hideLoading(activity, false);
                if (!activity.isFinishing())
                    activity.mDialogBuilder.setMessage(
                            MResource.getIdByName(activity.getApplication(), "string", "superid_tips_missingface"))
                            .setCancelable(false)
                            .setPositiveButton(
                                    MResource.getIdByName(activity.getApplication(), "string", "superid_tips_bundlemissingfaceoperate"),
                                    new MissFaceDialogListener(this, phone)).show();
                break;
            // Finishes at once with result 117, with no dialog.
            case 1016:
                activity.mEAnalytics.addEvent("409");
                activity.setResult(117);
                activity.finish();
                break;
            // Account already exists. After hiding the loading view, the phone goes to
            // showAccountExists.
            case 1017:
                activity.mEAnalytics.addEvent("402");
                activity.mLoadingView.hideLoading(activity, false);
                Aty_FaceDetect.showAccountExists(activity, phone);
                break;
            // Auditing. A single confirm button closes the screen with result 121 through
            // AuditingDismissListener; the loading view is not hidden in this branch.
            case 1018:
                activity.mEAnalytics.addEvent("403");
                if (!activity.isFinishing())
                activity.mDialogBuilder.setMessage(
                        MResource.getIdByName(activity.getApplication(), "string", "superid_tips_auditing"))
                        .setCancelable(false)
                        .setNegativeButton(MResource.getIdByName(activity.getApplication(), "string", "superid_action_sure"),
                                new AuditingDismissListener(this)).show();
                break;
            // Any other code, including 0 for a missing error_code. Retry logs 303 and calls
            // retryLogin through RetryApptokenListener2 without first requesting a new app token.
            // Back logs 304 and finishes with 106.
            default:
                activity.mEAnalytics.addEvent("410");
                activity.mLoadingView.hideLoading(activity, false);
                if (!activity.isFinishing()) {
                    activity.mDialogBuilder.setMessage(MResource.getIdByName(activity.getApplication(),
                            "string", "superid_tips_neterror"))
                            .setCancelable(false)
                            .setPositiveButton(MResource.getIdByName(activity.getApplication(),
                                    "string", "superid_action_retry"),
                                    new RetryApptokenListener2(this, phone, code))
                            .setNegativeButton(MResource.getIdByName(activity.getApplication(),
                                    "string", "superid_action_back"), new BackResult304Listener(this)).show();
                }
                break;
        }
    }
}
