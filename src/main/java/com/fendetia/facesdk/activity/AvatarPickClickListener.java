/*
 * On a click, records analytics event "008" on the edit-user-info activity and shows a three-item
 * dialog (album, take photo, cancel labels). AvatarSourceDialogListener handles the choice and
 * reaches back to the activity through the package-visible activity field.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;
import android.view.View;

import com.fendetia.facesdk.common.MResource;

final class AvatarPickClickListener implements View.OnClickListener {

	Aty_EditUserinfo activity;

	AvatarPickClickListener(Aty_EditUserinfo aty_EditUserinfo) {
		this.activity = aty_EditUserinfo;
	}

	@Override
	public final void onClick(View v) {
		this.activity.mEAnalytics.addEvent("008");

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		// Item order is the contract with AvatarSourceDialogListener: index 0 is album, 1 is
		// camera, and 2 (cancel) falls to its default branch and does nothing.
		CharSequence[] dialogItem = { this.activity.getText(MResource.getIdByName(activity.getApplication(), "string", "superid_action_takefromalbum")),
				this.activity.getText(MResource.getIdByName(activity.getApplication(), "string", "superid_action_takepic")),
				this.activity.getText(MResource.getIdByName(activity.getApplication(), "string", "superid_action_cancel")) };
		builder.setItems(dialogItem, new AvatarSourceDialogListener(this));
		builder.show();
	}
}
