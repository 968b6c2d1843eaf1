package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.melnenix.view.RoundProgressBar;
import com.melnenix.widget.CircularImage;
import com.umeng.socialize.utils.Log;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener{
	
	public interface Operation {
		int MSG_CAMERA_PREVIEW_CREATED = 1;// 摄像头创建
		int MSG_CAMERA_PREVIEW_STOP = 2;// 摄像头停止
		int MSG_GET_LIVE_USER_LIST = 3;
		int GUANZU_DISMISS = 4;//关注Dialog隐藏操作
		int ZAN_SUCCESS = 5;//点赞成功
		int PAY_SUCCESS = 6;//支付成功
		int POST_ERROR = 7;//点赞失败
		int CLICK_SUCCESS = 8;//点击成功
		int PAY_FLASH_SUCCESS = 9;// 支付成功后的刷新
		int ANIMATION_SUCCESS = 10;// 点击成功后动画操作
		int REDUCE_BALANCE_SUCCESS = 11;// 礼物支付成功
		int SCAN_LODING = 14;// 直播结束后二维码显示loding信息
		int FINSH_SCAN = 15;// 直播结束后二维码显示信息消失
		int GIFE_SHOW_GONE = 16;// 礼物view消失
		int GET_VOTE_YES_OR_NO = 17;//投票
		 int GET_USER_MESSAGE_DIALOG = 18;// 用户信息操作
		 int GET_SERVCE_GIFE_MESSAGE = 19;//请求服务器获取礼物数据
		int ADD_USER_COME_IN = 20;//直播间进入用户
		int DANMU_OK_UP_LEVEL_CHAT = 21;//弹幕升级聊天
		int POLL_ANIM_STOP = 22;
		
		//投票
		int UPDATE_VOTE_NUM = 23;
		int UPDATE_VOTE_TIME = 24;
		int TOAST = 25;
		
	}
	
	private Timer timer;
	private int count;
	
	private int mHitNum = 30, mAnimNum1 = 50,mAnimNum2 = 50;
	private boolean isAnimShow1 = false, isAnimShow2 = false; //用来标记动画是否显示
	
	private void mMyLiveExit(){

		/** 弹出提示对话框 **/ 
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否要退出该直播间");
		// 为对话框设置确定按钮
		isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is saved before pause so playback can be resumed from the same
				// place.
				if (mVideoView != null && mVideoView.isPlaying()) {
					// 记录当前视频播放的位置
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				// A stopVoice chat message is sent only if a voice timer was running. It is sent
				// before leave() runs.
				if (voiceTimer != null) {
					voiceTimer.cancel();
					voiceTimer = null;
					// CoreService.mUserInfo must be non-null here. A missing nickname is sent as
					// an empty string.
					long userId = CoreService.mUserInfo.getId();
					String stringUserId = String.valueOf(userId);
					String nickName = CoreService.mUserInfo.getNickName();
					if (nickName == null) nickName = "";
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("stopVoice", "stopVoice");
						jsonObject.put("userName", nickName);
						jsonObject.put("userId", stringUserId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String str = jsonObject.toString();
					sendChatText(jsonObject, "stopVoice");
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				leave();
				LiveLookLandScapeActivity.this.finish();
			}
		});
		// 为对话框设置取消按钮
		isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		isExit.show();

	
	}
	
	private AlertDialog.Builder isExit;
	
	class MyAnimTimerTask extends TimerTask {
		@Override
		public void run() {
			// Only slots whose animation is showing count down, but GIFE_SHOW_GONE is posted on
			// every tick.
			if (isAnimShow1) {
				mAnimNum1 --;
			}
			if (isAnimShow2) {
				mAnimNum2 --;
			}
			Message msg = Message.obtain();
			msg.what = Operation.GIFE_SHOW_GONE;
			mHandler.sendMessage(msg);
		}
	}
	
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// mHitNum starts at 30 and drops by one per tick. count mirrors the new value.
				mHitNum--;
				Message msg = Message.obtain();
				msg.what = Operation.SCAN_LODING;
				mHandler.sendMessage(msg);
				count = mHitNum;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//礼物分页切换
		class DataLoading {
			private int countPage;// 数据总页数
			
			public void bindScrollViewGroup(final ScrollLayout scrollViewGroup) {
				// The page count is read once, at bind time, so children added later are not
				// hidden by the loop below.
				countPage = scrollViewGroup.getChildCount();// 得到总页数
				scrollViewGroup
						.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
							@Override
							public void onScreenChange(int currentIndex) {
								gifePage = currentIndex;
								childAtGv = (GridView) scrollViewGroup
										.getChildAt(currentIndex);
								childAtGv.setVisibility(View.VISIBLE);
								// Only the current page stays visible. Other pages become
								// INVISIBLE, so they still keep their layout space.
								for (int i = 0; i < countPage; i++) {
									if (i != currentIndex) {
										GridView otherChildAtGv = (GridView) scrollViewGroup
												.getChildAt(i);
										otherChildAtGv
												.setVisibility(View.INVISIBLE);
									}
								}
							}
						});
			}

			// 当前页码
			private void generatePageControl(int currentPage) {
			}
		}
		
		class MyTimerPollTask extends TimerTask {
			@Override
			public void run() {
				try {
					mPollNum--;
					countPoll = mPollNum;
					// Runs on the timer thread. Progress counts up as mPollNum counts down, e.g.
					// after 50 ticks mPollNum is 250 and progress is 300 − 250 = 50 of 300.
					mBarPoll.setProgress(numPoll - countPoll);
					// POLL_ANIM_STOP is posted only while countPoll is 0 or more, which covers the
					// first 300 ticks after a reset.
					if (countPoll>-1) {
						mHandler.sendEmptyMessage(Operation.POLL_ANIM_STOP);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private int countPoll;
	private 
	   int mPollNum;
	private RoundProgressBar mBarPoll;
	
	private AlphaAnimation animAlphaPoll;
		private MyTimerPollTask mTtPoll;
		private Timer mTimPoll;
		private ImageView mIvPoll;
	    /**
	     * 300 ticks of 100 ms give a 30 s poll countdown.
	     */
	    private int numPoll = 300;
	    private RelativeLayout mRlPoll;
		private void initPollView() {

				mRlPoll = (RelativeLayout)findViewById(R.id.rl_looklive_hx_to_poll);
				mRlPoll.setVisibility(View.GONE);
				mIvPoll = (ImageView) findViewById(R.id.iv_looklive_hx_to_poll);
				mBarPoll = (RoundProgressBar) findViewById(R.id.rpb_looklive_hx_to_poll);
				countPoll = 0;
				mPollNum = numPoll;
				mBarPoll.setMax(numPoll);
				mIvPoll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Fill is enabled only in onAnimationEnd, and each new AlphaAnimation
						// starts with it off, so a click acts only after the previous fade-in has
						// fully run.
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

		private void taskPoll() {
				mTimPoll = new Timer();
				if (mTimPoll!=null) {
					// Cancelling the old task means only the new task decrements mPollNum, so two
					// countdowns never run at once.
					if (mTtPoll!=null) {
						mTtPoll.cancel();
					}
					mTimPoll.cancel();
					mTimPoll = null;
				}
				
				mTimPoll = new Timer();
				mTtPoll = new MyTimerPollTask();
				// First tick after 100 ms, then every 100 ms.
				mTimPoll.schedule(mTtPoll, 100, 100);
	    			
			
		}
		
		private void setPollAnim() {
		
	    	animAlphaPoll = new AlphaAnimation(0,1F);
	    	// Duration matches the countdown: 300 × 100 ms = 30000 ms, the same span the poll
	    	// timer needs to tick 300 times at 100 ms each.
	    	animAlphaPoll.setDuration(numPoll*100);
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
	
	//主播投票
	private int liveUserId;
	private TextView mTvVote;
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	
	private void startGetVoteNum() {
		isBeginGetVoteNum = true;//标识已经开始就不用再开
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop runs until isBeginGetVoteNum is cleared. Clearing only isGetVoteNum
				// skips the fetch but keeps the thread sleeping and looping.
				while (isBeginGetVoteNum) {
					if (isGetVoteNum) {
						getVoteNum();
					}
					// 每隔10~30秒获取一次
					int s = (int) ((Math.random() * 20) + 10);
					try {
						Thread.sleep(s*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}
	// 获取当前投票数
		private void getVoteNum() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			params.put("actUserId", liveUserId+"");
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/getVnum", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					Log.e("hollyshow", "LiveSendingActivity--getVoteNum--resp==" + response);
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						int result = json.getInt("result");

						// 220000 means success. 221006 starts a login and then repeats this same
						// request through userLogin(1).
						if (errorState == 220000) {
							getVoteNumSuccess(result);
						} else if (errorState == 221006) {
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
				public void onErrorResponse(VolleyError error, Object obj) {
					getVoteNumError();
				}
			}, null));
		}

		private int nextVoteTime = 30;
		private void getVoteNumSuccess(int num){
			Message message = mHandler.obtainMessage();
			message.what = Operation.UPDATE_VOTE_NUM;
			message.obj = num+"";
			mHandler.sendMessage(message);
		}
		private void getVoteNumError() {

		}
		// 点击投票
		private void toVote(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			params.put("actUserId", liveUserId+"");
			params.put("type", "1");
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/myVote", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						String description = json.getString("description");
						if (errorState == 220000) {
							int result = json.getInt("result");
							toVoteSuccess(description, result);
						} else if (errorState == 221006) {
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
				public void onErrorResponse(VolleyError error, Object obj) {
					toVoteError("网络异常，投票失败");
				}
			}, null));
		}
		private void toVoteSuccess(final String str, int result){
			// Posted through mHandler so the Toast is shown on the handler's thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LiveLookLandScapeActivity.this, str, Toast.LENGTH_SHORT).show();
				}
			});
			getVoteNumSuccess(result);
			Message message = mHandler.obtainMessage();
			message.what = Operation.UPDATE_VOTE_TIME;
			mHandler.sendMessage(message);
		}
		/**
		 * Each step waits one second. For time 3 the label reads 3, 2 and 1, then "投票" four
		 * seconds after the call. A negative time does nothing.
		 */
		private void showNextVoteTime(final int time){
			if(time >=0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(time > 0) {
							mTvVote.setText(time + "");
							showNextVoteTime(time-1);
						} else {
							mTvVote.setText("投票");
						}
					}
				}, 1000);
			}
			
		}
		private void toVoteError(final String str){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LiveLookLandScapeActivity.this, str, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		private boolean isFirstGetTimeFail = false;
		//获取下次投票时间
		private void getNextVoteTime() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/getActTime", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						if (errorState == 220000) {
							nextVoteTime = json.getInt("result");
						} else if (errorState == 221006) {
							userLogin(3);
						}else {
							// Retries at most once, because isFirstGetTimeFail is never set back
							// to false.
							if (!isFirstGetTimeFail) {
								isFirstGetTimeFail = true;
								getNextVoteTime();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorResponse(VolleyError error, Object obj) {
				}
			}, null));
		}
		
		private void voteOnCLick(){
			// The label doubles as state: "投票" means voting is open, and any other text is the
			// seconds still left.
			if ("投票".equals(mTvVote.getText())) {
				toVote();
			}else
				Toast.makeText(LiveLookLandScapeActivity.this, "还需"+mTvVote.getText()+"秒才可再次投票", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * type picks the request to repeat after login: 1 vote count, 2 vote, 3 next vote time.
		 * Only a failed login for type 2 is shown to the user.
		 */
		private void userLogin(final int type){
			new LoginTask(new LoginTask.LoginTaskListener() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					if (type == 1) {
						getVoteNum();
					}else if(type == 2){
						toVote();
					}else if(type == 3){
						getNextVoteTime();
					}
				}
				@Override
				public void onFaliure(int status) {
					if (type == 2) {
						toVoteError("网络异常，投票失败");
					}
				}
			}, this).execute();
		}
		
		private Random random = new Random();
		private UniversalVideoView mVideoView;
		private int mSeekPosition;
		
		private int gifePage;
		private UserInfo mUserInfo;

		public class ViewHolder{
			private CircularImage albumImage;
			public ImageView gift;
			public TextView gift_describe;
			public TextView live_gift_price;
		}
		private GridView childAtGv;
		
	    private Timer voiceTimer;
	    
	    private int id;
	    
	    private String actId;
	
}
