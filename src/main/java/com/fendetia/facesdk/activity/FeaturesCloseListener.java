/*
 * Dialog button on the features screen that finishes it with result 106 and logs no analytics
 * event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class FeaturesCloseListener implements DialogInterface.OnClickListener {
    private Aty_FaceFeatures activity;

    FeaturesCloseListener(Aty_FaceFeatures activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(106);
        activity.finish();
    }
}
