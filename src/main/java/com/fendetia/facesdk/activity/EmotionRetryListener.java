/*
 * Retry button on the features screen. It requests a new app token, then EmotionSuccessCallback
 * repeats the emotion request.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class EmotionRetryListener implements DialogInterface.OnClickListener {
    Aty_FaceFeatures activity;

    EmotionRetryListener(Aty_FaceFeatures activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The token request uses the static sInstance as its context, not the activity field.
        SuperID.requestApptoken(Aty_FaceFeatures.sInstance, new EmotionSuccessCallback(this),
                new EmotionFailCallback(this));
    }
}
