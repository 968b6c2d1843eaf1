/*
 * Lets the user start joining a guild. The vipStatus extra from the launching intent picks one of
 * two images, and tapping the row acts on that same value: -1 or 0 opens UserFabuActivity for a
 * result, 1 shows a waiting toast, and any other value does nothing. When the started activity
 * returns result code 99, the status becomes 1 and the image switches, so later taps only show the
 * toast.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.me.UserFabuActivity;
import com.melnenix.util.DialogUtils;

public class MyGuildStepActivity extends Activity implements View.OnClickListener {
	/**
	 * Read once in onCreate and changed afterwards only by onActivityResult, so it drives both the
	 * image and the tap behaviour.
	 */
	private int vipStatus;
	private ImageView ivType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_guild_step);
		// Defaults to 0 when the extra is absent, which behaves like a user who can still open
		// UserFabuActivity.
		vipStatus = getIntent().getIntExtra("vipStatus", 0);
		initView();
	}
	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("加入公会");
		RelativeLayout rlGo = (RelativeLayout) findViewById(R.id.rl_guild_step_goto_daren);
		ivType = (ImageView) findViewById(R.id.iv_guild_step_daren_type);
		if (vipStatus == 1) {
			ivType.setImageResource(R.drawable.img_guild_daren_shenhe);
		}else {
			ivType.setImageResource(R.drawable.img_guild_go_daren);
		}
		ivBack.setOnClickListener(this);
		rlGo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_guild_step_goto_daren:
			switch (vipStatus) {
			// Status -1 falls through to the same branch as 0.
			case -1:
			case 0:
				Intent intent = new Intent(this, UserFabuActivity.class);
				intent.putExtra("vipStatus", vipStatus);
				startActivityForResult(intent, 99);
				break;
			case 1:
				DialogUtils.showToast(this, "审核中,请等待...");
				break;

			default:
				break;
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared, and 99 is also the request code used in onClick.
		if (resultCode == 99) {
			vipStatus = 1;
			ivType.setImageResource(R.drawable.img_guild_daren_shenhe);
		}
	}
}
