/*
 * Static screen titled "上传方式" (upload methods) whose content comes entirely from its layout; its
 * only behavior is a back button that finishes the activity.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

/**
 * 上传方式
 */
public class UploadChannelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_upload_channel);
		
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("上传方式");

		TextView view = (TextView) findViewById(R.id.user_upload_channel);
		// Back simply finishes the activity; no result is set for the caller.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadChannelActivity.this.finish();
			}
		});
	}
}
