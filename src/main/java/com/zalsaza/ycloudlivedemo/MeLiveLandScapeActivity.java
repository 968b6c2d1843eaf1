/*
 * Runs the broadcaster's landscape live screen. It logs into the signalling service and then the
 * media engine, registers the live over HTTP, publishes camera and microphone, and relays room
 * chat, gifts, likes, danmu and viewer links. Two handlers carry most of the control flow:
 * mSignalHandler decodes signalling events such as login, channel join and text-chat broadcasts,
 * and mMediaHandler makes the UI changes for media-engine notices, timer ticks and HTTP results.
 * Room state lives in shared fields: the chat list, the viewer list refreshed every ten seconds,
 * the muted-id array, the field-control id, the link flags and two gift slots. Startup runs in
 * this order: initYY, signal login, media login and channel join, a connected video link, the
 * addLiveNew request, then message 1001, which starts the camera and viewer polling. leave()
 * undoes the registration, and an updateLive request with status -1 closes the live.
 */
package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrodor.viewandutil.GifeMessage;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.UserInfo;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.widget.CircularImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.zalsaza.mediademo.widget.DoubleLayout;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

import pl.droidsonroids.gif.GifImageView;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.ycsignal.base.YYHandler;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import android.widget.Toast;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.LevelUtil;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.view.UILApplication;
import java.util.Random;
import android.view.animation.AnimationUtils;
import com.syvevio.hollyshow.R;
import java.math.BigDecimal;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import com.melnenix.activity.LocationApplication;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup.OnCheckedChangeListener;
import com.share.util.CustomShareBoard;
import com.zalsaza.ycloudlivedemo.music.MusicSearchActivity;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import java.util.LinkedHashSet;
import java.util.Set;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import android.app.ActivityManager;
import android.text.InputFilter;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.util.SoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.zalsaza.live.AudioFilePlayer.PlayerEndNotify;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.melnenix.login.LoginTask;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener,View.OnClickListener
{
	
	private EditText mEditText;//聊天输入编辑框
	private int mDanmuLinesCount;//弹幕行数
	
	private LyricView mLyv;//歌词滚动条
	protected static final int ACTRESULTCADE = 112211;
	private TextView mTvPlayVideoAnim;//播放视频并分享动画
	private GPUImageFilter mFilter;
	
	private static final String IMAGE_TYPE = "image/*";
	public static final int ADD_RESULT = 4;
	public static final int PICTURE_REQUEST_CUT = 5;
	/**
	 * Adapter over mChatList; every path that adds a chat entry calls clearListItem first and then
	 * notifyDataSetChanged, so the list never shows more than 128 rows.
	 */
	private ChatAdpter mChatAdpter;
	
	
	private List<Map<String, Object>> mTqList;//弹幕
	private ShowVideoADanmuAdapter mShowVideoDanmuadapter;//弹幕
	
	private LinearLayout pay_head_image;
	private Bitmap bit;
	
	private LoadingGetMsgView mLoadingView;
	
	DoubleLayout dlo;
	
	private AudioFilePlayer audioFilePlayer;
	
	private String m_Topic;
	
	private CheckBox cb;

	private String headImg = null;

	String liveUserMsg="";
	private LiveDialogUserMessage dialogUserMessage=new LiveDialogUserMessage();
	/**
	 * Viewer summary rebuilt from each comeLive response, one object per viewer with id,
	 * userHeaderPic and nickName; message 5 sends it under both liveUser and liveUserios.
	 */
	private JSONArray jsonArray = null;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	/**
	 * Id and name of the user whose danmu or come-in banner was last tapped; getUserId,
	 * getUserName and withOtherLine read them when mClickDialogType is DANMU_AND_COMEIN.
	 */
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	/**
	 * Timer made in onCreate; each incoming like schedules a one-shot task on it that posts
	 * message 7 fifty milliseconds later.
	 */
	private Timer te;

	/**
	 * Movie position saved when playback is paused or the live ends; playVideoAndMusic rewinds to
	 * 0 whenever this is above zero.
	 */
	private int mSeekPosition;
	private ImageView mShareLive;
	Bundle bundle = null;
	
	protected static final int SAVE_SERVICE_STATE = 10023;
	protected static final int SHOW_PROGRESSDIALOG = 10024;
	
	/**
	 * Read once in initView; when true, getImageToView adds the imitateId parameter to the
	 * addLiveNew request.
	 */
	private boolean ismYcxMovie;
	
	/**
	 * Seconds of the current viewer link: openLink resets it to 0, each link chronometer tick adds
	 * one, and message 5 sends it as time.
	 */
	private int linkTime;
	
	private String startTime;
	
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	Timer mTim;
	
	private static final int UPDATE_LIVE_SUCCESS = 10021;
	
	/**
	 * Live duration in seconds, whatever the field comment says: each live chronometer tick adds
	 * one, FormatMiss shows it, message 5 sends it as miss and the exit dialog returns it to the
	 * caller.
	 */
	private int miss=0;// 弹幕和进场消息出现的先后顺序标记
	
	/******************************动画相关***********************************************/
	
	Runnable mTimerRunnable;
	/**
	 * Holds the pending token refresh mTimerRunnable; leave() removes it so no refresh runs after
	 * the session ends.
	 */
	Handler mTimerHandler = new Handler();
	/**
	 * Gift countdown task and its timer; setGifeShowView replaces both on each gift, and message
	 * 11 cancels them once both gift slots are hidden.
	 */
	private MyAnimTimerTask mTtaskAnim;
	private Timer mTimerAnim;
	
	/**
	 * Same object as CoreService.mUserInfo, assigned in onCreate; level changes from comeLive are
	 * written to both references.
	 */
	private UserInfo mUserInfo;
	/**
	 * Records which list opened the profile popup: CHAT, HEAD, COLLTROLL or DANMU_AND_COMEIN
	 * (withOtherLine and getUserName also test LIVEHEAD); getUserId and getUserName use it to read
	 * onClickDialogPosition.
	 */
	private String mClickDialogType;


    TimerTask mTt;
	
	// 递减正在显示的送礼动画计数，并通知媒体Handler刷新
	class MyAnimTimerTask extends TimerTask
	{

		@Override
		public void run() 
		{
			// Scheduled every 100 ms. A slot's counter starts at 50 and message 11 hides the slot
			// once it drops to 2, so a slot that gets no new gift stays about 4.8 s (48 ticks).
			if(isAnimShow1)
				--mAnimNum1;
			if(isAnimShow2)
				--mAnimNum2;
			
			// The count is lowered on the timer thread, but the hiding is sent as message 11 so
			// view changes run on mMediaHandler.
			Message msg = Message.obtain();
			msg.what = 11;
			mMediaHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Gift catalog from UILApplication; setGifeShowView matches a gift id against getmNumber to
	 * find its image, name and animation type.
	 */
	private List<GifeMessage> gifeData;//送礼数据集合
	private ImageView ivGife1,ivGife2;//两种礼物
	private CircularImage ivHead1,ivHead2;//送礼物用户头像
	private TextView tvName1,tvName2;//送礼物用户名
	private TextView tvTitle1,tvTitle2;//送礼物标题
	private MagicTextView tvNum1,tvNum2 ;//送礼物的数值
	private LinearLayout llGifeShow1,llGifeShow2;//跟踪送礼容器
	private LinearLayout llAddGifeView;//动态添加GifeView的容器
	
	/**
	 * Runs comeLive every ten seconds once message 1001 arrives; message 10021, the exit dialog
	 * and the -2 or -3 error states cancel it and set it to null.
	 */
	private Timer timer;
	private int validHeightSpace;
	/**
	 * Nickname of the current link partner, set when an invitation is prepared and sent as
	 * linkName in message 5 while linked.
	 */
	private String lName;
	
	/**
	 * Mode of the link dialog that link_recessive acts on: 1 sends an invitation, 2 confirms
	 * closing the current link, 3 retries after the partner refused or closed.
	 */
	private int is_link_close = 1;
	/**
	 * Starts at CameraInfo.CAMERA_FACING_FRONT (1); the camera switch button flips it between 1
	 * and 0 before each YCSwitchCamera request.
	 */
	private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT; // 摄像头状态前后
	
	/**
	 * Activity id from the launching intent; when non-empty, onCreate starts vote polling and
	 * getVoteNum sends it with every request.
	 */
	private String actId;
	private View mSwitchView;
	private TextView live_link_txt3;
	private TextView live_link_txt1;
	private ImageView gift_show;
	private WifiManager wifi_service;
	/**
	 * Connection snapshot taken once in onCreate; message 114 reads its signal strength.
	 */
	private WifiInfo wifiInfo;
	private View popView;
	private ImageView sound_switch;
	private LinearLayout vedio_link;
	private Button link_cancel,link_recessive;
	private LinearLayout remote_view_group;
	private LinearLayout live_link_close_show;
	private Button live_link_close,live_force_back;
	
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private LinearLayout mGifViewPer;
	/**
	 * Own user id narrowed to int; used for tokens, signal login, the video controller, share and
	 * vote requests.
	 */
	private int mUid = 0;
	
	private ImageView mMoreFunction;
	private View mMoreFunView,mMovieListView;
	private String m_DownVideoName,m_DownVideoSoundUrl;
	private int m_DownVideoPosition;
	private LinearLayout live_top;
	private ListView mLvMovie;//点播弹幕
	private ListView mLvVideoDanmu;//点播弹幕

	
	/**
	 * Same value as the mMediaHandler case that getImageToViewServerTwo sends when addLiveNew
	 * succeeds.
	 */
	private static final int ADD_LIVE_SUCCESS = 1001;
	private RelativeLayout mLLAdParent;
	
	/**
	 * liveType from the addLiveNew result; when it is "1", comeLive also reads voteCount.
	 */
	private String mLiveType;
	/**
	 * Filled once on the timer thread, on the first poll after message 5 has moved isGetVid to
	 * "2".
	 */
	private String mMyStreamID = "";

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;

	/**
	 * Address of the movie now playing; sent in anchorMovieUrl broadcasts and in replies to
	 * movieProgress requests.
	 */
	private String VIDEO_TRANSMINT_URL;
	private Animation animChildShow;
	private AnimationDrawable animGifeAndMusic;
	private Animation animTextBig;
	private int cachedHeight;
	private DisplayMetrics dm;
	private FavorLayout favorLayout;
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter;
	private AlertDialog.Builder isExit;
	private boolean isFullscreen;
	private ImageView ivGifeLevel1,ivGifeLevel2;
	private ImageView ivSwitchSharpness;
	private Button link_confirm;
	private Button link_refuse;
	private TextView link_user_name;
	private Button live_chat;
	private Chronometer live_chronometer;
	private TextView live_count;
	private LinearLayout live_dissmiss;
	private TextView live_force_title;
	private Chronometer live_link_chronometer;
	private TextView live_link_nick_name;
	private FrameLayout live_media;
	private LinearLayout live_vedio_link;
	/**
	 * Viewer count from the detail field of each comeLive response; shown on live_count, sent in
	 * message 5 and returned on exit.
	 */
	private int lookCount;
	private TextView look_user_name;
	private Animation mAnimComeIn;
	private Animation mAnimComeOut;
	private ImageButton mBtnAudioMute;
	private Button mBtnDlogControll;
	private Button mBtnDlogGuanzhu;
	private Button mBtnDlogLine;
	private ImageButton mBtnLoudspeakerSwitch;
	private LinearLayout mBtnMicSwitch;
	private Button mBtnVideoSwitch;
	private FrameLayout mCameraPreview;
	private View mChildShow1,mChildShow2;
	private LinearLayout mEditText_dissmiss;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private InputMethodManager mInputMethodManager;
	private ImageView mIvComeInLv;
	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;
	private ImageView mIvMovie;
	private ImageView mIvMovieClose;
	private ImageView mIvMovieCloseSound;
	private ImageView mIvMusicBtn;
	private ImageView mIvMusicLaughBtn;
	private ImageView mIvMusicPause;
	private ImageView mIvMusicStop;
	private ImageView mIvSwitchCamera;
	private ImageView mIvifDanmu;
	private LinearLayout mLLChat;
	private LinearLayout mLLComeIn;
	private ListView mListViewChat;
	private LinearLayout mLlDlogShutup;
	private LocationClient mLocationClient;
	private MediaPlayer mMusicPlayer;
	private GifImageView mMyGifView;
	private RadioGroup mRgSwitch;
	private RelativeLayout mRlDanmu;
	private RelativeLayout mRlDlogMsg;
	private RelativeLayout mRlMusic;
	private AlertDialog mShutupDialog;
	private TextView mTvComeInName;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogGuanzhuNum;
	private TextView mTvDlogID;
	private TextView mTvDlogIfShutup;
	private TextView mTvDlogName;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSendNum;
	private TextView mTvDlogSign;
	private TextView mTvMyColltroll;
	private TextView mTvMyHFNumber;
	private TextView mTvStartAnim;
	private TextView mTvVoteNum;
	private View mVideoLayout;
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private String m_PlayVideoMp3Url;
	private KeyboardLayout mainView;
	private Map<String, String> params;
	private PopupWindow popMoreFunction;
	private PopupWindow popMovie;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowSwitch;
	private ProgressDialog proDialog;
	private ProgressDialog progressDialog;
	private TextView tvHFNum;
	private TextView tvPollClick;
	/**
	 * Id of the user targeted by the profile popup or a link invitation; withOtherLink sends it as
	 * userId.
	 */
	private long userLiveid;
	private String voteCount;
	/**
	 * liveId stays 0 until addLiveNew succeeds; message 101 tests for 0 so only the first
	 * connected link creates the live.
	 */
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private int live_likeCount = 0;
	/**
	 * True while a viewer video link is up; it picks the message 5 payload and blocks new
	 * invitations in withOtherLine.
	 */
	private Boolean isLink = false;
	/**
	 * Set by the first addLiveNew response of any kind; the exit dialog does the full teardown
	 * only when it is true.
	 */
	private boolean isKeyDown = false;
	/**
	 * While true, the next echo of the anchor's own chat installs the beauty filter; share, camera
	 * switch and definition change set it again.
	 */
	private boolean IsswitchGpuRender = true;
	private String liveTitle = "\u6765\u770b\u6211\u76f4\u64ad\u54df";
	private String TAG = "LiveActivity";
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	private YCVideoPreview mVideoPreview = null;
	private int mSid = 0;
	/**
	 * Token bytes from signalLogin; loginMedia and channelJoin read them, so they run only after
	 * signal login has produced a token.
	 */
	private byte[] httpToken = null;
	private DemoApplication mApp = null;
	private boolean Istools = true;
	private boolean mGpuImageRender = false;
	/**
	 * Replaced wholesale by each comeLive response; the horizontal viewer bar and HEAD clicks
	 * index into it.
	 */
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	/**
	 * True while the mic button has closed the microphone; the button flips it, and an inner
	 * command 2 clears it.
	 */
	private boolean mIsOpenMic = false;
	/**
	 * Guards handleCameraPreviewReady so publishing and server recording start once per camera
	 * start; exit and inner command 1 clear it.
	 */
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private boolean mIsLoudspeaker = true;
	private boolean mIsExternMic = true;
	/**
	 * Null before initYY and after leave(); onResume sets up the session only when it is null.
	 */
	private ChannelVideoController mChannelVideoController = null;
	private boolean isPlayMovie = false;
	
	/**
	 * Ids of muted users as strings. The whole array is broadcast as shutup on every change and on
	 * every message 5.
	 */
	private JSONArray jsArrayShutup = new JSONArray();
	/**
	 * Index for the next put; after every change it equals the array length, so with ["5","9"] it
	 * is 2 and put(2, id) appends.
	 */
	private int mNumShutup = 0;
	/**
	 * Plain Handler with no handleMessage of its own; the code uses it to post runnables such as
	 * lyric redraws, banner exits and GIF removal.
	 */
	Handler mHandler = new Handler();
	private YYHandler mSignalHandler = new YYHandler() {
		// Receives raw signalling event bytes. The common header is unmarshalled first to read
		// eventType, then each case unmarshals the same bytes again as its own event type.
		@YYHandler.MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
			base.unmarshal(data);
			switch (base.eventType) {
			case 1:
				// 多账号登录做保存操作
				onLoginRes(data);
				break;

			case 502:
				// Join result; on success onJoinRes logs into the media engine again.
				onJoinRes(data);

				break;
			case 501:
				// Session operation results are decoded but change nothing here.
				ProtoEvent.ProtoEvtSessOperRes operRes = new ProtoEvent.ProtoEvtSessOperRes();
				operRes.unmarshal(data);
				break;
			case 504:
				// 账号在其他设备登录
				DialogUtils.customDialog(MeLiveLandScapeActivity.this,
						"您的账号已在别的手机端登录,请退出后再登陆，否则会影响直播",
						"温馨提示");
				break;
			case 512:
				// Text-chat broadcast. extProps[0].propVal carries the JSON text that sendChatText
				// wrapped, so senders and this receiver share one format.
				ProtoEvent.ProtoEvtSessTextChatBroadRes t = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				t.unmarshal(data);
				long fromId = t.from;
				String chatType = t.chat;
				JSONArray jsArray = t.extProps;
				JSONObject jsObject = jsArray.optJSONObject(0);
				String chatText = (String) jsObject.opt("propVal");
				// The anchor's own messages come back too. They only serve to install the beauty
				// filter once and are never added to the chat list.
				if (CoreService.mUserInfo.getId() == fromId) {
					// 自己发出的消息：首次收到时切换到美颜渲染
					if (IsswitchGpuRender) {
						// GPU rendering is switched on, and mFilter is cleared so switchFilterTo
						// always installs the new filter. The adjuster is then set to 100, and the
						// flag stays false until something sets it again.
						YCMedia.getInstance().switchGpuRender(true);
						GPUImageBeautyFaceFilter filter = new GPUImageBeautyFaceFilter();
						mFilter = null;
						switchFilterTo(filter);
						IsswitchGpuRender = false;
						if (mFilterAdjuster != null) {
							mFilterAdjuster.adjust(100);
						}
					}
					break;
				}
				// A field controller asks to mute someone: the id is appended and the full list is
				// broadcast as shutup, as when the anchor mutes.
				if ("shutupcontroll".equals(chatType)) {
					// 禁言
					try {
						JSONObject jsObShutup = new JSONObject(chatText);
						String shutupId = jsObShutup
								.optString("shutupcontroll");

						// put at index mNumShutup appends because the counter tracks the length;
						// the array is then sent whole so every client gets the same list.
						jsArrayShutup.put(mNumShutup, shutupId + "");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutup",
								jsArrayShutup);
						mNumShutup = jsArrayShutup.length();
						sendChatText(jsonObject, "shutup");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				// Unmute request from a field controller: matching entries are removed, then only
				// the freed id is broadcast as shutupout.
				if ("shutupoutcontroll".equals(chatType)) {
					// 解除禁言
					try {
						JSONObject jsObShutup = new JSONObject(chatText);
						String shutupId = jsObShutup
								.optString("shutupoutcontroll");
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							if (shutupId
									.equals(jsArrayShutup.getString(i))) {
								jsArrayShutup.remove(i);
							}
						}

						JSONObject jsonObject = new JSONObject();
						jsonObject.put(
								"shutupout",
								shutupId + "");
						sendChatText(jsonObject, "shutupout");

						mNumShutup = jsArrayShutup.length();

					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				// Report messages are added to the chat list with the sender's fields; when
				// isNullLive reports the level text empty, the level falls back to 1.
				if ("chatReport".equals(chatType)) {
					// 处理举报消息，获得举报的消息

					Gson gson = new Gson();
					// 反序列化 Json消息
					Map<String, String> m = gson.fromJson(chatText,
							new TypeToken<Object>() {
							}.getType());
					ChatEntity chatEntity1 = new ChatEntity();
					chatEntity1.setmNickName(m.get("nickName") + "");
					chatEntity1.setmText(m.get("content") + "");
					chatEntity1.setmColorType(m.get("type") + "");
					String mLv = m.get("level") + "";
					if (!StringUtils.isNullLive(mLv)) {
						chatEntity1.setmLevel(Integer.parseInt(mLv));
					} else {
						chatEntity1.setmLevel(1);
					}
					try {
						chatEntity1.setmChatId(String.valueOf(m.get(
								"userID")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mChatList.add(chatEntity1);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
				} else if ("danmu".equals(chatType)) {
					// 处理弹幕类型的 聊天信息
					// 滚动弹出 聊天信息
					// 获取消息属性

					try {
						// Missing danmu fields read as "" or 0 through optString and optInt; the
						// danmu then waits in the showTanmu queue.
						JSONObject jsObjDammu = new JSONObject(chatText);
						String content = jsObjDammu
								.optString("content");
						String nickName = jsObjDammu
								.optString("nickName");
						String headImg = jsObjDammu
								.optString("headImg");
						int userID = jsObjDammu
								.optInt("userID");
						int level = jsObjDammu
								.optInt("level");
						showTanmu(headImg, nickName, content, level, userID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("movieProgress".equals(chatType)) {
					// 观众请求电影进度时，回复当前的播放位置

					if (isPlayMovie) {

						JSONObject jsObjMovie;
						try {
							// The reply carries the requester's userID and nickName with the
							// current position and movie address, and is sent only while a movie
							// plays.
							jsObjMovie = new JSONObject(chatText);
							String nickName = jsObjMovie
									.optString("nickName");
							int userID = (int) jsObjMovie
									.optLong("userID");
							int currentPosition = mVideoView
									.getCurrentPosition();
							JSONObject jsonObject = new JSONObject();
							jsonObject
									.put("nickName",
											nickName);
							jsonObject.put("userID", userID);
							jsonObject.put("currentPosition",
									currentPosition);
							jsonObject.put("movieUrl",
									VIDEO_TRANSMINT_URL);
							sendChatText(jsonObject,
									"anchorMoviePosition");
						} catch (JSONException e) {
						}

					}
				} else {
					// 处理聊天类型 送花 群体送花 弹幕 鼓励播放
					Gson gson = new Gson();
					// 反序列化 Json消息
					Map<String, String> m = gson.fromJson(chatText,
							new TypeToken<Object>() {
							}.getType());
					// Gson gives a map of the message; the keys below choose what the message is.
					String like = m.get("like");
					String tuichu = m.get("tuichu");
					String gift_shows = m.get("gift_show");
					String s = m.get("userImage");
					String s1 = m.get("giftName");
					String close = m.get("shipinglianjieHF");
					String gift = m.get("gift");
					String gift1 = m.get("gift1");
					String flower = m.get("flower");
					String closeLink = m.get("shipinglianjieDK");
					String s2 = m.get("content");
					String openLink = m.get("openLink");
					// Keys are tested in a fixed order and the first present one decides: tuichu,
					// shipinglianjieHF, like, flower or gift_show, gift or gift1,
					// shipinglianjieDK, openLink, content, then chatId 2.
					if (tuichu != null) {
						Log.i("tuichu", tuichu + "a");
					} else if (close != null) {
						// 对方拒绝联播
						live_link_txt1.setText("桑心");
						live_link_txt3.setText("拒绝了与我的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;

					} else if (like != null) {
						// 点赞动画

						te.schedule(new TimerTask() {
							@Override
							public void run() {
								mMediaHandler
										.sendEmptyMessage(7);
							}
						}, 50);
						++live_likeCount;

					} else if (flower != null || gift_shows != null) {
						// 送花与明星弹屏消息不做处理
					} else {
						// gift wins over gift1 when both are present; the id must parse as an int,
						// or Integer.parseInt throws.
						if (gift != null || gift1 != null) {
							// 显示礼物动画
							llAddGifeView.setVisibility(View.VISIBLE);
							int gift_id = 0;
							if (gift != null) {
								gift_id = Integer.parseInt(gift);
							} else if (gift1 != null) {
								gift_id = Integer.parseInt(gift1);
							}

							LiveGifeEntity mGifeEntity = new LiveGifeEntity();
							mGifeEntity.setDoubleHit(m.get("doubleHit"));
							mGifeEntity.setGift(gift_id);
							mGifeEntity.setGiftName(m.get("giftName"));
							mGifeEntity.setNumber(m.get("number"));
							mGifeEntity.setUserId(m.get("userId"));
							mGifeEntity.setUserImage(m.get("userImage"));

							// A missing level becomes the text "null" through string
							// concatenation; if the text does not parse, the catch leaves lv at 1.
							String mlevel = m.get("level") + "";
							int lv = 1;
							try {
								if (!StringUtils.isNullLive(mlevel)) {
									lv = Integer.parseInt(mlevel);
								} else{
									lv = 1;
								}
							} catch (Exception e) {

							}
							mGifeEntity.setmLevel(lv);
							setGifeShowView(mGifeEntity);
						} else if (closeLink != null) {
							// 关闭连麦
							live_link_txt1.setText("很遗憾");
							live_link_txt3.setText("关闭了与你的联播");
							link_refuse.setText("确定");
							link_recessive.setText("再试一次");
							is_link_close = 3;
							live_vedio_link.setVisibility(View.VISIBLE);
							remote_view_group.setVisibility(View.GONE);
							live_link_close_show.setVisibility(View.GONE);
							isLink = false;
						} else if (openLink != null) {
							// 打开连麦
							isLink = true;
							linkTime = 0;
							live_link_chronometer.start();
							live_link_close_show
									.setVisibility(View.VISIBLE);
							remote_view_group.setVisibility(View.VISIBLE);

						} else if (m.get("content") != null) {
							// 处理聊天消息
							ChatEntity chatEntity = new ChatEntity();
							chatEntity.setmNickName(m
									.get("nickName")
									+ "");
							chatEntity.setmText(m
									.get("content")
									+ "");
							chatEntity.setmColorType(m
									.get("type")
									+ "");

							int lv = 1;
							String mLv = m.get("level") + "";
							if (!StringUtils.isNullLive(mLv)) {
								chatEntity.setmLevel(Integer.parseInt(mLv));
								lv = Integer.parseInt(mLv);
							} else {
								chatEntity.setmLevel(1);
							}

							try {
								chatEntity.setmChatId(String.valueOf(m
										.get("userID")));
								
                                // chatId 3 marks a viewer entering the room. The line still goes
                                // to the chat list, but a banner is queued only for levels that
                                // isShowComeInAnim accepts.
                                String chatId = m.get("chatId")+"";
                                //判断进入消息
								if ("3".equals(chatId)) {
									if (isShowComeInAnim(lv)) {
										// 符合条件满足进入房间的要求
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("id", Integer.parseInt(m
												.get("userID")
												+ ""));
										map.put("name",
												m.get("nickName")
														+ "");
										map.put("level", lv);

										// Queued for the banner; message 20 shows the head of the
										// queue if no banner is on screen.
										mComeINList.add(map);
										mMediaHandler
												.sendEmptyMessage(20);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							mChatList.add(chatEntity);
							clearListItem(mChatList);
							mChatAdpter.notifyDataSetChanged();
						} else if ("2".equals(m
								.get("chatId")
								+ "")) {
							// chatId 2 is a like without the like key; the like is counted here
							// too.
							mHandler.sendEmptyMessage(7);
							++live_likeCount;

						}
					}

				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set when setGifImageId adds a GIF, so gifeAnimShow knows to schedule its removal seven
	 * seconds later.
	 */
	private boolean isImageViewAnim2 = false;
	/**
	 * Stream id from the previous message 102; a stop notice for the same id closes the viewer
	 * link.
	 */
	private long mMyStreanId = 0;
	/**
	 * FIFO of come-in banners: message 20 shows the head, and the exit animation's end removes it
	 * and sends message 20 again.
	 */
	private List<Map<String, Object>> mComeINList = new ArrayList<>();
	/**
	 * Countdown values for the two gift slots; each new gift in a slot resets its value to 50.
	 */
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private int mHFNum = 0;
	private List<String> m_ListDanmu = new ArrayList<String>();//弹幕列表数据
	/**
	 * "1" until the first message 5, "2" until the polling task reads the stream id, then "3" so
	 * it is read only once.
	 */
	private String isGetVid = "1";
	/**
	 * Movie clips for role play, from UILApplication; the movie list, subtitles and audio
	 * downloads index into it.
	 */
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private boolean mAlreadyShutOnClick = false; //mTvDlogIfShutup 是否已经点击 false为没有禁言
	private long mMyControllId = -1; //我的场控id
	private List<String> mFocusIds = new ArrayList<String>();//关注主播列表
	/**
	 * Created in a field initializer, so it runs on the thread that builds the activity. initYY
	 * registers it with YCMedia and leave() removes it.
	 */
	Handler mMediaHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("hollyshow", "MeLiveLandScapeActivity--1356--mMediaHandler--msg.what=="+msg.what);
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;
			case 2:
				handlePreviewStoped();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"http get token failed", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(),
						"send login ap failed:", Toast.LENGTH_SHORT).show();
				break;

			case 5:
				// Moves isGetVid on so that the next polling tick fetches the stream id.
				if ("1".equals(isGetVid)) {
					isGetVid = "2";
				}
				// Rebuilds the viewer bar from the latest list before broadcasting the summary.
				setUserLookThr_2(liveUserList); //把用户加入线程
				String likeCountText = live_likeCount + "";
				// Room summary for viewers. The linked variant adds isLinkVideo, linkName and
				// time, and sets broadcast to "1" instead of "0".
				if (!isLink) {
					JSONObject jsObject;
					try {
						jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", likeCountText);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("broadcast", "0");
						jsObject.put("pollenNum", mHFNum+"");//花粉数
						jsObject.put("miss", miss+""); //距离奖励值
						jsObject.put("voteCount", voteCount+""); //总票数
						jsObject.put("anchorLv", mUserInfo.getDengji()+""); //主播等级
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else if (isLink) {
					JSONObject jsObject;
					try {
						jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", likeCountText);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("isLinkVideo", "true");
						jsObject.put("linkName", lName);
						jsObject.put("time", linkTime);
						jsObject.put("broadcast", "1");
						jsObject.put("pollenNum", mHFNum+"");//花粉数
						jsObject.put("miss", miss+"");//距离奖励值
						jsObject.put("voteCount", voteCount+""); //总票数
						jsObject.put("anchorLv", mUserInfo.getDengji()+""); //主播等级
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}

				// 发送禁言列表
				try {
					// The whole mute list is sent on every poll, not only when it changes.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("shutup", jsArrayShutup);
					sendChatText(jsonObject, "shutup");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
				
				//发送场控id
				if (mMyControllId != -1) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("myfieldcontroll",mMyControllId+"");
						sendChatText(jsonObject, "setfieldcontroll");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				
				break;
			case 7:
				// One like animation per message 7.
				favorLayout.addFavor();
				break;
			case 10:
				gift_show.setVisibility(View.GONE);
				break;
			case 8:
				Toast.makeText(MeLiveLandScapeActivity.this, "服务器连接异常",
						Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				// Live created: timers and views start, and the progress dialog from onCreate is
				// dismissed.
				live_chronometer.start();
				progressDialog.dismiss();
				live_media.setVisibility(View.VISIBLE);
				live_top.setVisibility(View.VISIBLE);
				mCameraPreview.setVisibility(View.VISIBLE);
				int cameraCount = 0;
				cameraCount = Camera.getNumberOfCameras();
				// Two cameras start with argument 1 and one camera with 0; any other count also
				// uses 1.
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
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
				mIsCameraStarted = true;
				// First poll runs at once, then every ten seconds; the same Timer object is reused
				// if one already exists.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						comeLive(mLiveInfo.getLiveId());
						if ("2".equals(isGetVid)) {
							mMyStreamID = ApTokenUtils.getStreamId(mUid);
							isGetVid = "3";
						}
					}
				}, 0, 10000);
				// Shows the 3-2-1 countdown over the preview.
				startTvAnim();
				break;
		    case 21:
		    	int type = msg.arg1;
		    	// Chat text in obj with its type in arg1, sent and echoed through setSendChat.
		    	String content = msg.obj+"";
		    	setSendChat(content, type);
				break;
			case 12: //人物信息展示界面刷新
			    // The tap that opened the popup disabled these buttons; they come back only when
			    // the profile arrives, so taps made before then do nothing.
			    mBtnDlogGuanzhu.setClickable(true);
				mLlDlogShutup.setClickable(true);
				
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				
				int lookUserId = msg.arg1;
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				// Line breaks are removed so the name stays on one line.
				nickName = nickName.replaceAll("\r|\n", ""); //删除换行符
				mTvDlogName.setText(nickName+"");
				// The account number is shown without its first two characters.
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				
				// Levels 1 to 99 pick image level-1, 100 and above the last image, below 1 the
				// first; level 5 uses index 4.
				int deji = msgEntity.getDengji();
				if (deji > 0 && deji < 100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if (deji >= 100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if (deji < 1) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				
			// Users already followed get a disabled "followed" button.
			if (mFocusIds.size() > 0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId+"").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				
			  // The anchor cannot follow or mute themselves, so the mute control is hidden for
			  // their own id.
			  if (lookUserId ==  (int)mUserInfo.getId()) {
				mBtnDlogGuanzhu.setText("已关注");
				mBtnDlogGuanzhu.setClickable(false);
				mLlDlogShutup.setVisibility(View.GONE);
			}else {
				mLlDlogShutup.setVisibility(View.VISIBLE);
			}
			  
	         //禁言查询
				boolean mAlreadyShut = false;
				if (jsArrayShutup.length() == 0) {
					mAlreadyShut = false;
				}else {
					for (int i = 0; i < jsArrayShutup.length(); i++) { //判断是否禁言
						try {
							if ((lookUserId+"").equals(jsArrayShutup.getString(i))) {
								mAlreadyShut = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if (mAlreadyShut) { //已禁言
					mTvDlogIfShutup.setText("取消禁言");
				}else {
					mTvDlogIfShutup.setText("禁言");
				}
				mAlreadyShutOnClick = mAlreadyShut;//给禁言按钮赋值
				
				// The button offers to cancel only for the current field controller.
				if (lookUserId == (int)mMyControllId) {
					mBtnDlogControll.setText("取消场控");
				}else {
					mBtnDlogControll.setText("设为场控");
				}
				
				break;
				
			case 11:  //礼物动画
				// A slot is hidden once its countdown drops to 2 or below, about 4.8 s after the
				// last gift reached it.
				if (mAnimNum1 <= 2) {
					mChildShow1.setVisibility(View.GONE);
				}
				
				if (mAnimNum2 <= 2) {
					mChildShow2.setVisibility(View.GONE);
				}
				
				// Once both slots are hidden the countdown timer stops, so no idle ticks run until
				// the next gift.
				if (mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility()==View.GONE) {
					if (mTimerAnim != null) {
						if (mTtaskAnim != null) {
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
				
			case 22: //刷新查询显示台词
				// arg1 is the clip index from playVideoAndMusic. Clips with no subtitle leave the
				// list hidden.
				int position = msg.arg1;
				String subtitle = m_RoleMessage.get(position).getSubtitle();
				if (!StringUtils.isNullCenter(subtitle)) {
					mLvVideoDanmu.setVisibility(View.VISIBLE);
					// CRLF is first replaced with "-!-" and then split on it, so "a\r\nb" gives
					// ["a", "b"].
					subtitle = subtitle.replaceAll("\r\n", "-!-");
					String[] split = subtitle.split("-!-");
					m_ListDanmu.clear();
					for (int i = 0; i < split.length; i++) {
						m_ListDanmu.add(split[i]);
					}
					// The adapter holds m_ListDanmu, so later clips only need a refresh and a jump
					// back to the top.
					if (mShowVideoDanmuadapter == null) {
						mShowVideoDanmuadapter = new ShowVideoADanmuAdapter(
								MeLiveLandScapeActivity.this, m_ListDanmu);
						mLvVideoDanmu.setAdapter(mShowVideoDanmuadapter);
						mLvVideoDanmu.setSelection(0);
					} else {
						mShowVideoDanmuadapter.notifyDataSetChanged();
						mLvVideoDanmu.setSelection(0);
					}
				}
				
				break;
				
			case 23:
				// Destroys the player passed in obj.
				AudioFilePlayer mAudioFilePlayer = (AudioFilePlayer) msg.obj;
				mAudioFilePlayer.Destroy();
				break;
			case 24:
				// Sent when the movie countdown ends; starts the video, whose onStart callback
				// starts the matching audio.
				startPlayVideoAndMp3();
				break;
			case 20:
				// Shows the head of the come-in queue; showComeInAnim does nothing while a banner
				// is already visible.
				if (mComeINList.size() > 0) { //处理进入消息
					Map<String, Object> map = mComeINList.get(0);
					int id = (Integer) map.get("id");
					String name = ""+map.get("name");
					int level = (Integer) map.get("level");
					showComeInAnim(id, name, level);
				}
				break;
			case 25:
				// Only a connected video link creates the live through getImageToView; otherwise
				// signal login is run again and the user is told to wait.
				if (mVideoLinkConnected) {
					getImageToView(bit);
				} else {
					signalLogin(mUid);
					Toast.makeText(MeLiveLandScapeActivity.this,
							"视频还没有准备好,请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;

			case 26:
				String num = (String) msg.obj;
				// Vote count from getVoteNumSuccess, as text.
				mTvVoteNum.setText("票数："+num+"票");
				break;
//=======以下视频连接相关==================================================
			case 101:
				// Video link state; state 1 means connected.
				YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
				mVideoLinkConnected = (videoLinkInfo.state == 1);

				if (mVideoLinkConnected) {
					Toast.makeText(MeLiveLandScapeActivity.this, "已连接",
							Toast.LENGTH_SHORT).show();
					// Case 25 is queued only once the link is up, so it takes the snapshot path,
					// and only until the live is created, so a reconnect adds no second live.
					if (mLiveInfo.getLiveId() == 0) {
						mMediaHandler
								.sendEmptyMessage(25);
					}
				} else {
					Toast.makeText(MeLiveLandScapeActivity.this, "正在连接",
							Toast.LENGTH_SHORT).show();
				}

				// State 2 hides the link views and clears isLink.
				if (videoLinkInfo.state == 2) {
					remote_view_group.setVisibility(View.GONE);
					live_link_close_show.setVisibility(View.GONE);
					isLink = false;//取消连接的时候
				}
				break;
			case 102:
				// Stream notices go to the video controller first. State 1 marks the link up;
				// state 3 for the same stream id as the previous notice ends it.
				YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
				if (streamInfo != null) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (streamInfo.state == 1) {
						isLink = true;
					} else if (streamInfo.state == 3) {
						// Closing also tells the room with shipinglianjieDK, the same message the
						// link close dialog sends.
						if (streamInfo.streamId == mMyStreanId) {
							live_link_close_show.setVisibility(View.GONE);
							remote_view_group.setVisibility(View.GONE);
							live_vedio_link.setVisibility(View.GONE);
							isLink = false;
							JSONObject jObject = new JSONObject();
							try {
								jObject.put("shipinglianjieDK", "closeLink");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							sendChatText(jObject, "shipinglianjieDK");// 切断连接的时候
						}
					}

					// Remembered for the next notice, whatever its state.
					mMyStreanId = streamInfo.streamId;
				}
				break;
			case 201:
				YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
				// Audio link state; state 1 means connected.
				mAudioLinkConnected = (audioLinkInfo.state == 1);
				break;
			case 202:
				YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				// Audio is unmuted on state 1 unless the mute button is on.
				handleAudioSpeaker(speakerInfo.state);
				break;
			case 300:
				YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				// Engine command 1 stops the camera; 2 clears the mic flag.
				handleMediaInnerCmd(cmdInfo.command);
				break;
			case 109:
				YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
				// Any non-zero reason restarts publishing.
				int noInfo = noVideoInfo.reason;
				if (noInfo != 0) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartPublishVideo()); // 开始推流
				}
				break;
			case 113:
				YCMessage.VideoPublishStatus publishInfo = (YCMessage.VideoPublishStatus) msg.obj;
				// Status 0 restarts the camera with argument 1 and publishes again.
				int status = publishInfo.status;
				if (status == 0) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartPublishVideo()); // 开始推流
				}
				break;
			case 114:
				YCMessage.VideoUplinkLossRateInfo lossInfo = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
				// With loss 20 and rtt 300 at a bitrate of 900000, the bitrate is set to 890000
				// and nothing more runs. Once the bitrate is 820000 or less, a warning shows
				// instead: delay alone, or both loss and delay.
				int loss = lossInfo.lossRate;
				int rtt = lossInfo.rtt;
				wifiInfo.getRssi();
				if (loss >= 15 || rtt >= 600) {
					int gb = YCMedia.getInstance()
							.getActuallyBitrate();
					if (gb > 820000) {
						YCMedia.getInstance().setBitrate(gb - 10000);
						return;
					}
					if (rtt >= 600 && loss < 15) {
						Toast.makeText(MeLiveLandScapeActivity.this,
								"当前网络延迟很大!", Toast.LENGTH_SHORT).show();
					} else if(loss >= 15 && rtt >= 600){
						Toast.makeText(MeLiveLandScapeActivity.this,
								"当前网络不是很好!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 10021: //关闭相机
				// Sent by updateLiveStatus with status -1; stops viewer polling.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;

			case 10023: //保存直播视频的返回
				// 220000 is the success code; any other code shows the description passed in obj.
				int mCode = msg.arg1;
				if (mCode == 220000) {
					Toast.makeText(MeLiveLandScapeActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
				}else{
					String des = (String) msg.obj;
					Toast.makeText(MeLiveLandScapeActivity.this,des,Toast.LENGTH_SHORT).show();
				}
				break;
				
			// 接收到聊天消息
			case 302:
				// Chat arriving through the media engine. Only chatId "1" entries are added to the
				// list, with level 1 when the level text is empty.
				YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject js1 = new JSONObject(sessionText.text);
					String chatId = js1.optString("chatId");

					Log.e("hollyshow", "MeLiveLandScapeActivity----公屏消息1672行-data="+js1);
					
					if ("1".equals(chatId)) {
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(""
								+ js1.optString("nickName"));
						chatEntity
								.setmText("" + js1.optString("content"));
						chatEntity.setmColorType("" + js1.optString("type"));
						String mLv = ""+js1.optString("level");
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
						}else {
							chatEntity.setmLevel(1); //防崩溃
						}
						
						try {
							chatEntity.setmChatId(js1.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						mChatList.add(chatEntity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Tracks the orientation changeOrientation last requested.
	 */
	boolean isLand = true;
	private boolean isClickMore = false;
	private String mTvLibsNew = "";
	private boolean mIsSoundOff = false;
	//标识设置的码率
	private int isHighSharp = 0;
	/**
	 * Full paths of the .mp3 files getData found in m_DownVideoSDK at startup; a movie choice
	 * first looks here before downloading.
	 */
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();
	/**
	 * Folder under external storage where movie audio is saved and searched.
	 */
	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";
	/**
	 * True when a movie was chosen while a player existed; the video's onStart then opens the new
	 * file instead of resuming the old one.
	 */
	private boolean mIsChangeVideoMp3Url = false;
	/**
	 * Set by the video's pause callback so the next onStart resumes the audio rather than
	 * reopening it.
	 */
	private boolean mIsChangeVideoPause = false;
	/**视频播放Url地址*/
	private String VIDEO_URL = "http://vod.example/video";
	/**
	 * Row tapped in the chat list or viewer bar; getUserId and getUserName read it together with
	 * mClickDialogType.
	 */
	private int onClickDialogPosition = 0;
	/**
	 * Client address, ISP and area from the signal login result; loginMedia passes them to
	 * YCLogin.
	 */
	private int mWanIp = 0;
	private int mWanIsp = 0;
	private int mAreaType = 0;
	//用户评论数总计。
	private int chatCount = 0;
	private String mUrlHistory = "";
	private int mLinkLv = 0;
	/**
	 * True while a field controller is set through the profile popup; works with mMyControllId so
	 * only one controller exists.
	 */
	private boolean mMyControllIsExist = false;
	//关注操作 结束=================================
	private int INTERVAL = 25;
	/**
	 * Set for both a song and a movie, so one blocks the other until it is closed or ends.
	 */
	private boolean isPlayMusic = false;
	// The one lyric thread, started at the first song picked.
	private Thread mLrcThread;
	/**
	 * True while the song is playing: the pause button pauses when it is true and resumes when it
	 * is false.
	 */
	private boolean isPauseMusic = false;
	/**
	 * Shared with UILApplication: isPaly is "1" while a song plays and playUrl holds its path, or
	 * the text "null".
	 */
	private Map<String, String> mPlayMap = new HashMap<String, String>();
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			mLyv.invalidate(); // 更新视图
		}
	};
	//弹幕 开始
	private boolean isDanmu = false;
	/**
	 * Flips on each danmu so lines alternate between the two rows.
	 */
	private boolean isDanmuTop = false;
	/**
	 * Danmu waiting to be shown, taken from the front every two seconds.
	 */
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	/**
	 * Ad setting from UILApplication: "0" hides ads, "1" shows one, anything else shows two.
	 */
	private String sheieldAdvert = "0";
	//end 弹幕
	private List<Map<String, String>> mAdData = new ArrayList<Map<String,String>>();
	/**
	 * Loop flag for the vote polling thread; onDestroy clears it so the thread ends after its
	 * current sleep.
	 */
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the end-live confirmation instead of finishing directly; every key returns
		// false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mMyLiveExit();
			break;
		default:
			break;
		}
		return false;
	}
	
	private void mMyLiveExit() {
		// Confirmation dialog for ending the live. The steps after the list clearing run only
		// after the live was created (isKeyDown).
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否结束直播");
		isExit.setPositiveButton("确定",  
				new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog,  
							int which) {
						// The movie is paused and its position kept before teardown.
						if (mVideoView != null && mVideoView.isPlaying()) {
							mSeekPosition = mVideoView.getCurrentPosition();
							mVideoView.pause();
						}
						try {
							if (mChatList.size() > 0) {
								mChatList.clear();
							}
							if (liveUserList.size() > 0) {
								liveUserList.clear();
							}
							if (timer!=null) {
								timer.cancel();
								timer = null;
							}
						} catch (Exception e) {
						}
						// Before addLiveNew has answered, confirming only pauses, clears lists and
						// stops polling, and the activity stays open.
						if (isKeyDown) {
							live_chronometer.stop();
							JSONObject jObject = new JSONObject();
							try {
								jObject.put("fangjian", "1");
								jObject.put("content", CoreService.mUserInfo.getNickName());
							} catch (Exception e) {

							}
							sendChatText(jObject, "fangjian");
							live_media.setVisibility(View.GONE);
							live_top.setVisibility(View.GONE);
							isKeyDown = false;
							mRlMusic.setVisibility(View.GONE);
							if (audioFilePlayer!=null) {
								audioFilePlayer.Destroy();
							}

							// Media is stopped in a fixed order: pause camera, stop server record,
							// stop publish, stop camera, close mic. leave() then logs out of both
							// services.
							YCMedia.getInstance().onPauseCamera();
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());

							leave();
							mIsCameraStarted = false;
							mIsVideoPublished = false;
							// The status update waits three seconds on a background thread; its
							// status -1 also cancels viewer polling through message 10021.
							new Thread(new Runnable(){  
								public void run(){     
									try {  
										Thread.sleep(3000); 
										if (mLiveInfo!=null) {
											updateLiveStatus(mLiveInfo.getLiveId(), -1, live_likeCount);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}        
								}    
							}).start();
							// The caller gets result 101 with duration, viewers, likes and chat
							// count.
							Intent intent = new Intent();
							intent.putExtra("miss", miss);
							intent.putExtra("lookCount", lookCount);
							intent.putExtra("live_likeCount", live_likeCount);
							intent.putExtra("chatCount", chatCount);
							setResult(101, intent);
							finish();
						}
					}  
				});  
		isExit.setNegativeButton("取消",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,  
							int whichButton) {  
						dialog.dismiss();
					}  
				});  
		isExit.show();
	}
	
	private void setUserLookThr_2(final List<Map<String, Object>> liveUserList) {
		// Rebuilds the bar, then shows lookCount, or "0" when the count is not positive.
		setUserLookThr(liveUserList);
		if (lookCount > 0) {
			live_count.setText(lookCount+"人");
		} else {
			live_count.setText("0人");
		}
	}
	
	public int setUserLookThr(final List<Map<String, Object>> liveUserList) {
		// A new adapter is set on every call. Taps open the profile popup in HEAD mode, with the
		// follow and mute controls disabled until the profile loads.
		hListViewAdapter = new HorizontalListViewAdapter(MeLiveLandScapeActivity.this, liveUserList);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long rowId) {
				onClickDialogPosition = position;
				mClickDialogType = "HEAD";
				int userpositiong = position;
				Map<String, Object> map = liveUserList.get(userpositiong);
				String id = map.get("id")+"";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mLlDlogShutup.setClickable(false);
				if (id!=null) {
					// Ids come as Gson decimals, so "12.0" is cut at the dot and loads user 12.
					String[] key = id.split("\\.");
					long userLiveid = Long.parseLong(key[0]);
					getDialogUserMessage(userLiveid);
				}
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
		// Returns the number of viewers in the list.
		return liveUserList.size();
	}

	//获取到的当前头像对应的用户信息，显示到dialog上
	private void getDialogUserMessage(final long userLiveid){
		// Profile request for one user. Status 1 stores the result in dialogUserMessage and sends
		// message 12 with the id in arg1; any other status shows its description.
		String url = "user/watchUser/"+userLiveid;
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+url,
				null,new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String response, Object arg1) {
						Gson gson = new Gson();
						dialogUserMessage = gson.fromJson(response, LiveDialogUserMessage.class);
						if (dialogUserMessage.getStatus()==1) {
							Message message = mMediaHandler.obtainMessage();
							message.arg1 = (int) userLiveid;
							message.what = 12;
							mMediaHandler.sendMessage(message);
						}else{
							Toast.makeText(MeLiveLandScapeActivity.this, dialogUserMessage.getDescription()+"!", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onErrorResponse(VolleyError error,
							Object arg1) {
						Toast.makeText(MeLiveLandScapeActivity.this, "请求错误"+error.getMessage(), Toast.LENGTH_SHORT).show();	
					}
				}, null));
	}

	private void getImageToView(Bitmap data) {
		// Collects the create-live parameters from the intent, the location text and the user,
		// then posts them.
		liveTitle = getIntent().getStringExtra("title");
		m_Topic = getIntent().getStringExtra("topic");
		params = new HashMap<String, String>();
		params.put("liveTitle", liveTitle+"");
		params.put("liveAdress", mTvLibsNew+"");
		String channel = mUserInfo.getVfAccount();
		// The channel is the account without its first two characters; with no account, a random
		// value from 100000 to 999998 is used.
		if (channel!=null&&!"".equals(channel)) {
			channel = channel.substring(2);
		}else {
			int number = new Random().nextInt(899999) + 100000; 
			channel = number+"";
		}
		params.put("liveChannel", channel);
		params.put("liveNickname", mUserInfo.getNickName());
		params.put("topic", m_Topic+"");
		//模仿的电影id
		if (ismYcxMovie) {
			// Only lives started as role play send the imitated movie id.
			int getmYcxMovieId = UILApplication.getmYcxMovieId();
			params.put("imitateId", getmYcxMovieId+"");
		}
		getImageToViewServerTwo(params);
	}

	private void getImageToViewServerTwo(Map<String, String> params){
		// Creates the live on the server. Success stores liveId and sends 1001; a failure status
		// finishes the screen with isFinish, and errors dismiss the progress dialog.
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"user/addLiveNew.do",params,new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object ext) {
				// Any answer marks the live as started for the exit dialog, even one that later
				// fails.
				isKeyDown = true;
				if (response!=null&&!"".equals(response)) {
					try {
						if (bit!=null) {
							bit = null;
						}
						Gson gson = new Gson();
						Map<String, Object> map = new HashMap<String , Object>();
						map = gson.fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
						String des = (String) map.get("description");
						// Gson reads numbers as doubles: a status of 1.0 becomes "1.0", and
						// cutting at the dot leaves "1"; liveId "123.0" becomes 123 the same way.
						String status = map.get("status").toString();
						String[] key1 = status.split("\\.");
						status = key1[0];
						if("1".equals(status)){
							Map<String, Object> obj = new HashMap<String, Object>();
							obj = (Map<String, Object>) map.get("result");
							String liveId = obj.get("liveId").toString();
							mLiveType = obj.get("liveType")+"";
							
							String[] key = liveId.split("\\.");
							int live_Id = Integer.parseInt(key[0]);
							mLiveInfo.setLiveId(live_Id);
							mMediaHandler.sendEmptyMessage(1001);
						} else {
							// The server refused: its description is shown and the caller is told
							// to finish as well.
							Toast.makeText(MeLiveLandScapeActivity.this, des, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("isFinish", true);
					        setResult(101, intent);
							finish();
						}

					} catch (Exception e) {
						progressDialog.dismiss();
						Toast.makeText(MeLiveLandScapeActivity.this, "服务器出错: "+response, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
			}
			@Override
			public void onErrorResponse(VolleyError error, Object arg1) {
				progressDialog.dismiss();
				Toast.makeText(MeLiveLandScapeActivity.this, "网络异常："+error.toString(), Toast.LENGTH_SHORT).show();
			}
		}, null));
	}
	//更新服务器端此直播的状态，异常结束时为-1
	private void updateLiveStatus(long liveId, int flag, int likeCount) throws Exception {
		// Status -1 first sends message 10021 to stop viewer polling; the request sends liveId,
		// status and likeCount, and its listener ignores the outcome.
		Map<String, String> params = new HashMap<String, String>();
		if (flag==-1) {
			mMediaHandler.sendEmptyMessage(10021);
		}
		
		params.put("liveId", liveId+"");
		params.put("status", flag+"");
		params.put("likeCount", likeCount+"");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"user/updateLive.do",params,new APIRequestListener<String>(String.class) {
			@Override
			public void onAPIRequest(String reqObj, Object ext) {
			}
			@Override
			public void onAPIErrorResponse(VolleyError error, Object ext) {
			}
		}, null));
	}

    private void comeLive(Integer live_id) {
        // Polls the room, called every ten seconds from the timer thread. The response refreshes
        // the anchor's money, vote and level, the viewer list and count, and can end the live.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", live_id.toString());
        params.put("pageIndex", "0");
        params.put("pageSize", "30");
        APIRequest apiRequest = new APIRequest(Constants.Extra.HEAD_URL
                + "user/comeLiveNew.do", params, new APIRequestListener<String>(
                String.class) {
            @Override
            public void onResponse(String response, Object obj) {

                try {
                    JSONObject js1 = new JSONObject(response);
                    // result2 holds the anchor's money, the vote count for live type "1" and the
                    // server-side level.
                    int HFJinbi = js1.optJSONObject("result2").optInt("money");
                    mHFNum = HFJinbi;
                    tvHFNum.setText(Integer.valueOf(HFJinbi) + "");
                    if ("1".equals(mLiveType)) {
                        int voteCounts = js1.optJSONObject("result2").optInt(
                                "voteCount");
                        tvPollClick.setVisibility(View.GONE);
                        tvPollClick.setText(Integer.valueOf(voteCounts) + " 票");
                        voteCount = voteCounts + "";
                    }
                    int lv = js1.optJSONObject("result2").optInt("dengji");
                    // A higher server level updates both user objects and posts a congratulation
                    // chat of type 3; levels above 90 get a fixed label instead of a number.
                    if (lv > mUserInfo.getDengji()) {
                        mUserInfo.setDengji(lv);
                        CoreService.mUserInfo.setDengji(lv);
                        String levelText = lv + "";
                        if (lv > 90) {
                            levelText = "最高";
                        }
                        setSendChat("恭喜" + mUserInfo.getNickName() + "升到"
                                + levelText + "级", 3);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());

                // errorState -2.0 parses to -2, and the live is shut down with an abnormal-close
                // message; -3 shows a forced-close message. Both stop polling, tell the room and
                // call leave().
                String errorState = map.get("errorState").toString();

                int e = 0;
                if (errorState != null) {
                    e = Integer.parseInt(errorState.split("\\.")[0]);
                    if (e == -2) {
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }

                        live_media.setVisibility(View.GONE);
                        live_top.setVisibility(View.GONE);
                        findViewById(R.id.live_force_close).setVisibility(
                                View.VISIBLE);
                        live_force_title.setText("该直播异常关闭，请保持网络通畅性\n可尝试重新开播(1)");
                        leaveLive(e);
                        YCMedia.getInstance().onPauseCamera();
                        leave();
                        return;
                    } else if (e == -3) {

                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }

                        live_media.setVisibility(View.GONE);
                        live_top.setVisibility(View.GONE);
                        findViewById(R.id.live_force_close).setVisibility(
                                View.VISIBLE);
                        live_force_title.setText("该直播已被管理员强制关闭\n请注意遵守用户协议！");
                        leaveLive(e);
                        YCMedia.getInstance().onPauseCamera();
                        leave();
                        return;
                    }
                }

                List<Map<String, Object>> liveUserListOld = new ArrayList<Map<String, Object>>();
                // The viewer list replaces liveUserList, and jsonArray is rebuilt from non-null
                // entries only.
                liveUserListOld = (List<Map<String, Object>>) map.get("result");
                try {
                    // 接送直播间顶部观望的人数
                    liveUserList = liveUserListOld;

                    if (liveUserList != null) {
                        liveUserMsg = "";
                        jsonArray = null;
                        jsonArray = new JSONArray();
                        int i = 0;
                        for (Map<String, Object> map2 : liveUserList) {
                            if (map2 != null && !"".equals(map2)
                                    && !"null".equals(map2)) {
                                // Ids arrive as Double, for example 12.0, and are truncated to the
                                // int 12 through BigDecimal.
                                int user_id = new BigDecimal((Double) map2
                                        .get("id")).toBigInteger().intValue();
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", user_id + "");
                                    jsonObject.put("userHeaderPic",
                                            (String) map2.get("userHeaderPic"));
                                    jsonObject.put("nickName",
                                            (String) map2.get("nickName"));
                                    jsonArray.put(i, jsonObject);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                i++;
                            }
                        }

                        // detail holds the viewer count.
                        String detail = map.get("detail").toString();
                        if (detail != null) {
                            lookCount = Integer.parseInt(detail);
                        } else {
                            lookCount = 0;
                        }
                        // The summary broadcast in message 5 goes out only when at least one
                        // viewer is listed.
                        if (liveUserList.size() > 0) {
                            mMediaHandler.sendEmptyMessage(5);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0, Object arg1) {
                Toast.makeText(MeLiveLandScapeActivity.this,
                        "服务器异常（2）：" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, null);
        VolleyHelper.getInstance().post(apiRequest);
    }

    // 通知离开房间
    private void leaveLive(int liveId) {
        // Tells the room the anchor left. comeLive passes its error code as the fangjian value,
        // and other exits send "1".
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("fangjian", liveId + "");
            jObject.put("content", CoreService.mUserInfo.getNickName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendChatText(jObject, "fangjian");
    }
    private void initGifeAnim() {
        // Both gift slots use the same layout, so each slot's views are found inside its own root
        // with the same ids.
        mChildShow1 = findViewById(R.id.layout_gifeshow_view1);
        ivHead1 = (CircularImage) mChildShow1
                .findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow1 = (LinearLayout) mChildShow1
                .findViewById(R.id.ll_adapter_gife_show);
        ivGife1 = (ImageView) mChildShow1
                .findViewById(R.id.iv_gife_adapter_gife_show);
        tvName1 = (TextView) mChildShow1
                .findViewById(R.id.tv_name_adapter_gife_show);
        tvNum1 = (MagicTextView) mChildShow1
                .findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle1 = (TextView) mChildShow1
                .findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel1 = (ImageView) mChildShow1
                .findViewById(R.id.iv_lv_adapter_gife_show);

        mChildShow2 = findViewById(R.id.layout_gifeshow_view2);
        ivHead2 = (CircularImage) mChildShow2
                .findViewById(R.id.iv_head_adapter_gife_show);
        llGifeShow2 = (LinearLayout) mChildShow2
                .findViewById(R.id.ll_adapter_gife_show);
        ivGife2 = (ImageView) mChildShow2
                .findViewById(R.id.iv_gife_adapter_gife_show);
        tvName2 = (TextView) mChildShow2
                .findViewById(R.id.tv_name_adapter_gife_show);
        tvNum2 = (MagicTextView) mChildShow2
                .findViewById(R.id.tv_num_adapter_gife_show);
        tvTitle2 = (TextView) mChildShow2
                .findViewById(R.id.tv_title_adapter_gife_show);
        ivGifeLevel2 = (ImageView) mChildShow2
                .findViewById(R.id.iv_lv_adapter_gife_show);
    }

    private void setGifeLv(int level, ImageView iv) {
        // Level 7 uses image index 6; 100 and above use the last image, below 1 the first.
        if (level > 0 && level < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1], iv);
        } else if (level >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
                    iv);
        } else if (level < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], iv);
        }
    }
    private void setGifeShowView(LiveGifeEntity mGifeEntity) {
        // Replaces any running countdown with a fresh timer and task, because a cancelled Timer
        // cannot be scheduled again.
        if (mTimerAnim != null) {
            if (mTtaskAnim != null) {
                mTtaskAnim.cancel();
            }
            mTimerAnim.cancel();
            mTimerAnim = null;
        }
        mTimerAnim = new Timer();
        mTtaskAnim = new MyAnimTimerTask();

        animChildShow = AnimationUtils.loadAnimation(this, R.anim.right_in_show);
        animTextBig = AnimationUtils.loadAnimation(this,
                R.anim.scale_big_smale_show);
        // The last catalog entry whose number matches wins. With no match the slot uses entry 0
        // and animType "aa", which shows no full-screen GIF.
        int itemNum = 0;
        int mGifeId = mGifeEntity.getGift();
        String animType = "aa";
        for (int i = 0; i < gifeData.size(); i++) {
            if (mGifeId == gifeData.get(i).getmNumber()) {
                itemNum = i;
                animType = gifeData.get(i).getIsAnim();
            }
        }

        // A repeat gift from the same sender with the same gift refreshes that slot and replays
        // the count animation instead of taking the other slot.
        if ("YES".equals(mGifeEntity.getDoubleHit())) {
            // equals compares the sender id with the id stored in the slot's tag.
            if (mChildShow1.getVisibility() == View.VISIBLE
                    && mGifeEntity.getUserId().equals(
                    "" + mChildShow1.getTag())
                    && new StringBuilder(String.valueOf(mGifeEntity.getGift()))
                    .toString().equals("" + ivGife1.getTag())) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                tvNum1.startAnimation(animTextBig);
                isAnimShow1 = true;
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.VISIBLE
                    && mGifeEntity.getUserId().equals(
                    "" + mChildShow2.getTag())
                    && new StringBuilder(String.valueOf(mGifeEntity.getGift()))
                    .toString().equals("" + ivGife2.getTag())) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                tvNum2.startAnimation(animTextBig);
                isAnimShow2 = true;
                mAnimNum2 = 50;
            } else if (mChildShow1.getVisibility() == View.GONE) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                ivGife1.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                mChildShow1.startAnimation(animChildShow);
                ivGife1.startAnimation(animChildShow);
                isAnimShow1 = true;
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.GONE) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                ivGife2.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                mChildShow2.startAnimation(animChildShow);
                ivGife2.startAnimation(animChildShow);
                isAnimShow2 = true;
                mAnimNum2 = 50;
            }
        } else {
            // A single gift takes slot 1 if it is hidden, else slot 2. With both busy only the
            // full-screen animation and the countdown restart.
            if (mChildShow1.getVisibility() == View.GONE) {
                mChildShow1.setVisibility(View.VISIBLE);
                mChildShow1.setTag(mGifeEntity.getUserId());
                ivGife1.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead1);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
                tvName1.setText(mGifeEntity.getGiftName());
                tvNum1.setText("X" + mGifeEntity.getNumber());
                tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel1);
                mChildShow1.startAnimation(animChildShow);
                ivGife1.startAnimation(animChildShow);

                isAnimShow1 = true;
                mAnimNum1 = 50;
            } else if (mChildShow2.getVisibility() == View.GONE) {
                mChildShow2.setVisibility(View.VISIBLE);
                mChildShow2.setTag(mGifeEntity.getUserId());
                ivGife2.setTag(mGifeEntity.getGift());
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(mGifeEntity.getUserImage()), ivHead2);
                mBaseWisdomImgLoad.setImgNoCache(
                        Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
                tvName2.setText(mGifeEntity.getGiftName());
                tvNum2.setText("X" + mGifeEntity.getNumber());
                tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
                setGifeLv(mGifeEntity.getmLevel(), ivGifeLevel2);
                mChildShow2.startAnimation(animChildShow);
                ivGife2.startAnimation(animChildShow);

                isAnimShow2 = true;
                mAnimNum2 = 50;
            }
        }

        // The full-screen GIF is chosen by the catalog's animation type.
        gifeAnimShow(animType);

        // Countdown ticks every 100 ms after a 100 ms delay.
        mTimerAnim.schedule(mTtaskAnim, 100, 100);

    }

    /**
     * Turns seconds into hh:mm:ss with two-digit fields: 3725 gives 01:02:05, since 3725/3600 is
     * 1, 125/60 is 2 and 125%60 is 5.
     */
    public static String FormatMiss(int miss) {
        String hh;
        if( miss / 3600 >9)
            hh = miss / 3600 + "";
        else
            hh = "0" + miss / 3600;

        String mm;
        if ((miss % 3600) / 60 > 9)
            mm = (miss % 3600) / 60 + "";
        else
            mm = "0" + (miss % 3600) / 60;

        String ss;
        if (miss % 3600 % 60 > 9)
            ss = miss % 3600 % 60 + "";
        else
            ss = "0" + miss % 3600 % 60;

        return hh + ":" + mm + ":" + ss;
    }

    private void gifeAnimShow(String libsType) {
        // A GIF starts only when the overlay is hidden; an unknown type adds nothing, so no
        // removal is scheduled.
        isImageViewAnim2 = false;
        if(!("aa".equals(libsType))){
            if(mGifViewPer.getVisibility() == View.GONE) {
                if("zuanshi".equals(libsType)) {
                    setGifImageId(R.drawable.zhuanshi);
                } else if("feiji".equals(libsType)) {
                    setGifImageId(R.drawable.feeiji_img_anim_gif);
                } else if("qiche".equals(libsType)) {
                    setGifImageId(R.drawable.car_gif_anim);
                } else if("jiezhi".equals(libsType)) {
                    setGifImageId(R.drawable.jiezhi_img_anim);
                } else if("liwuhua".equals(libsType)) {
                    setGifImageId(R.drawable.liwuhua_gif_anim);
                } else if("qinwen".equals(libsType)) {
                    setGifImageId(R.drawable.qingwen_gif_anim);
                } else if("xinxinghua".equals(libsType)) {
                    setGifImageId(R.drawable.xinxinghua_gif_anim);
                }else if("zixinche".equals(libsType)) {
                    setGifImageId(R.drawable.zixingche_gif_anim);
                }else if("hongchun".equals(libsType)) {
                    setGifImageId(R.drawable.hongchun_gif_anim);
                }
                // The overlay and its view are removed seven seconds after a GIF was added.
                if(isImageViewAnim2){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isImageViewAnim2 = false;
                            mMyGifView = null;
                            mGifViewPer.removeAllViews();
                            mGifViewPer.setVisibility(View.GONE);
                        }
                    }, 7000);
                }
            }
        }
    }

    private void setGifImageId(int id) {
        // Replaces any previous overlay content with one GifImageView and marks that removal is
        // due.
        mGifViewPer.setVisibility(View.VISIBLE);
        mMyGifView = new GifImageView(this);
        mMyGifView.setImageResource(id);
        mGifViewPer.removeAllViews();
        mGifViewPer.addView(mMyGifView);
        isImageViewAnim2 = true;
    }


    // 媒体参数配置：参数编号 -> 取值
    private void liveModelMediaConfig(){
        // Standard-definition parameter map: keys are engine parameter numbers, and the values go
        // unchanged in one YCSetConfigs request with the application key. onCreate and
        // setSwitchSharp(0) use it.
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 4);
        configs.put(102, 360);
        configs.put(103, 640);
        configs.put(104, 20);
        configs.put(105, 900);
        configs.put(106, 2000);
        configs.put(11, 700);
        configs.put(12, 1100);
        configs.put(14, 900);
        configs.put(13, 1300);
        configs.put(15, 1);
        configs.put(121, 0);
        configs.put(111, 1);
        configs.put(201, 1);
        configs.put(202, 2000);

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));
    }

    private void liveModelMediaConfigLow(){
        // Same keys as the standard map, with smaller values for keys 102 to 105 and 11 to 14;
        // setSwitchSharp(-1) uses it.
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 4);
        configs.put(102, 180);
        configs.put(103, 320);
        configs.put(104, 15);
        configs.put(105, 300);
        configs.put(106, 2000);
        configs.put(11, 100);
        configs.put(12, 300);
        configs.put(14, 200);
        configs.put(13, 400);
        configs.put(15, 1);
        configs.put(121, 0);
        configs.put(111, 1);
        configs.put(201, 1);
        configs.put(202, 2000);

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));
    }

    private void liveModelMediaConfigHigh(){
        // Same keys as the standard map; keys 102 and 103 are larger, keys 104 and 13 smaller.
        // setSwitchSharp(1) uses it.
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 4);
        configs.put(102, 720);
        configs.put(103, 1280);
        configs.put(104, 18);
        configs.put(105, 900);
        configs.put(106, 2000);
        configs.put(11, 700);
        configs.put(12, 1100);
        configs.put(14, 900);
        configs.put(13, 1100);
        configs.put(15, 1);
        configs.put(121, 0);
        configs.put(111, 1);
        configs.put(201, 1);
        configs.put(202, 2000);

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_live_landscape);
        // Per-live state is reset before views and the session are set up.
        IsswitchGpuRender = true;
        isLink = false;
        isKeyDown=false;
        live_likeCount = 0;
        // The Wi-Fi snapshot is read later by the uplink-loss handler.
        wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifi_service.getConnectionInfo();
        te = new Timer();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mUserInfo = CoreService.mUserInfo;
        try{
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            cb = (CheckBox)findViewById(R.id.checkBoxSpeaker);
        } catch (Exception e){
            e.printStackTrace();
        }
        // The speaker checkbox starts checked and toggles mIsExternMic and the engine's
        // loudspeaker state together.
        try{
            cb.setChecked(mIsExternMic);
            YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
            cb.setTextColor(Color.LTGRAY);
            cb.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg){
                    CheckBox cb = (CheckBox)arg;
                    mIsExternMic = !mIsExternMic;
                    YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
                    cb.setChecked(mIsExternMic);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // mUid and mSid must be set before initView, which prints mSid; mSid is the account number
        // without its first two characters.
        mUid = new Long(mUserInfo.getId()).intValue();
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
        initView();
        // mApp is needed by liveModelMediaConfig, which runs after this.
        mApp = (DemoApplication) getApplication();
        mChatAdpter = new ChatAdpter(this, mChatList);
        mListViewChat.setAdapter(mChatAdpter);
        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                onClickDialogPosition = position;
                String mColorType = mChatList.get(position).getmColorType();
                // Color type 3 rows, such as level-up notices, open no popup. Other rows load the
                // sender's profile in CHAT mode.
                if(!("3".equals(mColorType))){
                    mClickDialogType = "CHAT";
                    mBtnDlogGuanzhu.setText("+关注");
                    mBtnDlogGuanzhu.setClickable(false);
                    mLlDlogShutup.setClickable(false);
                    String userid = mChatList.get(position).getmChatId();
                    if(StringUtils.isNullCenter(userid) && userid!="0.0"){
                        Toast.makeText(MeLiveLandScapeActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
                    }else{
                        if(userid==null){
                        }else{
                            // Gson reads a numeric chat id as a decimal, e.g. "12.0".
                            userLiveid = (long) Double.parseDouble(userid);
                            getDialogUserMessage(userLiveid);
                            popWindow(v);
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }


        });
        liveModelMediaConfig();
        mFocusIds = UILApplication.getmFocusIds();
        // The cached location text is used when present; otherwise the location client is
        // configured and started.
        if(LocationApplication.position != null && !"".equals(LocationApplication.position)){
            mTvLibsNew = LocationApplication.position;
        } else {
            initLocation();
            mLocationClient.start();
        }

        // Token refresh runs updateToken on a new thread; signalLogin and updateToken schedule it
        // again.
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
                } catch (Exception ex) {
                    Log.d(TAG, "update token exception " + ex.getMessage());
                }
            }
        };
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The progress dialog stays up until message 1001 or a failed addLiveNew dismisses it.
        progressDialog.show();
        mTvVoteNum = (TextView) this.findViewById(R.id.tv_live_vote_num);
        actId = getIntent().getStringExtra("actId");
        // Vote polling runs only for lives started from an activity.
        if(!StringUtils.isNullCenter(actId)){
            startGetVoteNum();
        } else {
            mTvVoteNum.setVisibility(View.GONE);
        }
    }

    //旋转屏幕
    private void changeOrientation() {
        // Each call requests the other orientation and records it in isLand.
        if (isLand == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            isLand = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            isLand = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leave() sets the controller to null, so only the first resume, or one after leave(),
        // sets up the session; a return from another screen keeps the running one.
        if (mChannelVideoController == null) {
            initYY();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tells the room the anchor left, stops music and vote polling, ends the session and marks
        // the live ended with status -1.
        super.onDestroy();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("fangjian", "1");
            jObject.put("content", CoreService.mUserInfo.getNickName()+"");
            sendChatText(jObject,"fangjian");
        } catch (Exception e) {
        }
        mRlMusic.setVisibility(View.GONE);
        // The laugh player is stopped and reset if it is still playing.
        if(mMusicPlayer.isPlaying()){
            mMusicPlayer.stop();
            mMusicPlayer.reset();
        }
        isBeginGetVoteNum = false;
        leave();
        if(audioFilePlayer != null) {
            audioFilePlayer.Destroy();
        }
        if(mLiveInfo != null)
        {
            try {
                updateLiveStatus(mLiveInfo.getLiveId(), -1,live_likeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        // Builds every view. Sub-initializers run in order, since later ones such as
        // initButtonEvent use views found earlier.
        ismYcxMovie = UILApplication.ismYcxMovie();
        mEditText = (EditText) findViewById(R.id.edittext_msg);

        initDialog();
        initDanmu();
        initComeInView();
        initVideoView();
        initAdView();

        ivSwitchSharpness = (ImageView) findViewById(R.id.iv_live_switch_sharpness);
        ivSwitchSharpness.setOnClickListener(this);

        mShareLive = (ImageView) findViewById(R.id.iv_live_me_share);
        mShareLive.setOnClickListener(this);

        mMoreFunction = (ImageView) findViewById(R.id.iv_live_expand_more_function);
        mMoreFunction.setOnClickListener(this);

        mTvMyHFNumber = (TextView) findViewById(R.id.tv_my_huafen_number);
        mTvMyHFNumber.setText("影咖号 : " + mSid);

        mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);

        tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        tvPollClick = (TextView) findViewById(R.id.tv_live_hx_to_poll);
        tvPollClick.setVisibility(View.GONE);

        try {
            mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            mBtnMicSwitch = (LinearLayout)findViewById(R.id.btn_mic_mute2);
            mBtnAudioMute = (ImageButton)findViewById(R.id.btn_audio_mute2);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            mBtnVideoSwitch = (Button) findViewById(R.id.btn_switch_video2);
        } catch (Exception e){
            e.printStackTrace();
        }
        mIvSwitchCamera = (ImageView) findViewById(R.id.iv_live_landscape_camera_switch);
        mBtnLoudspeakerSwitch = (ImageButton) findViewById(R.id.btn_set_audiomode);
        mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));

        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);

        live_media = (FrameLayout) findViewById(R.id.live_media);

        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;

        live_count = (TextView) findViewById(R.id.live_count);
        mListViewChat = (ListView) findViewById(R.id.listview_chat_melive);
        mEditText_dissmiss =(LinearLayout) findViewById(R.id.mEditText_dissmiss);
        mEditText_dissmiss.setVisibility(View.VISIBLE);

        favorLayout = (FavorLayout) findViewById(R.id.favorlayout);

        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        live_chronometer.setFormat("%s");

        live_link_chronometer = (Chronometer) findViewById(R.id.live_link_chronometer);
        live_link_chronometer.setFormat("%s");
        live_top = (LinearLayout) findViewById(R.id.live_top);

        try {
            headImg = mUserInfo.getOwnImg();
        } catch (Exception e) {

        }
        live_force_back = (Button) findViewById(R.id.live_force_back);
        // Shared loading dialog: not cancellable, half transparent, no dimming behind it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载........");

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0f;
        window.setAttributes(lp);

        live_force_title = (TextView) findViewById(R.id.live_force_title);
        pay_head_image = (LinearLayout) findViewById(R.id.pay_head_image);
        live_chat = (Button) findViewById(R.id.live_chat);

        mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);

        gift_show = (ImageView) findViewById(R.id.gift_show);
        sound_switch = (ImageView) findViewById(R.id.sound_switch);
        vedio_link = (LinearLayout) findViewById(R.id.vedio_link);
        link_confirm = (Button) findViewById(R.id.link_confirm);
        link_cancel = (Button) findViewById(R.id.link_cancel);
        look_user_name = (TextView) findViewById(R.id.look_user_name);
        remote_view_group = (LinearLayout) findViewById(R.id.remote_view_group);
        remote_view_group.setVisibility(View.GONE);
        link_user_name = (TextView) findViewById(R.id.link_user_name);
        live_link_close = (Button) findViewById(R.id.live_link_close);
        live_dissmiss = (LinearLayout) findViewById(R.id.live_dissmiss);
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        live_link_close_show = (LinearLayout) findViewById(R.id.live_link_close_show);
        live_link_close_show.setVisibility(View.GONE);
        live_vedio_link = (LinearLayout) findViewById(R.id.live_vedio_link);
        live_vedio_link.setVisibility(View.GONE);
        live_link_nick_name = (TextView) findViewById(R.id.live_link_nick_name);
        link_refuse = (Button) findViewById(R.id.link_refuse);
        link_recessive = (Button) findViewById(R.id.link_recessive);
        live_link_txt1 = (TextView) findViewById(R.id.live_link_txt1);
        live_link_txt3 = (TextView) findViewById(R.id.live_link_txt3);
        mTvStartAnim = (TextView) findViewById(R.id.tv_start_live_anim);
        initMusicView();
        initMoreFunctionView();
        initSwitch();
        initGifeAnim();
        initButtonEvent();
        initMoviePopView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The gift catalog and the local audio files are loaded once here.
        gifeData = UILApplication.getmGifeList();
        getData(m_DownVideoSDK);
    }

	private void startTvAnim() {
		// Countdown from the layout's initial text to "2" after 1 s and "1" after 2 s, then hidden
		// at 2.5 s with the text set back to "3". Each step stops if the activity is finishing.
		mTvStartAnim.setVisibility(View.VISIBLE);
		if (!isFinishing()) {
			mMediaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						mTvStartAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									mTvStartAnim.setText("1");
									mMediaHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isFinishing()) {
												mTvStartAnim.setVisibility(View.GONE);
												mTvStartAnim.setText("3");
											}
										}
									}, 500);
								}
							}
						}, 1000);
					}
				}
			}, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_melive_close_movie:
				// Closing the movie clears both playback flags, hides the player views, stops the
				// audio and tells viewers with moviePlay false.
				isPlayMovie = false;
				isPlayMusic = false;
				mIsChangeVideoPause = false;
				mVideoView.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.GONE);
				mIvMovieClose.setVisibility(View.GONE);
				mIvMovieCloseSound.setVisibility(View.GONE);
				mLvVideoDanmu.setVisibility(View.GONE);
				if (audioFilePlayer != null) {
					audioFilePlayer.Destroy();
				}

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
					jsonObject.put("moviePlay", "false");
					sendChatText(jsonObject, "anchorMovieUrl");
				} catch (JSONException e) {
				}
				break;
			case R.id.iv_live_switch_sharpness:
				popWindowSwitch(v);
				break;
			case R.id.iv_live_expand_more_function:
				popWindowMoreFunction(v);
				break;
			case R.id.iv_live_me_share:
				// Sharing re-arms the beauty filter, and the share board opens near the tapped
				// icon.
				IsswitchGpuRender = true;

				CustomShareBoard shareBoard = new CustomShareBoard(this, mLiveInfo.getLiveId() + "",
						mUid, CoreService.mUserInfo.getNickName(), CoreService.mUserInfo.getOwnImg(), -1);
				int[] location = new int[2];

				v.getLocationOnScreen(location);
				try {
					shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 60, location[1]
							- shareBoard.getHeight() - 105);
				} catch (Exception e) {
				}
				break;

			default:
				break;
		}

	}

	// 初始化切换清晰度布局
	private void initSwitch() {
		// Definition picker. Each choice maps to -1, 0 or 1, re-arms the beauty filter and calls
		// setSwitchSharp only when the value actually changes.
		mSwitchView = LayoutInflater.from(MeLiveLandScapeActivity.this).inflate(R.layout.popup_switch_sharpness_view,
				null);
		mRgSwitch = (RadioGroup) mSwitchView.findViewById(R.id.rg_melive_switch);
		mRgSwitch.check(R.id.rb_melive_switch_standard_definition);
		mRgSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int position) {
				switch (position) {
				case R.id.rb_melive_switch_low_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != -1) {
						isHighSharp = -1;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_fluency_ok);
					}
					break;
				case R.id.rb_melive_switch_standard_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != 0) {
						isHighSharp = 0;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_standard_ok);
					}

					break;
				case R.id.rb_melive_switch_high_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != 1) {
						isHighSharp = 1;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_high_ok);
					}
					break;

				default:
					break;
				}

			}
		});

	}

	// 显示切换清晰度布局
	private void popWindowSwitch(View v) {
		// Focusable popup with a transparent background, so an outside touch can dismiss it.
		popupWindowSwitch = new PopupWindow(mSwitchView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindowSwitch.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindowSwitch.setBackgroundDrawable(dw);
		popupWindowSwitch.setTouchable(true);
		popupWindowSwitch.setOutsideTouchable(true);
		popupWindowSwitch.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try {
			popupWindowSwitch.showAtLocation(v,Gravity. NO_GRAVITY, location[0] - popupWindowSwitch.getWidth(),
					location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSwitchSharp(int isHigh) {
		// The camera is stopped and the listener registered again before the new parameters are
		// set, so restarting the camera yields a fresh preview callback.
		YCMedia.getInstance().onPauseCamera();
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
		YCMedia.getInstance().setCameraStatusListener(this);

		if (isHigh == 0) {
			liveModelMediaConfig();
		} else if (isHigh == -1) {
			liveModelMediaConfigLow();
		} else if (isHigh == 1) {
			liveModelMediaConfigHigh();
		}

		// Same camera choice as message 1001: two cameras or an unknown count use 1, one camera
		// uses 0.
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount == 2) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		} else if (cameraCount == 1) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
		} else {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		}

		mIsCameraStarted = true;
	}

	// 初始化更多功能布局
	private void initMoreFunctionView() {
		// The more-functions view is inflated once; its click listeners are attached each time
		// popWindowMoreFunction shows it.
		mMoreFunView = LayoutInflater.from(MeLiveLandScapeActivity.this).inflate(
				R.layout.popupwindow_more_function_view, null);
		mIvMusicBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music);
		mIvMusicLaughBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music_laugh);
		mIvMovie = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_movie);
		m_RoleMessage = UILApplication.getM_RoleMessage();

	}

	// 显示更多功能布局
	private void popWindowMoreFunction(View v) {

		// Music opens the search screen for a result unless it is already on top; laugh plays a
		// sound clip when nothing plays; movie needs role-play clips.
		popMoreFunction = new PopupWindow(mMoreFunView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mIvMusicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popMoreFunction != null && popMoreFunction.isShowing()) {
					popMoreFunction.dismiss();
				}
				// Avoids starting a second search screen when it is already the top activity.
				if (!isInLauncher()) {
					Intent intent = new Intent();
					intent.setClass(MeLiveLandScapeActivity.this, MusicSearchActivity.class);
					intent.putExtra("orientation", true);
					startActivityForResult(intent, 1);
				}
			}
		});
		mIvMusicLaughBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isPlayMusic) {
					isPlayMovie = false;
					// Each laugh press creates a new MediaPlayer in mMusicPlayer, which onDestroy
					// stops if it is playing.
					mMusicPlayer = MediaPlayer.create(MeLiveLandScapeActivity.this, R.raw.music_laugh);
					mMusicPlayer.start();
				} else {
					String text = "音乐";
					if (isPlayMovie) {
						text = "视频";
					}
					Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭" + text, Toast.LENGTH_SHORT).show();
				}

			}
		});
		mIvMovie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_RoleMessage != null && m_RoleMessage.size() > 0 && UILApplication.ismYcxMovie()) {
					popMoreFunction.dismiss();
					popWindowMovieList(v);
				} else {
					Toast.makeText(MeLiveLandScapeActivity.this, "该功能只有角色挑战才可用", Toast.LENGTH_SHORT).show();
				}

			}
		});
		popMoreFunction.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popMoreFunction.setBackgroundDrawable(dw);
		popMoreFunction.setTouchable(true);
		popMoreFunction.setOutsideTouchable(true);
		popMoreFunction.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try {
			popMoreFunction.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popMoreFunction.getWidth(), location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将指定文件夹下的mp3文件路径加入列表
	private void getData(String urlFile) {
		// Lists the folder without recursing and keeps files ending in .mp3 in any case, after
		// trimming; a missing folder gives null and adds nothing.
		File file = new File(urlFile);
		File[] subFile = file.listFiles();
		if(subFile != null){

		for (int i = 0; i < subFile.length; i++) {
			// 判断是否为文件夹
			if (!subFile[i].isDirectory()) {
				String filename = subFile[i].getName();
				// 判断是否为MP3结尾
				if (filename.trim().toLowerCase().endsWith(".mp3")) {

					m_VideoMp3DataSDk.add(subFile[i].toString());
				}
			}
		}
		}


	}

	// 输入指定文件夹,下载路径
	public void getFileFromServer(String saveFilePath, String name, String downUrl, boolean isVideo) {
		// Downloads downUrl into saveFilePath/name, replacing any existing file; m_PlayVideoMp3Url
		// points at that file. Exceptions are printed, not thrown.
		try {

			File saveFile = new File(saveFilePath);
			// mkdir creates only the last folder level.
			saveFile.mkdir();   //手动生成指定目录.
			File saveFile1 = new File(saveFile, name);
			// Rejects names that resolve outside the folder, such as "../x.mp3".
			if (!isInsideFolder(saveFile, saveFile1)) {
				throw new IOException("Invalid file name: " + name);
			}
			if(saveFile1.exists()){
				saveFile1.delete();
			}
			m_PlayVideoMp3Url = saveFile1.getPath();
			URL url = new URL(downUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			InputStream is = conn.getInputStream();
			File file = new File(saveFilePath, name);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
			}
			fos.close();
			bis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve "..": folder /a/b with file /a/b/../c.mp3 gives /a/c.mp3, which
	 * lacks the /a/b/ prefix. The trailing separator keeps /a/bc from matching /a/b.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return filePath.startsWith(prefix);
	}


	/**
	 * Downloads the clip's audio off the main thread, then starts the clip; onPostExecute runs on
	 * the main thread and waits one second first.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			getFileFromServer(url, m_DownVideoName + ".mp3", m_DownVideoSoundUrl, false);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			SystemClock.sleep(1000);
			playVideoAndMusic(m_DownVideoPosition);

		}
	}


	private void initMoviePopView() {
		// Movie list: a pick is refused while a movie or music plays. Otherwise any old audio
		// player is destroyed, and the clip's mp3 plays from disk or is downloaded first.
		mMovieListView = LayoutInflater.from(this).inflate(R.layout.popwindow_movie_list_view, null);
		mLvMovie = (ListView) mMovieListView.findViewById(R.id.lv_popwindow_movie_list);
		MoviePopWindowAdapter adapter = new MoviePopWindowAdapter(this, m_RoleMessage);
		mLvMovie.setAdapter(adapter);
		mLvMovie.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if (isPlayMovie) {
					Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭当前视频", Toast.LENGTH_SHORT).show();
				} else {
					if(!isPlayMusic) {
						if (popMovie != null && popMovie.isShowing()) {
							popMovie.dismiss();
						}

						boolean ischange = false;
						if (audioFilePlayer != null) {
							ischange = true;
							audioFilePlayer.Destroy();
						}
						mIsChangeVideoMp3Url = ischange;
						// 先判断本地是否已有该视频的mp3
						boolean isExistSDk = false;
						// Matches by file name: clip name "abc" matches a stored path ending in
						// /abc.mp3, and the last match wins.
						for (int i = 0; i < m_VideoMp3DataSDk.size(); i++) {
							String[] split = m_VideoMp3DataSDk.get(i).split("\\/");
							String string = split[split.length - 1];
							if (string.equals(m_RoleMessage.get(position).getVedioName() + ".mp3")) {
								isExistSDk = true;
								m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
							}
						}
						if (isExistSDk) {
							playVideoAndMusic(position);
						} else {
							String vedioAudio = m_RoleMessage.get(position).getVedioAudio();
							if (!StringUtils.isNullCenter(vedioAudio)) {
								if (vedioAudio.substring(0, 4).equals("http")) {
									m_DownVideoSoundUrl = vedioAudio;
								} else {
									m_DownVideoSoundUrl = "http://" + vedioAudio;
								}
							}
							m_DownVideoPosition = position;
							m_DownVideoName = m_RoleMessage.get(position).getVedioName();


							MyAsyncTask myTask =new MyAsyncTask();
							myTask.execute(m_DownVideoSDK);
						}
					}else {
						Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭音乐", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
	}

	private void playVideoAndMusic(final int position) {
		// Both URLs come from the clip's silent video. setVideoAreaSize loads the video, and the
		// countdown later starts it.
		VIDEO_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		VIDEO_TRANSMINT_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		mVideoView.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mIvMovieClose.setVisibility(View.VISIBLE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		isPlayMusic = true;
		isPlayMovie = true;
		setVideoAreaSize();
		// A saved position means an earlier playback, so the new clip starts from 0.
		if (mSeekPosition > 0) {
			mVideoView.seekTo(0);
		}
		startTvPlayVideoAnim();
		mVideoView.getCurrentPosition();
		// Message 22 shows the clip's subtitles.
		Message message = mMediaHandler.obtainMessage();
		message.what = 22;
		message.arg1 = position;
		mMediaHandler.sendMessage(message);
	}

	private void popWindowMovieList(View v) {
		// Popup across the screen width and 400 pixels high, shown at the bottom.
		popMovie = new PopupWindow(mMovieListView, LayoutParams.MATCH_PARENT, 400, true);
		popMovie.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popMovie.setBackgroundDrawable(dw);
		popMovie.setTouchable(true);
		popMovie.setOutsideTouchable(true);
		popMovie.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		try {
			popMovie.showAtLocation(v, android.view.Gravity.BOTTOM, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始播放视频
	 */
	private void startPlayVideoAndMp3() {
		// The video's onStart callback then starts or resumes the matching audio.
		mVideoView.start();
		mMediaController.setTitle(" ");
	}
	
	/*
	 * 开始播放视频动画
	 */
	private void startTvPlayVideoAnim() {
		// Countdown before the movie: "2" after 1 s, then "1" after 2 s together with the
		// moviePlay true broadcast, then hidden at 2.5 s and message 24 starts playback.
		mTvPlayVideoAnim.setVisibility(View.VISIBLE);
		if (!isFinishing()) {
			mMediaHandler.postDelayed(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						mTvPlayVideoAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {
							public void run() {
								if (!isFinishing()) {
									mTvPlayVideoAnim.setText("1");
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
										jsonObject.put("moviePlay", "true");
										sendChatText(jsonObject, "anchorMovieUrl");
									} catch (JSONException e) {
									}
									
									mMediaHandler.postDelayed(new Runnable() {
										public void run() {
											if (!isFinishing()) {
												mTvPlayVideoAnim.setVisibility(View.GONE);
												mTvPlayVideoAnim.setText("3");
												mMediaHandler.sendEmptyMessage(24);
											}
										}
									}, 500);	
								}
							}
						}, 1000);
					}
				}
			}, 1000);	
			
		}
	}
	
	/**
	 * 初始化播放视频view
	 */
	private void initVideoView() {
		// Finds the movie views, ties the controller to the video and sets the callbacks that keep
		// the separate audio player in step with the video.
		mVideoLayout = findViewById(R.id.fl_melive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_melive_videoview);
		mMediaController = (UniversalMediaController) findViewById(R.id.umc_melive_media_controller);
				 
		mIvMovieClose = (ImageView) findViewById(R.id.iv_melive_close_movie);
		mIvMovieCloseSound = (ImageView) findViewById(R.id.iv_melive_close_sound);
		mTvPlayVideoAnim = (TextView) findViewById(R.id.tv_start_play_video_anim);
		mTvPlayVideoAnim.setVisibility(View.GONE);
		mLvVideoDanmu = (ListView) findViewById(R.id.lv_play_video_danmu);
		mLvVideoDanmu.setVisibility(View.GONE);
		mLvVideoDanmu.setSelector(new ColorDrawable(0x00000000));
		mIvMovieClose.setOnClickListener(this);
		mIvMovieCloseSound.setOnClickListener(this);
		 
		mVideoView.setMediaController(mMediaController);
		mMediaController.setTimeGone(true);
		mMediaController.setProgressChange(true, mSid);
		setVideoAreaSize();
		mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
			@Override
			public void onScaleChange(boolean isFullscreen) {
			}

			@Override
			public void onStart(MediaPlayer mediaPlayer) {
				// After a pause the audio resumes. An unchanged player also resumes, and otherwise
				// a new player opens m_PlayVideoMp3Url.
				if (audioFilePlayer != null && mIsChangeVideoPause) {
					audioFilePlayer.Resume();
					mIsChangeVideoPause = false;
				} else {
					if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
						audioFilePlayer.Resume();
					} else {
						MeLiveLandScapeActivity.this.autoplay(m_PlayVideoMp3Url);
					}
				}
			}

			@Override
			public void onPause(MediaPlayer mediaPlayer) {
				// Pausing keeps the position and pauses the audio, and onStart later resumes it.
				if (mVideoView != null && mVideoView.isPlaying()) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				
				mIsChangeVideoPause = true;
				
				if (audioFilePlayer != null) {
					audioFilePlayer.Pause();
				}
			}

			@Override
		    public void onBufferingStart(MediaPlayer mediaPlayer) {
		        // While the video buffers, the audio is paused and then resumed, unless the audio
		        // file was just swapped.
		        if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
		        	audioFilePlayer.Pause();
		        }
		    }

			@Override
		    public void onBufferingEnd(MediaPlayer mediaPlayer) {
		        if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
					audioFilePlayer.Resume();
				}
		    }
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end the views reset like the close button and viewers get moviePlay
				// false; the audio player is not destroyed here.
				isPlayMovie = false;
				isPlayMusic = false;
				mIsChangeVideoPause = false;
				mVideoView.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.GONE);
				mIvMovieClose.setVisibility(View.GONE);
				mIvMovieCloseSound.setVisibility(View.GONE);
				mLvVideoDanmu.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
					jsonObject.put("moviePlay", "false");
					sendChatText(jsonObject, "anchorMovieUrl");
				} catch (JSONException e) {
				}
			}
        });

		// Player views start hidden until a movie is chosen.
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
		mIvMovieCloseSound.setVisibility(View.GONE);
	}
	
	/**
	 * 设置视频区域大小
	 */
	private void setVideoAreaSize() {
		// Runs after layout so the width is known, then loads VIDEO_URL into the video view.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				// Height is stored at a 720 to 405 ratio: a width of 1280 gives 720. The layout
				// itself is set to fill its parent.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}
	
	/**
	 * Fills the link invitation for the user behind the popup, by click source. Inviting yourself
	 * or inviting while linked only shows a toast; otherwise the dialog opens in mode 1.
	 */
	private void withOtherLine(int postion){
		if("CHAT".equals(mClickDialogType)){
			String userid= mChatList.get(postion).getmChatId();
			if (StringUtils.isNullCenter(userid) && userid !="0.0") {
				Toast.makeText(MeLiveLandScapeActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
				} else if (userid.equals(new StringBuilder(String.valueOf(mUserInfo.getId())).toString())) {
					Toast.makeText(MeLiveLandScapeActivity.this, "然而并不能与自己连线", Toast.LENGTH_LONG).show();
				} else {
					if(!isLink){
						@SuppressWarnings("unused")
						Intent intent = new Intent();	
						String id = mChatList.get(postion).getmChatId();
						lName = mChatList.get(postion).getmNickName();
						look_user_name.setText(lName);
						link_user_name.setText(lName);
						live_link_nick_name.setText(lName);
						live_link_txt1.setText("是否与");
						live_link_txt3.setText("连线");
						link_refuse.setText("取消");
						link_recessive.setText("确定");
						is_link_close=1;
						if(id!=null){
							userLiveid=Long.parseLong(id);
							live_vedio_link.setVisibility(View.VISIBLE);
						}
					}else if(isLink){
						Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
					}
				}
		}else if("HEAD".equals(mClickDialogType)){
			// Viewer-bar ids arrive as decimals, so "12.0" is cut at the dot.
			if(!isLink){
				@SuppressWarnings("unused")
				Intent intent = new Intent();	
				String id = liveUserList.get(postion).get("id").toString();
				lName = liveUserList.get(postion).get("nickName").toString();
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					String[] key=id.split("\\.");
					userLiveid=Long.parseLong(key[0]);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
			}
		}else if("LIVEHEAD".equals(mClickDialogType) || "DANMU_AND_COMEIN".equals(mClickDialogType)){
			// Danmu and banner targets compare ids as text to block self-invitation.
			if((new StringBuilder(String.valueOf(mUserInfo.getId())).toString()).equals(new StringBuilder(String.valueOf(mDanmuAndComeinId)).toString())){

				Toast.makeText(MeLiveLandScapeActivity.this, "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}else{
				if(!isLink){
				String id = new StringBuilder(String.valueOf(mDanmuAndComeinId)).toString();
				lName = mDanmuAndComeinName;
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close=1;
				if(id!=null){
					userLiveid=Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
				}else if(isLink){
					Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	private void withOtherLink(){
			 // Sends the invitation with the target's id and hides the dialog; the partner's reply
			 // arrives as shipinglianjieHF, openLink or shipinglianjieDK.
			 JSONObject jObject = new JSONObject();

			try {
				jObject.put("shipinglianjie","vedioLink");
				jObject.put("userId",""+userLiveid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		sendChatText(jObject, "shipinglianjie");
			/*
			 * 视频连接
			 */
			live_vedio_link.setVisibility(View.GONE);
	}

	public void withLinkDialog(Context context,String tvText,String title) {
	        // Paid-link dialog for anchors below the link level. Confirming needs a balance of at
	        // least 20: it charges through DanMuExpenseUtil and then sends the invitation.
	        AlertDialog.Builder ab = new AlertDialog.Builder(context);//建造器

	        //获取布局
	        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
	        TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
	        TextView tvTitle = (TextView) view.findViewById(R.id.tv_web_title);
	        tv.setText(tvText);
	        tvTitle.setText(title);

	        ab.setView(view);

	        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
		            int balance = CoreService.mUserIncome.getBalance();
					if (balance < 20) {

						Toast.makeText(MeLiveLandScapeActivity.this,"余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
					} else {
						DanMuExpenseUtil.reduceBalance(MeLiveLandScapeActivity.this, 2,
								20, 2, 2, mHandler, 21);
						withOtherLink();
					}
	            }
	        });

	        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	                
	            }
	        });
	        ab.show(); //显示告诉用户
	    }

    /**
     * 初始化界面事件
     */
    private void initButtonEvent() {
        // Wires the chat input, link dialog, timers and media buttons; every view used here comes
        // from initView.
        mEditText_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside hides the keyboard and input and clears any text typed.
                if (mEditText.isShown()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            MeLiveLandScapeActivity.this.getCurrentFocus()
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
            public void onClick(View view) {
                live_vedio_link.setVisibility(View.GONE);
            }
        });
        // The second dialog button acts on is_link_close: 2 closes the current link and tells the
        // room, while 1 and 3 invite, directly or through the paid dialog by level.
        link_recessive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_link_close == 2) {
                    live_link_close_show.setVisibility(View.GONE);
                    remote_view_group.setVisibility(View.GONE);
                    live_vedio_link.setVisibility(View.GONE);
                    isLink = false;
                    if (mViewLay.getVisibility() == View.VISIBLE) {
                        mViewLay.setVisibility(View.GONE);
                    }
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieDK", "closeLink");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieDK");
                } else if (is_link_close == 1) {
                    boolean linkLevel = isLinkLevel(CoreService.mUserInfo.getDengji());
                    if (linkLevel) {
                        withOtherLink();
                    } else {
                        withLinkDialog(MeLiveLandScapeActivity.this, "因您等级不够,连线需支付20影咖币/次", "提示");
                    }
                } else if (is_link_close == 3) {
                    boolean linkLevel = isLinkLevel(CoreService.mUserInfo.getDengji());
                    if (linkLevel) {
                        withOtherLink();
                    } else {
                        withLinkDialog(MeLiveLandScapeActivity.this, "因您等级不够,连线需支付20影咖币/次", "提示");
                    }
                }
            }
        });
        live_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        live_link_close.setOnClickListener(new View.OnClickListener() {
            // Asks to confirm closing the link by switching the dialog to mode 2.
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                vedio_link.setVisibility(View.GONE);
            }
        });
        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText_dissmiss.setVisibility(View.VISIBLE);
                mLLChat.setVisibility(View.VISIBLE);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setFocusable(true);
                showInput();
            }
        });
        live_force_back.setOnClickListener(new View.OnClickListener() {
            // Back from the forced-close panel ends the session and finishes with result 1.
            @Override
            public void onClick(View view) {
                leave();
                setResult(1);
                finish();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Next or an Enter key send the text; empty text is ignored and the key is
                // not consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    if (msg == null || msg.equals("")) {
                        return false;
                    }
                    if (isDanmu) {// 如果是弹幕聊天
                        // 判断当前余额是否小于1这种规定
                        if (CoreService.mUserIncome.getBalance() < 1) {
                            Toast.makeText(MeLiveLandScapeActivity.this, "余额不足,请充值后使用",
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.length() > 16) {
                            Toast.makeText(MeLiveLandScapeActivity.this, "字数限制在16字以内",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            /***************网络发送弹幕*************************/
                            JSONObject jsonObject = new JSONObject();
                            // The danmu goes to the room, is queued locally for display and is
                            // charged through DanMuExpenseUtil.
                            try {
                                jsonObject.put("content", msg);
                                jsonObject.put("nickName",
                                        CoreService.mUserInfo.getNickName() + "");
                                jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                jsonObject.put("headImg",
                                        CoreService.mUserInfo.getOwnImg() + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendChatText(jsonObject, "danmu");


                            showTanmu(CoreService.mUserInfo.getOwnImg(),
                                    CoreService.mUserInfo.getNickName(), msg,
                                    CoreService.mUserInfo.getDengji(),
                                    (int) CoreService.mUserInfo.getId());
                            /**调用接口进行消费*/
                            DanMuExpenseUtil.reduceBalance(MeLiveLandScapeActivity.this, 2,
                                    2, 2, 2, mHandler, 21);// 这个是弹幕的时候扣费调用的
                        }
                    } else {
                        // A normal chat is sent as type 2, then echoed into the list with a self
                        // marker, because own messages returning from the room are not listed.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", msg);
                            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jsonObject.put("userID",
                                    CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", "2");
                            jsonObject.put("level",
                                    CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        /**网络发送消息*/
                        sendChatText(jsonObject, "chat");

                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setmIsSelf(true);
                        chatEntity.setmNickName(CoreService.mUserInfo.getNickName()
                                + "(自己)");
                        chatEntity.setmText(msg);
                        chatEntity.setmColorType("2");
                        chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
                        chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        mChatList.add(chatEntity);
                        clearListItem(mChatList);
                        mChatAdpter.notifyDataSetChanged();
                    }
                    // After sending, the input closes.
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            MeLiveLandScapeActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mEditText_dissmiss.setVisibility(View.GONE);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                    return true;
                }

                return false;
            }
        });
        live_link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Each tick adds a second to the link time and shows it through FormatMiss.
                linkTime++;
                arg0.setTextSize(8);
                arg0.setText(FormatMiss(linkTime));
            }
        });
        live_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Each tick adds a second to the live time, which message 5 and the exit result
                // report.
                miss++;
                arg0.setTextSize(13);
                arg0.setText(FormatMiss(miss));
            }
        });

        mBtnMicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press closes the microphone; mIsOpenMic is true while it is closed.
                if (!mIsOpenMic) {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                    sound_switch.setBackgroundResource(R.drawable.live_close_voice);
                    Toast.makeText(MeLiveLandScapeActivity.this, "声音已关闭", Toast.LENGTH_SHORT).show();
                    mIsOpenMic = true;
                } else {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                    sound_switch.setBackgroundResource(R.drawable.opensound);
                    Toast.makeText(MeLiveLandScapeActivity.this, "声音已打开", Toast.LENGTH_SHORT).show();
                    mIsOpenMic = false;
                }
            }
        });
        mBtnAudioMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles audio mute in the engine; handleAudioSpeaker keeps the mute when
                // publishing resumes.
                if (mIsAudioMute) {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
                    mIsAudioMute = false;
                } else {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(true));
                    mIsAudioMute = true;
                }
            }
        });

        mBtnVideoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button ends the live through the same confirmation as Back.
                mMyLiveExit();
            }
        });

        mIvSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching needs a connected video link; it flips between 1 and 0 and re-arms the
                // beauty filter.
                if (mVideoLinkConnected == false) {
                    Toast.makeText(getApplicationContext(), R.string.err_no_server, Toast.LENGTH_SHORT).show();
                    return;
                }

                mCameraType = mCameraType == 1 ? 0 : 1;
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(mCameraType));
                IsswitchGpuRender = true;// 切换标志
            }
        });//前置后置

        mBtnLoudspeakerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the loudspeaker and its icon.
                if (mIsLoudspeaker) {
                    YCMedia.getInstance().setLoudspeakerStatus(false);
                    mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_off));
                    mIsLoudspeaker = false;
                } else {
                    YCMedia.getInstance().setLoudspeakerStatus(true);
                    mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));
                    mIsLoudspeaker = true;
                }
            }
        });
    }

    /**
     * 切换美颜滤镜
     */
    private void switchFilterTo(final GPUImageBeautyFaceFilter filter) {
        // Installs the filter when none is set or its class differs, and builds a new adjuster for
        // it; the chat handler clears mFilter first, so its call always installs.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            YCMedia.getInstance().setGPUImageFilter(filter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
                    mFilter);

        }
    }

    /**
     * 加载视图
     *
     * @param preview
     */
    private void handleCameraPreviewReady(YCVideoPreview preview) {
        ((SurfaceView) preview).setVisibility(View.VISIBLE);
        ((SurfaceView) preview).setZOrderOnTop(false);
        // The engine's preview is a SurfaceView added to the preview frame; publishing and server
        // recording start once until mIsVideoPublished is cleared.
        mCameraPreview.addView(((SurfaceView) preview));
        if (!mIsVideoPublished) {
            //发布视频
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            // Business id joins sid, app key, uid and the current time in ms: sid 1234, key 5, uid
            // 678 and time t give "1234_5_678_t".
            String businessId = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
            recordUidSet.add(12345);
            recordUidSet.add(2345);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(mode, businessId, recordUidSet));
            mIsVideoPublished = true;
        }
    }

    /**
     * 暂停视图
     */
    private void handlePreviewStoped() {
        // The preview frame is emptied when the engine stops the preview.
        mCameraPreview.removeAllViews();
    }

    /**
     * 发布状态为1且未禁音时恢复音频
     *
     * @param publishStatus
     */
    private void handleAudioSpeaker(int publishStatus) {
        if (publishStatus == 1) {
            if (mIsAudioMute == false) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    @Override
    public void onPreviewCreated(final YCVideoPreview preview) {
        Log.d(TAG, "callback onPreviewCreated");
        Message msg = mMediaHandler.obtainMessage(1, preview);
        mMediaHandler.sendMessage(msg);
    }

    @Override
    public void onPreviewStartSuccess() {

    }

    @Override
    public void onPreviewStartFailed() {

    }

    @Override
    public void onOpenCameraFailed(FailReason p0, String p1) {
        //没有拍照权限
        DialogUtils.customDialog(this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
    }

    @Override
    public void onPreviewStopped() {
        // The reference is dropped and message 2 empties the preview frame.
        mVideoPreview = null;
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

    //1:关闭视频;2:关闭音频
    private void handleMediaInnerCmd(int msgId) {
        // Command 1 stops the camera and clears both camera flags so a later preview publishes
        // again.
        if (msgId == 1) {
            if (mIsCameraStarted == true) {
                //关闭摄像头
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (msgId == 2) {
            if (mIsOpenMic) {
                mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                mIsOpenMic = false;
            }
        }
    }
	
	private void signalLogin(final int uid){
        // Gets a token on a new thread. On success it schedules the next refresh and sends
        // LoginByUidReq; failures send message 3 or 4 to show a toast.
        new Thread(){
            public void run(){
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
                if (httpToken != null) {
                    String token = "";
                    // Refresh is due 86395000 ms later, five seconds short of one day.
                    mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
                    for( int i = 0; i < httpToken.length; i++) {
                        // Each byte becomes two lowercase hex digits and a space: bytes 0x0a and
                        // 0xff give "0a ff ".
                        token = String.format("%s%02x ", token, httpToken[i]);
                    }
                    
                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, token);
                    req.reqType = 4;
                    int ret = IProtoMgr.instance().sendRequest(req.getBytes());
                    if( ret != 0 )
                    {
                    	Message msg = mMediaHandler.obtainMessage();
                    	msg.what = 4;
                    	mMediaHandler.sendMessage(msg);
                    }
                }
                else{
                	Message msg = mMediaHandler.obtainMessage();
                	msg.what = 3; 
                	mMediaHandler.sendMessage(msg);
                }
            }
        }.start();
    }
	
    private void signalLogout()
    {
        // Sends a signalling logout; leave() and a failed login call it.
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void loginMedia()
    {
        // Media login uses the token and the client address data from the signal login result, so
        // it must follow a successful onLoginRes.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, mWanIp, mWanIsp, mAreaType, httpToken));
    }
    
    private boolean updateToken()
    {
        boolean bm = true;
        byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (token != null)
        {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
            mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
        }
        else
        {
            bm = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return bm;
    }

    private void leave()
    {
        // Undoes initYY: refresh, signal watcher and login, media handler and listener, mic,
        // camera and publish, the controller, then media logout.
        mTimerHandler.removeCallbacks(mTimerRunnable);
       
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);

        signalLogout();
        
        YCMedia.getInstance().removeMsgHandler(mMediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        if(mChannelVideoController != null)
        {
            mChannelVideoController.destroy();
            // A null controller lets onResume set the session up again.
            mChannelVideoController = null;
        }
        
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }
    
    private void initYY()
    {
        // Registers both handlers and the camera listener before signalLogin, so no login or media
        // reply arrives unhandled.
        mApp = (DemoApplication)getApplication();
        
        mUid = new Long(mUserInfo.getId()).intValue();
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
        
        mListViewChat.setAdapter(mChatAdpter);
        
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
        
        YCMedia.getInstance().setCameraStatusListener(this);
        
        YCMedia.getInstance().addMsgHandler(mMediaHandler);
        
        mChannelVideoController = new ChannelVideoController(mViewLay, mViewLay2, mUid, "Me");
        
        signalLogin(mUid);

        YCMedia.getInstance().switchGpuRender(true);
    }
    
    
    private void onLoginRes(byte[] data)
    {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(data);
        if (res.res != 200)
        {
        	signalLogout();
			Toast.makeText(this.getApplicationContext(), String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT).show();

        }
        else
        {
			mWanIp = res.uClientIp;
			mWanIsp = res.uClientIsp;
			mAreaType = res.uClientAreaType;
			
		    loginMedia();
		    channelJoin(mSid);
        }	
    }

    private void channelJoin(int topSid)
    {
        String string = "";
        for( int i = 0; i < httpToken.length; i++) {
            string = String.format("%s%02x ", string, httpToken[i]);
        }

        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
        req.reqType = 1000;
        req.topSid = topSid;
        req.subSid = 0;
        req.appToken = string;
        IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void onJoinRes(byte[] data)
    {
    	ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
    	res.unmarshal(data);
    	if( res.errId == 0 )
    	{
    		loginMedia();
    	}
    }
    
    private void clearListItem(List<ChatEntity> mList)
    {
    		if(mList!=null && !"".equals(mList))
    		{
	    		if(mList.size() > 128)
		    	{
	    			// 只保留最新的128条
	    			int removeCount = mList.size() - 128;
		    		for(int i = 0;i < removeCount;i++)
		    		{
		    			mList.remove(0);
		    		}
		    	}
    		}
    		
    		// Every call counts one chat message for the exit result.
    		chatCount++;
    }
    
    /**
     * 初始化定位的一些参数
     */
    private void initLocation() {
    	// Options for the location client when no cached position exists.
    	LocationClientOption option = new LocationClientOption();
    	option.setLocationMode(tempMode); // 设置定位模式
    	option.setCoorType(tempcoor); // 设置坐标类型
    	option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
    	option.setIsNeedAddress(false); // 不需要返回地址信息
    	option.setOpenGps(true); // 使用gps
    	option.setLocationNotify(true); // 可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
    	option.setIgnoreKillProcess(true); // 设置stop的时候不杀死定位sdk的服务进程
    	option.setEnableSimulateGps(false); // 不接受gps仿真结果
    	option.setIsNeedLocationDescribe(true);  
    	option.setIsNeedLocationPoiList(true); // 设置定位同时是否需要返回poi
    	
    	mLocationClient.setLocOption(option);
    }
    
    private void showInput()
    {
    	// Focus first, then showSoftInput, so the keyboard opens on this field.
    	mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		
        mInputMethodManager = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(mEditText, 0);
    }
    private void pressDialog(String str)
    {
    	// Progress dialog with the same look as the one initView makes.
    	proDialog = new ProgressDialog(this); 
    	proDialog.setCancelable(false);
        proDialog.setMessage(str);  

         /* 获得window对象 */  
        Window localWindow =proDialog.getWindow();  
        WindowManager.LayoutParams lp = localWindow.getAttributes();     
		lp.alpha = 0.5f;
		lp.dimAmount = 0.0f;  
        localWindow.setAttributes(lp);
    	proDialog.show();
    }
    
    private void sendChatText(JSONObject str,String chatType)
    {
    	JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			
			ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
			chatReq.context = CoreService.mUserInfo.getId()+"";
			chatReq.reqType = 1007;
			chatReq.chat = chatType;
			chatReq.topSid = mSid;
			chatReq.extProps = jsonArray;
			IProtoMgr.instance().sendRequest(chatReq.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    } 
    
    private void initDialog(){
    	// The profile popup view is inflated once and reused by popWindow.
    	popView = LayoutInflater.from(this).inflate(R.layout.live_dialog_more_function, null);
    	mTvDlogName = (TextView) popView.findViewById(R.id.tv_live_dialog_name);
    	mTvDlogID = (TextView) popView.findViewById(R.id.tv_live_dialog_huafen_num);
    	mTvDlogSign = (TextView) popView.findViewById(R.id.tv_live_dialog_sign);
    	mTvDlogGuanzhuNum = (TextView) popView.findViewById(R.id.tv_live_dialog_attention);
    	mTvDlogFansNum = (TextView) popView.findViewById(R.id.tv_live_dialog_fans);
    	mTvDlogReceiveNum = (TextView) popView.findViewById(R.id.tv_live_dialog_receiving_gifts);
    	mTvDlogSendNum = (TextView) popView.findViewById(R.id.tv_live_dialog_send_gifts);
    	mBtnDlogGuanzhu = (Button) popView.findViewById(R.id.btn_live_dialog_guanzhu);
    	mBtnDlogLine = (Button) popView.findViewById(R.id.btn_live_dialog_line_live);
    	mBtnDlogControll = (Button) popView.findViewById(R.id.btn_live_dialog_field_controlled);
    	mIvDlogHeadImg = (ImageView) popView.findViewById(R.id.iv_live_dialog_head_img);
    	mIvDlogLevel = (ImageView) popView.findViewById(R.id.iv_live_dialog_level);
    	mLlDlogShutup = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_shutup);
    	mRlDlogMsg = (RelativeLayout) popView.findViewById(R.id.rl_live_dialog_msg);
    	mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView.findViewById(R.id.loadview_live_dialog);
    	mLoadingView.setVisibility(View.GONE);
    	mTvDlogIfShutup = (TextView) popView.findViewById(R.id.tv_live_dialog_if_shutup);
    	
    	mTvMyColltroll = (TextView) findViewById(R.id.tv_live_my_field_controlled);
    	mTvMyColltroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field-control label opens the controller's profile in COLLTROLL mode, but
				// only while a controller is set.
				if(mMyControllId != -1)
				{
					mClickDialogType = "COLLTROLL";
	    			
	    			mBtnDlogGuanzhu.setText("+关注");
	    			mBtnDlogGuanzhu.setClickable(false);
	    			mLlDlogShutup.setClickable(false);
	    			
	    			getDialogUserMessage(mMyControllId);
	    			
	    			popWindow(v);
	    			
	    			mLoadingView.setVisibility(View.VISIBLE);
				}
			}
		});
    }
    
    private void popWindow(View view){
    	// Opens the profile popup, 800 pixels wide, at the bottom of the screen. Its button
    	// listeners are attached again each time, so they read the latest click state.
    	popupWindow = new PopupWindow(popView, 800, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	
    	mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// mAlreadyShutOnClick, set from the mute list when the profile loaded, decides
				// whether the dialog offers muting or unmuting.
				if(mAlreadyShutOnClick)
				{
            		String strShutup = "确定取消此人在直播间禁言";
            		String mOkStr = "取消禁言";
            		String mNoStr = "取消";
            		
                	shutUpDialog(MeLiveLandScapeActivity.this,strShutup,mOkStr,mNoStr);
				}else{
            		String strShutup = "确定将此人在直播间禁言";
            		String mOkStr = "禁言";
            		String mNoStr = "取消";
            		
                	shutUpDialog(MeLiveLandScapeActivity.this,strShutup,mOkStr,mNoStr);
				}

			}
		});
    	
    	mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only one field controller: with one set, only that user can be cancelled; with
				// none, the chosen user is set and the room is told by a type 1 chat.
				final long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				
				if(mMyControllIsExist)
				{
					//取消
					if(mMyControllId != userId)
					{
						Toast.makeText(MeLiveLandScapeActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else{
						if(userId != -1){
							JSONObject jsonObject = new JSONObject();
							
							try {
								jsonObject.put("myfieldcontroll", userId+"");
								mMyControllId = -1;
								mMyControllIsExist = false;
								sendChatText(jsonObject,"cancelfieldcontroll");
								
								mBtnDlogControll.setText("设为场控");
								
								mTvMyColltroll.setVisibility(View.GONE);
								
								DialogUtils.customToast(MeLiveLandScapeActivity.this,"取消成功" );
								
								JSONObject jsChat = new JSONObject();
								jsChat.put("content", userName + "被主播取消场控");
								jsChat.put("nickName", CoreService.mUserInfo.getNickName());
								jsChat.put("userID", CoreService.mUserInfo.getId()+"");
								jsChat.put("type", "1");
								jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
								sendChatText(jsChat,"chat");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					//没选择的状态
					if(mMyControllId != -1)
					{
						Toast.makeText(MeLiveLandScapeActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else{
						if(userId != -1){
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("myfieldcontroll", userId+"");
								mMyControllId = userId;
								mMyControllIsExist = true;
								
								sendChatText(jsonObject,"setfieldcontroll");
								
								mBtnDlogControll.setText("取消场控");
								
								mTvMyColltroll.setVisibility(View.VISIBLE);
								
								DialogUtils.customToast(MeLiveLandScapeActivity.this,"设置成功" );
								
								JSONObject jsChat = new JSONObject();
								jsChat.put("content", userName + "被主播设为场控");
								jsChat.put("nickName", CoreService.mUserInfo.getNickName());
								jsChat.put("userID", CoreService.mUserInfo.getId()+"");
								jsChat.put("type", "1");
								jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
								sendChatText(jsChat,"chat");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
			}
		});
    	
    	mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a notice is shown, and the popup closes.
				Toast.makeText(MeLiveLandScapeActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
				
				popupWindow.dismiss();
			}
		});
    	
    	mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Follows the user behind the popup; a result of -1 sends nothing.
				final long userId = getUserId(onClickDialogPosition);
				
				if(userId != -1){
					
					addUserCorelation(userId);
				}
				
			}
		});
    	popupWindow.setAnimationStyle(R.style.AnimBottom);
    	ColorDrawable dw = new ColorDrawable(0x00000000);
    	popupWindow.setBackgroundDrawable(dw);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                return false;
            }
        });

    	try {
    		// Any error while showing the popup is ignored.
    		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
    	}
    }

	
	/**
	 * Lyric scroller run by mLrcThread, which onActivityResult starts once.
	 */
	class runable implements Runnable {
		@Override
		public void run() {
			// Runs until the activity finishes; any exception is printed and the loop continues.
			// Every 100 ms while a player exists it scrolls the lyrics and posts mUpdateResults
			// to the main thread.
			while (!isFinishing()) {
				try {
					Thread.sleep(100);

					if (audioFilePlayer != null) {// 如果当前正在播放中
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
	 * 弹出禁言dialog
	 * 
	 * @param context
	 */
	public void shutUpDialog(Context context, String tvText, String mOkStr,
			String mNoStr) {
		// Confirms a mute or unmute; the dialog is kept in mShutupDialog so both buttons can
		// dismiss it.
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
				// The target comes from the popup's click source and position.
				long tempId = getUserId(onClickDialogPosition);
				String tempName = getUserName(onClickDialogPosition);

				if (mAlreadyShutOnClick) {
					try {
						// Unmuting removes the first matching id, broadcasts shutupout and posts a
						// type 1 chat notice.
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							if (new StringBuilder(String.valueOf(tempId))
									.toString().equals(
											jsArrayShutup.getString(i))) {
								jsArrayShutup.remove(i);
								break;
							}
						}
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
						// Muting appends at mNumShutup, broadcasts the whole list as shutup and
						// posts a type 1 chat notice.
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
		mShutupDialog = ab.show();
	}

	/**
	 * 根据位置获得点击的用户id
	 */
	private long getUserId(int position) {
		// CHAT parses the row's chat id, HEAD the viewer id before the dot ("12.0" gives 12),
		// COLLTROLL and DANMU_AND_COMEIN return stored ids; anything else gives -1.
		if ("CHAT".equals(mClickDialogType)) {
			String userid = mChatList.get(position).getmChatId();
			if (StringUtils.isNullCenter(userid) && userid != "0.0") {
				Toast.makeText(this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
						.show();
			} else {
				String id = mChatList.get(position).getmChatId();
				return id == null ? -1 : Long.parseLong(id);
			}
		} else if ("HEAD".equals(mClickDialogType)) {
			String id = "" + liveUserList.get(position).get("id");
			String tempid = id.split("\\.")[0];
			return id == null ? -1 : Long.parseLong(tempid);
		} else if ("COLLTROLL".equals(mClickDialogType)) {
			return mMyControllId;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			return mDanmuAndComeinId;
		}
		return -1;
	}

	/**
	 * 根据位置获得点击的用户Name
	 */
	private String getUserName(int position) {
		// Same sources as getUserId. An empty chat name, an error or an unknown source falls back
		// to the anchor's own nickname.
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
		return mUserInfo.getNickName();
	}

	/**
	 * 关注
	 */
	private void addUserCorelation(final Long id) {
		// Posts a follow of type 1. On success the id joins the followed list in UILApplication
		// and the button is disabled; on failure the button is enabled again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + id);
		params.put("type", "1");
		VolleyHelper.getInstance().post(
				new APIRequest("user/userCorelation", params,
						new APIRequestListener<Void>(null) {
							@Override
							public void onAPIRequest(Void reqObj, Object resObj) {
								mFocusIds.add("" + String.valueOf(id));
								UILApplication.setmFocusIds(mFocusIds);
								mFocusIds = UILApplication.getmFocusIds();
								Toast.makeText(MeLiveLandScapeActivity.this,
										"关注成功", Toast.LENGTH_SHORT).show();
								mBtnDlogGuanzhu.setText("已关注");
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

	private void initMusicView() {
		// Music panel: stop ends the player and clears the shared play state; pause toggles pause
		// and resume.
		mRlMusic = (RelativeLayout) findViewById(R.id.rl_music_v_or_g);
		mLyv = (LyricView) findViewById(R.id.lyv_music_ly);
		mIvMusicStop = (ImageView) findViewById(R.id.iv_stop_play_music);
		mIvMusicPause = (ImageView) findViewById(R.id.iv_pause_play_music);
		mMusicPlayer = new MediaPlayer();
		// Shared play state starts as not playing with the text "null" as address.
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
		// Compares the top activity of the running task with the music search screen's class name.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = manager
				.getRunningTasks(1);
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
		// Result code 1 carries a song path. A playing movie blocks it; otherwise isPlayMusic is
		// cleared, so a new song replaces the current one.
		if (1 == resultCode) {
			String url = data.getStringExtra("url");
			if (!isPlayMovie) {
				isPlayMusic = false;
			}
			if (isPlayMusic) {
				Toast.makeText(this, "请先关闭视频", Toast.LENGTH_SHORT).show();// 已经有音乐在播放
																			// 不播放第二首
			} else if (!StringUtils.isNULL(url)) {
				// 在当前页面播放音乐
				mRlMusic.setVisibility(View.VISIBLE);
				// Lyrics are loaded, the shared state updated and the song played through autoplay
				// before the lyric offset is set.
				serchLrc(url);
				mPlayMap.put("isPaly", "1");
				mPlayMap.put("playUrl", url);
				UILApplication.setmPlayMusicMap(mPlayMap);// 最好是动态更新该参数中得数值
				autoplay(url);
				isPlayMusic = true;
				isPlayMovie = false;
				isPauseMusic = true;
				// lrc
				audioFilePlayer.GetTotalPlayLengthMS();
				mLyv.setOffsetY(220 - mLyv.SelectIndex((int) audioFilePlayer
						.GetCurrentPlayTimeMS())
						* (mLyv.getSIZEWORD() + INTERVAL - 1));
				if (mLrcThread == null) {
					mLrcThread = new Thread(new runable());
					mLrcThread.start();
				}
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
		// The lyric file is the song path with its last four characters replaced: "/x/song.mp3"
		// gives "/x/song.lrc".
		mLrcName1 = filepath.substring(0, filepath.length() - 4).trim();
		lrcPath = mLrcName1 + ".lrc".trim();
		LyricView.read(lrcPath);
		mLyv.SetTextSize();
		mLyv.setOffsetY(350);

	}

	private void autoplay(String url) {

		// Only one audio player exists at a time; a new one opens the url with feedback mode 2 and
		// volume 40, and its end handler posts message 101 to mHandler.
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
				Message msg = mHandler.obtainMessage();
				msg.what = 101;
				msg.obj = audioFilePlayer;
				mHandler.sendMessage(msg);
			}
		});

		// 播放（非阻塞方式调用）
		audioFilePlayer.Play();
		// Play does not block; the equalizer is turned off afterwards.
		audioFilePlayer.EnableEqualizer(false);

	}

	private void initDanmu() {
		// The danmu icon toggles danmu mode, which also limits input to 16 characters against 36
		// for chat; closing the keyboard hides the input.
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

		// Closing the keyboard in any way hides the input row.
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
					}

					@Override
					public void onSoftKeyboardClosed() {
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});

	}


    /**
     * Message codes shared by the handlers: showComeInAnim sends ADD_USER_COME_IN and
     * getVoteNumSuccess sends UPDATE_VOTE_NUM.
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

	/**
	 * Alternates the danmu line between the top (0) and the second line (85).
	 */
	private int getRandomTopMargin(int lWidthLegth) {
		// Each call flips isDanmuTop and returns 0 or 85, so lines alternate between two rows; the
		// width argument does not change the result.
		int lRet = 0;

		validHeightSpace = 140;

        mDanmuLinesCount = 3;

        if (!isDanmuTop) {
			isDanmuTop = true;
			lRet = 0;

		} else {
			isDanmuTop = false;
			lRet = 85;
		}
		return lRet;
	}

	private void showTanmu2(String img, final String name, String content, final int lv, final int id) {
		// Builds one danmu view with head, level, name and text, slides it across the danmu area
		// and removes it when the animation ends.
		final View danmuTiemView = LayoutInflater.from(this).inflate(R.layout.danmu_show_view, null);

		CircularImage mCivDanmuHead = (CircularImage) danmuTiemView.findViewById(R.id.iv_live_danmu_head_img);
		ImageView mIvDanmuLv = (ImageView) danmuTiemView.findViewById(R.id.iv_live_danmu_level);
		TextView mTvDanmuName = (TextView) danmuTiemView.findViewById(R.id.tv_live_danmu_name);
		TextView mTvDanmuCon = (TextView) danmuTiemView.findViewById(R.id.tv_live_danmu_content);

		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(img), mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);

		if (lv > 0 && lv < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1], mIvDanmuLv);
		} else if (lv >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], mIvDanmuLv);
		} else if (lv < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDanmuLv);
		}

		// Travel starts at the area's inner width and ends one screen width to the left.
		int xDisplacement = mRlDanmu.getRight() - mRlDanmu.getLeft() - mRlDanmu.getPaddingLeft();
		
		// Width is 25 per character: content 10 and name 4 give (10+2)*25 = 300; content 5 and
		// name 8 give (8+2)*25+50 = 300.
		int point = 25;
		int mWidth = 0;
		if (content.length() > (name.length() + 2)) {
			mWidth = (content.length() + 2) * point;
		} else {
			mWidth = (name.length() + 2) * point + point * 2;
		}
		
		int topMargin = getRandomTopMargin(mWidth);
		danmuTiemView.setTag(topMargin);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = topMargin;
		// Left margin of 500 pixels within the danmu area.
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
				mRlDanmu.removeView(danmuTiemView);
				((Integer) danmuTiemView.getTag()).intValue();
			}
		});
		danmuTiemView.startAnimation(rlAnim);

		// Tapping a danmu opens its sender's profile in DANMU_AND_COMEIN mode.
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

	/**
	 * Queues a danmu; starts the display loop when the queue was empty.
	 */
	private void showTanmu(String img, final String name, String content, final int lv, final int id) {
		// An empty queue means no display loop is pending, so one is started; otherwise the
		// pending loop picks this item up.
		TanMuInfo tannu = new TanMuInfo(img, name, content, lv, id);
		if(listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			 showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
		
	}
	
	private void showTanmu1() {
		// Every two seconds the head is removed and shown, then the loop repeats until the queue
		// is empty; while a step is pending the list is not empty, so showTanmu starts no second
		// loop.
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


	private void initAdView() {
		// Ads from UILApplication are laid out by setAdChild, or the ad area is hidden when the
		// setting is "0".
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_me_ad_more);
		mAdData = UILApplication.getmAdData();
		sheieldAdvert = UILApplication.getSheieldAdvertCount();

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
		// Ad i comes from mAdData, 50 pixels high, the first at the top and the second 75 pixels
		// down.
		for (int i = 0; i < size; i++) {
			final Map<String, String> map = mAdData.get(i);
			ImageView ivAdImage = new ImageView(this);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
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
	private void initComeInView() {
		// The come-in banner, its two animations and the privilege list that isShowComeInAnim and
		// isLinkLevel read.
		mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_me_comein);
		mIvComeInLv = (ImageView) findViewById(R.id.iv_me_live_comein_lv);
		mTvComeInName = (TextView) findViewById(R.id.tv_me_live_comein_name);

		mAnimComeIn = AnimationUtils.loadAnimation(this, R.anim.anim_live_come_in);
		mAnimComeOut = AnimationUtils.loadAnimation(this, R.anim.anim_live_come_out);

		mTqList = mUserInfo.getmTqList();
	}

    private void showComeInAnim(final int userid, final String name, final int level) {

		// Acts only while no banner is visible: shows level, name and user id, slides in, and
		// starts the exit animation two seconds later.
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

			// When the exit animation ends, the banner hides, the queue head is dropped and
			// message 20 shows the next entry.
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
					mMediaHandler.sendEmptyMessage(Operation.ADD_USER_COME_IN);
				}
			});

			// Tapping the banner opens that user's profile in DANMU_AND_COMEIN mode.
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

	private boolean isShowComeInAnim(int nLv) {
		// True when any jftx privilege has a series at or below the level: series 10 and level 12
		// show a banner.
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
		// Same test for the splx privilege, which gates free links; the last series seen is kept
		// in mLinkLv.
		boolean isShow = false;
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = map.get("action") + "";
			if ("splx".equals(action)) {
				int level = (Integer) map.get("series");
				mLinkLv = level;
				if (lv >= level) {
					isShow = true;
				}
			}
		}
		return isShow;
	}

	/**
	 * Sends a chat message and adds it to the local chat list.
	 */
	private void setSendChat(final String msg, int type) {
		// Sent with chatId "1", so it also appears in the media-engine chat path, and echoed
		// locally with a self marker.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("chatId","1");
			jObject.put("content", msg);
			jObject.put("nickName", CoreService.mUserInfo.getNickName());
			jObject.put("userID", CoreService.mUserInfo.getId() + "");
			jObject.put("type", type + "");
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
		mChatList.add(ce);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
	}

	/**
	 * Polls the vote count every 10 to 30 seconds.
	 */
	private void startGetVoteNum() {
		// Polls on its own thread until onDestroy clears isBeginGetVoteNum.
		isBeginGetVoteNum = true;
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isBeginGetVoteNum) {
					if (isGetVoteNum) {
						getVoteNum();
					}

					// Sleeps a random whole number of seconds from 10 to 29 between polls.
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
	private void getVoteNum() {
		// errorState 220000 sends the count to the handler; 221006 logs in again and retries;
		// other states and parse errors are ignored until the next poll.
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
									int num = jsonObject.getInt("result");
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

	private void getVoteNumSuccess(int num) {
		// The count goes through message 26 so the text is set on mMediaHandler.
		Message m = mMediaHandler.obtainMessage();
		m.what = Operation.UPDATE_VOTE_NUM;
		m.obj = num + "";
		mMediaHandler.sendMessage(m);
	}
	private void getVoteNumError() {
	}

	private void userLogin() {
		// After a successful login the vote request is retried once; a failed login does nothing
		// more.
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
}
