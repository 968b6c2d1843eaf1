/*
 * Delayed step for DetectFailHandler that fades the register view in over 500 ms and makes it
 * visible. Both steps are skipped if the activity is already finishing.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.SAnimation;

final class ShowViewAnimRunnable implements Runnable {
    private DetectFailHandler owner;

    ShowViewAnimRunnable(DetectFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.detectActivity.isFinishing()) {
            owner.detectActivity.mRegistView.setAnimation(SAnimation.animShow(owner.detectActivity.mContext, 500));
            owner.detectActivity.mRegistView.setVisibility(View.VISIBLE);
        }
    }
}
