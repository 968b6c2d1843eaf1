/*
 * Offers a choice between recording a video and starting a live session, each opened with
 * startActivityForResult and request code 1. Free external storage is measured once in onCreate,
 * and the record button goes on only when at least 5 MiB was free then; otherwise it shows a
 * toast. When either launched screen returns result code 1, this screen finishes too, so the flow
 * closes back past it.
 */
package com.telrovik.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.zalsaza.ycloudlivedemo.MeLiveStartChoiceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChoiceRecordOrLiveActivity extends Activity {

	private static final String LOG_TAG = "MainActivity";
	private static final int REQUEST_CAMERA = 0;

	private boolean haveEnoughSpace = false;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private String[] VIDEO_PERMISSION = { Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private List<String> NO_VIDEO_PERMISSION = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_record_or_live);
		
		// Computed once at creation, not on each tap. The threshold is 5 * 1024 * 1024 = 5,242,880
		// bytes, so space freed or used later is not noticed until the activity is recreated.
		haveEnoughSpace = getFreeSpace() >= 5 * 1024 * 1024 ? true : false;
		findViewById(R.id.iv_choice_record).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (haveEnoughSpace) {
							checkCameraPermission();
						}else {
							Toast.makeText(ChoiceRecordOrLiveActivity.this,
									"剩余空间不够充足，请清理一下再试一次", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		
		findViewById(R.id.iv_choice_live).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ChoiceRecordOrLiveActivity.this, MeLiveStartChoiceActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		
		findViewById(R.id.iv_back_change).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Requests no permission. It empties NO_VIDEO_PERMISSION and opens RecordVideoActivity with
	 * request code 1.
	 */
	private void checkCameraPermission() {
		NO_VIDEO_PERMISSION.clear();
		Intent intent = new Intent(this, RecordVideoActivity.class);
		startActivityForResult(intent, 1);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public long getFreeSpace() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Uses the long-returning StatFs getters from API 18 on and the int ones below it.
		// Example: 2,000 available blocks of 4096 bytes give 8,192,000 bytes, which passes the 5
		// MiB check.
		long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat
				.getBlockSizeLong() : stat.getBlockSize();
		long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat
				.getAvailableBlocksLong() : stat.getAvailableBlocks();
				return availableBlocks * blockSize;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only result code 1 closes this screen. Any other code, including a cancel, leaves it open
	 * for another choice.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==1) {
			finish();
		}
	}
}
