package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布自己的直播的类activity
 * 
 */
public class MeLiveSendingActivity extends Activity implements
		YCCameraStatusListener, View.OnClickListener {

	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();// 列表中的直播人员对象
	private AlertDialog mShutupDialog;// 禁言对话框
	private ImageView mIvifDanmu;
	private LinearLayout mLLChat;
	private RelativeLayout mRlMusic, mRlDanmu;
	private LyricView mLyv;
	private ImageView mIvMusicStop, mIvMusicPause;

	private UserInfo mUserInfo;

	private String mClickDialogType; // 被点击的弹窗类型
	private int onClickDialogPosition = 0;// 点击某一条对话的位置
	private boolean mAlreadyShutOnClick = false;// 被点击的用户是否已经被禁言

	/**
	 * -1 marks no controlled user. getUserId returns it for COLLTROLL.
	 */
	private long mMyControllId = -1;// 自己控制id
	private JSONArray jsArrayShutup = new JSONArray();// 禁言成员列表
	/**
	 * Mirrors jsArrayShutup.length() and is used as the append index when muting.
	 */
	private int mNumShutup = 0;
	private String mDanmuAndComeinName;
	private int mDanmuAndComeinId;
	private int INTERVAL = 25; // 歌词每行的间隔

	/**
	 * 禁言的对话框
	 */
	public void shutUpDialog(Context context, String tvText, String mOkStr,
			String mNoStr) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.me_live_shutup_other, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_shutup_other_title);

		Button btnOK = (Button) view.findViewById(R.id.btn_shutup_other_ok);
		Button btnNo = (Button) view.findViewById(R.id.btn_shutup_other_no);
		btnNo.setText(mNoStr);
		btnOK.setText(mOkStr);
		tv.setText(tvText);
		tvTitle.setText("提示");
		ab.setView(view);

		// 取消按钮
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
			}
		});

		// 确定按钮 禁言或取消禁言
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
				// Both lookups rely on mClickDialogType and onClickDialogPosition being set before
				// the dialog opened.
				long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				if (mAlreadyShutOnClick) {// 取消禁言
					try {
						// 取消禁言
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							if (("" + userId).equals(jsArrayShutup.getString(i))) {
								jsArrayShutup.remove(i);
								break;
							}
						}
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupout", userId + "");
						sendChatText(jsonObject, "shutupout");
						// Keep mNumShutup equal to the array length, since the mute branch uses it
						// as the append index.
						mNumShutup = jsArrayShutup.length();
						mTvDlogIfShutup.setText("禁言");
						mAlreadyShutOnClick = false;

						// 发送消息 被主播取消禁言
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName + "已被主播取消禁言");
						jsChat.put("nickName", CoreService.mUserInfo
								.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", "1");
						jsChat.put("level", CoreService.mUserInfo.getDengji()
								+ "");
						sendChatText(jsChat, "chat");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {// 没有禁言的话

					try {
						// 禁言
						jsArrayShutup.put(mNumShutup, userId + "");
						JSONObject jsonObject = new JSONObject();
						// Muting sends the whole list, while unmuting sends a single id under
						// "shutupout".
						jsonObject.put("shutup", jsArrayShutup);
						mNumShutup++;
						sendChatText(jsonObject, "shutup");
						mTvDlogIfShutup.setText("取消禁言");
						mAlreadyShutOnClick = true;

						// 发送消息 被主播禁言
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName + "已被主播禁言");
						jsChat.put("nickName", CoreService.mUserInfo
								.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", "1");
						jsChat.put("level", CoreService.mUserInfo.getDengji()
								+ "");
						sendChatText(jsChat, "chat");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

		// The listeners above read mShutupDialog. They fire only after show() returns and this
		// field is set.
		mShutupDialog = ab.show();
	}

	// 通过点击文字位置 获取到相应的id
	private long getUserId(int position) {
		// Returns -1 when the type has no branch here (LIVEHEAD included) or the chat id is
		// rejected.
		long id = -1;
		String userid = "";
		if ("CHAT".equals(mClickDialogType)) {
			userid = mChatList.get(position).getmChatId();
			if (StringUtils.isNullCenter(userid) && userid != "0.0") {
				Toast.makeText(MeLiveSendingActivity.this, "该用户不是最新版本,需要更新",
						Toast.LENGTH_LONG).show();
			} else {
				userid = mChatList.get(position).getmChatId();
				if (userid != null) {
					id = Long.parseLong(userid);
				}
			}

		} else if ("HEAD".equals(mClickDialogType)) {
			userid = (liveUserList.get(position).get("id")) + "";
			if (userid != null) {
				// The map value prints as a double, so "1024.0" is cut at the dot and parsed as
				// 1024.
				id = Long.parseLong(userid.split("\\.")[0]);
			}
		} else if ("COLLTROLL".equals(mClickDialogType)) {
			id = mMyControllId;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			id = mDanmuAndComeinId;
		}

		return id;
	}

	// 通过点击文字位置获取到昵称
	private String getUserName(int position) {
		// Any exception, and any unmatched type, falls back to the own nickname from mUserInfo.
		try {
			if ("CHAT".equals(mClickDialogType)) {
				String content = mChatList.get(position).getmNickName();

				if (!StringUtils.isNullCenter(content)) {
					return content;
				} else {
					Toast.makeText(MeLiveSendingActivity.this,
							"该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
					return mUserInfo.getNickName();
				}
			} else if ("HEAD".equals(mClickDialogType)) {
				return (liveUserList.get(position).get("nickName")) + "";
			} else if ("LIVEHEAD".equals(mClickDialogType)) {
				return mUserInfo.getNickName();
			} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
				return mDanmuAndComeinName;
			} else {
				return mUserInfo.getNickName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mUserInfo.getNickName();
	}

	private void addUserCorelation(final Long id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + id);
		params.put("type", "1");
		VolleyHelper.getInstance().post(
				new APIRequest("user/userCorelation", params,
						new APIRequestListener<Void>(null) {

							@Override
							public void onAPIRequest(Void reqObj, Object obj) {
								// Runs only on success. The shared focus list is stored, then read
								// back. The button is disabled so the request is not repeated.
								mFocusIds.add("" + id);
								// 设置关注的id集合
								UILApplication.setmFocusIds(mFocusIds);
								mFocusIds = UILApplication.getmFocusIds();

								Toast.makeText(MeLiveSendingActivity.this,
										"关注成功", Toast.LENGTH_SHORT).show();
								mBtnDlogGuanzhu.setText("已关注");
								mBtnDlogGuanzhu.setClickable(false);
							}

							@Override
							public void onAPIErrorResponse(VolleyError error,
									Object obj) {
								mBtnDlogGuanzhu.setText("+关注");
								mBtnDlogGuanzhu.setClickable(true);
								Toast.makeText(MeLiveSendingActivity.this,
										"关注失败" + error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));
	}

	// 点击伴奏
	private void initMusicView() {

		mRlMusic = (RelativeLayout) findViewById(R.id.rl_music_v_or_g);
		mLyv = (LyricView) findViewById(R.id.lyv_music_ly);
		mIvMusicStop = (ImageView) findViewById(R.id.iv_stop_play_music);
		mIvMusicPause = (ImageView) findViewById(R.id.iv_pause_play_music);

		// "isPaly" = "0" and "playUrl" = "null" mark that nothing is playing. The map is shared
		// through UILApplication.
		mPlayMap.put("isPaly", "0");
		mPlayMap.put("playUrl", "null");
		UILApplication.setmPlayMusicMap(mPlayMap);

		// 停止播放
		mIvMusicStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mRlMusic.setVisibility(View.GONE);
				isPlayMusic = false;

				if (audioFilePlayer != null) {
					audioFilePlayer.Destroy();

				}

				mPlayMap.put("isPaly", "0");
				mPlayMap.put("playUrl", "null");
				UILApplication.setmPlayMusicMap(mPlayMap);

			}
		});

		// 暂停播放
		mIvMusicPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isPauseMusic true means the track is playing, so this click pauses it and swaps
				// the icon.
				if (isPauseMusic) {
					if (audioFilePlayer != null) {
						audioFilePlayer.Pause();
					}
					isPauseMusic = false;
					mIvMusicPause.setImageResource(R.drawable.img_pause_live_music);
				} else {
					if (audioFilePlayer != null) {
						audioFilePlayer.Resume();
					}
					isPauseMusic = true;
					mIvMusicPause
							.setImageResource(R.drawable.img_pause_live_music_play);
				}

			}
		});
	}

	private boolean isInLauncher() {
		// getRunningTasks is deprecated from API 21, and there it returns only the caller's own
		// tasks. Returns true only when MusicSearchActivity is on top.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = manager.getRunningTasks(1).get(0).topActivity
				.getClassName();
		if (runningActivity
				.equals("com.zalsaza.ycloudlivedemo.music.MusicSearchActivity")) {
			return true;
		}
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode 1 carries a url, and data must be non-null then.
		if (1 == resultCode) {

			String url = data.getStringExtra("url");

			// With no video playing, the music flag is cleared so that a new track replaces the
			// current one.
			if (!isPlayMovie) {// 视频 false
				isPlayMusic = false;
			}

			if (isPlayMusic) {
				Toast.makeText(MeLiveSendingActivity.this, "请先关闭视频",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!StringUtils.isNULL(url)) {
					mRlMusic.setVisibility(View.VISIBLE);
					serchLrc(url);

					// 伴奏
					mPlayMap.put("isPaly", "1");
					mPlayMap.put("playUrl", url);
					UILApplication.setmPlayMusicMap(mPlayMap);

					// autoplay creates audioFilePlayer, so it must run before the player is read
					// below.
					autoplay(url);
					isPlayMusic = true;
					isPlayMovie = false;
					isPauseMusic = true;

					audioFilePlayer.GetTotalPlayLengthMS();
					int pointToPlay = (int) audioFilePlayer
							.GetCurrentPlayTimeMS();
					int line = mLyv.SelectIndex(pointToPlay);
					mLyv.setOffsetY(220 - line
							* (mLyv.getSIZEWORD() + INTERVAL - 1));
					new Thread(new runable()).start();

				}
			}
		}
	}

	/**
	 * 歌词匹配
	 * 
	 * @param url
	 */
	public void serchLrc(String url) {
		// Assumes a four-character extension, so ".../song.mp3" becomes ".../song.lrc". A url
		// shorter than four characters throws.
		String mp3 = url.substring(0, url.length() - 4);// 去掉后四位
		String lrc = mp3.trim() + ".lrc".trim();// 根据mp3名字拼接成歌词的名字
		LyricView.read(lrc);
		mLyv.SetTextSize();
		mLyv.setOffsetY(350);
	}

	private void autoplay(String url) {
		/* Play One Audio */
		if (audioFilePlayer != null)
			audioFilePlayer.Destroy();
		// The previous player is destroyed first, so only one track plays at a time.
		audioFilePlayer = new AudioFilePlayer();
		audioFilePlayer.SetFeedBackToMicMode(2);
		audioFilePlayer.SetPlayerVolume(40);
		audioFilePlayer.Open(url);
		audioFilePlayer
				.SetPlayerEndHandle(new AudioFilePlayer.PlayerEndNotify() {
					public void OnPlayerEnd() {
						// End of playback is passed to mHandler as message 101, with the finished
						// player as its object.
						Message msg = mHandler.obtainMessage();
						msg.what = 101;
						msg.obj = audioFilePlayer;
						mHandler.sendMessage(msg);
					}
				});
		audioFilePlayer.Play();
		audioFilePlayer.EnableEqualizer(false);

	}

	class runable implements Runnable {
		@Override
		public void run() {
			// Ticks every 100 ms and has no exit condition. It scrolls the lyric by SpeedLrc,
			// selects the line at twice the play time, and posts the redraw to mHandler.
			while (true) {
				try {
					Thread.sleep(100);
					if (audioFilePlayer != null) {
						mLyv.setOffsetY(mLyv.getOffsetY() - mLyv.SpeedLrc());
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
	 * Created during field initialisation, so it binds to the looper of the thread that builds the
	 * activity.
	 */
	Handler mHandler = new Handler();

	private boolean isDanmu = false;

	/**
	 * 弹幕聊天
	 * */
	private void initDanmu() {
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_me_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_me_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_me_chat);

		// 设置点击事件
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Danmu input is limited to 16 characters and chat input to 36. Each toggle
				// replaces the filter array.
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					mEditText
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									16) });
				} else {
					isDanmu = false;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					mEditText
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									36) });
				}
			}
		});

		// 软键盘关闭监听 关闭所有弹框
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
					}

					@Override
					public void onSoftKeyboardClosed() {
						// Closing the keyboard hides both the input and the chat bar.
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});
	}

	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>(); // 所有聊天信息

	private boolean isPlayMovie = false;
	private boolean isPlayMusic = false;
	private boolean isPauseMusic = false;

	private AudioFilePlayer audioFilePlayer;
	private Map<String, String> mPlayMap = new HashMap<String, String>(); // 播放音乐和视频的记录
	private Map<String, String> params;

	private List<String> mFocusIds = new ArrayList<String>(); // 关注的主播id集合
	private Button mBtnDlogGuanzhu; // 关注的按钮 设为成员变量
	private EditText mEditText;
	private TextView mTvDlogIfShutup;
}
