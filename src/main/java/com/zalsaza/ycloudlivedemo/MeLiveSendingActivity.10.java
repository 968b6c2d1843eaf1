package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Receives camera callbacks and posts them to mMediaHandler as what 1 (preview ready, with the
 * preview as obj) or what 2 (preview stopped), so the view changes run on that handler's thread.
 */
public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener,
		View.OnClickListener {

	Handler mHandler = new Handler();
	private YCVideoPreview mVideoPreview = null;

	private int mUid = 0;
	private int mSid = 0;
	private DemoApplication mApp = null;

	private LinearLayout mBtnMicSwitch;
	private Button mBtnVideoSwitch;
	private LinearLayout mBtnCameraSwitch;
	private ImageButton mBtnLoudspeakerSwitch;

	private ImageButton mBtnAudioMute;
	private int mCameraType = 1;

	private boolean mIsOpenMic = false;

	private boolean mIsVideoPublished = false;

	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;

	private boolean mIsLoudspeaker = true;

	private LinearLayout live_dissmiss;
	private LinearLayout remote_view_group;
	private LinearLayout vedio_link;
	private LinearLayout live_vedio_link;
	private FrameLayout mCameraPreview;
	private Button link_refuse;
	private Button link_recessive;

	private Button live_chat;
	private int is_link_close = 1;
	private Boolean isLink = false;
	private LinearLayout live_link_close_show;
	private TextView live_link_txt1;
	private TextView live_link_txt3;
	private Button link_cancel;
	private Button live_link_close;
	private boolean IsswitchGpuRender = true;
	private ImageView sound_switch;

	private int linkTime;
	private Chronometer live_chronometer;
	private Button live_force_back;
	private Chronometer live_link_chronometer;
	private ChatAdpter mChatAdpter;
	private EditText mEditText;
	private LinearLayout mEditText_dissmiss;
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private LinearLayout mLLChat;
	private UserInfo mUserInfo;
	private YCVideoView mViewLay;
	private int miss = 0;
	private List<ChatEntity> mChatList = new ArrayList<>();
	private boolean isDanmu = false;

	private String TAG = "LiveActivity";

	private boolean mVideoLinkConnected = false;

	private void initButtonEvent() {
		mEditText_dissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keyboard hiding uses the current focus, so it runs only while the edit box is
				// shown.
				if (mEditText.isShown()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// 隐藏输入法
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mLLChat.setVisibility(View.GONE);
					mEditText.setVisibility(View.GONE);
				}
				mEditText_dissmiss.setVisibility(View.GONE);
				mEditText.setText("");
			}
		});
		mCameraPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditText.getVisibility() == View.VISIBLE) {
					mLLChat.setVisibility(View.GONE);
					mEditText.setVisibility(View.GONE);
				}
			}
		});
		link_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				live_vedio_link.setVisibility(View.GONE);
			}
		});
		link_recessive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// is_link_close 2 is set by live_link_close and makes this button end the current
				// link; 1 and 3 both start a link, with a paid-link dialog when the level is too
				// low.
				if (is_link_close == 2) {
					live_link_close_show.setVisibility(View.GONE);
					remote_view_group.setVisibility(View.GONE);
					live_vedio_link.setVisibility(View.GONE);
					isLink = false;
					mViewLay.getVisibility();

					JSONObject jObject = new JSONObject();

					try {
						jObject.put("shipinglianjieDK", "closeLink");

					} catch (Exception e) {
						e.printStackTrace();
					}
					sendChatText(jObject, "shipinglianjieDK");
				} else if (is_link_close == 1) {
					boolean lb = isLinkLevel(CoreService.mUserInfo.getDengji());
					if (lb) {
						withOtherLink();
					} else {
						withLinkDialog(MeLiveSendingActivity.this,
								"因您等级不够,连线需支付20影咖币/次", "提示");
					}
				} else if (is_link_close == 3) {
					boolean lb = isLinkLevel(CoreService.mUserInfo.getDengji());
					if (lb) {
						withOtherLink();
					} else {
						withLinkDialog(MeLiveSendingActivity.this,
								"因您等级不够,连线需支付20影咖币/次", "提示");
					}
				}
			}
		});
		live_dissmiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		live_link_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reuses the link dialog's text for the exit prompt; setting mode 2 makes the
				// confirm button close the link.
				live_link_txt1.setText("确定退出与");
				live_link_txt3.setText("的");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 2;
				live_vedio_link.setVisibility(View.VISIBLE);
			}
		});
		link_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vedio_link.setVisibility(View.GONE);
			}
		});

		live_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mEditText_dissmiss.setVisibility(View.VISIBLE);
				mLLChat.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.VISIBLE);
				showInput();
			}
		});
		live_force_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// leave() runs before setResult and finish so the media session ends before the
				// activity closes.
				leave();
				
				setResult(1);
				finish();
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done, Next or Enter sends; an empty message falls through to return false so the
				// IME keeps its default action.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					String msg = mEditText.getText().toString();
					if (msg != null && !msg.equals("")) {
						if (isDanmu) {
							// Danmu needs a balance of at least 1 and at most 16 characters; it is
							// sent and shown locally before the balance is reduced.
							if (CoreService.mUserIncome.getBalance() < 1) {
								Toast.makeText(MeLiveSendingActivity.this,
										"余额不足,请充值后使用", Toast.LENGTH_SHORT)
										.show();
							} else {

								if (msg.length() > 16) {
									Toast.makeText(MeLiveSendingActivity.this,
											"字数限制在16字以内",
											Toast.LENGTH_SHORT).show();
								} else {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("content", msg);
										jsonObject
												.put("nickName",
														""
																+ CoreService.mUserInfo
																		.getNickName());
										// Danmu sends userID and level as numbers, while plain
										// chat below sends them as strings and adds type "2";
										// receivers must read each format accordingly.
										jsonObject
												.put("userID",
														(int) CoreService.mUserInfo
																.getId());
										jsonObject
												.put("level",
														CoreService.mUserInfo
																.getDengji());
										jsonObject
												.put("headImg",
														""
																+ CoreService.mUserInfo
																		.getOwnImg());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									sendChatText(jsonObject, "danmu");

									showTanmu(CoreService.mUserInfo.getOwnImg(),CoreService.mUserInfo
											.getNickName(), msg,CoreService.mUserInfo
											.getDengji(),(int)CoreService.mUserInfo
											.getId());

									// 花费点数
									DanMuExpenseUtil.reduceBalance(
											MeLiveSendingActivity.this, 2, 2, 2,
											2, mHandler, 21);
								}

							}
						} else {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("content", msg);
								jsonObject.put("nickName",
										CoreService.mUserInfo.getNickName());
								jsonObject
										.put("userID", ""
												+ CoreService.mUserInfo.getId());
								jsonObject.put("type", "2");
								jsonObject.put("level",
										""
												+ CoreService.mUserInfo
														.getDengji());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							sendChatText(jsonObject, "chat");
							ChatEntity chatEntity = new ChatEntity();
							chatEntity.setmIsSelf(true);
							chatEntity.setmNickName(""
									+ CoreService.mUserInfo.getNickName()
									+ "(自己)");
							chatEntity.setmText(msg);
							chatEntity.setmColorType("2");
							chatEntity.setmChatId(CoreService.mUserInfo
									.getId() + "");
							chatEntity.setmLevel(CoreService.mUserInfo
									.getDengji());
							// Own message is echoed locally with "(自己)" appended to the nickname,
							// because the remote send does not add it to this list.
							mChatList.add(chatEntity);
							// Runs after the add, so the new entry is included before the adapter
							// refreshes.
							clearListItem(mChatList);
							mChatAdpter.notifyDataSetChanged();
						}
						// Input is cleared and the panel hidden only after a non-empty message is
						// handled.
						mEditText.setText("");

						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						// 隐藏输入法
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						mEditText_dissmiss.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
						mEditText.setVisibility(View.GONE);

						return true;
					}
				}
				return false;
			}
		});
		live_link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer ch) {
				// The chronometer ticks about once per second; the counter, not the chronometer's
				// base, sets the shown text, and it is never reset here.
				linkTime++;
				ch.setTextSize(8f);
				ch.setText(MeLiveSendingActivity.FormatMiss(linkTime));
			}
		});
		live_chronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer ch) {
						miss++;
						ch.setTextSize(13f);
						ch.setText(FormatMiss(miss));
					}
				});

		mBtnMicSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// mIsOpenMic is true while the mic is closed: false closes it, true opens it.
				if (!mIsOpenMic) {
					// 发布音频/视频开关请求
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCCloseMic());
					sound_switch.setBackgroundResource(R.drawable.live_close_voice);
					Toast.makeText(MeLiveSendingActivity.this, "声音已关闭",
							Toast.LENGTH_SHORT).show();
					mIsOpenMic = true;
				} else {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCOpenMic());
					sound_switch.setBackgroundResource(R.drawable.opensound);
					Toast.makeText(MeLiveSendingActivity.this, "声音已打开",
							Toast.LENGTH_SHORT).show();
					mIsOpenMic = false;
				}
			}
		});

		mBtnAudioMute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mIsAudioMute) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCMuteAudio(false));
					mIsAudioMute = false;
				} else {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCMuteAudio(true));
					mIsAudioMute = true;
				}
			}
		});

		mBtnVideoSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				mMyLiveExit();

			}
		});
		// *****************前后置*********************
		// 切换前后摄像头
		mBtnCameraSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Switching is refused until the video link is connected; mCameraType toggles
				// between 1 and 0.
				if (!mVideoLinkConnected) {
					Toast.makeText(getApplicationContext(),
							R.string.err_no_server, Toast.LENGTH_SHORT).show();
					return;
				}
				if (mCameraType == 1) {
					mCameraType = 0;
				} else {
					mCameraType = 1;
				}
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCSwitchCamera(mCameraType));
				IsswitchGpuRender = true;
			}
		});

		mBtnLoudspeakerSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// mIsLoudspeaker mirrors the last state sent to YCMedia and picks the next icon.
				if (mIsLoudspeaker) {
					YCMedia.getInstance().setLoudspeakerStatus(false);
					mBtnLoudspeakerSwitch.setImageDrawable(getResources()
							.getDrawable(R.drawable.live_ic_call_speaker_off));
					mIsLoudspeaker = false;
				} else {
					YCMedia.getInstance().setLoudspeakerStatus(true);
					mBtnLoudspeakerSwitch.setImageDrawable(getResources()
							.getDrawable(R.drawable.live_ic_call_speaker_on));
					mIsLoudspeaker = true;
				}
			}
		});
	}

	private void switchFilterTo(final GPUImageBeautyFaceFilter filter) {
		// Replaces the filter only when none is set yet or the new one is of another class; the
		// same class is a no-op and keeps the current adjuster. A null filter is applied only
		// while mFilter is still null.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			YCMedia.getInstance().setGPUImageFilter(filter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	private void handleCameraPreviewReady(YCVideoPreview v) {
		// camera successfully activated
		((SurfaceView) v).setVisibility(View.VISIBLE);
		((SurfaceView) v).setZOrderOnTop(false);
		// setZOrderOnTop(false) keeps the surface under the other views in the window, such as
		// chat and link panels drawn over the preview.
		mCameraPreview.addView((SurfaceView) v);
		// start publish video
		if (!mIsVideoPublished) {
			{
				// 发布音频/视频开关请求
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCStartPublishVideo());
			}
			{
				int serverRecordMode = YCMessage.ServerRecordMode.SRM_CHANNEL;
				// Example: mSid 7, app key 100, mUid 42 and millis 5000 give "7_100_42_5000"; the
				// millis part makes each call's id differ.
				String srBusinessId = String.format("%d_%d_%d_%d", mSid,
						mApp.getAppKey(), mUid, System.currentTimeMillis());
				// LinkedHashSet keeps insertion order and drops duplicate uids.
				Set<Integer> srUids = new LinkedHashSet<Integer>();
				srUids.add(12345);
				srUids.add(2345);
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCStartServerRecord(
								serverRecordMode, srBusinessId, srUids));
			}
			mIsVideoPublished = true;
		}
	}

	private void handlePreviewStoped() {
		mCameraPreview.removeAllViews();

	}

	private void handleAudioSpeaker(int enable) {
		// Can only unmute, and only when the user has not muted; enable values other than 1 change
		// nothing.
		if (enable == 1 && !mIsAudioMute) {
			YCMedia.getInstance().requestMethod(
					new YCMediaRequest.YCMuteAudio(false));
		}

	}

	@Override
	public void onPreviewCreated(YCVideoPreview v) {
		Log.d(TAG, "callback onPreviewCreated");

		// post event
		Message msg = mMediaHandler.obtainMessage(1, v);
		mMediaHandler.sendMessage(msg);
	}

	@Override
	public void onPreviewStartSuccess() {

	}

	@Override
	public void onPreviewStartFailed() {

	}

	@Override
	public void onOpenCameraFailed(FailReason arg0, String arg1) {
		DialogUtils.customDialog(
				this,
				"为不影响直播,请先前往手机管家中开启拍照权限之后再开播", 
				"提示");
	}

	@Override
	public void onPreviewStopped() {
		// Cleared before posting what 2, so nothing keeps using a stopped preview while the
		// handler removes its views.
		mVideoPreview = null;

		// post event
		Message msg = mMediaHandler.obtainMessage();
		msg.what = 2;
		mMediaHandler.sendMessage(msg);
	}

	@Override
	public void onVideoRecordStarted() {

	}

	@Override
	public void onVideoRecordStopped() {

	}

	/**
	 * Case 1 stops the camera only if it was started and clears the publish flag; case 2 only
	 * resets the mic flag and button image.
	 */
	private void handleMediaInnerCmd(int innerEvtNo) {
		switch (innerEvtNo) {
		case 1:
			if (mIsCameraStarted) {
				// stop camera
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCStopCamera());
				mBtnVideoSwitch.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.live_btn_video_off));
				mIsCameraStarted = false;
				mIsVideoPublished = false;
			}
			break;
		case 2:
			if (mIsOpenMic) {
				mBtnVideoSwitch.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.live_btn_video_off));
				mIsOpenMic = false;
			}

			break;
		default:
			break;
		}
	}

}
