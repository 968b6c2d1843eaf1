/*
 * Account-authorization screen. It shows the name, avatar and host-app icon, and offers profile
 * editing, secure-email setup or authorization. Authorizing sends the cached app and request
 * tokens, the app uid, formatted user info and possibly a photo file to MsdkAccessToken with
 * success and failure callbacks. The avatar is read from TEMP_PATH/<phone>.JPEG, the same file the
 * profile editor's result (202) triggers a reload from. Leaving by back returns result code 110 to
 * the caller.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.AsyncBitmapLoader;
import com.fendetia.facesdk.net.MsdkAccessToken;
import com.fendetia.facesdk.view.LoadingView;

import java.io.File;

/**
 * 账号授权活动
 */
public class Aty_Auth extends Aty_BaseActivity {
	private TextView mTvName;
	private ImageView mIvAvatar;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so an
	 * older instance's destroy cannot clear a newer one.
	 */
	public static Aty_Auth sInstance = null; 
	String mAppUserInfo;
	String mName;
	private String mAvatar;
	String mPhoneNum;
	/**
	 * In btnAuth, only a true value here together with an existing cached JPEG makes the
	 * photo-upload path depend on the file.
	 */
	public boolean mIsTakePhoto = false;
	private String mRequestToken;
	private String mAppUid;
	LoadingView mLoadingView;
	/**
	 * Logs event 107 and shows the loading view, then starts the token request. The failure
	 * callback receives the same signStr and photo that were sent.
	 */
	final void requestAccessToken(String signStr,File photo) {
		mEAnalytics.addEvent("107");//请求授权
		mLoadingView.showLoading("");
		new MsdkAccessToken(this,Cache.getCached(this, "app_token"), mRequestToken,
				mAppUid, signStr, photo, new AccessTokenSuccessCallback(this),
				new AccessTokenFailCallback(this, signStr, photo));

	}

	/**编辑资料按钮*/
	public void btnSave(View v) {
		mEAnalytics.addEvent("010");
		startEditUserInfo(false);
	}
	/**
	 * btnSave passes false for backfinish, while the isjump2edit path in onCreate passes true. The
	 * request code 105 is not checked in onActivityResult, which switches on the result code only.
	 */
	private void startEditUserInfo(boolean isIntentFromJump){
		Intent i = new Intent(this, Aty_EditUserinfo.class);
		i.putExtra("name",mName);
		i.putExtra("backfinish",isIntentFromJump);
		i.putExtra("avatar", mAvatar);
		i.putExtra("intent_phonenum", mPhoneNum);
		startActivityForResult(i, 105);
	}

	public void btnSetMail(View v) {
		mEAnalytics.addEvent("012");
		Intent i = new Intent(this, Aty_SecureEmail.class);
		i.putExtra("type", "judgefromnet");
		startActivity(i);
	}

	public void btnBack(View v) {
		setResult(110);
		finish();
	}

	/**
	 * The && binds tighter than ||, so the first branch runs when (cached JPEG exists and
	 * mIsTakePhoto) or when mAvatar is empty. Example: mAvatar "" with no cached file still takes
	 * the first branch.
	 */
	public void btnAuth(View v) {
		mEAnalytics.addEvent("011");
		/*  1.用户拍摄过头像且缓存文件存在 2.头像地址为空 */
		if (new File(SDKConfig.TEMP_PATH + "/" + mPhoneNum + ".JPEG").exists()
				&& mIsTakePhoto || mAvatar.equals("")) {
			// The photo path sends only the name plus the file. The other path sends name and
			// avatar URL with a null file.
			requestAccessToken(SuperID.formatInfo(this, "name", mName), new File(
					SDKConfig.TEMP_PATH + "/" + mPhoneNum + ".JPEG"));
		} else {
			requestAccessToken(SuperID.formatInfo(this, "name", mName, "avatar",
					mAvatar), null);
		}

	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing so the caller receives 110.
		setResult(110);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this.getApplication(), "layout", "superid_activity_auth"));
		sInstance = Aty_Auth.this;


		ImageView iv_applogo = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "app_icon"));
		TextView tv_title = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "bar_title"));

		mLoadingView = (LoadingView) findViewById(MResource.getIdByName(this.getApplication(), "id", "wiget_loading"));

		mIvAvatar = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "avatar"));
		mTvName = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "tv_name"));


		// getExtras() must be non-null here. Phone and avatar default to "", which keeps the later
		// equals and path building from seeing null. "name" has no default and can be null.
		mAppUserInfo = getIntent().getExtras().getString("intent_appuserinfo", "");// 传入的信息
		mPhoneNum = getIntent().getExtras().getString("intent_phonenum", "");
		mRequestToken = Cache
				.getCached(this, "request_token");
		mAppUid = getIntent().getExtras().getString("intent_appuid", null);

		mName = getIntent().getExtras().getString("name");
		mAvatar = getIntent().getExtras().getString("avatar","");
		File avatarCache = new File(SDKConfig.TEMP_PATH + "/"
				+ mPhoneNum + ".JPEG");

		// A non-empty avatar URL is loaded asynchronously, keyed by phone number. Otherwise the
		// cached JPEG is decoded if present. If neither applies, the layout's default image stays.
		if (!mAvatar.equals("")) {
			new AsyncBitmapLoader().loadBitmap(this, mPhoneNum, mIvAvatar,
					mAvatar, new AvatarImageCallback(this));
		} else if (avatarCache.exists()) {
			Bitmap temp = BitmapFactory.decodeFile(SDKConfig.TEMP_PATH + "/"
					+ mPhoneNum + ".JPEG");
			mIvAvatar.setImageBitmap(temp);
		}
		mTvName.setText(Utils.judgeChina(mName,20));

		tv_title.setText(MResource.getIdByName(this.getApplication(), "string", "superid_title_auth"));
		try {
			// Shows this app's own launcher icon. A NameNotFoundException only prints its trace
			// and leaves the view unchanged.
			iv_applogo.setImageBitmap(Utils.drawableToBitmap(this
					.getPackageManager().getApplicationIcon(this.getPackageName())));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/*邮箱引导*/
		if (getIntent().getExtras().getBoolean("isjump2securemail")) {
			// No dialog is built on a finishing activity. The dialog is not cancelable, so one of
			// the two buttons must be chosen.
			if (isFinishing())
				return;
			new AlertDialog.Builder(this)
					.setMessage(MResource.getIdByName(this.getApplication(), "string", "superid_tips_secureemailwarn"))
					.setCancelable(false)
					.setPositiveButton(MResource.getIdByName(this.getApplication(), "string", "superid_action_sure"),
							new NotSetEmailClickListener(this))
					.setNegativeButton(MResource.getIdByName(this.getApplication(), "string", "superid_action_back"),
							new CancelDialogListener(this)).show();
		}

		/* 需要编辑资料时直接进入编辑页 */
		if (getIntent().getExtras().getBoolean("isjump2edit")) {
			startEditUserInfo(true);
		}
	}

	@Override
	protected void onDestroy() {
		//数据统计
		mEAnalytics.uploadAnalytics();
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 202 is handled. It expects data with extras carrying "name", and
		// reloads the avatar only if the cached file exists.
		switch (resultCode) {
		case 202:/* 修改用户信息后刷新昵称和头像 */
			mName = data.getExtras().getString("name");
			mTvName.setText(Utils.judgeChina(mName,20));

			File dir = new File(SDKConfig.TEMP_PATH + "/" + mPhoneNum
					+ ".JPEG");
			if (dir.exists()) {
				Bitmap temp = BitmapFactory.decodeFile(SDKConfig.TEMP_PATH
						+ "/" + mPhoneNum + ".JPEG");
				mIvAvatar.setImageBitmap(temp);
			}
			break;
		}
	}

	/**
	 * 刷新账户信息
	 */
	protected void updateAppInfo() {
		// Logs event 111 and sends the app user info passed in at launch to SuperID.updateAppInfo
		// with the auth result callbacks.
		mEAnalytics.addEvent("111");
		SuperID.updateAppInfo(this, mAppUserInfo,
				new AuthResultSuccessCallback(this),
				new AuthResultFailCallback(this));
	}

}
