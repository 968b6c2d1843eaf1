/*
 * Camera-error listener for the features activity's FaceRegistView; cameraError performs no
 * action.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.view.FaceRegistView;

final class CameraErrorIgnoreListener implements FaceRegistView.ICameraError {
    CameraErrorIgnoreListener(Aty_FaceFeatures activity) {
    }

    @Override
    public final void cameraError() {
    }
}
