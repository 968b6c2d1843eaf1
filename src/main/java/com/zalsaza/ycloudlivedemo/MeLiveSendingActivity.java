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

/**
 * The activity is its own camera status listener and click listener, so camera callbacks and view
 * clicks both arrive on this instance.
 */
public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener,
		View.OnClickListener {

	/**
	 * These what codes differ from 11, which is the code the animation timer task sends.
	 */
	private static final int UPDATE_LIVE_SUCCESS = 10021;
	private static final int ADD_LIVE_SUCCESS = 1001;
	protected static final int SAVE_SERVICE_STATE = 10023;
	protected static final int SHOW_PROGRESSDIALOG = 10024;

	private String VIDEO_TRANSMINT_URL;


	private String startTime;
	private ProgressDialog proDialog;
	private boolean isFullscreen;
	private boolean ismYcxMovie;
	private String actId;
	private String voteCount;
	private TextView tvTitle1;
	private TextView tvName1;
	private MagicTextView tvNum1;
	private TextView tvTitle2;
	private TextView tvName2;
	private MagicTextView tvNum2;
	private TextView live_force_title;
	private TextView tvPollClick;
	
	private List<Map<String, Object>> mTqList;
	protected static final int ACTRESULTCADE = 112211;
	public static final int ADD_RESULT = 4;

	public static final int PICTURE_REQUEST_CUT = 5;

	/**
	 * This MIME wildcard matches any image subtype.
	 */
	private static final String IMAGE_TYPE = "image/*";
	private LocationClient mLocationClient;
	
	private ProgressDialog progressDialog;
	private LoadingGetMsgView mLoadingView;


	private Bitmap bit;

	private Animation mAnimComeIn;
	private Animation mAnimComeOut;
	private Animation animTextBig;
	/**
	 * 礼物布局控件
	 */
	private LinearLayout llAddGifeView;
	private CircularImage ivHead1, ivHead2;
	private ImageView ivGife1, ivGife2, ivGifeLevel1, ivGifeLevel2; // 礼物,礼物等级
	private LinearLayout llGifeShow1, llGifeShow2;
	private ImageView gift_show;
	private int linkTime;
	private int lookCount;
	private AnimationDrawable animGifeAndMusic;
	
	private MediaPlayer mMusicPlayer;
	
	private View mChildShow1, mChildShow2;
	private Animation animChildShow;
	private List<GifeMessage> gifeData;
	/**
	 * 加载gif图
	 */
	private GifImageView mMyGifView;
	private View mMoreFunView;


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
	private String mClickDialogType;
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
	private int mSeekPosition;
	private ImageView mShareLive;
	private AlertDialog mShutupDialog;
	private View mSwitchView;
	Timer mTim;
	/**
	 * A java.util.Timer runs all of its tasks one after another on a single background thread.
	 * Once it is cancelled it accepts no more tasks, and a new Timer has to be created.
	 */
	private Timer mTimerAnim;
	Runnable mTimerRunnable;
	TimerTask mTt;
	/**
	 * A TimerTask can be scheduled only once. Scheduling the same instance again, even after
	 * cancel, throws IllegalStateException, so each schedule needs a new MyAnimTimerTask.
	 */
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
	private String m_DownVideoName;
	private int m_DownVideoPosition;
	private String m_DownVideoSoundUrl;
	private String m_PlayVideoMp3Url;
	private String m_Topic;
	private KeyboardLayout mainView;
	private Map<String, String> params;
	private PopupWindow popMoreFunction;
	private PopupWindow popMovie;
	private View popView;
	private PopupWindow popupWindow;
	private PopupWindow popupWindowSwitch;
	private ImageView sound_switch;
	private Timer te;
	private Timer timer;
	private TextView tvHFNum;
	private long userLiveid;
	private int validHeightSpace;
	private LinearLayout vedio_link;
	private WifiInfo wifiInfo;
	private WifiManager wifi_service;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private int is_link_close = 1;
	/**
	 * Hight_Accuracy is the Baidu location SDK's own spelling of this constant and must be kept as
	 * written.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * This is a coordinate type name in the form the Baidu location SDK accepts. gcj02 is the
	 * coordinate system used for maps in mainland China.
	 */
	private String tempcoor = "gcj02";
	private int live_likeCount = 0;
	/**
	 * This is a boxed Boolean. It starts as false, so unboxing it in a condition cannot throw
	 * unless null is assigned later.
	 */
	private Boolean isLink = false;
	private boolean isKeyDown = false;
	private boolean IsswitchGpuRender = true;
	private String liveTitle = "\u6765\u770b\u6211\u76f4\u64ad\u54df";
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	private JSONArray jsonArray = null;
	private String TAG = "LiveActivity";
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	private YCVideoPreview mVideoPreview = null;
	private int mUid = 0;
	private int mSid = 0;
	private byte[] httpToken = null;
	private DemoApplication mApp = null;
	private boolean Istools = true;
	private boolean mGpuImageRender = false;
	private String headImg = null;
	/**
	 * The list starts empty rather than null, so code that reads it before any data arrives can
	 * iterate it without a null check.
	 */
	private List<Map<String, Object>> liveUserList = new ArrayList<>();
	private int mCameraType = 1;
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private boolean mIsLoudspeaker = true;
	private boolean mIsExternMic = true;
	Bundle bundle = null;
	private int miss = 0;
	private List<ChatEntity> mChatList = new ArrayList<>();
	private ChannelVideoController mChannelVideoController = null;
	/**
	 * This field is initialised while the activity is constructed on the main thread, so this
	 * Handler binds to the main looper and the runnables it posts may touch views.
	 */
	Handler mTimerHandler = new Handler();
	private String mMyStreamID = "";

	// Counts down the shown gift animations and notifies the media handler.
	class MyAnimTimerTask extends TimerTask{

		@Override
		public void run() {
			// Each counter is decremented only while its show flag is set, so an idle slot keeps
			// its count between ticks.
			if(isAnimShow1)
			{
				mAnimNum1--;
			}
			if(isAnimShow2)
			{
				mAnimNum2--;
			}
			// This runs on the Timer's background thread, so no view is touched here; the work is
			// handed to mMediaHandler as a message with what code 11. Message.obtain reuses a
			// pooled Message instead of allocating one on every tick.
			Message msg=Message.obtain();
			msg.what=11;
			mMediaHandler.sendMessage(msg);
		}
	}

}
