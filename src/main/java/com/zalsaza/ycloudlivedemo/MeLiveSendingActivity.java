/*
 * Runs the broadcaster's side of a live room. It logs into a signalling service with a generated
 * token, joins the channel and logs into the YCMedia SDK. Once the video link connects, it
 * registers the live with the server and starts the camera and microphone. Signalling text chats
 * are dispatched by chat type: mute lists, danmu, gifts, likes, link requests and chat lines each
 * update shared lists and views. Media SDK events arrive on mLiveHandler, while internal steps are
 * sequenced through mMediaHandler message codes. A 10-second timer polls the viewer list and
 * rebroadcasts the room state, a separate thread polls vote counts for activity lives, and the
 * exit path stops media, leaves the session, reports the final status and returns counters to the
 * caller.
 */
package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import android.hardware.Camera;
import android.os.Environment;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.LevelUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.view.UILApplication;
import java.lang.reflect.Type;
import java.util.Random;
import android.view.animation.AnimationUtils;
import com.syvevio.hollyshow.R;
import java.math.BigDecimal;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Window;
import android.view.WindowManager;
import com.melnenix.activity.LocationApplication;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.share.util.ShareUtiles;
import com.zalsaza.ycloudlivedemo.music.MusicSearchActivity;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.annotation.SuppressLint;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import java.util.LinkedHashSet;
import java.util.Set;
import android.view.ViewGroup.LayoutParams;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import android.app.ActivityManager;
import android.text.InputFilter;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.melnenix.login.LoginTask;

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener,
		View.OnClickListener {

	/**
	 * Same value as the mMediaHandler case that cancels the viewer-polling timer; updateLiveStatus
	 * sends that code as a literal when the live is reported as ended with status -1.
	 */
	private static final int UPDATE_LIVE_SUCCESS = 10021;
	/**
	 * Same value as the mMediaHandler case that starts the camera, microphone and polling once the
	 * server has created the live; getImageToViewServerTwo sends it as a literal after a
	 * successful addLiveNew reply.
	 */
	private static final int ADD_LIVE_SUCCESS = 1001;
	/**
	 * Matches the mMediaHandler case that toasts a save result: arg1 of 220000 means success,
	 * otherwise obj carries the text to show.
	 */
	protected static final int SAVE_SERVICE_STATE = 10023;
	protected static final int SHOW_PROGRESSDIALOG = 10024;

	/**
	 * Address of the silent movie currently shown to the room. It is set in playVideoAndMusic and
	 * sent to viewers in the anchorMovieUrl and anchorMoviePosition chats so they can open the
	 * same source.
	 */
	private String VIDEO_TRANSMINT_URL;


	private String startTime;
	private ProgressDialog proDialog;
	private boolean isFullscreen;
	/**
	 * Copied from UILApplication in initView. When true, the live request carries imitateId, and
	 * the movie button also requires it together with a non-empty role list.
	 */
	private boolean ismYcxMovie;
	/**
	 * Activity id from the launching intent. A non-empty value is sent as activityId when the live
	 * is created, starts the vote-count polling thread, and is the actId parameter of getVoteNum.
	 */
	private String actId;
	/**
	 * Vote total as text. comeLive refreshes it only when mLiveType is "1", and the message 5 room
	 * broadcast echoes it to viewers as voteCount.
	 */
	private String voteCount;
	private TextView tvTitle1;
	private TextView tvName1;
	private MagicTextView tvNum1;
	private TextView tvTitle2;
	private TextView tvName2;
	private MagicTextView tvNum2;
	private TextView live_force_title;
	private TextView tvPollClick;
	
	/**
	 * Privilege rows of the user; each map holds an "action" and a numeric "series" threshold.
	 * Rows with action "jftx" gate the come-in banner, and rows with "splx" gate free video
	 * linking.
	 */
	private List<Map<String, Object>> mTqList;
	protected static final int ACTRESULTCADE = 112211;
	public static final int ADD_RESULT = 4;

	public static final int PICTURE_REQUEST_CUT = 5;

	private static final String IMAGE_TYPE = "image/*";
	/**
	 * Replaced in initView with the application's shared client. initLocation configures it before
	 * onCreate starts it, which happens only when no cached position exists.
	 */
	private LocationClient mLocationClient;
	
	private ProgressDialog progressDialog;
	private LoadingGetMsgView mLoadingView;


	private Bitmap bit;

	/**
	 * Enter and leave animations of the come-in banner, loaded once in initComeInView and replayed
	 * for each queued entry.
	 */
	private Animation mAnimComeIn;
	private Animation mAnimComeOut;
	/**
	 * Pulse applied to a slot's count text when a combo gift refreshes a slot that is already
	 * visible.
	 */
	private Animation animTextBig;
	/**
	 * 礼物布局控件
	 */
	private LinearLayout llAddGifeView;
	/**
	 * The two gift slots share one layout; fields ending in 1 belong to mChildShow1 and those
	 * ending in 2 to mChildShow2.
	 */
	private CircularImage ivHead1, ivHead2;
	private ImageView ivGife1, ivGife2, ivGifeLevel1, ivGifeLevel2; // 礼物,礼物等级
	private LinearLayout llGifeShow1, llGifeShow2;
	private ImageView gift_show;
	/**
	 * Seconds of the current video link. The link chronometer adds one per tick, an openLink chat
	 * resets it to zero, and the message 5 broadcast sends it as "time" while linked.
	 */
	private int linkTime;
	/**
	 * Viewer total from the "detail" field of the comeLiveNew reply; it is shown in live_count and
	 * returned to the caller on exit.
	 */
	private int lookCount;
	private AnimationDrawable animGifeAndMusic;
	
	/**
	 * Replaced by a new MediaPlayer built from the raw laugh clip each time the laugh button fires
	 * while no music or movie is marked as playing.
	 */
	private MediaPlayer mMusicPlayer;
	
	/**
	 * Gift slots, where GONE means free. A visible slot's tag holds the sender id and its gift
	 * image's tag holds the gift number; combo gifts compare both to decide whether to refresh
	 * that slot instead of taking a free one.
	 */
	private View mChildShow1, mChildShow2;
	private Animation animChildShow;
	/**
	 * Gift catalogue from UILApplication. setGifeShowView matches an incoming gift number against
	 * getmNumber to pick the image, the name and the animation type.
	 */
	private List<GifeMessage> gifeData;
	/**
	 * 加载gif图
	 */
	private GifImageView mMyGifView;
	private View mMoreFunView;


	/**
	 * Live type returned by addLiveNew; the value "1" makes comeLive read the vote count from
	 * result2.
	 */
	private String mLiveType;
	private ListView mListViewChat;
	private LinearLayout mLLChat;
	private ChatAdpter mChatAdpter;
	private TextView mTvMyColltroll;
	private TextView mTvMyHFNumber;
	private RadioGroup mRgSwitch;
	private RelativeLayout mRlDanmu;
	/**
	 * 自定义弹幕数据
	 */
	DoubleLayout dlo;
	/**
	 * 音乐动画播放控件
	 */
	private LinearLayout mGifViewPer;
	private TextView mTvPlayVideoAnim;
	private TextView mTvStartAnim;
	
	private LinearLayout remote_view_group;

	private LinearLayout pay_head_image;

	String liveUserMsg = "";
	private FavorLayout favorLayout;
	private LinearLayout mEditText_dissmiss;
	private Button live_chat;

	private RelativeLayout mLLAdParent;

	private ListView mLvVideoDanmu;
	private ShowVideoADanmuAdapter mShowVideoDanmuadapter;
	private RelativeLayout mRlMusic;

	/**
	 * ycsdk播放音频
	 */
	private AudioFilePlayer audioFilePlayer;

	/**
	 * Height for a 720:405 frame at the current video layout width, computed in setVideoAreaSize;
	 * a 1080 px wide layout gives 1080*405/720 = 607.
	 */
	private int cachedHeight;
	private CheckBox cb;
	private DisplayMetrics dm;
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter;
	private AlertDialog.Builder isExit;
	private ImageView ivSwitchSharpness;
	private String lName;
	private MagicTextView like_count;
	private Button link_cancel;
	private Button link_confirm;
	private Button link_recessive;
	private Button link_refuse;
	private TextView link_user_name;
	private Chronometer live_chronometer;
	private TextView live_count;
	private LinearLayout live_dissmiss;
	private Button live_force_back;
	private Chronometer live_link_chronometer;
	private Button live_link_close;
	private LinearLayout live_link_close_show;
	private TextView live_link_nick_name;
	private TextView live_link_txt1;
	private TextView live_link_txt3;
	private FrameLayout live_media;
	private LinearLayout live_top;
	private LinearLayout live_vedio_link;
	private TextView look_user_name;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private ImageButton mBtnAudioMute;
	private LinearLayout mBtnCameraSwitch;
	private Button mBtnDlogControll;
	private Button mBtnDlogGuanzhu;
	private Button mBtnDlogLine;
	private ImageButton mBtnLoudspeakerSwitch;
	private LinearLayout mBtnMicSwitch;
	private Button mBtnVideoSwitch;
	private FrameLayout mCameraPreview;
	/**
	 * Source of the open user dialog: "CHAT", "HEAD", "COLLTROLL" or "DANMU_AND_COMEIN", with
	 * "LIVEHEAD" also tested. getUserId, getUserName and withOtherLine read it together with
	 * onClickDialogPosition to find the target user.
	 */
	private String mClickDialogType;
	/**
	 * Id and name of the user whose danmu or come-in banner was tapped; they are read back when
	 * mClickDialogType is "DANMU_AND_COMEIN".
	 */
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	private int mDanmuLinesCount;
	private EditText mEditText;
	private GPUImageFilter mFilter;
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
	private ImageView mIvSwitchScreen;
	private ImageView mIvifDanmu;
	private LinearLayout mLLComeIn;
	private LinearLayout mLlDlogShutup;
	private ListView mLvMovie;
	private LyricView mLyv;
	private UniversalMediaController mMediaController;
	private ImageView mMoreFunction;
	private View mMovieListView;
	private RelativeLayout mRlDlogMsg;
	/**
	 * Playback position saved when the movie pauses or when the live exits while the movie plays.
	 */
	private int mSeekPosition;
	private ImageView mShareLive;
	private AlertDialog mShutupDialog;
	private View mSwitchView;
	Timer mTim;
	private Timer mTimerAnim;
	Runnable mTimerRunnable;
	TimerTask mTt;
	private MyAnimTimerTask mTtaskAnim;
	private TextView mTvComeInName;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogGuanzhuNum;
	private TextView mTvDlogID;
	private TextView mTvDlogIfShutup;
	private TextView mTvDlogName;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSendNum;
	private TextView mTvDlogSign;
	private TextView mTvVoteNum;
	private UserInfo mUserInfo;
	private View mVideoLayout;
	private UniversalVideoView mVideoView;
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	/**
	 * Name, list position and source URL of the movie audio being downloaded. MyAsyncTask reads
	 * them to save "<name>.mp3" and then start that movie.
	 */
	private String m_DownVideoName;
	private int m_DownVideoPosition;
	private String m_DownVideoSoundUrl;
	/**
	 * Local path of the movie audio to play. It is set from a matching file found by getData, or
	 * by getFileFromServer before the download begins, and the video view's onStart callback opens
	 * it.
	 */
	private String m_PlayVideoMp3Url;
	private String m_Topic;
	private KeyboardLayout mainView;
	/**
	 * Request parameters for addLiveNew, rebuilt by getImageToView on each attempt.
	 */
	private Map<String, String> params;
	private PopupWindow popMoreFunction;
	private PopupWindow popMovie;
	private View popView;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowSwitch;
	private ImageView sound_switch;
	/**
	 * Created in onCreate; a received like schedules the heart animation on it 50 ms later.
	 */
	private Timer te;
	/**
	 * Runs comeLive every 10 s from the moment the live is created. It is cancelled and nulled on
	 * exit, on a forced close reported by comeLive, and when message 10021 arrives.
	 */
	private Timer timer;
	private TextView tvHFNum;
	/**
	 * Id of the viewer targeted by a link invitation; tapping a chat row also sets it.
	 * withOtherLink sends it as "userId".
	 */
	private long userLiveid;
	private int validHeightSpace;
	private LinearLayout vedio_link;
	private WifiInfo wifiInfo;
	private WifiManager wifi_service;
	/**
	 * Holds the server live id, which is 0 until addLiveNew succeeds; the video link handler asks
	 * for a new live only while the id is still 0.
	 */
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	/**
	 * State of the link prompt that decides what its confirm button does: 1 invites the selected
	 * viewer, 2 confirms closing the current link, and 3 invites again after a refusal or a remote
	 * close.
	 */
	private int is_link_close = 1;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Likes counted during this live. Each like chat adds one; the count is shown, sent in the
	 * message 5 broadcast, reported to updateLive and returned on exit.
	 */
	private int live_likeCount = 0;
	/**
	 * True while a viewer video link is up. It chooses which form the room broadcast takes and
	 * blocks new invitations.
	 */
	private Boolean isLink = false;
	/**
	 * Set true as soon as addLiveNew answers. The exit dialog tears down the media and finishes
	 * only when it is true.
	 */
	private boolean isKeyDown = false;
	/**
	 * When true, the next echo of the anchor's own chat switches on GPU rendering and installs the
	 * beauty filter, then clears the flag. Quality switches, camera switches and share set it
	 * again.
	 */
	private boolean IsswitchGpuRender = true;
	/**
	 * Default title, replaced by the intent's "title" extra in getImageToView.
	 */
	private String liveTitle = "\u6765\u770b\u6211\u76f4\u64ad\u54df";
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	/**
	 * Viewer summaries (id, head picture, nickname) rebuilt by each comeLive reply and sent as
	 * liveUser and liveUserios in the message 5 broadcast.
	 */
	private JSONArray jsonArray = null;
	private String TAG = "LiveActivity";
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	private YCVideoPreview mVideoPreview = null;
	/**
	 * The user's numeric id and room number. mSid drops the first two characters of the account,
	 * and the rest must parse as an int; for example "ab1234" gives 1234.
	 */
	private int mUid = 0;
	private int mSid = 0;
	/**
	 * Token from ApTokenUtils.GenToken, filled by signalLogin. loginMedia sends it as raw bytes,
	 * while channelJoin sends it as hex text.
	 */
	private byte[] httpToken = null;
	private DemoApplication mApp = null;
	private boolean Istools = true;
	private boolean mGpuImageRender = false;
	private String headImg = null;
	private List<Map<String, Object>> liveUserList = new ArrayList<>();
	/**
	 * Camera index sent with YCSwitchCamera; each tap toggles it between 1 and 0.
	 */
	private int mCameraType = 1;
	/**
	 * Set true when the microphone button closes the microphone and false when it reopens it;
	 * inner media command 2 also clears it.
	 */
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private boolean mIsLoudspeaker = true;
	private boolean mIsExternMic = true;
	Bundle bundle = null;
	/**
	 * Seconds since the live started. The live chronometer advances it, and FormatMiss formats it
	 * for display.
	 */
	private int miss = 0;
	/**
	 * Chat rows backing mChatAdpter; clearListItem keeps at most 128 of them, dropping the oldest.
	 */
	private List<ChatEntity> mChatList = new ArrayList<>();
	/**
	 * Null until initYY builds it and again after leave destroys it; onResume uses null to decide
	 * whether to set up the session.
	 */
	private ChannelVideoController mChannelVideoController = null;
	/**
	 * Runs mTimerRunnable, the token refresh, just under 24 h after each successful token fetch.
	 */
	Handler mTimerHandler = new Handler();
	private String mMyStreamID = "";
	/**
	 * True while the anchor's movie is playing; movieProgress requests are answered only then.
	 */
	private boolean isPlayMovie = false;// 判断是否在转码播放
	/**
	 * User ids muted in this room, stored as strings. The whole array is broadcast as "shutup" on
	 * changes and with each viewer refresh. mNumShutup mirrors its length and is the next index to
	 * write.
	 */
	private JSONArray jsArrayShutup = new JSONArray(); // 禁言用户
	private int mNumShutup = 0;
	/**
	 * Used to post runnables (lyric redraws, the come-in exit animation, removal of the gift gif).
	 * It also receives the audio end notice and is handed to DanMuExpenseUtil.
	 */
	Handler mHandler = new Handler();

	/**
	 * Queue of pending come-in banners, each a map with "id", "name" and "level". The head entry
	 * is shown and then removed when its exit animation ends.
	 */
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

	/**
	 * Signalling events arrive here after initYY registers this handler, until leave removes it.
	 * Each event is first read as a base event to learn its type, then parsed again as the
	 * concrete type.
	 */
	private YYHandler mSignalHandler = new YYHandler() {

		@MessageHandler(message = 1)
		public void onEvent(byte[] result) {
			ProtoEvent.ProtoEventBase evt = new ProtoEvent.ProtoEventBase();
			evt.unmarshal(result);
			switch (evt.eventType) {
			// Operation results are parsed here but lead to no further action.
			case 501: {
				ProtoEvent.ProtoEvtSessOperRes res = new ProtoEvent.ProtoEvtSessOperRes();
				res.unmarshal(result);
				break;
			}
			// A login result; onLoginRes continues the login chain.
			case 1:
				onLoginRes(result);
				break;
			// A join result; onJoinRes logs into the media SDK on success.
			case 502:
				onJoinRes(result);
				break;
			// Shows a warning dialog; the live itself keeps running.
			case 504: {
				DialogUtils.customDialog(MeLiveSendingActivity.this, "您的账号已在别的手机端登录,"
						+ "请退出后再登陆，否则会影响直播", "温馨提示");
				break;
			}
			// Text chat broadcast. The payload is the "propVal" string of the first extProps
			// entry, which the sender's sendChatText fills with a JSON object, while chat carries
			// the chat type.
			case 512: {
				ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(result);
				long fromId = textChatBR.from;
				String chatType = textChatBR.chat;
				JSONArray jsArray = textChatBR.extProps;
				JSONObject jsObject = jsArray.optJSONObject(0);
				final String chatText = (String) jsObject.opt("propVal");
				// An echo of the anchor's own message. With IsswitchGpuRender set, mFilter is
				// cleared so that switchFilterTo installs the beauty filter, which is then
				// adjusted to 100.
				if (CoreService.mUserInfo.getId() == fromId) {
					if (IsswitchGpuRender) {
						YCMedia.getInstance().switchGpuRender(true);
						final GPUImageBeautyFaceFilter filter = new GPUImageBeautyFaceFilter();
						mFilter = null;
						switchFilterTo(filter);
						IsswitchGpuRender = false;
						if (mFilterAdjuster != null) {
							mFilterAdjuster.adjust(100);
						}
					}
				} else {
					// A mute request from another user. The id is appended at index mNumShutup and
					// the whole list is rebroadcast, so viewers receive the same set.
					if ("shutupcontroll".equals(chatType)) { // 禁言
						JSONObject jsObShutup;
						try {
							jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup
									.optString("shutupcontroll");
							jsArrayShutup.put(mNumShutup, shutupId + "");
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("shutup", jsArrayShutup);
							mNumShutup = jsArrayShutup.length();
							sendChatText(jsonObject, "shutup");

						} catch (Exception e) {
							e.printStackTrace();
						}

						return;
					}
					// An unmute request. Matching ids are removed, the id is broadcast as
					// "shutupout", and mNumShutup is resynced to the new length.
					if ("shutupoutcontroll".equals(chatType)) { // 解除禁言
						JSONObject jsObShutup;
						try {
							jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup
									.optString("shutupoutcontroll");
							for (int i = 0; i < jsArrayShutup.length(); i++) {
								if (shutupId.equals(jsArrayShutup
										.getString(i))) {
									jsArrayShutup.remove(i);
								}
							}
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("shutupout", shutupId + "");
							sendChatText(jsonObject, "shutupout");
							mNumShutup = jsArrayShutup.length();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					// Builds a chat row the same way as the plain chat branch below, but without
					// the come-in check.
					if ("chatReport".equals(chatType)) {
						Gson gson = new Gson();
						Map<String, String> map2 = gson.fromJson(chatText,
								new TypeToken<Object>() {
								}.getType());

						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(map2.get("nickName") + "");
						chatEntity.setmText(map2.get("content") + "");
						chatEntity.setmColorType(map2.get("type") + "");

						// A missing level becomes the text "null" through the concatenation;
						// isNullLive then decides whether to parse the level or use 1.
						String mLv = map2.get("level") + "";
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
						} else {
							chatEntity.setmLevel(1);
						}
						try {
							chatEntity.setmChatId(String.valueOf(map2
									.get("userID")));
						} catch (Exception e) {
							e.printStackTrace();

						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);

						mChatAdpter.notifyDataSetChanged();

						return;
					}
					// Danmu goes through the showTanmu queue rather than into the chat list.
					if ("danmu".equals(chatType)) {
						JSONObject jsObjDammu;
						try {
							jsObjDammu = new JSONObject(chatText);
							String content = jsObjDammu.optString("content");
							String nickName = jsObjDammu.optString("nickName");
							String headImg = jsObjDammu.optString("headImg");
							int userID = jsObjDammu.optInt("userID");
							int level = jsObjDammu.optInt("level");
							showTanmu(headImg, nickName, content, level, userID);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					// A viewer asks for the movie position. The anchor replies with its current
					// position and movie URL, tagged with the requester's name and id, so that
					// viewer can seek to match.
					if ("movieProgress".equals(chatType)) {
						if (isPlayMovie) { // 转码状态才执行
							JSONObject jsObjMovie;
							try {
								jsObjMovie = new JSONObject(chatText);
								String nickName = jsObjMovie
										.optString("nickName");
								int userID = (int) jsObjMovie.optLong("userID");

								// 将主播当前的播放进度回传给请求方
								int currentPosition = mVideoView
										.getCurrentPosition();

								JSONObject jsonObject = new JSONObject();

								jsonObject.put("nickName", nickName);
								jsonObject.put("userID", userID);
								jsonObject.put("currentPosition",
										currentPosition);
								jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);

								sendChatText(jsonObject, "anchorMoviePosition");
							} catch (JSONException e) {

							}
						}
						return;
					}

					// Other chats are flat JSON objects. The first key found, in the order of this
					// chain, decides the action; a message with both "like" and "gift" is treated
					// as a like.
					Gson gson = new Gson();
					Map<String, String> map2 = gson.fromJson(chatText, new TypeToken<Object>() {
					}.getType());
					String like = map2.get("like");
					String tuichu = map2.get("tuichu");
					String gift_show = map2.get("gift_show");// 送礼物
					String userImage = map2.get("userImage");
					String giftName = map2.get("giftName");
					String close = map2.get("shipinglianjieHF");
					String gift = map2.get("gift");
					String gift1 = map2.get("gift1");
					String flower = map2.get("flower");
					String closeLink = map2.get("shipinglianjieDK");
					String content = map2.get("content");
					String openLink = map2.get("openLink");

					if (tuichu != null) {
						Log.i("tuichu", tuichu + "a");
					} else if (close != null) {

						live_link_txt1.setText("桑心");
						live_link_txt3.setText("拒绝了与我的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;//  挂电话
					} else if (like != null) {
						Log.e("hollyshow", "LiveSendingActivity----点赞961行");
						// The heart is drawn 50 ms later: the timer thread sends message 7 so that
						// mMediaHandler adds it on the main thread.
						te.schedule(new TimerTask() {
							@Override
							public void run() {
								mMediaHandler.sendEmptyMessage(7);
							}
						}, 50);
						live_likeCount++;
						if (live_likeCount > 0) {
							like_count.setText(live_likeCount + "");
						} else {
							like_count.setText("0");
						}
						return;
					} else if (flower != null || gift_show != null) {
						return;
					} else if (gift != null || gift1 != null) {
						// The gift number comes from "gift", or from "gift1" when "gift" is
						// absent; for example {"gift":"7","number":"3"} shows gift 7 with the
						// count X3.
						llAddGifeView.setVisibility(View.VISIBLE);
						int count = 0;
						if (gift != null) {
							count = Integer.parseInt(gift);
						} else if (gift1 != null) {
							count = Integer.parseInt(gift1);
						}
						LiveGifeEntity mGifeEntity = new LiveGifeEntity();
						mGifeEntity.setDoubleHit(map2.get("doubleHit"));
						mGifeEntity.setGift(count);
						mGifeEntity.setGiftName(map2.get("giftName"));
						mGifeEntity.setNumber(map2.get("number"));
						mGifeEntity.setUserId(map2.get("userId"));
						mGifeEntity.setUserImage(map2.get("userImage"));
						String mlevel = map2.get("level") + "";
						// The level falls back to 1 when it is missing or not numeric.
						try {
							if (!StringUtils.isNullLive(mlevel)) {
								mGifeEntity.setmLevel(Integer.parseInt(mlevel));
							} else {
								mGifeEntity.setmLevel(1);
							}
						} catch (Exception e) {
							mGifeEntity.setmLevel(1);
						}

						setGifeShowView(mGifeEntity);
					} else if (closeLink != null) {

						// The linked viewer closed the link; the same retry layout as a refusal is
						// shown.
						live_link_txt1.setText("很遗憾");
						live_link_txt3.setText("关闭了与你的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;// 关电话的操作

					} else if (openLink != null) {
						// The viewer accepted. The link timer restarts from zero, and the remote
						// view and its close button appear.
						isLink = true;
						linkTime = 0;
						live_link_chronometer.start();

						live_link_close_show.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.VISIBLE);

					} else if (content != null) {

						// A chat line. chatId "3" marks an entry notice, which also queues a
						// come-in banner when the sender's level reaches a "jftx" threshold;
						// message 20 shows it if the banner is free.
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(map2.get("nickName") + "");
						chatEntity.setmText(map2.get("content") + "");
						chatEntity.setmColorType(map2.get("type") + "");
						String mLv = map2.get("level") + "";
						int lv = 1;
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
							lv = Integer.parseInt(mLv);
						} else {
							chatEntity.setmLevel(1);
						}

						try {
							chatEntity.setmChatId(String.valueOf(map2
									.get("userID")));
							String chatId = map2.get("chatId") + "";
							if ("3".equals(chatId)) {
								if (isShowComeInAnim(lv)) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", Integer.parseInt(map2.get(
											"userID") + ""));
									map.put("name", map2.get("nickName") + "");
									map.put("level", lv);
									mComeINList.add(map);
									mMediaHandler.sendEmptyMessage(20);

								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);

						mChatAdpter.notifyDataSetChanged();
						return;
					} else if ("2".equals(map2.get("chatId") + "")) {
						// A chat with chatId "2" and no "like" key is also counted as a like.
						Log.e("hollyshow", "MeLiveSendingActivity----点赞1064行");
						mHandler.sendEmptyMessage(7);
						live_likeCount++;
					}

				}
				break;

			}
			default:
				break;
			}

		}
	};

	/**
	 * Stream id from the previous stream notice. A close notice (state 3) for that same id ends
	 * the viewer link.
	 */
	private long mMyStreanId = 0L;
	/**
	 * Gift slot countdowns. setGifeShowView resets a shown slot to 50 and MyAnimTimerTask
	 * subtracts one every 100 ms; the slot hides at 2 or below, which is 48 ticks, about 4.8 s
	 * after the last gift.
	 */
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	/**
	 * Set when a gif animation has been added, so that gifeAnimShow schedules its removal.
	 */
	private boolean isImageViewAnim2 = false;

    /**
     * Handles live media events: publishing, link state, network quality and chat text.
     */
    Handler mLiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cases are YCMedia message types delivered to this handler once initYY has
            // registered it.
            switch (msg.what) {
                // Publish status 0 starts camera 1 and requests publishing again.
                case 113:
                    YCMessage.VideoPublishStatus videoPublishStatus = (YCMessage.VideoPublishStatus) msg.obj;
                    int status = videoPublishStatus.status;
                    if (status == 0) { // 开始发布视频了
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
                    }
                    break;
                case 109:
                    YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
                    // A non-zero reason for missing video triggers another publish request.
                    int noInfo = noVideoInfo.reason;
                    if (noInfo != 0) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
                    }

                    break;

                case 114:
                    /*
                     * 网络状态变差时,编码器自动变低码率
                     */
                    YCMessage.VideoUplinkLossRateInfo data = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
                    // The thresholds are a loss rate of 15 or an rtt of 600. Above 820000 the
                    // bitrate drops by 10000 per bad report, so 900000 becomes 890000. At or below
                    // that, only a toast is shown, for both conditions together or for high rtt
                    // alone.
                    int lossRate = data.lossRate;
                    int rtt = data.rtt;
                    wifiInfo.getRssi();
                    if (lossRate >= 15 || rtt >= 600) {
                        int bitrate = YCMedia.getInstance().getActuallyBitrate();
                        if (bitrate > 820000) {
                            YCMedia.getInstance().setBitrate(bitrate - 10000);
                        } else {
                            if (lossRate >= 15 && rtt >= 600) {
                                Toast.makeText(MeLiveSendingActivity.this, "当前网络不是很好!", Toast.LENGTH_SHORT).show();
                            } else if (rtt >= 600 && lossRate < 15) {
                                Toast.makeText(MeLiveSendingActivity.this, "当前网络延迟很大!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                case 101:
                    YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                    // State 1 means connected. A link that comes up before the live exists sends
                    // message 25, which creates the live.
                    mVideoLinkConnected = (videoLinkInfo.state == 1);
                    if (mVideoLinkConnected) {
                        Toast.makeText(MeLiveSendingActivity.this, "已连接", Toast.LENGTH_SHORT).show();
                        // A connected link also signals the media handler, until the live is
                        // created, so a reconnect adds no second live.
                        if (mLiveInfo.getLiveId() == 0) {
                            mMediaHandler.sendEmptyMessage(25);
                        }
                    } else {
                        Toast.makeText(MeLiveSendingActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
                    }
                    // State 2 also ends the viewer link and hides its views.
                    if (videoLinkInfo.state == 2) {// 视频连麦断开连接
                        remote_view_group.setVisibility(View.GONE);
                        live_link_close_show.setVisibility(View.GONE);
                        isLink = false;
                    }

                    break;
                case 201:
                    YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                    mAudioLinkConnected = (audioLinkInfo.state == 1);
                    break;

                case 202:
                    YCMessage.AudioSpeakerInfo audioSpeakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                    // handleAudioSpeaker can only unmute; it never mutes.
                    handleAudioSpeaker(audioSpeakerInfo.state);
                    break;

                case 300:
                    YCMessage.MediaInnerCommandInfo mediaInnerCommandInfo = (YCMessage.MediaInnerCommandInfo) msg
                            .obj;
                    handleMediaInnerCmd(mediaInnerCommandInfo.command);
                    break;
                case 102:
                    // 发布或关闭视频消息
                    YCMessage.VideoStreamInfo videoStreamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                    Log.e("hollyshow", "MeLiveSendingActivity----有视频流消息--UId=" + (videoStreamInfo.streamId >> 32));
                    if (videoStreamInfo != null && !videoStreamInfo.equals("")) {

                        try {
                            mChannelVideoController.onVideoStreamInfoNotify(videoStreamInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (videoStreamInfo.state == 1) {
                            isLink = true;
                        } else if (videoStreamInfo.state == 3) {
                            if (videoStreamInfo.streamId == mMyStreanId) {
                                live_link_close_show.setVisibility(View.GONE);
                                remote_view_group.setVisibility(View.GONE);
                                live_vedio_link.setVisibility(View.GONE);
                                isLink = false;

                                JSONObject jObject = new JSONObject();
                                try {
                                    jObject.put("shipinglianjieDK", "closeLink");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jObject, "shipinglianjieDK");
                            }
                        }
                        // Remembered so the next notice can be compared against it.
                        mMyStreanId = videoStreamInfo.streamId;
                    }
                    break;

                case 302: {
                    // 产生聊聊内容
                    YCMessage.ChatText chatText = (YCMessage.ChatText) msg.obj;
                    try {
                        JSONObject data1 = new JSONObject(chatText.text);
                        String sign = data1.optString("chatId");
                        Log.e("hollyshow", "MeLiveSendingActivity----公屏消息1682行-data=" + data1);

                        if ("1".equals(sign)) {
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setmNickName(data1.optString("nickName") + "");
                            chatEntity.setmText(data1.optString("content") + "");
                            chatEntity.setmColorType(data1.optString("type") + "");

                            String mLv = data1.optString("level") + "";
                            if (!StringUtils.isNullLive(mLv)) {
                                chatEntity.setmLevel(Integer.parseInt(mLv));
                            } else {
                                chatEntity.setmLevel(1);
                            }
                            try {
                                chatEntity.setmChatId(data1.optString("userID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mChatList.add(chatEntity);
                            clearListItem(mChatList);
                            mChatAdpter.notifyDataSetChanged();
                        } else if ("2".equals(sign)) {
                            // chatId "2" needs no handling
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Count from "money" in the comeLive reply's result2; it is shown in tvHFNum and sent as
     * pollenNum in the room broadcast.
     */
    private int mHFNum = 0;

	/**
	 * Whether the user in the open dialog is in jsArrayShutup; it picks the mute or the unmute
	 * path in the dialog.
	 */
	private boolean mAlreadyShutOnClick = false;

	/**
	 * User id of the single field controller, or -1 when there is none.
	 */
	private long mMyControllId = -1L;

	/**
	 * Followed user ids from UILApplication; the dialog shows "followed" for any id in this list.
	 */
	private List<String> mFocusIds = new ArrayList<String>();
	Handler mMediaHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Internal steps run on the main thread through these codes; many are sent from
			// background threads, timers or network callbacks.
			switch (msg.what) {
			// Sent by signalLogin when no token can be made (3) or when the login request cannot
			// be sent (4).
			case 3:
				Toast.makeText(getApplicationContext(), "http get token failed", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "send login ap failed:", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// onPreviewCreated posts the camera preview here so that the surface is attached
				// on the main thread.
				YCVideoPreview previewInfo = (YCVideoPreview) msg.obj;
				handleCameraPreviewReady(previewInfo);
				
				break;
			case 2:
				handlePreviewStoped();
				break;
			case 7:
				favorLayout.addFavor();
				break;
			case 5:
				// Sent by comeLive when viewers are present. The first one moves isGetVid from "1"
				// to "2" so the polling task fetches the stream id once. The head list is then
				// refreshed and the room state is broadcast, with link details while a link is up.
				if ("1".equals(isGetVid)) {
					isGetVid = "2";
				}
				setUserLookThr_2(liveUserList);
				String aa = live_likeCount + "";
				if (!isLink) {
					try {
						JSONObject jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("broadcast", "0");
						jsObject.put("pollenNum", mHFNum + "");
						jsObject.put("miss", miss + "");
						jsObject.put("voteCount", voteCount + "");
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (isLink) {
					try {
						JSONObject jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("isLinkVideo", "true");
						jsObject.put("linkName", lName);
						jsObject.put("time", linkTime);
						jsObject.put("broadcast", "1");
						jsObject.put("pollenNum", mHFNum + "");
						jsObject.put("miss", miss + "");
						jsObject.put("voteCount", voteCount + "");
						sendChatText(jsObject, "comeLive");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The mute list and the field controller are resent with each refresh so that
				// viewers who joined later receive them.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("shutup", jsArrayShutup);
					sendChatText(jsonObject, "shutup");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (mMyControllId != -1) {
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject2.put("myfieldcontroll", "" + mMyControllId);
						sendChatText(jsonObject2, "setfieldcontroll");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (live_likeCount > 0) {
					like_count.setText(live_likeCount + "");
				} else {
					like_count.setText("0");
				}

				break;

			case 1001: {
				// The server has created the live. Camera choice: two cameras start index 1, one
				// camera starts index 0, and any other count starts index 1. Polling starts
				// immediately and repeats every 10 s; the first run after isGetVid becomes "2"
				// fetches the stream id and sets "3".
				live_chronometer.start();
				progressDialog.dismiss();
				live_media.setVisibility(View.VISIBLE);
				live_top.setVisibility(View.VISIBLE);
				mCameraPreview.setVisibility(View.VISIBLE);

				int cameraCount = Camera.getNumberOfCameras();
				if (cameraCount == 2) {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));

				} else if (cameraCount == 1) {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));

				} else {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));

				}
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
				mIsCameraStarted = true;
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new TimerTask() {
					public void run() {
						comeLive(mLiveInfo.getLiveId());
						if ("2".equals(isGetVid)) {
							
							mMyStreamID = ApTokenUtils.getStreamId(mUid);
							isGetVid = "3";
						}
					}
				}, 0, 10 * 1000);

				startTvAnim();


				break;
			}
			case 12:
				// Fills the user dialog with the data fetched by getDialogUserMessage; arg1
				// carries the user id.
				mBtnDlogGuanzhu.setClickable(true);
				mLlDlogShutup.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				
				int lookUserId = msg.arg1;
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				nickName = nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName + "");
				// The account number is shown without its first two characters.
				mTvDlogID.setText("影咖号 : " + msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign() + "");
				mTvDlogFansNum.setText(msgEntity.getFansCount() + "");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney() + "");
				mTvDlogSendNum.setText(msgEntity.getSongMoney() + "");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount() + "");


				
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				// Level icons are clamped to the table: 1..99 use index level-1 (level 5 uses
				// index 4), 100 and above use the last entry, and below 1 uses the first.
				int deji = msgEntity.getDengji();
				if(deji > 0 && deji < 100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if(deji >=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji < 1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				// Any id in the followed list makes the button read "followed" and stops it from
				// being clicked.
				if (mFocusIds.size() > 0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId + "").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				// The anchor's own card shows as followed and hides the mute control.
				if(lookUserId == (int) mUserInfo.getId()){
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
					mLlDlogShutup.setVisibility(View.GONE);
				}else{
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}
				// Decides the mute label and mAlreadyShutOnClick by searching jsArrayShutup for
				// the user's id.
				boolean issame = false;
				if(jsArrayShutup.length() == 0){
					issame = false;
				}else{
					for (int i = 0; i < jsArrayShutup.length(); i++) {
						try {
							if ((lookUserId + "").equals(jsArrayShutup.getString(i))) {
								issame = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if(issame){
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				mAlreadyShutOnClick = issame;
				
				if(lookUserId == (int)mMyControllId){
					mBtnDlogControll.setText("取消场控");
				}else{
					mBtnDlogControll.setText("设为场控");
				}
			
				break;
			case 20:{//展示用户进入
				// Shows the head of the come-in queue. The banner's exit listener removes that
				// head and sends 20 again, so the queue drains one entry at a time.
				if (mComeINList.size() > 0) {
					Map<String, Object> map2 = mComeINList.get(0);
					int userID = (int) map2.get("id");
					String name = map2.get("name")+"";
					int level = (int) map2.get("level");
					showComeInAnim(userID, name, level);
				}
				break;
			}
			case 21:{//展示用户发言
				int type = msg.arg1;
				String content = msg.obj+"";
				setSendChat(content,type);
				break;
			}
			case 22://展示弹幕
				// Subtitles of the chosen role entry. CRLF line breaks become list rows, so
				// "a\r\nb" gives ["a", "b"]. The adapter is created once and only refreshed
				// afterwards.
				int position = msg.arg1;
				String subTitle = m_RoleMessage.get(position).getSubtitle();
				if (!StringUtils.isNullCenter(subTitle)) {
					mLvVideoDanmu.setVisibility(View.VISIBLE);
					subTitle = subTitle.replaceAll("\r\n", "-!-");
					String[] strArray = subTitle.split("-!-");// 弹幕
					m_ListDanmu.clear();
					for (int i = 0; i < strArray.length; i++) {
						m_ListDanmu.add(strArray[i]);
					}
					if (mShowVideoDanmuadapter == null) {
						mShowVideoDanmuadapter = new ShowVideoADanmuAdapter(MeLiveSendingActivity.this,
								m_ListDanmu);
						mLvVideoDanmu.setAdapter(mShowVideoDanmuadapter);
						mLvVideoDanmu.setSelection(0);
					} else {
						mShowVideoDanmuadapter.notifyDataSetChanged();
						mLvVideoDanmu.setSelection(0);
					}
				}
				break;
				
			case 23://销毁声音
				AudioFilePlayer audioFilePlayer=(AudioFilePlayer) msg.obj;
				audioFilePlayer.Destroy();
				break;
			case 24:
				startPlayVideoAndMp3();
				break;
			case 25:
				// Sent when the video link connects before a live exists. With the link connected,
				// the live is created; otherwise the signalling login is retried.
				if (mVideoLinkConnected) {
					getImageToView(bit);
				}else{
					signalLogin(mUid);
					Toast.makeText(MeLiveSendingActivity.this, "视频还没有准备好,请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 26:
				String sNum = (String) msg.obj;
				mTvVoteNum.setText("票数："+sNum+"票");
				break;
			// The cases after default still match normally, because Java selects a case by value,
			// not by its position.
			default:
				break;

			case 8:
				Toast.makeText(MeLiveSendingActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				gift_show.setVisibility(View.GONE);
				break;
			case 10021:
				// Sent by updateLiveStatus with status -1 to stop the comeLive polling.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			case 10023:
				int result = msg.arg1;
				if (result == 220000) {
					Toast.makeText(MeLiveSendingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				} else {
					String txt = (String) msg.obj;
					Toast.makeText(MeLiveSendingActivity.this, txt, Toast.LENGTH_SHORT).show();
				}
				break;
				case 11://移出动画底下的图片
					// Runs every 100 ms through MyAnimTimerTask. When both slots are hidden, the
					// timer and its task are cancelled until the next gift starts a new one.
					if(mAnimNum1<=2){
						mChildShow1.setVisibility(View.GONE);
					}
					if(mAnimNum2<=2){
						mChildShow2.setVisibility(View.GONE);
					}
					if (mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility() == View.GONE&&mTimerAnim!=null) {
						if(mTtaskAnim!=null){
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim=null;
					}
					break;
			}
		}
	};
	private List<String> m_ListDanmu = new ArrayList<String>();
	
	/**
	 * Stream-id fetch state: "1" before any viewer, "2" after the first viewer broadcast, and "3"
	 * once the polling task has read the stream id.
	 */
	private String isGetVid = "1";
	/**
	 * Used by changeOrientation: false requests landscape and true requests portrait, and the
	 * value flips on each call.
	 */
	boolean isLand = true;
	private boolean isClickMore = false;

	private String mTvLibsNew = "";

	private boolean mIsSoundOff = false;

	/**
	 * Current quality preset: -1 smooth, 0 standard (the starting value), 1 high.
	 */
	private int isHighSharp = 0;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	/**
	 * Paths of the .mp3 files found in m_DownVideoSDK at start; checked before downloading movie
	 * audio again.
	 */
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();

	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";

	/**
	 * True when a previous audio player was destroyed to start this movie. onStart then opens the
	 * new audio, and the buffering callbacks leave it alone.
	 */
	private boolean mIsChangeVideoMp3Url = false;

	/**
	 * Set when the movie pauses, so the next start resumes the audio instead of reopening it.
	 */
	private boolean mIsChangeVideoPause = false;
    /**
     * Initial video path; playVideoAndMusic replaces it with the chosen movie.
     */
    private String VIDEO_URL = "http://vod.example/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
    private int onClickDialogPosition = 0;
    /**
     * Network details from the signalling login result, passed on to the media login by
     * loginMedia.
     */
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    /**
     * Incremented by every clearListItem call, which follows each added chat row; returned to the
     * caller on exit.
     */
    private int chatCount = 0;
    private String mUrlHistory = "";
    /**
     * True while mMyControllId holds a controller that was set through the dialog.
     */
    private boolean mMyControllIsExist = false;
    /**
     * Line spacing added to the lyric word size when positioning the lyric view.
     */
    private int INTERVAL = 25;
    /**
     * True while music or a movie is playing; the laugh button, song picking and movie picking
     * check it.
     */
    private boolean isPlayMusic = false;
    // The one lyric thread, started at the first song picked.
    private Thread mLrcThread;
    /**
     * True while accompaniment plays and false while it is paused; the pause button toggles it.
     */
    private boolean isPauseMusic = false;
    /**
     * Playback state shared through UILApplication: "isPaly" "1" with "playUrl" while playing, and
     * "0" with "null" when stopped.
     */
    private Map<String, String> mPlayMap = new HashMap<>();
    // 刷新歌词视图
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            mLyv.invalidate();
        }
    };
    /**
     * Chat input mode: true sends paid danmu limited to 16 characters, false sends plain chat
     * limited to 36.
     */
    private boolean isDanmu = false;
    /**
     * Alternates the danmu rows; see getRandomTopMargin.
     */
    private boolean isDanmuTop = false;
    /**
     * Pending danmu waiting to be shown; showTanmu1 drains it.
     */
    private List<TanMuInfo> listTanMu = new ArrayList<>();
    /**
     * Ad count flag from UILApplication: "0" hides the ad area, "1" shows one ad, and any other
     * value shows two.
     */
    private String sheieldAdvert = "0";
    private List<Map<String, String>> mAdData = new ArrayList<>();
    /**
     * The last "splx" threshold read by isLinkLevel.
     */
    private int mLinkLv = 0;
    /**
     * Keeps the vote thread looping until onDestroy clears it; isGetVoteNum gates each request.
     */
    private boolean isBeginGetVoteNum = false;
    private boolean isGetVoteNum = false;

	// Counts down the shown gift animations and notifies the media handler.
	class MyAnimTimerTask extends TimerTask{

		@Override
		public void run() {
			// Runs on the Timer thread, so it only adjusts the counters and leaves the view
			// changes to message 11 on the main thread.
			if(isAnimShow1)
			{
				mAnimNum1--;
			}
			if(isAnimShow2)
			{
				mAnimNum2--;
			}
			Message msg=Message.obtain();
			msg.what=11;
			mMediaHandler.sendMessage(msg);
		}
	}

    /**
     * Back opens the exit confirmation. The method returns false for every key and does not call
     * super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Builds the end-of-live dialog. Confirming saves the movie position, clears the chat and
        // viewer lists and stops the polling timer; the full teardown runs only once a live has
        // been registered (isKeyDown).
        isExit = new AlertDialog.Builder(this);

        /** 设置title */
        isExit.setTitle("提示");

        /** 设置content */
        isExit.setMessage("是否结束直播");

        /** 设置可以确定或者取消 */
        isExit.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {

                        }

                        // Viewers get "fangjian" "1". Media then stops in this order: server
                        // record, publish, camera, microphone, and after that leave() drops the
                        // session.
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

                            if (audioFilePlayer != null) {
                                audioFilePlayer.Destroy();
                            }

                            YCMedia.getInstance().onPauseCamera();
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                            leave();

                            mIsCameraStarted = false;
                            mIsVideoPublished = false;

                            // The final status -1 is sent after a 3 s delay on a separate thread;
                            // updateLiveStatus also sends message 10021.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        if (mLiveInfo != null) {
                                            updateLiveStatus(mLiveInfo.getLiveId(),
                                                    -1, live_likeCount);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            // Result code 102 returns the live counters to the caller.
                            Intent intent = new Intent();
                            intent.putExtra("miss", miss);
                            intent.putExtra("lookCount", lookCount);
                            intent.putExtra("live_likeCount", live_likeCount);
                            intent.putExtra("chatCount", chatCount);
                            setResult(102, intent);
                            finish();
                        }
                    }
                });
        isExit.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示对话框
        isExit.show();
    }

    private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
        // Refreshes the head list, then prints the viewer count.
        setUserLookThr(liveUserList);
        if (lookCount > 0) {
            live_count.setText(lookCount + "人");
        } else {
            live_count.setText("0人");
        }
    }

    public int setUserLookThr(List<Map<String, Object>> liveUserList) {
        // Builds a new adapter on each refresh. Tapping a head opens the user dialog in "HEAD"
        // mode; Gson gives ids as doubles such as "12.0", which are cut at the dot to 12. Returns
        // the list size.
        hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);

        hListView.setAdapter(hListViewAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {

                onClickDialogPosition = position;
                mClickDialogType = "HEAD";
                String id = liveUserList.get(position).get("id") + "";  // 观众Id
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                mLlDlogShutup.setClickable(false);

                if (id != null) {
                    String[] key = id.split("\\.");
                    long userLiveid = Long.parseLong(key[0]);
                    getDialogUserMessage(userLiveid);
                }

                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
        return liveUserList.size();
    }

    private void getDialogUserMessage(final long userId) {
        // Posts to user/watchUser/<id>. A reply with status 1 sends message 12 with the id in arg1
        // to fill the dialog; any other status shows the server's description.
        String url = "user/watchUser/" + userId;

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + url, null,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onResponse(String response, Object tag) {

                        Gson gson = new Gson();
                        dialogUserMessage = gson.fromJson(response, LiveDialogUserMessage.class);
                        if (dialogUserMessage.getStatus() == 1) {
                            Message message = mMediaHandler.obtainMessage();
                            message.arg1 = (int) userId;
                            message.what = 12;
                            mMediaHandler.sendMessage(message);
                        } else {
                            Toast.makeText(MeLiveSendingActivity.this, dialogUserMessage.getDescription() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, Object tag) {
                        Toast.makeText(MeLiveSendingActivity.this, "请求错误" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }, null));
    }

    private void getImageToView(Bitmap image) {
        // Builds the addLiveNew parameters from the intent extras, the location text and the user
        // data. The channel is the account without its first two characters; without an account it
        // is a random number from 100000 to 999998.
        liveTitle = getIntent().getStringExtra("title");
        m_Topic = getIntent().getStringExtra("topic");
        params = new HashMap<String, String>();

        params.put("liveTitle", liveTitle + "");//直播标题
        params.put("liveAdress", mTvLibsNew + "");//直播地址
        String channel = mUserInfo.getVfAccount();            //获取房间号
        if (channel != null && !"".equals(channel)) {
            channel = channel.substring(2);
        } else {
            int number = new Random().nextInt(899999) + 100000;
            channel = number + "";
        }
        params.put("liveChannel", channel);//视频房间号
        params.put("liveNickname", mUserInfo.getNickName());//昵称
        params.put("topic", m_Topic + "");//话题标签
        if (ismYcxMovie) {
            int getmYcxMovieId = UILApplication.getmYcxMovieId();
            params.put("imitateId", getmYcxMovieId + "");//模仿
        }

        if (actId != null && !actId.isEmpty()) {
            params.put("activityId", actId);
        }
        getImageToViewServerTwo(params);
    }

    private void getImageToViewServerTwo(final Map<String, String> params) {

        // Any reply marks the live as started (isKeyDown). Gson reads numbers as doubles, so a
        // status of "1.0" and a live id of "123.0" are cut at the dot. Success stores the id and
        // sends 1001; a refusal finishes with isFinish set; a parse failure or a network error
        // dismisses the loading dialog.
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/addLiveNew.do", params,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onResponse(String response, Object tag) {
                        isKeyDown = true;
                        if (response != null && !"".equals(response)) {

                            try {
                                Log.e("hollyshow", "MeLIveSendingActivity---addLiveNew--resp=" + response);

                                bit = null; // 清空头像
                                Gson gson = new Gson();
                                Map<String, Object> resp = new HashMap<String, Object>();
                                Type resType = new TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                resp = gson.fromJson(response, resType);
                                String description = (String) resp.get("description");
                                String status = (resp.get("status").toString()).split("\\.")[0];
                                if ("1".equals(status)) {
                                    Map<String, Object> obj = new HashMap<String, Object>();
                                    obj = (Map<String, Object>) resp.get("result");
                                    String key = obj.get("liveId").toString();
                                    mLiveType = obj.get("liveType") + "";
                                    int i = Integer.parseInt(key.split("\\.")[0]);
                                    mLiveInfo.setLiveId(i);
                                    mMediaHandler.sendEmptyMessage(1001);
                                } else {
                                    Toast.makeText(MeLiveSendingActivity.this, description, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra("isFinish", true);
                                    setResult(102, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                Toast.makeText(MeLiveSendingActivity.this, "服务器出错: " + response, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError, Object tag) {
                        progressDialog.dismiss();
                        Toast.makeText(MeLiveSendingActivity.this, "网络异常：" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                    }

                }, null));
    }

    private void updateLiveStatus(long liveId, int status, int likeCount) throws Exception {
        // Reports the live state and likes to updateLive.do; status -1 first stops the polling
        // timer through message 10021. The callbacks ignore the reply.
        final Map<String, String> params = new HashMap<String, String>();
        if (status == -1) {
            mMediaHandler.sendEmptyMessage(10021);
        }
        params.put("liveId", liveId + "");  //直播ID
        params.put("status", status + "");  //直播状态
        params.put("likeCount", likeCount + ""); //点赞次数
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "user/updateLive.do",
                params, new APIRequestListener<String>(String.class) {
            @Override
            public void onAPIRequest(String response, Object tag) {
            }

            @Override
            public void onAPIErrorResponse(VolleyError volleyError, Object tag) {
            }
        }, null));
    }

	// 初始化两个送礼展示栏的控件
	private void initGifeAnim() {
		// Both slots inflate the same layout, so each lookup is scoped to its own slot view to
		// reach the right copy.
		mChildShow1 = findViewById(R.id.layout_gifeshow_view1);
		ivHead1 = (CircularImage) mChildShow1.findViewById(R.id.iv_head_adapter_gife_show);
		llGifeShow1 = (LinearLayout) mChildShow1.findViewById(R.id.ll_adapter_gife_show);
		ivGife1 = (ImageView) mChildShow1.findViewById(R.id.iv_gife_adapter_gife_show);
		tvName1 = (TextView) mChildShow1.findViewById(R.id.tv_name_adapter_gife_show);
		tvNum1 = (MagicTextView) mChildShow1.findViewById(R.id.tv_num_adapter_gife_show);
		tvTitle1 = (TextView) mChildShow1.findViewById(R.id.tv_title_adapter_gife_show);
		ivGifeLevel1 = (ImageView) mChildShow1.findViewById(R.id.iv_lv_adapter_gife_show);

		mChildShow2 = findViewById(R.id.layout_gifeshow_view2);
		ivHead2 = (CircularImage) mChildShow2.findViewById(R.id.iv_head_adapter_gife_show);
		llGifeShow2 = (LinearLayout) mChildShow2.findViewById(R.id.ll_adapter_gife_show);
		ivGife2 = (ImageView) mChildShow2.findViewById(R.id.iv_gife_adapter_gife_show);
		tvName2 = (TextView) mChildShow2.findViewById(R.id.tv_name_adapter_gife_show);
		tvNum2 = (MagicTextView) mChildShow2.findViewById(R.id.tv_num_adapter_gife_show);
		tvTitle2 = (TextView) mChildShow2.findViewById(R.id.tv_title_adapter_gife_show);
		ivGifeLevel2 = (ImageView) mChildShow2.findViewById(R.id.iv_lv_adapter_gife_show);
	}

	// 根据等级设置等级图标
	private void setGifeLv(int lv, ImageView ivgiflv) {
		// Clamps the level into the icon table as the user dialog does: 1..99 use index level-1,
		// 100 and up use the last icon, and below 1 uses the first.
		if (lv > 0 && lv < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1],
					ivgiflv);
		} else if (lv >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(
					LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
					ivgiflv);
		} else if (lv < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
					ivgiflv);
		}
	}

	// 礼物滚动动画显示
	private void setGifeShowView(LiveGifeEntity gifeEntity) { // 礼物显示的view显示
		// 停止之前的计时器
		if (mTimerAnim != null) {
			if (mTtaskAnim != null) {
				mTtaskAnim.cancel();
			}
			mTimerAnim.cancel();
			mTimerAnim = null;
		}
		// Every gift restarts the countdown timer. The catalogue lookup keeps the last entry whose
		// number matches; with no match, the first entry's image and name are used and animType
		// stays "aa", which means no gif.
		mTimerAnim = new Timer();
		mTtaskAnim = new MyAnimTimerTask();

		animChildShow = AnimationUtils.loadAnimation(MeLiveSendingActivity.this,R.anim.right_in_show);
		animTextBig = AnimationUtils.loadAnimation(MeLiveSendingActivity.this,R.anim.scale_big_smale_show);
		int mGifeId = gifeEntity.getGift();
		int itemNum = 0;
		// 是否需要高级动画
		String animType = "aa";
		for (int i = 0; i < gifeData.size(); i++) {
			if (mGifeId == gifeData.get(i).getmNumber()) {
				itemNum = i;
				animType = gifeData.get(i).getIsAnim();
			}
		}

		// 判断连击 完成礼物展示动画
		if ("YES".equals(gifeEntity.getDoubleHit())) {
			// 如果第一个可视并且与当前的相同、或者第二个可视并且与当前的相同
			if (mChildShow1.getVisibility() == View.VISIBLE&& gifeEntity.getUserId().equals("" + mChildShow1.getTag())&& new StringBuilder(String.valueOf(gifeEntity.getGift())).toString().equals("" + ivGife1.getTag())) {
				// A combo refreshes a visible slot whose sender and gift tags both match. The text
				// and icons are updated, the count pulses, and the countdown restarts at 50.
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()),ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				tvNum1.startAnimation(animTextBig);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.VISIBLE
					&& gifeEntity.getUserId()
					.equals("" + mChildShow2.getTag())
					&& new StringBuilder(String.valueOf(gifeEntity
					.getGift())).toString().equals(
					"" + ivGife2.getTag())) {
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				tvNum2.startAnimation(animTextBig);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			} else if (mChildShow1.getVisibility() == View.GONE) { // 如果第一个不显示
				// No matching slot was found, so the first free slot takes the gift and slides in.
				// When both slots are busy the gift is not shown, but the countdown timer still
				// starts.
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				ivGife1.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				mChildShow1.startAnimation(animChildShow);
				ivGife1.startAnimation(animChildShow);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.GONE) { // 如果第二个不显示
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				ivGife2.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				mChildShow2.startAnimation(animChildShow);
				ivGife2.startAnimation(animChildShow);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			}
		} else {
			// Non-combo gifts go to the first free slot, trying slot 1 before slot 2.
			if (mChildShow1.getVisibility() == View.GONE) { // 如果第一个不显示
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				ivGife1.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad
						.setImgNoCache(
								Constants.Extra.setImageUrl(gifeEntity
										.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra
						.setImageUrl(gifeData.get(itemNum).getmImgUrl()),
						ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				mChildShow1.startAnimation(animChildShow);
				ivGife1.startAnimation(animChildShow);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.GONE) { // 如果第二个不显示
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				ivGife2.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad
						.setImgNoCache(
								Constants.Extra.setImageUrl(gifeEntity
										.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra
						.setImageUrl(gifeData.get(itemNum).getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				mChildShow2.startAnimation(animChildShow);
				ivGife2.startAnimation(animChildShow);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			}
		}
		// 是否需要高级动画
		gifeAnimShow(animType);
		// Ticks start after 100 ms and repeat every 100 ms.
		mTimerAnim.schedule(mTtaskAnim, 100, 100);
	}

	// 高级动画展示
	private void gifeAnimShow(String isAnim) {
		// Plays a full-screen gif only for an animation type other than "aa" and only when no gif
		// is showing. The flag is cleared first so an unknown type schedules no removal; a known
		// type is cleared after 7 s.
		isImageViewAnim2 = false;
		if (!"aa".equals(isAnim) && mGifViewPer.getVisibility() == View.GONE) {
			if ("zuanshi".equals(isAnim)) {
				setGifImageId(R.drawable.zhuanshi);
			} else if ("feiji".equals(isAnim)) {
				setGifImageId(R.drawable.feeiji_img_anim_gif);
			} else if ("qiche".equals(isAnim)) {
				setGifImageId(R.drawable.car_gif_anim);
			} else if ("jiezhi".equals(isAnim)) {
				setGifImageId(R.drawable.jiezhi_img_anim);
			} else if ("liwuhua".equals(isAnim)) {
				setGifImageId(R.drawable.liwuhua_gif_anim);
			} else if ("qinwen".equals(isAnim)) {
				setGifImageId(R.drawable.qingwen_gif_anim);
			} else if ("xinxinghua".equals(isAnim)) {
				setGifImageId(R.drawable.xinxinghua_gif_anim);
			} else if ("zixinche".equals(isAnim)) {
				setGifImageId(R.drawable.zixingche_gif_anim);
			} else if ("hongchun".equals(isAnim)) {
				setGifImageId(R.drawable.hongchun_gif_anim);
			}

			if (isImageViewAnim2) {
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

	// 获取直播间内用户的头像
	private void comeLive(Integer liveId) {
		// Fetches the first page of up to 30 viewers plus the room totals; the polling timer calls
		// it every 10 s once the live exists.
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", liveId.toString());
		params.put("pageIndex", "0");
		params.put("pageSize", "30");

		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL+ "user/comeLiveNew.do", params,new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response, Object tag) {

								try {
									JSONObject js1 = new JSONObject(response);

									// 获取虎符数
									int money = js1.optJSONObject("result2").optInt("money");
									mHFNum = money;
									tvHFNum.setText(new StringBuilder(String.valueOf(money)).toString());
									// 获取投票数
									if ("1".equals(mLiveType)) {
										int voteCounts = js1.optJSONObject("result2").optInt("voteCount");
										tvPollClick.setVisibility(View.GONE);
										tvPollClick.setText(new StringBuilder(String.valueOf(voteCounts)) + " 票");
										voteCount = new StringBuilder(String.valueOf(voteCounts)).toString();
									}

									// 获取等级后进行升级状态处理
									int mMyLv = js1.optJSONObject("result2")
											.optInt("dengji");
									// A higher level from the server updates both user copies and
									// is announced in chat; levels above 90 use the top-level text
									// instead of the number.
									if (mMyLv > mUserInfo.getDengji()) {
										mUserInfo.setDengji(mMyLv);
										CoreService.mUserInfo.setDengji(mMyLv);
										String levelText = new StringBuilder(
												String.valueOf(mMyLv)).toString();
										if (mMyLv > 90) {
											levelText = "最高";
										}
										setSendChat("恭喜"
												+ mUserInfo.getNickName()
												+ "升到"
												+ levelText + "级", 3);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 处理返回数据
								Gson gson = new Gson();
								Map<String, Object> map = gson
										.fromJson(
												response,
												new TypeToken<Map<String, Object>>() {
												}.getType());
								// errorState arrives as a double string, so "-2.0" gives -2. Both
								// -2 (abnormal close) and -3 (closed by an administrator) stop
								// polling, show the forced-close panel, tell viewers and leave the
								// session.
								String errorState = map.get("errorState")
										.toString();
								if (errorState != null) {
									int i = Integer.parseInt(errorState
											.split("\\.")[0]);
									if (i == -2) { // 该直播被异常关闭
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title.setText("该直播异常关闭，请保持网络通畅性\n可尝试重新开播(1)");
										leaveLive(i);
										YCMedia.getInstance().onPauseCamera();
										leave();
										return;
									} else if (i == -3) { // 该直播被管理员强制关闭
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title.setText("该直播已被管理员强制关闭\n请注意遵守用户协议！");
										leaveLive(i);
										YCMedia.getInstance().onPauseCamera();
										leave();
										return;
									}
								}

								// Each non-null viewer's id, a double from Gson such as 42.0, is
								// converted to an int and written with the head picture and
								// nickname into a fresh jsonArray.
								List<Map<String, Object>> liveUserListOld = (List<Map<String, Object>>) map.get("result");
								try {
									liveUserList = liveUserListOld;
									if (liveUserList != null) {
										int lu = 0;
										liveUserMsg = "";
										jsonArray = null;
										jsonArray = new JSONArray();
										for (Map<String, Object> liveUser : liveUserList) {
											if ((liveUser != null)
													&& !"".equals(liveUser)
													&& !"null".equals(liveUser)) {
												int id = new BigDecimal(
														(Double) liveUser.get("id"))
														.toBigInteger()
														.intValue();
												try {
													JSONObject jsonObject = new JSONObject();
													jsonObject.put("id",
															new StringBuilder(
																	String.valueOf(id)).toString());
													jsonObject.put(
															"userHeaderPic",
															(String) liveUser
																	.get("userHeaderPic"));
													jsonObject.put(
															"nickName",
															(String) liveUser
																	.get("nickName"));
													jsonArray.put(lu,
															jsonObject);
												} catch (Exception e) {
													e.printStackTrace();
												}
												lu++;
											}
										}
										String detail = map.get("detail")
												.toString();
										if (detail != null) {
											lookCount = Integer.parseInt(detail);
										} else {
											lookCount = 0;
										}
										// Message 5 rebroadcasts the room only when at least one
										// viewer is listed.
										if (liveUserList.size() > 0) {
											mMediaHandler.sendEmptyMessage(5); // 房间人数统计
										}
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object tag) {
								Toast.makeText(MeLiveSendingActivity.this,"服务器异常（2）：" + error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));
	}

	// 发送直播间关闭状态消息
	private void leaveLive(int state) {
		// Tells viewers the room state. Callers here pass -2 or -3 for forced closes, while the
		// exit paths send "1" directly.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("fangjian", new StringBuilder(String.valueOf(state)).toString());
			jObject.put("content", CoreService.mUserInfo.getNickName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendChatText(jObject, "fangjian");
	}

    private void setGifImageId(int id) {
        // Replaces the gif container's content with a single gif and marks it for timed removal.
        mGifViewPer.setVisibility(View.VISIBLE);
        mMyGifView = new GifImageView(this);
        mMyGifView.setImageResource(id);
        mGifViewPer.removeAllViews();
        mGifViewPer.addView(mMyGifView);
        isImageViewAnim2 = true;
    }

    /**
     * 将秒数格式化为 hh:mm:ss
     */
    public static String FormatMiss(int miss) {
        // For example, 3725 s gives 01:02:05. Values under 10 get a leading zero, and hours above
        // 99 print in full.
        String hh = miss / 3600 > 9 ? String.valueOf(miss / 3600) : "0" + miss / 3600;
        String mm = miss % 3600 / 60 > 9 ? String.valueOf(miss % 3600 / 60) : "0" + miss % 3600 / 60;
        String s = miss % 3600 % 60 > 9 ? String.valueOf(miss % 3600 % 60) : "0" + miss % 3600 % 60;
        return hh + ":" + mm + ":" + s;
    }

    private void liveModelMediaConfig() {
        // Standard preset. All three presets send the same key set and differ only in values; the
        // map goes to the SDK with the app key through YCSetConfigs.
        Map<Integer, Integer> configs = new HashMap<>();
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

    private void liveModelMediaConfigLow() {
        // Preset applied by the smooth quality option.
        Map<Integer, Integer> configs = new HashMap<>();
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

    private void liveModelMediaConfigHigh() {
        // Preset applied by the high quality option.
        Map<Integer, Integer> configs = new HashMap<>();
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
        // Setup order matters: mUid and mSid are read before initView, which prints the room
        // number, and the chat adapter is attached only after initView has found the list. The
        // session itself starts in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_live_activity_live);
        IsswitchGpuRender = true;
        isLink = false;
        isKeyDown = false;
        live_likeCount = 0;
        wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifi_service.getConnectionInfo();

        te = new Timer();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mUserInfo = CoreService.mUserInfo;
        try {
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            cb = (CheckBox) findViewById(R.id.checkBoxSpeaker);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The speaker checkbox starts on, and each tap flips mIsExternMic and the SDK
            // loudspeaker state together.
            cb.setChecked(mIsExternMic);
            YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
            cb.setTextColor(Color.LTGRAY);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View checkBox) {
                    CheckBox cb = (CheckBox) checkBox;
                    mIsExternMic = !mIsExternMic;
                    YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
                    cb.setChecked(mIsExternMic);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mUid = new Long(mUserInfo.getId()).intValue();
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));

        initView();
        mApp = (DemoApplication) getApplication();
        mChatAdpter = new ChatAdpter(this, mChatList);
        mListViewChat.setAdapter(mChatAdpter);
        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chat row whose colour type is not "3" opens the user dialog in "CHAT"
                // mode.
                onClickDialogPosition = position;
                String mColorType = mChatList.get(position).getmColorType();
                if (!"3".equals(mColorType)) {
                    mClickDialogType = "CHAT";
                    mBtnDlogGuanzhu.setText("+关注");
                    mBtnDlogGuanzhu.setClickable(false);
                    mLlDlogShutup.setClickable(false);

                    String userid = mChatList.get(position).getmChatId();
                    if (StringUtils.isNullCenter(userid) && userid != "0.0") {
                        Toast.makeText(MeLiveSendingActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
                    } else {
                        if (userid != null) {
                            // Gson reads a numeric chat id as a decimal, e.g. "12.0".
                            userLiveid = (long) Double.parseDouble(userid);
                            getDialogUserMessage(userLiveid);
                            MeLiveSendingActivity.this.popWindow(view);
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        liveModelMediaConfig();
        //取关注列表
        mFocusIds = UILApplication.getmFocusIds();
        //取位置
        if (LocationApplication.position != null && !"".equals(LocationApplication.position)) {
            // A cached position is reused; otherwise the location client is configured and started
            // here.
            mTvLibsNew = LocationApplication.position;
        } else {
            initLocation();
            mLocationClient.start();
        }

        // Refreshes the token on a new thread; signalLogin and updateToken schedule this runnable
        // just under 24 h ahead.
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    new Thread() {
                        public void run() {
                            updateToken();
                        }
                    }.start();
                } catch (Exception e) {
                    Log.d(TAG, "update token exception " + e.getMessage());
                }
            }
        };
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stays on screen until message 1001 after the live is created, or until the add request
        // fails.
        progressDialog.show();
    }


    private void changeOrientation() {
        // Flips between landscape and portrait on each tap.
        if (isLand == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leave() sets the controller to null, so only the first resume, or one after leave(),
        // sets up the session; a return from another screen keeps the running one.
        if (mChannelVideoController == null) {
            this.initYY();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Viewers are told the room closed, the session is left, the audio is released and status
        // -1 is reported, whichever path finished the activity.
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("fangjian", "1");
            jObject.put("content", String.valueOf(CoreService.mUserInfo.getNickName()));
            sendChatText(jObject, "fangjian");
        } catch (Exception ex) {
        }

        mRlMusic.setVisibility(View.GONE);
        isBeginGetVoteNum = false;
        leave();
        /**
         * 音乐停止播放 释放内存
         */
        if (audioFilePlayer != null)
            audioFilePlayer.Destroy();
        if (mLiveInfo != null) {
            try {
                updateLiveStatus(mLiveInfo.getLiveId(), -1, live_likeCount);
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
        // The child initialisers fill fields that are used later; initDialog must run before any
        // chat or head click opens the dialog. gifeData and the role list are read from
        // UILApplication here.
        ismYcxMovie = UILApplication.ismYcxMovie();
        mEditText = (EditText) findViewById(R.id.edittext_msg);
        //弹幕布局
        initDialog();
        initDanmu();
        initComeInView();

        initVideoView();
        initAdView();

        mIvSwitchScreen = (ImageView) findViewById(R.id.iv_live_switch_screen);
        mIvSwitchScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeOrientation();
            }
        });
        ivSwitchSharpness = (ImageView) findViewById(R.id.iv_live_switch_sharpness);
        ivSwitchSharpness.setOnClickListener(this);
        mShareLive = (ImageView) findViewById(R.id.iv_live_me_share);
        mShareLive.setOnClickListener(this);
        //更多功能选项
        mMoreFunction = (ImageView) findViewById(R.id.iv_live_expand_more_function);
        mMoreFunction.setOnClickListener(this);
        //我的花粉
        mTvMyHFNumber = (TextView) findViewById(R.id.tv_my_huafen_number);
        mTvMyHFNumber.setText("影咖号 : " + mSid);
        //礼物
        mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);
        //花粉
        tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        tvPollClick = (TextView) findViewById(R.id.tv_live_hx_to_poll);
        //隐藏投票
        tvPollClick.setVisibility(View.GONE);
        try {
            mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mBtnMicSwitch = (LinearLayout) findViewById(R.id.btn_mic_mute2);
            mBtnAudioMute = (ImageButton) findViewById(R.id.btn_audio_mute2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            mBtnVideoSwitch = (Button) findViewById(R.id.btn_switch_video2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mBtnCameraSwitch = (LinearLayout) findViewById(R.id.btn_camera_switch);
        mBtnLoudspeakerSwitch = (ImageButton) findViewById(R.id.btn_set_audiomode);
        mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));

        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        mViewLay.setZOrderOnTop(true);
        mViewLay.setZOrderMediaOverlay(true);
        mViewLay.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);

        live_media = (FrameLayout) findViewById(R.id.live_media);
        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
        live_count = (TextView) findViewById(R.id.live_count);
        mListViewChat = (ListView) findViewById(R.id.listview_chat_melive);
        mEditText_dissmiss = (LinearLayout) findViewById(R.id.mEditText_dissmiss);
        mEditText_dissmiss.setVisibility(View.VISIBLE);
        favorLayout = (FavorLayout) findViewById(R.id.favorlayout);
        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        live_chronometer.setFormat("%s");
        live_link_chronometer = (Chronometer) findViewById(R.id.live_link_chronometer);
        live_link_chronometer.setFormat("%s");
        live_top = (LinearLayout) findViewById(R.id.live_top);
        try {
            headImg = mUserInfo.getOwnImg();
        } catch (Exception ex) {
        }

        live_force_back = (Button) findViewById(R.id.live_force_back);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载........");
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        live_force_title = (TextView) findViewById(R.id.live_force_title);
        like_count = (MagicTextView) findViewById(R.id.lik_count);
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
        //初始化音乐界面功能
        initMusicView();
        initMoreFunctionView();
        initSwitch();
        initGifeAnim();
        initButtonEvent();
        initMoviePopView();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gifeData = UILApplication.getmGifeList();
        // Scans the download folder for movie audio already on the device.
        getData(this.m_DownVideoSDK);
        /** 得到活动Id 判断是否要开启投票功能*/
        mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
        actId = getIntent().getStringExtra("actId");
        // Vote polling starts only for an activity live; otherwise the vote text is hidden.
        if (!StringUtils.isNullCenter(actId)) {
            startGetVoteNum();
        } else {
            mTvVoteNum.setVisibility(View.GONE);
        }
    }

    private void startTvAnim() {
        // Shows a 3-2-1 countdown over the preview: "2" at 1 s, "1" at 2 s, then hidden at 2.5 s
        // with the text reset to "3" for the next use. Each step first checks isFinishing.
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
	//下载视频语音 async
	public class MyAsyncTask extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... params) {
			// Runs the download off the main thread.
			String url = params[0];
			getFileFromServer(url, m_DownVideoName+".mp3",m_DownVideoSoundUrl,false);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Sleeps one second on the main thread, then starts the movie at the saved list
			// position.
			SystemClock.sleep(1000);
			playVideoAndMusic(m_DownVideoPosition);
			}
	}
	//最佳清晰度按钮init
	private void initSwitch() 
	{
		// The popup view is inflated once and reused. Each option dismisses the popup and
		// reconfigures only when it differs from isHighSharp; it also sets IsswitchGpuRender so
		// the filter is reinstalled on the next own-chat echo.
		mSwitchView = LayoutInflater.from(this).inflate(R.layout.popup_switch_sharpness_view, null);
		mRgSwitch = (RadioGroup) mSwitchView.findViewById(R.id.rg_melive_switch);
		//默认选中其中一项
		mRgSwitch.check(R.id.rb_melive_switch_standard_definition);
		mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int position) 
			{
				switch (position) 
				{
				case R.id.rb_melive_switch_low_definition:// 流畅
					popupWindowSwitch.dismiss();
					if(isHighSharp!= -1)// 切换后,如果与之前一样，则不切换
					{
						isHighSharp= -1;
						//切换分辨率
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_fluency_ok);
					}
					break;
				case R.id.rb_melive_switch_standard_definition:// 标清
					popupWindowSwitch.dismiss();
					if (isHighSharp!=0) 
					{
						isHighSharp= 0;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_standard_ok);
					}
					break;
				case R.id.rb_melive_switch_high_definition:// 高清
					popupWindowSwitch.dismiss();
					if (isHighSharp!=1) 
					{
						isHighSharp= 1;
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
	
	private void popWindowSwitch(View v) 
	{
		// Shows the quality popup to the left of and above the anchor view, offset by fixed pixel
		// amounts.
		popupWindowSwitch = new PopupWindow(mSwitchView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowSwitch.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0000000000 );
		// 设置弹出窗体的背景
		popupWindowSwitch.setBackgroundDrawable(dw);
		popupWindowSwitch.setTouchable(true);
		popupWindowSwitch.setOutsideTouchable(true);
		popupWindowSwitch.setTouchInterceptor(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try 
		{
			//显示在anchor左上方
			popupWindowSwitch.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-110, location[1] - popupWindowSwitch.getHeight()- 105);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	//切换分辨率
	private void setSwitchSharp(int isHigh) 
	{
		// The camera is stopped before the new preset is applied. The listener is set again and
		// the camera restarted with the same rule as at live start: 2 cameras start index 1, 1
		// camera index 0, otherwise index 1.
		YCMedia.getInstance().onPauseCamera();//暂停采集
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//停止摄像
		YCMedia.getInstance().setCameraStatusListener(this);
		if (isHigh==0) 
		{
			liveModelMediaConfig();//标准模式
		}
		else if(isHigh==-1)
		{
			liveModelMediaConfigLow();//流畅模式
		}
		else if(isHigh==1)
		{
			liveModelMediaConfigHigh();//高清模式
		}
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
	/** 初始化更多功能按钮页面 */
	private void initMoreFunctionView() 
	{
		// Inflated once; the movie button is sized to 80 px square with a 190 px right margin.
		mMoreFunView = LayoutInflater.from(this).inflate(R.layout.popupwindow_more_function_view, null);
		//音乐按钮
		mIvMusicBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music);
		//欢笑按钮
		mIvMusicLaughBtn =(ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music_laugh);
		mIvMovie = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_movie);
		//初始化一个mediaplayer
		mMusicPlayer = new MediaPlayer();
		//电影按钮大小及右边距
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,80);
		params.rightMargin=190;
		mIvMovie.setLayoutParams(params);
		m_RoleMessage = UILApplication.getM_RoleMessage();
	}
	// 更多按钮点击操作
	private void popWindowMoreFunction(View v) 
	{
		// A new popup is built for each tap and its listeners are set again. Music opens the
		// search screen for request 1 unless that screen is already on top. The laugh clip plays
		// only when nothing is marked as playing, and movies need imitation mode and role entries.
		popMoreFunction = new PopupWindow(mMoreFunView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置监听 选歌 音乐 电影 按钮
		mIvMusicBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if (popMoreFunction != null && popMoreFunction.isShowing()) 
				{
					popMoreFunction.dismiss();
				}
				if (!isInLauncher()) {
					Intent intent = new Intent();
					intent.setClass(MeLiveSendingActivity.this,MusicSearchActivity.class);//进入音乐搜索页面
					startActivityForResult(intent, 1);
				}
			}
		});
		mIvMusicLaughBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!isPlayMusic) {
					isPlayMovie = false;
					//播放笑声音效
					mMusicPlayer = MediaPlayer.create(MeLiveSendingActivity.this,R.raw.music_laugh);
					mMusicPlayer.start();
				}
				else{
					String msg="音乐";
					if(isPlayMovie){
						msg = "视频";
					}
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭"+msg, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
		mIvMovie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//视频角色挑战才能使用
				
				if(m_RoleMessage!=null && m_RoleMessage.size()>0 && UILApplication.ismYcxMovie())
				{
					popMoreFunction.dismiss();
					popWindowMovieList(v);
				}
				else
				{
					Toast.makeText(MeLiveSendingActivity.this, "该功能只有角色挑战才可用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popMoreFunction.setAnimationStyle(R.style.AnimBottom);// 动画效果
		ColorDrawable dw = new ColorDrawable(0000000000 );
		popMoreFunction.setBackgroundDrawable(dw);
		popMoreFunction.setTouchable(true);
		popMoreFunction.setOutsideTouchable(true);
		popMoreFunction.setTouchInterceptor(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {return false;}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try 
		{
			popMoreFunction.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popMoreFunction.getHeight() -105);
		} 
		catch (Exception e) 
		{e.printStackTrace();}
	}
	
	private void getData(String urlFile)
	{
		// Collects files that are not directories and whose names end in .mp3, ignoring case and
		// surrounding spaces; a missing folder yields null and adds nothing.
		File file = new File(urlFile);
		File[] subFile = file.listFiles(); 
		if(subFile!=null)
		{
			for(int i=0;i<subFile.length;i++)
			{
				//判断是否为文件夹
				if(!subFile[i].isDirectory())
				{
					String filename =subFile[i].getName(); 
					//判断是否为mp3结尾
					if(filename.trim().toLowerCase().endsWith(".mp3"))
					{
						//加入视频语音集合
						m_VideoMp3DataSDk.add(subFile[i].toString());
					}
				}
			}
		}
	}
	//开始下载文件
	public void getFileFromServer(String path, String name, String url,boolean isVideo)//path：sd卡，name：存储文件名称，url：服务器文件路径
	{  
		
        try 
        {    //如果文件目录不存在
        	// Called on the AsyncTask thread. Any old file is deleted and its path stored in
        	// m_PlayVideoMp3Url before the download, so playback opens it. The body is copied in 1
        	// KB chunks with a 5 s connect timeout, and errors are only printed.
        	File file1 = new File(path);
        	file1.mkdir();
        	//创建文件
            File file = new File(file1, name);
            if (file.exists()) {
                file.delete();
            }
            m_PlayVideoMp3Url = file.getPath();
            URL urll = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urll.openConnection();
            conn.setConnectTimeout(5 * 1000);
            //读取到输入流
            InputStream is = conn.getInputStream();
            File file2 = new File(path,name);
            if(!file2.exists()){//如果文件不存在
                file2.createNewFile();//创建新文件
            }  
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);//获取文件流
            byte[] buffer = new byte[1024];
            int len;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+=len;
            }
            fos.close();
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
	
	private void initMoviePopView()
	{
		mMovieListView = LayoutInflater.from(this).inflate(R.layout.popwindow_movie_list_view, null);
		mLvMovie = (ListView) mMovieListView.findViewById(R.id.lv_popwindow_movie_list);
		MoviePopWindowAdapter adapter = new MoviePopWindowAdapter(this, m_RoleMessage);
		mLvMovie.setAdapter(adapter);
		mLvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				//判断是否在播放视频
				if(isPlayMovie)
				{
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭当前视频", Toast.LENGTH_SHORT).show();
				}
				else if(isPlayMusic)
				{
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭音乐", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (popMovie!=null&&popMovie.isShowing()) 
					{
						popMovie.dismiss();
					}
					boolean ischange = false;
					//先判断
					if (null!=audioFilePlayer) 
					{	ischange=true;
						audioFilePlayer.Destroy();
					}
					mIsChangeVideoMp3Url = ischange;
					boolean isExistSDka = false;
					//查找本地是否已有该视频的语音文件
					for(int i=0;i<m_VideoMp3DataSDk.size();i++)
					{
						// A local file matches when its name equals "<vedioName>.mp3"; playback
						// then starts at once without downloading.
						String[] split = m_VideoMp3DataSDk.get(i).split("\\/");
						String str = split[split.length-1];
						String vedionameVo = m_RoleMessage.get(position).getVedioName()+".mp3";
						if(str.equals(vedionameVo))
						{
							isExistSDka = true;
							m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
						}
					}
					if(isExistSDka)
					{
						playVideoAndMusic(position);
					}
					else
					{
						String vedioAudio = m_RoleMessage.get(position).getVedioAudio();
						if(!StringUtils.isNullCenter(vedioAudio))
						{
							if(vedioAudio.substring(0, 4).equals("http"))
							{
								m_DownVideoSoundUrl = vedioAudio;
							}
							else
							{
								m_DownVideoSoundUrl = "http://"+vedioAudio;
							}
						}
						m_DownVideoPosition = position;
						m_DownVideoName = m_RoleMessage.get(position).getVedioName();
						MyAsyncTask myTask = new MyAsyncTask();  
						myTask.execute(m_DownVideoSDK);
					}
				}
			
			}
		});
	}
	
	
	//播放视频和音乐操作
	private void playVideoAndMusic(int position)
	{
		VIDEO_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		VIDEO_TRANSMINT_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		//主播端开启播放视频
		//设置MOVIE关闭按钮显示
		mVideoView.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mIvMovieClose.setVisibility(View.VISIBLE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		isPlayMusic = true;
		isPlayMovie = true;
		setVideoAreaSize();
		if (mSeekPosition > 0) 
		{
			mVideoView.seekTo(0);
		}
		startTvPlayVideoAnim();
		mVideoView.getCurrentPosition();
		 /** 开始播放视频控制 */
		Message message = mMediaHandler.obtainMessage();
		message.what = 22;
		message.arg1 = position;
		mMediaHandler.sendMessage(message);
	}
	
	//弹出列表
	private void popWindowMovieList(View v) 
	{
		// Full width and 400 px tall, shown at the bottom of the screen.
		popMovie = new PopupWindow(mMovieListView,ViewGroup.LayoutParams.FILL_PARENT, 400, true);
		popMovie.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0000000000 );
		// 设置弹出窗体的背景
		popMovie.setBackgroundDrawable(dw);
		popMovie.setTouchable(true);
		popMovie.setOutsideTouchable(true);
		popMovie.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		try 
		{
			popMovie.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void startPlayVideoAndMp3()
	{
		// Starting the video fires the onStart callback of the video view, which starts the
		// matching audio.
		mVideoView.start();
		mMediaController.setTitle(" ");
	}

	@Override
	public void onClick(View v) 
	{
		// Clicks routed here come from the movie close button and the quality, more and share
		// buttons.
		switch (v.getId()) 
		{
		//关闭MOVIE 面板
		case R.id.iv_melive_close_movie:
			// Closing the movie resets the movie flags, hides its views, destroys the audio and
			// tells viewers to stop.
			isPlayMovie = false;
			isPlayMusic = false;
			mIsChangeVideoPause = false;
			mVideoView.setVisibility(View.INVISIBLE);
			mMediaController.setVisibility(View.GONE);
			mIvMovieClose.setVisibility(View.GONE);
			mIvMovieCloseSound.setVisibility(View.GONE);
			mLvVideoDanmu.setVisibility(View.GONE);
			//添加判空
			if(null!=audioFilePlayer)
			{
				audioFilePlayer.Destroy();
			}
			try 
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
				jsonObject.put("moviePlay", "false");
				sendChatText(jsonObject, "anchorMovieUrl");
			}
			catch (JSONException e)
			{
			}
		break;
		//切换清晰度
		case R.id.iv_live_switch_sharpness:
			popWindowSwitch(v);
		break;
		//更多
		case R.id.iv_live_expand_more_function:
			popWindowMoreFunction(v);
		break;
		case R.id.iv_live_me_share:
			// Share also re-arms the filter switch for the next own-chat echo.
			IsswitchGpuRender = true;
			//设置mUid以及昵称头像
			ShareUtiles.shareUm(MeLiveSendingActivity.this,mLiveInfo.getLiveId()+"", mUid/*userId*/, CoreService.mUserInfo.getNickName(), CoreService.mUserInfo.getOwnImg(), 1);
			break;
		default:
		break;
		}
	}

	// Counts down "3", "2", "1" before the movie starts, announcing the movie to the room on "1"
	private void startTvPlayVideoAnim() {
		// Countdown timing: "2" at 1 s, "1" and the viewer announcement at 2 s, then playback
		// through message 24 at 2.5 s.
		mTvPlayVideoAnim.setVisibility(View.VISIBLE);
		if(!isFinishing()){
			mMediaHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(!isFinishing())
					{
						mTvPlayVideoAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {


							@Override
							public void run() {
								if(!isFinishing())
								{
									mTvPlayVideoAnim.setText("1");
									
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
										jsonObject.put("moviePlay", "true");
										sendChatText(jsonObject, "anchorMovieUrl");
									} catch (JSONException e) {
									}
									
									
									mMediaHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if(!isFinishing())
											{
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

	private void initVideoView() {
		
		// Wires the movie view. The audio runs in a separate AudioFilePlayer, so the callbacks
		// below keep it in step with the video.
		mVideoLayout = findViewById(R.id.fl_melive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_melive_videoview);
		mMediaController = (UniversalMediaController) findViewById(R.id.umc_melive_media_controller);
		mIvMovieClose = (ImageView) findViewById(R.id.iv_melive_close_movie);
		mIvMovieCloseSound = (ImageView) findViewById(R.id.iv_melive_close_sound);
		mTvPlayVideoAnim = (TextView)findViewById(R.id.tv_start_play_video_anim);
		mTvPlayVideoAnim.setVisibility(View.GONE);
		mLvVideoDanmu = (ListView)findViewById(R.id.lv_play_video_danmu);
		mLvVideoDanmu.setVisibility(View.GONE);
		mLvVideoDanmu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mIvMovieClose.setOnClickListener(this);
		mIvMovieCloseSound.setOnClickListener(this);
		
		
		mVideoView.setMediaController(mMediaController);
		
		
		mMediaController.setTimeGone(true);
		mMediaController.setProgressChange(true, mSid);
		
		setVideoAreaSize();
		
		
		mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback()
		{
			
			@Override
			public void onScaleChange(boolean isFullscreen)
			{
			}
			
			@Override
			public void onStart(MediaPlayer mp)
			{
				// Resumes the audio after a pause, or resumes it when the same audio is still
				// open; otherwise it opens m_PlayVideoMp3Url fresh.
				if(null != audioFilePlayer && mIsChangeVideoPause)
				{
					audioFilePlayer.Resume();
					
					mIsChangeVideoPause = false;
				}else if(null != audioFilePlayer && !mIsChangeVideoMp3Url){
					audioFilePlayer.Resume();
					
				}else{
					autoplay(m_PlayVideoMp3Url);
				}
				
			}
			
			@Override
			public void onPause(MediaPlayer mp)
			{
				// Saves the position, marks the pause and pauses the audio.
				if (mVideoView != null && mVideoView.isPlaying())
				{
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				
				mIsChangeVideoPause = true;
				
				if (null != audioFilePlayer )
				{
					audioFilePlayer.Pause();
				}

			}
			
			@Override
			public void onBufferingStart(MediaPlayer mp)
			{
				// Buffering pauses the audio and the end of buffering resumes it, unless the audio
				// has just been replaced.
				if (null != audioFilePlayer && !mIsChangeVideoMp3Url)
				{
					audioFilePlayer.Pause();
				}
				
			}
			
			@Override
			public void onBufferingEnd(MediaPlayer mp) {
				if (null != audioFilePlayer && !mIsChangeVideoMp3Url)
				{
					audioFilePlayer.Resume();
				}
			}
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// At the end, the movie state resets as it does for the close button, and viewers
				// are told to stop.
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
		
		
		// The movie surface stays hidden until a movie is picked.
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		
		

	}
	
	private void setVideoAreaSize()
	{
		// Posted so it runs after layout, when the width is known. The video layout fills its
		// parent and the current VIDEO_URL is loaded.
		mVideoLayout.post(new Runnable()
		{
			public void run()
			{
				int width = mVideoLayout.getWidth();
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

	
	@SuppressWarnings("unused")
	private void withOtherLine(int position) {
		
		
		// Prepares the link prompt for the user behind the dialog, according to mClickDialogType.
		// The chat and banner sources refuse the anchor's own id, every source refuses while a
		// link is up, and otherwise state 1 (invite) is set and the prompt shown.
		if("CHAT".equals(mClickDialogType))
		{
			String userid = mChatList.get(position).getmChatId();
			
			if(StringUtils.isNullCenter(userid)&&userid!="0.0"){
				Toast.makeText(MeLiveSendingActivity.this,  "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
			}else if(userid.equals(mUserInfo.getId()+"")){
				Toast.makeText(MeLiveSendingActivity.this,  "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}
			else if(!isLink){
				Intent intent = new Intent();
				String id = mChatList.get(position).getmChatId();
				lName = mChatList.get(position).getmNickName(); 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1 ;
				if(id!=null){
					userLiveid = Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,  "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	        }
		}
		else if("HEAD".equals(mClickDialogType))
		{
			if(!isLink){
				Intent intent = new Intent();
				String id = liveUserList.get(position).get("id").toString();
				lName = liveUserList.get(position).get("nickName").toString(); 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					// Head-list ids arrive as "12.0"; the part before the dot is the id.
					String key[] = id.split("\\.");
					userLiveid = Long.parseLong(key[0]);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,	"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	  
	        }
		}
		else if("LIVEHEAD".equals(mClickDialogType)||"DANMU_AND_COMEIN".equals(mClickDialogType))
		{
			String strId = mUserInfo.getId()+"";
			if(strId.equals(mDanmuAndComeinId+"")){
				Toast.makeText(MeLiveSendingActivity.this,  "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}else if(!isLink){
				String id = mDanmuAndComeinId+"";
				lName = mDanmuAndComeinName; 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					userLiveid = Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,	"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	        }
		}
	}
	
	private void withOtherLink() {
		// Sends the invitation for userLiveid as a "shipinglianjie" chat and hides the prompt.
		JSONObject jObject = new JSONObject();
		try {
			
			jObject.put("shipinglianjie", "vedioLink");
			jObject.put("userId", userLiveid+"");
		}catch (Exception e) {
			e.printStackTrace();
		}
		sendChatText(jObject, "shipinglianjie");
		live_vedio_link.setVisibility(View.GONE);
	}
	
	public void withLinkDialog(Context context, String tvText, final String title)
	{
		// Paid link for users below the "splx" level. A balance under 20 shows a toast; otherwise
		// 20 is deducted through DanMuExpenseUtil and the invitation is sent.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
		
		TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_web_title);
		
		tv.setText(tvText);
		tvTitle.setText(title);
		
		ab.setView(view);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				int balance = CoreService.mUserIncome.getBalance();
				if(balance<20){
					Toast.makeText(MeLiveSendingActivity.this, "余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
				}
				else
				{	DanMuExpenseUtil.reduceBalance(MeLiveSendingActivity.this, 2, 20, 2, 2, mHandler, 21);
					withOtherLink();
				}
				
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});
		
		ab.show();
	}

	private void initButtonEvent() {
		// Wires the chat input, the link prompt, the two timers and the media buttons.
		mEditText_dissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

				// State 2 closes the current link and tells viewers "closeLink". States 1 and 3
				// send an invitation, free at the "splx" level and paid below it.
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
				leave();
				
				setResult(1);
				finish();
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done, Next or Enter sends the text. Danmu needs a balance of 1 or more and at
				// most 16 characters, and is shown locally and charged; plain chat is sent as type
				// "2" and added as the user's own row. The keyboard and input close after sending.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					String msg = mEditText.getText().toString();
					if (msg != null && !msg.equals("")) {
						if (isDanmu) {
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
							mChatList.add(chatEntity);
							clearListItem(mChatList);
							mChatAdpter.notifyDataSetChanged();
						}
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
				// Empty input is not consumed.
				return false;
			}
		});
		live_link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer ch) {
				// The chronometer ticks once a second, so linkTime counts seconds; 75 ticks show
				// 00:01:15.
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
				// The first tap closes the microphone and the next reopens it.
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

				// This button ends the live through the same dialog as Back.
				mMyLiveExit();

			}
		});
		// *****************前后置*********************
		// 切换前后摄像头
		mBtnCameraSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Switching cameras needs a connected video link.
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
		// Installs the filter only when none is set or its class differs; clearing mFilter
		// beforehand forces the installation.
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
		// Attaches the preview surface, then publishes once; mIsVideoPublished stays true until
		// inner command 1 resets it. Server recording uses the business id
		// "sid_appkey_uid_millis".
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
				String srBusinessId = String.format("%d_%d_%d_%d", mSid,
						mApp.getAppKey(), mUid, System.currentTimeMillis());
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
		// Only unmutes, and only when the user has not muted audio.
		if (enable == 1 && !mIsAudioMute) {
			YCMedia.getInstance().requestMethod(
					new YCMediaRequest.YCMuteAudio(false));
		}

	}

	@Override
	public void onPreviewCreated(YCVideoPreview v) {
		// Called by the SDK; it posts message 1 so that the view work happens on the main thread.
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
		// Clears the preview field and posts message 2 to remove the surface views.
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

	private void handleMediaInnerCmd(int innerEvtNo) {
		// Command 1 stops the camera and clears the started and published flags; command 2 clears
		// the microphone flag.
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

    private void signalLogin(final int uid){
		// Runs on a new thread. With a token, the refresh is scheduled 86,395,000 ms ahead (24 h
		// minus 5 s), and the token is sent as hex pairs with spaces, so bytes 0x0a 0xff become
		// "0a ff ". The login reply returns through mSignalHandler event 1.
		new Thread() {
			@Override
			public void run() {
				httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
				if(httpToken != null){
					
					mTimerHandler.postDelayed(mTimerRunnable, 24*60*60*1000-5000);
					String tokenHex = "";
					
					for (int i = 0; i < httpToken.length; i ++) {
						tokenHex = String.format("%s%02x ", tokenHex, httpToken[i]);
					}
					ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, tokenHex);
					req.reqType = 4;
					int ret = IProtoMgr.instance().sendRequest(req.getBytes());
					if(ret != 0){
						Message msg = mMediaHandler.obtainMessage();
						msg.what = 4;
						mMediaHandler.sendMessage(msg);
					}
				}else{
					Message msg = mMediaHandler.obtainMessage();
					msg.what = 3;
					mMediaHandler.sendMessage(msg);
				}
			}
		}.start();

    }

    private void signalLogout(){
    	ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
		IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void loginMedia(){
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(),mSid,mUid,mWanIp,mWanIsp,mAreaType,httpToken));
    }
    
    private boolean updateToken(){
        // Called on a worker thread from mTimerRunnable. A new token goes to the SDK and the next
        // refresh is scheduled; a failure shows a toast on the main thread.
        boolean result = false;
        byte []token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (token == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
            mTimerHandler.postDelayed(mTimerRunnable, 24*60*60*1000-5000);
            result = true;
        }
        return result;
    }
    

    private void leave(){
		// Cancels the token refresh and unregisters the handlers before logging out, so no further
		// callbacks arrive. The SDK logout comes last.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);		
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mLiveHandler); 
        YCMedia.getInstance().setCameraStatusListener(null);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
		
		if(mChannelVideoController != null){
			mChannelVideoController.destroy();
			mChannelVideoController=null;
		}
		//last step
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }
	private void initYY() {
		// The handlers are registered before signalLogin so the login reply is not missed;
		// onResume calls this when no controller exists.
		mApp = (DemoApplication)getApplication();
		mUid = new Long(mUserInfo.getId()).intValue();
		mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
		
		mListViewChat.setAdapter(mChatAdpter);
			
		IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
		YCMedia.getInstance().setCameraStatusListener(this);
		YCMedia.getInstance().addMsgHandler(mLiveHandler);

    	mChannelVideoController = new ChannelVideoController(mViewLay,mViewLay2,mUid, "Me");
	    signalLogin(mUid);
	    	    
	    YCMedia.getInstance().switchGpuRender(true);
	}

	/**
	 * 加入频道
	 * 
	 * @param topSid
	 */
	private void channelJoin(int topSid) {
		// Joins the room with the token in the same hex form as signalLogin; a successful reply
		// leads to loginMedia.
		String token = "";
		for (int i = 0; i < httpToken.length; i ++) {
			token = String.format("%s%02x ", token, httpToken[i]);
		}
		ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
		req.reqType = 1000;
		req.topSid = topSid;
		req.subSid = 0;
		req.appToken = token;
		IProtoMgr.instance().sendRequest(req.getBytes());
	}
	/**
	 * 加入频道回调
	 * 
	 * @param data
	 */
	private void onJoinRes(byte[] data) {
		ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
		res.unmarshal(data);
		// Join error 0 triggers the media SDK login.
		if ( res.errId == 0 ) {
			loginMedia();
		}
	}
	/**
	 * 登录回调
	 * 
	 * @param data
	 */
	private void onLoginRes(byte[] data) {
		ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
		res.unmarshal(data);
		// Result 200 records the network details, logs into the media SDK and joins the room; any
		// other result logs out of signalling and shows the code.
		if (res.res != 200) {
			signalLogout();
			Toast.makeText(getApplicationContext(), 
				String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT)
				.show();
		} else {
			mWanIp = res.uClientIp;
			mWanIsp = res.uClientIsp;
			mAreaType = res.uClientAreaType;			
			loginMedia();

			channelJoin(mSid);
		}
	}

	//限制聊天消息不能超过128条，超出时移除最早的消息
	private void clearListItem(List<ChatEntity> list){
		// Keeps at most 128 rows, so a list of 130 loses its two oldest. chatCount is incremented
		// on every call.
		if(list!=null&&!"".equals(list)){
			while(list.size()>128){
				list.remove(0);
			}
		}
		chatCount++;
	}
	
	/**
	 * 设置百度定位参数
	 */
	private void initLocation() {
		//百度
		LocationClientOption option = new LocationClientOption();
		// Requests a fix every 1000 ms with GPS on and simulated fixes refused.
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型
		int span=1000;
	    option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(false);//不需要地址信息
		option.setOpenGps(true);//打开GPS
		option.setLocationNotify(true);//设置是否当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);//不接受模拟GPS定位结果
		option.setIsNeedLocationDescribe(true); //可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true); //可选，设置是否需要周边POI信息
		mLocationClient.setLocOption(option);
	}
	/**
	 * 输入文本框获得焦点
	 */
    private void showInput() {
    	// Makes the input focusable, focuses it and opens the keyboard.
    	mEditText.setFocusable(true);
    	mEditText.setFocusableInTouchMode(true);
    	mEditText.requestFocus();
    	mInputMethodManager = (InputMethodManager) mEditText
    			.getContext().getSystemService(
    					Context.INPUT_METHOD_SERVICE);
    	// 显示软键盘
    	mInputMethodManager.showSoftInput(mEditText, 0);
    }
    
    private void pressDialog(String str) {
    	proDialog = new android.app.ProgressDialog(this);
    	proDialog.setCancelable(false);
		proDialog.setMessage(str);     // 设置要显示的信息
		 // 在对话框显示前先设置透明度
 		Window window = proDialog.getWindow();     //取得对话框  
		android.view.WindowManager.LayoutParams lp = window.getAttributes();  
		lp.alpha = 0.5f;     //全屏范围内透明度(0.0 -1.0)  
		lp.dimAmount = 0f;     //黑暗度  
		window.setAttributes(lp);
		proDialog.show();
		
    }
    
    //发送聊天消息
    private void sendChatText(JSONObject str,String chatType) {
		// Wraps the payload as a string under propKey 10 in a one-element extProps array; chat
		// carries the type and context the sender id. Receivers read it back from "propVal" of
		// extProps[0], as event 512 does.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
			chatReq.context = String.valueOf(CoreService.mUserInfo.getId());
			chatReq.reqType = 1007;
			chatReq.chat = chatType;
			chatReq.topSid = mSid;
			chatReq.extProps = jsonArray;
			IProtoMgr.instance().sendRequest(chatReq.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}
	
	/**
	 * 初始化弹出dialog
	 */
	private void initDialog() {
		// The dialog view is inflated once and shared by every popWindow call. The
		// field-controller label opens it for the current controller.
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
		mTvMyColltroll = (TextView)findViewById(R.id.tv_live_my_field_controlled);
		mTvMyColltroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mMyControllId!=-1){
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
	
	//初始化弹出dialog点击事件
	private void popWindow(View view){
        //PopupWindow浮动下拉框布局
    	popupWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		//禁言
		mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The mute row asks for confirmation first; mAlreadyShutOnClick decides whether it
				// offers mute or unmute.
				if(mAlreadyShutOnClick){
					String strShutup = "确定取消此人在直播间禁言";
					String mOkStr = "取消禁言";
					String mNoStr = "取消";

					shutUpDialog(MeLiveSendingActivity.this,strShutup,mOkStr,mNoStr);
				}else{
					String strShutup = "确定将此人在直播间禁言";
					String mOkStr = "禁言";
					String mNoStr = "取消";

					shutUpDialog(MeLiveSendingActivity.this,strShutup,mOkStr,mNoStr);
				}
				
			}
		});
		//场控
		mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only one controller at a time. With a controller set, only that same user can be
				// cancelled; without one, any resolved user (not -1) can be set. Both changes are
				// broadcast and announced in chat.
				long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				if(mMyControllIsExist){
					if(mMyControllId!=userId){
						Toast.makeText(MeLiveSendingActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else if(userId!=-1){
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("myfieldcontroll", String.valueOf(userId));
							mMyControllId = -1;
							mMyControllIsExist = false;
							sendChatText(jsonObject,"cancelfieldcontroll");
							mBtnDlogControll.setText("设为场控");
							mTvMyColltroll.setVisibility(View.GONE);
							DialogUtils.customToast(MeLiveSendingActivity.this, "取消成功");
							
							JSONObject jsChat = new JSONObject();
							jsChat.put("content", userName+"被主播取消场控");
							jsChat.put("nickName", CoreService.mUserInfo.getNickName());
							jsChat.put("userID", String.valueOf(CoreService.mUserInfo.getId()));
							jsChat.put("type", "1");
							jsChat.put("level", String.valueOf(CoreService.mUserInfo.getDengji()));
							sendChatText(jsChat,"chat");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					if(mMyControllId!=-1){
						Toast.makeText(MeLiveSendingActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else if(userId!=-1){
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("myfieldcontroll", String.valueOf(userId));
							mMyControllId = userId;
							mMyControllIsExist = true;
							sendChatText(jsonObject,"setfieldcontroll");
							mBtnDlogControll.setText("取消场控");
							mTvMyColltroll.setVisibility(View.VISIBLE);
							DialogUtils.customToast(MeLiveSendingActivity.this, "设置成功");
							
							JSONObject jsChat = new JSONObject();
							jsChat.put("content", userName+"被主播设为场控");
							jsChat.put("nickName", CoreService.mUserInfo.getNickName());
							jsChat.put("userID", String.valueOf(CoreService.mUserInfo.getId()));
							jsChat.put("type", "1");
							jsChat.put("level", String.valueOf(CoreService.mUserInfo.getDengji()));
							sendChatText(jsChat,"chat");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		});
		//连麦
		mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Prepares the link prompt for the selected user and closes the dialog.
				withOtherLine(onClickDialogPosition);
				popupWindow.dismiss();
			}
		});
		//关注
		mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				long userId = getUserId(onClickDialogPosition);
				// Follows only when a user id could be resolved.
				if(userId!=-1){
					addUserCorelation(Long.valueOf(userId));
				}
			}
		});
		//需要先设置动画资源
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        //暂时（透明）默认背景（PopupWindow不设置背景则不会响应back事件）
        ColorDrawable dw = new ColorDrawable(00000000);
        //设置背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
    	//在父窗口底部显示
        try{
        	// Shown at the bottom of the screen; a new window is built on each call.
        	popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }catch(Exception e){
        }
		
	}

	/**
	 * 禁言的对话框
	 */
	public void shutUpDialog(Context context, String tvText, String mOkStr,
			String mNoStr) {
		// Confirming an unmute removes the first matching id; confirming a mute writes the id at
		// mNumShutup and increments it. Both announce the change in chat and flip the label and
		// mAlreadyShutOnClick.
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

		mShutupDialog = ab.show();
	}

	// 通过点击文字位置 获取到相应的id
	private long getUserId(int position) {
		// Resolves the dialog user by source: the chat row id, the head-list id cut at the dot,
		// the current controller, or the tapped danmu or banner id. Any other source gives -1.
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
		// Same lookup for the name. A missing chat name and any other source fall back to the
		// anchor's own name.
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
		// On success the id joins the followed list, which is stored in and reread from
		// UILApplication, and the button shows "followed". On failure the button becomes clickable
		// again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + id);
		params.put("type", "1");
		VolleyHelper.getInstance().post(
				new APIRequest("user/userCorelation", params,
						new APIRequestListener<Void>(null) {

							@Override
							public void onAPIRequest(Void reqObj, Object obj) {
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

		// Stop destroys the player and resets the shared play map; pause toggles between pausing
		// and resuming.
		mRlMusic = (RelativeLayout) findViewById(R.id.rl_music_v_or_g);
		mLyv = (LyricView) findViewById(R.id.lyv_music_ly);
		mIvMusicStop = (ImageView) findViewById(R.id.iv_stop_play_music);
		mIvMusicPause = (ImageView) findViewById(R.id.iv_pause_play_music);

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
		// Reads the top activity of the most recent task, so a second tap does not stack another
		// music search screen.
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

		// Result code 1 carries the picked song URL. With no movie playing, the music flag is
		// cleared so a new song replaces the old one; during a movie the song is refused.
		if (1 == resultCode) {

			String url = data.getStringExtra("url");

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
					// The lyric thread is started once and keeps running until the activity
					// finishes.
					if (mLrcThread == null) {
						mLrcThread = new Thread(new runable());
						mLrcThread.start();
					}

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
		// Drops the last four characters and appends ".lrc", so ".../song.mp3" becomes
		// ".../song.lrc".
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
		audioFilePlayer = new AudioFilePlayer();
		audioFilePlayer.SetFeedBackToMicMode(2);
		audioFilePlayer.SetPlayerVolume(40);
		audioFilePlayer.Open(url);
		audioFilePlayer
				.SetPlayerEndHandle(new AudioFilePlayer.PlayerEndNotify() {
					public void OnPlayerEnd() {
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
			// Ticks every 100 ms until the activity finishes. It scrolls the lyric by SpeedLrc,
			// selects the line at twice the play time, and posts the redraw to mHandler.
			while (!isFinishing()) {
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
	 * 弹幕聊天
	 * */
	private void initDanmu() {
		// The danmu toggle switches the input hint and the length limit between 16 and 36
		// characters.
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_me_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_me_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_me_chat);

		// 设置点击事件
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
						// Closing the keyboard hides the input row.
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});
	}

    /**
     * Names for mMediaHandler codes, which the handler mostly writes as literals; ADD_USER_COME_IN
     * is 0x14 = 20 and UPDATE_VOTE_NUM is 0x1a = 26.
     */
    public interface Operation {
        int MSG_CAMERA_PREVIEW_CREATED = 0x01;
        int MSG_CAMERA_PREVIEW_STOP = 0x02;
        int MSG_GET_TOKEN_FAILED = 0x03;
        int MSG_SEND_SINGAL_FAILED = 0x04;
        int MSG_GET_LIVE_USER_LIST = 0x05;
        int ANIMATION_START = 0x06;
        int ANIMATION_SUCCESS = 0x0a;
        int PAY_FLASH_SUCCESS = 0x09;
        int POST_ERROR = 0x08;
        int ZAN_SUCCESS = 0x07;
        int GIFE_SHOW_GONE = 0x0b;
        int GET_USER_MESSAGE_DIALOG = 0x0c;
        int ADD_USER_COME_IN = 0x14;
        int DANMU_OK_UP_LEVEL_CHAT = 0x15;
        int PLAY_VIDEO_SHOW_DANMU = 0x16;
        int PLAY_VIDEO_MUSIC_OVER = 0x17;
        int PLAY_VIDEO_BEFORE_ANIM_OVER = 0x18;
        int SERVER_LINK_YY = 0x19;
        int UPDATE_VOTE_NUM = 0x1a;
    }

    /**
     * 显示一条弹幕，从右向左移出弹幕容器
     */
    private void showTanmu2(String url, final String name, String content,
                            int lv, final int id) {
        // Inflates one danmu row with head, name, content and level icon. It is placed in the
        // alternating row, slides from the container width to off screen, and is removed when the
        // slide ends; tapping it opens the user dialog.
        View view = LayoutInflater.from(this).inflate(
                R.layout.danmu_show_view, null);
        CircularImage mCivDanmuHead = (CircularImage) view
                .findViewById(R.id.iv_live_danmu_head_img);
        ImageView mIvDanmuLv = (ImageView) view
                .findViewById(R.id.iv_live_danmu_level);
        TextView mTvDanmuName = (TextView) view
                .findViewById(R.id.tv_live_danmu_name);
        TextView mTvDanmuCon = (TextView) view
                .findViewById(R.id.tv_live_danmu_content);

        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url),
                mCivDanmuHead);
        mTvDanmuName.setText(name);
        mTvDanmuCon.setText(content);

        if (lv > 0 && lv < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(
                    LevelUtil.mLevelImg[lv - 1], mIvDanmuLv);
        } else if (lv >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(
                    LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
                    mIvDanmuLv);
        } else if (lv < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
                    mIvDanmuLv);
        }

        int viewLeftMargin = 0;

        int viewWidth = mRlDanmu.getRight() - mRlDanmu.getLeft()
                - mRlDanmu.getPaddingLeft();
        // 通过内容估算弹幕view的宽度
        int validWidthSpace;
        // 粗略计算
        if (content.length() > name.length() + 2) {
            // Width estimate in characters: content length + 2 when the content is more than 2
            // longer than the name, otherwise name length + 4.
            validWidthSpace = content.length() + 2;
        } else {
            validWidthSpace = name.length() + 4;
        }
        // 计算弹幕随机位置
        int maginTop = getRandomTopMargin(validWidthSpace * 25);
        view.setTag(maginTop);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = maginTop;
        params.leftMargin = viewLeftMargin + 200;
        view.setLayoutParams(params);
        Animation alphaAnim = AnimationHelper.createTranslateAnim(this,
                viewWidth, -ScreenUtils.getScreenW(this));
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlDanmu.removeView(view);
                int tagTop = (Integer) view.getTag();

            }
        });
        view.startAnimation(alphaAnim);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mClickDialogType = "DANMU_AND_COMEIN";
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                mDanmuAndComeinId = id;
                mDanmuAndComeinName = name;
                getDialogUserMessage(id);
                MeLiveSendingActivity.this.popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
        mRlDanmu.addView(view);
    }

    private int getRandomTopMargin(int validWidthSpace) {
        // Alternates rows: the first call returns 0, the next 45 dp, then 0 again.
        validHeightSpace = 140;
        mDanmuLinesCount = 3;
        int top = 0;
        if (!isDanmuTop) {
            isDanmuTop = true;
        } else {
            isDanmuTop = false;
            top = ScreenUtils.dp2px(this, 45);
        }
        return top;
    }

    /**
     * 添加一个弹幕到list里面
     *
     * @param url
     * @param name
     * @param content
     * @param lv
     */
    private void showTanmu(String url, String name, String content, int lv,
                           int id) {
        // Queues a danmu. The drain starts only when the queue was empty, because a running drain
        // picks up later entries on its own.
        TanMuInfo tannu = new TanMuInfo(url, name, content, lv, id);
        if (listTanMu.isEmpty()) {
            listTanMu.add(tannu);
            showTanmu1();
        } else {
            listTanMu.add(tannu);
        }
    }

    /**
     * 显示弹幕
     */
    private void showTanmu1() {
        // Shows the head entry 1.5 s later and then calls itself again, so three queued entries
        // appear at 1.5, 3.0 and 4.5 s.
        if (!listTanMu.isEmpty()) {
            mMediaHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    TanMuInfo tanmu = listTanMu.get(0);
                    listTanMu.remove(0);
                    showTanmu2(tanmu.getUrl(), tanmu.getName(),
                            tanmu.getContent(), tanmu.getLv(), tanmu.getId());
                    showTanmu1();
                }
            }, 1500);
        }
    }

    private void initAdView() {
        // 获取下屏蔽数里面的广告
        mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_me_ad_more);
        // The ad data and ad count both come from UILApplication.
        mAdData = UILApplication.getmAdData();
        sheieldAdvert = UILApplication.getSheieldAdvertCount();
        if (!"0".equals(sheieldAdvert)) {
            int len = 0;
            if ("1".equals(sheieldAdvert)) {
                len = 1;
            } else {
                len = 2;
            }
            setAdChild(len);
        } else {
            mLLAdParent.setVisibility(View.GONE);
        }
    }

    /**
     * 添加广告
     *
     * @param len
     */
    private void setAdChild(int len) {
        // Each ad is 50 px tall, and the second sits 75 px below the top; mAdData needs at least
        // len entries.
        for (int i = 0; i < len; i++) {
            Map<String, String> map = mAdData.get(i);
            ImageView iv = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int top;
            if (i == 0) {
                top = 0;
            } else {
                top = 75;
            }
            params.topMargin = top;
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mBaseWisdomImgLoad.setImgNoCache(
                    Constants.Extra.setHeadUrl(map.get("image")), iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!"#".equals(map.get("url"))) {

                    }
                }
            });
            mLLAdParent.addView(iv);
        }
    }

    private void initComeInView() {
        // Finds the banner views, loads its two animations and reads the privilege rows used by
        // isShowComeInAnim.
        mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_me_comein);
        mIvComeInLv = (ImageView) findViewById(R.id.iv_me_live_comein_lv);
        mTvComeInName = (TextView) findViewById(R.id.tv_me_live_comein_name);
        mAnimComeIn = AnimationUtils.loadAnimation(this,
                R.anim.anim_live_come_in);
        mAnimComeOut = AnimationUtils.loadAnimation(this,
                R.anim.anim_live_come_out);
        mTqList = mUserInfo.getmTqList();
    }

    private void showComeInAnim(int userid, final String name, int level) {
        // Shows one banner at a time; while it is visible, further calls do nothing and entries
        // wait in mComeINList. It stays 2 s before the exit animation, whose end removes the queue
        // head and asks for the next entry.
        if (mLLComeIn.getVisibility() == View.GONE) {
            mLLComeIn.setVisibility(View.VISIBLE);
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

            mLLComeIn.setTag(userid);
            mLLComeIn.clearAnimation();
            mLLComeIn.startAnimation(mAnimComeIn);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mLLComeIn.clearAnimation();
                    mLLComeIn.startAnimation(mAnimComeOut);
                }
            }, 2000);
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
                    MeLiveSendingActivity.this.popWindow(v);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private boolean isShowComeInAnim(int calulatuLv) {
        // True when the level reaches any "jftx" threshold, for example level 10 against a series
        // of 8.
        boolean isShowing = false;
        for (int i = 0; i < mTqList.size(); i++) {
            Map<String, Object> map = mTqList.get(i);
            String action = map.get("action") + "";
            if ("jftx".equals(action)) {
                int jftxLv = (Integer) map.get("series");
                if (calulatuLv >= jftxLv) {
                    isShowing = true;
                }
            }
        }
        return isShowing;
    }

    private boolean isLinkLevel(int level) {
        // True when the level reaches a "splx" threshold; mLinkLv keeps the last threshold read.
        boolean isShowing = false;
        for (int i = 0; i < mTqList.size(); i++) {
            Map<String, Object> map = mTqList.get(i);
            String action = map.get("action") + "";
            if ("splx".equals(action)) {
                int splxLv = (Integer) map.get("series");
                mLinkLv = splxLv;
                if (level >= splxLv) {
                    isShowing = true;
                }
            }
        }
        return isShowing;
    }

    private void setSendChat(String text, int colorType) {
        // Sends the text as a chatId "1" chat and adds it locally as the user's own row; the
        // level-up notice uses colour type 3.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatId", "1");
            jsonObject.put("content", text);
            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
            jsonObject.put("userID",
                    "" + CoreService.mUserInfo.getId() + "");
            jsonObject.put("type", "" + colorType + "");
            jsonObject.put("level",
                    "" + CoreService.mUserInfo.getDengji() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendChatText(jsonObject, "chat");

        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setmIsSelf(true);
        chatEntity
                .setmNickName(CoreService.mUserInfo.getNickName() + "(自己)");
        chatEntity.setmText(text);
        chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
        chatEntity.setmColorType(colorType + "");
        chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
        mChatList.add(chatEntity);
        clearListItem(mChatList);
        mChatAdpter.notifyDataSetChanged();
    }

    private void startGetVoteNum() {
        // Polls every 10 to 29 s: (int)(random*20) gives 0..19, plus 10.
        isBeginGetVoteNum = true;
        isGetVoteNum = true;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isBeginGetVoteNum) {
                    if (isGetVoteNum)
                        getVoteNum();
                    int nextTime = (int) (Math.random() * 20) + 10;
                    long l = nextTime * 1000;
                    try {
                        Thread.sleep(l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    private void getVoteNum() {
        // errorState 220000 passes the count on, 221006 logs in again and retries, and any other
        // value goes to getVoteNumError.
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId);
        params.put("actUserId", "" + mUid + "");
        APIRequest request = new APIRequest(Constants.Extra.HEAD_URL
                + "activity/getVnum", params,
                new APIRequestListener<String>(String.class) {

                    @Override
                    public void onResponse(String str, Object t) {
                        try {
                            JSONObject json = new JSONObject(str);
                            int errorState = json.getInt("errorState");
                            int result = json.getInt("result");
                            if (errorState == 220000) {// 成功
                                getVoteNumSuccess(result);
                            } else if (errorState == 221006) {// 用户未登录
                                userLogin();
                            } else {// 失败
                                getVoteNumError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getVoteNumError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError arg0, Object str) {
                        getVoteNumError();
                    }
                }, null);
        VolleyHelper.getInstance().post(request);
    }

    private void getVoteNumSuccess(int num) {
        // Hands the count to the main thread as text through message 26.
        Message message = mMediaHandler.obtainMessage();
        message.what = Operation.UPDATE_VOTE_NUM;
        message.obj = num + "";
        mMediaHandler.sendMessage(message);
    }

    private void getVoteNumError() {
    }

    private void userLogin() {
        // A successful login requests the vote count again.
        new LoginTask(new LoginTask.LoginTaskListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                getVoteNum();
            }

            @Override
            public void onFaliure(int resultCode) {

            }
        }, this).execute();
    }

}
