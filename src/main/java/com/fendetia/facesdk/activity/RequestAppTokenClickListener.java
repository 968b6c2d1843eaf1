/*
 * Retry button of the dialog for error 1006: it shows loading and requests a new app token.
 * AppTokenSuccessCallback then logs in again for the same phone, and AppTokenFailCallback receives
 * a failure.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class RequestAppTokenClickListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible because AppTokenSuccessCallback reaches the activity through
     * parent.parent.detect.
     */
    LoginFailCallback parent;

	private final String phone;

	RequestAppTokenClickListener(LoginFailCallback parent,String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
    	parent.detect.mLoadingView.showLoading("");
    	SuperID.requestApptoken(parent.detect.mContext, new AppTokenSuccessCallback(RequestAppTokenClickListener.this,phone) , new AppTokenFailCallback(RequestAppTokenClickListener.this));
    }
}
