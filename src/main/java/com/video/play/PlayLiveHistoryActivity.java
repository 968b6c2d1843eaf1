/*
 * Plays a past live from the "url" extra with a MediaController for seeking, titled with the
 * "name" extra. The back icon only finishes, and onPause pauses playback.
 */
package com.video.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvevio.hollyshow.R;

/**
 * Plays back a past live ("url") under the anchor's name ("name").
 */
public class PlayLiveHistoryActivity extends Activity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_live_history);
		String url = getIntent().getStringExtra("url");
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mVideoView = (VideoView) findViewById(R.id.videoView_show);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoPath(url);
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}
}
