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

public class LiveLookLandScapeActivity extends Activity implements
		YCCameraStatusListener{

	/**
	 * Kept as a float, so a division by it stays fractional: 25 items / 10 = 2.5 pages instead of
	 * 2.
	 */
	private static final float APP_PAGE_SIZE = 10;

    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    /**
     * These handler codes (1 to 3) do not overlap the codes 14, 16 and 22 posted by the timer
     * tasks below.
     */
    private static final int GET_VOTE_NUM = 0x01;
    private static final int TO_VOTE = 0x02;
    private static final int GET_NEXT_VOTE_TIME = 0x03;
	
	private PageControlView pageControl;
	private GifImageView mMyGifView;
	private GridView childAtGv;
	private int gifePage;
	private LiveGifeEntity mGifeEntity;
	private ScrollLayout mSlGifePage;
	private LinearLayout mGifViewPer;
	private RelativeLayout mLLAdParent;
	private ImageView mIVanchorLv;
	private TextView mTvAnchorNumber;
	private TextView mTvTimeHit;
	private Chronometer live_chronometer;
	private MyTimerTask mTtHit;
	/**
	 * Timer driving MyTimerTask for the like countdown.
	 */
	private Timer mTimHit;//点赞timer task
	private ImageView live_guanzu;
	private TextView live_guanzu_name;
	
	private DataLoading dataLoad;
	private List<GifeMessage> gifeData;
	private ListView mListViewChat;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	private IWXAPI iapi;
	private IWXAPI api;
	private PayReq req;
	private WXPayEntryActivity wa;
    private boolean isMiss=false;
    private int miss;
	private FrameLayout mFLDoubleHit;
	private MagicTextView tvNum1,tvNum2;
	private TextView tvHFNum;
	private LinearLayout gift_sent_show_info;
	private TextView tvName1,tvName2;
	private TextView tvTitle1,tvTitle2;
	private ImageView gift_show;
	private CircularImage ivHead1,ivHead2;
    private LinearLayout vedio_link_show;
	private ImageView ivShareSend_Hint;

	private AnimationSet set;
	private Animation animChildShow;
	private View mChildShow1;
	private View mChildShow2;
	
	/**
	 * Timer driving MyAnimTimerTask for the two gift display slots.
	 */
	private Timer mTimerAnim;
	private MyAnimTimerTask mTtaskAnim;
	
	private LinearLayout gift_sent_show;
	private Button gift_send_btn;
	private int giftID;
	private int count;
	private int mPollNum;
	private int countPoll;
	/**
	 * Timer driving MyTimerPollTask for the vote countdown.
	 */
	private Timer mTimPoll;
	private MyTimerPollTask mTtPoll;
	private ImageView mIvPoll;
	private RoundProgressBar mBarPoll;
	private String voteCount;
	private int dt;
	private AlphaAnimation animAlphaPoll;
	private TextView mTvDlogID;
	private TextView mTvDlogGuanzhuNum;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogSendNum;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSign;
	private TextView mTvDlogIfShutup;
	private Button mBtnDlogControll;
	private Button mBtnDlogGuanzhu;
	private Button mBtnDlogLine;
	private RelativeLayout mRlDlogMsg;
	private LinearLayout mLlDlogReport;
	private LinearLayout mLlDlogShutup;
	private TextView mTvDlogName;
	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;
	private AlertDialog mShutupDialog;//禁言
	private PopupWindow popupWindow;
	private PopupWindow popupWindowHint;
	private boolean isShutupMeNoVoice = false;
	private TextView live_nick_name;
	private CircularImage live_user_headimg;
	private TextView live_count;
	private Button live_flower;
	private LinearLayout llAddGifeView;
	private ImageView ivGife1;
	private ImageView ivGife2;
	private ImageView ivGifeLevel1;
	private ImageView ivGifeLevel2;
	private FrameLayout mCameraPreview;
	private RelativeLayout mRlDanmu;
	private ImageView mIvifDanmu;
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	private int mDanmuLinesCount;
	private TextView mTvComeInName;
	private LinearLayout mLLComeIn;
	private LinearLayout llGifeShow1;
	private LinearLayout llGifeShow2;
	private ImageView mIvComeInLv;
	private RelativeLayout mRlPoll;
	//加载gif相关控件
	private ImageView ivLoading; 
	private ImageView ivLoadingBg;
	private AnimationDrawable mLoadingAnim;
	private LoadingGetMsgView mLoadingView;
	
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private ChannelVideoController mChannelVideoController = null;
	private GPUImageFilter mFilter;	

	private ImageButton mBtnMicSwitch;
	private ImageButton mBtnSetAudioMode;
	private ImageButton mBtnCameraSwitch;
	private ImageButton mBtnVideoSwitch;
	private DemoApplication mApp = null;

	//聊天
	private LinearLayout mLLChat;
	
	private ChatAdpter mChatAdpter;
	
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private boolean mIsAudioMode=true;
	private boolean mIsExternMic = true; 
    private String status = null;
	private String live = null;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private DisplayMetrics dm;
	
	private AnimationDrawable animGifeAndMusic;
    private int cachedHeight;
    private int validHeightSpace;
    private boolean isFullscreen;
    private boolean isLink=false;
    private boolean isSengGift=false;
    private boolean isPay=false;
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;
	private UserInfo mUserInfo;
	private TranslateAnimation animation;
	private ImageView mIvShareThird;
	private int liveId;
	private int liveUserId;
	private String liveUserImage;
	private List<Map<String, Object>> liveUserListDialog;
	private String live_name;
	private Animation animTextBig;
	private View mHintView;
	private EditText mEditText;
	private Button live_chat;
	private String mAtOtherName;
	private InputMethodManager mInputMethodManager;
	private KeyboardLayout mainView;

	private int mScreenWidth;
	private int mScreenHeight;
	public static final int TOUCHMODE_FULLSCREEN = 1;
    private Animation mAnimComeIn;
	private Animation mAnimComeOut;
	private LinearLayout mLlLiveOver;
	private TextView mTVLiveOverName;
	private TextView mTVLiveOverZanNum;
	private TextView mTVLiveOverLookNum;
	private TextView mTVLiveOverHuaFenNUm;
	private TextView mTVLiveOverComNum;
	private Button mBtnLiveOver;
	private RelativeLayout mRlLoading;
	private TextView mTvVoteNum;
	private TextView mTvVote;
	private ImageView mIvliveOverBg;
	private String mClickDialogType;
	private CircularImage mCivLiveOver;
    private Chronometer link_chronometer;
    private LinearLayout link_info;
    private TextView link_me_name;
    private TextView link_name;
    private Button link_recessive;
    private Button link_refuse;
    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private LinearLayout live_vedio_link;
    private int link_video_count = 0;
    
	private Button btn_switch_video2;
	private Chronometer live_me_chronometer;
	
	public static final String ACTIVITY_FINISH_LOGIN = "activity_share_ok"; 
	
	/**
	 * Seven share texts; an index into this array must lie between 0 and 6. Being public, static
	 * and an array, its entries can be changed from anywhere.
	 */
	public static String[] shareName = {
		"分享了主播，亲朋好友都来了",
		"分享了主播，求么么哒",
		"分享了主播，想要抱抱",
		"分享了主播，主播动力满满",
		"分享了主播，为上热门做出巨大贡献",
		"分享了主播，为上热门做出巨大贡献",
		"分享了主播，为主播加油",
		};
	
	private String creatTime;

	private String liveGrade;
	private String livePic;
	private String liveImg;

	private String live_address;
	private ImageView live_me_link_close_other;

	/**
	 * Static, so one value is shared by every instance of this activity and outlives a single
	 * activity being closed or recreated.
	 */
	private static int linkMe = 0;
	private View mVideoLayout;
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	private ImageView mIvMovieClose;
	
    private int mSeekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	private View popView;

	private String actId;
	private AlertDialog.Builder builder;
	private AlertDialog.Builder isExit;
	DoubleLayout dlo;
	private FavorLayout favorLayout;
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter;
	private int id;
	private String mLiveType;
	private SlidingPaneLayout mSlidingPaneLayout;
	Runnable mTimerRunnable;
	/**
	 * Created with the instance, so it is bound to the looper of the thread that constructs the
	 * activity, which for an activity is the main thread.
	 */
	Handler mTimerHandler = new Handler();
	private List<Map<String, Object>> mTqList;
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private YCVideoPreview mVideoPreview = null;
	private int mcast;
	private String streamId;
	private int mUid = 0;
	private int mSid = 0;
	private int mSd = 0;
	private String mTitle = "直播";
	private boolean IsCorelation = false;
	private int live_likeCount = 0;
	private int bm = 0;
	private List<String> mFocusIds = new ArrayList<>();
	private int my = 0;
	private int tc = 0;
	private int lookCount = 0;
	private String look_count = "0";
	private List<Map<String, Object>> lp = new ArrayList<>();
	private String anchorLv = "1";
	private int currentPosition = 0;

	// 充值
	private TextView balance_money;
	private LinearLayout balance_money1;
	private LinearLayout balance_money2;
	private LinearLayout balance_money3;
	private LinearLayout balance_money4;
	private LinearLayout balance_money5;
	private LinearLayout balance_money6;
	private ImageView balance_menoy_check1;
	private ImageView balance_menoy_check2;
	private ImageView balance_menoy_check3;
	private ImageView balance_menoy_check4;
	private ImageView balance_menoy_check5;
	private ImageView balance_menoy_check6;
	private ImageView weixin_menoy_check;
	private Button pay_btn;
	private TextView pay_for_c;
	private TextView pay_for_charge;
	private TextView pay_menoy_count;
	private LinearLayout pay_weixin;
	private LinearLayout pay_zhifubao;
	private Button recharge_back;
	private RelativeLayout live_money;
	private RelativeLayout live_recharge;

	// 举报
	private ReportLivePopupWindow menuWindow;
	private EditText report_msg;
	private Button report_negative;
	private Button report_positive;
	private LinearLayout report_win;
	private boolean IsReportmsgFocus = false;

	/**
	 * Countdown tick for likes run on the Timer's own thread. It posts what 14 to mHandler and
	 * leaves the view work to it.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			try {
				mHitNum--;
				Message msg = Message.obtain();
				msg.what = 14;
				mHandler.sendMessage(msg);
				// count is updated only after the message is sent, so it always follows mHitNum
				// after the tick.
				count = mHitNum;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Countdown tick for a vote run on the Timer's own thread. Each tick lowers mPollNum by one,
	 * mirrors it in countPoll and advances mBarPoll by the amount counted down so far.
	 */
	class MyTimerPollTask extends TimerTask {

		@Override
		public void run() {

			try {
				mPollNum--;
				countPoll = mPollNum;
				// Progress grows as the count falls. With numPoll 10 and countPoll 7 the bar shows
				// 3.
				mBarPoll.setProgress(numPoll-countPoll);

				// Message 22 goes out for every count down to 0 and stops after that. Starting
				// from mPollNum 3, ticks send at 2, 1 and 0, and the fourth tick (-1) sends
				// nothing.
				if (countPoll > -1)
					mHandler.sendEmptyMessage(22);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Ticks both gift display slots at once. Only a slot whose show flag is set is counted down,
	 * but message 16 is sent on every tick, even when neither slot is showing.
	 */
	class MyAnimTimerTask extends TimerTask {

		@Override
		public void run() {
			if (isAnimShow1) {
			mAnimNum1--;
			}
			if (isAnimShow2) {
			mAnimNum2--;
			}
			Message msg = Message.obtain();
            msg.what = 16;
			mHandler.sendMessage(msg);
		}
	}
	
    private boolean isSetMeToControll = false;

    private long st;
    private Timer te;
    private Timer voiceTimer;
    private Timer timer;
	
	/**
	 * Keeps only the page on screen visible in a ScrollLayout of GridView pages. The page count is
	 * read once, when binding, so the hiding loop covers only the children present at that moment.
	 */
	class DataLoading {
		private int countPage;

		// 翻页时只显示当前页的GridView
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			countPage = scrollViewGroup.getChildCount();
			
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				
				@Override
				public void onScreenChange(int currentIndex) {
					
					gifePage = currentIndex;
					// Every child of the bound ScrollLayout must be a GridView; any other child
					// type throws ClassCastException here or in the loop below.
					childAtGv = (GridView) scrollViewGroup.getChildAt(currentIndex);
					childAtGv.setVisibility(View.VISIBLE);
					
					// Other pages are set INVISIBLE rather than GONE, so they keep their place in
					// the layout and the paging offsets stay the same.
					for (int i = 0; i < countPage; i++) {
						if (i != currentIndex) {
							((GridView) scrollViewGroup.getChildAt(i)).setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		}
		
		private void generatePageControl(int currentIndex) {
		}
	}
}
