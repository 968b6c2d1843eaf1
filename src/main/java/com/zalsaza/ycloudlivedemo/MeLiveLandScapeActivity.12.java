package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener,
		View.OnClickListener {

	private int mUid = 0;

	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	private RelativeLayout mRlDanmu;

    private ChatAdpter mChatAdpter;

    private LyricView mLyv;

    private UserInfo mUserInfo;


    public interface Operation {
		public static final int MSG_CAMERA_PREVIEW_CREATED = 1;

		public static final int MSG_CAMERA_PREVIEW_STOP = 2;

		public static final int MSG_GET_TOKEN_FAILED = 3;

		public static final int MSG_SEND_SINGAL_FAILED = 4;

		public static final int MSG_GET_LIVE_USER_LIST = 5;

		public static final int ANIMATION_START = 6;

		public static final int ZAN_SUCCESS = 7;

		public static final int POST_ERROR = 8;

		public static final int PAY_FLASH_SUCCESS = 9;

		public static final int ANIMATION_SUCCESS = 10;

		public static final int GIFE_SHOW_GONE = 11;

		public static final int GET_USER_MESSAGE_DIALOG = 12;

		public static final int ADD_USER_COME_IN = 20;

		public static final int DANMU_OK_UP_LEVEL_CHAT = 21;

		public static final int PLAY_VIDEO_SHOW_DANMU = 22;

		public static final int PLAY_VIDEO_MUSIC_OVER = 23;

		public static final int PLAY_VIDEO_BEFORE_ANIM_OVER = 24;

		public static final int SERVER_LINK_YY = 25;

		public static final int UPDATE_VOTE_NUM = 26;

	}

	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();


	private String m_DownVideoName;
	private String m_DownVideoSoundUrl;
	private int m_DownVideoPosition;

	private AudioFilePlayer audioFilePlayer;

	/**
	 * Scrolls the lyric view along with the audio playback position.
	 */
	class runable implements Runnable {
		@Override
		public void run() {
			// This loop never ends. Each 100 ms tick moves the lyrics up by SpeedLrc(). Any
			// exception is logged and the loop keeps running.
			while (true) {
				try {
					Thread.sleep(100);
					if (null != audioFilePlayer) {
						mLyv.setOffsetY(mLyv.getOffsetY() - mLyv.SpeedLrc());
						// The cast applies to the play time before doubling, so 1500 ms selects
						// index 3000.
						mLyv.SelectIndex((int) audioFilePlayer.GetCurrentPlayTimeMS() * 2);
						// The redraw is posted to mHandler, so invalidate() runs on the thread
						// that created the activity rather than on this worker thread.
						mHandler.post(mUpdateResults);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	Handler mHandler = new Handler();
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			mLyv.invalidate();
		}
	};

	public class MyAsyncTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// The URL must be passed to execute(). Calling it with no arguments throws
			// ArrayIndexOutOfBoundsException here.
			String url = params[0];

			getFileFromServer(url, m_DownVideoName + ".mp3", m_DownVideoSoundUrl, false);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so this sleep blocks the UI for one second
			// before playback starts.
			SystemClock.sleep(1000);
			playVideoAndMusic(m_DownVideoPosition);
		}
	}

	/**
	 * Alternates the danmu line between the top (0) and the second line (85).
	 */
	private int getRandomTopMargin(int lWidthLegth) {
		int lRet = 0;

		validHeightSpace = 140;

        mDanmuLinesCount = 3;

        // The flag flips on every call, so successive calls return 0, 85, 0, 85 and so on.
        if (!isDanmuTop) {
			isDanmuTop = true;
			lRet = 0;

		} else {
			isDanmuTop = false;
			lRet = 85;
		}
		return lRet;
	}
    private int validHeightSpace;
    private int mDanmuLinesCount;
    private boolean isDanmuTop = false;

	private void showTanmu2(String img, final String name, String content, final int lv, final int id) {
		final View danmuTiemView = LayoutInflater.from(this).inflate(R.layout.danmu_show_view, null);

		CircularImage mCivDanmuHead = (CircularImage) danmuTiemView.findViewById(R.id.iv_live_danmu_head_img);
		ImageView mIvDanmuLv = (ImageView) danmuTiemView.findViewById(R.id.iv_live_danmu_level);
		TextView mTvDanmuName = (TextView) danmuTiemView.findViewById(R.id.tv_live_danmu_name);
		TextView mTvDanmuCon = (TextView) danmuTiemView.findViewById(R.id.tv_live_danmu_content);

		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(img), mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);

		// Levels 1 to 99 use image lv - 1 (level 5 uses index 4), so mLevelImg needs at least 99
		// entries. Levels of 100 or more use the last image, and levels below 1 use the first.
		if (lv > 0 && lv < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1], mIvDanmuLv);
		} else if (lv >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], mIvDanmuLv);
		} else if (lv < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDanmuLv);
		}

		// This is the start offset of the slide: container width minus left padding. For example,
		// right 1080, left 0 and padding 20 give 1060. The item then moves to minus the screen
		// width.
		int xDisplacement = mRlDanmu.getRight() - mRlDanmu.getLeft() - mRlDanmu.getPaddingLeft();
		
		int point = 25;
		int mWidth = 0;
		// Width is estimated at 25 px per character. Content of 10 chars with a 4-char name gives
		// (10 + 2) * 25 = 300. Content of 5 chars with that name gives (4 + 2) * 25 + 50 = 200.
		if (content.length() > (name.length() + 2)) {
			mWidth = (content.length() + 2) * point;
		} else {
			mWidth = (name.length() + 2) * point + point * 2;
		}
		
		getRandomTopMargin(mWidth);
		int topMargin = 0;
		danmuTiemView.setTag(topMargin);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = topMargin;
		lp.leftMargin = 500;
		
		danmuTiemView.setLayoutParams(lp);
		
		
		Animation rlAnim = AnimationHelper.createTranslateAnim(this, xDisplacement,-ScreenUtils.getScreenW(this));
		rlAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Each finished item is removed so the container does not keep growing.
				mRlDanmu.removeView(danmuTiemView);
				((Integer) danmuTiemView.getTag()).intValue();
			}
		});
		danmuTiemView.startAnimation(rlAnim);

		danmuTiemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mClickDialogType = "DANMU_AND_COMEIN";
				mBtnDlogGuanzhu.setText("+\u5173\u6ce8");
				mBtnDlogGuanzhu.setClickable(false);
				mDanmuAndComeinId = id;
				mDanmuAndComeinName = name;
				getDialogUserMessage(id);
				popWindow(arg0);
				mLoadingView.setVisibility(View.VISIBLE);

			}
		});
		mRlDanmu.addView(danmuTiemView);
	}
	
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();

	/**
	 * Queues a danmu; starts the display loop when the queue was empty.
	 */
	private void showTanmu(String img, final String name, String content, final int lv, final int id) {
		// The queue is drained by a single delayed runnable. A new one is posted only when the
		// queue was empty, so at most one is pending. The first item appears two seconds after it
		// is queued.
		TanMuInfo tannu = new TanMuInfo(img, name, content, lv, id);
		if(listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			 showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
		
	}
	
	private void showTanmu1() {
		// Each item is shown two seconds after the previous one. The chain stops when the queue
		// empties and restarts on the next showTanmu call.
		if(!listTanMu.isEmpty()) {
			mMediaHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					TanMuInfo tanmu = listTanMu.get(0);
					listTanMu.remove(0);
					showTanmu2(tanmu.getUrl(), tanmu.getName(), tanmu.getContent(), tanmu.getLv(), tanmu.getId());
					showTanmu1();
				}
			}, 2000);
		}
	}

	private String sheieldAdvert = "0";
	private List<Map<String, String>> mAdData = new ArrayList<Map<String, String>>();


	private void initAdView() {
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_me_ad_more);
		mAdData = UILApplication.getmAdData();
		sheieldAdvert = UILApplication.getSheieldAdvertCount();

		// "0" hides the ad area, "1" shows one ad and any other value shows two. mAdData must hold
		// at least that many entries.
		if (!"0".equals(sheieldAdvert)) {
			int maxpage = 0;
			if ("1".equals(sheieldAdvert)) {
				maxpage = 1;
			} else {
				maxpage = 2;
			}
			setAdChild(maxpage);
		} else {
			mLLAdParent.setVisibility(View.GONE);
		}
	}

	private void setAdChild(int size) {
		for (int i = 0; i < size; i++) {
			final Map<String, String> map = mAdData.get(i);
			ImageView ivAdImage = new ImageView(this);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The first ad sits at the top and the second 75 px down. Each is 50 px high.
			int i1 = i == 0 ? 0:75;
			lp2.topMargin = i1;
			ivAdImage.setLayoutParams(lp2);
			ivAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setHeadUrl(map.get("image")),
					ivAdImage);
			ivAdImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					"#".equals(map.get("url"));
				}
			});
			mLLAdParent.addView(ivAdImage);
		}
	}

	private LinearLayout mLLComeIn;
	private ImageView mIvComeInLv;
	private TextView mTvComeInName;
	private Animation mAnimComeIn;

	private Animation mAnimComeOut;
	private void initComeInView() {
		mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_me_comein);
		mIvComeInLv = (ImageView) findViewById(R.id.iv_me_live_comein_lv);
		mTvComeInName = (TextView) findViewById(R.id.tv_me_live_comein_name);

		mAnimComeIn = AnimationUtils.loadAnimation(this, R.anim.anim_live_come_in);
		mAnimComeOut = AnimationUtils.loadAnimation(this, R.anim.anim_live_come_out);

		// mUserInfo must be set before this call. isShowComeInAnim and isLinkLevel iterate
		// mTqList, so it must not be null.
		mTqList = mUserInfo.getmTqList();
	}

	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> mTqList;

    private void showComeInAnim(final int userid, final String name, final int level) {

		// A call while the banner is visible does nothing. When the out-animation ends, it removes
		// the head of mComeINList and sends ADD_USER_COME_IN.
		if (mLLComeIn.getVisibility() == View.GONE) {
			mLLComeIn.setVisibility(View.VISIBLE);

			if (level > 0 && level < 100) {
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1], mIvComeInLv);
			} else if (level >= 100) {
				mBaseWisdomImgLoad.setDrawableBitmap(
						LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], mIvComeInLv);
			} else if (level < 1) {
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvComeInLv);
			}
			mTvComeInName.setText(name + "  \u6765\u4e86");
			
			
			// The tag carries the user id so the click listener opens the user currently shown.
			mLLComeIn.setTag(userid);
			mLLComeIn.clearAnimation();
			mLLComeIn.startAnimation(mAnimComeIn);

			// Slide the banner out again after two seconds
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLLComeIn.clearAnimation();
					mLLComeIn.startAnimation(mAnimComeOut);
				}
			}, 2 * 1000);

			// The listener is replaced on every show. It is set before the two-second delay runs
			// out, so it is in place when the out-animation ends.
			mAnimComeOut.setAnimationListener(new Animation.AnimationListener() {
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
					mHandler.sendEmptyMessage(Operation.ADD_USER_COME_IN);
				}
			});

			mLLComeIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					int userID = (Integer) mLLComeIn.getTag();
					mClickDialogType = "DANMU_AND_COMEIN";
					mBtnDlogGuanzhu.setText("+\u5173\u6ce8");
					mBtnDlogGuanzhu.setClickable(false);
					mDanmuAndComeinId = userID;
					mDanmuAndComeinName = name;
					getDialogUserMessage(userID);
					popWindow(paramView);
					mLoadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Returns true if nLv reaches the "series" of any "jftx" entry, and false for an empty list.
	 * "series" must be an Integer or the cast throws.
	 */
	private boolean isShowComeInAnim(int nLv) {
		boolean isShow = false;
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = map.get("action") + "";
			if ("jftx".equals(action)) {
				int level = (Integer) map.get("series");
				if (nLv >= level) {
					isShow = true;
				}
			}
		}
		return isShow;
	}

	private boolean isLinkLevel(int lv) {
		boolean isShow = false;
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = map.get("action") + "";
			if ("splx".equals(action)) {
				int level = (Integer) map.get("series");
				// This records the series of the last "splx" entry even when lv is below it.
				mLinkLv = level;
				if (lv >= level) {
					isShow = true;
				}
			}
		}
		return isShow;
	}

	private int mLinkLv = 0;

	/**
	 * Sends a chat message and adds it to the local chat list.
	 */
	private void setSendChat(final String msg, int type) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("chatId","1");
			jObject.put("content", msg);
			jObject.put("nickName", CoreService.mUserInfo.getNickName());
			jObject.put("userID", CoreService.mUserInfo.getId() + "");
			jObject.put("type", type + "");
			// If a put fails, the partly built object is still sent.
			jObject.put("level", CoreService.mUserInfo.getDengji() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendChatText(jObject, "chat");

		ChatEntity ce = new ChatEntity();
		ce.setmIsSelf(true);
		ce.setmNickName(CoreService.mUserInfo.getNickName() + "(\u81ea\u5df1)");
		ce.setmText(msg);
		ce.setmChatId(CoreService.mUserInfo.getId() + "");
		ce.setmColorType(type + "");
		ce.setmLevel(CoreService.mUserInfo.getDengji());
		// Your own message goes into the local list with mIsSelf set, right after sending.
		mChatList.add(ce);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
	}

	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;

	/**
	 * Polls the vote count every 10 to 30 seconds.
	 */
	private void startGetVoteNum() {
		isBeginGetVoteNum = true;
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Clearing isBeginGetVoteNum ends the thread only after the current sleep.
				// Clearing isGetVoteNum pauses requests but keeps the thread alive.
				while (isBeginGetVoteNum) {
					if (isGetVoteNum) {
						getVoteNum();
					}

					// Math.random() * 20 truncates to 0 to 19, so the wait is 10 to 29 seconds.
					int second = (int) (Math.random() * 20) + 10;
					long s = second * 1000;
					try {
						Thread.sleep(s);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}
	
	private Map<String, String> params ;
	private void getVoteNum() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		params.put("actUserId", mUid + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "activity/getVnum", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String string, Object tag) {
								try {
									JSONObject jsonObject = new JSONObject(string);
									int errorState = jsonObject.getInt("errorState");
									// "result" is read before the state is checked, so a reply
									// without it goes to getVoteNumError even when the state is
									// not an error.
									int num = jsonObject.getInt("result");
									// 220000 updates the count. 221006 logs in and, on success,
									// requests again. Any other state goes to getVoteNumError.
									if (errorState == 220000) {
										getVoteNumSuccess(num);
									} else if (errorState == 221006) {
										userLogin();
									} else {
										getVoteNumError();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									getVoteNumError();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error, Object tag) {
								getVoteNumError();
							}

						}, null));
	}

    private String actId;

	private void getVoteNumSuccess(int num) {
		Message m = mMediaHandler.obtainMessage();
		m.what = Operation.UPDATE_VOTE_NUM;
		// The count is handed to mMediaHandler as a String.
		m.obj = num + "";
		mMediaHandler.sendMessage(m);
	}
	private void getVoteNumError() {
	}

	private void userLogin() {
		// A failed login does nothing, so polling simply continues on the next cycle.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				getVoteNum();
			}
			@Override
			public void onFaliure(int statu) {
			}
		}, this).execute();
	}

	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;

	class MyAnimTimerTask extends TimerTask {
		@Override
		public void run() {
			// Each tick counts down from 50 only while its flag is set. GIFE_SHOW_GONE is sent on
			// every tick either way.
			if (isAnimShow1) {
				mAnimNum1--;
			}

			if (isAnimShow2) {
				mAnimNum2--;
			}

			Message msg = Message.obtain();
			msg.what = Operation.GIFE_SHOW_GONE;
			mMediaHandler.sendMessage(msg);
		}
	}

	private int mDanmuAndComeinId;

	private String mDanmuAndComeinName;

	private String mClickDialogType;

	private Button mBtnDlogGuanzhu;
	private LoadingGetMsgView mLoadingView;

	private RelativeLayout mLLAdParent;

}
