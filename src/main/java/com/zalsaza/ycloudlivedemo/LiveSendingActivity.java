package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrodor.viewandutil.GifeMessage;
import com.ralrodor.viewandutil.PageControlView;
import com.ralrodor.viewandutil.ScrollLayout;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.melnenix.entity.UserInfo;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.MagicTextView;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.ReportLivePopupWindow;
import com.melnenix.view.RoundProgressBar;
import com.melnenix.widget.CircularImage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.zalsaza.mediademo.widget.DoubleLayout;
import com.zalsaza.mediademo.widget.SlidingPaneLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

import pl.droidsonroids.gif.GifImageView;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Activity for live sending that also takes camera status callbacks as a YCCameraStatusListener.
 * The three TimerTask classes below count down on timer threads and hand each tick to mHandler by
 * message code.
 */
public class LiveSendingActivity extends Activity implements YCCameraStatusListener {
	/**
	 * 礼物分页加载
	 */
	class DataLoading {
		/**
		 * 页数
		 */
		private int countPage;

		/**
		 * 
		 * 用法：绑定滚动控件
		 * @param scrollViewGroup
		 *            滚动控件
		 */
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			// The page count is read once, when binding, and the hide loop covers only these
			// pages. Bind after every GridView page has been added.
			this.countPage = scrollViewGroup.getChildCount();
			// Every child of the scroll layout is cast to GridView, so it must hold only GridView
			// pages.
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onScreenChange(int currentIndex) {
					// gifePage and childAtGv follow the page on screen, for code outside this
					// listener.
					gifePage = currentIndex;
					childAtGv = (GridView) scrollViewGroup.getChildAt(currentIndex);
					childAtGv.setVisibility(View.VISIBLE);
					// 只显示当前页，其余页隐藏
					for (int i = 0; i < countPage; i++) {
						// Other pages are set to INVISIBLE rather than GONE, so they keep their
						// layout size while hidden.
						if (i != currentIndex) {
							GridView tempGv = (GridView) scrollViewGroup.getChildAt(i);
							tempGv.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		}

		/**
		 * 用法：生成页码指示器
		 * 
		 * @param currentpage
		 *            当前页
		 */
		private void generatePageControl(int currentpage) {
		}
	}

	/**
	 * 定时器
	 */
	class MyAnimTimerTask extends TimerTask {
		@Override
		public void run() {

			// This runs on the Timer's thread. Each counter drops by one per tick only while its
			// flag is set. Message 16 is posted on every tick either way, so the handler does the
			// view work on its own thread.
			if (isAnimShow1)
				mAnimNum1 -= 1;
			if (isAnimShow2)
				mAnimNum2 -= 1;
			// Message.obtain reuses a message from the shared pool instead of allocating one on
			// every tick.
			Message msg = Message.obtain();
			msg.what = 16;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 倒计时
	 */
	class MyTimerPollTask extends TimerTask {
		@Override
		public void run() {
			// Exceptions are caught because an uncaught exception in a TimerTask ends the Timer's
			// thread and cancels every task on that timer.
			try {
				mPollNum -= 1;
				countPoll = mPollNum;
				// Progress rises as the countdown falls. For example, numPoll 30 and countPoll 25
				// give 5.
				mBarPoll.setProgress(numPoll - countPoll);
				// Message 22 is sent for every value down to and including 0. Once the count goes
				// below zero, the task keeps ticking but posts nothing.
				if (countPoll > -1) {
					mHandler.sendEmptyMessage(22);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Countdown for mHitNum. Each run lowers it by one, posts message 14 and copies the new value
	 * into count.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// As in the poll task, the catch keeps an exception from ending the Timer's thread.
			try {
				mHitNum -= 1;
				Message msg = Message.obtain();
				msg.what = 14;
				mHandler.sendMessage(msg);
				count = mHitNum;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static final String ACTIVITY_FINISH_LOGIN = "activity_share_ok";
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	/**
	 * This is a float, so a count divided by it keeps its fraction. For example, 23 / 10.0f gives
	 * 2.3 rather than 2.
	 */
	private static final float APP_PAGE_SIZE = 10.0f;
	private int dt;
	private static final int GET_VOTE_NUM = 1;//拉取票数
	private static final int TO_VOTE = 2;//投票
	private static final int GET_NEXT_VOTE_TIME = 3;//拉取倒计时
    private ListView mListViewChat;
	private EditText mEditText;//发送弹幕消息
	private GifImageView mMyGifView;
	private ImageView mIvifDanmu;
	private RelativeLayout mRlDanmu;

	private RelativeLayout live_recharge;//充值
	private RelativeLayout live_money;//乐币兑换
	private LinearLayout report_win;//举报
	private Button report_positive;//举报确定
	private Button report_negative;//举报取消
	private EditText report_msg;//举报信息
	private PopupWindow popupWindow;
	private PayReq req;
	private Button recharge_back;//返回
	private TextView live_count;//直播人数
	private TextView live_guanzu_name;//主播名
	private RelativeLayout mLLAdParent;
	private ReportLivePopupWindow menuWindow;
	private PopupWindow popupWindowHint;
	private LinearLayout pay_weixin;//微信支付
	private LinearLayout pay_zhifubao;//支付宝支付
	private ImageView weixin_menoy_check;//微信选中
    private LinearLayout balance_money1;
	private LinearLayout balance_money2;
	private LinearLayout balance_money3;
	private LinearLayout balance_money4;
	private LinearLayout balance_money5;
	private LinearLayout balance_money6;
	private ImageView balance_menoy_check1;//选中乐币支付
	private ImageView balance_menoy_check2;
	private ImageView balance_menoy_check3;
	private ImageView balance_menoy_check4;
	private ImageView balance_menoy_check5;
	private ImageView balance_menoy_check6;
	private TextView balance_money;//乐币余额
	private TextView pay_for_charge;//充值
	private TextView pay_for_c;
	private TextView pay_menoy_count;
	private Button pay_btn;//确认支付
	private int mSeekPosition;
	private String actId;//参数
	private Button btn_switch_video2;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;
    private IWXAPI iapi;
    private WXPayEntryActivity wa;
    /**
     * 是否是视频直播还是语音直播
     */
    private String mLiveType;


    /**
     * 表情输入
     */
    private KeyboardLayout mainView;

    private FrameLayout mCameraPreview;
    private LiveGifeEntity mGifeEntity;
    private Animation animChildShow;
    private Animation animTextBig;
    private TranslateAnimation animation;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private Timer timer;
    private Timer te;
    private long st;
    private Animation mAnimComeIn;
    private Animation mAnimComeOut;
    private AnimationDrawable animGifeAndMusic;
    private String creatTime ;
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;
    private boolean isLink = false;
    /**判断礼物是否赠送成功*/
    private boolean isSengGift = false;
    /**判断是否支付成功*/
    private boolean isPay = false;
    private boolean IsReportmsgFocus = false;
    private boolean isMiss = false;
    //刷新主播数据
    private List<Map<String, Object>> liveUserListDialog;
    //分享提示语
    public static String[] shareName  ={"分享了主播，亲朋好友都来了","分享了主播，求么么哒"
                                      ,"分享了主播，想要抱抱","分享了主播，主播动力满满"
                                       ,"分享了主播，为上热门做出巨大贡献"
                                       ,"分享了主播，为上热门做出巨大贡献","分享了主播，为主播加油"} ;
    //用于加载礼物消耗特效的布局
    private LinearLayout llAddGifeView;
    private AlertDialog.Builder isExit  ;
    private AlertDialog.Builder builder;
    private ScrollLayout mSlGifePage;
    private PageControlView pageControl;
    private DataLoading dataLoad;
    private List<GifeMessage> gifeData;
    private int gifePage;
    private int giftID;
    private LinearLayout live_vedio_link;
    private GridView childAtGv;
    private FavorLayout favorLayout;
    private AlphaAnimation animAlphaPoll;
    private MagicTextView lik_count;
    private DisplayMetrics dm;
    private AnimationSet set;
    /**
    * 直播观众数
    */
    private int lookCount = 0;
    /**
     * The text form of the viewer count starts at "0", matching lookCount.
     */
    private String look_count = "0";

    /******************************麦位*************************************************************/
    private LinearLayout mGifViewPer;
    private LinearLayout llGifeShow1;
    private LinearLayout llGifeShow2;
    private ImageView ivGife1;
    private ImageView ivGife2;
    private ImageView ivGifeLevel1;
    private ImageView ivGifeLevel2;
    private TextView tvName1;
    private TextView tvName2;
    private CircularImage ivHead1;
    private CircularImage ivHead2;
    private MagicTextView tvNum1;
    private MagicTextView tvNum2;
    private TextView tvHFNum;//弹幕人次数
    private HorizontalListView hListView;
    private ImageView ivShareSend_Hint;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private HorizontalListViewAdapter hListViewAdapter;
    private TextView mTvVote;//投票券数量
    private TextView mTvVoteNum;
    private ChatAdpter mChatAdpter;
    private GPUImageFilter mFilter;
    private View mChildShow1;
    private View mChildShow2;
    private ImageView mIvPoll;//倒计时
    private RelativeLayout mRlPoll;
    // 切换滤镜
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private ImageView mIvSwitchScreen;
    private Button gift_send_btn;//送花按钮
    private ImageView gift_show;
    private Button live_flower;
    DoubleLayout dlo;//双击右侧布局
    private DemoApplication mApp = null;

    private int validHeightSpace ;

    private LinearLayout link_info;
    private Button link_refuse;
    private Button link_recessive;
    private TextView link_name;
    private TextView link_me_name;


    private Button live_chat;
    private ImageView live_guanzu;

    private CircularImage live_user_headimg;

    private int cachedHeight;

    private LinearLayout vedio_link_show;

    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private ImageView live_me_link_close_other;
    private TextView live_nick_name;

    /**
     * mFocusIds, lp and mChatList start as empty lists rather than null.
     */
    private List<String> mFocusIds = new ArrayList<String>();
    private int my = 0;
    private int tc = 0;
    private int bm = 0;
    private int count;
    private Chronometer link_chronometer;
    private Chronometer live_chronometer;
    private Timer voiceTimer;

    private RelativeLayout mRlDlogMsg;
    private TextView mTvDlogName;
    private TextView mTvDlogID;
    private TextView mTvDlogSign;
    private TextView mTvDlogFansNum;
    private TextView mTvDlogGuanzhuNum;
    private TextView mTvDlogReceiveNum;
    private TextView mTvDlogSendNum;
    private ImageView mIvDlogLevel;
    private ImageView mIvDlogHeadImg;
    private TextView mTvDlogIfShutup;
    private LinearLayout mLlDlogShutup;
    private LinearLayout mLlDlogReport;
    private Button mBtnDlogControll;
    private Button mBtnDlogGuanzhu;
    private Button mBtnDlogLine;
	private String live_address;

	/**
	 * Each Timer runs its tasks on one background thread of its own. A TimerTask can be scheduled
	 * only once, so restarting a cancelled timer needs a new task object.
	 */
	private Timer mTimHit;
	private MyTimerTask mTtHit;
	private Timer mTimPoll;
	private MyTimerPollTask mTtPoll;
	private Timer mTimerAnim;
	private MyAnimTimerTask mTtaskAnim;
	private FrameLayout mFLDoubleHit;
	private TextView mTvTimeHit;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates it. Field
	 * initializers run while the activity is constructed, which happens on the main thread.
	 */
	Handler mTimerHandler = new Handler();
	Runnable mTimerRunnable;
	private TextView mTvAnchorNumber;
    /**
     * 判断麦克风当前是否允许输入
     */
    private boolean mIsOpenMic = false;

    private Chronometer live_me_chronometer;

    private int mPollNum;
    private int countPoll=0;
    private String mClickDialogType;
    private RoundProgressBar mBarPoll;
    private ImageView mIvShareThird;
    
    private UserInfo mUserInfo;

    private boolean mIsCameraStarted = false ;

    private boolean mIsVideoPublished = false ;
    private boolean mIsAudioMute = false ;
    private  int miss = 0;
    private ImageButton mBtnMicSwitch;
    /**
     * 摄像头切换按钮
     */
    private ImageButton mBtnCameraSwitch;
    private ImageButton mBtnVideoSwitch;
    private ImageView mIvMovieClose;
    private LinearLayout mLLChat;
    /** 设置声音模式 */
    private ImageButton mBtnSetAudioMode;
    private boolean mIsAudioMode = true;
    /**
      * 是否从第三方获取的音频
     */
    private boolean mIsExternMic = true;
    /**
     * 获取的推流数据列表
     */
    private List<Map<String,Object>> mTqList;
    private List<Map<String, Object>> lp = new ArrayList<>();
    /**
     * 手机版查看视频直播 获取播流数据
     */
    private String live = null ;
    private String status =null;
    private YCVideoPreview mVideoPreview = null ;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private int mUid = 0 ;
    private int mSid = 0 ;
    private int mSd = 0 ;
    private String mTitle = "直播";

    /** 键盘输入*/
    private InputMethodManager mInputMethodManager;
    /**
     * 直播聊天列表的各项值
     */
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

    private ChannelVideoController mChannelVideoController = null ;
    private String streamId;
    private String voteCount;
    private TextView mTVLiveOverName;
    private CircularImage mCivLiveOver;

    private TextView mTVLiveOverComNum;
    private TextView mTVLiveOverHuaFenNUm;
    private TextView mTVLiveOverZanNum;
    private TextView mTVLiveOverLookNum;
    private LinearLayout mLlLiveOver;

    private ImageView mIvliveOverBg;//直播结束背景
    private int currentPosition = 0;
    private TextView mTvComeInName;
    private ImageView mIvComeInLv;
    private LinearLayout mLLComeIn;

    /**
     * 当前的弹幕字幕长度
     */
    private int mDanmuLinesCount = 0;

    private ImageView ivLoadingBg;
    private ImageView ivLoading;
    private AnimationDrawable mLoadingAnim;
    private RelativeLayout mRlLoading;
    /**
     * 当前点击的用户弹幕或者进场的id
     */
    private int mDanmuAndComeinId;
    private String mDanmuAndComeinName;
    private String mAtOtherName;
    private LoadingGetMsgView mLoadingView;
    /**
     * 主播头像
     */
    private String liveImg;
    private String livePic;
    /**
     * 主播id
     */
    private int liveId;
    private int id;
    /**
     * 观众当前手机屏幕状态,是否全屏
     */
    private boolean isFullscreen = false;

    /**
     * This is static, so the value is shared by every instance of this activity. It also outlives
     * a recreated activity for as long as the process lives.
     */
    private static int linkMe = 0;
    private int link_video_count = 0;
    private LinearLayout gift_sent_show_info;
    private LinearLayout gift_sent_show;
    private int mcast;
    /**
     *当前直播的名字
     * */
    private String live_name;

    private View popView;
    private View mHintView;
    private AlertDialog mShutupDialog;
    private SlidingPaneLayout mSlidingPaneLayout;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     *电影直播禁说为true，电影结束后为false
     */
    private boolean isShutupMeNoVoice = false;

    public static final int TOUCHMODE_FULLSCREEN = 1;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private View mVideoLayout;
    /**
     * 电影直播结束按钮
     */
    private Button mBtnLiveOver;
    private int liveUserId;
    private String liveUserImage;
    private boolean IsCorelation = false;

    /**
     * 用户临时控制电影直播结束控制，由主播来同步
     */
    private boolean isSetMeToControll = false;

    private int live_likeCount = 0;

}
