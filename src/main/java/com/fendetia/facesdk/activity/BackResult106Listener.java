/*
 * Back button of the rebind dialog for error 1006. It finishes the face-detect activity with
 * result 106 and logs no analytics event.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class BackResult106Listener implements DialogInterface.OnClickListener {
    private RebundleFailCallback owner;

    BackResult106Listener(RebundleFailCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.setResult(106);
        owner.activity.finish();
    }
}
