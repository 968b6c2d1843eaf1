/*
 * After the retried app-token request succeeds, this repeats the emotion request on the features
 * activity. The result string is not used.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class EmotionSuccessCallback implements SuperID.SuccessCallback {
    private EmotionRetryListener owner;

    EmotionSuccessCallback(EmotionRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String result) {
        owner.activity.requestAppGetEmotion();
    }
}
