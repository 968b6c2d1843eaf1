/*
 * Shows a viewer's end-of-live summary screen in landscape. onCreate builds an image loader,
 * inflates the layout, binds the views and then fills them from the launching Intent's extras.
 * This order matters because liveOverShow writes into the fields that initView assigns. The
 * blurred background is fetched on a worker thread and posted back to the UI thread. The leave
 * button closes the screen.
 */
package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.ImageBlurUtil;
import com.melnenix.widget.CircularImage;

/***
 * 观察者横屏退出
 */
public class LookLandScapeLiveOverActivity extends Activity {
	private LinearLayout mLlLiveOver;
	private ImageView mIvliveOverBg;
	private CircularImage mCivLiveOver;
	private TextView mTVLiveOverName;
	private TextView mTVLiveOverHuaFenNUm;
	private TextView mTVLiveOverLookNum;
	private TextView mTVLiveOverComNum;
	private TextView mTVLiveOverZanNum;
	private Button mBtnLiveOver;
	private BaseWisdomImgLoad imgLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the loader's constructor throws, imgLoader stays null and liveOverShow skips the
		// avatar instead of crashing.
		try {
		imgLoader = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
		}
		setContentView(R.layout.live_over_look_view_looker);
		initView();
		// Must come after initView, since the display step uses the bound views.
		getIntentData();
	}

	private void initView() {
		mLlLiveOver = (LinearLayout) findViewById(R.id.ll_live_over_looker);
		mIvliveOverBg = (ImageView) findViewById(R.id.iv_live_over_looker_head_bg);
		mCivLiveOver = (CircularImage) findViewById(R.id.iv_live_over_looker_head);
		mTVLiveOverName = (TextView) findViewById(R.id.tv_live_over_looker_name);
		mTVLiveOverHuaFenNUm = (TextView) findViewById(R.id.tv_live_over_looker_huafen_num);
		mTVLiveOverLookNum = (TextView) findViewById(R.id.tv_live_over_looker_look_num);
		mTVLiveOverComNum = (TextView) findViewById(R.id.tv_live_over_looker_comment_num);
		mTVLiveOverZanNum = (TextView) findViewById(R.id.tv_live_over_looker_zan_num);
		Button mBtnLiveOver = (Button) findViewById(R.id.btn_live_over_looker_leave);
		mBtnLiveOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		} );
	}

	private void getIntentData() {
		// String extras come back null when missing, while the int extras default to 0, so missing
		// counts display as "0".
		String livePic = getIntent().getStringExtra("livePic");
		String liveImg = getIntent().getStringExtra("liveImg");
		String live_name = getIntent().getStringExtra("live_name");
		String look_count = getIntent().getStringExtra("look_count");
		int mSid = getIntent().getIntExtra("mSid", 0);
		int live_likeCount = getIntent().getIntExtra("live_likeCount", 0);
		int chatCount = getIntent().getIntExtra("chatCount", 0);
		liveOverShow(livePic,liveImg,live_name,mSid,look_count,live_likeCount,chatCount);
	}

	private void liveOverShow(String livePic,String liveImg,String live_name,int mSid,String look_count,int live_likeCount,int chatCount) {
		// The blur load starts before the text fields are set, so the background may appear after
		// them.
		setBlur(Constants.Extra.setImageUrl(livePic));
		if (imgLoader != null) {
			imgLoader.setImgNoCache(Constants.Extra.setImageUrl(liveImg), mCivLiveOver);
		}
		// Concatenating "" means a null name or look count shows as the text "null" rather than
		// throwing.
		mTVLiveOverName.setText(live_name + "");
		mTVLiveOverHuaFenNUm.setText("影咖号 : "+mSid);
		mLlLiveOver.setVisibility(View.VISIBLE);
		mTVLiveOverLookNum.setText(look_count + "");
		// Any count of zero or below, including a negative one, is shown as "0".
		if(live_likeCount>0){
			mTVLiveOverZanNum.setText(live_likeCount + "");
		}else{
			mTVLiveOverZanNum.setText("0");
		}
		mTVLiveOverComNum.setText(chatCount + "");
	}
	// 在后台线程加载模糊背景图，再回到主线程显示
	private void setBlur(final String url){
		new Thread (new Runnable () {
			@Override
			public void run () {
				try {
					// With pattern fixed at "2" and scaleRatio starting at 0, the last branch runs
					// and scaleRatio becomes 2.
					String pattern = "2";
					int scaleRatio = 0;
					if(TextUtils.isEmpty(pattern)){
						scaleRatio = 0;
					}else if(scaleRatio<0){
						scaleRatio = 10;
					}else{
						scaleRatio = Integer.parseInt(pattern);
					}
					// The download and blur happen here, off the main thread.
					final Bitmap blurBitmap2 = ImageBlurUtil.GetUrlBitmap(url,scaleRatio);
					// Views may only be changed on the main thread, so the bitmap is handed over
					// through runOnUiThread.
					LookLandScapeLiveOverActivity.this.runOnUiThread (new Runnable () {
						@Override
						public void run () {
							mIvliveOverBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
							mIvliveOverBg.setImageBitmap(blurBitmap2);
						}
					});
				} catch (Exception e) {
				}
			}
		}) .start ();
		}
	
}
