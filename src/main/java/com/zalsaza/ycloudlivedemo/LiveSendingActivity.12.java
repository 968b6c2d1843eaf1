package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.ScrollLayout;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.RoundProgressBar;
import com.melnenix.view.UILApplication;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSendingActivity extends Activity implements
		YCCameraStatusListener {

	private UserInfo mUserInfo;
	private UniversalVideoView mVideoView;// 视频播放View
	private LoadingGetMsgView mLoadingView;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	private RelativeLayout mRlPoll;
	private ImageView mIvPoll;
	private RoundProgressBar mBarPoll;
	private AlphaAnimation animAlphaPoll;

	private RelativeLayout mLLAdParent;
	private Timer timer;
	private Random random = new Random();
	private List<Map<String, String>> mAdData = new ArrayList<Map<String, String>>();
	private String sheieldAdvert = "0";

	private LinearLayout mLLComeIn;
	private ImageView mIvComeInLv;
	private TextView mTvComeInName;
	private Animation mAnimComeIn;
	private Animation mAnimComeOut;
	private List<Map<String, Object>> mTqList;
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

	private int mSeekPosition;
	private Timer voiceTimer;

	private ImageView ivShareSend_Hint;
	private PopupWindow popupWindowHint;
	private View mHintView;

	private AlertDialog.Builder isExit;
	// 互动+票票
	private int countPoll;
	private int numPoll = 300;
	private int mPollNum;
	private Timer mTimPoll;
	private MyTimerPollTask mTtPoll;

	private TextView mTvVote;

	private int id;
	private String mClickDialogType;
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	private Button mBtnDlogGuanzhu;

	private int gifePage;
	private GridView childAtGv;
	
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	private int liveUserId;
	private String actId;
	private int nextVoteTime = 30;
	private boolean isFirstGetTimeFail = false;
	
	/**
	 * Ad count comes from the shield setting: "0" hides the ad area, "1" shows one ad and any
	 * other value shows two.
	 */
	private void initAdView() {
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_look_ad_more);
		mAdData = UILApplication.getmAdData();
		sheieldAdvert = UILApplication.getSheieldAdvertCount();
		if ("0".equals(sheieldAdvert)) {
			mLLAdParent.setVisibility(View.GONE);
			return;
		}
		int page = 0;
		page = "1".equals(sheieldAdvert) ? 1 : 2;
		setAdChild(page);
	}

	/**
	 * Expects mAdData to hold at least page entries; each ad is 50 px tall, the first at the top
	 * and the second 75 px down.
	 */
	private void setAdChild(int page) {
		for (int i = 0; i < page; i++) {
			final Map<String, String> map = mAdData.get(i);
			ImageView iv = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 50);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			int top = i == 0 ? 0 : 75;
			params.topMargin = top;
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mBaseWisdomImgLoad.setImgNoCache(
					Constants.Extra.setHeadUrl(map.get("image")), iv);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ads whose url is "#" are meant to have no click target.
					if (!"#".equals(map.get("url"))) {
					}
				}
			});
			mLLAdParent.addView(iv);
		}
	}

	private void initComeInView() {
		mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_look_comein);
		mIvComeInLv = (ImageView) findViewById(R.id.iv_look_live_comein_lv);
		mTvComeInName = (TextView) findViewById(R.id.tv_look_live_comein_name);
		mAnimComeIn = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_in);
		mAnimComeOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_out);
		mTqList = mUserInfo.getmTqList();
	}

	/**
	 * 进入房间动画
	 */
	private void showComeInAnim(final int userid, final String name, int level) {
		if (mLLComeIn.getVisibility() == View.GONE) {
			mLLComeIn.setVisibility(View.VISIBLE);
			// Level 1 to 99 maps to mLevelImg[level - 1] (level 5 uses index 4); 100 and above use
			// the last image; below 1 uses the first.
			if (level > 0 && level < 100) {
				mBaseWisdomImgLoad.setDrawableBitmap(
						LevelUtil.mLevelImg[level - 1], mIvComeInLv);
			} else if (level >= 100) {
				mBaseWisdomImgLoad.setDrawableBitmap(
						LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
						mIvComeInLv);
			} else if (level < 1) {
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
						mIvComeInLv);
			}
			mTvComeInName.setText(name + "  来了");
			// The user id rides on the view's tag so the click handler opens that user's card.
			mLLComeIn.setTag(userid);
			mLLComeIn.clearAnimation();
			mLLComeIn.startAnimation(mAnimComeIn);
			// The banner stays for 2 s before the fade-out starts.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLLComeIn.clearAnimation();
					mLLComeIn.startAnimation(mAnimComeOut);
				}
			}, 2000);
			mAnimComeOut
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							mLLComeIn.clearAnimation();
							mLLComeIn.setVisibility(View.GONE);
							if (mComeINList.size() > 0) {
								mComeINList.remove(0);
							}
							mHandler.sendEmptyMessage(20);
						}
					});
			mLLComeIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) mLLComeIn.getTag();
					mClickDialogType = "DANMU_AND_COMEIN";
					mBtnDlogGuanzhu.setText("+关注");
					mBtnDlogGuanzhu.setClickable(false);
					mDanmuAndComeinId = tag;
					mDanmuAndComeinName = name;
					getDialogUserMessage(tag);
					popWindow(v);
					mLoadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * True if any "jftx" entry has a series at or below lv; other actions are ignored and an empty
	 * list gives false. series must be stored as an Integer.
	 */
	private boolean isShowComeInAnim(int lv) {
		boolean isShow = false;
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = "" + map.get("action");
			if ("jftx".equals(action)) {
				int series = (Integer) map.get("series");
				if (lv >= series) {
					isShow = true;
				}
			}
		}
		return isShow;
	}

	private void initHintView() {
		mHintView = LayoutInflater.from(LiveSendingActivity.this).inflate(
				R.layout.view_share_and_sendgife_hint, null);
		ivShareSend_Hint = (ImageView) mHintView
				.findViewById(R.id.iv_share_and_send_hint);
	}

	/**
	 * Centres the hint horizontally over v and places it 10 px above it. Example: v at x=100,
	 * width 200, popup width 80 gives x = 100 + 100 - 40 = 160.
	 */
	private void popWindowHint(View v) {
		popupWindowHint = new PopupWindow(mHintView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ivShareSend_Hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindowHint.dismiss();

			}
		});

		popupWindowHint.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		mHintView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int popupWidth = mHintView.getMeasuredWidth();
		int popupHeight = mHintView.getMeasuredHeight();
		int[] mLocation = new int[2];
		v.getLocationOnScreen(mLocation);// 获取控件当前位置
		popupWindowHint.setTouchable(true);
		popupWindowHint.setOutsideTouchable(true);
		popupWindowHint.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// Exceptions from showing the window are dropped, so the hint just does not appear.
		try {
			popupWindowHint.showAtLocation(v, Gravity.NO_GRAVITY,
					mLocation[0] + v.getWidth() / 2 - popupWidth / 2,
					mLocation[1] - popupHeight - 10);
		} catch (Exception e2) {
		}
	}

	private void mMyLiveExit() {
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否要退出该直播间");
		isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The playback position is kept before pausing.
				if (mVideoView != null && mVideoView.isPlaying()) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				// The stop-voice chat message is sent only when a voice timer was running, and
				// that timer is cancelled first.
				if (voiceTimer != null) {
					voiceTimer.cancel();
					voiceTimer = null;
					long id = CoreService.mUserInfo.getId();
					String userId = String.valueOf(id);
					String name = CoreService.mUserInfo.getNickName();
					String userName = "";
					if (name != null) {
						userName = name;
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("stopVoice", "stopVoice");
						jsonObject.put("userName", userName);
						jsonObject.put("userId", userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					jsonObject.toString();
					sendChatText(jsonObject, "stopVoice");
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// leave() runs before finish() so the room is left while the activity still
				// exists.
				leave();
				finish();
			}
		});
		isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		isExit.show();
	}

	private void initPollView() {
		mRlPoll = (RelativeLayout) findViewById(R.id.rl_looklive_hx_to_poll);
		mRlPoll.setVisibility(View.GONE);

		mIvPoll = (ImageView) findViewById(R.id.iv_looklive_hx_to_poll);
		mBarPoll = (RoundProgressBar) findViewById(R.id.rpb_looklive_hx_to_poll);
		countPoll = 0;
		mPollNum = numPoll;
		mBarPoll.setMax(numPoll);

		mIvPoll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// fillEnabled is set only in the fade-in's onAnimationEnd, so a click counts only
				// after the previous cool-down has finished.
				if (animAlphaPoll.isFillEnabled()) {
					getLiveUserPoll();
					mIvPoll.clearAnimation();
					mPollNum = numPoll;
					taskPoll();
					setPollAnim();
				}
			}
		});
	}

	/**
	 * Cancels any earlier poll task and timer before scheduling a new one, so only one countdown
	 * ticks at a time.
	 */
	private void taskPoll() {
		mTimPoll = new Timer();
		if (mTimPoll != null) {
			if (mTtPoll != null) {
				mTtPoll.cancel();
			}
			mTimPoll.cancel();
			mTimPoll = null;
		}
		mTimPoll = new Timer();
		mTtPoll = new MyTimerPollTask();
		// 100 ms per tick over numPoll (300) ticks gives 30 s, matching the fade-in duration of
		// numPoll * 100 ms.
		mTimPoll.schedule(mTtPoll, 100, 100);
	}

	private void setPollAnim() {
		animAlphaPoll = new AlphaAnimation(0, 1);
		animAlphaPoll.setDuration(numPoll * 100);
		mIvPoll.startAnimation(animAlphaPoll);
		animAlphaPoll.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				animAlphaPoll.setFillEnabled(true);
			}
		});
	}

	/**
	 * Runs on the Timer's thread. Each tick lowers mPollNum by one and shows elapsed ticks as
	 * progress, e.g. after 10 ticks progress is 300 - 290 = 10. Message 22 goes out only while the
	 * count is 0 or more; the timer keeps running after that.
	 */
	class MyTimerPollTask extends TimerTask {
		@Override
		public void run() {
			try {
				mPollNum = mPollNum - 1;
				countPoll = mPollNum;
				mBarPoll.setProgress(numPoll - countPoll);
				if (countPoll > -1) {
					mHandler.sendEmptyMessage(22);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Polls the vote count until isBeginGetVoteNum is cleared; clearing isGetVoteNum pauses the
	 * fetch without ending the thread.
	 */
	private void startGetVoteNum(){
		isBeginGetVoteNum = true;
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while(LiveSendingActivity.this.isBeginGetVoteNum){
					if(LiveSendingActivity.this.isGetVoteNum){
						getVoteNum();
					}
					// Math.random() * 20 truncates to 0..19, so the wait is 10 to 29 s.
					int s = (int)(Math.random()*20)+10;
					long l = s*1000;
					try {
						Thread.sleep(l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}});
	      t.start();
	}
	
	/**
	 * errorState 220000 means success and 221006 triggers a login that retries this call (type 1).
	 * A missing "result" field throws and takes the error path even when errorState is 220000.
	 */
	private void getVoteNum() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		params.put("actUserId", ""+liveUserId);
		Log.e("hollyshow", "LiveSendingActivity--getVoteNum--params="+params);
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "activity/getVnum",
						params, new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									int result = json.getInt("result");
									if (errorState == 220000) {// 成功返回
										getVoteNumSuccess(result);
									} else if (errorState == 221006) {// 登录异常
										userLogin(1);
									} else {
										getVoteNumError();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									getVoteNumError();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								getVoteNumError();
							}
						}, null));

	}
	
	/**
	 * The count is passed as a string in message 23.
	 */
	private void getVoteNumSuccess(int num) {
		Message message = mHandler.obtainMessage();
		message.what = 23;
		message.obj = ""+num;
		mHandler.sendMessage(message);
	}
	
	private void getVoteNumError() {
	}
	
	private void toVote() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		params.put("actUserId", ""+liveUserId);
		params.put("type", "1");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "activity/myVote", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								Log.e("hollyshow", "LiveSendingActivity--getVoteNum--resp=="+response);
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									int result = json.getInt("result");
									String description = json.getString("description");
									if (errorState == 220000) {// 成功返回
										toVoteSuccess(description, result);
									} else if (errorState == 221006) {// 登录异常
										userLogin(2);
									} else {
										toVoteError(description);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									toVoteError("投票失败");
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								toVoteError("网络异常，投票失败");
							};
						}, null));
	}
	
	/**
	 * Refreshes the count through message 23, then sends message 24 carrying nextVoteTime (30
	 * unless the server supplied another value) as the cool-down.
	 */
	private void toVoteSuccess(final String str, int result) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LiveSendingActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
		getVoteNumSuccess(result);
		Message message = mHandler.obtainMessage();
		message.what = 24;
		message.arg1 = nextVoteTime;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Counts down one step per second: time 3 shows 3, 2, 1, then "投票" a second later. Negative
	 * values do nothing.
	 */
	private void showNextVoteTime(final int time){
		if(time>=0){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(time > 0){
						mTvVote.setText(""+time);
						showNextVoteTime(time-1);
					}else{
						mTvVote.setText("投票");
					}
				}
			}, 1000);
		}
	}
	
	private void toVoteError(final String str) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LiveSendingActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private void getNextVoteTime() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "activity/getActTime", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									if (errorState == 220000) {// 成功返回
										nextVoteTime = json.getInt("result");
									} else if (errorState == 221006) {// 登录异常
										userLogin(3);
									} else {
										// Any other error retries only once, because
										// isFirstGetTimeFail is never reset.
										if(!isFirstGetTimeFail){
											isFirstGetTimeFail = true;
											getNextVoteTime();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
							};
						}, null));
	}
	
	/**
	 * The label doubles as the state: voting is allowed only while it reads "投票"; otherwise it
	 * holds the seconds left.
	 */
	private void voteOnCLick() {
		CharSequence text = mTvVote.getText();
		if("投票".equals(text)){
			toVote();
		}else{
			Toast.makeText(LiveSendingActivity.this, 
					"还需"+mTvVote.getText()+"秒才可再次投票", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * type picks the call to repeat after login: 1 vote count, 2 vote, 3 cool-down time. Only a
	 * failed vote login is reported to the user.
	 */
	private void userLogin(final int type){
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo info) {
				if(type == 1){
					getVoteNum();
				}else if(type == 2){
					toVote();
				}else if(type == 3){
					getNextVoteTime();
				}
			}
			@Override
			public void onFaliure(int result) {
				if(type == 2){
					toVoteError("网络异常，投票失败");
				}
			}
		}, LiveSendingActivity.this).execute();
	}

	class DataLoading {
		private int countPage;
		/**
		 * countPage is fixed at bind time, so pages added later are not hidden on page change.
		 * Every child must be a GridView.
		 */
		public void bindScrollViewGroup(final ScrollLayout scrollViewGroup) {
			countPage = scrollViewGroup.getChildCount();
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
							gifePage = currentIndex;
							childAtGv = (GridView) scrollViewGroup
									.getChildAt(currentIndex);
							childAtGv.setVisibility(View.VISIBLE);
							for (int i = 0; i < countPage; i++) {
								if (i != currentIndex) {
									GridView childAtGvTw = (GridView) scrollViewGroup
											.getChildAt(i);
									// INVISIBLE rather than GONE keeps each page's layout space in
									// the scroll group.
									childAtGvTw.setVisibility(View.INVISIBLE);

								}
							}
						}

					});

		}

		private void generatePageControl(int currentIndex) {
		}
	}

}
