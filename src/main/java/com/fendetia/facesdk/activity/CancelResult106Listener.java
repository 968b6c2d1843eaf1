/*
 * DetectFailHandler dialog button that finishes the detecting activity with result 106 and logs no
 * analytics event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class CancelResult106Listener implements DialogInterface.OnClickListener {
    private DetectFailHandler owner;

    CancelResult106Listener(DetectFailHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.detectActivity.setResult(106);
        owner.detectActivity.finish();
    }
}
