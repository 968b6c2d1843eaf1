package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.util.SoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.AudioFilePlayer.PlayerEndNotify;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements
		YCCameraStatusListener, OnClickListener {
	private TextView mTvDlogIfShutup; // 禁言 or 取消禁言
	private Button mBtnDlogGuanzhu;
	private String mClickDialogType;
	private EditText mEditText;
	private AlertDialog mShutupDialog;
	private UserInfo mUserInfo;
	private Map<String, String> params;// method post for chat
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private boolean isPlayMovie = false;// flag if the activity is play music
	/**
	 * This is an index into mChatList or liveUserList, depending on mClickDialogType.
	 */
	private int onClickDialogPosition = 0; // set get which click user head

	private boolean mAlreadyShutOnClick = false;// flag if the user shutup

	/**
	 * Stays -1 until a controller id is received. getUserId returns it for "COLLTROLL".
	 */
	private long mMyControllId = -1; // get id after controller create
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	private List<String> mFocusIds = new ArrayList<String>();
	private int INTERVAL = 25;
	private boolean isPlayMusic = false;
	private boolean isPauseMusic = false;

	
	class runable implements Runnable {
		@Override
		public void run() {
			// Runs for the life of the process: it has no exit condition, and any exception is
			// printed and the loop continues. Every 100 ms while a player exists it scrolls the
			// lyrics and posts mUpdateResults to the main thread.
			while (true) {
				try {
					Thread.sleep(100);

					if (audioFilePlayer != null) {// 如果当前正在播放中
						mLyv.setOffsetY(mLyv.getOffsetY() - mLyv.SpeedLrc());
						// The cast applies to the play time before it is doubled.
						mLyv.SelectIndex((int) audioFilePlayer
								.GetCurrentPlayTimeMS() * 2);
						mHandler.post(mUpdateResults);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 弹出禁言dialog
	 * 
	 * @param context
	 */
	public void shutUpDialog(Context context, String tvText, String mOkStr,
			String mNoStr) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.me_live_shutup_other, null);
		final TextView tv = (TextView) view
				.findViewById(R.id.tv_shutup_other_dialog);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_shutup_other_title);
		final Button btnOK = (Button) view
				.findViewById(R.id.btn_shutup_other_ok);
		final Button btnNo = (Button) view
				.findViewById(R.id.btn_shutup_other_no);

		btnNo.setText(mNoStr);
		btnOK.setText(mOkStr);
		tv.setText(tvText);
		tvTitle.setText("提示");

		ab.setView(view);

		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
			}
		});
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
				// The id and name are looked up when OK is pressed, using the current
				// onClickDialogPosition and mClickDialogType.
				long tempId = getUserId(onClickDialogPosition);
				String tempName = getUserName(onClickDialogPosition);

				// The OK button toggles: if the selected user is muted it unmutes them, otherwise
				// it mutes them. The label and flag are flipped to match.
				if (mAlreadyShutOnClick) {
					try {
						// Removes only the first entry equal to the id string. mNumShutup is then
						// reset from the array length, so the next mute appends at the end.
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							if (new StringBuilder(String.valueOf(tempId))
									.toString().equals(
											jsArrayShutup.getString(i))) {
								jsArrayShutup.remove(i);
								break;
							}
						}
						// Unmuting sends only the single id, while muting sends the whole muted
						// list.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupout", new StringBuilder(String
								.valueOf(tempId)).toString());
						sendChatText(jsonObject, "shutupout");
						mNumShutup = jsArrayShutup.length();
						mTvDlogIfShutup.setText("禁言");
						mAlreadyShutOnClick = false;
						// 聊天,取消禁言
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", new StringBuilder(String.valueOf(tempName))
								.append("已被主播取消禁言").toString());
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", new StringBuilder(String
								.valueOf(CoreService.mUserInfo.getId()))
								.toString());
						jsChat.put("type", "1");
						jsChat.put("level", new StringBuilder(String
								.valueOf(CoreService.mUserInfo.getDengji()))
								.toString());
						sendChatText(jsChat, "chat");

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					try {
						// JSONArray.put(index, value) replaces the entry at that index or pads
						// with nulls up to it. Because mNumShutup tracks the array length, this
						// appends.
						jsArrayShutup.put(mNumShutup, new StringBuilder(String
								.valueOf(tempId)).toString());
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutup", jsArrayShutup);
						mNumShutup++;
						sendChatText(jsonObject, "shutup");
						mTvDlogIfShutup.setText("取消禁言");
						mAlreadyShutOnClick = true;

						// 聊天,禁言
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", new StringBuilder(String.valueOf(tempName))
								.append("已被主播禁言").toString());
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", new StringBuilder(String
								.valueOf(CoreService.mUserInfo.getId()))
								.toString());
						jsChat.put("type", "1");
						jsChat.put("level", new StringBuilder(String
								.valueOf(CoreService.mUserInfo.getDengji()))
								.toString());
						sendChatText(jsChat, "chat");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		// The listeners read mShutupDialog when clicked, so assigning it after they are set is
		// enough.
		mShutupDialog = ab.show();
	}

	/**
	 * 根据位置获得点击的用户id
	 */
	private long getUserId(int position) {
		if ("CHAT".equals(mClickDialogType)) {
			String userid = mChatList.get(position).getmChatId();
			// If a chat entry fails this check, a toast is shown and the method falls through to
			// return -1.
			if (StringUtils.isNullCenter(userid) && userid != "0.0") {
				Toast.makeText(this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
						.show();
			} else {
				String id = mChatList.get(position).getmChatId();
				return id == null ? -1 : Long.parseLong(id);
			}
		} else if ("HEAD".equals(mClickDialogType)) {
			String id = "" + liveUserList.get(position).get("id");
			// Ids from the user list can print as decimals. Only the integer part is kept: "123.0"
			// gives 123.
			String tempid = id.split("\\.")[0];
			return id == null ? -1 : Long.parseLong(tempid);
		} else if ("COLLTROLL".equals(mClickDialogType)) {
			return mMyControllId;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			return mDanmuAndComeinId;
		}
		// Unknown types, including "LIVEHEAD", return -1.
		return -1;
	}

	/**
	 * 根据位置获得点击的用户Name
	 */
	private String getUserName(int position) {
		try {
			if ("CHAT".equals(mClickDialogType)) {
				String chatNickName = mChatList.get(position).getmNickName();
				if (!StringUtils.isNullCenter(chatNickName)) {
					return chatNickName;
				} else {
					Toast.makeText(this, "该用户不是最新版本,需要更新",
							Toast.LENGTH_LONG).show();
					return mUserInfo.getNickName();
				}
			} else if ("HEAD".equals(mClickDialogType)) {
				return "" + liveUserList.get(position).get("nickName");
			} else if ("LIVEHEAD".equals(mClickDialogType)) {
				return mUserInfo.getNickName();
			} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
				return mDanmuAndComeinName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, such as an out-of-range position, and unmatched types such as "COLLTROLL"
		// fall back to this activity's own user nickname.
		return mUserInfo.getNickName();
	}

	/**
	 * 关注
	 */
	private void addUserCorelation(final Long id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + id);
		params.put("type", "1");
		VolleyHelper.getInstance().post(
				new APIRequest("user/userCorelation", params,
						new APIRequestListener<Void>(null) {
							@Override
							public void onAPIRequest(Void reqObj, Object resObj) {
								// The id is stored in the application-wide list and then read
								// back, so mFocusIds matches the shared copy.
								mFocusIds.add("" + String.valueOf(id));
								UILApplication.setmFocusIds(mFocusIds);
								mFocusIds = UILApplication.getmFocusIds();
								Toast.makeText(MeLiveLandScapeActivity.this,
										"关注成功", Toast.LENGTH_SHORT).show();
								mBtnDlogGuanzhu.setText("已关注");
								// Disabled after success so the same user cannot be followed twice
								// from this dialog. The error path re-enables it.
								mBtnDlogGuanzhu.setClickable(false);
							}

							@Override
							public void onAPIErrorResponse(VolleyError ex,
									Object obj) {
								mBtnDlogGuanzhu.setText("+关注");
								mBtnDlogGuanzhu.setClickable(true);
								Toast.makeText(MeLiveLandScapeActivity.this,
										"关注失败" + ex.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));

	}

	// =================================音乐接口======================================//
	// sing music

	private RelativeLayout mRlMusic;
	private LyricView mLyv;
	private ImageView mIvMusicStop; // 停止播放音乐
	private ImageView mIvMusicPause; // 暂停、播放切换
	private MediaPlayer mMusicPlayer;
	private Map<String, String> mPlayMap = new HashMap<String, String>();

	private void initMusicView() {
		mRlMusic = (RelativeLayout) findViewById(R.id.rl_music_v_or_g);
		mLyv = (LyricView) findViewById(R.id.lyv_music_ly);
		mIvMusicStop = (ImageView) findViewById(R.id.iv_stop_play_music);
		mIvMusicPause = (ImageView) findViewById(R.id.iv_pause_play_music);
		mMusicPlayer = new MediaPlayer();
		// "isPaly" is "0"/"1", and "playUrl" uses the string "null" when idle. The map is shared
		// through UILApplication.
		mPlayMap.put("isPaly", "0");
		mPlayMap.put("playUrl", "null");
		UILApplication.setmPlayMusicMap(mPlayMap);

		mIvMusicStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mRlMusic.setVisibility(View.GONE);
				isPlayMusic = false;
				if(audioFilePlayer != null){
					audioFilePlayer.Destroy();
				}
				mPlayMap.put("isPaly", "0");
				mPlayMap.put("playUrl", "null");
			}
		});

		mIvMusicPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPauseMusic) {
					if(audioFilePlayer != null){
						audioFilePlayer.Pause();
					}
					isPauseMusic = false;
					mIvMusicPause.setImageResource(R.drawable.img_pause_live_music);// 暂停歌曲
																						// 显示"播放"样式
				} else {
					if(audioFilePlayer != null){
						audioFilePlayer.Resume();
					}
					isPauseMusic = true;
					mIvMusicPause
							.setImageResource(R.drawable.img_pause_live_music_play);// 播放暂停歌曲
																					// 显示"暂停"样式
				}
			}
		});

	}

	private boolean isInLauncher() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = manager
				.getRunningTasks(1);
		// Only the front task's top activity is checked. The method is true only when that
		// activity is MusicSearchActivity.
		ActivityManager.RunningTaskInfo task = taskList.get(0);
		String className = task.topActivity.getClassName();
		if (className
				.equals("com.zalsaza.ycloudlivedemo.music.MusicSearchActivity"))
			return true;
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 carries the chosen track in the "url" extra.
		if (1 == resultCode) {
			String url = data.getStringExtra("url");
			// When no movie is playing, the music flag is cleared so a newly chosen track replaces
			// the current one.
			if (!isPlayMovie) {
				isPlayMusic = false;
			}
			if (isPlayMusic) {
				Toast.makeText(this, "请先关闭视频", Toast.LENGTH_SHORT).show();// 已经有音乐在播放
																			// 不播放第二首
			} else if (!StringUtils.isNULL(url)) {
				// 在当前页面播放音乐
				mRlMusic.setVisibility(View.VISIBLE);
				serchLrc(url);
				mPlayMap.put("isPaly", "1");
				mPlayMap.put("playUrl", url);
				UILApplication.setmPlayMusicMap(mPlayMap);// 最好是动态更新该参数中得数值
				autoplay(url);
				isPlayMusic = true;
				isPlayMovie = false;
				// Despite its name, isPauseMusic true means the track is playing. The next pause
				// click then calls Pause().
				isPauseMusic = true;
				// lrc
				audioFilePlayer.GetTotalPlayLengthMS();
				// Lines above the current one are scrolled off: the offset is 220 - index * (word
				// size + 24). For example, with index 2 and a word size of 30, that is 220 - 2 *
				// 54 = 112.
				mLyv.setOffsetY(220 - mLyv.SelectIndex((int) audioFilePlayer
						.GetCurrentPlayTimeMS())
						* (mLyv.getSIZEWORD() + INTERVAL - 1));
				new Thread(new runable()).start();
			}
		}
	}

	/**
	 * 获取歌词
	 * 
	 * @param filepath
	 */
	public void serchLrc(String filepath) {
		String lrcPath;
		String mLrcName1;
		// Assumes a four-character extension. "/a/song.mp3" gives "/a/song.lrc". Paths shorter
		// than 4 characters throw.
		mLrcName1 = filepath.substring(0, filepath.length() - 4).trim();
		lrcPath = mLrcName1 + ".lrc".trim();
		LyricView.read(lrcPath);
		mLyv.SetTextSize();
		mLyv.setOffsetY(350);

	}

	private AudioFilePlayer audioFilePlayer;
	Handler mHandler = new Handler();

	private void autoplay(String url) {

		// Only one player is kept: the previous one is destroyed before a new one is created.
		if (audioFilePlayer != null) {
			audioFilePlayer.Destroy();
		}
		audioFilePlayer = new AudioFilePlayer();

		// 设置耳返效果
		audioFilePlayer.SetFeedBackToMicMode(2);
		// 设置播放器音量大小
		audioFilePlayer.SetPlayerVolume(40);

		// 设置播放器URL
		audioFilePlayer.Open(url);

		// 设置播放结束通知句柄
		audioFilePlayer.SetPlayerEndHandle(new PlayerEndNotify() {
			public void OnPlayerEnd() {
				// The end notification is forwarded to mHandler as message 101, carrying the
				// finished player. The handler was created with the activity, so it runs on that
				// thread.
				Message msg = mHandler.obtainMessage();
				msg.what = 101;
				msg.obj = audioFilePlayer;
				mHandler.sendMessage(msg);
			}
		});

		// 播放（非阻塞方式调用）
		audioFilePlayer.Play();
		audioFilePlayer.EnableEqualizer(false);

	}

	// =========================High Clarity=DanMu======================----------//
	// ============================================================

	private ImageView mIvifDanmu;// 弹幕模式，不能发送普通文字
	private boolean isDanmu = false;
	private LinearLayout mLLChat;
	private RelativeLayout mRlDanmu;
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;

	private void initDanmu() {
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_me_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_me_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_me_chat);
		mIvifDanmu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					// Danmu input is capped at 16 characters and chat input at 36. The filter is
					// replaced each time the mode is toggled.
					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							16) });// 长度
				} else {
					isDanmu = false;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							36) });// 长度
				}
			}
		});

		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
					}

					@Override
					public void onSoftKeyboardClosed() {
						// Closing the soft keyboard hides both the input field and the chat bar.
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});

	}

		
}
