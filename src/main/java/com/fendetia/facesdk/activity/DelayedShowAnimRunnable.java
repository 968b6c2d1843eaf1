/*
 * Posted 800 ms after a rebind code error to fade the register view back in over 500 ms.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.SAnimation;

final class DelayedShowAnimRunnable implements Runnable {
    private RebundleFailCallback owner;

    DelayedShowAnimRunnable(RebundleFailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Skipped once the activity is finishing, because the delayed post can run after the
        // screen is closing.
        if (!owner.activity.isFinishing()) {
            owner.activity.mRegistView.setAnimation(SAnimation.animShow(owner.activity.mContext, 500));
            owner.activity.mRegistView.setVisibility(View.VISIBLE);
        }
    }
}
