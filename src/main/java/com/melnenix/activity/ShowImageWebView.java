/*
 * Full-screen activity that shows one image from the "url" intent extra, loaded without cache into
 * a centered ImageView. A single tap reported by MulitPointTouchListener closes the activity, and
 * other touches go to that listener's multi-point handling.
 */
package com.melnenix.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.melnenix.activity.release.TitleActivity;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.view.photosns.MulitPointTouchListener;

public class ShowImageWebView extends TitleActivity{

	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		String url = getIntent().getStringExtra("url");

		setTitle("图片");

		final DisplayMetrics mMetrics =  new DisplayMetrics();
		MulitPointTouchListener mMulitPointTouchListener = new MulitPointTouchListener();
		mMulitPointTouchListener.setmITouchListener(new MulitPointTouchListener.ITouchListener() {

			@Override
			public void onTouchClick() {
				finish();
			}
		});
		android.widget.LinearLayout.LayoutParams subLayoutParamsImage = 
				new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		ImageView img = new ImageView(this);
		img.setLayoutParams(subLayoutParamsImage);
		// CENTER draws the image at its own size without scaling, leaving zoom and pan to the
		// touch listener.
		img.setScaleType(ImageView.ScaleType.CENTER);
		img.setOnTouchListener(mMulitPointTouchListener);
		mBaseWisdomImgLoad.setImgNoCache(url, img);
		// The image view itself becomes the activity's whole content view.
		setContentView(img);
	}
}
