/*
 * Ties one video view's playback to the page lifecycle. The view gets its media controller and URL
 * when the page view is built. Playback is paused in three cases: the page becomes invisible in
 * its pager, the fragment pauses, or a broadcast arrives carrying close=true. The receiver is
 * registered with the activity in onViewCreated and unregistered in onDestroyView, so each view
 * lifetime holds one registration.
 */
package com.melnenix.activity.ycx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevio.hollyshow.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * One page of the challenge video pager: plays the "url" argument when the user presses play,
 * and pauses when the page is left or the pager is closed ("close" broadcast).
 */
public class RoleChallengeVideoPagerFragment extends Fragment {

	private UniversalVideoView mVideoView;
	/**
	 * Only intents whose close extra is true cause a pause; other intents on the same action are
	 * ignored.
	 */
	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("close", false)) {
				pause();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_role_challenge_video_pager, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String url = getArguments().getString("url");
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		mVideoView = (UniversalVideoView) view.findViewById(R.id.uv_rcvpf_videoview);
		UniversalMediaController mMediaController = (UniversalMediaController) view.findViewById(R.id.umc_rcvpf_media_controller);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoPath(url);
		getActivity().registerReceiver(mCloseReceiver, new IntentFilter("change.this.activity.video.play"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mCloseReceiver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager can call this before the view exists, while mVideoView is still null; pause()
		// checks for that.
		if (!isVisibleToUser) {
			pause();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pause();
	}

	private void pause() {
		// Null before onViewCreated; the pause is skipped when nothing is playing.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}
}
