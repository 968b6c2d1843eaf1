/*
 * Shows a freshly recorded clip and passes it on to the cover screen. onCreate reads the "path"
 * and "id" extras and starts playback at once. Next pauses the clip and opens SetRecCoverActivity
 * with the same path and id. Back ends this screen with result 2. A 1 or 2 coming back from the
 * cover screen is copied onto this screen before it closes, so the caller sees the same code.
 */
package com.telrovik.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvevio.hollyshow.R;

/**
 * Plays back the video just recorded ("path"); next goes on to choose its cover, back returns to
 * the recorder for another take (result 2). Results 1 and 2 of the later screens are passed on.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener {

	private VideoView mVideoView;
	private String path;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_preview);
		path = getIntent().getStringExtra("path");
		id = getIntent().getStringExtra("id");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预览");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.tv_video_preview_next).setOnClickListener(this);
		mVideoView = (VideoView) findViewById(R.id.vv_video_preview);
		// The extra goes in unchanged; start() can be called before the clip is prepared, since
		// VideoView holds the request until it is.
		mVideoView.setVideoPath(path);
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.tv_video_preview_next:
			// Pausing here keeps the clip from playing behind the cover screen.
			mVideoView.pause();
			Intent intent = new Intent(this, SetRecCoverActivity.class);
			intent.putExtra("videoPath", path);
			intent.putExtra("id", id);
			// Request code 1 is never checked on return; onActivityResult looks only at the result
			// code.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The title's left button also comes here through onClick, so both ways back end with
		// result 2.
		setResult(2);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other code, such as a plain back from the cover screen, leaves the preview open so
		// it can be watched again.
		if (resultCode == 1 || resultCode == 2) {
			setResult(resultCode);
			finish();
		}
	}
}
