/*
 * Acts on the avatar-source dialog choice. Index 0 starts a gallery pick with request code 1.
 * Index 1 creates an empty MediaStore image entry and starts camera capture into it with request
 * code 0. Any other index does nothing. Results come back through the activity's activity-result
 * callback.
 */
package com.fendetia.facesdk.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;

final class AvatarSourceDialogListener implements
		DialogInterface.OnClickListener {

	private AvatarPickClickListener owner;

	AvatarSourceDialogListener(AvatarPickClickListener avatarPickClickListener) {
		this.owner = avatarPickClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 从相册选取
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			this.owner.activity.startActivityForResult(intent, 1);
			break;
		case 1:
			// 拍照
			this.owner.activity.mContentResolver = this.owner.activity.getContentResolver();
			// The new entry's Uri goes into the activity's mCameraUri and is passed as
			// EXTRA_OUTPUT, so the camera writes the photo there; insert returning null means no
			// entry was made.
			this.owner.activity.mCameraUri = this.owner.activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			if (this.owner.activity.mCameraUri != null) {
				Intent it = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, this.owner.activity.mCameraUri);
				// When no activity can take the capture intent, the same error toast as for a null
				// Uri is shown and nothing is started.
				if (Utils.isIntentSafe(this.owner.activity, it)) {
					this.owner.activity.startActivityForResult(it, 0);
				} else {
					Toast.makeText(
							this.owner.activity,
							MResource.getIdByName(this.owner.activity.getApplication(), "string",
									"superid_tips_takepicerror"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						this.owner.activity,
						MResource.getIdByName(this.owner.activity.getApplication(), "string",
								"superid_tips_takepicerror"),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
