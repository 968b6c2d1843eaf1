/*
 * After a successful SMS auth-code request, marks the SMS send start time on the registration view
 * and logs event 106. The activity then reacts through onAuthCodeSent.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkGetAuthCode;

final class AuthCodeSuccessHandler implements MsdkGetAuthCode.SuccessCallback {

    private Aty_FaceDetect detectActivity;

    AuthCodeSuccessHandler(Aty_FaceDetect activity) {
        this.detectActivity = activity;
    }

    @Override
    public final void onSuccess(int code) {
        this.detectActivity.mRegistView.setSMSNetStarTime();
        this.detectActivity.mEAnalytics.addEvent("106");
        Aty_FaceDetect.onAuthCodeSent(this.detectActivity);
    }
}
