/*
 * DetectFailHandler dialog button that records analytics event 317 and finishes the detecting
 * activity with result 104.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class FinishResult104Listener implements DialogInterface.OnClickListener {
    private DetectFailHandler owner;

    FinishResult104Listener(DetectFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.mEAnalytics.addEvent("317");
        owner.detectActivity.setResult(104);
        owner.detectActivity.finish();
    }
}
