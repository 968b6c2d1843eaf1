/*
 * Static factories for view animations; each call builds a new Animation, so callers may start
 * them on different views at once. The fades run for 500 ms, the slides take their duration in
 * milliseconds from the caller, and animAlpha also resets the face view's scan flags when it ends.
 */
package com.fendetia.facesdk.common;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetia.facesdk.view.FaceRegistView;

/**
 * Show and hide animations of the SDK screens.
 */
public class SAnimation {

	public static Animation alphaShow() {
		Animation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(500);
		return anim;
	}

	public static Animation alphaHide() {
		Animation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(500);
		return anim;
	}

	/** slides up from the bottom edge of the view */
	public static Animation animShow(Context context, int duration) {
		// Y goes from 1 to 0 of the view's own height, so the view ends where it was laid out.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(duration);
		return anim;
	}

	public static Animation animHide(Context context, int duration) {
		// Mirror of animShow: y goes from 0 to 1 of its own height, so the view ends one height
		// below its place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		anim.setDuration(duration);
		return anim;
	}

	/**
	 * Blinks the scan image three times over the no-face tips, then hides both and lets the face
	 * view scan again.
	 */
	public static Animation animAlpha(final ImageView scanImage, final FaceRegistView faceView,
			final TextView tipsText) {
		Animation anim = new AlphaAnimation(1f, 0.2f);
		anim.setDuration(600);
		anim.setRepeatMode(Animation.REVERSE);
		// With REVERSE, 5 repeats make 6 runs of 600 ms, three fades down and three back up, 3.6 s
		// in all.
		anim.setRepeatCount(5);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				scanImage.setVisibility(View.GONE);
				tipsText.setVisibility(View.GONE);
				faceView.sCount = 0;
				faceView.sSavePic = true;
				faceView.sIsStart = true;
			}
		});
		return anim;
	}
}
