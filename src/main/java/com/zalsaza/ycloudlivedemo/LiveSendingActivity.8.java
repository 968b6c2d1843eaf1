package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.ralrodor.viewandutil.GifePageAdapter;
import com.ralrodor.viewandutil.PageControlView;
import com.ralrodor.viewandutil.ScrollLayout;
import com.google.gson.JsonObject;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.view.UILApplication;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {
	
	// 主播相关
	private Button gift_send_btn;
	private TextView tvHFNum; // 红蜂蜜数量

	private int mSd = 0;

	private boolean isSengGift = false;
	private boolean isFullscreen;// 标识是否为全屏状态
	private int cachedHeight;// 非全屏状态下的视频区域高度
	private String voteCount; // 投票总数
	private String mLiveType;
	private Boolean isVote = null; //标识用户是否可以投票

	// ------流式播放相关
	private UniversalVideoView mVideoView; // 流式播放控件
	private UniversalMediaController mMediaController; // 流式播放方向控制控件
	private int mSeekPosition; // 播放进度
	private View mVideoLayout; // 流式播放layout
	private ImageView mIvMovieClose; // 电影关闭按钮
	// ----礼物相关
	private ScrollLayout mSlGifePage; // 礼物滑页书
	private PageControlView pageControl; // 礼物页数控件
	private List<GifeMessage> gifeData; // 礼物数据

	private LiveGifeEntity mGifeEntity;
	private DataLoading dataLoad;
	private int giftID; // 礼物ID

	private FrameLayout mFLDoubleHit; // 双击效果视图
	private Timer mTimHit; // 双击数字时间
	private MyTimerTask mTtHit;
	
	private Timer timer;
	private Timer voiceTimer;
	
	private String VIDEO_URL = "http://vod.example/live-sample";
	private int id;
	private GifeMessage appInfoItem = new GifeMessage();
	private boolean isDoubleHit = false; // 是否双击礼物
	
	
	// --------------------流式播放方法--------------------
	/** 流式播放初始化 */
	private void initVideoView() {
		mVideoLayout = findViewById(R.id.fl_looklive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_looklive_videoview);
		mVideoView.setZOrderOnTop(true);
		mVideoView.setZOrderMediaOverlay(true);

		mMediaController = (UniversalMediaController) findViewById(R.id.umc_looklive_media_controller);

		mIvMovieClose = (ImageView) findViewById(R.id.iv_looklive_close_movie);
		mIvMovieClose.setVisibility(View.GONE);

		mIvMovieClose.setOnClickListener(new View.OnClickListener() { // 关闭电影功能
							@Override
							public void onClick(View view) {
								mVideoView.setVisibility(View.INVISIBLE);
								mMediaController.setVisibility(View.GONE);
								mIvMovieClose.setVisibility(View.GONE);
							}
						});

		mVideoView.setMediaController(mMediaController);
		mMediaController.setTimeGone(true);
		mMediaController.setProgressGone(true);

		setVideoAreaSize();
		mVideoView
				.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
					@Override
					public void onStart(MediaPlayer mediaPlayer) {
					}

					@Override
					public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
						// The position is saved only while playing, so a second pause cannot
						// overwrite it.
						if (mVideoView != null && mVideoView.isPlaying()) {
							mSeekPosition = mVideoView.getCurrentPosition();
							mVideoView.pause();
						}

					}

					@Override
					public void onScaleChange(boolean isFullscreens) { // 改变全屏、半屏
						LiveSendingActivity.this.isFullscreen = isFullscreens;
						if (LiveSendingActivity.this.isFullscreen) {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
							mVideoLayout.setLayoutParams(layoutParams);
						} else {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							// Leaving fullscreen restores the 16:9 height cached in
							// setVideoAreaSize.
							layoutParams.height = cachedHeight;
							mVideoLayout.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onBufferingStart(MediaPlayer mediaPlayer) {
					}

					@Override
					public void onBufferingEnd(MediaPlayer mediaPlayer) {
					}
				});

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@SuppressLint("NewApi")
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});

		// The video stays hidden until it is shown elsewhere. The stream path itself is set once
		// the layout has been measured.
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
	}

	/** 视频适应屏幕大小改变 */
	private void setVideoAreaSize() {
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				// This runs inside post() because the layout has no width until it is measured.
				// The height keeps a 720:405 (16:9) ratio, so 1080 px wide gives 607 px after
				// truncation. It is cached for leaving fullscreen.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	// ---------------------------画面礼物方法----------------------
	/** 礼物大页初始化 */
	private void initGifeView() {
		// Number of gift pages at ten gifts per page, rounded up: 23 gifts give ceil(2.3) = 3
		// pages, and an empty list gives none.
		int pageNo = (int) Math.ceil(gifeData.size() / 10F);
		for (int i = 0; i < pageNo; i++) {
			GridView appPage = new GridView(this);
			appPage.setHorizontalSpacing(5);
			appPage.setVerticalSpacing(5);
			appPage.setNumColumns(5);
			appPage.setSelector(R.drawable.border_gife_back);
			appPage.setAdapter(new GifePageAdapter(this, gifeData, i));
			appPage.setOnItemClickListener(listenerGife);
			mSlGifePage.addView(appPage);
		}
		pageControl = (PageControlView) findViewById(R.id.pageControl_gife);
		pageControl.bindScrollViewGroup(mSlGifePage);
		// The page indicator and the loader both track the same scroll layout, so page changes
		// reach both.
		dataLoad.bindScrollViewGroup(mSlGifePage);
	}

	/** 点击礼物之后 */
	private void sendGifeToAnchor(GifeMessage appInfo) {
		appInfoItem = appInfo;
		gift_send_btn.setClickable(true);
		giftID = appInfo.getmNumber();
		// Choosing a new gift resets the double-hit state so the first send counts as a single
		// gift.
		isDoubleHit = false;
		mGifeEntity = new LiveGifeEntity();
		mGifeEntity.setGift(appInfo.getmNumber());
		mGifeEntity.setGiftName(CoreService.mUserInfo.getNickName());
		mGifeEntity.setNumber("1");
		mGifeEntity.setUserImage(CoreService.mUserInfo.getOwnImg());
		mGifeEntity.setUserId(CoreService.mUserInfo.getId() + "");
		mGifeEntity.setDoubleHit("NO");

		isSengGift = true;

		mFLDoubleHit.setVisibility(View.GONE);
		// Both the running task and its Timer are cancelled. A cancelled Timer cannot schedule
		// again, so it is dropped and must be recreated for the next double hit.
		if (mTimHit != null) {
			if (mTtHit != null) {
				mTtHit.cancel();
			}
			mTimHit.cancel();
			mTimHit.purge();
			mTimHit = null;
		}
		gift_send_btn.setBackgroundResource(R.drawable.img_send_gife_bg);

	}

	/** 获取礼物列表消息 */
	private void getGifeMessage() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("pageNo", "1");
		// A page size of 1000 is meant to fetch the whole gift catalogue in one request.
		info.put("pageSize", "1000");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL + "gift/giftList",
						info, new APIRequestListener<JsonObject>(
								JsonObject.class) {
							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// Every failure sends the same request again straight away, so it
								// repeats until some response arrives.
								getGifeMessage();
							}

							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject js1 = new JSONObject(response);
									int errorState = js1.optInt("errorState");
									// Only errorState 220000 replaces the shared gift list and
									// posts message 19. Any other state leaves the previous list
									// untouched.
									if (220000 == errorState) {
										JSONArray js2 = js1
												.optJSONArray("result");
										List<GifeMessage> data = new ArrayList<GifeMessage>();
										for (int i = 0; i < js2.length(); i++) {
											GifeMessage gifeMessage = new GifeMessage();
											JSONObject js3 = js2
													.optJSONObject(i);
											gifeMessage.setmImgUrl(js3
													.optString("img"));
											gifeMessage.setmName(js3
													.optString("name"));
											gifeMessage.setmCoin(js3
													.optInt("money") + "");
											gifeMessage.setmNumber(js3
													.optInt("id"));
											gifeMessage.setIsAnim(js3
													.optString("isAnim"));
											data.add(gifeMessage);
										}
										UILApplication.setmGifeList(data);
										mHandler.sendEmptyMessage(19);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}, null));
	}

	private void getLiveExt() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", Integer.toString(mSd));
		params.put("pageIndex", "0");
		params.put("pageSize", "30");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "user/comeLiveNew.do", params,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// Network errors reach the handler as message 7, carrying the
								// error text.
								Message message = mHandler.obtainMessage();
								message.what = 7;
								message.obj = error.getMessage();
								mHandler.sendMessage(message);
							}

							@Override
							public void onResponse(String result,Object obj) {
								try {
									JSONObject js1 = new JSONObject(result);
									int status = js1.optInt("status");
									// Status 1 is the only success. Any other status shows the
									// server description as a toast.
									if (1 == status) {
										int money = js1.optJSONObject("result2").optInt("money");
										tvHFNum.setText(money + "");
										// 获取用户是否可以投票以及当前直播间的投票总数
										if("1".equals(mLiveType)){
										voteCount = js1.optJSONObject("result2").optInt("voteCount")+"";
										Boolean isVote = js1.optJSONObject("result2").optBoolean("isVote");
										mHandler.sendMessage(mHandler.obtainMessage(17,isVote));
										}
									} else {
										Toast.makeText(LiveSendingActivity.this,js1.optString("description") + "!",Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, null));
	}
	private void getleaveLiveExt() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", Integer.toString(mSd));
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "user/leaveLive", params,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								Message message = mHandler.obtainMessage();
								message.what = 7;
								message.obj = error.getMessage();
								mHandler.sendMessage(message);
							}

							@Override
							public void onResponse(String result, Object obj) {
								// 停止计时器
								if(timer != null) {
									timer.cancel();
									timer = null;
								}
								
								if(voiceTimer != null) {
									voiceTimer.cancel();
									voiceTimer = null;
								}
								
							}
						}, null));
	}




}
