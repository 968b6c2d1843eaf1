/*
 * Runs a viewer's screen for a live room. onCreate reads the room's details from the launching
 * Intent, builds the views, registers mSignalHandler with the signalling manager and mLiveHandler
 * with the YCMedia engine, sends the engine its configs and starts signalLogin. Login goes in
 * steps: signalLogin makes a token on a worker thread and sends a login request, onLoginRes joins
 * the channel and logs into media, and onJoinRes logs into media once more after a successful
 * join. Room broadcasts carry JSON that drives chat, gifts, likes, bullet comments, mute lists,
 * link-up invitations and a shared movie, while engine messages drive link state, the loading
 * overlay and the first greeting. Timers, worker threads and network callbacks change shared
 * fields and post UI work to mHandler by numeric code, and leave() removes the registrations and
 * stops camera, video and mic.
 */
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
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.ycsignal.base.YYHandler;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalsaza.live.YCMessage;
import android.widget.AdapterView;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.fregment.Constants;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.UILApplication;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import com.melnenix.entity.TanMuInfo;
import java.util.Random;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import java.math.BigDecimal;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.melnenix.util.ImageBlurUtil;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import com.ralrodor.viewandutil.GifePageAdapter;
import com.google.gson.JsonObject;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.inputmethod.EditorInfo;
import com.share.util.CustomShareBoard;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import com.melnenix.entity.WxPay;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.ViewGroup.LayoutParams;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.util.SoftKeyboardStateHelper;
import android.graphics.drawable.BitmapDrawable;
import com.melnenix.login.LoginTask;

/**
 * Implements YCCameraStatusListener so the media engine can report preview creation, preview stop
 * and camera failure. onPreviewCreated and onPreviewStopped only forward to mHandler with codes 1
 * and 2, so the preview SurfaceView is added to or removed from mCameraPreview on the main thread.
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
			// countPage is read once, when the layout is bound, so initGifeView adds every grid
			// page to the ScrollLayout before it calls this method.
			this.countPage = scrollViewGroup.getChildCount();
			// On each page change the index goes into gifePage, which listenerGife uses to turn a
			// grid position into a gift index. Only the new page's GridView stays visible; the
			// others become INVISIBLE, so they keep their layout space while hidden.
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onScreenChange(int currentIndex) {
					gifePage = currentIndex;
					// The cast relies on initGifeView, which fills this layout with one GridView
					// per page of gifts.
					childAtGv = (GridView) scrollViewGroup.getChildAt(currentIndex);
					childAtGv.setVisibility(View.VISIBLE);
					// 只显示当前页，其余页隐藏
					for (int i = 0; i < countPage; i++) {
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
		/**
		 * Runs every 100 ms on the Timer thread, since setGifeShowView schedules it with delay 100
		 * and period 100. Each tick takes one from the counter of every banner slot that is
		 * showing and then asks mHandler, with code 16, to hide finished slots on the main thread.
		 * Starting from 50, a counter reaches 2 after 48 ticks, about 4.8 seconds, and case 16
		 * hides that slot.
		 */
		@Override
		public void run() {

			if (isAnimShow1)
				mAnimNum1 -= 1;
			if (isAnimShow2)
				mAnimNum2 -= 1;
			// The Message carries only the code; case 16 reads mAnimNum1 and mAnimNum2 directly.
			Message msg = Message.obtain();
			msg.what = 16;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 倒计时
	 */
	class MyTimerPollTask extends TimerTask {
		/**
		 * taskPoll schedules this every 100 ms. Each tick lowers mPollNum by one, copies it to
		 * countPoll and sets the round bar to the ticks used, numPoll - countPoll. With numPoll at
		 * 300, tick 1 leaves 299 and progress 1, and tick 300 leaves 0 and a full bar, about 30
		 * seconds in all.
		 */
		@Override
		public void run() {
			try {
				mPollNum -= 1;
				countPoll = mPollNum;
				mBarPoll.setProgress(numPoll - countPoll);
				// Code 22 is sent while countPoll is 0 or more; case 22 cancels this timer once
				// countPoll is below 1, so the tick that reaches 0 is the one that stops it.
				if (countPoll > -1) {
					mHandler.sendEmptyMessage(22);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * gift_send_btn schedules this every 100 ms after a send. Each tick lowers mHitNum by one and
	 * sends code 14 with the new value in arg1; case 14 shows it in mTvTimeHit and, when it
	 * reaches 1, closes the repeat-send panel and cancels this timer. Both send buttons reset
	 * mHitNum to 30, so the repeat window lasts about 29 ticks, roughly 2.9 seconds, after the
	 * last click.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				mHitNum -= 1;
				count = mHitNum;
				Message msg = Message.obtain();
				msg.what = 14;
				msg.arg1 = count;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Holds the same action string that onCreate registers mShareReceiver for and that the
	 * receiver compares against, written there as a literal.
	 */
	public static final String ACTIVITY_FINISH_LOGIN = "activity_share_ok";
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	private static final float APP_PAGE_SIZE = 10.0f;
	/**
	 * Seconds of the viewer's own link-up; link_recessive sets it to 0 when an invitation is
	 * accepted and each live_me_chronometer tick adds one and shows it through FormatMiss.
	 */
	private int dt;
	/**
	 * The values 1, 2 and 3 match the type argument of userLogin, which after a fresh login
	 * retries getVoteNum, toVote or getNextVoteTime; the calls there pass these numbers as
	 * literals.
	 */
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
	/**
	 * Rebuilt around the shared popView on each popWindow call; the popup's report and @ buttons
	 * dismiss whichever instance is current.
	 */
	private PopupWindow popupWindow;
	/**
	 * Filled by mmMsgPay's callback from the server's prepay reply, then sent by mHandler case 6
	 * on the main thread.
	 */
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
	/**
	 * Playback position saved when the movie pauses or the screen exits; an anchorMovieUrl
	 * broadcast with playback on seeks to 0 when this is above 0.
	 */
	private int mSeekPosition;
	private String actId;//参数
	private Button btn_switch_video2;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created in onCreate; mHandler case 6 sends the payment request through this instance.
     */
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

    /**
     * Holds the engine's preview SurfaceView during a link-up; every path that ends the link, and
     * handlePreviewStoped, empties it with removeAllViews.
     */
    private FrameLayout mCameraPreview;
    /**
     * The gift this viewer is sending: sendGifeToAnchor creates it, the repeat-send button raises
     * its number, and mHandler case 11 shows it and broadcasts it after a successful charge. The
     * signal handler's gift branch declares a local of the same name for gifts from others.
     */
    private LiveGifeEntity mGifeEntity;
    private Animation animChildShow;
    private Animation animTextBig;
    private TranslateAnimation animation;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private Timer timer;
    /**
     * Shared Timer for the 50 ms delay before the heart animation of a like; onDestroy cancels it.
     */
    private Timer te;
    /**
     * Room creation time: when the Intent has a 'live' extra, createTime is read through
     * BigDecimal and multiplied by 1000, otherwise it is parsed as a long unchanged.
     */
    private long st;
    private Animation mAnimComeIn;
    private Animation mAnimComeOut;
    private AnimationDrawable animGifeAndMusic;
    private String creatTime ;
    /**
     * Both flags are set from the engine's link-state messages, 201 for audio and 101 for video,
     * and are true only when the reported state is 1.
     */
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;
    /**
     * Chooses what the shared confirm panel's buttons do: false while it shows an invitation from
     * the anchor, where refuse broadcasts closeLink and accept starts camera and mic, and true
     * while it asks whether to end the current link, where accept stops publishing.
     */
    private boolean isLink = false;
    /**判断礼物是否赠送成功*/
    private boolean isSengGift = false;
    /**判断是否支付成功*/
    private boolean isPay = false;
    /**
     * True while the report text box has focus, and set by the fifth report option; taps on the
     * video hide the soft keyboard first while it is true.
     */
    private boolean IsReportmsgFocus = false;
    /**
     * Makes the room timer start at most once, on the first broadcast that carries a miss value.
     */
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
    /**
     * Gift catalogue, taken from UILApplication or fetched by getGifeMessage. setGifeShowView
     * finds gifts in it by getmNumber, and listenerGife reads it in slices of ten per page.
     */
    private List<GifeMessage> gifeData;
    private int gifePage;
    /**
     * Number of the gift last picked; mHandler case 11 writes it into both gift fields of the
     * broadcast.
     */
    private int giftID;
    private LinearLayout live_vedio_link;
    private GridView childAtGv;
    /**
     * Gets addFavor for every like through mHandler case 5.
     */
    private FavorLayout favorLayout;
    private AlphaAnimation animAlphaPoll;
    private MagicTextView lik_count;
    private DisplayMetrics dm;
    /**
     * Set holding the upward translate animation that initView builds with the screen height as
     * its distance.
     */
    private AnimationSet set;
    /**
    * 直播观众数
    */
    private int lookCount = 0;
    /**
     * Last viewer count text from a room-state broadcast; liveOverShow shows it on the end screen.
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
    /**
     * Row of viewer avatars; setUserLookThr gives it a new adapter for each viewer list that
     * arrives.
     */
    private HorizontalListView hListView;
    private ImageView ivShareSend_Hint;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private HorizontalListViewAdapter hListViewAdapter;
    private TextView mTvVote;//投票券数量
    private TextView mTvVoteNum;
    private ChatAdpter mChatAdpter;
    private GPUImageFilter mFilter;
    /**
     * The two gift banner slots. A slot's tag holds the sender id and its gift image's tag the
     * gift number, so a repeat send of the same gift by the same user finds and updates the slot
     * that already shows it.
     */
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
    /**
     * Supplies getAppKey for the engine configs, the media login and the server-record business
     * id.
     */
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

    /**
     * Height used by the non-full-screen video layout, computed in setVideoAreaSize as width * 405
     * / 720; a 1080-pixel-wide area gives 607.
     */
    private int cachedHeight;

    private LinearLayout vedio_link_show;

    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private ImageView live_me_link_close_other;
    private TextView live_nick_name;

    /**
     * Ids the user follows, as strings. onCreate replaces this list with UILApplication's, and
     * addUserCorelation adds to it and stores it back; case 18 and onCreate compare ids against
     * it.
     */
    private List<String> mFocusIds = new ArrayList<String>();
    /**
     * Charge total in cents from the last mmMsgPay call.
     */
    private int my = 0;
    /**
     * Seconds shown on link_chronometer; a link broadcast with a time value sets it from that
     * value's integer part, and each tick adds one.
     */
    private int tc = 0;
    /**
     * Lets onResume pass over its first call, which comes right after onCreate; later calls look
     * at the payment flag.
     */
    private int bm = 0;
    /**
     * Last value written by MyTimerTask; initButtonEvent sets it to 0.
     */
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
	 * The three countdowns each keep a Timer with its task as a pair. Stopping one cancels the
	 * task, then the Timer, then sets the Timer to null, and starting one makes a new Timer, since
	 * a cancelled java.util.Timer takes no more tasks.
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
	 * Main-thread handler that runs mTimerRunnable 5 seconds short of 86400 seconds after each
	 * token is made.
	 */
	Handler mTimerHandler = new Handler();
	/**
	 * Built in onCreate: starts a new thread that calls updateToken, which schedules the next run
	 * when a new token is made.
	 */
	Runnable mTimerRunnable;
	private TextView mTvAnchorNumber;
    /**
     * 判断麦克风当前是否允许输入
     */
    private boolean mIsOpenMic = false;

    private Chronometer live_me_chronometer;

    /**
     * mPollNum is the poll countdown in 100 ms ticks, reset to numPoll on each poll click;
     * countPoll is its copy read by case 22.
     */
    private int mPollNum;
    private int countPoll=0;
    /**
     * Which list opened the profile popup: 'CHAT', 'HEAD', 'LIVEHEAD' or 'DANMU_AND_COMEIN'.
     * getUserId and getUserName use it with onClickDialogPosition to find the chosen user, and
     * case 18 shows the report row only for 'LIVEHEAD'.
     */
    private String mClickDialogType;
    private RoundProgressBar mBarPoll;
    private ImageView mIvShareThird;
    
    /**
     * Assigned from CoreService.mUserInfo in onCreate; level changes below set the level through
     * both names.
     */
    private UserInfo mUserInfo;

    /**
     * mIsCameraStarted and mIsVideoPublished track the link-up: handleCameraPreviewReady publishes
     * video and starts the server record only while mIsVideoPublished is false, and each path that
     * closes the link clears both.
     */
    private boolean mIsCameraStarted = false ;

    private boolean mIsVideoPublished = false ;
    private boolean mIsAudioMute = false ;
    /**
     * Seconds shown by live_chronometer: the first broadcast with a miss value sets it from that
     * value's integer part, each tick adds one, and liveOverShow resets it to 0.
     */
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
    /**
     * Toggled by mBtnSetAudioMode, which passes the new mode to YCMedia.setAudioMode and swaps the
     * speaker icon.
     */
    private boolean mIsAudioMode = true;
    /**
      * 是否从第三方获取的音频
     */
    private boolean mIsExternMic = true;
    /**
     * 获取的推流数据列表
     */
    private List<Map<String,Object>> mTqList;
    /**
     * Viewer list taken from a broadcast's liveUserios field when the broadcast has no liveUser
     * list but does have an ios value.
     */
    private List<Map<String, Object>> lp = new ArrayList<>();
    /**
     * 手机版查看视频直播 获取播流数据
     */
    private String live = null ;
    /**
     * A non-null Intent value makes onCreate show only the end screen and return early, and
     * onKeyDown then skips the exit dialog.
     */
    private String status =null;
    private YCVideoPreview mVideoPreview = null ;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    /**
     * mUid is this viewer's id, mSid the channel id used for the join, media login, chat requests
     * and the number shown on screen, and mSd the live id sent to comeLiveNew and leaveLive.
     */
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

    /**
     * Created in onCreate with both video views and the anchor id; mLiveHandler passes it each
     * video stream state, and leave() destroys it and sets it to null.
     */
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
    /**
     * Target movie position in milliseconds for the delayed seeks that the movie broadcasts post.
     */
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
     * Static, so its value stays across instances of this activity. It becomes 1 when an
     * invitation addressed to this viewer arrives and 0 when one for someone else arrives; only at
     * 0 does an isLinkVideo broadcast show link_info.
     */
    private static int linkMe = 0;
    /**
     * Lets only the first isLinkVideo broadcast start link_chronometer; a closeLink broadcast puts
     * it back to 0.
     */
    private int link_video_count = 0;
    private LinearLayout gift_sent_show_info;
    private LinearLayout gift_sent_show;
    /**
     * Integer part of a broadcast's broadcast field; the value 0 enables the link-close logic in
     * the room-state branch.
     */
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
	/**
	 * Gate for closing the link window when a room-state broadcast has broadcast 0: the first such
	 * message starts a thread that sets it to 1 after ten seconds, and a later one, once it is 1,
	 * stops the link and puts it back to 0.
	 */
	private int a = 0;
	/**
	 * Movie address; movie broadcasts replace it with their movieUrl and setVideoAreaSize loads it
	 * into the player.
	 */
	private String VIDEO_URL="http://vod.example/demo-video";
	/**
	 * Ids muted in this room, as strings. A 'shutup' broadcast replaces its whole content and
	 * shutUpDialog edits it locally while this viewer is controller.
	 */
	private JSONArray jsArrayShutup = new JSONArray();
	/**
	 * Count of entries in jsArrayShutup; shutUpDialog appends a new id at this index and then adds
	 * one.
	 */
	private int mNumShutup = 0;
	/**
	 * Queue of entrance banners. showComeInAnim shows the head, and when the exit animation ends
	 * the head is removed and code 20 shows the next.
	 */
	private List<Map<String,Object>> mComeINList = new ArrayList<Map<String,Object>>();

	/**
	 * Receives signalling events as raw bytes. The bytes are parsed once as the base event only to
	 * read eventType, then each case parses the same bytes again as its own event class.
	 */
	private YYHandler mSignalHandler = new YYHandler() {
		
		@MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase ebase = new ProtoEvent.ProtoEventBase();
			ebase.unmarshal(data);
			switch (ebase.eventType) {

			case 1:// 用户登陆
				onLoginRes(data);
				break;
			case 502:// 加入成功
				onJoinRes(data);
				break;
			case 504:// 通知用户被踢
				Toast.makeText(LiveSendingActivity.this, "您的账号已在别的手机端登录,请退出后再登陆，否则会影响操作", Toast.LENGTH_SHORT).show();
				break;
			case 505:// 账号在别处登录
				Toast.makeText(LiveSendingActivity.this, "您的账号已在别的手机端登录,请确认是否本人操作", Toast.LENGTH_SHORT).show();
				break;
			// Room text broadcast: the JSON payload is the propVal text of the first extProps
			// entry, the same shape sendChatText writes, and chat names the kind of message.
			case 512:// 直播间消息广播
				ProtoEvent. ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(data);
				Log.e("hollyshow", "LiveSendingActivity----yyhandler--data=" + data);
				
				long fromId = textChatBR.from;
				String chatType = textChatBR.chat;
				JSONArray extProps =textChatBR.extProps;
				JSONObject js = extProps.optJSONObject(0);
				String chatText = (String) js.opt("propVal");
				
				// Broadcasts sent by this user are skipped here; the sending paths already update
				// this user's own screen.
				if (CoreService.mUserInfo.getId() != fromId) {
					String mMeId = mUserInfo.getId() + "";
					// A full mute list: this viewer is muted exactly when its id is in the list. A
					// controller also replaces jsArrayShutup with the list and resets mNumShutup
					// to its length.
					if ("shutup".equals(chatType)) {
						try {
							boolean isRemoveShutup = false;
							JSONObject jsObShutup = new JSONObject(chatText);
							JSONArray jsShutUp = jsObShutup.optJSONArray("shutup");
							for (int i = 0; i < jsShutUp.length(); i++) {
								if (mMeId.equals(jsShutUp.optString(i)) ) {
									isRemoveShutup = true;
								}
							}
							isShutupMeNoVoice = isRemoveShutup ;
							if(isShutupMeNoVoice){
								live_chat.setBackgroundResource(R.drawable.img_dont_chat);
							}
							else{
								live_chat.setBackgroundResource(R.drawable.live_user_chat);
							}
							if(isSetMeToControll){
							    // Removing from the last index down keeps the remaining indexes
							    // valid while the array shrinks.
							    for(int n = jsArrayShutup.length() - 1;n >= 0;n--){
							    	jsArrayShutup.remove(n);
							    }
							    for(int j=0;j<jsShutUp.length();j++){
							    	jsArrayShutup.put(j, jsShutUp.optString(j));
							    }
							    mNumShutup = jsArrayShutup.length();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("shutupout".equals(chatType)) {
						// One id unmuted: if it is this viewer's, the mute ends with a toast, and
						// a controller also drops the id from its copy of the list.
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("shutupout");
						    if (mMeId.equals(shutupoutId)) {
						    	isShutupMeNoVoice = false ;
						    	live_chat.setBackgroundResource(R.drawable.live_user_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被取消禁言");
						    }
						    if(isSetMeToControll){
						    	for(int n =0;n<jsArrayShutup.length();n++){
								    if(shutupoutId.equals(jsArrayShutup.getString(n))){
								    	jsArrayShutup.remove(n);
								    }
							    }
								mNumShutup = jsArrayShutup.length();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("cancelfieldcontroll".equals(chatType)) {
						// Any cancel message clears this viewer's controller rights; the toast
						// appears only when the named id is this viewer's.
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("myfieldcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	
						    	isSetMeToControll = false ;
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被主播取消场控");
						    }
						    else{
						    
								isSetMeToControll = false ;
						    }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("setfieldcontroll".equals(chatType)) {
						// Controller rights follow the latest message: an id naming someone else
						// clears this viewer's rights, and the toast appears only when the rights
						// change from false to true.
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("myfieldcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	if(!isSetMeToControll){
						    		DialogUtils.customToast(LiveSendingActivity.this,"您已被主播设置成场控,可以禁言观众");
						    	}
						    	isSetMeToControll = true ;
						    }
						    else{
								isSetMeToControll = false ;
						    }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else if ("shutupoutcontroll".equals(chatType)) {
						// Unmute sent by a room controller; only the viewer whose id matches acts,
						// and parse failures are ignored.
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupoutId = jsObShutup.optString("shutupoutcontroll");
						    if (mMeId.equals(shutupoutId)) {
						    	isShutupMeNoVoice = false ;
						    	live_chat.setBackgroundResource(R.drawable.live_user_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被取消禁言");
						    }
						} catch (Exception e) {
						}
					}
					else if ("shutupcontroll".equals(chatType)) {
						// Mute sent by a room controller; only the viewer whose id matches is
						// muted, and the chat button switches to the muted image.
						try {
							JSONObject jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup.optString("shutupcontroll");
						    if (mMeId.equals(shutupId)) {
						    	isShutupMeNoVoice = true ;
						    	live_chat.setBackgroundResource(R.drawable.img_dont_chat);
						    	DialogUtils.customToast(LiveSendingActivity.this,"您已被禁言");
						    }
						} catch (Exception e) {
						}
					}
					else if ("chatReport".equals(chatType)) {
					}
					else if("danmu".equals(chatType)){
						// Bullet comment from another user: the fields go to showTanmu, which
						// queues it and shows queued comments one every 1.5 seconds.
						try {
							JSONObject jsObjDammu = new JSONObject(chatText);
							String content = jsObjDammu.optString("content");
							String nickName = jsObjDammu.optString("nickName");
							String headImg = jsObjDammu.optString("headImg");
							int userID = jsObjDammu.optInt("userID");
							int level = jsObjDammu.optInt("level");
							showTanmu(headImg, nickName, content, level, userID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					else if ("anchorMoviePosition".equals(chatType)) {
						// Only the viewer named by userID acts: it shows the player, takes the
						// anchor's movieUrl, starts playback and, one second later, seeks to the
						// sent position plus 3000 ms, so a position of 60000 becomes 63000.
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							String focusNickName = jsObjMovie.optString("nickName");
							int focusUserId = jsObjMovie.optInt("userID");
							if(focusUserId == CoreService.mUserInfo.getId() && mVideoView != null){
								mVideoView.setVisibility(View.VISIBLE);
								mMediaController.setVisibility(View.VISIBLE);
								mIvMovieClose.setVisibility(View.GONE);
								String movieUrl = jsObjMovie.optString("movieUrl");
								if(movieUrl!=null){
									VIDEO_URL = movieUrl ;
								}
									
								setVideoAreaSize();
								currentPosition = jsObjMovie.optInt("currentPosition");
								currentPosition = currentPosition + 3000;
								mVideoView.start();
								mMediaController.setTitle("");
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										int s = mVideoView.getCurrentPosition();
										mVideoView.seekTo(currentPosition);
									}
								}, 1000);
							}
						}
						catch (JSONException e) {
						}
					}else if ("anchorMovieUrl".equals(chatType)) {
						// The player is shown before the payload is read; moviePlay 'true' loads
						// the URL and starts from the beginning, while any other value or a parse
						// failure hides the player again.
						mVideoView.setVisibility(View.VISIBLE);
						mMediaController.setVisibility(View.VISIBLE);
						mIvMovieClose.setVisibility(View.GONE);
						JSONObject jsObjMovie;
						try {
							jsObjMovie = new JSONObject(chatText);
							String movieUrl = jsObjMovie.optString("movieUrl");
							String moviePlay = jsObjMovie.optString("moviePlay");
							if("true".equals(moviePlay)){
								if(movieUrl!=null){
								VIDEO_URL = movieUrl ;
								}
								setVideoAreaSize();
								if(mSeekPosition > 0){
									mVideoView.seekTo(0);
								}
								mVideoView.start();
								mMediaController.setTitle(" ");
							}
        					else{
        						mVideoView.setVisibility(View.INVISIBLE);
        						mMediaController.setVisibility(View.GONE);
        						mIvMovieClose.setVisibility(View.GONE);
        					}
						} catch (JSONException e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else if ("changeProgressPosition".equals(chatType)) {
						// A seek broadcast for every viewer: the player is shown and reloaded, and
						// one second later it seeks to newPosition plus 1300 ms, so 30000 becomes
						// 31300.
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							currentPosition = jsObjMovie.optInt("newPosition");
							if(mVideoView != null){
								mVideoView.setVisibility(View.VISIBLE);
								mMediaController.setVisibility(View.VISIBLE);
								mIvMovieClose.setVisibility(View.GONE);
								setVideoAreaSize();
								currentPosition = currentPosition + 1300;
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										mVideoView.seekTo(currentPosition);
									}
								}, 1000);
							}
						}
						catch (Exception e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else if ("anchorMovieIsPause".equals(chatType)) {
						// 'true' pauses; 'false' resumes and jumps to progressPosition; any other
						// value leaves playback as it is.
						try {
							JSONObject jsObjMovie = new JSONObject(chatText);
							String isPause = jsObjMovie.optString("anchorMoviePause");
							if(mVideoView != null){
								if("true".equals(isPause)){
									mVideoView.pause();
								}else if ("false".equals(isPause)) {
									int position = jsObjMovie.optInt("progressPosition");
									mVideoView.start();
									mVideoView.seekTo(position);
								}
							}
							
						}
						catch (Exception e) {
							mVideoView.setVisibility(View.INVISIBLE);
							mMediaController.setVisibility(View.GONE);
							mIvMovieClose.setVisibility(View.GONE);
						}
					}
					else {
				        // Every other kind is a generic map payload. Gson turns JSON numbers into
				        // Double, so numeric fields read as text like '3.0' and are split at the
				        // dot before parseInt, as for broadcast, miss and time below.
				        Gson gson = new Gson();    
				        Map<String, Object> m = new HashMap<String, Object>();  
				        try { 
				            m= gson.fromJson(chatText, new TypeToken<Object>() {}.getType());  
				        } catch (Exception e) {
				            e.printStackTrace();  
				        }  
				        // Each field is read as "" + value, so a missing key becomes the text
				        // 'null'; the StringUtils checks below decide which branch the message
				        // takes.
				        String likecount = "" + m.get("likecount");
				        List<Map<String, Object>> liveUser = new ArrayList<Map<String, Object>>();
				        try {
				        	  liveUser = (List<Map<String, Object>>) m.get("liveUser");
						} catch (Exception e) {
				        	  e.printStackTrace();  
				        	  liveUser = null;
						}
				      
				      
				        // 花粉数
				        String pollenNum = "" + m.get("pollenNum");
				        //ios角标数据
				        String ios = "" + m.get("ios");
				        
				        //活动类型角标（投票数量）
				        voteCount = ""+m.get("voteCount");
				        
				        String lookCount = ""+m.get("lookCount");
				        // 退出
				        String tuichu = "" + m.get("tuichu");
				        // 点赞
				        String like = "" + m.get("like");
				        //账户变化
				        String s = ""+ m.get("payInfo");
				        //直播关闭时间
				        String s1 = "" + m.get("liveClose");
				        String fangjian = "" + m.get("fangjian");
				        //userId
				        String userId = "" + m.get("userId");
				        /****************视频连接*****************/
				        //主播邀请用户视频连接
				        String vedioLink = "" + m.get("shipinglianjie");
				        String openLink = ""+m.get("openLink");
				        String closeSecondWindow = "" + m.get("shipinglianjieHF");
				        //广播ID
				        String broadcast = ""+m.get("broadcast");
				        //主屏用户头像
				        String userImage = ""+m.get("userImage");
				        //是否已经连接上
				        String isLinkVideo = "" + m.get("isLinkVideo");
				        //主屏用户昵称
				        String linkName = ""+m.get("linkName");
				        /********************************************/
				        String tk = "" + m.get("time");
				        
				        // broadcast arrives as text like '0.0'; only its integer part is kept in
				        // mcast.
				        if(!StringUtils.isNullLive(broadcast)){
				        	String[] mbroadcast = broadcast.split("\\.");
				        	mcast = Integer.parseInt(mbroadcast[0]);
				        }
				        

						// usid names the target of a link invitation and stays 0 when userId is
						// absent.
						long usid = 0;
						if (userId != null && !"".equals(userId)
								&& !"null".equals(userId)) {
							usid = Long.parseLong(userId);
						}

						/************************
						* 赠送
						* 
						*************************/
						if (!StringUtils.isNullCenter(pollenNum)) {
							tvHFNum.setText(pollenNum + "");
						}
						String gift = "" + m.get("gift");
						String gift1 = "" + m.get("gift1");
						String giftName = "" + m.get("giftName");
						// 鲜花
						String flower = "" + m.get("flower");
						// 视屏连关闭端口
						String closeLink = "" + m.get("shipinglianjieDK");
						String ms = "" + m.get("miss");
						// A fangjian value ends the room for this viewer: the header hides, the
						// end screen shows, the second video hides and leave() runs. Without it, a
						// tuichu value stops the message here.
						if (!StringUtils.isNullLive(fangjian)) {
							findViewById(R.id.live_look_info).setVisibility(View.GONE);
							findViewById(R.id.live_guanzu_info).setVisibility(View.GONE);
							liveOverShow();
							if(mViewLay2.getVisibility()==View.VISIBLE){
								mViewLay2.setVisibility(View.GONE);
							}
							
							leave();
						}else{
							
							if (StringUtils.isNullLive(tuichu)) {
								
								// shipinglianjieHF closes the link panels for everyone; otherwise
								// a message without openLink goes through the checks below, and
								// one with openLink does nothing more.
								if(!StringUtils.isNullLive(closeSecondWindow)){
									link_info.setVisibility(View.GONE);
									vedio_link_show.setVisibility(View.GONE);
								}else{
									if(StringUtils.isNullLive(openLink)){
										
										// The first message that carries miss starts the hidden
										// room timer from that value; isMiss keeps later messages
										// from restarting it.
										if (!StringUtils.isNullLive(ms) && !isMiss) {
											if (!"null".equals(ms)) {
												String[] mi = ms.split("\\.");
												miss = Integer.parseInt(mi[0]);
											}
											// 计时器开始计时
											live_chronometer.start();
											live_chronometer.setVisibility(View.GONE);
											isMiss = true;
										}
										
										// A link is running: the link name and its elapsed seconds
										// from time are shown.
										if (!StringUtils.isNullLive(isLinkVideo) && "true".equals(isLinkVideo)) {
											/**用户聊天视频连接信息*/
											if(linkName!=null){
												//设置连麦倒计时
												if (!StringUtils.isNullCenter(tk)) {
													String[] t = tk.split("\\.");
													LiveSendingActivity.this.tc = Integer.parseInt(t[0]);
												}
												link_name.setText(linkName);
											}
											
											// The connection panel appears only while this viewer
											// is not linked itself, that is while vedio_link_show
											// is gone and linkMe is 0.
											if(vedio_link_show.getVisibility()==View.GONE && linkMe==0){
												link_info.setVisibility(View.VISIBLE);
												if (link_video_count == 0) {
													link_chronometer.start();
													link_video_count ++;
												}
											}
										}
										
										
										
										// A likecount field marks a room-state update carrying the
										// viewer list, the viewer count and the like total in
										// content. Without it the message is checked, in this
										// order, for an invitation, a like, a close-link order, a
										// chat line and a gift.
										if (!StringUtils.isNullLive(likecount)) {
											
										    if(!StringUtils.isNullLive(broadcast) && mcast == 0)
										    {
										    	// The first broadcast with broadcast 0 only starts
										    	// the ten-second thread; a later one, after that
										    	// thread set a to 1, stops recording, publishing,
										    	// camera and mic, clears the preview and resets a.
										    	if(LiveSendingActivity.this.a == 1){
										    		link_info.setVisibility(View.GONE);
										    		vedio_link_show.setVisibility(View.GONE);
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
												     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
												    
												     mCameraPreview.removeAllViews();
												     mCameraPreview.setVisibility(View.GONE);
													
												       
												     mIsCameraStarted = false;
												     mIsVideoPublished = false;
												     LiveSendingActivity.this.a = 0;
										    	}else{
										    		// 10秒后才允许关闭连接窗口
										    		new Thread(new Runnable() {
														
														@Override
														public void run() {
															try {
																Thread.sleep(10 * 1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															LiveSendingActivity.this.a = 1;
														}
													}).start();
										    	}
												
											}
										    
										    List<Map<String, Object>> activityType2 = new ArrayList<Map<String, Object>>();
										   // The viewer list comes from liveUser when present;
										   // otherwise, when ios has a value, the whole payload is
										   // parsed again to read liveUserios into lp.
										   if("".equals(liveUser)|| liveUser==null || "null".equals(liveUser)){
											 	
											   if("".equals(ios) || ios==null || "null".equals(ios)){
										    	   
										    	   
									    	}else{
									    		Map<String, Object> map = gson.fromJson(chatText, new TypeToken<Map<String, Object>>() {}.getType());
									    		try {
									    			LiveSendingActivity.this.lp = (List<Map<String, Object>>) map.get("liveUserios");
												} catch (Exception e) {
										    	  e.printStackTrace();  
												}
									    		setUserLookThr_2(LiveSendingActivity.this.lp);
									    	}
										   }else{
											   setUserLookThr_2(liveUser);
										   }
											// Falls back to '0人' when lookCount is empty.
											if(!StringUtils.isNullLive(lookCount)){
												live_count.setText(lookCount+"人");
												look_count = ""+lookCount;
											}else{
												live_count.setText("0人");
											}
										    
										    // In room-state messages the content field holds the
										    // like total.
										    live_likeCount = Integer.parseInt(""+ m.get("content"));
											lik_count.setText(live_likeCount+"");
											
											
										} else {
											/**
											 * 视频连接
											 * 主播邀请连接信息现实界面
											 */
											if (!StringUtils.isNullLive(vedioLink)) {
												if (CoreService.mUserInfo.getId() == usid) {
													live_link_txt1.setText("主播");
													live_link_txt3.setText("邀请您进入");
													link_refuse.setText("拒绝");
													link_recessive.setText("接受");
													
													isLink = false;
													linkMe = 1;
													live_vedio_link.setVisibility(View.VISIBLE);
												}else{
													linkMe = 0;
												}
												
											} else if (!StringUtils.isNullLive(like)) {
												Log.e("hollyshow", "LiveSendingActivity----点赞812行");
												// 通知界面显示点赞
												LiveSendingActivity.this.te.schedule(new TimerTask() {
													@Override
													public void run() {
														mHandler.sendEmptyMessage(5);
													}
												}, 50);
												live_likeCount += 1;
												lik_count.setText(live_likeCount + "");
												
											} else {
												//礼物
												if (StringUtils.isNullLive(flower)) {
													if (StringUtils.isNullLive(gift)
															&& StringUtils.isNullLive(gift1)) {
														/************
														 * 关闭摄像端口
														 *************/
														if (!StringUtils.isNullLive(closeLink)) {
															link_video_count = 0;
															link_info.setVisibility(View.GONE);
															vedio_link_show.setVisibility(View.GONE);
															 YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
														     YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
														    
														     mCameraPreview.removeAllViews();
														     mCameraPreview.setVisibility(View.GONE);
															
														       
														     mIsCameraStarted = false;
														     mIsVideoPublished = false;
														} else {
															String content2 = "" + m.get("content");
															if (!StringUtils.isNullLive(content2)) {
																Log.e("hollyshow", "LiveSendingActivity----聊天消息872行");
																// Chat line from another user. chatId '3' marks an
																// entrance greeting, which queues an entrance banner
																// when the sender's level earns one, and code 20
																// then shows the head of the queue.
																ChatEntity mChat = new ChatEntity();
																mChat.setmNickName(""+ m.get("nickName"));
																mChat.setmText("" + m.get("content"));
																mChat.setmColorType(""+ m.get("type"));
																String mLv = "" + m.get("level");
																// Level defaults to 1 when the field is missing; a
																// non-number throws and the catch below skips the
																// entrance check, though the line is still added.
																int lv = 1;
																try {
																	if(!StringUtils.isNullLive(mLv)){
																		mChat.setmLevel(Integer.parseInt(mLv));
																		lv = Integer.parseInt(mLv);
																	}
																	else{
																		lv = 1;
																		mChat.setmLevel(1);
																	}
																	mChat.setmChatId(String.valueOf(m.get("userID")));
																	String chatId = ""+ m.get("chatId");
																	if("3".equals(chatId)){
																		if(isShowComeInAnim(lv)){
																			Map<String,Object> map = new HashMap<String,Object>();
																			map.put("id",Integer.parseInt("" + m.get("userID")));
																			map.put("name","" + m.get("nickName"));
																			map.put("level",lv);
																			mComeINList.add(map);
																			mHandler.sendEmptyMessage(20);
																		}
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
																if (mChat.getmText() != null) {
																	mChatList.add(mChat);
																	clearListItem(mChatList);
																	mChatAdpter.notifyDataSetChanged();
																}
															} else{
																// A message with no content but chatId '2' is a like
																// from a viewer.
																if("2".equals(""+ m.get("chatId"))){
																	Log.e("hollyshow", "LiveSendingActivity----点赞917行");
																	 mHandler.sendEmptyMessage(5);
																	 live_likeCount += 1;
																	 lik_count.setText(live_likeCount + "");
																}
															}
														}
													} else {
														llAddGifeView.setVisibility(View.VISIBLE);
														// The gift number comes from gift, or from gift1
														// when gift is absent, and the level defaults to 1;
														// the entity is then shown by setGifeShowView.
														int count = 0;
														if(!StringUtils.isNullLive(gift)){
															count = Integer.parseInt(gift);
														}
														else if(!StringUtils.isNullLive(gift1)){
															count = Integer.parseInt(gift1);
														}
														LiveGifeEntity mGifeEntity = new LiveGifeEntity();
														mGifeEntity.setDoubleHit(""+ m.get("doubleHit"));
														mGifeEntity.setGift(count);
														mGifeEntity.setGiftName(""+ m.get("giftName"));
														mGifeEntity.setNumber(""+ m.get("number"));
														mGifeEntity.setUserId(""+ m.get("userId"));
														mGifeEntity.setUserImage(""+ m.get("userImage"));
														String mlevel = ""+ m.get("level");
														int lv = 1;
														try {
															if(!StringUtils.isNullLive(mlevel)){
																lv = Integer.parseInt(mlevel) ;
															}
															else{
																lv = 1 ;
															}
														} catch (Exception e) {
														}
														mGifeEntity.setmLevel(lv);
														setGifeShowView(mGifeEntity);
													}
												}
											}
										}
									}
								}
							}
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
	 * True until the first video stream message, which sends this viewer's greeting and starts the
	 * hint and poll timers.
	 */
	private boolean isFirstAV = true;
	private boolean isImageViewAnim2 = false;
	
	/**
	 * Null until getLiveExt reports isVote through mHandler case 17; while it is null the poll
	 * countdown is not started.
	 */
	private Boolean isVote = null;
	
	// 处理直播链路、视频流、媒体命令和公屏聊天消息
	Handler mLiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 202) {
			}
			if (msg.what != 203) {
			}
			if (msg.what != 204) {

			}
			switch (msg.what) {
			case 201: // 音频链路状态
				YCMessage.AudioLinkInfo audioInfo = (YCMessage.AudioLinkInfo) msg.obj;
				// Only state 1 counts as connected.
				mAudioLinkConnected = (audioInfo.state == 1);
				if (audioInfo.state == 1) {
				} else {
				}
				break;
			case 101: // 视频链路状态
				YCMessage.VideoLinkInfo videoInfo = (YCMessage.VideoLinkInfo) msg.obj;
				mVideoLinkConnected = (videoInfo.state == 1);
				if (videoInfo.state == 1) {
					Toast.makeText(LiveSendingActivity.this, "已连接", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(LiveSendingActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
					
				}
				break;
			case 202: // 说话音频链路状态
				YCMessage.AudioSpeakerInfo spinfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(spinfo.state);
				break;
			case 109: // 无视频信息

				YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
				int reason = noVideoInfo.reason;
				// Reasons 8 and 14 each show a toast with the reason number; other reasons are
				// ignored.
				if (reason == 8) {
					Toast.makeText(LiveSendingActivity.this, "主播网络较差，请耐心等待..." + "(" + reason + ")", Toast.LENGTH_SHORT)
							.show();
				}
				if (reason == 14) {
					Toast.makeText(LiveSendingActivity.this, "主播网络画质比较差，请耐心等待！！" + "+(" + reason + ")",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 102: // 视频流状态信息
				YCMessage.VideoStreamInfo info = (YCMessage.VideoStreamInfo) msg.obj;
				Log.e("hollyshow", "LiveSendingActivity----有视频流消息--UId="+(int)((info.streamId)>>32));
				long videoStreamId = info.streamId;
				// 流ID的高32位是用户ID
				int uid = (int)(videoStreamId>>32);
					// For the anchor's stream, state 3 shows the loading overlay and any other
					// state hides it. As an example of the shift above, a stream id of (7L << 32)
					// | 2 gives uid 7.
					if(liveUserId==uid){
					if(3==info.state){
						ivLoading.setVisibility(View.VISIBLE);
						mRlLoading.setVisibility(View.VISIBLE);
						mLoadingAnim.start();
					}else{
						mLoadingAnim.stop();
						ivLoading.setVisibility(View.GONE);
						mRlLoading.setVisibility(View.GONE);
					}
				}
				if (info != null && !info.equals("")) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs once, on the first stream message. Three seconds later it broadcasts this
				// user's greeting with chatId '3', which other viewers turn into entrance banners,
				// and a movieProgress message; the local chat line and this user's own entrance
				// banner are added at once.
				if(isFirstAV){
					mLiveHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("chatId", "3");
								jsonObject.put("content", "来了");
								jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
								jsonObject.put("userID",  new StringBuilder(String.valueOf(CoreService.mUserInfo.getId())).toString());
								jsonObject.put("type", "1");
								jsonObject.put("level", new StringBuilder(String.valueOf(CoreService.mUserInfo.getDengji())).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonObject,"chat");
							JSONObject jsonMovie = new JSONObject();
							try {
								jsonMovie.put("nickName", CoreService.mUserInfo.getNickName());
								jsonMovie.put("userID", CoreService.mUserInfo.getId());
								jsonMovie.put("ntype", "1");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonMovie,"movieProgress");
						}
					}, 3000);
					Log.e("hollyshow", "LiveSendingActivity----发送聊天消息1449行");
					ChatEntity entity = new ChatEntity();
					entity.setmIsSelf(true);
					entity.setmNickName(new StringBuilder(String.valueOf(CoreService.mUserInfo.getNickName())).append("(自己)").toString());
					entity.setmText("来了");
					entity.setmChatId(new StringBuilder(String.valueOf(CoreService.mUserInfo.getId())).toString());
					entity.setmColorType("1");
					entity.setmLevel(CoreService.mUserInfo.getDengji());
					mChatList.add(entity);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
					
					isFirstAV = false;
					if(isShowComeInAnim(CoreService.mUserInfo.getDengji())){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", (int)CoreService.mUserInfo.getId());
						map.put("name", CoreService.mUserInfo.getNickName());
						map.put("level", CoreService.mUserInfo.getDengji());
						mComeINList.add(map);
						if(mComeINList.size()>0){
							Map<String, Object> firstMap = mComeINList.get(0);
							int userID = (Integer)firstMap.get("id");
							String nickName = ""+firstMap.get("name");
							int dengji = (Integer)firstMap.get("level");
							showComeInAnim(userID, nickName, dengji);
						}
					}
					
					// Hint timeline counted from the first stream message: at 2 minutes the gift
					// hint appears above live_flower, 5 seconds later it closes, 2.5 seconds after
					// that the share hint appears above mIvShareThird, and 5 seconds later it
					// closes. Each step first checks isFinishing, and the share step runs only if
					// the gift hint was still showing.
					try {
						// 两分钟后依次弹出送花提示和分享提示
						mLiveHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!isFinishing()){
									popWindowHint(live_flower);
									mLiveHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if(!isFinishing()&&popupWindowHint.isShowing()){
												popupWindowHint.dismiss();
												mLiveHandler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if(!isFinishing()){
															ivShareSend_Hint.setImageResource(R.drawable.img_share_tishi_live);
															popWindowHint(mIvShareThird);
															mLiveHandler.postDelayed(new Runnable() {
																@Override
																public void run() {
																	if(!isFinishing()&&popupWindowHint.isShowing()){
																		popupWindowHint.dismiss();
																	}
																}
															}, 5000);
														}
													}
												}, 2500);
											}
										}
									}, 5000);
								}
							}
						}, 2*60*1000);
						// When isVote is false the poll countdown and the fade-in start; mRlPoll
						// stays hidden in every branch.
						if(isVote == null){
							mRlPoll.setVisibility(View.GONE);
						}else{
							if(!isVote){
								taskPoll();
								setPollAnim();
								mRlPoll.setVisibility(View.GONE);
							}else{
								mRlPoll.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 302: // 消息
				// Engine chat text: only chatId '1' lines are added to the chat list; a level that
				// is not a number throws inside the outer try and the line is dropped.
				YCMessage.ChatText msgType = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject data = new JSONObject(msgType.text);
					String chatId = data.optString("chatId");
					Log.e("hollyshow", "LiveSendingActivity----公屏消息1576行-data="+data);
					if ("1".equals(chatId)) {
						ChatEntity entity = new ChatEntity();
						entity.setmNickName(new StringBuilder(String.valueOf(data.optString("nickName"))).toString());
						entity.setmText(new StringBuilder(String.valueOf(data.optString("content"))).toString());
						entity.setmColorType(new StringBuilder(String.valueOf(data.optString("type"))).toString());
						entity.setmLevel(Integer.parseInt(new StringBuilder(String.valueOf(data.optString("level"))).toString()));
						try {
							entity.setmChatId(data.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						mChatList.add(entity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();					
					}else if("2".equals(chatId)){

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 300: // 媒体内部命令
				YCMessage.MediaInnerCommandInfo cmdinfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdinfo.command);
				break;
			}

		}
	};
	/**
	 * Main-thread dispatcher for work posted by timers, network callbacks and engine callbacks,
	 * chosen by msg.what; the constants in Operation carry the same values as these codes.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;
			case 2:
				handlePreviewStoped();
				break;
			
			case 5:
				favorLayout.addFavor();
				break;
			case 4:
				live_guanzu.setVisibility(View.GONE);
				break;
			
			case 7:
				String aa = msg.obj + "";
				Toast.makeText(LiveSendingActivity.this, aa+"!", Toast.LENGTH_SHORT).show();
				break;

			case 9:
				live_money.removeAllViews();
				break;
			
			case 6:
				api.sendReq(req);
				
				break;
			case 17:
				// Stores whether this viewer may vote; the value is read later, when the first
				// stream message arrives.
				isVote = (Boolean) msg.obj;
				break;
			// Shows the wait in seconds and then counts down once a second through
			// showNextVoteTime until the button reads the vote label again.
			case 24:
				int time = msg.arg1;
				mTvVote.setText(time+"");
				showNextVoteTime(time-1);
				break;
			case 23:
				String num = (String) msg.obj;
				Log.e("hollyshow", "LiveSendingActivity--handler--票数=="+num);
				mTvVoteNum.setText("票数："+num+"票");
				break;
			// Posts the text in obj to chat with the colour type in arg1 through setSendChat.
			case 21:
				int type = msg.arg1;
				String content = msg.obj + "";
				setSendChat(content,type);
				break;
			// Shows the head of the entrance queue; showComeInAnim does nothing while a banner is
			// already visible, and the end of its exit animation sends this code again.
			case 20:
				if(mComeINList.size() > 0){
					Map<String, Object> map = mComeINList.get(0);
					int userID = (Integer) map.get("id");
					String name = map.get("name") + "";
					int level = (Integer) map.get("level");
					showComeInAnim(userID, name, level);
				}
				break;
			
			// After a successful charge: shows this user's own gift banner and broadcasts it as
			// gift1 so other viewers show it too.
			case 11:
				llAddGifeView.setVisibility(View.VISIBLE);
				setGifeShowView(mGifeEntity);
				try {
					JSONObject js1 = new JSONObject();
					js1.put("gift", giftID + "");
					js1.put("gift1", giftID + "");
					js1.put("giftName", CoreService.mUserInfo.getNickName() + "");
					js1.put("userImage", CoreService.mUserInfo.getOwnImg() + "");
					js1.put("number", mGifeEntity.getNumber() + "");
					js1.put("userId", CoreService.mUserInfo.getId() + "");
					js1.put("doubleHit", mGifeEntity.getDoubleHit());
					js1.put("level", CoreService.mUserInfo.getDengji() + "");
					sendChatText(js1,"gift1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// arg1 of 1 ends the repeat window: hides the repeat panel, cancels the countdown
			// timer, restores the send button and clears the picked-gift flag.
			case 14:
				if(msg.arg1 == 1){
					mFLDoubleHit.setVisibility(View.GONE);
					if(mTimHit != null){
						if(mTtHit != null){
							mTtHit.cancel();
						}
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
					}
					gift_send_btn.setBackgroundColor(0xD9575757);
					gift_sent_show_info.setVisibility(View.GONE);
					gift_send_btn.setClickable(true);
					isSengGift = false;
				}
				mTvTimeHit.setText(msg.arg1 + "");
				break;
			// Same reset as the end of the repeat window, done only when a countdown timer exists.
			case 15:
					if(mTimHit != null){
						if(mTtHit != null){
							mTtHit.cancel();
						}
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
						gift_send_btn.setBackgroundColor(0xD9575757);
						gift_sent_show_info.setVisibility(View.GONE);
						gift_send_btn.setClickable(true);
						isSengGift = false;
					}
				break;
			// Hides each slot whose counter is 2 or less and stops the animation timer once both
			// slots are hidden, so it does not tick while nothing shows.
			case 16:
				if(mAnimNum1 <= 2){
					
					mChildShow1.setVisibility(View.GONE);
				}
				if(mAnimNum2 <= 2){
					mChildShow2.setVisibility(View.GONE);
				}
				if(mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility() == View.GONE){
					if(mTimerAnim != null){
						if(mTtaskAnim != null){
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
			case 18:
				if("LIVEHEAD".equals(mClickDialogType)){
					mLlDlogReport.setVisibility(View.VISIBLE);
				}else{
					mLlDlogReport.setVisibility(View.GONE);
				}
				mBtnDlogGuanzhu.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				int lookUserId = msg.arg1;
				// dialogUserMessage was stored by the request callback before code 18 was sent,
				// and arg1 carries the user id asked for.
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				nickName = nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName+"");
				// The number is shown without its first two characters.
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				int deji = msgEntity.getDengji();
				// Levels 1 to 99 use mLevelImg[level - 1], 100 and above the last image, and below
				// 1 the first; level 5 uses index 4.
				if(deji >0 && deji <100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if(deji >=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji<1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				// Follow is disabled when the user is already followed or is this viewer.
				if(mFocusIds.size() > 0){
					for(int i=0;i<mFocusIds.size();i++){
						if((lookUserId+"").equals(mFocusIds.get(i))){
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				if(lookUserId == (int)mUserInfo.getId()){
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
					
				}
				// The mute row shows only for a room controller, and its label depends on whether
				// the user's id is in jsArrayShutup.
				if(isSetMeToControll){
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}else{
					mLlDlogShutup.setVisibility(View.GONE);
				}
				boolean mAlreadyShut = false;
				if(jsArrayShutup.length() == 0){
					mAlreadyShut = false;
				}else{
					for(int i=0;i<jsArrayShutup.length();i++){
						try {
							if((lookUserId+"").equals(jsArrayShutup.getString(i))){
								mAlreadyShut = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if(mAlreadyShut){
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				
				// Remembered so the mute button and shutUpDialog know which action the popup now
				// offers.
				mAlreadyShutOnClick = mAlreadyShut;
				break;
			// The fetched gift list is now in UILApplication; the grid pages are built from it.
			case 19:
				gifeData = UILApplication.getmGifeList();
				initGifeView();
				break;
			// Stops the poll countdown timer after its last tick.
			case 22:
				if(countPoll < 1 && mTimPoll != null){
					if(mTtPoll != null){
						mTtPoll.cancel();
					}
					mTimPoll.cancel();
					mTimPoll.purge();
					mTimPoll = null;
				}
				break;
			
			default:
				break;
			}

		};
	};
	
	boolean isLand = false;
	private boolean mAlreadyShutOnClick = false;
	/**
	 * Overwritten by each profile response before case 18 reads it.
	 */
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	/**
	 * Gift last picked; both send buttons read its price, number and name.
	 */
	private GifeMessage appInfoItem = new GifeMessage();

	/**
	 * Each page adapter receives the full list plus its page index, so a click's position counts
	 * from the start of its page. The page's slice of ten is rebuilt from gifePage; position 3 on
	 * page 2 is gifeData index 23.
	 */
	public AdapterView.OnItemClickListener listenerGife = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// gifts shown on the current page, ten per page
			List<GifeMessage> mList = new ArrayList<GifeMessage>();
			int i = gifePage * 10;
			int iEnd = i + 10;
			for(; i < gifeData.size() && i < iEnd; i++){
				mList.add(gifeData.get(i));
			}
			GifeMessage appInfo = mList.get(position);
			// A series above 1 is a level requirement that the user's level must exceed: series 10
			// needs level 11 or more. Above 99 a shortfall shows a members-only toast, and a
			// series of 1 or less sends at once.
			int series = appInfo.getSeries();
			if(series > 1){
				if(mUserInfo.getDengji() > series){
					sendGifeToAnchor(appInfo);
				}else if(series > 99){
					DialogUtils.customToast(LiveSendingActivity.this, "该礼物需要会员才能使用");
				}else{
					DialogUtils.customToast(LiveSendingActivity.this, "用户等级达到" + series + "级之后才能使用");
				}
			}else{
				sendGifeToAnchor(appInfo);
			}
		}
	};

	/**
	 * mHitNum counts repeat-send ticks down from 30, mAnimNum1 and mAnimNum2 count each banner
	 * slot's remaining ticks from 50, and isAnimShow1 and isAnimShow2 say whether a slot's counter
	 * is running.
	 */
	private int mHitNum = 30;
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private boolean isDoubleHit = false;
	/**
	 * Raised by clearListItem for every chat line added; liveOverShow shows it as the comment
	 * total.
	 */
	private int chatCount = 0;
	private boolean mPreviewUpdate = false;

	/**
	 * Recharge amount picker: each row marks its own check image, clears the other five and sets
	 * the yuan amount. mmMsgPay later turns that amount into cents and onResume into coins at ten
	 * per yuan; initView preselects the third row, 98.00.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int bid=v.getId();
			switch (bid) {
			case R.id.balance_money1:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("6.00");
				break;
                case R.id.balance_money2:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("18.00");
				break;
                case R.id.balance_money3:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("98.00");
				break;
                case R.id.balance_money4:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("298.00");
				break;
                case R.id.balance_money5:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("588.00");
				break;
                case R.id.balance_money6:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_in);
				pay_menoy_count.setText("1298.00");
				break;
			}
			
		}
	};
    

    /**
     * Report popup items: every click closes the popup, and the fifth type marks the report box as
     * focused and reopens the popup in mode 1.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_report_pop_type5:
                    IsReportmsgFocus = true;
                    menuWindow = new ReportLivePopupWindow(LiveSendingActivity.this, itemsOnClick, 1, liveId,mSid);
                    try {
                        menuWindow.showAtLocation((View) findViewById(R.id.channel_sliding_pane_layout_container),
                                Gravity.CENTER, 0, 0);
                    } catch (final Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Token bytes from ApTokenUtils; null until signalLogin's thread finishes, then read by
     * channelJoin and loginMedia.
     */
    private byte[] httpToken = null;

    /**
     * Index of the clicked row in the list named by mClickDialogType.
     */
    private int onClickDialogPosition = 0;

    /**
     * isDanmu switches the input between bullet comments and chat; isDanmuTop makes successive
     * bullet comments alternate between two rows.
     */
    private boolean isDanmu = false, isDanmuTop = false;
    /**
     * Bullet comments waiting to be shown; showTanmu adds to it and showTanmu1 removes from its
     * front.
     */
    private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
    /**
     * '0' hides the ad area, '1' shows one ad and any other value two.
     */
    private String sheieldAdvert = "0";

    private List<Map<String, String>> mAdData = new ArrayList<Map<String, String>>();

    /**
     * Poll countdown length in 100 ms ticks, so 300 means 30 seconds; setPollAnim also uses it for
     * a fade-in of 300 * 100 ms.
     */
    private int numPoll = 300;
    /**
     * isBeginGetVoteNum keeps the vote polling thread looping until onDestroy clears it;
     * isGetVoteNum decides whether each loop sends a request.
     */
    private boolean isBeginGetVoteNum = false, isGetVoteNum = false;

    /**
     * Seconds to wait between votes, 30 until getNextVoteTime reads the server's value.
     */
    private int nextVoteTime = 30;

    /**
     * Lets getNextVoteTime retry only once after an error code.
     */
    private boolean isFirstGetTimeFail = false;

    private Random random = new Random();


    /**
     * On the share-done broadcast it posts a random share line to the room and adds it to chat
     * locally. An 'lv' extra above the current level raises the level and announces it, with any
     * level above 90 shown as the top level.
     */
    public  BroadcastReceiver mShareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("activity_share_ok".equals(action)) {
            	 String aa = shareName[random.nextInt(7)];
                 JSONObject jsChat = new JSONObject();
                try {
					jsChat.put("chatId", "1");
					jsChat.put("content", aa);
					jsChat.put("nickName", CoreService.mUserInfo.getNickName());
					jsChat.put("userID",CoreService.mUserInfo.getId()+"");
					jsChat.put("type", "1");
					jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	sendChatText(jsChat, "chat");
                Log.e("hollyshow", "LiveSendingActivity----发送聊天消息4475行");

                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setmIsSelf(true);
                chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
                chatEntity.setmText(aa);  
                chatEntity.setmChatId(CoreService.mUserInfo.getId()+"");
                chatEntity.setmColorType("1");
                chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                mChatList.add(chatEntity);
                clearListItem(mChatList);
                mChatAdpter.notifyDataSetChanged();

               int lv= intent.getIntExtra("lv", CoreService.mUserInfo.getDengji());
               if(lv>mUserInfo.getDengji()){
            	   mUserInfo.setDengji(lv);
            	   CoreService.mUserInfo.setDengji(lv);
            	   String levelText=lv+"";
            	   if(lv>90){
            		   levelText="最高";
            	   }
            	   setSendChat("恭喜"+ mUserInfo.getNickName()+"升到"+levelText+"级", 3);
               }

            }
        }
    };

    // 是否艾特了一个好友
    private boolean isAtOther = false;

    /**
     * Client network details from the signal login reply, passed on into the media login.
     */
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;


    // Formats a number of seconds as hh:mm:ss
    public static String FormatMiss(int miss) {
        // Each part gets a leading zero when it is 9 or less: 3725 seconds gives hours 1, minutes
        // 2 and seconds 5, so '01:02:05'. Hours of 100 or more print in full, as in '100:00:00'
        // for 360000.
        String hh = "" + miss / 3600;
        if (miss / 3600 > 9) {
            hh = miss / 3600 + "";
        } else {
            hh = "0" + miss / 3600;
        }
        String mm = (miss % 3600) / 60 + "";
        if ((miss % 3600) / 60 > 9) {
            mm = (miss % 3600) / 60 + "";
        } else {
            mm = "0" + (miss % 3600) / 60;
        }
        String ss = (miss % 3600) % 60 + "";
        if ((miss % 3600) % 60 > 9) {
            ss = (miss % 3600) % 60 + "";
        } else {
            ss = "0" + (miss % 3600) % 60;
        }
        return hh + ":" + mm + ":" + ss;
    }

    private void onJoinRes(byte[] byData) {
        // Join reply: errId 0 means the channel was joined, and the media login is sent again;
        // other values are ignored.
        ProtoEvent.ProtoEvtSessJoinRes joinRes = new ProtoEvent.ProtoEvtSessJoinRes();
        joinRes.unmarshal(byData);
        if(joinRes.errId == 0)
            loginMedia();
    }

    private void initGifeAnim() {
        // Both banner slots include the same item layout, so their children are looked up under
        // each slot's root by the same ids.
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

    /**
     * Same level-to-image mapping as the profile popup: 1 to 99 by index level - 1, 100 and above
     * the last image, below 1 the first.
     */
    private void setGifeLv(int gifeLv, ImageView ivGifeLv) {
        if (gifeLv > 0 && gifeLv < 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[gifeLv - 1], ivGifeLv);
        } else if (gifeLv >= 100) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], ivGifeLv);
        } else if (gifeLv < 1) {
            mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], ivGifeLv);
        }
    }

    /**
     * Old timer and task are cancelled first and a new pair made, since a cancelled
     * java.util.Timer takes no new tasks.
     */
    private void setGifeShowView(LiveGifeEntity gifeEntity) {
        if (mTimerAnim != null) {
            if (mTtaskAnim != null) {
                mTtaskAnim.cancel();
            }
            mTimerAnim.cancel();
            mTimerAnim = null;
        }

        mTimerAnim = new Timer();
        mTtaskAnim = new MyAnimTimerTask();
        // The slide-in and count-scale animations are loaded fresh for each gift.
        animChildShow = AnimationUtils.loadAnimation(this, R.anim.right_in_show);
        animTextBig = AnimationUtils.loadAnimation(this, R.anim.scale_big_smale_show);
       
        int mGifeId = gifeEntity.getGift();
        int posGife = -1;
        String animString = "aa";
        // Finds the gift in the catalogue by number; if several entries share a number the last
        // one wins, and its isAnim names the full-screen animation.
        for (int i = 0; i < gifeData.size(); i++) {
            if (mGifeId == gifeData.get(i).getmNumber()) {
                posGife = i;
                animString = gifeData.get(i).getIsAnim();
            }
        }

        // An unknown gift number only shows a toast: no banner, no animation and no timer start.
        if (posGife == -1) {
            Toast.makeText(this, "新礼物", Toast.LENGTH_SHORT).show();
        } else {
            // A repeat send ('YES') from the same user with the same gift reuses the slot already
            // showing it and only bumps the count with the scale animation; anything else takes
            // the first hidden slot with the slide-in. If both slots show other gifts, no banner
            // is shown, though the counters still run.
            if ("YES".equals(gifeEntity.getDoubleHit())) {

                // Tags are compared as strings: the slot's tag holds the sender id and the gift
                // image's tag the gift number.
                if (mChildShow1.getVisibility() == View.VISIBLE
                        && gifeEntity.getUserId().equals(mChildShow1.getTag() + "")
                        && (gifeEntity.getGift() + "").equals(ivGife1.getTag() + "")) {
                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    tvNum1.startAnimation(animTextBig);
                    isAnimShow1 = true;
                    // Each use of a slot resets its counter to 50 ticks, about five seconds before
                    // case 16 hides it.
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.VISIBLE
                        && gifeEntity.getUserId().equals(mChildShow2.getTag() + "")
                        && (gifeEntity.getGift() + "").equals(ivGife2.getTag() + "")) {
                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    tvNum2.startAnimation(animTextBig);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;


                } else if (mChildShow1.getVisibility() == View.GONE) {

                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    ivGife1.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    mChildShow1.startAnimation(animChildShow);
                    ivGife1.startAnimation(animChildShow);
                    isAnimShow1 = true;
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.GONE) {

                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    ivGife2.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    mChildShow2.startAnimation(animChildShow);
                    ivGife2.startAnimation(animChildShow);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;

                }
            } else {
                if (mChildShow1.getVisibility() == View.GONE) {

                    mChildShow1.setVisibility(View.VISIBLE);
                    mChildShow1.setTag(gifeEntity.getUserId());
                    ivGife1.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife1);
                    tvName1.setText(gifeEntity.getGiftName());
                    tvNum1.setText("X" + gifeEntity.getNumber());
                    tvTitle1.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
                    mChildShow1.startAnimation(animChildShow);
                    ivGife1.startAnimation(animChildShow);
                    isAnimShow1 = true;
                    mAnimNum1 = 50;

                } else if (mChildShow2.getVisibility() == View.GONE) {

                    mChildShow2.setVisibility(View.VISIBLE);
                    mChildShow2.setTag(gifeEntity.getUserId());
                    ivGife2.setTag(gifeEntity.getGift());
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead2);
                    mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(posGife).getmImgUrl()), ivGife2);
                    tvName2.setText(gifeEntity.getGiftName());
                    tvNum2.setText("X" + gifeEntity.getNumber());
                    tvTitle2.setText("送出" + gifeData.get(posGife).getmName());
                    setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
                    mChildShow2.startAnimation(animChildShow);
                    ivGife2.startAnimation(animChildShow);
                    isAnimShow2 = true;
                    mAnimNum2 = 50;

                }
            }

            // The full-screen animation is chosen separately from the banner slot.
            gifeAnimShow(animString);

            // Ticks every 100 ms through MyAnimTimerTask until case 16 finds both slots hidden.
            mTimerAnim.schedule(mTtaskAnim, 100, 100);

        }

    }

    private void gifeAnimShow(String animString) {
        // Plays a full-screen GIF only when the gift's isAnim names one of the nine animations
        // below and none is showing; 'aa' is the value setGifeShowView uses when no gift matched.
        isImageViewAnim2 = false;
        if (!"aa".equals(animString) && mGifViewPer.getVisibility() == View.GONE) {

            if ("zuanshi".equals(animString)) {

                setGifImageId(R.drawable.zhuanshi);
            } else if ("feiji".equals(animString)) {


                setGifImageId(R.drawable.feeiji_img_anim_gif);
            } else if ("qiche".equals(animString)) {

                setGifImageId(R.drawable.car_gif_anim);
            } else if ("jiezhi".equals(animString)) {

                setGifImageId(R.drawable.jiezhi_img_anim);
            } else if ("liwuhua".equals(animString)) {

                setGifImageId(R.drawable.liwuhua_gif_anim);
            } else if ("qinwen".equals(animString)) {

                setGifImageId(R.drawable.qingwen_gif_anim);
            } else if ("xinxinghua".equals(animString)) {

                setGifImageId(R.drawable.xinxinghua_gif_anim);
            } else if ("zixinche".equals(animString)) {

                setGifImageId(R.drawable.zixingche_gif_anim);
            } else if ("hongchun".equals(animString)) {

                setGifImageId(R.drawable.hongchun_gif_anim);
            }


            // Set by setGifImageId, so removal is scheduled only when a GIF was actually added;
            // seven seconds later the view is removed and the layer hidden.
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

    private void setGifImageId(int id) {
        // Replaces any earlier GIF view and sets isImageViewAnim2 so gifeAnimShow schedules the
        // removal.
        mGifViewPer.setVisibility(View.VISIBLE);

            mMyGifView = new GifImageView(this);
            mMyGifView.setImageResource(id);
            mGifViewPer.removeAllViews();
            mGifViewPer.addView(mMyGifView);
        
        isImageViewAnim2 = true;
    }

    public int setUserLookThr(final List<Map<String, Object>> liveUserList) {
        // Each call binds the avatar row to a new adapter over the given list. A tap opens the
        // profile popup for that viewer, and the return value is the list's size.
        hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);
        hListView.setAdapter(hListViewAdapter);
        hListViewAdapter.notifyDataSetChanged();
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // The position indexes liveUserListDialog later, which setUserLookThr_2 points at
                // the same list before calling here.
                onClickDialogPosition = position;
                mClickDialogType = "HEAD";

                String id = "" + liveUserList.get(position).get("id");
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                if (id != null) {
                    // the id may arrive as a decimal number such as "123.0"
                    String[] ss = id.split("\\.");
                    long userliveid = Long.parseLong(ss[0]);
                    getDialogUserMessage(userliveid);
                }

                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);

            }
        });

        return liveUserList.size();
    }

	private void getDialogUserMessage(final long userId) {	
		// Requests the profile of one user. On status 1 the result stays in dialogUserMessage and
		// mHandler case 18 fills the popup with the user id in arg1; other statuses show the
		// server's description, and network errors the error text.
		String url = "user/watchUser/" + userId;
		
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + url, null,
						new APIRequestListener<String>(String.class) {
							
							@Override
							public void onResponse(String response,Object tag) {
								Gson gson = new Gson();
								
								dialogUserMessage = gson.fromJson(response, LiveDialogUserMessage.class);
								if (dialogUserMessage.getStatus() == 1) {
							    	Message message = mHandler.obtainMessage();
									message.arg1 = (int) userId;
									message.what = 18;
									mHandler.sendMessage(message);
								}
								else{
									Toast.makeText(LiveSendingActivity.this, dialogUserMessage.getDescription() + "!", Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							public void onErrorResponse(VolleyError error,Object tag) {
								Toast.makeText(LiveSendingActivity.this, "请求错误" + error.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}, null));	
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live);

        // api is the field used for payments; the local api created next only registers the app
        // id.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mUserInfo must be set before mUid is read from it below.
		mUserInfo = CoreService.mUserInfo;
        te = new Timer();
		dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		IntentFilter filter = new IntentFilter();
		filter.addAction("activity_share_ok");
		registerReceiver(mShareReceiver, filter);
		isPay = false;
		isMiss = false;
        mApp = (DemoApplication)getApplication();

        Intent intentroom = getIntent();

        mUid = new Long(mUserInfo.getId()).intValue();

        // A non-null status means the room is over: only the end screen is built and onCreate
        // returns before any handler or login is set up.
        status = intentroom.getStringExtra("status");
        if(status != null){
            initOverView();
            liveOverShow();
            return;

        }

		try {
			live = intentroom.getStringExtra("live");
			mSd = intentroom.getIntExtra("sd", 0);
			mSid = intentroom.getIntExtra("sid", 0);
			liveImg = intentroom.getStringExtra("liveImg");
			live_address = intentroom.getStringExtra("address");
			mTitle = intentroom.getStringExtra("title");
            creatTime = intentroom.getStringExtra("createTime");
			liveId = intentroom.getIntExtra("liveId", 0);
            liveUserId = intentroom.getIntExtra("liveUserId", 0);
			IsCorelation = intentroom.getBooleanExtra("IsCorelation", false);
			live_name = intentroom.getStringExtra("nickName");
			liveUserImage = intentroom.getStringExtra("liveImage");
			livePic = intentroom.getStringExtra("livePic");
            streamId = intentroom.getStringExtra("vid");
            mLiveType = intentroom.getStringExtra("liveType");

			// IsCorelation is recomputed from the followed ids, whatever the Intent carried.
			mFocusIds = UILApplication.getmFocusIds();
			IsCorelation = false;
			if (mFocusIds.size() > 0) {			
				for (int i = 0; i < mFocusIds.size(); i++) {				
					if ((liveUserId+"").equals(mFocusIds.get(i))) {		
						IsCorelation = true;					
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        // initView must come after the Intent reads, since it uses liveImg, livePic, live_name,
        // mSid and IsCorelation.
        initView();
		mCameraPreview.setVisibility(View.VISIBLE);
		
		mChatAdpter = new ChatAdpter(this, mChatList);
		mListViewChat.setAdapter(mChatAdpter);
		
		// Tapping a chat line opens that sender's profile; lines of colour type '3', which
		// setSendChat uses for level-up notices, open nothing.
		mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickDialogPosition = position;
				String mColorType = mChatList.get(position).getmColorType();
				if ("3".equals(mColorType)) {
					return ;
				}else {
					mClickDialogType = "CHAT";
				}
				String userid = mChatList.get(position).getmChatId();
				mBtnDlogGuanzhu.setText("+\u5173\u6ce8");
				mBtnDlogGuanzhu.setClickable(false);
				if (StringUtils.isNullCenter(userid) && userid != "0.0") {
					Toast.makeText(LiveSendingActivity.this, "\u8be5\u7528\u6237\u4e0d\u662f\u6700\u65b0\u7248\u672c,\u9700\u8981\u66f4\u65b0", Toast.LENGTH_LONG).show();
				} else {
					if (userid != null) {
						long userLiveid = Long.parseLong(userid);
                        getDialogUserMessage(userLiveid);
                        popWindow(view);
                        mLoadingView.setVisibility(View.VISIBLE);
					}					
				}				
			}

		});

        // Both handlers are registered before signalLogin below, so the login and join replies
        // reach them.
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);

        YCMedia.getInstance().addMsgHandler(mLiveHandler);

        YCMedia.getInstance().setCameraStatusListener(this);

        // media engine configuration, keyed by the engine's numeric config ids
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 4);
        configs.put(102, 180);
        configs.put(103, 320);
        configs.put(104, 16);
        configs.put(105, 300);
        configs.put(106, 2000);
        configs.put(108, 1);
        configs.put(11, 300);
        configs.put(12, 700);
        configs.put(14, 300);
        configs.put(13, 800);
        configs.put(15, 1);
        configs.put(121, 0);
        configs.put(111, 1);
        configs.put(201, 5);
        configs.put(202, 2000);

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

        // With a 'live' extra createTime is seconds, read through BigDecimal to accept decimal or
        // exponent forms, and scaled by 1000; without it createTime is parsed as it is and the
        // room details come from getLiveExt.
        if(live != null) {
            id = intentroom.getIntExtra("userId", 0);
			if (creatTime != null&&!"".equals(creatTime)) {
				BigDecimal bd = new BigDecimal(creatTime);
	            String str = bd.toPlainString();
				st = Long.valueOf(str) * 1000;
			}
        }
        else{
			if (creatTime != null && !"".equals(creatTime)){
				st = Long.valueOf(creatTime);
            }
            
            getLiveExt();
        }

        // The controller is built after initView, which finds both video views.
        mChannelVideoController = new ChannelVideoController(mViewLay, mViewLay2, liveUserId, "live");

        signalLogin(mUid);

        mTimerRunnable =  new Runnable(){
            @Override
            public void run() {

                try {
                    new Thread() {
                        @Override
                        public void run() {
                            updateToken();
                        }
                    }.start();

                } catch (Exception e) {

                }

            }
        };

        // Voting rooms start polling the vote count and fetch the wait between votes; other rooms
        // hide both vote labels.
        if("1".equals(getIntent().getStringExtra("liveType"))){
            actId  = getIntent().getStringExtra("liveExtend");
            startGetVoteNum();

            getNextVoteTime();
        }else {
            mTvVote.setVisibility(View.GONE);
			mTvVoteNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		// The first onResume comes right after onCreate and only raises bm. Later, when
		// WXPayEntryActivity.pay is 1, the chosen amount is added at ten coins per yuan, so 98.00
		// adds 980, and the flag is cleared so the top-up is counted once.
		if (bm == 0) {
			bm++;
		}else if (WXPayEntryActivity.pay == 1) {
			String mn = pay_menoy_count.getText().toString();
			if (mn != null) {
				String[] money = mn.split("\\.");
				int countm = Integer.parseInt(money[0]) * 10;
				int balances =  CoreService.mUserIncome.getBalance() + countm;
				CoreService.mUserIncome.setBalance(balances);
				pay_for_c.setText(balances +"\u5e01");
				balance_money.setText(balances + "");
			}
			WXPayEntryActivity.pay = 0;
		}
	}


    private void changeOrientation(){
        // Toggles between landscape and portrait, with isLand recording the requested one.
        if(!isLand) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = true;
        }
        else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Saves the movie position, stops the vote polling loop and te, then runs leave() and
        // unregisters the share receiver registered in onCreate.
        super.onDestroy();

        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        isBeginGetVoteNum = false;
        if (te != null) {
            te.cancel();
        }

        leave();

        unregisterReceiver(mShareReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the exit dialog while the room is live; the method returns false for every
		// key.
		if(status == null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				mMyLiveExit();
			}
		}

		return false;


	}

    private void sendChatText(JSONObject str,String type){
        // Wraps the JSON as text in propVal of one extProps entry with propKey 10 and sends it to
        // channel mSid with chat as the message kind; other viewers' mSignalHandler reads propVal
        // back from entry 0.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("propKey", 10);
            jsonObject.put("propVal", str.toString());
            jsonArray.put(0,jsonObject);
            ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
            chatReq.context = CoreService.mUserInfo.getId()+"";
            chatReq.reqType = 1007;
            chatReq.chat = type;
            chatReq.topSid = mSid;
            chatReq.extProps = jsonArray;
            IProtoMgr.instance().sendRequest(chatReq.getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUserLookThr_2(List<Map<String, Object>> variant){

        // Keeps the list so getUserId and getUserName can resolve taps on the avatar row.
        liveUserListDialog = variant;

        setUserLookThr(variant);
        if(lookCount>0){
            live_count.setText(lookCount+"\u4eba");
        }else{
            live_count.setText("0\u4eba");
        }

    }



    private void getLiveUserPoll(){
        // Vote request for the anchor; errorState 220000 is the success code these activity
        // requests share, and every other code shows the failure toast.
        Map<String,String> params = new HashMap<>();

        params.put("activityUserId",liveUserId+"");

        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "activity/addVote", params,
                        new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response,Object tag) {

                                try {
                                    JSONObject json = new JSONObject(response);

                                    int errorState = json.optInt("errorState");
                                    if(errorState==220000){
                                        Toast.makeText(LiveSendingActivity.this,"\u6295\u7968\u6210\u529f",Toast.LENGTH_SHORT).show();

                                    }else{
                                        Toast.makeText(LiveSendingActivity.this,"\u6295\u7968\u5931\u8d25\u6216\u4eca\u65e5\u7968\u6570\u5df2\u7528\u5b8c",Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {

                                }


                            }
                            @Override
                            public void onErrorResponse(VolleyError error,Object tag) {
                                Toast.makeText(LiveSendingActivity.this,"\u6295\u7968\u5931\u8d25",Toast.LENGTH_SHORT).show();

                            }
                        }, null ));
    }
	
	@SuppressLint("NewApi")
	private void initView() {
		    // Order matters: the setup helpers find the views that later code reads, and
		    // initButtonEvent comes last because it binds views found above and looks up
		    // llAddGifeView, mFLDoubleHit and mTvTimeHit itself.
		    mEditText = (EditText) findViewById(R.id.edittext_msg);
		    
		    initDialog();
		    initOverView();
		    initDanmu();
		    initComeInView();
		    initHintView();
		    
		    initPollView();
		    initVideoView();
		    initAdView();
		    
			mIvSwitchScreen = (ImageView) findViewById(R.id.iv_look_live_switch_screen);
			mIvSwitchScreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					changeOrientation();
				}
			});
			mTvAnchorNumber = (TextView) findViewById(R.id.tv_anchor_huafen_num);
			mTvAnchorNumber.setText("影咖号:" + mSid);
			mIvShareThird = (ImageView) findViewById(R.id.iv_look_live_share);
			mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);
			mRlLoading = (RelativeLayout) findViewById(R.id.rl_look_live_loading);
			
			ivLoadingBg = (ImageView) findViewById(R.id.iv_look_live_loading_bg);
			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(livePic),
					ivLoadingBg);
			ivLoading = (ImageView) findViewById(R.id.iv_look_live_loading);
			// The cast requires the layout to give the loading image an AnimationDrawable.
			mLoadingAnim = (AnimationDrawable) ivLoading.getDrawable();
			mLoadingAnim.start();

			tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
			mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
			mTvVote = (TextView) findViewById(R.id.tv_live_vote);

			hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
			//画面
			mBtnMicSwitch = (ImageButton) findViewById(R.id.btn_mic_mute2);
			mBtnCameraSwitch = (ImageButton) findViewById(R.id.btn_camera_switch);
			mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
			

			mSlidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.channel_sliding_pane_layout_container);
			mSlidingPaneLayout.setSliderFadeColor(0);
			mSlidingPaneLayout.setCoveredFadeColor(0);
			mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
				@Override
				public void onPanelSlide(View pane, float slideOffset) {
				
				}
				@Override
				public void onPanelOpened(View pane) {
				}
				@Override
				public void onPanelClosed(View pane) {
				}
			});
			// Touch mode 1 matches the TOUCHMODE_FULLSCREEN constant of this class.
			mSlidingPaneLayout.setTouchMode(1);
			mBtnSetAudioMode = (ImageButton) findViewById(R.id.btn_set_audiomode);
			mBtnMicSwitch
					.setImageDrawable(getResources().getDrawable(
							R.drawable.live_mic_disabled));
			btn_switch_video2 = (Button) findViewById(R.id.btn_switch_video2);
			mBtnSetAudioMode
					.setImageDrawable(getResources()
							.getDrawable(R.drawable.live_ic_call_speaker_on));

			mViewLay = (YCVideoView) findViewById((R.id.yvLayout));
			mViewLay2 = (YCVideoView) findViewById((R.id.yvLayout2));
			// The second video view is drawn on top with a transparent surface so it can sit over
			// the main video.
			mViewLay2.setZOrderOnTop(true);
			mViewLay2.setZOrderMediaOverlay(true);
			mViewLay2.getHolder().setFormat(PixelFormat.TRANSPARENT);
			   
			link_info = (LinearLayout) findViewById(R.id.link_info);
          
            link_info.setVisibility(View.GONE);
		
			mListViewChat = (ListView) findViewById(R.id.listview_chat_looklive);
			
			favorLayout = (FavorLayout) findViewById(R.id.favorlayout_live_look);

			live_money = (RelativeLayout) findViewById(R.id.live_money);/**直播费*/
			set = new AnimationSet(true);  
			// Moves up by the full screen height over two seconds and keeps its end position.
			animation = new TranslateAnimation(0, 0, 0, -mScreenHeight);  
			animation.setDuration(2000);//动画持续时间 
			animation.setRepeatCount(0);  
			animation.setFillAfter(true);
			set.setFillAfter(true);  
			set.addAnimation(animation);  
			
			live_count = (TextView) findViewById(R.id.live_count);/**观看人数*/
			lik_count = (MagicTextView) findViewById(R.id.lik_count);/**点赞次数*/
			
			live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
			live_chronometer.setFormat("%s");
			live_chronometer.setVisibility(View.GONE);
			
			live_me_chronometer = (Chronometer) findViewById(R.id.live_me_chronometer);
			live_me_chronometer.setFormat("%s");
			
			link_chronometer = (Chronometer) findViewById(R.id.link_chronometer);
			link_chronometer.setFormat("%s");

			live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);/**直播用户头像*/
			// Without a head image URL the default logo is shown.
			if (liveImg != null && !"".equals(liveImg)) {
				mBaseWisdomImgLoad
						.setImgViewBitmap(Constants.Extra.setImageUrl(liveImg),
								live_user_headimg);
			} else {
				live_user_headimg.setImageResource(R.drawable.logo);
			}
			live_guanzu = (ImageView) findViewById(R.id.live_guanzu);
			live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);

			// The follow button hides when the anchor is already followed.
			if (IsCorelation) {
				live_guanzu.setVisibility(View.GONE);
			} else {
				live_guanzu.setVisibility(View.VISIBLE);
			}
			live_guanzu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addUserCorelation(Long
							.parseLong(String.valueOf(liveUserId)));//关注

				}
			});
			live_guanzu_name.setText(live_name);
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle("举报");
			builder.setMessage("是否确认举报?");
			//赠送鲜花
			live_flower = (Button) findViewById(R.id.live_flower);
			live_chat = (Button) findViewById(R.id.live_chat);
			mainView = (KeyboardLayout)findViewById(R.id.keyboardLayout1);
			gift_show = (ImageView) findViewById(R.id.gift_show);
			report_win = (LinearLayout) findViewById(R.id.report_win);
			report_positive = (Button) findViewById(R.id.report_positive);
			report_msg = (EditText) findViewById(R.id.report_msg);
			report_negative = (Button) findViewById(R.id.report_negative);
			live_vedio_link = (LinearLayout) findViewById(R.id.live_vedio_link);
			link_recessive = (Button) findViewById(R.id.link_recessive);
			link_refuse = (Button) findViewById(R.id.link_refuse);
			vedio_link_show = (LinearLayout) findViewById(R.id.vedio_link_show);
			
			link_me_name = (TextView) findViewById(R.id.link_me_name);
			live_me_link_close_other = (ImageView) findViewById(R.id.live_me_link_close_other);
			live_nick_name = (TextView) findViewById(R.id.live_nick_name);
			live_nick_name.setText(live_name);
			live_link_txt1 = (TextView) findViewById(R.id.live_link_txt1);
			live_link_txt3 = (TextView) findViewById(R.id.live_link_txt3);
			
			//充值	
	  		live_recharge = (RelativeLayout) findViewById(R.id.live_recharge);
	  		live_recharge.setVisibility(View.GONE);

	  		pay_for_charge= (TextView) findViewById(R.id.pay_for_charge);
	    	recharge_back=(Button) findViewById(R.id.recharge_back);
	  		balance_money1=(LinearLayout) findViewById(R.id.balance_money1);
	  		balance_money2=(LinearLayout) findViewById(R.id.balance_money2);
	  		balance_money3=(LinearLayout) findViewById(R.id.balance_money3);
	  		balance_money4=(LinearLayout) findViewById(R.id.balance_money4);
	  		balance_money5=(LinearLayout) findViewById(R.id.balance_money5);
	  		balance_money6=(LinearLayout) findViewById(R.id.balance_money6);
	  		
	  		balance_money1.setOnClickListener(listener);
	  		balance_money2.setOnClickListener(listener);
	  		balance_money3.setOnClickListener(listener);
	  		balance_money4.setOnClickListener(listener);
	  		balance_money5.setOnClickListener(listener);
	  		balance_money6.setOnClickListener(listener);
	  		
	  		balance_menoy_check1=(ImageView) findViewById(R.id.balance_menoy_check1);
	  		balance_menoy_check2=(ImageView) findViewById(R.id.balance_menoy_check2);
	  		balance_menoy_check3=(ImageView) findViewById(R.id.balance_menoy_check3);
	  		balance_menoy_check4=(ImageView) findViewById(R.id.balance_menoy_check4);
	  		balance_menoy_check5=(ImageView) findViewById(R.id.balance_menoy_check5);
	  		balance_menoy_check6=(ImageView) findViewById(R.id.balance_menoy_check6);
	  		
	  	    pay_menoy_count=(TextView) findViewById(R.id.pay_menoy_count);
	  		
	  	    // The third amount, 98.00, is preselected to match the text set next.
	  	    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
	  		balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
	  		balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
	  		
	  		pay_menoy_count.setText("98.00");
	  		
	  		pay_btn=(Button) findViewById(R.id.pay_btn);
	  	  	link_name=(TextView) findViewById(R.id.link_name);
	  	  	pay_weixin=(LinearLayout) findViewById(R.id.pay_weixin);
	  	  	pay_zhifubao=(LinearLayout) findViewById(R.id.pay_zhifubao);
	  	  	weixin_menoy_check=(ImageView) findViewById(R.id.weixin_menoy_check);
	  	  	
	  	    gift_send_btn=(Button) findViewById(R.id.gift_send_btn);
	  	    gift_sent_show=(LinearLayout) findViewById(R.id.gift_sent_show);
	  	    gift_sent_show_info=(LinearLayout) findViewById(R.id.gift_sent_show_info);
	  	    
	  	    
	  		pay_for_c= (TextView) findViewById(R.id.pay_for_c);  		 
	  		// Balance is shown in coins from CoreService.mUserIncome.
	  		pay_for_c.setText(CoreService.mUserIncome.getBalance()+"币");
	  		
	  		balance_money = (TextView) findViewById(R.id.balance_money);
	  		balance_money.setText(CoreService.mUserIncome.getBalance()+"");
	  		
			dataLoad = new DataLoading();
			mSlGifePage = (ScrollLayout)findViewById(R.id.sl_gife);
			initGifeAnim();
			gifeData = UILApplication.getmGifeList();
			// Uses the cached gift catalogue when it has entries, otherwise fetches it; the fetch
			// builds the grid through mHandler case 19.
			if (gifeData != null && gifeData.size() > 0) {
				initGifeView();
			}else{
				getGifeMessage();
			}
			initButtonEvent();

	}
	
	private void initOverView() {
		// Also used alone by onCreate for a finished room, so it finds only the end-screen views.
		mLlLiveOver = (LinearLayout) findViewById(R.id.ll_live_over_looker);
		mIvliveOverBg = (ImageView) findViewById(R.id.iv_live_over_looker_head_bg);
		mCivLiveOver = (CircularImage) findViewById(R.id.iv_live_over_looker_head);
		mTVLiveOverName = (TextView) findViewById(R.id.tv_live_over_looker_name);
		mTVLiveOverHuaFenNUm = (TextView) findViewById(R.id.tv_live_over_looker_huafen_num);
		mTVLiveOverLookNum = (TextView) findViewById(R.id.tv_live_over_looker_look_num);
		mTVLiveOverComNum = (TextView) findViewById(R.id.tv_live_over_looker_comment_num);
		mTVLiveOverZanNum = (TextView) findViewById(R.id.tv_live_over_looker_zan_num);
		mBtnLiveOver = (Button) findViewById(R.id.btn_live_over_looker_leave);
		mBtnLiveOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving from the end screen also broadcasts an action locally so another screen
				// can show its courtyard view, then closes.
				leave();
				Intent intent = new Intent(
						"android.intent.action.ShowCourtyardFragment");
				LocalBroadcastManager.getInstance(LiveSendingActivity.this)
						.sendBroadcast(intent); 
				finish();
			}
		});
	}
	private void liveOverShow() {
		// Shows the end screen with the blurred room picture, the anchor's head, the viewer count,
		// likes and comment count, and resets the room seconds.
		setBlur(Constants.Extra.setImageUrl(livePic), 2);
		mBaseWisdomImgLoad.setImgNoCache(
				Constants.Extra.setImageUrl(liveImg), mCivLiveOver);
		mTVLiveOverName.setText(live_name+"");
		mTVLiveOverHuaFenNUm.setText("影咖号 : " + mSid);
		mLlLiveOver.setVisibility(View.VISIBLE);
		mTVLiveOverLookNum.setText(look_count+"");
		if (live_likeCount>0) {
			mTVLiveOverZanNum.setText(live_likeCount+"");
		}else {
			mTVLiveOverZanNum.setText("0");
		}
		mTVLiveOverComNum.setText(chatCount+"");
		miss = 0;
	}
	
	
	
	private void setBlur(final String url, final int type) {
		// Downloads and blurs the image on a worker thread, then sets it on the UI thread: type 1
		// fills the loading background, type 2 the end-screen background. pattern is the fixed
		// text '2', so scaleRatio ends as 2. Failures leave the image unchanged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String pattern = "2";
					int scaleRatio = 0;
					if (TextUtils.isEmpty(pattern)) {
						scaleRatio = 0;
					} else if (scaleRatio < 0) {
						scaleRatio = 10;
					} else {
						scaleRatio = Integer.parseInt(pattern);
					}
					final Bitmap blurBitmap = ImageBlurUtil.GetUrlBitmap(url, scaleRatio);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (type == 1) {
								ivLoadingBg
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
								ivLoadingBg.setImageBitmap(blurBitmap);
							}else if (type==2) {
								mIvliveOverBg
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
								mIvliveOverBg.setImageBitmap(blurBitmap);
							}
						}
					});
				} catch (Exception e) {}
			}
		}).start();
	}
	
	
	// --------------------流式播放方法--------------------
	/** 流式播放初始化 */
	private void initVideoView() {
		mVideoLayout = findViewById(R.id.fl_looklive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_looklive_videoview);
		// The player surface is drawn on top so the movie covers the live video.
		mVideoView.setZOrderOnTop(true);
		mVideoView.setZOrderMediaOverlay(true);

		mMediaController = (UniversalMediaController) findViewById(R.id.umc_looklive_media_controller);

		mIvMovieClose = (ImageView) findViewById(R.id.iv_looklive_close_movie);
		mIvMovieClose.setVisibility(View.GONE);

		mIvMovieClose.setOnClickListener(new View.OnClickListener() { // 关闭电影功能
							@Override
							public void onClick(View view) {
								mVideoView.setVisibility(View.INVISIBLE);
								mMediaController.setVisibility(View.GONE);
								mIvMovieClose.setVisibility(View.GONE);
							}
						});

		// Time and progress are hidden from the controller, so viewers follow the anchor's
		// position instead of seeking.
		mVideoView.setMediaController(mMediaController);
		mMediaController.setTimeGone(true);
		mMediaController.setProgressGone(true);

		setVideoAreaSize();
		mVideoView
				.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
					@Override
					public void onStart(MediaPlayer mediaPlayer) {
					}

					@Override
					public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
						if (mVideoView != null && mVideoView.isPlaying()) {
							mSeekPosition = mVideoView.getCurrentPosition();
							mVideoView.pause();
						}

					}

					// Full screen fills the parent; leaving it restores cachedHeight, computed by
					// setVideoAreaSize.
					@Override
					public void onScaleChange(boolean isFullscreens) { // 改变全屏、半屏
						LiveSendingActivity.this.isFullscreen = isFullscreens;
						if (LiveSendingActivity.this.isFullscreen) {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
							mVideoLayout.setLayoutParams(layoutParams);
						} else {
							ViewGroup.LayoutParams layoutParams = mVideoLayout
									.getLayoutParams();
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							layoutParams.height = cachedHeight;
							mVideoLayout.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onBufferingStart(MediaPlayer mediaPlayer) {
					}

					@Override
					public void onBufferingEnd(MediaPlayer mediaPlayer) {
					}
				});

		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@SuppressLint("NewApi")
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});

		// The player starts hidden until a movie broadcast shows it.
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
	}

	/** 视频适应屏幕大小改变 */
	private void setVideoAreaSize() {
		// Posted so the width is read after layout. Each call also reloads VIDEO_URL into the
		// player, which is how the movie broadcasts switch the address.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
						.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	// ---------------------------画面礼物方法----------------------
	/** 礼物大页初始化 */
	private void initGifeView() {
		// One page per ten gifts, rounded up, so 23 gifts give 3 pages; five columns make two rows
		// of five per page.
		int pageNo = (int) Math.ceil(gifeData.size() / 10F);
		for (int i = 0; i < pageNo; i++) {
			GridView appPage = new GridView(this);
			appPage.setHorizontalSpacing(5);
			appPage.setVerticalSpacing(5);
			appPage.setNumColumns(5);
			appPage.setSelector(R.drawable.border_gife_back);
			appPage.setAdapter(new GifePageAdapter(this, gifeData, i));
			appPage.setOnItemClickListener(listenerGife);
			mSlGifePage.addView(appPage);
		}
		pageControl = (PageControlView) findViewById(R.id.pageControl_gife);
		// Both the page indicator and DataLoading listen to the same ScrollLayout, and DataLoading
		// counts the pages added above.
		pageControl.bindScrollViewGroup(mSlGifePage);
		dataLoad.bindScrollViewGroup(mSlGifePage);
	}

	/** 点击礼物之后 */
	private void sendGifeToAnchor(GifeMessage appInfo) {
		// Picking a gift only prepares it: nothing is charged until a send button is pressed. The
		// entity starts at count 1 with double hit 'NO', and any running repeat countdown is
		// stopped.
		appInfoItem = appInfo;
		gift_send_btn.setClickable(true);
		giftID = appInfo.getmNumber();
		isDoubleHit = false;
		mGifeEntity = new LiveGifeEntity();
		mGifeEntity.setGift(appInfo.getmNumber());
		mGifeEntity.setGiftName(CoreService.mUserInfo.getNickName());
		mGifeEntity.setNumber("1");
		mGifeEntity.setUserImage(CoreService.mUserInfo.getOwnImg());
		mGifeEntity.setUserId(CoreService.mUserInfo.getId() + "");
		mGifeEntity.setDoubleHit("NO");

		isSengGift = true;

		mFLDoubleHit.setVisibility(View.GONE);
		if (mTimHit != null) {
			if (mTtHit != null) {
				mTtHit.cancel();
			}
			mTimHit.cancel();
			mTimHit.purge();
			mTimHit = null;
		}
		gift_send_btn.setBackgroundResource(R.drawable.img_send_gife_bg);

	}

	/**
	 * Counts failed catalogue requests; after three failures no more are sent.
	 */
	private int mGifeTries = 0;

	/** 获取礼物列表消息 */
	private void getGifeMessage() {
		Map<String, String> info = new HashMap<String, String>();
		// pageSize 1000 asks for the whole catalogue in one page; on success it is stored app-wide
		// and code 19 builds the grid.
		info.put("pageNo", "1");
		info.put("pageSize", "1000");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL + "gift/giftList",
						info, new APIRequestListener<JsonObject>(
								JsonObject.class) {
							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// A failure sends the same request again straight away, at most
								// twice.
								if (++mGifeTries < 3) {
									getGifeMessage();
								}
							}

							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject js1 = new JSONObject(response);
									int errorState = js1.optInt("errorState");
									if (220000 == errorState) {
										JSONArray js2 = js1
												.optJSONArray("result");
										List<GifeMessage> data = new ArrayList<GifeMessage>();
										for (int i = 0; i < js2.length(); i++) {
											GifeMessage gifeMessage = new GifeMessage();
											JSONObject js3 = js2
													.optJSONObject(i);
											gifeMessage.setmImgUrl(js3
													.optString("img"));
											gifeMessage.setmName(js3
													.optString("name"));
											gifeMessage.setmCoin(js3
													.optInt("money") + "");
											gifeMessage.setmNumber(js3
													.optInt("id"));
											gifeMessage.setIsAnim(js3
													.optString("isAnim"));
											data.add(gifeMessage);
										}
										UILApplication.setmGifeList(data);
										mHandler.sendEmptyMessage(19);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}, null));
	}

	private void getLiveExt() {
		// Room details for this live id: status 1 gives the pollen total, and in voting rooms also
		// the vote count and whether this viewer may vote; other statuses show the server's
		// description.
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", Integer.toString(mSd));
		params.put("pageIndex", "0");
		params.put("pageSize", "30");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "user/comeLiveNew.do", params,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								Message message = mHandler.obtainMessage();
								message.what = 7;
								message.obj = error.getMessage();
								mHandler.sendMessage(message);
							}

							@Override
							public void onResponse(String result,Object obj) {
								try {
									JSONObject js1 = new JSONObject(result);
									int status = js1.optInt("status");
									if (1 == status) {
										int money = js1.optJSONObject("result2").optInt("money");
										tvHFNum.setText(money + "");
										// 获取用户是否可以投票以及当前直播间的投票总数
										if("1".equals(mLiveType)){
										voteCount = js1.optJSONObject("result2").optInt("voteCount")+"";
										Boolean isVote = js1.optJSONObject("result2").optBoolean("isVote");
										mHandler.sendMessage(mHandler.obtainMessage(17,isVote));
										}
									} else {
										Toast.makeText(LiveSendingActivity.this,js1.optString("description") + "!",Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, null));
	}
	private void getleaveLiveExt() {
		// Tells the server this viewer left; a reply stops timer and voiceTimer when they are set,
		// and an error goes to case 7 as a toast.
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", Integer.toString(mSd));
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "user/leaveLive", params,
						new APIRequestListener<String>(String.class) {

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								Message message = mHandler.obtainMessage();
								message.what = 7;
								message.obj = error.getMessage();
								mHandler.sendMessage(message);
							}

							@Override
							public void onResponse(String result, Object obj) {
								// 停止计时器
								if(timer != null) {
									timer.cancel();
									timer = null;
								}
								
								if(voiceTimer != null) {
									voiceTimer.cancel();
									voiceTimer = null;
								}
								
							}
						}, null));
	}


    private void initButtonEvent() {
        // Tapping the main video closes the chat box when it is open; otherwise it sends a like
        // through both the engine and the room broadcast, shows the heart after 50 ms and raises
        // the like total.
        mViewLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("chatId", "2");
                        jObject.put("like", "like");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    YCMediaRequest.YCSendChatText send = new YCMediaRequest.YCSendChatText(jObject.toString(), 0, 0);
                    YCMedia.getInstance().requestMethod(send);
                    sendChatText(jObject, "chat");
                    Log.e("hollyshow", "LiveSendingActivity----点赞2859行");
                    te.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(new Message().what = 5);
                        }
                    }, 50);
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");

                }
            }
        });
        // Same tap handling for the second video view.
        mViewLay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("chatId", "2");
                        jObject.put("like", "like");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    YCMediaRequest.YCSendChatText send = new YCMediaRequest.YCSendChatText(jObject.toString(), 0, 0);
                    YCMedia.getInstance().requestMethod(send);
                    sendChatText(jObject, "chat");
                    Log.e("hollyshow", "LiveSendingActivity----点赞2901行");
                    te.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(new Message().what = 5);
                        }
                    }, 50);
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");
                }
            }
        });

        // Tapping the gift panel closes its info view and lets the send button be used again.
        gift_sent_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gift_send_btn.setClickable(true);
                gift_send_btn.setBackgroundColor(0xD9575757);
                gift_sent_show_info.setVisibility(View.GONE);
            }
        });

        // 添加礼物(连击)
        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        mFLDoubleHit = (FrameLayout) findViewById(R.id.fl_gift_double_hit);
        mTvTimeHit = (TextView) findViewById(R.id.tv_lodingApkaaa);
        count = 0;
        // 初始化Timer
        mTimHit = new Timer();

        // Repeat send: each click adds one to the gift count, marks it 'YES', resets the countdown
        // to 30 and charges again, reusing the countdown timer started by the send button.
        mFLDoubleHit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    // The price is compared with the cached balance before the request; the server
                    // reply sets the new balance.
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    mHitNum = 30;
                    if (prices <= money) {
                        int type = 2;
                        mGifeEntity.setDoubleHit("YES");
                        mGifeEntity.setNumber(String.valueOf(Integer.parseInt(mGifeEntity.getNumber()) + 1));
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        isDoubleHit = true;
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(),
                                appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LiveSendingActivity.this, "亲，您的余额不足，请及时充值哦！！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择你要送给主播的礼物！！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // First send: charges once, disables the button and starts a new 100 ms MyTimerTask
        // countdown during which the repeat panel stays open.
        gift_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    mHitNum = 30;
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    if (prices <= money) {
                        int type = 2;
                        isDoubleHit = false;
                        mGifeEntity.setDoubleHit("NO");
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(),
                                appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);
                        gift_send_btn.setClickable(false);
                        if (mTimHit != null) {
                            if (mTtHit != null) {
                                mTtHit.cancel();
                            }
                            mTimHit.cancel();
                            mTimHit = null;
                        }
                        mTimHit = new Timer();
                        mTtHit = new MyTimerTask();
                        mTimHit.schedule(mTtHit, 100, 100);

                    } else {
                        Toast.makeText(LiveSendingActivity.this, "亲，您的余额不足，请及时充值哦！！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择你要送给主播的礼物！！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveSendingActivity.this, "敬请期待下一版本....", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
                isPay = true;
            }
        });
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Payment is sent only after the payment row was picked; mmMsgPay takes the amount
                // from pay_menoy_count.
                if (isPay) {
                    String BuyWay = "充值";
                    int buyCoin = 0;
                    long userId = CoreService.mUserInfo.getId();
                    String buyName = "android";
                    mmMsgPay(userId, BuyWay, buyCoin, userId, buyName);
                    live_recharge.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LiveSendingActivity.this, "请选择正确的支付方式！！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        recharge_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.GONE);
            }
        });

        pay_for_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.VISIBLE);
            }
        });

        // Closing a running link asks first: the confirm panel is relabelled and isLink set to
        // true so accept ends the link.
        live_me_link_close_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_link_txt1.setText("确定退出与");
                live_link_txt3.setText("的");
                link_refuse.setText("取消");
                link_recessive.setText("确定");
                live_vedio_link.setVisibility(View.VISIBLE);
                isLink = true;
            }
        });
        // For an invitation, refusing broadcasts closeLink with this viewer's name; for a close
        // question it only hides the panel.
        link_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isLink == false) {
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieHF", "closeLink");
                        jObject.put("content", CoreService.mUserInfo.getNickName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieHF");
                } else if (isLink == true) {
                    live_vedio_link.setVisibility(View.GONE);
                }
            }
        });

        report_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_win.setVisibility(View.GONE);
            }
        });
        report_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_msg.getText().toString();
                report_msg.setText("");
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
            }
        });
        report_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    IsReportmsgFocus = true;
                } else {
                    IsReportmsgFocus = false;
                }
            }
        });

        // 连麦
        link_recessive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting an invitation starts the link timer, the camera and the mic and
                // broadcasts openLink. The preview arrives later through onPreviewCreated, and
                // handleCameraPreviewReady then publishes the video. A filter picker opens at
                // once.
                if (isLink == false) {
                    dt = 0;
                    live_me_chronometer.start();
                    vedio_link_show.setVisibility(View.VISIBLE);
                    mCameraPreview.setVisibility(View.VISIBLE);
                    int cameraCount = Camera.getNumberOfCameras();
                    // Camera index 1 is requested when there are two cameras or an unexpected
                    // count, and index 0 when there is one.
                    if (cameraCount == 2) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    } else if (cameraCount == 1) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
                    } else {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    }
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                    mIsCameraStarted = true;
                    link_me_name.setText(CoreService.mUserInfo.getNickName());
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("openLink", "openLink");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "openLink");
                    GPUImageFilterTools.showDialog(v.getContext(),
                            new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                                @Override
                                public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                                    YCMedia.getInstance().switchGpuRender(true);
                                    switchFilterTo(filter);
                                    if (mFilterAdjuster != null) {
                                        mFilterAdjuster.adjust(100);
                                    }
                                }
                            });
                } else if (isLink == true) {
                    // 关闭连线
                    vedio_link_show.setVisibility(View.GONE);
                    live_vedio_link.setVisibility(View.GONE);
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                    mCameraPreview.removeAllViews();
                    mCameraPreview.setVisibility(View.INVISIBLE);
                    mIsCameraStarted = false;
                    mIsVideoPublished = false;
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieDK", "closeLink");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieDK");

                }
            }
        });

        // 聊天
        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Muted viewers get a toast; others see the input box and keyboard, with any
                // pending @ cleared.
                if (isShutupMeNoVoice == true) {
                    Toast.makeText(LiveSendingActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
                } else {
                    mLLChat.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    mEditText.setFocusable(true);
                    showInput();
                    isAtOther = false;
                    mAtOtherName = null;
                }
            }
        });

        // 分享
        mIvShareThird.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share board is placed above the share icon, its height plus 80 pixels higher
                // than the icon's top.
                CustomShareBoard shareBoard = new CustomShareBoard(LiveSendingActivity.this, liveId + "",
                        liveUserId, live_name, liveImg, liveId);

                // 获得位置
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                //窗口高度
                int mHeight = shareBoard.getHeight();
                try {
                    shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                            location[1] - mHeight - 80);
                } catch (Exception e) {

                }
            }
        });

        live_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gift_send_btn.setBackgroundColor(0xD9575757);
                pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");
                gift_sent_show_info.setVisibility(View.VISIBLE);
            }
        });

        live_user_headimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 头像
                mClickDialogType = "LIVEHEAD";
                mBtnDlogGuanzhu.setText("+关注");
                mBtnDlogGuanzhu.setClickable(false);
                long userLiveId = liveUserId;
                getDialogUserMessage(userLiveId);
                popWindow(v);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // edittext的触屏监听
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // 发送事件监听
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Next or Enter sends; an empty box does nothing and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    if (msg == null || msg.equals("")) {
                        return false;
                    }
                    String name = CoreService.mUserInfo.getNickName();
                    // Bullet comments need a balance of at least 1 and at most 16 characters; they
                    // are broadcast as 'danmu', shown locally at once, and charged through
                    // DanMuExpenseUtil, which is given mHandler and code 21.
                    if (isDanmu) {
                        if (CoreService.mUserIncome.getBalance() < 1) {
                            Toast.makeText(LiveSendingActivity.this, "余额不足,请充值后使用",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (msg.length() > 16) {
                                Toast.makeText(LiveSendingActivity.this, "字数限制在16字以内",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("content", msg);
                                    jsonObject.put("nickName", name);
                                    jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                    jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                    jsonObject.put("headImg", String.valueOf(CoreService.mUserInfo.getOwnImg()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jsonObject, "danmu");
                                showTanmu(CoreService.mUserInfo.getOwnImg(),
                                        CoreService.mUserInfo.getNickName(), msg,
                                        CoreService.mUserInfo.getDengji(),
                                        (int) CoreService.mUserInfo.getId());
                                DanMuExpenseUtil
                                        .reduceBalance(LiveSendingActivity.this, 2, 2, 2, 2,
                                                mHandler, 21);
                            }
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", msg);
                            jsonObject.put("nickName", name);
                            jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", 2 + "");
                            jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Muted viewers' chat is not sent, but the box is still cleared and closed
                        // below.
                        if (isShutupMeNoVoice == true) {
                            Toast.makeText(LiveSendingActivity.this, "您已经被禁言", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            sendChatText(jsonObject, "chat");
                            Log.e("hollyshow", "LiveSendingActivity----发送聊天消息3404行");
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setmIsSelf(true);
                            chatEntity.setmNickName(name + "(自己)");
                            chatEntity.setmText(msg);
                            chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
                            chatEntity.setmColorType("2");
                            chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
                            mChatList.add(chatEntity);
                            clearListItem(mChatList);
                            mChatAdpter.notifyDataSetChanged();
                        }
                    }
                    mEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mLLChat.setVisibility(View.GONE);
                    mEditText.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        // liveclose直播退出
        btn_switch_video2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Tells the server the viewer left before asking for confirmation; the exit
                    // dialog then decides whether the screen closes.
                    getleaveLiveExt();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mMyLiveExit();

            }
        });

        // 连线计时
        link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                tc++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(tc));
            }
        });
        // 连麦计时
        live_me_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                dt++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(dt));

            }
        });

        // Room timer: miss starts from the first broadcast's value and this view is hidden.
        live_chronometer.setOnChronometerTickListener((new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                miss++;
                ch.setTextSize(13);
                ch.setText(FormatMiss(miss));
            }
        }));

        mBtnSetAudioMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsAudioMode) {
                    YCMedia.getInstance().setAudioMode(false);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_ic_call_speaker_off));
                    mIsAudioMode = false;
                } else {
                    YCMedia.getInstance().setAudioMode(true);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(
                            R.drawable.live_ic_call_speaker_on));
                    mIsAudioMode = true;
                }
            }
        });
        // The vote label doubles as the countdown; voteOnCLick votes only when it reads the vote
        // label.
        mTvVote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                voteOnCLick();
            }
        });
    }

    private void signalLogin(int uid) {
        // Token creation runs off the main thread. The bytes are sent as hex text with two digits
        // and a space per byte, so bytes 0x0a and 0xff give '0a ff '. The refresh is scheduled 5
        // seconds short of 86400 seconds.
        new Thread() {
            public void run() {
                // 使用uid和sid申请token
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
                if (httpToken != null) {
                    // 设置定时器，将在token过期前更新token
                    mTimerHandler.postDelayed(mTimerRunnable, 86400 * 1000 - 5 * 1000);

                    String token = "";
                    for (int i = 0; i < httpToken.length; i++) {
                        token = String.format("%s%02x ", token, httpToken[i]);
                    }
                    ProtoReq.LoginByUidReq request = new ProtoReq.LoginByUidReq(uid, token);
                    request.reqType = 4;
                    IProtoMgr.instance().sendRequest(request.getBytes());
                }
            }
        }.start();
    }

    private void signalLogout() {
        // Sends a logout to the signalling server; both leave() and a failed login call it.
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }


    private void handleAudioSpeaker(int status) {
        // When the speaker link reports state 1, audio is unmuted unless this screen has
        // mIsAudioMute set.
        if (status == 1) {
            if (!mIsAudioMute) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    private void handlePreviewStoped() {
        // The engine stopped the preview, so its SurfaceView is removed from the container.
        mCameraPreview.removeAllViews();
    }



    private void leave() {
        // Cancels the token refresh, removes both handlers and the camera listener, stops camera,
        // publishing and mic, destroys the video controller and logs out of the media engine; it
        // may run from the end screen, the exit dialog and onDestroy.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mLiveHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
        if (mChannelVideoController != null) {
            mChannelVideoController.destroy();
            mChannelVideoController = null;
        }

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }

    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
        Message msg = mHandler.obtainMessage(1, preview);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPreviewStartSuccess() {
    }

    @Override
    public void onPreviewStartFailed() {
    }

    @Override
    public void onOpenCameraFailed(YCCameraStatusListener.FailReason reason, String detail) {
        DialogUtils.customDialog(LiveSendingActivity.this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
    }

    @Override
    public void onPreviewStopped() {
        mVideoPreview = null;
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onVideoRecordStarted() {
    }

    @Override
    public void onVideoRecordStopped() {
    }

    // 微信充值
    private void mmMsgPay(long id, String body, int isPicture, long imgId, String detail) {
        Map<String, String> params = new HashMap<String, String>();
        final Type type = new TypeToken<WxPay>() {
        }.getType();
        // The yuan text is cut at the dot and turned into cents: '98.00' becomes 98 and then 9800
        // as totalFee. The reply's prepay fields fill req, and code 6 sends it.
        String candou = pay_menoy_count.getText().toString();
        String[] mm = candou.split("\\.");
        int money = Integer.parseInt(mm[0]);
        money *= 100;
        my = money;
        params.put("payee", id + "");
        params.put("body", body);
        params.put("totalFee", money + "");
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");
        params.put("detail", detail);

        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "wxpay/pay", params, new APIRequestListener<WxPay>(type) {
                    @Override
                    public void onResponse(String response, Object reqObj) {
                        Gson gson = new Gson();
                        Map<String, Object> fromJson = gson.fromJson(response,
                                new TypeToken<Map<String, Object>>() {
                                }.getType());
                        Map<String, Object> result = (Map<String, Object>) fromJson.get("result");
                        LiveSendingActivity.this.req = new PayReq();
                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = result.get("partnerid").toString();
                        req.prepayId = result.get("prepayid").toString();
                        req.nonceStr = result.get("noncestr").toString();
                        req.timeStamp = result.get("timestamp").toString();
                        req.packageValue = result.get("packages").toString();
                        req.sign = result.get("sign").toString();
                        // 微信支付申请
                        mHandler.sendEmptyMessage(6);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, Object resObj) {
                        Message message = mHandler.obtainMessage();
                        message.what = 7;
                        message.obj = error.getMessage();
                        mHandler.sendMessage(message);
                    }
                }, null));
    }

    private void clearListItem(List<ChatEntity> list) {
        // When more than 128 entries exist, entries are removed from the front in a loop whose
        // bound, list.size() - 128, is read again after each removal. Each call also adds one to
        // chatCount.
        if (list != null && !"".equals(list)) {
            if (list.size() > 128) {
                for (int i = 0; i < list.size() - 128; i++) {
                    list.remove(i);
                }
            }
        }
        chatCount++;
    }



    private void addUserCorelation(final long id) {
        // Follows a user. On success the id joins the followed list, the follow button shows
        // followed, and when the user is the anchor the follow icon hides and the room is told; on
        // failure the button can be pressed again.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", id + "");
        params.put("type", 1 + "");
        VolleyHelper.getInstance().post(
                new APIRequest("user/userCorelation", params, new APIRequestListener<Void>(null) {
                    @Override
                    public void onAPIRequest(Void reqObj, Object resObj) {
                        mFocusIds.add(id + "");
                        UILApplication.setmFocusIds(mFocusIds);
                        mFocusIds = UILApplication.getmFocusIds();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", "关注了主播");
                            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
                            jsonObject.put("type", "1");
                            jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
                        } catch (JSONException e) {
                        }

                        if ((int) id == liveUserId) {
                            live_guanzu.setVisibility(View.GONE);
                            sendChatText(jsonObject, "chat");
                        }
                        Toast.makeText(LiveSendingActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        mBtnDlogGuanzhu.setText("已关注");
                        mBtnDlogGuanzhu.setClickable(false);
                    }

                    @Override
                    public void onAPIErrorResponse(VolleyError error, Object reqObj) {
                        Toast.makeText(LiveSendingActivity.this, "关注失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        mBtnDlogGuanzhu.setText("+关注");
                        mBtnDlogGuanzhu.setClickable(true);
                    }
                }, null));

    }



    private void showInput() {
        // Focus is requested before showSoftInput so the keyboard opens on the chat box.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mInputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mInputMethodManager.showSoftInput(mEditText, 0);
    }

    private void handleMediaInnerCmd(int cmd) {
        // Command 1 stops a running camera and clears the link flags; command 2 clears the mic
        // flag; both change mBtnVideoSwitch's icon when that button exists.
        if (cmd == 1) {
            if (mIsCameraStarted) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                if (mBtnVideoSwitch != null) {
                    mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                }
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (cmd == 2) {
            if (mIsOpenMic) {
                if (mBtnVideoSwitch != null) {
                    mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                }
                mIsOpenMic = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 直播打赏
     */
    private void reduceBalance(int payee, int money, int type, int imgId, String gifeName) {
        // Charges a gift to the anchor. Status 0 shows the server's reason. Otherwise the new
        // balance is stored and shown, code 11 shows and broadcasts the gift, a chat line names
        // it, and result2, when present, may raise the user's level, with levels above 90 shown as
        // the top level.
        Map<String, String> params = new HashMap<String, String>();
        String tradeWay = "打赏";
        int isPicture = 3;
        params.put("payee", payee + "");
        params.put("money", money + "");
        params.put("type", type + "");
        params.put("tradeWay", tradeWay);
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");

        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "wxpay/reward", params,
                        new APIRequestListener<String>(String.class) {
                            @Override
                            public void onResponse(String response, Object reqObj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    int status = js1.optInt("status");

                                    if (status == 0) {
                                        Toast.makeText(LiveSendingActivity.this,
                                                js1.optString("description") + "...", 0).show();
                                    } else {
                                        Gson gson = new Gson();
                                        Map<String, Object> fromJson = gson.fromJson(response,
                                                new TypeToken<Map<String, Object>>() {
                                                }.getType());
                                        Map<String, Object> result = (Map<String, Object>) fromJson.get("result");
                                        // Gson gives the balance as Double; BigDecimal drops the
                                        // fraction, so 1234.0 becomes 1234.
                                        int balance = new BigDecimal((Double) result.get("balance")).toBigInteger()
                                                .intValue();
                                        pay_for_c.setText(balance + "币");
                                        balance_money.setText(balance + "");
                                        CoreService.mUserIncome.setBalance(balance);
                                        Message message = mHandler.obtainMessage();
                                        message.what = 11;
                                        mHandler.sendMessage(message);
                                        setSendChat("送给主播一个"+gifeName,1);
                                        String result2 = fromJson.get("result2") + "";
                                        if (!StringUtils.isNullCenter(result2)) {
                                            String[] a = result2.split("\\.");
                                            int lv = Integer.parseInt(a[0]);
                                            if (lv > mUserInfo.getDengji()) {
                                                mUserInfo.setDengji(lv);
                                                CoreService.mUserInfo.setDengji(lv);
                                                String levelText =lv +"";
                                                if(lv>90){
                                                    levelText="最高";
                                                }
                                                setSendChat("恭喜" + mUserInfo.getNickName()+"升到"+levelText+"级",3);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error, Object reqObj) {
                                Toast.makeText(LiveSendingActivity.this, "服务器出错:" + error.getMessage(), 0).show();
                            }
                        }, null));
    }

    /*****************
     * 切换滤镜
     ******************/
    private void switchFilterTo(final GPUImageFilter filter) {
        // The engine filter and its adjuster are replaced only when none is set yet or the chosen
        // filter is of another class.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            YCMedia.getInstance().setGPUImageFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /****************************
     * signal Logic
     **********************************/
    private void onLoginRes(byte[] payload) {
        // Login reply: any result other than 200 logs out and shows the code; 200 stores the
        // client network details, joins channel mSid and logs into media.
        ProtoEvent.ProtoEvtLoginRes loginRes = new ProtoEvent.ProtoEvtLoginRes();
        loginRes.unmarshal(payload);

        if (loginRes.res != 200) {
            signalLogout();
            Toast.makeText(getApplicationContext(), String.format("Signal Login failed %d", loginRes.res),
                    Toast.LENGTH_SHORT).show();
        } else {
            // get wanIp/wanIsp/areaType
            mWanIp = loginRes.uClientIp;
            mWanIsp = loginRes.uClientIsp;
            mAreaType = loginRes.uClientAreaType;
            channelJoin(mSid);//加入頻道
            loginMedia();
        }

    }

    //登录流媒体
    private void loginMedia() {
        // Uses httpToken and the network details from the signal login, so it runs only after
        // signalLogin's token exists.
        YCMedia.getInstance()
                .requestMethod(
                        new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, mWanIp, mWanIsp, mAreaType, httpToken));
    }

    /**
     * 加入頻道
     *
     * @param sid
     */
    private void channelJoin(int sid) {
        // Sends the join for the channel with the token as spaced hex text, in the same format as
        // signalLogin; the reply arrives as event 502 in onJoinRes.
        String token = "";
        for (int i = 0; i < httpToken.length; i++) {
            token = String.format("%s%02x ", token, httpToken[i]);
        }
        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
        req.reqType = 1000;
        req.topSid = sid;
        req.subSid = 0;
        req.appToken = token;

        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    private boolean updateToken() {
        // Runs on a worker thread: a failed token shows a toast on the UI thread and stops the
        // refresh chain; a new one goes to the engine and the next refresh is scheduled.
        byte[] newToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (newToken == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(newToken));

        mTimerHandler.postDelayed(mTimerRunnable, 86400 * 1000 - 5 * 1000);
        return true;
    }

    private void handleCameraPreviewReady(YCVideoPreview v) {
        // Adds the preview on top of the video, then, once per link, starts publishing and a
        // channel server record with a business id built from channel, app key, user and current
        // time.
        SurfaceView surfaceView = (SurfaceView) v;
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        mCameraPreview.addView(surfaceView);
        if (!mIsVideoPublished) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());

            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            String businessID = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            Set<Integer> uidSet = new LinkedHashSet<Integer>();
            uidSet.add(12345);
            uidSet.add(2345);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(mode, businessID, uidSet));

            mIsVideoPublished = true;
        }
    }

    private void initDialog() {
        // Inflates the profile popup once; popWindow reuses these views for every user shown.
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
        mBtnDlogControll.setText("@TA");
        mIvDlogHeadImg = (ImageView) popView.findViewById(R.id.iv_live_dialog_head_img);
        mIvDlogLevel = (ImageView) popView.findViewById(R.id.iv_live_dialog_level);
        mLlDlogReport = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_report_anchor);
        mLlDlogReport.setVisibility(View.VISIBLE);
        mLlDlogShutup = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_shutup);
        mLlDlogShutup.setVisibility(View.GONE);
        mBtnDlogLine.setTextColor(-5987164);
        mRlDlogMsg = (RelativeLayout) popView.findViewById(R.id.rl_live_dialog_msg);
        mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView.findViewById(R.id.loadview_live_dialog);
        mLoadingView.setVisibility(View.GONE);
        mTvDlogIfShutup = (TextView) popView.findViewById(R.id.tv_live_dialog_if_shutup);
    }

	private void popWindow(View v) {	
		// Each opening creates a new popup around popView and sets its button listeners again, so
		// each click acts on the user chosen by the current mClickDialogType and
		// onClickDialogPosition.
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mLlDlogShutup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mAlreadyShutOnClick) {
			    	String strShutup = "确定取消此人在直播间禁言";
			        String mOkStr = "取消禁言";
			        String mNoStr = "取消";
					shutUpDialog(LiveSendingActivity.this, strShutup, mOkStr, mNoStr);
				} else {
					String strShutup = "确定将此人在直播间禁言";
			        String mOkStr = "禁言";
			        String mNoStr = "取消";
					shutUpDialog(LiveSendingActivity.this, strShutup, mOkStr, mNoStr);
				}
			}
		});
		mLlDlogReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				menuWindow = new ReportLivePopupWindow(LiveSendingActivity.this,
						itemsOnClick, 0, liveId, mSid);
				try {
					// 显示窗口
					menuWindow
							.showAtLocation(
									(View) findViewById(R.id.channel_sliding_pane_layout_container),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0); // 设置layout在PopupWindow中显示的位置

				} catch (Exception e) {

				}
			}

		});

		// The @ button fills the chat box with '@' and the user's name and opens the keyboard
		// after one second.
		mBtnDlogControll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				if (isShutupMeNoVoice) {
					Toast.makeText(LiveSendingActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
				} else {
					mLLChat.setVisibility(View.VISIBLE);
					mEditText.setVisibility(View.VISIBLE);
					isAtOther = true;
					mAtOtherName = getUserName(onClickDialogPosition);
					mEditText.setText("@"+mAtOtherName);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showInput();
						}
					}, 1000);
				}
			}
		});

		mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(LiveSendingActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getUserId returns -1 when no user is found, and follow is then skipped.
				long userId = getUserId(onClickDialogPosition);
				if (userId != -1) {
					addUserCorelation(userId);
				}
			}
		});
		// Only the anchor's head opens the user centre page.
		mIvDlogHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("LIVEHEAD".equals(mClickDialogType)) {
					Intent intent = new Intent();
					intent.setClass(LiveSendingActivity.this,
							PollenUserCenterActivity.class);
					long userLiveId = liveUserId;
					intent.putExtra("userId", userLiveId);
					startActivity(intent);
				}
			}
		});
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(dw);
		
		// 设置弹出窗体可点击
		popupWindow.setTouchable(true);
		// 设置弹出窗体可聚焦
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 点击外面的控件也可以使得PopUpWindow dismiss
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		try {
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}catch (Exception e) {

		}
	}
	
	/** 返回dialog 点击用户的id **/
	@SuppressWarnings("unchecked")
	private long getUserId(int position) {
		// Returns -1 when the source is unknown. Chat ids are parsed as they are, avatar-row ids
		// are cut at the dot because they come from numeric JSON, and the anchor and banner
		// sources use stored ids.
		long userId = -1;
		if ("CHAT".equals(mClickDialogType)) {
			String str = mChatList.get(position).getmChatId();
			if (StringUtils.isNullCenter(str) && str != "0.0") {
				Toast.makeText(LiveSendingActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
						.show();
			} else {
				String id = mChatList.get(position).getmChatId();
				if (id != null) {
				userId = Long.parseLong(id);
				}
			}
		} else if ("HEAD".equals(mClickDialogType)) {
			String id = ""+liveUserListDialog.get(position).get("id");
			if (id != null) {
				userId = Long.parseLong(id.split("\\.")[0]);
			}
		} else if ("LIVEHEAD".equals(mClickDialogType)) {
			userId = liveUserId;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			userId = mDanmuAndComeinId;
		}
		return userId;
	}

	/** 返回dialog 点击用户的name **/
	@SuppressWarnings("unchecked")
	private String getUserName(int position) {
		// Falls back to live_name for an unknown source or any failure.
		String userName = live_name;
		try {
		if ("CHAT".equals(mClickDialogType)) {
			userName = mChatList.get(position).getmNickName();
			if (!StringUtils.isNullCenter(userName)) {
				return userName;
			}else {
				Toast.makeText(LiveSendingActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
				.show();
				return live_name;
			}		
		} else if ("HEAD".equals(mClickDialogType)) {
			userName = ""+liveUserListDialog.get(position).get("nickName");
		} else if ("LIVEHEAD".equals(mClickDialogType)) {
			userName = live_name;
		} else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
			userName = mDanmuAndComeinName;
		}
		} catch (Exception e) {
			e.printStackTrace();
			userName = live_name;
		}
		return userName;
	}
	public void shutUpDialog(Context context, final String tvText, final String mOkStr,
			final String mNoStr) {
		// Builds the mute confirmation dialog. Confirming either removes the user's id from
		// jsArrayShutup and broadcasts an unmute, or appends it and broadcasts a mute, then flips
		// the popup label and posts a chat notice.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.me_live_shutup_other, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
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
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
			}
		});
		/** 禁言 **/
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mShutupDialog.dismiss();
				long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				if (mAlreadyShutOnClick ) {
					try {
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							String strJsOut = jsArrayShutup.getString(i);
							if ((userId+"").equals(strJsOut)) {
								jsArrayShutup.remove(i);
								break;
							}
						}
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupoutcontroll", userId+"");
						sendChatText(jsonObject, "shutupoutcontroll");
						mNumShutup = mNumShutup-1;
						mTvDlogIfShutup.setText("禁言");
						mAlreadyShutOnClick = false;
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName+"已被场控取消禁言");
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", 1 + "");
						jsChat.put("level", CoreService.mUserInfo.getDengji()
								+ "");
						sendChatText(jsChat, "chat");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else{
					try {
						// The id is put at index mNumShutup, which equals the array's length while
						// the two are kept in step.
						jsArrayShutup.put(mNumShutup, userId + "");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutupcontroll", userId + "");
						mNumShutup = mNumShutup+1;
						sendChatText(jsonObject, "shutupcontroll");
						mTvDlogIfShutup.setText("取消禁言");
						mAlreadyShutOnClick = true;
						JSONObject jsChat = new JSONObject();
						jsChat.put("content", userName+"已被场控禁言");
						jsChat.put("nickName",
								CoreService.mUserInfo.getNickName());
						jsChat.put("userID", CoreService.mUserInfo.getId() + "");
						jsChat.put("type", 1 + "");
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
	private void setSendChat(String gifeName, int type) {
		// Broadcasts a chat line with chatId '1' and the given colour type, and adds the same line
		// to this screen marked as this user's own.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("chatId", "1");
			jsonObject.put("content", gifeName);
			jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
			jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
			jsonObject.put("type", type + "");
			jsonObject.put("level", CoreService.mUserInfo.getDengji() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendChatText(jsonObject, "chat");
		Log.e("hollyshow", "LiveSendingActivity----发送聊天消息4518行");
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setmIsSelf(true);
		chatEntity.setmNickName(CoreService.mUserInfo.getNickName() + "(自己)");
		chatEntity.setmText(gifeName);
		chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
		chatEntity.setmColorType(type + "");
		chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
		mChatList.add(chatEntity);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
	}  
	
	
	private void initDanmu(){
		// Switching to bullet comments limits the input to 16 characters, switching back to chat
		// allows 36; closing the keyboard hides the input row.
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_look_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_look_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_look_chat);
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					mEditText.setFilters(new InputFilter[] {  
					          new InputFilter.LengthFilter(16)});
				} else {
					isDanmu = false;
					mIvifDanmu.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					mEditText.setFilters(new InputFilter[] {  
					          new InputFilter.LengthFilter(36)}); 
				}
			}
		});
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

					public void onSoftKeyboardOpened(int keyboardHeight) {

					}

					@Override
					public void onSoftKeyboardClosed() {
						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});
	}
	private void showTanmu2(final String url, final String name,final String content,final int lv,final int id){
		
		final View view = LayoutInflater.from(this).inflate(R.layout.danmu_show_view, null);
		final CircularImage mCivDanmuHead = (CircularImage) view.findViewById(R.id.iv_live_danmu_head_img);
        final ImageView  mIvDanmuLv = (ImageView) view.findViewById(R.id.iv_live_danmu_level);
		TextView  mTvDanmuName = (TextView) view.findViewById(R.id.tv_live_danmu_name);
		TextView  mTvDanmuCon = (TextView) view.findViewById(R.id.tv_live_danmu_content);
		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url), mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);
		if (lv>0 && lv<100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv-1], mIvDanmuLv);
		} else if (lv >=100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDanmuLv);
		} else if (lv <1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDanmuLv);
		}
		
		int  startPosition = mRlDanmu.getRight()-mRlDanmu.getLeft()-mRlDanmu.getPaddingLeft();
		int topMargin ;
		int strCount;
		// Width estimate in characters: content 10 with name 4 gives 12, and content 5 with name 6
		// gives 10.
		if (content.length()>name.length()+2) {
			strCount =content.length()+2;
		} else {
			strCount = name.length()+4;
		}
		topMargin = getRandomTopMargin(strCount*25);

		view.setTag(topMargin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = topMargin;
		params.leftMargin = 200;
		view.setLayoutParams(params);
		Animation anim = AnimationHelper.createTranslateAnim(LiveSendingActivity.this,
				startPosition,
				-ScreenUtils.getScreenW(LiveSendingActivity.this));
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mRlDanmu.removeView(view);
				int margin = (Integer) view.getTag();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		  
		view.startAnimation(anim);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickDialogType = "DANMU_AND_COMEIN";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mDanmuAndComeinId = id;
				mDanmuAndComeinName = name;
				getDialogUserMessage(id);
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
		
		mRlDanmu.addView(view);
	}
	
	/** 弹幕在两行之间交替: 顶部或向下45dp **/
	private int getRandomTopMargin(int w){
		// validHeightSpace and mDanmuLinesCount get fixed values here; the returned margin depends
		// only on isDanmuTop, alternating 0 and 45 dp.
		int margin = 0;
		validHeightSpace = 140;
		mDanmuLinesCount = 3;
		if (!isDanmuTop) {
			isDanmuTop = true;
 		} else {
         isDanmuTop  = false;
         margin = (int) ScreenUtils.dp2px(LiveSendingActivity.this, 45);
		}
		return margin;
	}
	private void showTanmu(final String url, final String name,final String content,final int lv,final int id){
		// Only the first comment into an empty queue starts showTanmu1, so one chain of delayed
		// posts serves the whole queue.
		TanMuInfo tannu = new TanMuInfo(url, name, content, lv,id);
		if (listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
		
	}
	
	private void showTanmu1() {
		// Every 1.5 seconds the head of the queue is shown and removed, and the chain continues
		// until the queue is empty.
		if (!listTanMu.isEmpty()) {
			mHandler.postDelayed(new Runnable() {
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
		// Ads come from UILApplication; a count of '0' hides the area.
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_look_ad_more);
		mAdData = UILApplication.getmAdData();
		sheieldAdvert = UILApplication.getSheieldAdvertCount();
		if ("0".equals(sheieldAdvert)) {
			mLLAdParent.setVisibility(View.GONE);
			return;
		}
		int page = 0;
		page = "1".equals(sheieldAdvert) ? 1 : 2;
		setAdChild(page);
	}

	private void setAdChild(int page) {
		// Reads the first one or two ad entries, 50 px high, the second 75 px below the top.
		for (int i = 0; i < page; i++) {
			final Map<String, String> map = mAdData.get(i);
			ImageView iv = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 50);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			int top = i == 0 ? 0 : 75;
			params.topMargin = top;
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mBaseWisdomImgLoad.setImgNoCache(
					Constants.Extra.setHeadUrl(map.get("image")), iv);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"#".equals(map.get("url"))) {
					}
				}
			});
			mLLAdParent.addView(iv);
		}
	}

	private void initComeInView() {
		// mTqList is read here, after mUserInfo was set in onCreate.
		mLLComeIn = (LinearLayout) findViewById(R.id.ll_live_look_comein);
		mIvComeInLv = (ImageView) findViewById(R.id.iv_look_live_comein_lv);
		mTvComeInName = (TextView) findViewById(R.id.tv_look_live_comein_name);
		mAnimComeIn = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_in);
		mAnimComeOut = AnimationUtils.loadAnimation(this,
				R.anim.anim_live_come_out);
		mTqList = mUserInfo.getmTqList();
	}

	/**
	 * 进入房间动画
	 */
	private void showComeInAnim(final int userid, final String name, int level) {
		// Shows a banner only when none is visible: it slides in, starts sliding out two seconds
		// later, and at the end of the exit it removes the queue head and sends code 20 for the
		// next entry.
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
			mAnimComeOut
					.setAnimationListener(new Animation.AnimationListener() {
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
							mHandler.sendEmptyMessage(20);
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
					popWindow(v);
					mLoadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private boolean isShowComeInAnim(int lv) {
		// Any 'jftx' entry whose series is at most the level qualifies, so series 20 with level 25
		// gives true.
		boolean isShow = false;
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = "" + map.get("action");
			if ("jftx".equals(action)) {
				int series = (Integer) map.get("series");
				if (lv >= series) {
					isShow = true;
				}
			}
		}
		return isShow;
	}

	private void initHintView() {
		mHintView = LayoutInflater.from(LiveSendingActivity.this).inflate(
				R.layout.view_share_and_sendgife_hint, null);
		ivShareSend_Hint = (ImageView) mHintView
				.findViewById(R.id.iv_share_and_send_hint);
	}

	private void popWindowHint(View v) {
		// Centres the hint above the view: with a 100 px button at x 500 and a 200 px hint the x
		// is 500 + 50 - 100 = 450, and y is the view's top minus the hint height minus 10.
		popupWindowHint = new PopupWindow(mHintView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ivShareSend_Hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindowHint.dismiss();

			}
		});

		// A background drawable is set so outside touches can dismiss the popup.
		popupWindowHint.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		mHintView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int popupWidth = mHintView.getMeasuredWidth();
		int popupHeight = mHintView.getMeasuredHeight();
		int[] mLocation = new int[2];
		v.getLocationOnScreen(mLocation);// 获取控件当前位置
		popupWindowHint.setTouchable(true);
		popupWindowHint.setOutsideTouchable(true);
		popupWindowHint.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		try {
			popupWindowHint.showAtLocation(v, Gravity.NO_GRAVITY,
					mLocation[0] + v.getWidth() / 2 - popupWidth / 2,
					mLocation[1] - popupHeight - 10);
		} catch (Exception e2) {
		}
	}

	private void mMyLiveExit() {
		// On confirm: saves the movie position, sends stopVoice when voiceTimer is running,
		// cancels timer, runs leave() and closes the screen.
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否要退出该直播间");
		isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mVideoView != null && mVideoView.isPlaying()) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				if (voiceTimer != null) {
					voiceTimer.cancel();
					voiceTimer = null;
					long id = CoreService.mUserInfo.getId();
					String userId = String.valueOf(id);
					String name = CoreService.mUserInfo.getNickName();
					String userName = "";
					if (name != null) {
						userName = name;
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("stopVoice", "stopVoice");
						jsonObject.put("userName", userName);
						jsonObject.put("userId", userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					jsonObject.toString();
					sendChatText(jsonObject, "stopVoice");
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				leave();
				finish();
			}
		});
		isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		isExit.show();
	}

	private void initPollView() {
		// The poll view starts hidden with a full countdown; the bar's maximum is numPoll ticks.
		mRlPoll = (RelativeLayout) findViewById(R.id.rl_looklive_hx_to_poll);
		mRlPoll.setVisibility(View.GONE);

		mIvPoll = (ImageView) findViewById(R.id.iv_looklive_hx_to_poll);
		mBarPoll = (RoundProgressBar) findViewById(R.id.rpb_looklive_hx_to_poll);
		countPoll = 0;
		mPollNum = numPoll;
		mBarPoll.setMax(numPoll);

		mIvPoll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A poll click counts only after the fade-in has ended once, which sets fill
				// enabled; it then votes and restarts both countdown and fade-in.
				if (animAlphaPoll.isFillEnabled()) {
					getLiveUserPoll();
					mIvPoll.clearAnimation();
					mPollNum = numPoll;
					taskPoll();
					setPollAnim();
				}
			}
		});
	}

	private void taskPoll() {
		// Replaces any running poll timer with a new one ticking every 100 ms.
		if (mTimPoll != null) {
			if (mTtPoll != null) {
				mTtPoll.cancel();
			}
			mTimPoll.cancel();
			mTimPoll = null;
		}
		mTimPoll = new Timer();
		mTtPoll = new MyTimerPollTask();
		mTimPoll.schedule(mTtPoll, 100, 100);
	}

	private void setPollAnim() {
		// Fades the poll icon in over numPoll * 100 ms, 30 seconds for 300.
		animAlphaPoll = new AlphaAnimation(0, 1);
		animAlphaPoll.setDuration(numPoll * 100);
		mIvPoll.startAnimation(animAlphaPoll);
		animAlphaPoll.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				animAlphaPoll.setFillEnabled(true);
			}
		});
	}
	
	private void startGetVoteNum(){
		// A worker thread asks for the vote count and sleeps 10 to 29 seconds: (int)(Math.random()
		// * 20) gives 0 to 19, plus 10.
		isBeginGetVoteNum = true;
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while(LiveSendingActivity.this.isBeginGetVoteNum){
					if(LiveSendingActivity.this.isGetVoteNum){
						getVoteNum();
					}
					int s = (int)(Math.random()*20)+10;
					long l = s*1000;
					try {
						Thread.sleep(l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}});
	      t.start();
	}
	
	private void getVoteNum() {
		// Vote count for this activity and anchor: 220000 updates the label through code 23,
		// 221006 logs in again and retries, and anything else goes to getVoteNumError.
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		params.put("actUserId", ""+liveUserId);
		Log.e("hollyshow", "LiveSendingActivity--getVoteNum--params="+params);
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "activity/getVnum",
						params, new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									int result = json.getInt("result");
									if (errorState == 220000) {// 成功返回
										getVoteNumSuccess(result);
									} else if (errorState == 221006) {// 登录异常
										userLogin(1);
									} else {
										getVoteNumError();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									getVoteNumError();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								getVoteNumError();
							}
						}, null));

	}
	
	private void getVoteNumSuccess(int num) {
		// Sent through mHandler so the label changes on the main thread.
		Message message = mHandler.obtainMessage();
		message.what = 23;
		message.obj = ""+num;
		mHandler.sendMessage(message);
	}
	
	private void getVoteNumError() {
	}
	
	private void toVote() {
		// Casts a vote: success shows the server text, updates the count and starts the wait
		// countdown; 221006 logs in again and retries.
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		params.put("actUserId", ""+liveUserId);
		params.put("type", "1");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "activity/myVote", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								Log.e("hollyshow", "LiveSendingActivity--getVoteNum--resp=="+response);
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									int result = json.getInt("result");
									String description = json.getString("description");
									if (errorState == 220000) {// 成功返回
										toVoteSuccess(description, result);
									} else if (errorState == 221006) {// 登录异常
										userLogin(2);
									} else {
										toVoteError(description);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									toVoteError("投票失败");
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								toVoteError("网络异常，投票失败");
							};
						}, null));
	}
	
	private void toVoteSuccess(final String str, int result) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LiveSendingActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
		getVoteNumSuccess(result);
		// Code 24 shows nextVoteTime and starts the countdown.
		Message message = mHandler.obtainMessage();
		message.what = 24;
		message.arg1 = nextVoteTime;
		mHandler.sendMessage(message);
	}
	
	private void showNextVoteTime(final int time){
		// Counts down once a second: after case 24 shows 30, this shows 29, 28 … 1, and one second
		// after 1 the label reads the vote label again, about 30 seconds in all.
		if(time>=0){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(time > 0){
						mTvVote.setText(""+time);
						showNextVoteTime(time-1);
					}else{
						mTvVote.setText("投票");
					}
				}
			}, 1000);
		}
	}
	
	private void toVoteError(final String str) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(LiveSendingActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private void getNextVoteTime() {
		// Reads the wait between votes; 221006 logs in again and retries, and another error code
		// retries once.
		Map<String, String> params = new HashMap<String, String>();
		params.put("actId", actId);
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "activity/getActTime", params,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								try {
									JSONObject json = new JSONObject(response);
									int errorState = json.getInt("errorState");
									if (errorState == 220000) {// 成功返回
										nextVoteTime = json.getInt("result");
									} else if (errorState == 221006) {// 登录异常
										userLogin(3);
									} else {
										if(!isFirstGetTimeFail){
											isFirstGetTimeFail = true;
											getNextVoteTime();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
							};
						}, null));
	}
	
	private void voteOnCLick() {
		// Voting is allowed only while the label reads the vote label; otherwise the label holds
		// the remaining seconds, shown in a toast.
		CharSequence text = mTvVote.getText();
		if("投票".equals(text)){
			toVote();
		}else{
			Toast.makeText(LiveSendingActivity.this, 
					"还需"+mTvVote.getText()+"秒才可再次投票", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void userLogin(final int type){
		// Logs in again and, on success, repeats the request chosen by type; only a failed vote
		// shows an error.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo info) {
				if(type == 1){
					getVoteNum();
				}else if(type == 2){
					toVote();
				}else if(type == 3){
					getNextVoteTime();
				}
			}
			@Override
			public void onFaliure(int result) {
				if(type == 2){
					toVoteError("网络异常，投票失败");
				}
			}
		}, LiveSendingActivity.this).execute();
	}

    /**
     * Names for the mHandler message codes; the handler and its senders use numeric literals with
     * the same values.
     */
    public interface Operation {

        // 摄像头创建并预览完毕，可以创建直播了
        int MSG_CAMERA_PREVIEW_CREATED = 0x01;

        int MSG_CAMERA_PREVIEW_STOP = 0x02;

        // 获取观看直播的用户列表
        int MSG_GET_LIVE_USER_LIST = 0x03;

        int GUANZU_DISMISS = 0x04;

        int ZAN_SUCCESS = 0x05;

        int PAY_SUCCESS = 0x06;

        int POST_ERROR = 0x07;

        int CLICK_SUCCESS = 0x08;


        int PAY_FLASH_SUCCESS = 0x09;

        int ANIMATION_SUCCESS = 0x0a;

        int REDUCE_BALANCE_SUCCESS = 0x0b;

        int SCAN_LODING = 0x0e;

        int FINSH_SCAN = 0x0f;

        int GIFE_SHOW_GONE = 0x10;

        int GET_VOTE_YES_OR_NO = 0x11;

        int GET_USER_MESSAGE_DIALOG = 0x12;

        int GET_SERVCE_GIFE_MESSAGE = 0x13;

        // 评论上级
        int DANMU_OK_UP_LEVEL_CHAT = 0x15;

        int ADD_USER_COME_IN = 0x14;

        int POLL_ANIM_STOP = 0x16;

        int UPDATE_VOTE_NUM = 0x17;

        int UPDATE_VOTE_TIME = 0x18;

    }

    public class ViewHolder {

        public TextView live_gift_price;

        public ImageView gift;

        public TextView gift_describe;

        private CircularImage albumImage;

    }

}
