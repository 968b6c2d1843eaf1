/*
 * Runs the broadcaster side of a live video session. On creation it registers the live with the
 * HTTP backend (audition/addLive). When the id comes back it starts the camera and mic, publishes
 * video, and polls audition/enterLive every 10 seconds to refresh the viewer list and broadcast
 * likes, viewer count and elapsed time as chat text. In parallel, onResume generates a token, logs
 * in to the signaling layer through IProtoMgr, joins the channel numbered mSid and logs in to
 * YCMedia. Signaling events arrive in mSignalHandler and media events in mMediaHandler, and both
 * change the same view and flag fields. Ending the live stops media, calls leave() to unregister
 * and log out, then reports the like count to audition/exitLive.
 */
package com.zalsaza.ycloudlivehaixuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.LocationApplication;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.widget.CircularImage;
import com.share.util.ShareUtiles;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.zalsaza.mediademo.widget.DoubleLayout;
import com.zalsaza.ycloudlivedemo.ApTokenUtils;
import com.zalsaza.ycloudlivedemo.ChatAdpter;
import com.zalsaza.ycloudlivedemo.ChatEntity;
import com.zalsaza.ycloudlivedemo.DemoApplication;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Implements YCCameraStatusListener so YCMedia reports preview creation and stop back to this
 * activity. Those callbacks only post messages to mMediaHandler, which does the view work on the
 * main thread.
 */
public class DirectLiveActivity extends Activity implements
		YCCameraStatusListener {

	/**
	 * ADD_LIVE_SUCCESS, SAVE_SERVICE_STATE and UPDATE_LIVE_SUCCESS share the single switch in
	 * mMediaHandler with the Operation codes (1 to 10) and the YCMedia message numbers (101, 102
	 * and so on). Every value must stay distinct, because a duplicate case label would not
	 * compile.
	 */
	private static final int ADD_LIVE_SUCCESS = 1001;
	protected static final int SHOW_PROGRESSDIALOG = 10024 ;

	public static final int ADD_RESULT = 4;
	public static final int PICTURE_REQUEST_CUT = 5;
	protected static final int ACTRESULTCADE = 112211;

	private FrameLayout mCameraPreview;
	DoubleLayout dlo;
	/**
	 * Location mode and coordinate type that initLocation hands to the location client.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private Animation alphaAnimation;
	protected static final int SAVE_SERVICE_STATE = 10023;

	/**
	 * 切换摄像头
	 */
	private LinearLayout mBtnCameraSwitch;

	/**
	 * 操作的button按钮
	 */
	private ImageButton mBtnAudioMute, mBtnLoudspeakerSwitch;

	private Button mBtnVideoSwitch;
	private LinearLayout mBtnMicSwitch;

	private YCVideoView mViewLay;

	private YCVideoView mViewLay2;

	private LinearLayout ll_back_ok_live;

	private Button live_back, live_force_back, live_link_close,
			live_chat;
	private TextView title_live, live_force_title;
	private Button live_tools;
	private FrameLayout live_close, live_media;
	private RelativeLayout Live_info, live_money;
	private ImageView  gift_show;
	private KeyboardLayout mainView;
	private Button link_cancel;
	private TextView live_nick_name, live_add, live_start_name, live_start_add,
			live_guanzu_name;

	private LinearLayout mUserLookList;

	private LinearLayout live_top;

	private CircularImage live_user_headimg, live_user_img, live_user_face_img;

	private LinearLayout live_face;

	private Button photo_close;

	private TextView open_filter;

	private LinearLayout live_info_tools;
	private TextView live_link_txt1, live_link_txt3;
	private Button link_refuse, link_recessive;

	private TextView live_user_time, live_user_liveCount, live_count;

	private TextView like_count;

	private CheckBox cb;

	private ListView mListViewChat;

	private LinearLayout mEditText_dissmiss;

	private EditText mEditText;

	private InputMethodManager mInputMethodManager;

	private FavorLayout favorLayout;

	private Chronometer live_chronometer, live_link_chronometer;

	/**
	 * A new builder is created on every back press, so each press shows a fresh confirm dialog.
	 */
	private AlertDialog.Builder isExit;
	/**
	 * Set true when the addLive response arrives. The back-key confirm runs the end-of-live
	 * teardown only while it is true, and that teardown sets it false again, so a later confirm
	 * only clears the lists and the poll timer.
	 */
	private boolean isKeyDown = false;

	/**
	 * Viewer total parsed from the detail field of each enterLive response. It is shown in
	 * live_count and on the end summary, and it is sent in every stats broadcast.
	 */
	private int lookCount;

	/**
	 * Holds the live id parsed from the addLive response. comeLive, updateLiveStatus and
	 * goToSaveService all read the id from here, so it has to be set before ADD_LIVE_SUCCESS
	 * starts polling.
	 */
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();

	/**
	 * Mode of the shared link prompt live_vedio_link, read by the link_recessive button. 1 invites
	 * the selected viewer, 2 confirms closing the current link, and 3 re-sends an invite after the
	 * viewer declined or closed. Each path that shows the prompt sets its texts and this value
	 * together.
	 */
	private int is_link_close = 1;

	private TextView live_link_nick_name;

	private LinearLayout live_vedio_link;

	private LinearLayout live_link_close_show, live_gift_show_info, vedio_link,
			live_dissmiss;

	private LocationClient mLocationClient;

	private DirectHorizonAdapter hListViewAdapter;
	private TextView look_user_name;
	private TextView link_user_name;
	private LinearLayout remote_view_group;
	private HorizontalListView hListView;

	/**
	 * Nickname of the viewer last picked from the viewer list or the chat list. While linked, it
	 * is sent as linkName in the stats broadcast.
	 */
	private String lName;
	/**
	 * Incremented once for each incoming like message. It is shown in like_count and on the
	 * summary, and it is passed to updateLiveStatus at the end.
	 */
	private int live_likeCount = 0;
	private TextView live_user_likeCount;
	private TextView live_discuss;
	/**
	 * Seconds of the current video link. It is reset to 0 when openLink arrives and incremented by
	 * each tick of live_link_chronometer, and it is broadcast as time while linked.
	 */
	private int linkTime;
	/**
	 * True while a viewer's video link is active. While it is true, new invites are refused with a
	 * toast and the stats broadcast carries the link fields.
	 */
	private Boolean isLink = false;
	/**
	 * Taken from the launching intent; sent with addLive and with closeDrawNumber.
	 */
	private String activityId;
	private LinearLayout mLlLookBack, mLlSave;

	/**
	 * Starts true and is set false once a beauty filter has been applied, so only the first choice
	 * in the filter dialog reaches switchFilterTo.
	 */
	private boolean IsswitchGpuRender = true;

	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private String liveTitle = "来看我直播哟";
	String liveUserMsg = "";
	/**
	 * Viewer list rebuilt by each comeLive response, then sent under both liveUser and liveUserios
	 * in the stats broadcast.
	 */
	private JSONArray jsonArray = null;
	private ProgressDialog proDialog;

	private UserInfo mUserInfo;
	private boolean mAudioLinkConnected = false, mVideoLinkConnected = false;
	private TextView sound_text;
	private ImageView sound_switch;
	/**
	 * mUid and mSid are set in onCreate from the logged-in user and are used for token generation,
	 * signaling login, channel join, media login and the record id.
	 */
	private int mUid = 0;
	private int mSid = 0;
	/**
	 * Raw token from ApTokenUtils.GenToken, set by signalLogin. channelJoin sends it as hex text
	 * and loginMedia sends the raw bytes, so neither may run before signalLogin has stored a
	 * non-null token.
	 */
	private byte[] httpToken = null;
	private DemoApplication mApp = null;
	private boolean Istools = true;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private String headImg = null;
	/**
	 * Intent extra. The string "true" keeps the ballot panel hidden when the live starts.
	 */
	private String isDrawOver;

	/**
	 * 观众数据
	 */
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();

	/**
	 * Starts at 1, matching the YCStartCamera(1) request made on two-camera devices; the camera
	 * switch button flips it between 1 and 0.
	 */
	private int mCameraType = 1;
	/**
	 * Despite its name, true means this activity's mic button has closed the mic; the next press
	 * reopens it and sets the flag false.
	 */
	private boolean mIsOpenMic = false;
	/**
	 * Guards handleCameraPreviewReady so publishing and server recording are requested only once
	 * per camera start. Stopping the live, or inner command 1, sets it false again.
	 */
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private boolean mIsLoudspeaker = true;
	private boolean mIsExternMic = true;

	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	/**
	 * Adapter bound to mChatList; notifyDataSetChanged is called after every message added to the
	 * list.
	 */
	private ChatAdpter mChatAdpter = new ChatAdpter(DirectLiveActivity.this,
			mChatList);

	/**
	 * Created on the first onResume with both video views and mUid, and fed stream info in case
	 * 102. leave() destroys it and sets it to null, so a later onResume creates it again and
	 * repeats the signaling login.
	 */
	private DirectChannelVideoController mChannelVideoController = null;
	/**
	 * Created with the activity on the main thread; holds the pending token refresh that leave()
	 * removes.
	 */
	Handler mTimerHandler = new Handler();
	Runnable mTimerRunnable;

	/**
	 * Receives raw signaling events. The common header is unmarshalled first only to read
	 * eventType, then the same bytes are unmarshalled again as the matching event class.
	 */
	private YYHandler mSignalHandler = new YYHandler() {
		@YYHandler.MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase pe = new ProtoEvent.ProtoEventBase();
			pe.unmarshal(data);

			switch (pe.eventType) {

			case 1:
				onLoginRes(data);
				break;
			case 502:
				onJoinRes(data);
				break;
			// Session text chat broadcast. The command JSON sits in propVal of the first ext prop,
			// the same layout sendChatText builds.
			case 512:
				ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(data);
				long from = textChatBR.from;
				String chatText = textChatBR.extProps.optJSONObject(0).optString("propVal");

				// Messages whose sender id equals the logged-in user's id are ignored, so this
				// device's own echoed chat is not added twice.
				if (CoreService.mUserInfo.getId() != from) {
					Gson gson = new Gson();
					Map<String, String> m = gson.fromJson(chatText,
							new TypeToken<Object>() {
							}.getType());
					// Gson turns the JSON object into a map, and the command keys below are
					// checked in a fixed order. A message carrying both like and content therefore
					// counts as a like and never reaches the chat list.
					String like = m.get("like");

					String tuichu = m.get("tuichu");
					String gift_shows = m.get("gift_show");
					String userImage = m.get("userImage");
					String giftName = m.get("giftName");
					String close = m.get("shipinglianjieHF");
					String gift = m.get("gift");
					String flower = m.get("flower");
					String closeLink = m.get("shipinglianjieDK");
					String content = m.get("content");
					String openLink = m.get("openLink");

					// A tuichu message is only logged and ends the handling.
					if (tuichu != null) {
						Log.i("tuichu", tuichu + "a");
						return;
					}
					// shipinglianjieHF switches the link prompt to mode 3 with retry texts, hides
					// the remote video and the link bar, and clears isLink.
					if (close != null) {
						live_link_txt1.setText("桑心");
						live_link_txt3.setText("拒绝了与我的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;
						return;
					}
					if (like != null) {
						// The favor animation is deferred 50 ms on the te timer and then posted to
						// mMediaHandler as ZAN_SUCCESS, which calls favorLayout.addFavor.
						te.schedule(new TimerTask() {
							@Override
							public void run() {
								mMediaHandler
										.sendEmptyMessage(Operation.ZAN_SUCCESS);
							}
						}, 50);
						live_likeCount++;
						if (live_likeCount > 0) {
							like_count
									.setText(new StringBuilder(
											String.valueOf(live_likeCount))
											.toString());
						} else {
							like_count.setText(0 + "");
						}
					} else if (flower != null || gift_shows != null) {
						// 鲜花和礼物展示消息不做处理
					} else if (gift != null) {
						Integer.parseInt(gift);
						// Shows the gift banner with a 3 s fade-out. A helper thread waits the
						// same 3 s and posts ANIMATION_SUCCESS, which hides the banner and
						// gift_show.
						live_gift_show_info.setVisibility(View.VISIBLE);
						alphaAnimation = new AlphaAnimation(1, 0);
						alphaAnimation.setDuration(3000);
						live_gift_show_info.setAnimation(alphaAnimation);
						alphaAnimation.start();

						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mMediaHandler
										.sendEmptyMessage(Operation.ANIMATION_SUCCESS);
							}
						}).start();
					} else if (closeLink != null) {
						// Same prompt change as shipinglianjieHF, but it also shows ivFirstBack
						// and falls through to break instead of returning.
						live_link_txt1.setText("很遗憾");
						live_link_txt3.setText("关闭了与你的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						ivFirstBack.setVisibility(View.VISIBLE);
						isLink = false;
					} else if (openLink != null) {
						// Starts link timing from zero: linkTime is reset to 0 here, and the tick
						// listener redraws the text from linkTime, so the display restarts at
						// 00:00:00.
						isLink = true;
						linkTime = 0;
						live_link_chronometer.start();
						live_link_close_show.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.VISIBLE);
						ivFirstBack.setVisibility(View.GONE);
						return;
					} else {
						// Any other payload is a plain chat line. Missing nickName or content keys
						// become the text "null" through string concatenation, and a failure to
						// read userID is only logged, leaving the entry without an id.
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(m.get("nickName") + "");
						chatEntity.setmText(m.get("content") + "");
						try {
							chatEntity.setmChatId(String.valueOf(
									m.get("userID")));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();

					}
				}
				break;
			case 504:
				// Shows a dialog only; the session is not torn down here.
				DialogUtils.customDialog(DirectLiveActivity.this,
						"您的账号已在别的手机端登录,请退出后再登陆，否则会影响直播效果", "温馨提示");
				break;
			}

		}
	};

	/**
	 * Timer used only to delay like animations by 50 ms; onDestroy cancels it.
	 */
	private Timer te;
	Bundle bundle = null;

	/**
	 * Handler on the main looper. onCreate registers it with YCMedia, and leave() removes it from
	 * there. It also receives this class's own messages from HTTP callbacks, timers and helper
	 * threads.
	 */
	Handler mMediaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Operation.MSG_CAMERA_PREVIEW_CREATED:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;

			case Operation.MSG_CAMERA_PREVIEW_STOP:
				handlePreviewStoped();
				break;

			case Operation.MSG_GET_TOKEN_FAILED:
				Toast.makeText(getApplicationContext(),
						"http get token failed", Toast.LENGTH_SHORT).show();
				break;

			case Operation.MSG_SEND_SINGAL_FAILED:
				Toast.makeText(getApplicationContext(),
						"send login ap failed:", Toast.LENGTH_SHORT).show();
				break;
			// Posted by comeLive after each non-empty viewer list. It redraws the list and count,
			// then broadcasts a stats JSON through the media chat with the like count, viewer
			// count, viewer list and elapsed seconds. While linked it adds isLinkVideo, linkName,
			// time and broadcast "1".
			case Operation.MSG_GET_LIVE_USER_LIST:
				setUserLookThr_2(liveUserList);
				String aa = live_likeCount + "";
				if (!isLink) {
					try {
						JSONObject jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount);
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("broadcast", "0");
						jsObject.put("miss", miss);
						String str = jsObject.toString();
						YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
								str, 0, 0);
						YCMedia.getInstance().requestMethod(sendText);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (isLink) {
					try {
						JSONObject jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount);
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("isLinkVideo", "true");
						jsObject.put("linkName", lName);
						jsObject.put("time", linkTime);
						jsObject.put("broadcast", "1");
						jsObject.put("miss", miss);
						String str = jsObject.toString();
						YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
								str, 0, 0);
						YCMedia.getInstance().requestMethod(sendText);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				if (live_likeCount > 0) {
					like_count.setText(new StringBuilder(
							String.valueOf(live_likeCount)).toString());
				} else {
					like_count.setText(0 + "");
				}
				break;
			case Operation.ANIMATION_START:
				// Replaces the face panel with the start-info panel and copies the located address
				// into it.
				live_face.clearAnimation();
				findViewById(R.id.live_face).setVisibility(View.GONE);
				findViewById(R.id.live_start_info).setVisibility(View.VISIBLE);
				live_start_add.setText(live_add.getText().toString());
				break;
			case Operation.ZAN_SUCCESS:
				favorLayout.addFavor();
				break;
			case Operation.POST_ERROR:
				Toast.makeText(DirectLiveActivity.this, "服务器连接异常",
						Toast.LENGTH_SHORT).show();
				break;
			case Operation.PAY_FLASH_SUCCESS:
				live_money.removeAllViews();
				break;
			case Operation.ANIMATION_SUCCESS:
				gift_show.setVisibility(View.GONE);
				live_gift_show_info.setVisibility(View.GONE);
				break;
			case 101: {
				YCMessage.VideoLinkInfo linkInfo = (YCMessage.VideoLinkInfo) msg.obj;
				// mVideoLinkConnected gates the camera switch button. State 2 hides the remote
				// view and link bar and clears isLink.
				mVideoLinkConnected = (linkInfo.state == 1) ? true : false;
				if(linkInfo.state ==2 ){
					remote_view_group.setVisibility(View.GONE);
					live_link_close_show.setVisibility(View.GONE);
					isLink = false;
				}

			}
				break;
			case 102: {
				YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
				try {
					// The controller is given every stream update first. Its exceptions are only
					// logged, so the state checks below still run.
					mChannelVideoController
							.onVideoStreamInfoNotify(streamInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (streamInfo.state == 1) {
					isLink = true ;
				}else if(streamInfo.state ==3){
					live_link_close_show.setVisibility(View.GONE);
					remote_view_group.setVisibility(View.GONE);
					live_vedio_link.setVisibility(View.GONE);
					isLink = false;
					String strs = "{\"shipinglianjieDK\":\"closeLink\"}";
					YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
							strs, 0, 0);
					YCMedia.getInstance().requestMethod(sendText);
				}
		
			}
				break;
			case 103: {
				YCMessage.VideoRenderInfo renderInfo = (YCMessage.VideoRenderInfo) msg.obj;
			}
				break;
			case 105: {
				YCMessage.VideoliveBroadcastInfo broadcast = (YCMessage.VideoliveBroadcastInfo) msg.obj;

			}
				break;

			case 114: {
				YCMessage.VideoUplinkLossRateInfo lossRateInfo = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
				int lossRate = lossRateInfo.lossRate;
				int rtt = lossRateInfo.rtt;
				wifiInfo.getRssi();
				// Above 820000 the bitrate drops by 10000 per report, e.g. 900000 becomes 890000
				// and reaches 820000 after eight bad reports. At or below 820000 only toasts
				// remain: loss 20 with rtt 700 shows the poor-network text, loss 5 with rtt 700
				// shows the delay text, and loss 20 with rtt 300 shows nothing.
				if ((lossRate >= 15) || (rtt >= 600)) {
					int bitrate = YCMedia.getInstance().getActuallyBitrate();
					if (bitrate > 820000)
						YCMedia.getInstance().setBitrate(bitrate - 10000);
					else {
						if (lossRate >= 15 && rtt >= 600) {
							Toast.makeText(DirectLiveActivity.this,
									"当前网络不是很好!", Toast.LENGTH_SHORT).show();
						} else {
							if (rtt >= 600 && lossRate < 15) {
								Toast.makeText(DirectLiveActivity.this,
										"当前网络延迟很大!", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
				break;
			case 112: {
				YCMessage.VideoCodeRateLevelSuggest levelSuggest = (YCMessage.VideoCodeRateLevelSuggest) msg.obj;
			}
				break;

			case 109: {
				YCMessage.NoVideoInfo noInfo = (YCMessage.NoVideoInfo) msg.obj;
				int reason = noInfo.reason;
				// Reason 0 is ignored; any other reason re-requests video publishing.
				if (reason == 0)
					break;
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCStartPublishVideo());
			}
				break;
			case 113: {
				YCMessage.VideoPublishStatus publishInfo = (YCMessage.VideoPublishStatus) msg.obj;
				int status = publishInfo.status;
				// Publish status 0 restarts camera 1 and re-requests publishing.
				if (status == 0) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartPublishVideo());
				}
			}
				break;

			case 201: {
				YCMessage.AudioLinkInfo ycAudioLinkState = (YCMessage.AudioLinkInfo) msg.obj;
				// Only state 1 counts as connected; every other state stores false.
				mAudioLinkConnected = (ycAudioLinkState.state == 1) ? true
						: false;
			}
				break;

			case 203: {
				YCMessage.MicStateInfo micInfo = (YCMessage.MicStateInfo) msg.obj;
			}
				break;

			case 202: {
				YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(speakerInfo.state);
			}
				break;

			case 300: {
				YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdInfo.command);
			}
				break;

			case 302: {
				YCMessage.ChatText chatText = (YCMessage.ChatText) msg.obj;

			}
				break;

			case ADD_LIVE_SUCCESS:
				// Runs once addLive returns an id. It starts the live chronometer, swaps the setup
				// panels for the live panels, shows the ballot panel unless isDrawOver is "true",
				// starts the camera and opens the mic.
				live_chronometer.start();
				edt_title.setText("");
				Live_info.setVisibility(View.GONE);
				findViewById(R.id.surfaceView).setVisibility(View.GONE);

				if ("true".equals(isDrawOver)) {
					rlBallot.setVisibility(View.GONE);
				} else {
					rlBallot.setVisibility(View.VISIBLE);
				}
				live_media.setVisibility(View.VISIBLE);
				live_top.setVisibility(View.VISIBLE);

				mCameraPreview.setVisibility(View.VISIBLE);
				// Two cameras start camera 1, matching mCameraType's initial value. A single
				// camera uses 0, and any other count, including none, falls back to 1.
				int cameraCount = Camera.getNumberOfCameras(); // get cameras
																// number
				if (cameraCount == 2) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
				} else if (cameraCount == 1) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(0));
				} else {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
				}
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCOpenMic());
				mIsCameraStarted = true;

				// A cancelled Timer cannot be scheduled again, so a new one is made when an
				// earlier stop has set the field to null. Polling starts immediately and repeats
				// every 10000 ms.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						try {
							mLiveInfo.getLiveId();
						} catch (Exception e) {
							e.printStackTrace();
						}
						comeLive(mLiveInfo.getLiveId());
					}
				}, 0, 10000);
				break;
			case UPDATE_LIVE_SUCCESS:
				// Stops viewer polling. It is sent when the live ends and is also safe when the
				// timer is already gone.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			case SAVE_SERVICE_STATE:
				// arg1 carries errorState from addRecord. Only 220000 shows the fixed success
				// text; 221013 and every failure show the server description from msg.obj.
				int state = msg.arg1;
				if(state == 220000 ){
					Toast.makeText(DirectLiveActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}else{
					String des = (String) msg.obj;
					Toast.makeText(DirectLiveActivity.this,des , Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Seconds since the live started, incremented by each tick of live_chronometer. It is copied
	 * into the summary at the end and then reset to 0.
	 */
	private int miss = 0;
	Timer mTim;
	TimerTask mTt;
	Bitmap photo;
	private TextView live_user_time_unused_guard;
	private ImageView live_user_close;
	/**
	 * Timer for the 10 s comeLive poll. Every path that cancels it also sets it to null, so
	 * ADD_LIVE_SUCCESS can make a new one.
	 */
	private Timer timer;
	
	/**
	 * Ballot state cycled by ivBallot: 0 idle, 1 counting with draw "1" sent every 10 s, 2 ended
	 * with draw "0" sent.
	 */
	private int isBallot = 0;

	/**
	 * Filled from a successful signaling login response and passed to YCLogin by loginMedia; they
	 * stay 0 until then.
	 */
	private int mWanIp = 0;
	private int mWanIsp = 0;
	private int mAreaType = 0;

	/**
	 * Incremented by clearListItem for every chat line added, both own and received; shown as the
	 * discussion count in the end summary.
	 */
	private int chatCount = 0;
	/**
	 * Empty until a successful addRecord response stores liveUrl. While it is empty, the look-back
	 * button only shows a toast.
	 */
	private String mUrlHistory  ="";
	private static final int UPDATE_LIVE_SUCCESS = 10021;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isExit = new AlertDialog.Builder(DirectLiveActivity.this);
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要退出直播吗");
			isExit.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming always clears both lists and stops polling. The
							// end-of-live teardown below runs only when isKeyDown shows a live was
							// created.
							if (mChatList.size() > 0)
								mChatList.clear();
							if (liveUserList.size() > 0)
								liveUserList.clear();

							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							if (isKeyDown) {
								live_chronometer.stop();
								// The fangjian "1" message goes out before the media stop requests
								// and leave(), while the media session is still logged in.
								String str = "{\"fangjian\":\"1\",\"content\":\""
										+ CoreService.mUserInfo.getNickName()
										+ "\"}";
								YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
										str, 0, 0);
								YCMedia.getInstance().requestMethod(sendText);
								live_media.setVisibility(View.GONE);
								live_top.setVisibility(View.GONE);
								live_close.setVisibility(View.VISIBLE);

								// Fills the summary. Counts at or below zero are shown as 0, and
								// the time comes from FormatMiss, e.g. 125 seconds gives 00:02:05.
								if (DirectLiveActivity.FormatMiss(miss) != null
										&& !"".equals(DirectLiveActivity
												.FormatMiss(miss))) {
									live_user_time.setText(new StringBuilder(
											String.valueOf(DirectLiveActivity
													.FormatMiss(miss)))
											.toString());
								}
								if (live_likeCount > 0) {
									live_user_likeCount
											.setText(new StringBuilder(String
													.valueOf(live_likeCount))
													.toString());
								} else {
									live_user_likeCount.setText(0 + "");
								}
								if (lookCount > 0) {
									live_user_liveCount
											.setText(new StringBuilder(String
													.valueOf(lookCount))
													.toString());
								} else {
									live_user_liveCount.setText(0 + "");
								}
								live_discuss.setText(new StringBuilder(String
										.valueOf(chatCount)).toString());

								miss = 0;
								isKeyDown = false;
								//停止录制
								YCMedia.getInstance().requestMethod(
										new YCMediaRequest.YCStopServerRecord());
								//停止发布视频到服务器
								YCMedia.getInstance().requestMethod(
										new YCMediaRequest.YCStopPublishVideo());
								//关闭摄像头
								YCMedia.getInstance().requestMethod(
										new YCMediaRequest.YCStopCamera());
								//关闭麦克风
								YCMedia.getInstance().requestMethod(
										new YCMediaRequest.YCCloseMic());
								mCameraPreview.removeAllViews();
								mCameraPreview.setVisibility(View.INVISIBLE);
								mIsCameraStarted = false;
								mIsVideoPublished = false;
								leave();
								mMediaHandler.sendEmptyMessage(UPDATE_LIVE_SUCCESS);
								// Three seconds later, exitLive is posted from a background thread
								// with the final like count.
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											Thread.sleep(3000);
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (mLiveInfo != null) {
											updateLiveStatus(
													mLiveInfo.getLiveId(), -1,
													live_likeCount);
										}
									}
								}).start();
								// Fetches the views again and re-registers all listeners, which
								// also resets the ballot panel to hidden.
								initView();
							}
						}
					});
			isExit.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			isExit.show();

			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 显示当前观众列表和观众人数
	 * 
	 * @param liveUserList
	 */
	private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
		// Redraws the viewer strip and shows a count of at least 0.
		setUserLookThr(liveUserList, mUserLookList);
		if (lookCount > 0) {
			live_count.setText("当前:" + lookCount + "人");
		} else {
			live_count.setText("当前:" + 0 + "人");
		}
	}

	/**
	 * Builds a new adapter on every refresh and sets the item click. If no link is active, the
	 * click fills the link prompt in mode 1 for the tapped viewer. The id comes from a Gson
	 * number, so "12.0" is split at the dot and gives userLiveid 12. Returns the list size.
	 */
	public int setUserLookThr(final List<Map<String, Object>> liveUserList,
			LinearLayout mUserLookList) {

		hListViewAdapter = new DirectHorizonAdapter(DirectLiveActivity.this,
				liveUserList);
		hListView.setAdapter(hListViewAdapter);
		hListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (!isLink) {
							String id = liveUserList.get(arg2).get("id")
									.toString();
							lName = liveUserList.get(arg2).get("nickName")
									.toString();
							look_user_name.setText(lName);
							link_user_name.setText(lName);
							live_link_nick_name.setText(lName);
							live_link_txt1.setText("是否与");
							live_link_txt3.setText("连线");
							link_refuse.setText("取消");
							link_recessive.setText("确定");
							is_link_close = 1;
							if (id != null) {
								String[] key = id.split("\\.");
								userLiveid = Long.parseLong(key[0]);
								live_vedio_link.setVisibility(View.VISIBLE);
							}
						} else if (isLink) {
							Toast.makeText(DirectLiveActivity.this,
									"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		return liveUserList.size();
	}

	/**
	 * Target viewer for an invite, set from the viewer list or chat list and sent as userId in the
	 * shipinglianjie message.
	 */
	private long userLiveid;

	private DisplayMetrics dm;

	private WifiManager wifi_service;

	private WindowManager wm1;

	private WifiInfo wifiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_direct_live);
		IsswitchGpuRender = true;
		isLink = false;
		isKeyDown = false;
		live_likeCount = 0;
		wifi_service = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiInfo = wifi_service.getConnectionInfo();
		te = new Timer();
		dm = new DisplayMetrics();
		activityId = getIntent().getStringExtra("activityId");
		isDrawOver = getIntent().getStringExtra("isDrawOver");
		mUserInfo = CoreService.mUserInfo;

		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(DirectLiveActivity.this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			cb = (CheckBox) findViewById(R.id.checkBoxSpeaker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初试化扬声器状态并监听扬声器选择
		do {
			// The speaker checkbox starts checked with the loudspeaker on. Each click flips
			// mIsExternMic and applies it to YCMedia, separately from the mIsLoudspeaker button.
			try {
				cb.setChecked(mIsExternMic);
				YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
				cb.setTextColor(Color.LTGRAY);
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						mIsExternMic = !mIsExternMic;
						YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
						cb.setChecked(mIsExternMic);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);

		initView();
		getImageToView();// 开启直播

		mListViewChat.setAdapter(mChatAdpter);// 评论功能
		mListViewChat
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Clicking a chat line starts an invite to its sender. Entries rejected by
						// StringUtils.isNullCenter get an update toast, the user's own line is
						// refused, and an active link blocks new invites.
						String userid = mChatList.get(arg2).getmChatId();
						if (StringUtils.isNullCenter(userid)
								&& userid != "0.0") {
							Toast.makeText(DirectLiveActivity.this,
									"该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
									.show();
						} else if (userid.equals(mUserInfo.getId() + "")) {
							Toast.makeText(DirectLiveActivity.this,
									"然而并不能与自己连线", Toast.LENGTH_LONG).show();

						} else if (!isLink) {
							Intent intent = new Intent();
							String id = mChatList.get(arg2).getmChatId();
							lName = mChatList.get(arg2).getmNickName();
							look_user_name.setText(lName);
							link_user_name.setText(lName);
							live_link_nick_name.setText(lName);
							live_link_txt1.setText("是否与");
							live_link_txt3.setText("连线");
							link_refuse.setText("取消");
							link_recessive.setText("确定");
							is_link_close = 1;
							if (id != null) {
								// Chat ids may be "42" or "42.0"; parsing as a double and casting
								// gives 42 for both.
								userLiveid = (long) Double.parseDouble(id);
								live_vedio_link.setVisibility(View.VISIBLE);
							}
						} else if (isLink) {
							Toast.makeText(DirectLiveActivity.this,
									"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG)
									.show();
						}
					}
				});

		mApp = (DemoApplication) getApplication();
		// Keeps only the low 32 bits of the user id.
		mUid = new Long(mUserInfo.getId()).intValue();
		// Drops the first two characters of the account and parses the rest, so "ab1234" gives
		// mSid 1234. A shorter or non-numeric account throws here.
		mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));

		// Registered here and unregistered in leave(), so after leave() no further signaling or
		// media events reach this instance.
		IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
		YCMedia.getInstance().setCameraStatusListener(this);
		YCMedia.getInstance().addMsgHandler(mMediaHandler);

		// Sent before any login so the media settings are in place when the session starts.
		liveModelMediaConfig();

		live_add.setText("定位中...");
		((LocationApplication) getApplication()).mLocationResult = live_add;
		// A position already known to the application is shown at once; otherwise the location
		// client is configured and started. The address view is handed to the application object
		// first.
		if (LocationApplication.position != null
				&& !"".equals(LocationApplication.position)) {
			live_add.setText(LocationApplication.position);

		} else {
			initLocation();
			mLocationClient.start();
		}

		// Token refresh. It runs updateToken on a new thread, and updateToken schedules this
		// runnable again.
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					new Thread() {

						@Override
						public void run() {
							updateToken();
						}

					}.start();
				} catch (Exception e2) {
				}

			}
		};
		// Created here but scheduled only by the first ballot click; the task sends draw "1"
		// through sendChatText.
		mTimBallotNum = new Timer();
		mTtBallotNum = new TimerTask() {

			@Override
			public void run() {
				try {
					JSONObject js1 = new JSONObject();
					js1.put("draw", "1");
					String str = js1.toString();
					sendChatText(js1, "draw");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null controller means either a first start or a resume after leave(), and both cases
		// log in again through signalLogin.
		if (mChannelVideoController == null) {
			mChannelVideoController = new DirectChannelVideoController(
					mViewLay, mViewLay2, mUid, "Me");
			signalLogin(mUid);
		}

		YCMedia.getInstance().switchGpuRender(true);
	}

	@Override
	protected void onDestroy() {
		// Stops the viewer poll and the like timer, then runs leave(). leave() may already have
		// run when the live ended, so it can run twice.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		te.cancel();
		leave();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops the ballot broadcasts when the screen is no longer visible; the ballot click
		// creates a new timer if one is needed.
		if (mTimBallotNum != null) {
			mTimBallotNum.cancel();
			mTimBallotNum = null;
		}

	}

	private Chronometer mCountDown;
	private Timer mTimBallotNum;
	private RelativeLayout rlBallot;
	private TimerTask mTtBallotNum;
	private ImageView ivBallot;
	private ImageView ivFirstBack;

	private void initView() {
		// Called from onCreate and again after each end of live. It fetches views and attaches
		// listeners, so calling it again replaces earlier listeners instead of adding more.
		ivFirstBack = (ImageView) findViewById(R.id.iv_direct_live_back);

		ivBallot = (ImageView) findViewById(R.id.iv_live_to_ballot_direct);
		mCountDown = (Chronometer) findViewById(R.id.id_timer_anticlockwise);
		rlBallot = (RelativeLayout) findViewById(R.id.rl_ballot);
		mCountDown.setFormat("%s");
		rlBallot.setVisibility(View.GONE);

		ivBallot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// First click: the countdown starts from the current time and draw "1" is sent
				// every 10 s after a 10 s delay.
				if (isBallot == 0) {
					mCountDown.setBase(SystemClock.elapsedRealtime());
					mCountDown.start();
					isBallot = 1;
					ivBallot.setImageResource(R.drawable.ballot_button_img_ok);
					// A java.util.Timer cannot be scheduled again after cancel, so the one that
					// onStop cancelled and nulled is replaced here. The TimerTask is scheduled
					// only once.
					if (mTimBallotNum == null) {
						mTimBallotNum = new Timer();
					}
					mTimBallotNum.schedule(mTtBallotNum, 10000, 10000);

				} else if (1 == isBallot) {// 结束
					// Second click: stops the broadcasts and the countdown, shows the ended state,
					// sends draw "0" and tells the server through closeDrawNumber.
					if (mTimBallotNum != null) {
						mTimBallotNum.cancel();
						mTimBallotNum = null;
					}
					mCountDown.stop();
					rlBallot.setVisibility(View.VISIBLE);
					ivBallot.setImageResource(R.drawable.ballot_button_img_over);
					isBallot = 2;
					String str = null;
					try {
						JSONObject js1 = new JSONObject();
						js1.put("draw", "0");
						str = js1.toString();
						sendChatText(js1, "draw");
					} catch (Exception e) {
						e.printStackTrace();
					}
					closeDrawNumber(activityId);
				} else if (2 == isBallot) {
					// Third click: resets the countdown base and hides the ballot panel; isBallot
					// stays 2.
					if (mTimBallotNum != null) {
						mTimBallotNum.cancel();
						mTimBallotNum = null;
					}
					mCountDown.setBase(SystemClock.elapsedRealtime());
					rlBallot.setVisibility(View.GONE);
				}
			}
		});

		edt_title = (EditText) findViewById(R.id.live_title);
		do {
			try {
				mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);
		do {
			try {
				mBtnMicSwitch = (LinearLayout) findViewById(R.id.btn_mic_mute2);
				mBtnAudioMute = (ImageButton) findViewById(R.id.btn_audio_mute2);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} while (false);
		do {
			try {
				mBtnVideoSwitch = (Button) findViewById(R.id.btn_switch_video2);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} while (false);
		mBtnCameraSwitch = (LinearLayout) findViewById(R.id.btn_camera_switch);
		mBtnLoudspeakerSwitch = (ImageButton) findViewById(R.id.btn_set_audiomode);
		mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(
				R.drawable.live_ic_call_speaker_on));
		mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
		// The two video views are layered by z-order: mViewLay on top, and mViewLay2 below and
		// hidden until it is shown elsewhere.
		mViewLay.setZOrderOnTop(true);
		mViewLay.setZOrderMediaOverlay(true);
		mViewLay.setScaleMode(YCConstant.ScaleMode.FillParent);

		mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);
		mViewLay2.setZOrderOnTop(false);
		mViewLay2.setZOrderMediaOverlay(false);
		mViewLay2.setVisibility(View.GONE);

		ll_back_ok_live = (LinearLayout) findViewById(R.id.live_back_ok_ll);

		live_back = (Button) findViewById(R.id.live_back);
		live_media = (FrameLayout) findViewById(R.id.live_media);
		Live_info = (RelativeLayout) findViewById(R.id.Live_info);
		live_close = (FrameLayout) findViewById(R.id.live_close);
		live_nick_name = (TextView) findViewById(R.id.live_nick_name);
		live_nick_name.setText(mUserInfo.getNickName());
		live_add = (TextView) findViewById(R.id.live_add);
		mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
		live_user_close = (ImageView) findViewById(R.id.live_user_close);
		live_user_close.setImageResource(R.drawable.live_close);
		live_user_time = (TextView) findViewById(R.id.live_user_time);
		live_user_liveCount = (TextView) findViewById(R.id.live_user_liveCount);
		live_count = (TextView) findViewById(R.id.live_count);
		live_user_likeCount = (TextView) findViewById(R.id.live_user_likeCount);

		like_count = (TextView) findViewById(R.id.lik_count);

		mUserLookList = (LinearLayout) findViewById(R.id.user_look_list);
		mListViewChat = (ListView) findViewById(R.id.listview_chat);

		// 评论
		mEditText = (EditText) findViewById(R.id.edittext_msg);
		mEditText_dissmiss = (LinearLayout) findViewById(R.id.mEditText_dissmiss);
		mEditText_dissmiss.setVisibility(View.VISIBLE);

		favorLayout = (FavorLayout) findViewById(R.id.favorlayout);

		live_money = (RelativeLayout) findViewById(R.id.live_money);

		live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
		live_chronometer.setFormat("%s");

		live_link_chronometer = (Chronometer) findViewById(R.id.live_link_chronometer);
		live_link_chronometer.setFormat("%s");

		live_top = (LinearLayout) findViewById(R.id.live_top);
		live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);
		// Avatars load from the user's image URL when it is non-empty; otherwise they show the app
		// logo.
		if (mUserInfo.getOwnImg() != null
				&& !"".equals(mUserInfo.getOwnImg())) {
			mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra
					.setImageUrl(mUserInfo.getOwnImg()), live_user_headimg);
		} else {
			live_user_headimg.setImageResource(R.drawable.logo);
		}

		photo_close = (Button) findViewById(R.id.photo_close);
		live_face = (LinearLayout) findViewById(R.id.live_face);
		live_user_img = (CircularImage) findViewById(R.id.live_user_img);
		try {
			headImg = mUserInfo.getOwnImg();
		} catch (Exception e2) {
		}
		if (headImg != null && !"".equals(headImg)) {
			mBaseWisdomImgLoad.setImgViewBitmap(
					Constants.Extra.setImageUrl(mUserInfo.getOwnImg()),
					live_user_img);

		} else {
			live_user_img.setImageResource(R.drawable.logo);
		}
		live_start_name = (TextView) findViewById(R.id.live_start_name);
		live_start_name.setText(mUserInfo.getNickName());
		live_start_add = (TextView) findViewById(R.id.live_start_add);
		try {
			live_user_face_img = (CircularImage) findViewById(R.id.live_user_face_img);
			if (mUserInfo.getOwnImg() != null
					&& !"".equals(mUserInfo.getOwnImg())) {
				mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra
						.setImageUrl(mUserInfo.getOwnImg()), live_user_face_img);
			} else {
				live_user_face_img.setImageResource(R.drawable.logo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		live_force_back = (Button) findViewById(R.id.live_force_back);
		title_live = (TextView) findViewById(R.id.title_live);
		title_live.setText("拍一张高大上的封面可以获得更多观众");
		live_force_title = (TextView) findViewById(R.id.live_force_title);

		live_tools = (Button) findViewById(R.id.live_tools);
		live_chat = (Button) findViewById(R.id.live_chat);
		live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);
		live_guanzu_name.setText(CoreService.mUserInfo.getNickName());
		mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
		gift_show = (ImageView) findViewById(R.id.gift_show);

		live_info_tools = (LinearLayout) findViewById(R.id.live_info_tools);
		live_info_tools.setVisibility(View.GONE);
		sound_switch = (ImageView) findViewById(R.id.sound_switch);
		sound_text = (TextView) findViewById(R.id.sound_text);
		vedio_link = (LinearLayout) findViewById(R.id.vedio_link);

		link_cancel = (Button) findViewById(R.id.link_cancel);
		look_user_name = (TextView) findViewById(R.id.look_user_name);

		remote_view_group = (LinearLayout) findViewById(R.id.remote_view_group);
		remote_view_group.setVisibility(View.GONE);

		link_user_name = (TextView) findViewById(R.id.link_user_name);

		live_link_close = (Button) findViewById(R.id.live_link_close);

		live_gift_show_info = (LinearLayout) findViewById(R.id.live_gift_show_info);
		live_dissmiss = (LinearLayout) findViewById(R.id.live_dissmiss);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		live_link_close_show = (LinearLayout) findViewById(R.id.live_link_close_show);
		live_link_close_show.setVisibility(View.GONE);
		live_vedio_link = (LinearLayout) findViewById(R.id.live_vedio_link);
		live_vedio_link.setVisibility(View.GONE);

		live_link_nick_name = (TextView) findViewById(R.id.live_link_nick_name);

		link_refuse = (Button) findViewById(R.id.link_refuse);
		link_recessive = (Button) findViewById(R.id.link_recessive);

		live_discuss = (TextView) findViewById(R.id.live_discuss);

		mLlLookBack = (LinearLayout) findViewById(R.id.live_look_back);
		mLlSave = (LinearLayout) findViewById(R.id.live_save_back);
		mLlLookBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mUrlHistory is filled only by a successful goToSaveService reply, so look-back
				// needs an earlier save.
				if(mUrlHistory.equals("")){
					Toast.makeText(DirectLiveActivity.this, "请先保存视频☻", Toast.LENGTH_SHORT).show();
				}else{
					pressDialog("正在加载。。。");
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(15*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
					}).start();
				}

			}
		});
		mLlSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows a blocking dialog, waits 10 s on a background thread, then dismisses it
				// and posts addRecord.
				pressDialog("正在保存。。。");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(1000*10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						proDialog.dismiss();
						goToSaveService();
					}
				}).start();
			}
		});
		findViewById(R.id.iv_call_out_qq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sharing needs a non-empty live title; otherwise a reminder toast is shown.
				if(edt_title.getText().toString() !=null && !"".equals(edt_title.getText().toString())){
					ShareUtiles.shareQQ(DirectLiveActivity.this,CoreService.mUserInfo,edt_title.getText().toString());
				}else{
					Toast.makeText(DirectLiveActivity.this, "亲，记得输入直播标题呦！！", Toast.LENGTH_LONG).show();
				}
			
			}
		});
		findViewById(R.id.iv_call_out_weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(edt_title.getText().toString() !=null && !"".equals(edt_title.getText().toString())){
					ShareUtiles.shareUmWeiXin(DirectLiveActivity.this,CoreService.mUserInfo,edt_title.getText().toString());
				}else{
					Toast.makeText(DirectLiveActivity.this, "亲，记得输入直播标题呦！！", Toast.LENGTH_LONG).show();
				}
			
			}
		});

		open_filter = (TextView) findViewById(R.id.open_filter);
		live_link_txt1 = (TextView) findViewById(R.id.live_link_txt1);
		live_link_txt3 = (TextView) findViewById(R.id.live_link_txt3);
		// Must run last, because it attaches listeners to views fetched above.
		initButtonEvent();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 初始化按钮事件
	 */
	private void initButtonEvent() {

		mEditText_dissmiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the keyboard only while the input is shown, then always hides the overlay
				// and clears the text.
				if (mEditText.isShown()) {
					InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					input.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mEditText.setVisibility(View.GONE);
				}
				mEditText_dissmiss.setVisibility(View.GONE);
				mEditText.setText("");
			}
		});
		mCameraPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mEditText.getVisibility() == View.VISIBLE) {
					mEditText.setVisibility(View.GONE);
				}
			}
		});

		link_refuse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				live_vedio_link.setVisibility(View.GONE);
			}
		});

		link_recessive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str = null;
				// Mode 2 closes the current link locally and sends shipinglianjieDK. Modes 1 and 3
				// send the same invite, e.g. userLiveid 42 gives
				// {"shipinglianjie":"vedioLink","userId":"42"}, then hide the prompt.
				if (is_link_close == 2) {
					live_link_close_show.setVisibility(View.GONE);
					remote_view_group.setVisibility(View.GONE);
					live_vedio_link.setVisibility(View.GONE);
					ivFirstBack.setVisibility(View.VISIBLE);
					isLink = false;
					String strs = "{\"shipinglianjieDK\":\"closeLink\"}";
					YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
							strs, 0, 0);
					YCMedia.getInstance().requestMethod(sendText);
				} else if (is_link_close == 1) {
					str = "{\"shipinglianjie\":\"vedioLink\",\"userId\":\""
							+ userLiveid + "\"}";
					ivFirstBack.setVisibility(View.VISIBLE);
					YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
							str, 0, 0);
					YCMedia.getInstance().requestMethod(sendText);
					live_vedio_link.setVisibility(View.GONE);
				} else if (is_link_close == 3) {
					str = "{\"shipinglianjie\":\"vedioLink\",\"userId\":\""
							+ userLiveid + "\"}";
					ivFirstBack.setVisibility(View.VISIBLE);
					YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
							str, 0, 0);
					YCMedia.getInstance().requestMethod(sendText);
					live_vedio_link.setVisibility(View.GONE);
				}
			}
		});
		live_dissmiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				live_info_tools.setVisibility(View.GONE);
			}
		});
		live_link_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Puts the shared prompt into mode 2 so that its confirm button closes the link.
				live_link_txt1.setText("确定退出与");
				live_link_txt3.setText("的");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 2;
				live_vedio_link.setVisibility(View.VISIBLE);
			}
		});
		link_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				vedio_link.setVisibility(View.GONE);
			}
		});
		live_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mEditText_dissmiss.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.VISIBLE);
				showInput();
			}
		});
		live_tools.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click toggles the tools panel, with Istools tracking which state comes
				// next.
				if (Istools) {
					live_info_tools.setVisibility(View.VISIBLE);
					Istools = false;
				} else if (!Istools) {
					live_info_tools.setVisibility(View.GONE);
					Istools = true;
				}
			}
		});
		live_user_headimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DirectLiveActivity.this,
						PollenUserCenterActivity.class);
				long userLiveId = CoreService.mUserInfo.getId();
				intent.putExtra("userId", userLiveId);
				startActivity(intent);
			}
		});
		live_force_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The force-close exit and the two close buttons below run leave() before
				// finishing. ll_back_ok_live and live_back finish without it and rely on
				// onDestroy.
				leave();
				setResult(1);
				finish();
			}
		});
		photo_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				leave();
				if (mChatList.size() > 0)
					mChatList.clear();
				if (liveUserList.size() > 0)
					liveUserList.clear();
				setResult(1);
				finish();
			}
		});

		mEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Done, Next or the Enter key sends the text. Empty text returns false so
						// the input method keeps its default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							String msg = mEditText.getText().toString();
							if (msg != null && !msg.equals("")) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("content", msg);
									jsonObject.put("nickName",
											CoreService.mUserInfo.getNickName());
									jsonObject.put("userID",
											CoreService.mUserInfo.getId());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String str = jsonObject.toString();
								YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
										str, 0, 0);
								YCMedia.getInstance().requestMethod(sendText);
								// The own line is added locally with the "(自己)" suffix and marked
								// as self; the incoming handler skips the echo of it by sender id.
								ChatEntity chatEntity = new ChatEntity();
								chatEntity.setmIsSelf(true);
								chatEntity.setmNickName(CoreService.mUserInfo
										.getNickName() + "(自己)");
								chatEntity.setmText(msg);
								chatEntity.setmChatId(String
										.valueOf(CoreService.mUserInfo.getId()));
								mChatList.add(chatEntity);
								clearListItem(mChatList);
								mChatAdpter.notifyDataSetChanged();
								mEditText.setText("");
								InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								input.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								mEditText_dissmiss.setVisibility(View.GONE);
								mEditText.setVisibility(View.GONE);
								return true;
							} else {
								return false;
							}
						}
						return false;
					}
				});

		live_link_chronometer
				.setOnChronometerTickListener(new OnChronometerTickListener() {
					@Override
					public void onChronometerTick(Chronometer ch) {
						// Chronometers tick about once per second. Each tick advances its own
						// counter and replaces the display with FormatMiss of it, so the shown
						// time follows linkTime and miss rather than the chronometer base.
						linkTime++;
						ch.setTextSize(8);
						ch.setTextColor(Color.WHITE);
						ch.setText(FormatMiss(linkTime));
					}
				});
		live_chronometer
				.setOnChronometerTickListener(new OnChronometerTickListener() {
					@Override
					public void onChronometerTick(Chronometer ch) {
						miss++;
						ch.setTextSize(8);
						ch.setTextColor(Color.WHITE);
						ch.setText(FormatMiss(miss));
					}
				});

		live_user_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				leave();
				if (mChatList.size() > 0)
					mChatList.clear();
				if (liveUserList.size() > 0)
					liveUserList.clear();
				setResult(1);
				finish();
			}
		});
		ll_back_ok_live.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (mChatList.size() > 0)
						mChatList.clear();
					if (liveUserList.size() > 0)
						liveUserList.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(1);
				finish();
			}
		});
		live_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (mChatList.size() > 0)
						mChatList.clear();
					if (liveUserList.size() > 0)
						liveUserList.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(1);
				finish();
			}
		});

		mBtnMicSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag flips on each press: false closes the mic and sets it true, true
				// reopens the mic and sets it false.
				if (!mIsOpenMic) {
					//关闭麦克风
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCCloseMic());
					sound_switch.setBackgroundResource(R.drawable.live_close_voice);
					sound_text.setText("开启声音");
					Toast.makeText(DirectLiveActivity.this, "声音已关闭", Toast.LENGTH_SHORT).show();
					mIsOpenMic = true;
				} else {
					//打开麦克风
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCOpenMic());
					sound_switch.setBackgroundResource(R.drawable.opensound);
					sound_text.setText("关闭声音");
					Toast.makeText(DirectLiveActivity.this, "声音已打开", Toast.LENGTH_SHORT).show();
					mIsOpenMic = false;
				}
			}
		});
		mBtnAudioMute.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Toggles an audio mute request; handleAudioSpeaker reads the same flag
						// before unmuting.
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
			@Override
			public void onClick(View view) {
				// Ends the live without a confirm and without checking isKeyDown. Otherwise it
				// runs the same sequence as the back-key confirm: farewell chat, summary, media
				// stop, leave(), poll stop, delayed exitLive and initView.
				findViewById(R.id.ll_cover_picther_back).setVisibility(
						View.GONE);
				live_chronometer.stop();
				String str = "{\"fangjian\":\"1\",\"content\":\""
						+ CoreService.mUserInfo.getNickName() + "\"}";
				YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
						str, 0, 0);
				YCMedia.getInstance().requestMethod(sendText);
				live_media.setVisibility(View.GONE);
				live_top.setVisibility(View.GONE);
				live_close.setVisibility(View.VISIBLE);
				if (DirectLiveActivity.FormatMiss(miss) != null
						&& !"".equals(DirectLiveActivity.FormatMiss(miss))) {
					live_user_time.setText(new StringBuilder(String
							.valueOf(DirectLiveActivity.FormatMiss(miss)))
							.toString());
				}
				if (live_likeCount > 0) {
					live_user_likeCount.setText(new StringBuilder(String
							.valueOf(live_likeCount)).toString());
				} else {
					live_user_likeCount.setText(0 + "");
				}
				if (lookCount > 0) {
					live_user_liveCount.setText(new StringBuilder(String
							.valueOf(lookCount)).toString());
				} else {
					live_user_liveCount.setText(0 + "");
				}
				live_discuss.setText(new StringBuilder(String
						.valueOf(chatCount)).toString());

				miss = 0;

				//停止录制
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
				//停止发布视频
				YCMedia.getInstance().requestMethod( new YCMediaRequest.YCStopPublishVideo());
				//关闭摄像头
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
				mCameraPreview.removeAllViews();
				mCameraPreview.setVisibility(View.INVISIBLE);
				mIsCameraStarted = false;
				mIsVideoPublished = false;
				leave();
				mMediaHandler.sendEmptyMessage(UPDATE_LIVE_SUCCESS);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (mLiveInfo != null) {
							updateLiveStatus(mLiveInfo.getLiveId(), -1,
									live_likeCount);
						}
					}
				}).start();
				initView();
			}
		});
		mBtnCameraSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching needs an active video link (case 101 state 1); it then flips between
				// camera 1 and camera 0.
				if (!mVideoLinkConnected) {
					Toast.makeText(getApplicationContext(),
							R.string.err_no_server, Toast.LENGTH_SHORT).show();
				} else {
					mCameraType = (mCameraType == 1) ? 0 : 1;
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCSwitchCamera(mCameraType));
				}
			}
		});

		// 选择美颜滤镜
		findViewById(R.id.button_choose_filter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						GPUImageFilterTools
								.showDialog(
										view.getContext(),
										new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
											@Override
											public void onGpuImageFilterChosenListener(
													final GPUImageFilter filter) {
												// 美颜开关
												if (IsswitchGpuRender) {
													YCMedia.getInstance()
															.switchGpuRender(
																	true);
													switchFilterTo(filter);
													IsswitchGpuRender = false;
													findViewById(
															R.id.button_choose_filter)
															.setBackgroundResource(
																	R.drawable.beatufacelight);
													open_filter
															.setText("关闭美颜");
													if (mFilterAdjuster != null)
														mFilterAdjuster
																.adjust(60);
												}

											}
										});
					}
				});

		// 外放声音开关
		mBtnLoudspeakerSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

	/**
	 * 切换美颜滤镜，再次选择同一种滤镜时关闭
	 * 
	 * @param filter
	 */

	private void switchFilterTo(final GPUImageFilter filter) {
		// With no current filter, or a filter of a different class, the new one is applied.
		// Picking the same class again, or passing null, clears the filter in YCMedia; mFilter
		// still stores the argument.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass()
						.equals(filter.getClass()))) {
			mFilter = filter;
			YCMedia.getInstance().setGPUImageFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		} else {
			mFilter = filter;
			YCMedia.getInstance().setGPUImageFilter(null);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(null);
		}
	}

	private void handleCameraPreviewReady(YCVideoPreview v) {
		((SurfaceView) v).setVisibility(View.VISIBLE);

		((SurfaceView) v).setZOrderOnTop(true);

		mCameraPreview.removeAllViews();

		mCameraPreview.addView((SurfaceView) v);

		if (!mIsVideoPublished) {
			//开始将图像传到服务器
			YCMedia.getInstance().requestMethod(
					new YCMediaRequest.YCStartPublishVideo());
			int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
			// Record id is sid, app key, uid and current millis joined by underscores, e.g. 123,
			// 5, 42 and 1000 give "123_5_42_1000". The uid set passed with it is fixed.
			String businessId = String.format("%d_%d_%d_%d", mSid,mApp.getAppKey(), mUid, System.currentTimeMillis());
			Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
			recordUidSet.add(12345);
			recordUidSet.add(2345);
			//开始服务器录制
			YCMedia.getInstance().requestMethod(
					new YCMediaRequest.YCStartServerRecord(mode, businessId,
							recordUidSet));

			mIsVideoPublished = true;
		}
	}

	private void handlePreviewStoped() {
		mCameraPreview.removeAllViews();

	}

	private void handleAudioSpeaker(int state) {
		// Speaker state 1 sends an unmute request unless the user has muted audio with
		// mBtnAudioMute.
		if (state == 1) {
			if (mIsAudioMute == false) {
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCMuteAudio(false));
			}
		}
	}

	@Override
	public void onPreviewCreated(YCVideoPreview preview) {
		// May be called off the main thread, so only the scale mode is set here and the view work
		// is posted to mMediaHandler.
		preview.setScaleMode(YCConstant.ScaleMode.FillParent);
		Message msg = mMediaHandler.obtainMessage(
				Operation.MSG_CAMERA_PREVIEW_CREATED, preview);
		mMediaHandler.sendMessage(msg);
	}

	@Override
	public void onPreviewStartSuccess() {

	}

	@Override
	public void onPreviewStartFailed() {

	}

	@Override
	public void onPreviewStopped() {
		Message msg = mMediaHandler.obtainMessage();
		msg.what = Operation.MSG_CAMERA_PREVIEW_STOP;
		mMediaHandler.sendMessage(msg);
	}

	@Override
	public void onVideoRecordStarted() {

	}

	@Override
	public void onVideoRecordStopped() {

	}

	private void handleMediaInnerCmd(int command) {
		// Command 1 stops a running camera and clears both camera flags, so the next preview
		// publishes again. Command 2 only resets the mic flag and the button image.
		if (command == 1) {
			if (mIsCameraStarted) {
				//停止采集摄像头数据
				YCMedia.getInstance().requestMethod(
						new YCMediaRequest.YCStopCamera());
				mBtnVideoSwitch
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.live_btn_video_off));
				mIsCameraStarted = false;
				mIsVideoPublished = false;
			}
		} else if (command == 2) {
			if (mIsOpenMic) {
				mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
				mIsOpenMic = false;
			}
		}
	}

	private void signalLogin(final int uid) {
		// GenToken runs on a new thread. A null token posts MSG_GET_TOKEN_FAILED and sends no
		// login. The reply arrives as event 1 in mSignalHandler and continues in onLoginRes.
		new Thread() {
			@Override
			public void run() {
				httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);

				if (httpToken != null) {
					// The first refresh is scheduled 86395000 ms ahead, 5 seconds short of 24
					// hours.
					mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60 * 60
							* 24 - 1000 * 5);
					String tokenHex = "";
					// Each byte becomes two lowercase hex digits plus a space, with negative bytes
					// read as unsigned, so {0x1A, -1} gives "1a ff ".
					for (int index = 0; index < httpToken.length; ++index) {
						tokenHex = String.format("%s%02x ", tokenHex,
								httpToken[index]);
					}

					ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(
							uid, tokenHex);
					req.reqType = 4;
					int ret = IProtoMgr.instance().sendRequest(req.getBytes());
					if (ret != 0) {
						// 发送登录ap失败
						Message msg = mMediaHandler.obtainMessage();
						msg.what = Operation.MSG_SEND_SINGAL_FAILED;
						mMediaHandler.sendMessage(msg);
					}
				} else {
					Message msg = mMediaHandler.obtainMessage();
					msg.what = Operation.MSG_GET_TOKEN_FAILED;
					mMediaHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void signalLogout() {
		// Fire-and-forget: the return code of sendRequest is not checked.
		ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
		req.reqType = 2; // App Logout
		IProtoMgr.instance().sendRequest(req.getBytes());
	}

	private void loginMedia() {
		//登入多媒体服务器
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid,
						mWanIp, mWanIsp, mAreaType, httpToken));
	}

	private boolean updateToken() {
		// Asks YCMedia to replace the session token. A null token shows a toast on the UI thread
		// and stops the refresh chain, because nothing is rescheduled.
		byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
		if (token == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "get token failed",
							Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}

		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCUpdateToken(token));

		mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60 * 60 * 24 - 1000
				* 5);

		return true;
	}

	private void leave() {
		// Teardown order: cancel the token refresh, stop signaling events and log out, detach the
		// media handler and camera listener so no more callbacks arrive, then stop mic, camera and
		// publishing, destroy the controller and log out of media.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
		signalLogout();

		YCMedia.getInstance().removeMsgHandler(mMediaHandler);
		YCMedia.getInstance().setCameraStatusListener(null);

		mCameraPreview.removeAllViews();
		// 关闭麦克风
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCCloseMic());
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCMuteAudio(false));
		// 关闭摄像头
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCStopCamera());
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCStopPublishVideo());

		if (mChannelVideoController != null) {
			mChannelVideoController.destroy();
			mChannelVideoController = null;
		}
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCLogout());
	}

	private void onLoginRes(byte[] data) {
		// Only result 200 counts as success. Failure logs out of signaling at once; success stores
		// the WAN details, joins channel mSid and logs in to media.
		ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
		res.unmarshal(data);
		if (res.res != 200) {
			signalLogout();
			Toast.makeText(getApplicationContext(),
					String.format("Signal Login failed %d", res.res),
					Toast.LENGTH_SHORT).show();
		} else {
			mWanIp = res.uClientIp;
			mWanIsp = res.uClientIsp;
			mAreaType = res.uClientAreaType;
			channelJoin(mSid);
			loginMedia();
		}
	}

	private void channelJoin(int topSid) {
		// Builds the same space-separated hex text as signalLogin, so httpToken must already be
		// set.
		String token = "";
		for (int index = 0; index < httpToken.length; ++index) {
			token = String.format("%s%02x ", token, httpToken[index]);
		}
		ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
		req.reqType = 1000;
		req.topSid = topSid;
		req.subSid = 0;
		req.appToken = token;
		IProtoMgr.instance().sendRequest(req.getBytes());
	}

	private void onJoinRes(byte[] data) {
		// A join with errId 0 calls loginMedia, so a successful login followed by a successful
		// join requests media login twice.
		ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
		res.unmarshal(data);
		if (res.errId == 0) {
			loginMedia();
		} else {
			Toast.makeText(getApplicationContext(),
					String.format("Join Channel failed %d", res.errId),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 聊天列表超过16条时删除旧消息，并累计评论数
	 * 
	 * @param list
	 */
	private void clearListItem(List<ChatEntity> list) {
		// Called after every chat add. Once the list holds more than 16 entries it removes entries
		// from the front, and it always increments chatCount.
		if (list != null && !"".equals(list)) {
			if (list.size() > 16) {
				for (int i = 0; i < list.size() - 16; i++) {
					list.remove(i);
				}
			}
		}
		chatCount++;
	}

	/**
	 * 定位
	 */
	private void initLocation() {
		// Requests a fix every 1000 ms with GPS on, location description and POI list, but no
		// address.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
	}

	private EditText edt_title;

	/**
	 * 软键盘的弹出功能
	 */
	private void showInput() {
		// The input must be focusable and hold focus before showSoftInput will open the keyboard
		// for it.
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		mInputMethodManager = (InputMethodManager) mEditText.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		mInputMethodManager.showSoftInput(mEditText, 0);
	}

	public static String FormatMiss(int miss) {

		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0"
				+ (miss % 3600) / 60;
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0"
				+ (miss % 3600) % 60;
		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * 直播媒体参数配置
	 */
	private void liveModelMediaConfig(){
		// Fixed numeric key and value pairs sent with the app key in one YCSetConfigs request.
		Map<Integer, Integer> configs  = new HashMap<Integer, Integer>();
		configs.put(0, 0);
		configs.put(101, 4);
		configs.put(102, 180);
		configs.put(103, 320);
		configs.put(104, 18);
		configs.put(105, 600);
		configs.put(106, 1000);
		configs.put(108, 1);
		configs.put(11, 500);
		configs.put(12, 900);
		configs.put(14, 600);
		configs.put(13, 1100);
		configs.put(15, 1);
		configs.put(121, 0);
		configs.put(111, 1);
		configs.put(201, 5);
		configs.put(202, 1000);
		YCMedia.getInstance().requestMethod(
				new YCMediaRequest.YCSetConfigs(
						mApp.getAppKey(),
						configs));

	}

	@Override
	public void onOpenCameraFailed(FailReason reason,String msg) {
		DialogUtils.customDialog(DirectLiveActivity.this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
	}

	/**
	 * 开启直播
	 */
	private void getImageToView() {
		// Starts the live by requesting a live id; the response drives ADD_LIVE_SUCCESS.
		getAddLive();
	}

	/**
	 * 创建直播并获取 liveid
	 */

	private void getAddLive() {
		Map<String, String> params = new HashMap<String, String>();
		// liveType "2" and the activity id are posted to audition/addLive.
		params.put("liveType", "2");
		params.put("activityId",activityId);


		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "audition/addLive", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object whichRequest) {
								// Set as soon as any response arrives, even when the id cannot be
								// parsed, so the back-key confirm treats the live as started.
								isKeyDown = true;
								if (response != null) {
										try {
										if (!"".equals(response)) {
											Gson gson = new Gson();
											Map<String, Object> map = new HashMap<String, Object>();
											map = gson.fromJson(
													response,
													new TypeToken<HashMap<String, Object>>() {
													}.getType());
											
											// Gson parses numbers as doubles, so result.id 57
											// arrives as "57.0", and the split keeps "57".
											String idStrs = ((Map<String, Object>) map.get("result")).get("id").toString();
											
											String[] key =idStrs.split("\\.");
											
											int i = Integer.parseInt(key[0]);
											mLiveInfo.setLiveId(i);
											mMediaHandler.sendEmptyMessage(ADD_LIVE_SUCCESS);
										}
										} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onAPIErrorResponse(VolleyError error,
									Object whichRequest) {
								Toast.makeText(DirectLiveActivity.this,
										"服务器异常（1）：" + error.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}

						}, null));
	}

	private void updateLiveStatus(long liveId, int status, int likeCount) {
		// Posts only liveId and likeCount to audition/exitLive; the response is ignored.
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", liveId + "");
		params.put("likeCount", likeCount + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "audition/exitLive", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onAPIRequest(String reqObj,
									Object whichRequest) {

							}

							@Override
							public void onAPIErrorResponse(VolleyError error,
									Object whichRequest) {

							}

						}, null));
	}

	/**
	 * 进入直播并刷新观众列表
	 * 
	 * @param liveId
	 */
	private void comeLive(Integer liveId) {
		// Requests page 0 with up to 30 viewers.
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", liveId.toString());
		params.put("pageNo", 0 + "");
		params.put("pageSize", 30 + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "audition/enterLive", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response,
									Object whichRequest) {
								Gson gson = new Gson();
								Map<String, Object> map = gson.fromJson(
										response,
										new TypeToken<Map<String, Object>>() {
										}.getType());
								String errorState = map.get("errorState")
										.toString();
								// errorState also arrives as a double string, e.g. "-2.0" gives
								// -2. -1 only stops polling. -2 and -3 stop polling, show the
								// forced-close panel, send a fangjian message with the code and
								// call leave().
								if (errorState != null) {
									String[] errorStatus = errorState.split("\\.");
									int i = Integer.parseInt(errorStatus[0]);
									if (i == -1) {
										if (timer != null) {
											timer.cancel();// 取消定时
											timer = null;
										}
										return;
									} else if (i == -2) {
										if (timer != null) {
											timer.cancel();// 取消定时
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title
												.setText("该直播异常关闭，请保持网络通畅性\n可尝试重新开播(1)");
										String str = "{\"fangjian\":\""
												+ i
												+ "\",\"content\":\""
												+ CoreService.mUserInfo
														.getNickName() + "\"}";
										YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
												str, 0, 0);
										YCMedia.getInstance().requestMethod(
												sendText);
										leave();
										return;
									} else if (i == -3) {
										if (timer != null) {
											timer.cancel();// 取消定时
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title
												.setText("该直播已被管理员强制关闭\n请注意遵守用户协议！");
										leave();

										String str = "{\"fangjian\":\""
												+ i
												+ "\",\"content\":\""
												+ CoreService.mUserInfo
														.getNickName() + "\"}";
										YCMediaRequest.YCSendChatText sendText = new YCMediaRequest.YCSendChatText(
												str, 0, 0);
										YCMedia.getInstance().requestMethod(
												sendText);
										return;
									} 
								}
								Map<String, Object> mResult = (Map<String, Object>) map
										.get("result");
								List<Map<String, Object>> liveUserListOld = (List<Map<String, Object>>) mResult
										.get("photo");
								try {
									// The result's photo list replaces liveUserList on every poll,
									// and jsonArray is rebuilt from zero so entries from the
									// previous poll are dropped.
									liveUserList = liveUserListOld;
									if(liveUserList !=null){
										int lu = 0;
										liveUserMsg = "";
										jsonArray = null;
										jsonArray = new JSONArray();
										for (Map<String, Object> liveUser : liveUserList) {
											if (liveUser != null
													&& !"".equals(liveUser)
													&& !"null".equals(liveUser)) {
												// Numeric fields come back as doubles and are
												// truncated through BigDecimal, so 7.0 becomes 7. lu
												// counts only entries that pass the filter, so the
												// array has no gaps.
												int signNo = new BigDecimal(
														(Double) liveUser
																.get("signNo"))
														.toBigInteger()
														.intValue();
												int isBig = new BigDecimal(
														(Double) liveUser
																.get("isBig"))
														.toBigInteger()
														.intValue();
												int id = new BigDecimal(
														(Double) liveUser
																.get("id"))
														.toBigInteger()
														.intValue();
		
												try {
													JSONObject jsonObject = new JSONObject();
													jsonObject.put("id", id + "");
													jsonObject.put(
															"userHeaderPic",
															(String) liveUser
																	.get("userHeaderPic"));
													jsonObject
															.put("nickName",
																	(String) liveUser
																			.get("nickName"));
													jsonObject.put(
															"signNo",
															signNo
																	+ "");
													jsonObject.put("isBig",
															isBig + "");
													jsonArray.put(lu,
															jsonObject);
		
												} catch (Exception e) {
													e.printStackTrace();
												}
												lu++;
											}
		
										}
										String detail = map.get("detail").toString();
										if (detail != null) {
											lookCount=  Integer.parseInt(detail);
										}else{
											lookCount = 0;
										}
										// MSG_GET_LIVE_USER_LIST is posted only for a non-empty
										// list, so an empty list leaves the shown viewers and
										// count unchanged.
										if (liveUserList.size() > 0 ) {
											mMediaHandler
													.sendEmptyMessage(Operation.MSG_GET_LIVE_USER_LIST);
										} 
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onErrorResponse(VolleyError error,
									Object whichRequest) {
								Toast.makeText(DirectLiveActivity.this,
										"服务器异常（2）：" + error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));
	}

	private void goToSaveService() {
		// Posts liveId and mSid to user/addRecord.
		Map<String, String> map = new HashMap<String, String>();
		map.put("liveId", mLiveInfo.getLiveId() + "");
		map.put("liveChannel", mSid + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL
						+ "user/addRecord", map,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response,
									Object whichRequest) {
								try {
									JSONObject js1 = new JSONObject(response);
									int errorState = (Integer) js1
											.opt("errorState");
									String des = (String)js1.opt("description");
									Message msg = mMediaHandler.obtainMessage();
									// 220000 and 221013 both store liveUrl for look-back when a
									// result object exists. Every outcome is passed on as
									// SAVE_SERVICE_STATE with errorState in arg1.
									if (errorState == 220000 || errorState == 221013) {// 保存成功
										JSONObject result = js1.optJSONObject("result");
										if(result !=null){
											mUrlHistory = result.optString("liveUrl");
										}
											msg.obj = des;
									} else {
										msg.obj = des;
									}
									msg.what = SAVE_SERVICE_STATE;
									msg.arg1 = errorState ;
									mMediaHandler.sendMessage(msg);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object whichRequest) {
								Toast.makeText(DirectLiveActivity.this,
										"连接服务器异常（3）:" + error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));
	}


	private void pressDialog(String str) {
		// The dialog cannot be cancelled and is drawn at half alpha with no dimming behind it.
		proDialog = new ProgressDialog(DirectLiveActivity.this);
		proDialog.setCancelable(false);
		proDialog.setMessage(str);
		Window window = proDialog.getWindow(); // 得到对话框
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 0.5f; // 设置透明度

		wl.dimAmount = 0f; // 设置黑暗度

		window.setAttributes(wl);
		proDialog.show();
	}

	/**
	 * 通知服务器结束抽签
	 * 
	 * @param activityId
	 */
	private void closeDrawNumber(String activityId) {
		Map<String, String> params = new HashMap<String, String>();
		// type "2" is posted to activity/draw with the activity id; both outcomes are only logged.
		params.put("activityId", activityId);
		params.put("type", "2");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "activity/draw",
						params, new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response,
									Object whichRequest) {
								Log.e("aaaaaaaaa", response + "aaa");
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object whichRequest) {
								Log.e("aaaaaaaaa", "aaaaaaa");
							}

						}, null));
	}
	private void sendChatText(JSONObject str, String type) {
		// Sends through the signaling channel instead of the media chat: the JSON becomes propVal
		// under propKey 10 in the first ext prop, with type as the chat field and mSid as topSid.
		// Event 512 in mSignalHandler reads that same layout.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
			chatReq.context = CoreService.mUserInfo.getId() + "";
			chatReq.reqType = 1007;
			chatReq.chat = type;
			chatReq.topSid = mSid;
			chatReq.extProps = jsonArray;
			IProtoMgr.instance().sendRequest(chatReq.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes shared by mMediaHandler and the callbacks that post to it.
	 */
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
	}

}
