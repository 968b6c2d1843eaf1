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

/**
 * Landscape live-broadcast screen. It receives camera status callbacks through
 * YCCameraStatusListener and handles its own view clicks through View.OnClickListener.
 */
public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener,View.OnClickListener
{
	
	private EditText mEditText;//聊天输入编辑框
	private int mDanmuLinesCount;//弹幕行数
	
	private LyricView mLyv;//歌词滚动条
	/**
	 * Request and message codes are told apart only by value, so a new code must not reuse any
	 * existing one. The existing codes are 112211, 10023, 10024, 10021, 1001, 4 and 5.
	 */
	protected static final int ACTRESULTCADE = 112211;
	private TextView mTvPlayVideoAnim;//播放视频并分享动画
	private GPUImageFilter mFilter;
	
	private static final String IMAGE_TYPE = "image/*";
	public static final int ADD_RESULT = 4;
	public static final int PICTURE_REQUEST_CUT = 5;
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
	private JSONArray jsonArray = null;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	private Timer te;

	private int mSeekPosition;
	private ImageView mShareLive;
	Bundle bundle = null;
	
	protected static final int SAVE_SERVICE_STATE = 10023;
	protected static final int SHOW_PROGRESSDIALOG = 10024;
	
	private boolean ismYcxMovie;
	
	private int linkTime;
	
	private String startTime;
	
	/**
	 * The collections and entities here are created at construction, so code may add to them or
	 * read them before any data arrives without a null check.
	 */
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	Timer mTim;
	
	private static final int UPDATE_LIVE_SUCCESS = 10021;
	
	private int miss=0;// 弹幕和进场消息出现的先后顺序标记
	
	/******************************动画相关***********************************************/
	
	Runnable mTimerRunnable;
	/**
	 * This Handler is created during field initialisation, so it binds to the looper of the thread
	 * that builds the activity, normally the main thread. Runnables posted to it can therefore
	 * touch views.
	 */
	Handler mTimerHandler = new Handler();
	private MyAnimTimerTask mTtaskAnim;
	/**
	 * Each java.util.Timer owns a background thread that keeps running its scheduled tasks until
	 * cancel() is called. The same applies to te, mTim and timer.
	 */
	private Timer mTimerAnim;
	
	private UserInfo mUserInfo;
	private String mClickDialogType;


    TimerTask mTt;
	
	// 递减正在显示的送礼动画计数，并通知媒体Handler刷新
	class MyAnimTimerTask extends TimerTask
	{

		@Override
		public void run() 
		{
			// A counter falls only while its slot is showing, so an idle slot keeps its count
			// instead of drifting negative.
			if(isAnimShow1)
				--mAnimNum1;
			if(isAnimShow2)
				--mAnimNum2;
			
			// Message.obtain() reuses a pooled Message rather than allocating one on every tick.
			Message msg = Message.obtain();
			// The receiving handler recognises this tick by what == 11. Any change to this value
			// must be matched there.
			msg.what = 11;
			mMediaHandler.sendMessage(msg);
		}
	}
	
	private List<GifeMessage> gifeData;//送礼数据集合
	private ImageView ivGife1,ivGife2;//两种礼物
	private CircularImage ivHead1,ivHead2;//送礼物用户头像
	private TextView tvName1,tvName2;//送礼物用户名
	private TextView tvTitle1,tvTitle2;//送礼物标题
	private MagicTextView tvNum1,tvNum2 ;//送礼物的数值
	private LinearLayout llGifeShow1,llGifeShow2;//跟踪送礼容器
	private LinearLayout llAddGifeView;//动态添加GifeView的容器
	
	private Timer timer;
	private int validHeightSpace;
	private String lName;
	
	private int is_link_close = 1;
	/**
	 * Holds a Camera.CameraInfo facing constant and starts on the front camera. A switch must
	 * toggle between CAMERA_FACING_FRONT and CAMERA_FACING_BACK.
	 */
	private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT; // 摄像头状态前后
	
	private String actId;
	private View mSwitchView;
	private TextView live_link_txt3;
	private TextView live_link_txt1;
	private ImageView gift_show;
	private WifiManager wifi_service;
	private WifiInfo wifiInfo;
	private View popView;
	private ImageView sound_switch;
	private LinearLayout vedio_link;
	private Button link_cancel,link_recessive;
	private LinearLayout remote_view_group;
	private LinearLayout live_link_close_show;
	private Button live_link_close,live_force_back;
	
	/**
	 * Hight_Accuracy is the enum constant as the location SDK spells it.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate-system name in the form the Baidu location options accept.
	 */
	private String tempcoor = "gcj02";
	private LinearLayout mGifViewPer;
	private int mUid = 0;
	
	private ImageView mMoreFunction;
	private View mMoreFunView,mMovieListView;
	private String m_DownVideoName,m_DownVideoSoundUrl;
	private int m_DownVideoPosition;
	private LinearLayout live_top;
	private ListView mLvMovie;//点播弹幕
	private ListView mLvVideoDanmu;//点播弹幕

	
	private static final int ADD_LIVE_SUCCESS = 1001;
	private LinearLayout mLLAdParent;
	
	private String mLiveType;
	private String mMyStreamID = "";

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;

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
	private long userLiveid;
	private String voteCount;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private int live_likeCount = 0;
	/**
	 * This is a boxed Boolean. Unboxing it in a condition throws NullPointerException if it is
	 * ever set to null, so only true or false should be assigned.
	 */
	private Boolean isLink = false;
	private boolean isKeyDown = false;
	private boolean IsswitchGpuRender = true;
	private String liveTitle = "\u6765\u770b\u6211\u76f4\u64ad\u54df";
	private String TAG = "LiveActivity";
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	/**
	 * Stays null until a preview is created; callers must check it before use.
	 */
	private YCVideoPreview mVideoPreview = null;
	private int mSid = 0;
	/**
	 * Stays null until a token is assigned.
	 */
	private byte[] httpToken = null;
	private DemoApplication mApp = null;
	private boolean Istools = true;
	private boolean mGpuImageRender = false;
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	/**
	 * Loudspeaker and external microphone start enabled. Mic, camera and video publishing all
	 * start off.
	 */
	private boolean mIsLoudspeaker = true;
	private boolean mIsExternMic = true;
	private ChannelVideoController mChannelVideoController = null;
}
