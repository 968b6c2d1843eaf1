/*
 * Edits the user's display name and avatar before returning them to the caller. Tapping the avatar
 * goes to AvatarPickClickListener. Camera or gallery results come back through onActivityResult
 * and are sent to Aty_ClipPicture, which sets the new image on mIvAvatar through sInstance.
 * btnSave is the only way out, because back is ignored and the back view is hidden. It returns
 * result code 202 and skips the analytics upload that onDestroy otherwise performs.
 */
package com.fendetia.facesdk.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.AsyncBitmapLoader;

import java.io.File;

public class Aty_EditUserinfo extends Aty_BaseActivity {
	private String mAvatarPath;
	ContentResolver mContentResolver;
	private File mFile;
	Uri mCameraUri = null;
	/**
	 * Cleared only by a successful save; while true, onDestroy uploads the analytics.
	 */
	private boolean mShouldUpload = true;
	private TextView mTvBarTitle;
	private EditText mEdName;
	public ImageView mIvAvatar;
	private TextView mTvPhone;
	private String mPhone;
	private String mName;
	
	static Aty_EditUserinfo sInstance = null;
	
	public void btnNameEdClear(View v) {
		mEdName.setText("");
		mEdName.requestFocus();
		mEdName.setFocusable(true);
		Utils.showKeyBoard(true, mEdName, this);
	}

	public void btnSave(View v) {
		mEAnalytics.addEvent("009");
		mName = mEdName.getText().toString().trim();
		// An empty name after trimming is rejected. A save also needs the temporary avatar file
		// for this phone number to exist, or an avatar toast is shown instead.
		if (mName.equals("")) {
			Toast.makeText(this, MResource.getIdByName(getApplication(), "string", "superid_tips_namenull"),
					Toast.LENGTH_SHORT).show();
		} else if ((mFile != null) && (mFile.exists())) {
			Intent intent = new Intent();
			intent.putExtra("name", mName);
			// mAvatarPath is only set from the incoming extra, so the caller gets back the path it
			// passed in.
			intent.putExtra("avatar", mAvatarPath);
			setResult(202, intent);
			mShouldUpload = false;
			this.finish();
		} else {
			Toast.makeText(this, MResource.getIdByName(getApplication(), "string", "superid_tips_avatarnull"),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped before the request code is checked.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 相机返回拿到Uri转化为path，然后跳转到裁剪页面
		case 0:
			// Uses mCameraUri, which this class never sets, so a camera result relies on the pick
			// listener having assigned it.
			Aty_ClipPicture.invokeToFaceRegist(this, Utils.getRealPath(this, mCameraUri), mPhone);
			break;
		// 相册返回首先拿到Uri然后转换到path，然后跳转到裁剪页面
		case 1:
			Uri pickImage = data.getData();
			Aty_ClipPicture.invokeToFaceRegist(this, Utils.getRealPath(this, pickImage), mPhone);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_edituserinfo"));
		sInstance = this;
		
		View llBack = (View) findViewById(MResource.getIdByName(getApplication(), "id", "btn_back"));
		llBack.setVisibility(View.GONE);
		
		mTvBarTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "bar_title"));
		mTvPhone = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_phone"));
		mEdName = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "ed_name"));
		mIvAvatar = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "avatar"));

		mTvBarTitle.setPadding(60, 0, 0, 0);
		mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_editinfo"));
		Intent intent = getIntent();
		// The name extra must be present, since it is trimmed without a null check; the avatar
		// extra falls back to "".
		mName = intent.getExtras().getString("name").trim();
		mAvatarPath = intent.getExtras().getString("avatar", "");
		mPhone = intent.getExtras().getString("intent_phonenum");
		mEdName.setText(mName);
		mEdName.setSelection(mName.length());
		mEdName.addTextChangedListener(new NameLengthWatcher(this));
		// Shows the phone as "+" followed by the first two parts from Utils.resolveStringPhone.
		mTvPhone.setText("+" + Utils.resolveStringPhone(mPhone)[0] + Utils.resolveStringPhone(mPhone)[1]);
		mFile = new File(SDKConfig.TEMP_PATH + "/" + mPhone + ".JPEG");
		
		AsyncBitmapLoader loader = new AsyncBitmapLoader();
		// A non-empty avatar path is loaded asynchronously with a rounding callback. Otherwise the
		// local temporary file, if present, is decoded and rounded to 480.
		if (!mAvatarPath.equals("")) {
			loader.loadBitmap(this, mPhone, mIvAvatar, mAvatarPath, new RoundAvatarCallback(this));
		} else if ((mFile != null) && (mFile.exists())) {
			Bitmap bitmap = BitmapFactory.decodeFile(SDKConfig.TEMP_PATH + "/" + mPhone + ".JPEG");
			Bitmap bmpCompression = Utils.getRoundedCornerBitmap(bitmap, 480);
			mIvAvatar.setImageBitmap(bmpCompression);
		}
		mIvAvatar.setOnClickListener(new AvatarPickClickListener(this));
	}

	/**
	 * Left empty so the back button cannot leave this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		if(mShouldUpload){
			mEAnalytics.uploadAnalytics();
		}
		super.onDestroy();
	}
}
