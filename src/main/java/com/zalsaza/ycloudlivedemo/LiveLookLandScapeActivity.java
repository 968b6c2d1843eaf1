/*
 * Runs a viewer's landscape screen for one live room. onCreate reads the room from the intent,
 * builds the views, registers mSignalHandler and mHandler, and starts a token-based signal login
 * that leads to channelJoin and the media login. mSignalHandler decodes broadcast chat whose type
 * and JSON fields drive muting, field-control, movie sync, danmu, gifts, likes, viewer lists and
 * co-streaming. mHandler applies media SDK notifications and internal what codes to the views.
 * Gift, recharge, vote and follow actions are Volley requests whose callbacks update shared fields
 * such as the balance and post back to mHandler, while leave() unregisters both handlers and stops
 * camera, mic and media session.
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
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.fregment.Constants;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.UILApplication;
import com.umeng.socialize.utils.Log;
import com.zalsaza.live.YCMessage;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.AdapterView;
import com.melnenix.entity.TanMuInfo;
import java.util.Random;
import android.view.animation.AnimationUtils;
import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import java.math.BigDecimal;
import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.ralrodor.viewandutil.GifePageAdapter;
import com.google.gson.JsonObject;
import com.melnenix.util.ImageBlurUtil;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.TextView.OnEditorActionListener;
import com.share.util.CustomShareBoard;
import android.view.MotionEvent;
import com.melnenix.entity.WxPay;
import java.lang.reflect.Type;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import java.util.LinkedHashSet;
import java.util.Set;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import com.ly.dangmu.AnimationHelper;
import com.ly.dangmu.ScreenUtils;
import com.melnenix.util.SoftKeyboardStateHelper;
import com.melnenix.login.LoginTask;

/**
 * Implements YCCameraStatusListener and registers itself through YCMedia.setCameraStatusListener
 * in onCreate, so the media SDK reports camera preview creation, stop and failure here; leave()
 * sets the listener back to null before asking the SDK to stop the camera.
 */
public class LiveLookLandScapeActivity extends Activity implements
		YCCameraStatusListener{

	private static final float APP_PAGE_SIZE = 10;

    /**
     * Image loader for every remote picture and level icon on this screen. It is created in
     * onCreate inside a try block, so a failed construction leaves it null, and initView then
     * fails at its first image call.
     */
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private static final int GET_VOTE_NUM = 0x01;
    private static final int TO_VOTE = 0x02;
    private static final int GET_NEXT_VOTE_TIME = 0x03;
	
	private PageControlView pageControl;
	private GifImageView mMyGifView;
	private GridView childAtGv;
	/**
	 * Index of the gift page on screen, written by the DataLoading scroll listener. listenerGife
	 * multiplies it by 10 to find the first gifeData entry of that page, so it must match the grid
	 * being tapped.
	 */
	private int gifePage;
	/**
	 * Gift this viewer has picked: created in sendGifeToAnchor with number "1" and combo "NO", its
	 * number raised by each combo tap, and read by mHandler case 11 to show the banner and to
	 * build the "gift1" broadcast after payment succeeds.
	 */
	private LiveGifeEntity mGifeEntity;
	private ScrollLayout mSlGifePage;
	private LinearLayout mGifViewPer;
	private RelativeLayout mLLAdParent;
	private ImageView mIVanchorLv;
	private TextView mTvAnchorNumber;
	private TextView mTvTimeHit;
	private Chronometer live_chronometer;
	/**
	 * Combo countdown task and its timer. MyTimerTask lowers mHitNum every 100 ms and mHandler
	 * case 14 cancels both when the count reaches 1. The send button and sendGifeToAnchor cancel
	 * an existing pair before creating or dropping it.
	 */
	private MyTimerTask mTtHit;
	private Timer mTimHit;//点赞timer task
	private ImageView live_guanzu;
	private TextView live_guanzu_name;
	
	private DataLoading dataLoad;
	/**
	 * Gift catalogue shared through UILApplication. setGifeShowView looks gifts up here by
	 * catalogue number to get image, name and animation type, and listenerGife slices it into
	 * pages of 10 to match the grid pages.
	 */
	private List<GifeMessage> gifeData;
	private ListView mListViewChat;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	
	private IWXAPI iapi;
	private IWXAPI api;
	private PayReq req;
	private WXPayEntryActivity wa;
    /**
     * isMiss lets only the first "miss" value from a room status message seed the room timer; miss
     * is the seconds count that live_chronometer's tick listener increments and FormatMiss
     * renders. liveOverActivity and liveOverShow reset it to 0.
     */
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
	 * Timer and task that age the two gift banners. setGifeShowView cancels and replaces both on
	 * every incoming gift, and mHandler case 16 cancels them once both banners are hidden.
	 */
	private Timer mTimerAnim;
	private MyAnimTimerTask mTtaskAnim;
	
	private LinearLayout gift_sent_show;
	private Button gift_send_btn;
	/**
	 * Catalogue number of the selected gift, written by sendGifeToAnchor and sent as both "gift"
	 * and "gift1" by mHandler case 11 so receivers can read either key.
	 */
	private int giftID;
	/**
	 * Last combo countdown value, written by MyTimerTask just before it posts the same value to
	 * mHandler in arg1.
	 */
	private int count;
	/**
	 * mPollNum is the remaining poll ticks, reset to numPoll before each countdown; countPoll
	 * mirrors it so mHandler case 22 can stop the poll timer once it drops below 1.
	 */
	private int mPollNum;
	private int countPoll;
	private Timer mTimPoll;
	private MyTimerPollTask mTtPoll;
	private ImageView mIvPoll;
	private RoundProgressBar mBarPoll;
	/**
	 * Vote total as text, taken from getLiveExt's result2 for vote rooms or from the "voteCount"
	 * field of room status messages; absent fields leave the text "null".
	 */
	private String voteCount;
	/**
	 * Seconds this viewer has been co-streaming. It is reset to 0 when an invitation is accepted
	 * and advanced on each live_me_chronometer tick, which then displays FormatMiss of it.
	 */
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
	/**
	 * Id and name of the user whose danmu or entrance banner was tapped; getUserId and getUserName
	 * read them when the dialog type is "DANMU_AND_COMEIN".
	 */
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	/**
	 * Row count derived in getRandomTopMargin as 140 / 45 = 3 by integer division; the margin
	 * chosen there does not depend on it.
	 */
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
	/**
	 * Renders the anchor's stream and the second co-streamer view. It is created in onCreate after
	 * initView, receives stream notifications from mHandler case 102, and is destroyed and nulled
	 * by leave().
	 */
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
	
	/**
	 * Media state flags. The camera and publish flags are set when a co-streaming link starts or
	 * the preview is first published, and cleared when the link ends or the server closes video;
	 * handleMediaInnerCmd clears mIsOpenMic when the server closes the mic.
	 */
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	/**
	 * mIsAudioMute stops handleAudioSpeaker from unmuting; mIsAudioMode mirrors the speaker toggle
	 * and starts true to match the speaker-on icon set in initView.
	 */
	private boolean mIsAudioMute = false;
	private boolean mIsAudioMode=true;
	private boolean mIsExternMic = true; 
    /**
     * A non-null "status" extra means the room has already ended: onCreate opens the end activity
     * at once and onKeyDown no longer offers the exit dialog.
     */
    private String status = null;
	/**
	 * Set from the "live" extra. When present, createTime is read as seconds and multiplied by
	 * 1000; when absent, createTime is read as milliseconds and getLiveExt is called to load
	 * pollen and vote data.
	 */
	private String live = null;
	/**
	 * Backing list of ChatAdpter. Every append on this screen goes through clearListItem before
	 * notifyDataSetChanged, so row counting and trimming happen in one place.
	 */
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private DisplayMetrics dm;
	
	private AnimationDrawable animGifeAndMusic;
    /**
     * Height of the non-fullscreen movie layout, 405/720 of its width, computed in
     * setVideoAreaSize and restored by onScaleChange when fullscreen ends.
     */
    private int cachedHeight;
    private int validHeightSpace;
    private boolean isFullscreen;
    /**
     * Chooses what link_recessive and link_refuse do: false while an anchor invitation is shown,
     * true while the prompt to quit an active link is shown, since both dialogs share one bar.
     */
    private boolean isLink=false;
    /**
     * True once a gift has been picked. Both send buttons refuse to act without it, and combo
     * expiry in mHandler cases 14 and 15 clears it so a new gift must be chosen.
     */
    private boolean isSengGift=false;
    /**
     * Set when the pay_weixin option is tapped; pay_btn refuses to start a payment without it and
     * shows a toast instead.
     */
    private boolean isPay=false;
    /**
     * Connection states reported by the media SDK in mHandler cases 201 and 101, where a state of
     * 1 means connected.
     */
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;
	/**
	 * Assigned from CoreService.mUserInfo in onCreate, so the id used for own-message filtering
	 * and the level raised after gifts or shares refer to the same user record.
	 */
	private UserInfo mUserInfo;
	private TranslateAnimation animation;
	private ImageView mIvShareThird;
	/**
	 * liveId identifies the room for sharing and reports; liveUserId is the anchor's user id,
	 * compared with the upper 32 bits of stream ids in case 102 and used as payee for gifts and as
	 * the target of votes and follows.
	 */
	private int liveId;
	private int liveUserId;
	private String liveUserImage;
	/**
	 * Viewer list last shown in the avatar row; getUserId and getUserName index it by
	 * onClickDialogPosition when the dialog type is "HEAD".
	 */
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
	/**
	 * Where the user dialog was opened from: "CHAT", "HEAD", "LIVEHEAD" or "DANMU_AND_COMEIN".
	 * getUserId and getUserName use it to decide which list or field onClickDialogPosition refers
	 * to, and case 18 uses it to show the report row.
	 */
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
    /**
     * Counts link timer starts so a run of link status messages starts link_chronometer once; the
     * anchor's close-link message resets it to 0 for the next link.
     */
    private int link_video_count = 0;
    
	private Button btn_switch_video2;
	private Chronometer live_me_chronometer;
	
	/**
	 * Broadcast action sent when a share finishes; onCreate registers mShareReceiver for the same
	 * literal text.
	 */
	public static final String ACTIVITY_FINISH_LOGIN = "activity_share_ok"; 
	
	/**
	 * Chat lines sent after a share. mShareReceiver picks one with random.nextInt(7), which covers
	 * indices 0 to 6 of these seven entries, so the bound must change if entries are added or
	 * removed.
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
	 * 1 while this viewer holds an anchor invitation, 0 otherwise; while it is 1, link status
	 * messages do not show the other-link info panel. Being static, the value carries over to
	 * later instances of this activity.
	 */
	private static int linkMe = 0;
	private View mVideoLayout;
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	private ImageView mIvMovieClose;
	
    /**
     * Movie position in milliseconds saved when the player pauses, when the exit dialog is
     * confirmed, or on destroy; a positive value makes the next "anchorMovieUrl" play restart at
     * 0.
     */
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
	/**
	 * Anchor user id from the "userId" extra, read only when the "live" extra is present.
	 */
	private int id;
	private String mLiveType;
	private SlidingPaneLayout mSlidingPaneLayout;
	/**
	 * Token refresh task and the handler that schedules it: signalLogin and updateToken post it
	 * about a day ahead, and leave() removes any pending post.
	 */
	Runnable mTimerRunnable;
	Handler mTimerHandler = new Handler();
	/**
	 * Privilege entries from the user record; isShowComeInAnim scans it for "jftx" entries to
	 * decide whether a user's entrance banner is shown.
	 */
	private List<Map<String, Object>> mTqList;
	/**
	 * mViewLay shows the anchor and mViewLay2 a co-streamer above it; tapping either sends a like
	 * unless the chat box is open.
	 */
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private YCVideoPreview mVideoPreview = null;
	/**
	 * Integer part of the "broadcast" field of room status messages; a value of 0 enables the
	 * automatic teardown of this viewer's own co-streaming publish.
	 */
	private int mcast;
	private String streamId;
	/**
	 * mUid is this user's id as int; mSid is the room session id used for the token, the channel
	 * join, chat requests and the media login; mSd is the live id sent to the enter and leave REST
	 * calls.
	 */
	private int mUid = 0;
	private int mSid = 0;
	private int mSd = 0;
	private String mTitle = "直播";
	/**
	 * True when this user already follows the anchor. onCreate recomputes it from the cached
	 * follow ids, overriding the intent extra, and initView hides the follow button when it is
	 * true.
	 */
	private boolean IsCorelation = false;
	/**
	 * Like total: replaced by the "content" field of room status messages and raised by one for
	 * every like seen or sent; passed to the end screen.
	 */
	private int live_likeCount = 0;
	/**
	 * Counts resumes. The first onResume only increments it, so the payment result check runs only
	 * when the activity comes back, for example from the payment screen.
	 */
	private int bm = 0;
	private List<String> mFocusIds = new ArrayList<>();
	/**
	 * Last payment amount in hundredths, set by mmMsgPay from the selected amount.
	 */
	private int my = 0;
	/**
	 * Seconds shown by link_chronometer; seeded from the "time" field of link status messages and
	 * raised on each tick.
	 */
	private int tc = 0;
	private int lookCount = 0;
	/**
	 * Latest room head count as text from status messages; liveOverActivity and liveOverShow pass
	 * or show it.
	 */
	private String look_count = "0";
	/**
	 * Viewer list parsed from the "liveUserios" field when a status message carries "ios" instead
	 * of "liveUser".
	 */
	private List<Map<String, Object>> lp = new ArrayList<>();
	private String anchorLv = "1";
	/**
	 * Target movie position in milliseconds for the delayed seek posted by the movie sync
	 * messages.
	 */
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
	 * Combo countdown tick, scheduled every 100 ms by the send button on a Timer thread. Starting
	 * from mHitNum = 30 the posted value reaches 1 after 29 ticks, about 2.9 s, when case 14 hides
	 * the combo button; each combo tap resets mHitNum to 30.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			try {
				mHitNum--;
				// count is updated before the message is sent, and the message carries the same
				// value in arg1 for the handler.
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
	 * Poll countdown tick every 100 ms. It lowers mPollNum, mirrors it into countPoll, moves the
	 * progress bar and asks mHandler to check whether the poll has ended.
	 */
	class MyTimerPollTask extends TimerTask {

		@Override
		public void run() {

			try {
				mPollNum--;
				countPoll = mPollNum;
				// Progress equals elapsed ticks: with numPoll 300, after 120 ticks mPollNum is 180
				// and the bar shows 120 of 300.
				mBarPoll.setProgress(numPoll-countPoll);

				// Posts what 22 while the count is 0 or more; case 22 cancels the timer once it
				// sees a count below 1.
				if (countPoll > -1)
					mHandler.sendEmptyMessage(22);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Banner lifetime tick every 100 ms: each visible banner loses one unit and mHandler case 16
	 * hides it at 2 or less, about 4.8 s after its counter was set to 50.
	 */
	class MyAnimTimerTask extends TimerTask {

		@Override
		public void run() {
			// Only banners flagged as showing lose time; a combo on the same banner resets its
			// counter to 50 in setGifeShowView, which extends its life.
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
	
    /**
     * Set and cleared by "setfieldcontroll" and "cancelfieldcontroll" messages. While true this
     * viewer may mute others from the user dialog and keeps jsArrayShutup in sync with each
     * "shutup" broadcast.
     */
    private boolean isSetMeToControll = false;

    /**
     * Stream start time in milliseconds, from the "createTime" extra.
     */
    private long st;
    /**
     * Timer that delays the favor animation 50 ms after a like message; created in onCreate and
     * cancelled in onDestroy.
     */
    private Timer te;
    /**
     * Cancelled and nulled when the leave request succeeds or the exit dialog is confirmed; a
     * non-null voiceTimer also makes the exit dialog broadcast "stopVoice".
     */
    private Timer voiceTimer;
    private Timer timer;
	
	
	/**
	 * Movie source for the player; the movie messages overwrite it with "movieUrl" before
	 * setVideoAreaSize hands it to the player.
	 */
	private String VIDEO_URL = "http://vod.example/movie";
	
	//-----------------聊天自定义头信息---------------------------------------
	private JSONArray jsArrayShutup= new JSONArray();//将服务器给的禁言名单信息数组
	/**
	 * Kept equal to jsArrayShutup.length() so shutUpDialog's put(mNumShutup, id) appends at the
	 * end instead of overwriting an entry.
	 */
	private int mNumShutup =0;//禁言名单人数
	
	//-----------------------------------------
	private List<Map<String,Object>>  mComeINList=new ArrayList<Map<String,Object>>();
	
	//---------------------------------------------

	private YYHandler mSignalHandler = new YYHandler() {

		@MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
			base.unmarshal(data);
			switch (base.eventType) {
			case 1:
				// Login response; on success onLoginRes stores the WAN details, joins the channel
				// and logs into the media session.
				onLoginRes(data);
				break;
			case 502:
				// Channel join response; onJoinRes logs into the media session again when errId is
				// 0.
				onJoinRes(data);
				break;
			case 504:
				// Event types 504 and 505 only show toasts saying the account is signed in on
				// another phone; the session is not torn down here.
				Toast.makeText(LiveLookLandScapeActivity.this,"您的账号已在别的手机端登录,请退出后再登陆，否则会影响操作", Toast.LENGTH_SHORT).show();
				break;
			case 505:
				Toast.makeText(LiveLookLandScapeActivity.this,"您的账号已在别的手机端登录,请确认是否本人操作", Toast.LENGTH_SHORT).show();
				break;
			case 512:
			{
				// Broadcast text chat: chat names the message type and extProps[0].propVal holds
				// the JSON text that sendChatText built on the sending side.
				ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(data);
			    long fromId     = textChatBR.from;
			    String chatType = textChatBR.chat;
			    JSONArray jsArray    = textChatBR.extProps;
			   
		        // Only the first extension property is read, matching sendChatText, which writes
		        // exactly one at index 0.
		        JSONObject jsObject = jsArray.optJSONObject(0);
		        
		        String chatText   = (String)jsObject.opt("propVal");
		        // mMeId below comes from mUserInfo, which onCreate assigns from
		        // CoreService.mUserInfo, so both ids name the same user.
		        if(CoreService.mUserInfo.getId()!=fromId){//忽略自己发出的消息
		        	 String mMeId=mUserInfo.getId()+"";
		        	 // A "shutup" message carries the complete mute list: this viewer is muted
		        	 // exactly when its id is listed, so a list without the id lifts an earlier
		        	 // mute.
		        	 if("shutup".equals(chatType)){//禁言
			        	
			        	try {
			        		boolean isRemoveShutup=false;
							JSONObject jsObShutup=new JSONObject(chatText);
							JSONArray jsShutUp=jsObShutup.optJSONArray("shutup");
							for (int i = 0; i < jsShutUp.length(); i++) {
								if(mMeId.equals(jsShutUp.optString(i))){
									isRemoveShutup=true;
								}
							}
							isShutupMeNoVoice=isRemoveShutup;
							if(isShutupMeNoVoice){
								live_chat.setBackgroundResource(R.drawable.img_dont_chat);
							}else{
								live_chat.setBackgroundResource(R.drawable.live_user_chat);
							}
							if(isSetMeToControll){//如果被设置了场控
								// Clearing from the last index down keeps the remaining indices
								// valid while JSONArray.remove shifts later elements left.
								for (int n = jsArrayShutup.length() - 1; n >= 0; n--) {
									jsArrayShutup.remove(n);
								}
								for (int j = 0; j < jsShutUp.length(); j++) {
									jsArrayShutup.put(j, jsShutUp.optString(j));
								}
								mNumShutup=jsArrayShutup.length();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
			        
			        }else if("shutupout".equals(chatType)){//取消禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupoutId=jsObShutup.optString("shutupout");
			        		if(mMeId.equals(shutupoutId)){
			        			isShutupMeNoVoice=false;
			        			live_chat.setBackgroundResource(R.drawable.live_user_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被取消禁言");
			        		}
			        		if(isSetMeToControll){//如果被设置了场控
			        			for (int n = 0; n < jsArrayShutup.length(); n++) {
									if(shutupoutId.equals(jsArrayShutup.getString(n))){
										jsArrayShutup.remove(n);
									}
								}
								mNumShutup=jsArrayShutup.length();
			        		}
			        	} catch (Exception e) {
							e.printStackTrace();
						}
			        }else if("cancelfieldcontroll".equals(chatType)){//是否是场控
			        	 try {
			        		 JSONObject jsObShutup=new JSONObject(chatText);
			        		 String shutupoutId=jsObShutup.optString("myfieldcontroll");
			        		 if(mMeId.equals(shutupoutId)){
			        			 isSetMeToControll=false;
			        			 DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被主播取消场控");
			        		 }else{
			        			 isSetMeToControll=false;
			        		 }
			             } catch (Exception e) {  
		        			 e.printStackTrace();
		        		 }
			        }else if("setfieldcontroll".equals(chatType)){//是否是场控
			        	 try {
			        		 JSONObject jsObShutup=new JSONObject(chatText);
			        		 String shutupoutId=jsObShutup.optString("myfieldcontroll");
			        		 if(mMeId.equals(shutupoutId)){
			        			 if(!isSetMeToControll)
			        			  DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被主播设置成场控,可以禁言观众");
			        			 isSetMeToControll=true;
			        		 }else{
			        			 isSetMeToControll=false;
			        		 }
			             } catch (Exception e) {  
		        			 e.printStackTrace();
		        		 }
			        }else if("shutupoutcontroll".equals(chatType)){//取消禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupoutId=jsObShutup.optString("shutupoutcontroll");
			        		if(mMeId.equals(shutupoutId)){
			        			isShutupMeNoVoice=false;
			        			live_chat.setBackgroundResource(R.drawable.live_user_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被取消禁言");
			        		}
			        	} catch (Exception e) {
							
						}
			        }else if("shutupcontroll".equals(chatType)){//被动态禁言
			        	try {
			        		JSONObject jsObShutup=new JSONObject(chatText);
			        		String shutupId=jsObShutup.optString("shutupcontroll");
			        		if(mMeId.equals(shutupId)){
			        			isShutupMeNoVoice=true;
			        			live_chat.setBackgroundResource(R.drawable.img_dont_chat);
			        			DialogUtils.customToast(LiveLookLandScapeActivity.this,"您已被禁言");
			        		}
			        	} catch (Exception e) {
							
						}
			        }else if(!"chatReport".equals(chatType)){//举报消息不处理
			        	// Danmu carries sender name, avatar, id, level and text; showTanmu queues
			        	// it and the queue releases one row every 2 s.
			        	if("danmu".equals(chatType)){//弹幕
			        		try {
			        			JSONObject  jsObjDammu=new JSONObject(chatText);
			        			String content=jsObjDammu.optString("content");//弹幕内容
			        			String nickName=jsObjDammu.optString("nickName");//弹幕发送人名字
			        			String headImg=jsObjDammu.optString("headImg");//头像
			        			int userID=jsObjDammu.optInt("userID");//用户ID
			        			int level=jsObjDammu.optInt("level");//等级
			        			showTanmu(headImg, nickName, content, level,userID);
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        		}
			        	}else if("anchorMoviePosition".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			jsObjMovie.optString("nickName");
			        			if(jsObjMovie.optInt("userID")==CoreService.mUserInfo.getId()&&mVideoView!=null){
			        				mVideoView.setVisibility(View.VISIBLE);
			        				mMediaController.setVisibility(View.VISIBLE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        				String movieUrl=jsObjMovie.optString("movieUrl");//播放的视频地址
			        				if(movieUrl!=null){
			        					VIDEO_URL=movieUrl;
			        				}
			        				setVideoAreaSize();
			        				currentPosition=jsObjMovie.optInt("currentPosition");
			        				currentPosition+=3000;  //误差增量
			        				mVideoView.start();
			        				mMediaController.setTitle("");
			        				mHandler.postDelayed(new Runnable() {
			        					@Override
			        					public void run() {
			        						mVideoView.getCurrentPosition();
			        						mVideoView.seekTo(currentPosition);
			        					}
			        				}, 1000);
			        			}
			        		} catch (JSONException e) {
			        		}
			        	}else if("anchorMovieUrl".equals(chatType)) {
			        		mVideoView.setVisibility(View.VISIBLE);
			        		mMediaController.setVisibility(View.VISIBLE);
			        		mIvMovieClose.setVisibility(View.GONE);
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			String movieUrl=jsObjMovie.optString("movieUrl");//播放的视频地址
			        			String moviePlay=jsObjMovie.optString("moviePlay");//状态
			        			if("true".equals(moviePlay)){
			        				if(movieUrl!=null){
			        					VIDEO_URL=movieUrl;
			        				}
			        				setVideoAreaSize();
			        				// A saved position from an earlier pause makes playback
			        				// restart at 0 instead of continuing where it stopped.
			        				if(mSeekPosition>0){
			        					mVideoView.seekTo(0);
			        				}
			        				mVideoView.start();
			        				mMediaController.setTitle(" ");
			        			}else{
			        				mVideoView.setVisibility(View.INVISIBLE);
			        				mMediaController.setVisibility(View.GONE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        			}
			        		} catch (JSONException e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else if("changeProgressPosition".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			currentPosition=jsObjMovie.optInt("newPosition");//新的播放进度
			        			if(mVideoView!=null){
			        				mVideoView.setVisibility(View.VISIBLE);
			        				mMediaController.setVisibility(View.VISIBLE);
			        				mIvMovieClose.setVisibility(View.GONE);
			        				setVideoAreaSize();
			        				currentPosition+=1300;  //误差增量
			        				mHandler.postDelayed(new Runnable() {
			        					@Override
			        					public void run() {
			        						mVideoView.seekTo(currentPosition);
			        					}
			        				}, 1000);
			        			}
			        		} catch (Exception e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else if("anchorMovieIsPause".equals(chatType)) {
			        		try {
			        			JSONObject  jsObjMovie=new JSONObject(chatText);
			        			String isPause=jsObjMovie.optString("anchorMoviePause");//是否暂停
			        			if(mVideoView!=null){
			        				if("true".equals(isPause)){
			        					mVideoView.pause();
			        				}else if("false".equals(isPause)){
			        					int position=jsObjMovie.optInt("progressPosition");//停止时记录的位置
			        					mVideoView.start();
			        					mVideoView.seekTo(position);
			        				}
			        			}
			        		} catch (Exception e) {
			        			mVideoView.setVisibility(View.INVISIBLE);
			        			mMediaController.setVisibility(View.GONE);
			        			mIvMovieClose.setVisibility(View.GONE);
			        		}
			        	}else{
			        		Gson gson = new Gson();
			        		Map<String,Object> m=new HashMap<String, Object>();
			        		try {
			        			// If parsing fails, m stays the empty map created above and every
			        			// field read below becomes the text "null".
			        			m=gson.fromJson(chatText,new TypeToken<Object>() {}.getType());
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        		}
			        		// String concatenation turns a missing key into the text "null", so
			        		// absent fields read as "null" in the checks below.
			        		String obj=""+m.get("likecount");//socket通道头像下的点赞数

			        		List<Map<String,Object>> liveUser;
			        		try {
			        			liveUser=(List<Map<String, Object>>) m.get("liveUser");//socket通道用户观看列表
			        		} catch (Exception e) {
			        			e.printStackTrace();
			        			liveUser=null;
			        		}

			        		String pollenNum=""+m.get("pollenNum");//花粉数量
			        		String ios=""+m.get("ios");

			        		voteCount=""+m.get("voteCount");//socket通道用户经验
			        		String lookCount =""+m.get("lookCount");//socket通道观看人数
			        		String tuichu =""+m.get("tuichu");//socket退出通道
			        		String like =""+m.get("like");//socket点赞通道
			        		String s =""+m.get("payInfo");//socket充值人数
			        		String s1 =""+m.get("liveClose");//socket 直播关闭
			        		String fangjian =""+m.get("fangjian");//房间不存在
			        		String userId =""+m.get("userId");//用户ID
			        		String vedioLink =""+m.get("shipinglianjie");//视频连麦
			        		String openLink=""+m.get("openLink");//是否视频连麦
			        		String userImage=""+m.get("userImage");
			        		String isLinkVideo=""+m.get("isLinkVideo");//true为闺蜜视频
			        		String linkName=""+m.get("linkName");//连线视频用户
			        		String tk=""+m.get("time");//连线时间
			        		String broadcast=""+m.get("broadcast");//0点是木有断，非0是断了
			        		String closeSecondWindow=""+m.get("shipinglianjieHF");//连线状态

			        		// Example: a "broadcast" of 0 arrives as "0.0", splits to "0" and sets
			        		// mcast to 0.
			        		if(!StringUtils.isNullLive(broadcast)){
			        			String[] mbroadcast= broadcast.split("\\.");
			        			mcast=Integer.parseInt(mbroadcast[0]);
			        		}

			        		// usid stays 0 when "userId" is missing, empty or the text "null".
			        		long usid = 0;
			        		if(userId!=null && !"".equals(userId) &&!"null".equals(userId))
			        			usid=Long.parseLong(userId);

			        		// The pollen total on screen follows every message that carries
			        		// "pollenNum", whatever branch below handles the rest.
			        		if(!StringUtils.isNullCenter(pollenNum))
			        			tvHFNum.setText(pollenNum+"");

			        		String gift =""+m.get("gift");//礼物ID
			        		String gift1 =""+m.get("gift1");//礼物ID
			        		String s3 =""+m.get("giftName");//礼物名字

			        		String flower =""+m.get("flower");//鲜花

			        		String closeLink =""+m.get("shipinglianjieDK");//断开连接

			        		String ms =""+m.get("miss");//离开静默的时间	

			        		// The branches below are exclusive and checked in order: room missing,
			        		// "tuichu", second-window close, and, only when "openLink" is absent,
			        		// the status, invitation, like, flower, gift, close-link and chat
			        		// cases.
			        		if( !StringUtils.isNullLive(fangjian)  ){//房间不存在
			        			//直播提前结束，跳转到结束页面
			        			liveOverActivity(); 
			        			// liveOverActivity has already started the end activity and called
			        			// finish(); the second view is hidden and leave() tears down the
			        			// signal and media session.
			        			if(mViewLay2.getVisibility()==View.VISIBLE){
			        				mViewLay2.setVisibility(View.GONE);
			        			}
			        			leave();
			        		}else if(!StringUtils.isNullLive(tuichu)){

			        		}else if(!StringUtils.isNullLive(closeSecondWindow)){
			        			link_info.setVisibility(View.GONE);
			        			vedio_link_show.setVisibility(View.GONE);
			        		}else if(StringUtils.isNullLive(openLink)){

			        			// The first "miss" value seeds the room timer: "125.0" sets miss
			        			// to 125 and the first tick shows 00:02:06. isMiss stops later
			        			// values from resetting it.
			        			if(!StringUtils.isNullLive(ms)){
			        				if(!isMiss){
			        					if(!"null".equals(ms)){
			        						String[] mi= ms.split("\\.");
			        						miss=Integer.parseInt(mi[0]);
			        					}
			        					live_chronometer.start(); 
			        					live_chronometer.setVisibility(View.GONE);
			        					isMiss=true;
			        				}
			        			}
			        			// Another viewer's link: seeds tc from "time" and shows the linked
			        			// name. The info panel appears only when this viewer has no own
			        			// link view and no pending invitation, and its timer starts once
			        			// per link.
			        			if(!StringUtils.isNullLive(isLinkVideo)&& "true".equals(isLinkVideo)){
			        				if(linkName!=null){
			        					if(!StringUtils.isNullCenter(tk)){
			        						String[] t= tk.split("\\.");
			        						tc=Integer.parseInt(t[0]);
			        					}
			        					link_name.setText(linkName);
			        				}

			        				if(vedio_link_show.getVisibility()==View.GONE
			        						&&  linkMe==0){
			        					link_info.setVisibility(View.VISIBLE);
			        					if(link_video_count==0){
			        						link_chronometer.start();
			        						link_video_count++;
			        					}
			        				}
			        			}

			        			// A status message with "likecount" also carries the viewer list,
			        			// head count and like total handled below.
			        			if(!StringUtils.isNullLive(obj)){//如果socket通道头像下的点赞数

			        				// With broadcast 0, a message arriving while a is 0 starts a
			        				// thread that sets a to 1 after 10 s; a later message with a
			        				// equal to 1 stops this viewer's record, publish, camera and
			        				// mic and resets a to 0.
			        				if(!StringUtils.isNullLive(broadcast)&& mcast==0){

			        					if(a==1){
			        						link_info.setVisibility(View.GONE);
			        						vedio_link_show.setVisibility(View.GONE);

			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());//停止推视频的主流
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());//停止推视频的分流
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//关闭摄像头
			        						YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());//关闭麦克风
			        						mCameraPreview.removeAllViews();
			        						mCameraPreview.setVisibility(View.GONE);

			        						mIsCameraStarted =false;
			        						mIsVideoPublished =false;
			        						a=0;

			        					}else{
			        						//十秒后才允许断开连线
			        						new Thread(new Runnable() {
			        							@Override
			        							public void run() {
			        								try {
			        									Thread.sleep(10000);
			        								} catch (InterruptedException e) {
			        									e.printStackTrace();
			        								}
			        								a=1;
			        							}
			        						}).start();
			        					}
			        				}

			        				// The "liveUser" list is preferred; a message with "ios"
			        				// instead is parsed again to read "liveUserios" into lp.
			        				if(liveUser!=null && !"".equals(liveUser) && !"null".equals(liveUser)){
			        					setUserLookThr_2(liveUser);
			        				}else if(ios!=null && !"".equals(ios)){

			        					Map<String,Object> map=gson.fromJson(chatText,new TypeToken<Map<String,Object>>() {}.getType());
			        					try {
			        						lp=(List<Map<String, Object>>) map.get("liveUserios");
			        					} catch (Exception e) {
			        						e.printStackTrace();
			        					}
			        					setUserLookThr_2(lp);
			        				}

			        				// lookCount here is the local text field read above, which
			        				// hides the int field of the same name.
			        				if( !StringUtils.isNullLive(lookCount)   ){
			        					live_count.setText("房间人数:"+lookCount+"");
			        					look_count=lookCount+"";
			        				}else {
			        					live_count.setText("房间人数:"+0+"");
			        				}
			        				String likeCountText=m.get("content")+"";
			        				live_likeCount=Integer.parseInt(likeCountText);
			        			}else if(!StringUtils.isNullLive(vedioLink)){

			        				if(CoreService.mUserInfo.getId()==usid){//主播邀请当前用户连线
			        					live_link_txt1.setText("主播");
			        					live_link_txt3.setText("邀请您进入");
			        					link_refuse.setText("拒绝");
			        					link_recessive.setText("接受");
			        					isLink=false;
			        					linkMe=1;
			        					live_vedio_link.setVisibility(View.VISIBLE);
			        				}else {
			        					linkMe=0;
			        				}
			        			}else if(!StringUtils.isNullLive(like)){
			        				te.schedule(new TimerTask(){
			        					@Override
			        					public void run() {
			        						mHandler.sendEmptyMessage(5);
			        					}
			        				}, 50);

			        				live_likeCount++;
			        			}else if(!StringUtils.isNullLive(flower)){//socket通道用户鲜花数量


			        			}else if(!StringUtils.isNullLive(gift)||!StringUtils.isNullLive(gift1)){//socket通道用户礼物数量
			        				llAddGifeView.setVisibility(View.VISIBLE);
			        				int count=0;
			        				if(!StringUtils.isNullLive(gift)){
			        					count=Integer.parseInt(gift);
			        				}else if(!StringUtils.isNullLive(gift1)){
			        					count=Integer.parseInt(gift1);
			        				}

			        				LiveGifeEntity mGifeEntity=new LiveGifeEntity();
			        				mGifeEntity.setDoubleHit(m.get("doubleHit")+"");
			        				mGifeEntity.setGift(count);
			        				mGifeEntity.setGiftName(m.get("giftName")+"");
			        				mGifeEntity.setNumber(m.get("number")+"");
			        				mGifeEntity.setUserId(m.get("userId")+"");
			        				mGifeEntity.setUserImage(m.get("userImage")+"");

			        				String mlevel=m.get("level")+"";
			        				int lv=1;
			        				try {
			        					if(!StringUtils.isNullLive(mlevel)){
			        						lv=Integer.parseInt(mlevel);
			        					}else{
			        						lv=1;
			        					}
			        				} catch (Exception e) {

			        				}
			        				mGifeEntity.setmLevel(lv);
			        				setGifeShowView(mGifeEntity);

			        			}else if(!StringUtils.isNullLive(closeLink)){//主播断开连线

			        				link_video_count=0;

			        				link_info.setVisibility(View.GONE);
			        				vedio_link_show.setVisibility(View.GONE);

			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());//停止推视频的主流
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());//停止推视频的分流
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//关闭摄像头
			        				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());//关闭麦克风
			        				mCameraPreview.removeAllViews();
			        				mCameraPreview.setVisibility(View.GONE);
			        				mIsCameraStarted =false;
			        				mIsVideoPublished =false;
			        			}else{
			        				String chat =""+m.get("content");
			        				if(!StringUtils.isNullLive(chat)){

			        					ChatEntity chatEntity=new ChatEntity();
			        					chatEntity.setmNickName(m.get("nickName")+"");
			        					chatEntity.setmText(m.get("content")+"");
			        					chatEntity.setmColorType(m.get("type")+"");

			        					String mLv=m.get("level")+"";

			        					int lv=1;
			        					try {
			        						if(!StringUtils.isNullLive(mLv)){
			        							chatEntity.setmLevel(Integer.parseInt(mLv));
			        							lv=Integer.parseInt(mLv);
			        						}else{
			        							lv=1;
			        							chatEntity.setmLevel(1);
			        						}
			        						chatEntity.setmChatId(String.valueOf(m.get("userID")));
			        						String chatId=m.get("chatId")+"";
			        						if("3".equals(chatId)){
			        							if(isShowComeInAnim(lv)){//如果欢迎消息显示他进入
			        								Map<String,Object> map=new HashMap<String, Object>();
			        								map.put("id",Integer.parseInt((m.get("userID")+"")));
			        								map.put("name",m.get("nickName")+"");
			        								map.put("level",lv);
			        								mComeINList.add(map);
			        								mHandler.sendEmptyMessage(20);
			        							}
			        						}
			        					} catch (Exception e) {
			        						e.printStackTrace();
			        					}
			        					// Rows are appended only when the text is present;
			        					// clearListItem trims the list and counts the row before
			        					// the adapter refreshes.
			        					if(chatEntity.getmText()!=null){
			        						mChatList.add(chatEntity);
			        						clearListItem(mChatList);
			        						mChatAdpter.notifyDataSetChanged();
			        					}
			        				}else{
			        					// A message without content but with chatId "2" is a like
			        					// sent by a tap on another viewer's video.
			        					String typeLike=m.get("chatId")+"";
			        					if("2".equals(typeLike)){
			        						mHandler.sendEmptyMessage(5);
			        						live_likeCount++;
			        					}
			        				}
			        			}
			        		}
			        	}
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
	 * 是否是第一次加入房间,释放原来的资源
	 */
	private boolean isFirstAV=true;
	private int a=0;//连线可断开标记
	private boolean isImageViewAnim2=false;
	/**
	 * Null until getLiveExt posts what 17; case 102 starts the poll countdown only when it is
	 * false.
	 */
	private Boolean isVote=null;
	private int mAnimNum1 = 50;//动画1的时间
	private int mAnimNum2 = 50;//动画2的时间
	/**
	 * Latest user profile, replaced by each getDialogUserMessage response before case 18 reads it.
	 */
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	/**
	 * Whether the dialog's user is on the mute list. Case 18 sets it, shutUpDialog flips it, and
	 * the mute row uses it to choose between muting and unmuting.
	 */
	private boolean mAlreadyShutOnClick = false;
	/**
	 * Vote cooldown in seconds, 30 until getNextVoteTime stores the server value.
	 */
	private int nextVoteTime = 30;
	
	/**
	 * Created on the main thread with the activity, so its cases update views for media SDK
	 * messages, registered through addMsgHandler, and for the internal codes named in Operation.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Frequent media notifications 202, 203, 204 and 111 are left out of the log.
			if (msg.what != 202 && msg.what != 203 && msg.what != 204 && msg.what != 111) {
			Log.e("hollyshow",
					"LiveLookLandScapeActivity--1215--mHandler--msg.what=="+ msg.what+",obj="+msg.obj+",arg1&arg2="+msg.arg1+"&&"+msg.arg2);
			}
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;

			case 2:
				handlePreviewStoped();
				break;
			
			case 4:
				live_guanzu.setImageResource(R.drawable.img_looklive_guanzhu_ok);
				break;
				
			case 5:
				favorLayout.addFavor();
				break;
				
				//微信支付
			case 6:
				// req is filled by the mmMsgPay response before what 6 is posted.
				api.sendReq(req);
				break;
			
			case 7:
				String toastText =msg.obj+"";
				Toast.makeText(LiveLookLandScapeActivity.this, toastText+"!", Toast.LENGTH_SHORT).show();
			break;
			case 9:
				live_money.removeAllViews();
				break;

			// Posted after the reward request succeeds. It shows the gift banner locally, because
			// receivers drop their own broadcasts, then broadcasts the same fields under chat type
			// "gift1".
			case 11:
				llAddGifeView.setVisibility(View.VISIBLE);
				setGifeShowView(mGifeEntity);
				try {
					final JSONObject js1 = new JSONObject();
					js1.put("gift", giftID+"");
					js1.put("gift1", giftID+"");
					js1.put("giftName", CoreService.mUserInfo.getNickName()+"");
					js1.put("userImage", CoreService.mUserInfo.getOwnImg()+"");
					js1.put("number", mGifeEntity.getNumber()+"");
					js1.put("userId", CoreService.mUserInfo.getId()+"");
					js1.put("doubleHit", mGifeEntity.getDoubleHit());
					js1.put("level", CoreService.mUserInfo.getDengji()+"");
					sendChatText(js1, "gift1");//送礼物命令
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					break;
				//礼物连击
			case 14:
				// arg1 of 1 means the combo window ran out: the combo button hides, the timer
				// stops and the send button becomes usable again.
				if (msg.arg1 == 1) {
					mFLDoubleHit.setVisibility(View.GONE);
					if (mTimHit != null) {
						if (mTtHit != null)
							mTtHit.cancel();
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
					}
					gift_send_btn.setBackgroundColor(0xd9575757);
					gift_sent_show_info.setVisibility(View.GONE);
					gift_send_btn.setClickable(true);
					isSengGift = false;
				}
				mTvTimeHit.setText(msg.arg1+"");
				break;
				
				
			// Same cleanup as the expiry branch of case 14, without looking at the count; does
			// nothing when the combo timer is already gone.
			case 15://赠送礼物的总时间结束调用这个方法
				if(mTimHit!=null){
						if (mTtHit != null)
							mTtHit.cancel();
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
						gift_send_btn.setBackgroundColor(0xd9575757);
						gift_sent_show_info.setVisibility(View.GONE);
						gift_send_btn.setClickable(true);
						isSengGift = false;
				}
				break;
				//动画
			case 16:
				// A counter of 2 or less hides its banner. When both are hidden the timer is
				// cancelled, and setGifeShowView creates a new one for the next gift.
				if(mAnimNum1<=2){
					mChildShow1.setVisibility(View.GONE);
				}
				if(mAnimNum2<=2){
					mChildShow2.setVisibility(View.GONE);
				}
				if (mChildShow1.getVisibility() == View.GONE
						&& mChildShow2.getVisibility() == View.GONE) {
					if (mTimerAnim != null) {
						if (mTtaskAnim != null)
							mTtaskAnim.cancel();
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
			//判断是否要进行投票
			case 17:
				isVote = (Boolean) msg.obj;
				break;
			//打开直播详情设置
			case 18:
				// The report row is shown only when the dialog was opened from the anchor's
				// avatar.
				if ("LIVEHEAD".equals(mClickDialogType)) {
					mLlDlogReport.setVisibility(View.VISIBLE);
				}else{
					mLlDlogReport.setVisibility(View.GONE);
				}
				mBtnDlogGuanzhu.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				int lookUserId = msg.arg1;
				final LiveDialogUserMessage.Result msgEntity= dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				nickName=nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName+"");
				// The number is shown without its first two characters.
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				// Same level clamp as setGifeLv: level 5 uses image 4, 100 or more the last image,
				// and below 1 the first.
				int deji = msgEntity.getDengji();
				if (deji>0 && deji<100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[(deji - 1)], mIvDlogLevel);
				}else if(deji>=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji<1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				// Follow stays disabled for a user already in mFocusIds or for this viewer;
				// otherwise the handler set in popWindow can follow.
				if (mFocusIds.size()>0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId+"").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				if (lookUserId == (int) mUserInfo.getId()) {
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
				}
				if (isSetMeToControll) {
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}else{
					mLlDlogShutup.setVisibility(View.GONE);
				}
				
				
				// Setting i past the end stops the scan at the first match.
				boolean mAlreadyShut=false;//判断是否已禁言
				if (jsArrayShutup.length()==0) {
					mAlreadyShut=false;
				}else{
					for (int i = 0; i < jsArrayShutup.length(); i++) {
						try {
							if ((lookUserId+"").equals(jsArrayShutup.getString(i))) {
								mAlreadyShut=true;
								i=jsArrayShutup.length()+1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (mAlreadyShut) {
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				mAlreadyShutOnClick = mAlreadyShut;
				break;
				
				//给详情传递数据,加载礼物图片
			case 19:
				// Posted by getGifeMessage after it cached the catalogue; builds the gift pages
				// from it.
				gifeData = UILApplication.getmGifeList();
				initGifeView();
				break;
				
			case 20:
				// Reads the head of the entrance queue; the come-out animation listener in
				// showComeInAnim removes it.
				if (mComeINList.size()>0) {
					final Map<String, Object> map = mComeINList.get(0);
					final int userId = (Integer) map.get("id");
					final String userName =map.get("name")+"";
					final int mLevel = (Integer) map.get("level");
				}
				break;
			
			case 21://发送公屏消息
				// Posted with what 21 by the danmu fee call in the editor listener, which receives
				// mHandler; arg1 is the chat type and obj the text for setSendChat.
				int type = msg.arg1;
				final String content = msg.obj+"";
				setSendChat(content,type);
				break;
			case 22://判断是否要结束投票
				if (countPoll < 1) {
					if (mTimPoll != null) {
						if (mTtPoll != null)
							mTtPoll.cancel();
						mTimPoll.cancel();
						mTimPoll.purge();
						mTimPoll = null;
					}
				}
				break;
				
			case 23://设置票数
				final String num = (String) msg.obj;
				mTvVoteNum.setText(new StringBuilder("票数：").append(num).append("票").toString());
				break;
				
				
				
			case 24:
				// Shows nextVoteTime now and counts down once a second: 30 shows "30", then "29" a
				// second later, down to "1", and after 30 s the label becomes "投票", the only text
				// voteOnCLick accepts.
				mTvVote.setText(""+nextVoteTime);
				showNextVoteTime(nextVoteTime-1);
				break;
				
			case 101://视频连麦
				YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
				mVideoLinkConnected = (videoLinkInfo.state == 1);
				if (mVideoLinkConnected) {
					Toast.makeText(LiveLookLandScapeActivity.this, "已连接", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(LiveLookLandScapeActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
				}
				break;
				
				
			case 102:
				YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
				long streamid = streamInfo.streamId;
				// The user id sits in the upper 32 bits of the stream id, so (1001 << 32) | 7
				// gives 1001.
				int uid = (int)(streamid >> 32);//获得用户ID
				if (liveUserId == uid) {
					// State 3 on the anchor's stream shows the loading overlay; any other state on
					// that stream hides it.
					if (3==streamInfo.state) {
						ivLoading.setVisibility(View.VISIBLE);
						mRlLoading.setVisibility(View.VISIBLE);
						mLoadingAnim.start();
					}else{
						mLoadingAnim.stop();
						ivLoading.setVisibility(View.GONE);
						mRlLoading.setVisibility(View.GONE);
					}
				}
				if (streamInfo !=null && !streamInfo.equals("")) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// First stream notification: after 3 s the arrival message (chatId "3") and a
				// "movieProgress" request are broadcast, while the arrival row is echoed locally
				// at once.
				if (isFirstAV) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("chatId", "3");
								jsonObject.put("content", "来了");
								jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
								jsonObject.put("userID", CoreService.mUserInfo.getId()+"");
								jsonObject.put("type", "1");
								jsonObject.put("level", CoreService.mUserInfo.getDengji()+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonObject, "chat"); //发出公屏数据
							JSONObject jsonMovie = new JSONObject();
							try {
								jsonMovie.put("nickName", CoreService.mUserInfo.getNickName());
								jsonMovie.put("userID", CoreService.mUserInfo.getId());
								jsonMovie.put("ntype", "1");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonMovie, "movieProgress"); //发送视频command
						}
					}, 3000);
					ChatEntity chatEntity = new ChatEntity();
					chatEntity.setmIsSelf(true);
					chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
					chatEntity.setmText("来了");
					chatEntity.setmChatId(CoreService.mUserInfo.getId()+"");
					chatEntity.setmColorType("1");
					chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
					mChatList.add(chatEntity);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
					isFirstAV = false;
					if (isShowComeInAnim(CoreService.mUserInfo.getDengji())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", (int)CoreService.mUserInfo.getId());
						map.put("name", CoreService.mUserInfo.getNickName());
						map.put("level", CoreService.mUserInfo.getDengji());
						mComeINList.add(map);
						mHandler.sendEmptyMessage(20);
					}
					try {
						// Hint sequence: 120 s in, the gift hint appears above live_flower for 5
						// s; 2.5 s after it closes, the share hint appears by the share icon for 5
						// s. Every step checks isFinishing first.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									popWindowHint(live_flower, 1);
									//延迟五秒把提示移除
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isFinishing() && popupWindowHint.isShowing()) {
												popupWindowHint.dismiss();
												//延迟2.5秒后出现分享
												mHandler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if (!isFinishing()) {
															ivShareSend_Hint.setImageResource(R.drawable.img_share_tishi_live_landscape);
															popWindowHint(mIvShareThird, 2);
															//延迟5秒后将分享提示移除
															mHandler.postDelayed(new Runnable() {
																@Override
																public void run() {
																	if (!isFinishing()) {
																		if (popupWindowHint.isShowing()) {
																			popupWindowHint.dismiss();
																		}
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
						}, 120000);
						
						// Only a false isVote starts the poll countdown and the icon's fade-in.
						if (isVote == null) {
							mRlPoll.setVisibility(View.GONE);
						} else if (!isVote) {
							taskPoll(); //设置倒计时
							setPollAnim();
							mRlPoll.setVisibility(View.GONE);
						}else{
							mRlPoll.setVisibility(View.GONE);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				}
				break;
			
			case 109:
				// Reasons 8 and 14 show a toast about the anchor's network; other reasons are
				// ignored.
				YCMessage.NoVideoInfo noVideoInfo=(YCMessage.NoVideoInfo)msg.obj;
				int noInfo = noVideoInfo.reason;
				if (noInfo == 8) {
					Toast.makeText(LiveLookLandScapeActivity.this, "主播网络较差，请耐心等待...("+noInfo+")", Toast.LENGTH_SHORT).show();
				}
				if (noInfo == 14) {
					Toast.makeText(LiveLookLandScapeActivity.this, "主播网络画质比较差，请耐心等待！！+("+noInfo+")", Toast.LENGTH_SHORT).show();
				}
				break;
				
				
			case 201:
				YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
				mAudioLinkConnected = (audioLinkInfo.state == 1);
				int state = audioLinkInfo.state;
				break;

			case 202:
				YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(speakerInfo.state);
				break;

			case 300:
				YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdInfo.command);
				break;

			case 302:// session text
				// Chat text delivered by the media SDK: chatId "1" becomes a chat row, an
				// unparsable level drops the message through the outer catch, and chatId "2" is
				// ignored.
				YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject js1 = new JSONObject(sessionText.text);
					final String chatId =js1.optString("chatId");
					Log.e("hollyshow", "LiveLookLandScapeActivity----公屏消息1576行-data="+js1);
					if("1".equals(chatId)){
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(js1.optString("nickName")+"");
						chatEntity.setmText(js1.optString("content")+"");
						chatEntity.setmColorType(js1.optString("type")+"");
						chatEntity.setmLevel(Integer.parseInt(js1.optString("level")+""));
						try {
							chatEntity.setmChatId(js1.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();
					}else if ("2".equals(chatId)) {//公屏消息“礼物”
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
		}
	};
	boolean isLand=false;
    private GifeMessage appInfoItem = new GifeMessage();
    /**
     * Rebuilds the current page's slice because position is relative to the page: on page 1,
     * position 3 is gifeData[13]. A series above 1 needs a user level strictly greater, so series
     * 5 with level 5 is refused; a series above 99 shows the member-only message.
     */
    public AdapterView.OnItemClickListener listenerGife = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<GifeMessage> mList = new ArrayList<GifeMessage>();
			for (int i = gifePage * 10; i < gifeData.size()
					&& i < (gifePage * 10 + 10); i++) {
				mList.add(gifeData.get(i));
			}
			GifeMessage appInfo = mList.get(position);
			int series=appInfo.getSeries();
			if(series>1){
				if(mUserInfo.getDengji()>series){
					sendGifeToAnchor(appInfo);
				}else{
					if(series>99){
						DialogUtils.customToast(LiveLookLandScapeActivity.this, "该礼物需要会员才能使用");
					}else{
						DialogUtils.customToast(LiveLookLandScapeActivity.this, "用户等级达到"+series+"级之后才能使用");	
					}
				}
			}else{
				sendGifeToAnchor(appInfo);
			}
		}
	};
	/**
	 * Combo countdown start; both send buttons reset it to 30, so each combo tap extends the
	 * window to about 3 s.
	 */
	private int mHitNum = 30;
	private boolean isAnimShow1 = false, isAnimShow2 = false;
	private boolean isDoubleHit = false;
	/**
	 * Number of chat rows added, counted in clearListItem and shown on the end screens.
	 */
	private int chatCount = 0;
	
	private boolean mPreviewUpdate = false;
	 /**
	  * Recharge tiles: the tapped tile's check gets the selected image, the other five the plain
	  * one, and its amount text goes to pay_menoy_count, which mmMsgPay and onResume parse.
	  */
	 View.OnClickListener listener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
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
	                default:
	                    break;
	            }
	        }
	    };
	/**
	 * Network details from the signal login response, passed unchanged to the media login.
	 */
	private int mWanIp = 0;
	private int mWanIsp =  0;
	private int mAreaType = 0;
	/**
	 * Token bytes from ApTokenUtils, set on signalLogin's worker thread before the login request;
	 * channelJoin hex-encodes them and loginMedia passes them as they are.
	 */
	private byte[] httpToken = null;
	private boolean isAtOther = false;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_report_pop_type5:
				IsReportmsgFocus = true;
				menuWindow = new ReportLivePopupWindow(LiveLookLandScapeActivity.this,itemsOnClick,1,liveId,mSid);
				try{
					menuWindow.showAtLocation((View) findViewById(R.id.channel_sliding_pane_layout_container), Gravity.CENTER,0,0);
				}catch(Exception ex){
					
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Row tapped in the chat list or viewer row; read by getUserId and getUserName together with
	 * mClickDialogType.
	 */
	private int onClickDialogPosition = 0;
	private Random random = new Random();
    
    /**
     * Registered in onCreate and unregistered in onDestroy. A finished share broadcasts a random
     * share line, echoes it locally, and applies the "lv" extra when it is above the current
     * level; the default is the current level, so an intent without it changes nothing. Levels
     * above 90 are announced as "最高".
     */
    public BroadcastReceiver mShareReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if("activity_share_ok".equals(intent.getAction())){			
				 String shareText = shareName[random.nextInt(7)];
				 JSONObject jsonObject = new JSONObject();		
				try {
					jsonObject.put("chatId", "1");
					jsonObject.put("content",shareText);			
					jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
					jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
					jsonObject.put("type", "1");
					jsonObject.put("level",CoreService.mUserInfo.getDengji() + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendChatText(jsonObject,"chat");
				ChatEntity chatEntity = new ChatEntity();
				chatEntity.setmIsSelf(true);
				chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
				chatEntity.setmText(shareText);
				chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
				chatEntity.setmColorType("1");
				chatEntity.setmLevel(CoreService.mUserInfo.getDengji());					
				mChatList.add(chatEntity);						
				clearListItem(mChatList);
				mChatAdpter.notifyDataSetChanged();
				int lv=intent.getIntExtra("lv", CoreService.mUserInfo.getDengji());
				if(lv>mUserInfo.getDengji()){
					mUserInfo.setDengji(lv);
					CoreService.mUserInfo.setDengji(lv);
					String levelText=lv+"";
					if(lv>90){
						levelText="最高";
					}
					setSendChat("恭喜"+mUserInfo.getNickName()+"升到"+levelText+"级", 3);
				}
			}
		}
	};
	
	/**
	 * Chooses between danmu and chat for the editor; the toggle also sets the input limit to 16 or
	 * 36 characters.
	 */
	private boolean isDanmu = false;
	/**
	 * Alternates danmu rows; flipped by each getRandomTopMargin call.
	 */
	private boolean isDanmuTop = false;
	/**
	 * Pending danmu; showTanmu appends and showTanmu1 removes from the head.
	 */
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	/**
	 * "0" hides the ad area, "1" shows one ad, any other value shows two.
	 */
	private String sheieldAdvert = "0";
	private List<Map<String,String>> mAdData = new ArrayList<Map<String,String>>();
	/**
	 * Poll length in 100 ms ticks: 300 ticks are 30 s, matching the 30000 ms fade in setPollAnim.
	 */
	private int numPoll = 300;
	/**
	 * Keeps the vote polling thread looping; onDestroy clears it and the thread exits after its
	 * current sleep.
	 */
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	/**
	 * Allows one repeat of getNextVoteTime after a non-success error state.
	 */
	private boolean isFirstGetTimeFail = false;
	
	/**
	 * Hides every gift page except the one scrolled to, and keeps gifePage in step with the page
	 * on screen.
	 */
	class DataLoading {
		private int countPage;

		// 翻页时只显示当前页的GridView
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			// Page count is read at bind time, so initGifeView adds all pages before binding.
			countPage = scrollViewGroup.getChildCount();
			
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				
				@Override
				public void onScreenChange(int currentIndex) {
					
					gifePage = currentIndex;
					childAtGv = (GridView) scrollViewGroup.getChildAt(currentIndex);
					childAtGv.setVisibility(View.VISIBLE);
					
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

	/**
	 * 将秒数格式化为 hh:mm:ss
	 */
	public static String FormatMiss(int miss) {
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = miss % 3600 / 60 > 9 ? miss % 3600 / 60 + "" : "0" + miss % 3600 / 60;
		String s = miss % 3600 % 60 > 9 ? miss % 3600 % 60 + "" : "0" + miss % 3600 % 60;
		return hh + ":" + mm + ":" + s;
	}

	/**
	 * errId 0 means the join succeeded; any other value is dropped without a message.
	 */
	private void onJoinRes(byte[] data) {
		ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
		res.unmarshal(data);
		if (res.errId == 0) {
			loginMedia();
		}
	}

	/**
	 * Both banners include the same layout, so each child is looked up inside its own root rather
	 * than on the activity.
	 */
	private void initGifeAnim() {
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

	// 根据等级设置等级图标，超出范围时取首个或末个图标
	private void setGifeLv(int level, ImageView iv) {
		Log.e("hollyshow", "主播等级==" + level);
		// Levels 1 to 99 index the image array directly, so it must hold at least 99 images; level
		// 12 uses index 11.
		if (level > 0 && level < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1], iv);
		} else if (level >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1], iv);
		} else if (level < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], iv);
		}
	}
	
	/**
	 * Restarts the banner timer, finds the gift by catalogue number (the last match wins) and
	 * places it in a banner. A number missing from gifeData only shows a "new gift" toast and
	 * schedules nothing.
	 */
	private void setGifeShowView(LiveGifeEntity mLiveGifeEntity){
		if(mTimerAnim!=null){
			if(mTtaskAnim!=null){
				mTtaskAnim.cancel();
			}
			mTimerAnim.cancel();
			mTimerAnim = null;
		}
		mTimerAnim = new Timer();
		mTtaskAnim = new MyAnimTimerTask();
		animChildShow = AnimationUtils.loadAnimation(LiveLookLandScapeActivity.this, R.anim.right_in_show);
		animTextBig = AnimationUtils.loadAnimation(LiveLookLandScapeActivity.this, R.anim.scale_big_smale_show);
		 int mGifeId = mLiveGifeEntity.getGift();
		 int itemNum = -1;
		 String animType = "aa";
		 for (int i = 0; i < gifeData.size(); i++) {
			 if(mGifeId == gifeData.get(i).getmNumber()){
				 itemNum = i;
				 animType = gifeData.get(i).getIsAnim();
			 }
		}
		 if(itemNum ==-1){
			Toast.makeText(LiveLookLandScapeActivity.this, "新礼物", Toast.LENGTH_SHORT).show();
		 }else{
			 // A combo hit reuses a visible slot only if the user id equals that slot's tag and
			 // the gift equals the gift tag. It then restarts the count pulse and the countdown
			 // without sliding the banner in again.
			 if("YES".equals(mLiveGifeEntity.getDoubleHit())){// 双击
				 if(mChildShow1.getVisibility() == View.VISIBLE
						 && mLiveGifeEntity.getUserId().equals(""+mChildShow1.getTag())
						 && (""+mLiveGifeEntity.getGift()).equals(""+ivGife1.getTag())){ //相同人相同礼物
				 			mChildShow1.setVisibility(View.VISIBLE);
				 			mChildShow1.setTag(mLiveGifeEntity.getUserId());
				 			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
				 			mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
				 			tvName1.setText(mLiveGifeEntity.getGiftName());
				 			tvNum1.setText("X"+mLiveGifeEntity.getNumber());
				 			tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
				 			setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
				 			tvNum1.startAnimation(animTextBig);
				 			isAnimShow1 =true;
				 			mAnimNum1 = 50;
				 }else if(mChildShow2.getVisibility() == View.VISIBLE
						 && mLiveGifeEntity.getUserId().equals(""+mChildShow2.getTag())
						 && (""+mLiveGifeEntity.getGift()).equals(""+ivGife2.getTag())){ //相同人相同礼物
						mChildShow2.setVisibility(View.VISIBLE);
						mChildShow2.setTag(mLiveGifeEntity.getUserId());
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
						tvName2.setText(mLiveGifeEntity.getGiftName());
						tvNum2.setText("X"+mLiveGifeEntity.getNumber());
						tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
						setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
						tvNum2.startAnimation(animTextBig);
						isAnimShow2 =true;
						mAnimNum2 = 50;
				 }else{
					 if(mChildShow1.getVisibility() == View.GONE){ //显示第一条
						mChildShow1.setVisibility(View.VISIBLE);
						mChildShow1.setTag(mLiveGifeEntity.getUserId());
						// The gift tag is stored as an Integer and compared as text in the combo
						// check above.
						ivGife1.setTag(mLiveGifeEntity.getGift());
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
						mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
						tvName1.setText(mLiveGifeEntity.getGiftName());
						tvNum1.setText("X"+mLiveGifeEntity.getNumber());
						tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
						setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
						mChildShow1.startAnimation(animChildShow);
						ivGife1.startAnimation(animChildShow);
			 			isAnimShow1 =true;
			 			mAnimNum1 = 50;
					 }else if(mChildShow2.getVisibility() == View.GONE){ //显示第二条
						 mChildShow2.setVisibility(View.VISIBLE);
						 mChildShow2.setTag(mLiveGifeEntity.getUserId());
						 ivGife2.setTag(mLiveGifeEntity.getGift());
						 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
						 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
						 tvName2.setText(mLiveGifeEntity.getGiftName());
						 tvNum2.setText("X"+mLiveGifeEntity.getNumber());
						 tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
						 setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
						 mChildShow2.startAnimation(animChildShow);
						 ivGife2.startAnimation(animChildShow);
						 isAnimShow2 =true;
						 mAnimNum2 = 50;
					}
				}
			 }else{
				 if(mChildShow1.getVisibility() == View.GONE){ //显示第一条
					mChildShow1.setVisibility(View.VISIBLE);
					mChildShow1.setTag(mLiveGifeEntity.getUserId());
					ivGife1.setTag(mLiveGifeEntity.getGift());
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead1);
					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife1);
					tvName1.setText(mLiveGifeEntity.getGiftName());
					tvNum1.setText("X"+mLiveGifeEntity.getNumber());
					tvTitle1.setText("送出"+gifeData.get(itemNum).getmName());
					setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel1);
					mChildShow1.startAnimation(animChildShow);
					ivGife1.startAnimation(animChildShow);
		 			isAnimShow1 =true;
		 			mAnimNum1 = 50;
				}else if(mChildShow2.getVisibility() == View.GONE){ //显示第二条
					 mChildShow2.setVisibility(View.VISIBLE);
					 mChildShow2.setTag(mLiveGifeEntity.getUserId());
					 ivGife2.setTag(mLiveGifeEntity.getGift());
					 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mLiveGifeEntity.getUserImage()), ivHead2);
					 mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()), ivGife2);
					 tvName2.setText(mLiveGifeEntity.getGiftName());
					 tvNum2.setText("X"+mLiveGifeEntity.getNumber());
					 tvTitle2.setText("送出"+gifeData.get(itemNum).getmName());
					 setGifeLv(mLiveGifeEntity.getmLevel(), ivGifeLevel2);
					 mChildShow2.startAnimation(animChildShow);
					 ivGife2.startAnimation(animChildShow);
					 isAnimShow2 =true;
					 mAnimNum2 = 50;
				}
			 }
			 gifeAnimShow(animType);
			 // Every 100 ms the task ages the visible banners and posts what 16.
			 mTimerAnim.schedule(mTtaskAnim, 100, 100);
		 	}
	}
	
	/**
	 * "aa" means no animation. A known type shows its GIF only when the container is hidden, so an
	 * animation arriving during another is dropped, and the container is cleared 7 s later;
	 * unknown types show nothing.
	 */
	private void gifeAnimShow(String isAnim){
		isImageViewAnim2 = false;
		if("aa".equals(isAnim)){  // 没有动画
			
		}else if(mGifViewPer.getVisibility() == View.GONE){
			if("zuanshi".equals(isAnim)){
				setGifImageId(R.drawable.zhuanshi);
			}else if("feiji".equals(isAnim)){
				setGifImageId(R.drawable.feeiji_img_anim_gif);
			}else if("qiche".equals(isAnim)){
				setGifImageId(R.drawable.car_gif_anim);
			}else if("jiezhi".equals(isAnim)){
				setGifImageId(R.drawable.jiezhi_img_anim);
			}else if("liwuhua".equals(isAnim)){
				setGifImageId(R.drawable.liwuhua_gif_anim);
			}else if("qinwen".equals(isAnim)){
				setGifImageId(R.drawable.qingwen_gif_anim);
			}else if("xinxinghua".equals(isAnim)){
				setGifImageId(R.drawable.xinxinghua_gif_anim);
			}else if("zixinche".equals(isAnim)){
				setGifImageId(R.drawable.zixingche_gif_anim);
			}else if("hongchun".equals(isAnim)){
				setGifImageId(R.drawable.hongchun_gif_anim);
			}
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
	
	/**
	 * Replaces the container content with a new GifImageView for the resource and marks that a
	 * removal must be scheduled.
	 */
	private void setGifImageId(int id){
		mGifViewPer.setVisibility(View.VISIBLE);
		mMyGifView = new GifImageView(this);
		mMyGifView.setImageResource(id);
		mGifViewPer.removeAllViews();
		mGifViewPer.addView(mMyGifView);
		isImageViewAnim2 =true;
	}
	/**
	 * Installs a new adapter on each call. The click handler reads the list passed in, whose ids
	 * come from Gson as text like "1001.0" and are cut at the dot. Returns the list size.
	 */
	public int setUserLookThr(final List<Map<String, Object>> liveUserList){
			hListViewAdapter = new HorizontalListViewAdapter(this, liveUserList);
			hListView.setAdapter(hListViewAdapter);
			hListViewAdapter.notifyDataSetChanged();
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				onClickDialogPosition = position;
				mClickDialogType = "HEAD";
				String id = ""+liveUserList.get(position).get("id");
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				if (id != null) {
					String key[] = id.split("\\.");
					long userLiveid = Long.parseLong(key[0]);
					getDialogUserMessage(userLiveid);
				}
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
     	return liveUserList.size();
	}
	
	/**
	 * Loads a user's profile from user/watchUser/{id}. Status 1 posts what 18 with the id narrowed
	 * to int in arg1; other statuses toast the server description.
	 */
	private void getDialogUserMessage(final long userId){
		String url = "user/watchUser"+"/"+userId;
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+url, null, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object other) {
				Gson gson = new Gson();
				dialogUserMessage = gson. fromJson(response, LiveDialogUserMessage.class );
				if(dialogUserMessage.getStatus() == 1){
					Message message = mHandler.obtainMessage();
					message.arg1 = (int) userId;
					message.what = 18;
					mHandler.sendMessage(message);
				}else{
					Toast.makeText(LiveLookLandScapeActivity.this, dialogUserMessage.getDescription()+"!", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error, Object other) {
				Toast.makeText(LiveLookLandScapeActivity.this, "请求错误"+error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}, null));
	}

    /**
     * A non-null "status" extra goes straight to the end activity; otherwise the room extras are
     * read, the views built, handlers registered, media settings sent and the signal login
     * started, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_look_landscape);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // A second API object registers the app; payment requests go through api.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null); // 将该app注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(
                    LiveLookLandScapeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserInfo = CoreService.mUserInfo;
        te = new Timer();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        IntentFilter filter = new IntentFilter("activity_share_ok");
        registerReceiver(mShareReceiver, filter);

        isPay = false;
        isMiss = false;

        mApp = (DemoApplication) getApplication();
        Intent intent = getIntent();
        mUid = new Long(mUserInfo.getId()).intValue();
        status = intent.getStringExtra("status");

        if (status != null) {
            liveOverActivity();
        } else {
            try {
                live = intent.getStringExtra("live");
                mSd = intent.getIntExtra("sd", 0);
                mSid = intent.getIntExtra("sid", 0);
                liveImg = intent.getStringExtra("liveImg");
                live_address = intent.getStringExtra("address");
                mTitle = intent.getStringExtra("title");
                creatTime = intent.getStringExtra("createTime");
                liveId = intent.getIntExtra("liveId", 0);
                liveUserId = intent.getIntExtra("liveUserId", 0);
                IsCorelation = intent.getBooleanExtra("IsCorelation", false);
                live_name = intent.getStringExtra("nickName");
                liveUserImage = intent.getStringExtra("liveImage");
                livePic = intent.getStringExtra("livePic");
                liveGrade = intent.getStringExtra("liveGrade");
                streamId = intent.getStringExtra("vid");
                mLiveType = intent.getStringExtra("liveType");

                // The follow state is recomputed from the cached follow ids, overriding the
                // "IsCorelation" extra.
                mFocusIds = UILApplication.getmFocusIds();
                IsCorelation = false;

                if (mFocusIds.size() > 0) {
                    for (int i = 0; i < mFocusIds.size(); i++) {
                        if ((liveUserId + "").equals(mFocusIds.get(i))) {
                            IsCorelation = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Views must exist before the handlers are registered below, because their callbacks
            // write to them.
            initView();
            mCameraPreview.setVisibility(View.VISIBLE);
            mChatAdpter = new ChatAdpter(LiveLookLandScapeActivity.this,
                    mChatList);
            mListViewChat.setAdapter(mChatAdpter);

            mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long rowId) {
                    onClickDialogPosition = position;
                    // Rows of colour type "3" are not clickable; other rows open the user dialog
                    // for the row's sender.
                    String mColorType = mChatList.get(position).getmColorType();

                    if (!"3".equals(mColorType)) {
                        mClickDialogType = "CHAT";
                        String userid = mChatList.get(position).getmChatId();
                        mBtnDlogGuanzhu.setText("+关注");

                        mBtnDlogGuanzhu.setClickable(false);

                        if (StringUtils.isNullCenter(userid)
                                && userid != "0.0") {
                            Toast.makeText(
                                    LiveLookLandScapeActivity.this,
                                    "该用户不是最新版本,需要更新", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            if (userid != null) {
                                long userLiveid = Long.parseLong(userid);
                                getDialogUserMessage(userLiveid);

                                popWindow(view);
                                mLoadingView.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                }
            });

            // From here on signal and media events reach this activity; leave() undoes both
            // registrations.
            IProtoMgr.instance().addHandlerWatcher(mSignalHandler);

            YCMedia.getInstance().addMsgHandler(mHandler);
            YCMedia.getInstance().setCameraStatusListener(this);

            // Media encoder and transport settings, keyed by config id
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

            // All settings go to the media SDK in one request with the app key, before the login
            // chain starts.
            YCMedia.getInstance().requestMethod(
                    new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

            if (live != null) {
                id = intent.getIntExtra("userId", 0);
                if (creatTime != null && !"".equals(creatTime)) {
                    // BigDecimal accepts exponent forms, so "1.5E9" becomes "1500000000" before it
                    // is turned into milliseconds.
                    BigDecimal bd = new BigDecimal(creatTime);
                    String plainCreatTime = bd.toPlainString();
                    st = Long.valueOf(plainCreatTime) * 1000;
                }
            } else {
                if (creatTime != null && !"".equals(creatTime)) {
                    st = Long.valueOf(creatTime);
                }
                getLiveExt();
            }

            // The controller receives both video views and the anchor id.
            mChannelVideoController = new ChannelVideoController(mViewLay,
                    mViewLay2, liveUserId, "live");

            // Starts the chain: token and signal login, then onLoginRes joins the channel and logs
            // into media, and onJoinRes logs into media again.
            signalLogin(mUid);

            // Each refresh generates the token on a new thread; updateToken posts the next run
            // itself when it succeeds.
            mTimerRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        new Thread() {
                            public void run() {
                                updateToken();
                            };
                        }.start();
                    } catch (Exception e) {
                    }
                }
            };
            
            // Vote rooms (liveType "1") take the activity id from "liveExtend" and start vote
            // polling and the cooldown query; other rooms hide the vote views.
            if("1".equals(getIntent().getStringExtra("liveType"))){
            	actId = getIntent().getStringExtra("liveExtend");
            	
                startGetVoteNum();
                getNextVoteTime();
            }else{
            	mTvVote.setVisibility(View.GONE);
            	mTvVoteNum.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bm == 0) {
            bm++;
        } else {
            // A payment finished while away: the selected amount times 10 is added to the balance,
            // so "98.00" adds 980, and the flag is reset.
            if (WXPayEntryActivity.pay == 1) {
                String mn = pay_menoy_count.getText().toString();
                if (mn != null) {
                    String[] money = mn.split("\\.");
                    int countm = Integer.parseInt(money[0]) * 10;

                    int balances = CoreService.mUserIncome.getBalance()
                            + countm;
                    CoreService.mUserIncome.setBalance(balances);
                    pay_for_c.setText(balances + "币");
                    balance_money.setText(balances + "");
                }
                WXPayEntryActivity.pay = 0;
            }
        }

    }

    /**
     * Toggles between landscape and portrait, tracking the requested orientation in isLand.
     */
    private void changeOrientation() {
        if (isLand == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = true;
        } else {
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
        // Saves the movie position, tears down the session, cancels te, stops vote polling and
        // unregisters the share receiver.
        super.onDestroy();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        leave();

        if (te != null) {
            te.cancel();
        }

        isBeginGetVoteNum = false;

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (status == null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mMyLiveExit();
            }
        }
        return false;
    }

    // 发送评论
    private void sendChatText(JSONObject chatContent, String type) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("propKey", 10);
            jsonObject.put("propVal", chatContent.toString());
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
     * Stores the list for the dialog lookups, shows it, and rewrites the head count from the int
     * field lookCount.
     */
    private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
        liveUserListDialog = liveUserList;
        setUserLookThr(liveUserList);
        if (lookCount > 0) {
            live_count.setText("房间人数:" + lookCount);
        } else {
            live_count.setText("房间人数:" + 0);
        }
    }

    /**
     * Adds a vote for the anchor; error state 220000 is treated as success and anything else shows
     * the quota message.
     */
    private void getLiveUserPoll() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityUserId", liveUserId + "");
        VolleyHelper.getInstance().post(
                new APIRequest(Constants.Extra.HEAD_URL + "activity/addVote",
                        params, new APIRequestListener<String>(String.class) {
                            @Override
                            public void onResponse(String obj,
                                    Object reference) {
                                try {
                                    JSONObject json = new JSONObject(obj);
                                    if (json.optInt("errorState") == 220000) {
                                        Toast.makeText(
                                                LiveLookLandScapeActivity.this,
                                                "投票成功", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        Toast.makeText(
                                                LiveLookLandScapeActivity.this,
                                                "投票失败或今日票数已用完",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                }

                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object reference) {
                                Toast.makeText(LiveLookLandScapeActivity.this,
                                        "投票失败", Toast.LENGTH_SHORT).show();

                            }
                        }, null));
    }

    /**
     * Order matters: mEditText is found before initDanmu attaches listeners to it, the dialog and
     * hint views are inflated before they can be shown, and initButtonEvent runs last because it
     * wires views found here.
     */
    @SuppressLint("NewApi")
    private void initView() {
        mEditText = (EditText) this.findViewById(R.id.edittext_msg);

        initDialog();
        initOverView();

        initDanmu();


        //元素的初始化
        initComeInView();
        initHintView();
        initPollView();

        initVideoView();

        initAdView();

        mIVanchorLv = (ImageView) findViewById(R.id.iv_looklive_landscape_level);
        Log.e("hollyshow", "主播等级string==" + liveGrade);
        int anchorlv = 1;
        // liveGrade defaults to 1 when empty.
        if (!StringUtils.isNullLive(liveGrade)) {
            anchorlv = Integer.parseInt(liveGrade);
        }
        setGifeLv(anchorlv, mIVanchorLv);
        mTvAnchorNumber = (TextView) findViewById(R.id.tv_anchor_huafen_num);
        mTvAnchorNumber.setText("影咖号:" + mSid);
        mIvShareThird = (ImageView) findViewById(R.id.iv_look_live_share);

        mGifViewPer = (LinearLayout) findViewById(R.id.ll_add_gife_anim);

        mRlLoading = (RelativeLayout) findViewById(R.id.rl_look_live_loading);
        ivLoadingBg = (ImageView) findViewById(R.id.iv_look_live_loading_bg);
        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(livePic), ivLoadingBg);
        ivLoading = (ImageView) findViewById(R.id.iv_look_live_loading);
        // The loading drawable is an AnimationDrawable from the layout; it runs until case 102
        // reports a normal anchor stream.
        mLoadingAnim = (AnimationDrawable) ivLoading.getDrawable();
        mLoadingAnim.start();

        tvHFNum = (TextView) findViewById(R.id.tv_huafen_num);
        mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
        mTvVote = (TextView) findViewById(R.id.tv_live_vote);

        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);

        mBtnMicSwitch = (ImageButton) this.findViewById(R.id.btn_mic_mute2);
        mBtnCameraSwitch = (ImageButton) this.findViewById(R.id.btn_camera_switch);
        mCameraPreview = (FrameLayout) this.findViewById(R.id.camera_preview);
        mSlidingPaneLayout = (SlidingPaneLayout) this.findViewById(R.id.channel_sliding_pane_layout_container);
        mSlidingPaneLayout.setSliderFadeColor(0);
        mSlidingPaneLayout.setCoveredFadeColor(0);
        // 设置滑动监听器
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });

        // 1 is the same value as TOUCHMODE_FULLSCREEN declared above.
        mSlidingPaneLayout.setTouchMode(1);

        mBtnSetAudioMode = (ImageButton) this.findViewById(R.id.btn_set_audiomode);
        mBtnMicSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_mic_disabled));
        btn_switch_video2 = (Button) findViewById(R.id.btn_switch_video2);
        mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));

        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);
        // The second view is drawn above the first with a transparent surface so the co-streamer
        // overlays the anchor.
        mViewLay2.setZOrderOnTop(true);
        mViewLay2.setZOrderMediaOverlay(true);
        mViewLay2.getHolder().setFormat(PixelFormat.TRANSPARENT);

        link_info = (LinearLayout) findViewById(R.id.link_info);
        link_info.setVisibility(View.GONE);

        mListViewChat = (ListView) findViewById(R.id.listview_chat_looklive);
        favorLayout = (FavorLayout) findViewById(R.id.favorlayout_live_look);

        live_money = (RelativeLayout) findViewById(R.id.live_money);

        set = new AnimationSet(true);

        // Moves a view up by one screen height over 2 s and keeps the end position.
        animation = new TranslateAnimation(0, 0, 0, -mScreenHeight);
        animation.setDuration(2000);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        set.setFillAfter(true);
        set.addAnimation(animation);

        live_count = (TextView) findViewById(R.id.live_count);

        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        live_chronometer.setFormat("%s");

        live_chronometer.setVisibility(View.GONE);

        live_me_chronometer = (Chronometer) findViewById(R.id.live_me_chronometer);
        live_me_chronometer.setFormat("%s");

        link_chronometer = (Chronometer) findViewById(R.id.link_chronometer);
        link_chronometer.setFormat("%s");

        live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);

        if (liveImg != null && !"".equals(liveImg)) {
            mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(liveImg), live_user_headimg);
        } else {
            live_user_headimg.setImageResource(R.drawable.logo);
        }

        live_guanzu = (ImageView) findViewById(R.id.live_guanzu);

        live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);

        if (IsCorelation) {
            live_guanzu.setVisibility(View.GONE);
        } else {
            live_guanzu.setVisibility(View.VISIBLE);
        }

        live_guanzu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addUserCorelation(Long.parseLong(String.valueOf(liveUserId)));

            }
        });

        live_guanzu_name.setText(live_name);

        // 创建对话框构建器
        builder = new AlertDialog.Builder(this);
        // 设置参数
        builder.setTitle("举报").setMessage("是否确认举报?");

        live_flower = (Button) findViewById(R.id.live_flower);
        live_chat = (Button) findViewById(R.id.live_chat);
        mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);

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

        live_recharge = (RelativeLayout) findViewById(R.id.live_recharge);
        live_recharge.setVisibility(View.GONE);

        pay_for_charge = (TextView) findViewById(R.id.pay_for_charge);

        recharge_back = (Button) findViewById(R.id.recharge_back);

        balance_money1 = (LinearLayout) findViewById(R.id.balance_money1);

        balance_money2 = (LinearLayout) findViewById(R.id.balance_money2);

        balance_money3 = (LinearLayout) findViewById(R.id.balance_money3);

        balance_money4 = (LinearLayout) findViewById(R.id.balance_money4);

        balance_money5 = (LinearLayout) findViewById(R.id.balance_money5);

        balance_money6 = (LinearLayout) findViewById(R.id.balance_money6);

        balance_money1.setOnClickListener(listener);

        balance_money2.setOnClickListener(listener);
        balance_money3.setOnClickListener(listener);
        balance_money4.setOnClickListener(listener);
        balance_money5.setOnClickListener(listener);
        balance_money6.setOnClickListener(listener);

        balance_menoy_check1 = (ImageView) findViewById(R.id.balance_menoy_check1);
        balance_menoy_check2 = (ImageView) findViewById(R.id.balance_menoy_check2);
        balance_menoy_check3 = (ImageView) findViewById(R.id.balance_menoy_check3);
        balance_menoy_check4 = (ImageView) findViewById(R.id.balance_menoy_check4);
        balance_menoy_check5 = (ImageView) findViewById(R.id.balance_menoy_check5);
        balance_menoy_check6 = (ImageView) findViewById(R.id.balance_menoy_check6);

        pay_menoy_count = (TextView) findViewById(R.id.pay_menoy_count);

        // Default selection is the third tile, matching its 98.00 amount in listener.
        balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
        balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
        pay_menoy_count.setText("98.00");

        pay_btn = (Button) findViewById(R.id.pay_btn);

        link_name = (TextView) findViewById(R.id.link_name);

        pay_weixin = (LinearLayout) findViewById(R.id.pay_weixin);

        pay_zhifubao = (LinearLayout) findViewById(R.id.pay_zhifubao);

        weixin_menoy_check = (ImageView) findViewById(R.id.weixin_menoy_check);

        gift_send_btn = (Button) findViewById(R.id.gift_send_btn);

        gift_sent_show = (LinearLayout) findViewById(R.id.gift_sent_show);

        gift_sent_show_info = (LinearLayout) findViewById(R.id.gift_sent_show_info);

        pay_for_c = (TextView) findViewById(R.id.pay_for_c);
        pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");

        balance_money = (TextView) findViewById(R.id.balance_money);
        balance_money.setText(CoreService.mUserIncome.getBalance() + "");

        // 礼物viewpager
        dataLoad = new DataLoading();
        mSlGifePage = (ScrollLayout) findViewById(R.id.sl_gife);

        // 礼物动画
        initGifeAnim();


        // Uses the cached catalogue if present; otherwise getGifeMessage fetches it and case 19
        // builds the pages.
        gifeData = UILApplication.getmGifeList();
        if (gifeData != null && gifeData.size() > 0) {
            initGifeView();
        } else {
            getGifeMessage();
        }

        initButtonEvent();
    }

    /**
     * End panel inside this screen; its leave button ends the session, broadcasts a local intent
     * and closes the activity.
     */
    private void initOverView() {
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
                leave();
                Intent intent_local = new Intent("android.intent.action.ShowCourtyardFragment");
                LocalBroadcastManager.getInstance(LiveLookLandScapeActivity.this).sendBroadcast(intent_local);
                LiveLookLandScapeActivity.this.finish();
            }
        });
    }

    /**
     * Hands the room's counters to the separate end activity and finishes this one; miss is reset
     * first.
     */
    private void liveOverActivity() {
        Intent mIntent = new Intent(LiveLookLandScapeActivity.this,LookLandScapeLiveOverActivity.class);
        mIntent.putExtra("livePic", livePic);
        mIntent.putExtra("liveImg", liveImg);
        mIntent.putExtra("live_name", live_name);
        mIntent.putExtra("mSid", mSid);
        mIntent.putExtra("look_count", look_count);
        mIntent.putExtra("live_likeCount", live_likeCount);
        mIntent.putExtra("chatCount", chatCount);
        miss = 0;
        startActivity(mIntent);
        LiveLookLandScapeActivity.this.finish();
    }

    /**
     * Fills the in-page end panel: blurred cover as background, counters, and the panel made
     * visible.
     */
    private void liveOverShow() {
        setBlur(Constants.Extra.setImageUrl(livePic), 2);
        mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(liveImg), mCivLiveOver);
        mTVLiveOverName.setText(live_name+"");
        mTVLiveOverHuaFenNUm.setText("影咖号 : " + mSid);
        mLlLiveOver.setVisibility(View.VISIBLE);
        mTVLiveOverLookNum.setText(look_count+"");// 累计观看人数
        if (live_likeCount > 0) {
            mTVLiveOverZanNum.setText(live_likeCount+"");
        } else {
            mTVLiveOverZanNum.setText("0");
        }
        mTVLiveOverComNum.setText(chatCount+"");// 累计评论数目
        miss = 0;
    }

    /**
     * Loads and blurs the image off the main thread, then sets it on the loading background (type
     * 1) or the end background (type 2). With pattern "2" and scaleRatio starting at 0, the ratio
     * is always 2; errors leave the image unchanged.
     */
    private void setBlur(final String url, final int type) {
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
                    final Bitmap blurBitmap2 = ImageBlurUtil.GetUrlBitmap(
                            url, scaleRatio);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (type == 1) {
                                ivLoadingBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ivLoadingBg.setImageBitmap(blurBitmap2);
                            } else if (type == 2) {
                              mIvliveOverBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                              mIvliveOverBg.setImageBitmap(blurBitmap2);
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        }).start();
    }

    /**
     * Movie player over the video; hidden until an anchor movie message shows it, with time and
     * progress hidden in the controller.
     */
    private void initVideoView() {
        mVideoLayout = findViewById(R.id.fl_looklive_video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.uv_looklive_videoview);
        mVideoView.setZOrderOnTop(true);
        mVideoView.setZOrderMediaOverlay(true);
        mMediaController = (UniversalMediaController) findViewById(R.id.umc_looklive_media_controller);
        mIvMovieClose = (ImageView) findViewById(R.id.iv_looklive_close_movie);
        mIvMovieClose.setVisibility(View.GONE);
        mIvMovieClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mVideoView.setVisibility(View.INVISIBLE);
                mMediaController.setVisibility(View.GONE);
                mIvMovieClose.setVisibility(View.GONE);
            }
        });
        mVideoView.setMediaController(mMediaController);
        mMediaController.setTimeGone(true);
        mMediaController.setProgressGone(true);

        setVideoAreaSize();

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Fullscreen fills the parent; leaving it restores cachedHeight.
                LiveLookLandScapeActivity.this.isFullscreen = isFullscreen;
                if (isFullscreen) {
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
            public void onPause(MediaPlayer mediaPlayer) {
                // Saves the position before pausing, which makes the next "anchorMovieUrl" play
                // restart at 0.
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mSeekPosition = mVideoView.getCurrentPosition();
                    mVideoView.pause();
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
                    @Override
                    @SuppressLint("NewApi")
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

        mVideoView.setVisibility(View.INVISIBLE);
        mMediaController.setVisibility(View.GONE);
        mIvMovieClose.setVisibility(View.GONE);
    }

    /**
     * Posted so the layout's width is known: cachedHeight becomes width × 405 / 720 (1280 gives
     * 720), the layout fills its parent, and the player is pointed at VIDEO_URL, so callers set
     * VIDEO_URL first.
     */
    private void setVideoAreaSize() {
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


    /**
     * One 5-column grid per 10 gifts, page count rounded up: 23 gifts give 3 pages, none gives 0.
     * The page control and DataLoading are bound after all pages exist.
     */
    private void initGifeView() {
        int pageNo = (int) Math
                .ceil((float) (gifeData.size()) / 10.0f);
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
        pageControl.bindScrollViewGroup(mSlGifePage);
        dataLoad.bindScrollViewGroup(mSlGifePage);
    }

    // 发送礼物给主播
    private void sendGifeToAnchor(GifeMessage info) {
        appInfoItem = info;
        gift_send_btn.setClickable(true);
        giftID = info.getmNumber();
        isDoubleHit = false;
        mGifeEntity = new LiveGifeEntity();
        mGifeEntity.setGift(info.getmNumber());
        mGifeEntity.setGiftName(CoreService.mUserInfo.getNickName());
        mGifeEntity.setNumber("1");
        mGifeEntity.setUserImage(CoreService.mUserInfo.getOwnImg());
        mGifeEntity.setUserId(CoreService.mUserInfo.getId()+"");
        mGifeEntity.setDoubleHit("NO");
        isSengGift= true;
        mFLDoubleHit.setVisibility(View.GONE);
        // 隐藏当前礼物并移除双击任务
        if(mTimHit != null){
            if(mTtHit!=null){
                mTtHit.cancel();
            }
            mTimHit.cancel();
            mTimHit.purge();
            mTimHit = null;
        }
        gift_send_btn.setBackgroundResource(R.drawable.img_send_gife_bg);
    }

    /**
     * Network retries for the gift list; never reset, so at most three requests per activity.
     */
    private int mGifeTries = 0;

    // 加载礼物信息
    private void getGifeMessage() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("pageNo", "1");
        info.put("pageSize", "1000");
        VolleyHelper
                .getInstance()
                .post(new APIRequest(Constants.Extra.HEAD_URL
                        + "gift/giftList",
                        info,
                        new APIRequestListener<JsonObject>(JsonObject.class) {
                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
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
                                            gifeMessage.setIsAnim(js3.optString("isAnim"));
                                            data.add(gifeMessage);
                                        }
                                        UILApplication.setmGifeList(data);
                                        mHandler.sendEmptyMessage(19);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {
                                // A network error re-posts the same request immediately, at most
                                // twice.
                                if (++mGifeTries < 3) {
                                    getGifeMessage();
                                }
                            }
                        }, null));
    }
    // 进入直播间，获取花粉数与投票信息
    private void getLiveExt() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));
        params.put("pageIndex", "0");
        params.put("pageSize", "30");

        VolleyHelper.getInstance().post(
                new com.melnenix.common.APIRequest(Constants.Extra.HEAD_URL
                        + "user/comeLiveNew.do", params,
                        new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
                                try {
                                    JSONObject js1 = new JSONObject(response);
                                    int state = js1.optInt("status");
                                    if (1 == state) {
                                        int money = js1.optJSONObject("result2")
                                                .optInt("money");
                                        tvHFNum.setText(money + "");
                                        if ("1".equals(mLiveType)) {
                                            voteCount =  js1.optJSONObject("result2").optInt("voteCount")+"";
                                            Boolean isVote =  js1.optJSONObject("result2").optBoolean("isVote");
                                            mHandler.sendMessage(mHandler.obtainMessage(17,isVote));
                                        }
                                    } else {
                                        Toast.makeText(
                                                LiveLookLandScapeActivity.this,
                                                js1.optString("description")
                                                        + "!", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {

                                Message msg = mHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = error.getMessage();
                                mHandler.sendMessage(msg);
                            }

                        }, null));

    }

    // 通知服务器离开直播间，并停止计时器
    private void getleaveLiveExt() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));

        VolleyHelper.getInstance().post(
                new com.melnenix.common.APIRequest(Constants.Extra.HEAD_URL
                        + "user/leaveLive", params,
                        new APIRequestListener<String>(String.class) {

                            @Override
                            public void onResponse(String response,
                                    Object caseObj) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (voiceTimer != null) {
                                    voiceTimer.cancel();
                                    voiceTimer = null;
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error,
                                    Object caseObj) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = error.getMessage();
                                mHandler.sendMessage(msg);
                            }

                        }, null));

    }

    private void initButtonEvent() {
        // A tap first closes an open chat box; otherwise it sends a like (chatId "2") both as
        // media chat text and as signal chat, plays the favor animation and counts it.
        mViewLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm1 = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    favorLayout.addFavor();
                    live_likeCount++;
                }

            }
        });


        // Same behaviour as the main view, so taps on the overlay also close chat or send a like.
        mViewLay2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager imm1 = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    favorLayout.addFavor();
                    live_likeCount++;
                }
            }
        });

        gift_sent_show.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gift_send_btn.setClickable(true);
                gift_send_btn.setBackgroundColor(0xD9575757);
                gift_sent_show_info.setVisibility(View.GONE);
            }
        });

        llAddGifeView = (LinearLayout) findViewById(R.id.ll_live_gift_show_info);
        mFLDoubleHit = (FrameLayout) findViewById(R.id.fl_gift_double_hit);
        mTvTimeHit = (TextView) findViewById(R.id.tv_lodingApkaaa);
        count = 0;
        // Created unscheduled so the first send can cancel it like any earlier timer.
        mTimHit = new Timer();
        // Combo tap: checks the balance against the gift price each time, raises the count by one
        // (1 becomes 2), resets the countdown to 30 on the running timer and charges through
        // reduceBalance.
        mFLDoubleHit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isSengGift) {
                    gift_send_btn.setBackgroundColor(0xD9575757);
                    int prices = Integer.parseInt(appInfoItem.getmCoin());
                    int money = CoreService.mUserIncome.getBalance();
                    mHitNum = 30;
                    if (prices <= money) {
                        int type = 2;
                        mGifeEntity.setDoubleHit("YES");
                        mGifeEntity.setNumber((Integer.parseInt(mGifeEntity.getNumber()) + 1) + "");//直接加1
                        mGifeEntity.setmLevel(CoreService.mUserInfo.getDengji());
                        isDoubleHit = true;
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(), appInfoItem.getmName());
                        mFLDoubleHit.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(LiveLookLandScapeActivity.this, "亲，您的余额不足，请及时充值哦！！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择你要送给主播的礼物！！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // First send: charges through reduceBalance, disables itself until case 14 or 15 restores
        // it, and starts a fresh 100 ms combo timer.
        gift_send_btn.setOnClickListener(new OnClickListener() {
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
                        reduceBalance(liveUserId, prices, type, appInfoItem.getmNumber(), appInfoItem.getmName());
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
                        Toast.makeText(LiveLookLandScapeActivity.this, "亲，您的余额不足，请及时充值哦！！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择你要送给主播的礼物！！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pay_zhifubao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveLookLandScapeActivity.this, "敬请期待下一版本....", Toast.LENGTH_SHORT).show();
            }
        });

        pay_weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
                isPay = true;
            }
        });


        // Starts a payment with this user's id as payee and image id; the recharge panel closes
        // right away.
        pay_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isPay) {
                    String body = "充值";
                    int isPicture = 0;
                    long id = CoreService.mUserInfo.getId();
                    String detail = "android";
                    mmMsgPay(id, body, isPicture, id, detail);
                    live_recharge.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "请选择正确的支付方式！！", Toast.LENGTH_SHORT).show();
                }
            }

        });

        recharge_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.GONE);
            }
        });

        pay_for_charge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                live_recharge.setVisibility(View.VISIBLE);
            }
        });

        // Turns the shared link bar into the quit prompt; isLink true routes its buttons to
        // quitting.
        live_me_link_close_other.setOnClickListener(new OnClickListener() {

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

        // Refusing an invitation broadcasts "shipinglianjieHF", which receivers handle by hiding
        // the link panels; on the quit prompt it only closes the bar.
        link_refuse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isLink) {
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieHF", "closeLink");
                        jObject.put("content", CoreService.mUserInfo.getNickName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendChatText(jObject, "shipinglianjieHF");
                } else if (isLink) {
                    live_vedio_link.setVisibility(View.GONE);
                }
            }
        });

        report_negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_win.setVisibility(View.GONE);
            }
        });

        // Clears the text, hides the keyboard when the field had focus, and closes the report box.
        report_positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_msg.getText().toString();
                report_msg.setText("");
                if (IsReportmsgFocus) {
                    InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
            }
        });

        // Tracks focus so later taps know whether the keyboard must be hidden.
        report_msg.setOnFocusChangeListener(new OnFocusChangeListener() {


            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    IsReportmsgFocus = true;
                } else {
                    IsReportmsgFocus = false;
                }
            }
        });


        // Accepting an invitation starts the camera (id 1 with two cameras, 0 with one, 1
        // otherwise), opens the mic, announces "openLink" and offers filters; on the quit prompt
        // it stops everything and announces "shipinglianjieDK".
        link_recessive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLink) {
                    dt = 0;
                    live_me_chronometer.start();
                    vedio_link_show.setVisibility(View.VISIBLE);
                    mCameraPreview.setVisibility(View.VISIBLE);
                    int cameraCount = Camera.getNumberOfCameras();
                    if (cameraCount == 2) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    } else if (cameraCount == 1){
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

                    // 美颜相机
                    GPUImageFilterTools.showDialog(v.getContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

                        @Override
                        public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                            YCMedia.getInstance().switchGpuRender(true);
                            switchFilterTo(filter);
                            if (mFilterAdjuster != null) {
                                mFilterAdjuster.adjust(100);
                            }
                        }

                    });
                } else if (isLink) {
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

        live_chat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isShutupMeNoVoice) {
                    Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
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

        // 分享组件
        mIvShareThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomShareBoard shareBoard = new CustomShareBoard(LiveLookLandScapeActivity.this, liveId + "", liveUserId, live_name, liveImg, liveId);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                try {
                    // The share board opens to the left of the icon, its right edge at the icon's
                    // left.
                    shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - shareBoard.getWidth(), location[1]);
                } catch (Exception e) {
                }
            }
        });


        // Opens the gift panel with the current balance.
        live_flower.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gift_send_btn.setBackgroundColor(0xD9575757);
                pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");
                gift_sent_show_info.setVisibility(View.VISIBLE);
            }
        });


        live_user_headimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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


        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        mEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Next or Enter sends; an empty text returns false and leaves the box open.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    if (msg != null && !msg.equals("")) {
                        String name = CoreService.mUserInfo.getNickName();
                        JSONObject jsonObject = new JSONObject();

                        // 播发弹幕消息
                        if (isDanmu) {
                            // 判断用户是否够钱发弹幕
                            if (CoreService.mUserIncome.getBalance() < 1) {
                                // Danmu needs a balance of at least 1 and at most 16 characters;
                                // it is broadcast, shown locally at once, and charged through
                                // DanMuExpenseUtil, whose result reaches mHandler as what 21.
                                Toast.makeText(LiveLookLandScapeActivity.this, "余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
                            } else if (msg.length() > 16) {
                                Toast.makeText(LiveLookLandScapeActivity.this, "字数限制在16字以内", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    jsonObject.put("content", msg);
                                    jsonObject.put("nickName", name);
                                    jsonObject.put("userID", (int) CoreService.mUserInfo.getId());
                                    jsonObject.put("level", CoreService.mUserInfo.getDengji());
                                    jsonObject.put("headImg", new StringBuilder().append(CoreService.mUserInfo.getOwnImg()).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendChatText(jsonObject, "danmu");
                                showTanmu(CoreService.mUserInfo.getOwnImg(), CoreService.mUserInfo.getNickName(), msg, CoreService.mUserInfo.getDengji(), (int) CoreService.mUserInfo.getId());
                                // 扣除弹幕费用
                                DanMuExpenseUtil.reduceBalance(LiveLookLandScapeActivity.this, 2, 2, 2, 2,
                                        mHandler, 21);
                            }
                        } else {

                            try {
                                jsonObject.put("content", msg);
                                jsonObject.put("nickName", name);
                                jsonObject.put("userID", new StringBuilder().append(CoreService.mUserInfo.getId()).toString());
                                jsonObject.put("type", "2");
                                jsonObject.put("level", new StringBuilder().append(CoreService.mUserInfo.getDengji()).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (isShutupMeNoVoice) {
                                Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言", Toast.LENGTH_SHORT).show();
                            } else {
                                sendChatText(jsonObject, "chat");

                                ChatEntity chatEntity = new ChatEntity();
                                chatEntity.setmIsSelf(true);
                                chatEntity.setmNickName(new StringBuilder().append(name).append("(自己)").toString());
                                chatEntity.setmText(msg);
                                chatEntity.setmChatId(new StringBuilder().append(CoreService.mUserInfo.getId()).toString());
                                chatEntity.setmColorType("2");
                                chatEntity.setmLevel(CoreService.mUserInfo.getDengji());

                                mChatList.add(chatEntity);
                                clearListItem(mChatList);
                                mChatAdpter.notifyDataSetChanged();
                            }
                        }
                        // After any attempt with text the box is cleared and closed, even when the
                        // send was refused.
                        mEditText.setText("");
                        InputMethodManager imm = (InputMethodManager) LiveLookLandScapeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        mLLChat.setVisibility(View.GONE);
                        mEditText.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        // Reports leaving to the server, then shows the exit confirmation.
        btn_switch_video2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    getleaveLiveExt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMyLiveExit();
            }
        });


        // Chronometer ticks about once a second; each tick advances the counter and replaces the
        // chronometer's own text with FormatMiss of it.
        link_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                tc++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(tc));
            }
        });

        live_me_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                dt++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(dt));
            }
        });


        live_chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer ch) {
                miss++;
                ch.setTextSize(13);
                ch.setText(FormatMiss(miss));
            }
        });

        // Toggles speaker mode and its icon.
        mBtnSetAudioMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIsAudioMode) {
                    YCMedia.getInstance().setAudioMode(false);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_off));
                    mIsAudioMode = false;
                } else {
                    YCMedia.getInstance().setAudioMode(true);
                    mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));
                    mIsAudioMode = true;
                }
            }
        });

        mTvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                voteOnCLick();
            }
        });
    }
	/**
	 * Runs on a worker thread: generates the token, returns when it is null, schedules the refresh
	 * 86,395,000 ms (24 h less 5 s) ahead, and sends login request 4 with the token as
	 * space-separated hex, so bytes 0x0a, 0xff give "0a ff ".
	 */
	private void signalLogin(final int uid)
	{
		new Thread(){
	        public void run() {
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
				if (httpToken == null) 
				{
			    	return;
				}
				mTimerHandler.postDelayed(mTimerRunnable, 86395000);
				String token = "";
				for (int i = 0; i < httpToken.length; i++)
				{
					token = String.format("%s%02x ", token, httpToken[i]);
				}
				ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, token);
				req.reqType = 4;
				IProtoMgr.instance().sendRequest(req.getBytes());
	        }
		}.start();
	}
	
	private void signalLogout()
	{
		ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
		IProtoMgr.instance().sendRequest(req.getBytes());
	}
	
	/**
	 * Speaker state 1 unmutes audio unless the user muted it.
	 */
	private void handleAudioSpeaker(int state)
	{
		if( state == 1 )
		{
			//speaker mode
			if( !mIsAudioMute )
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
		}
	}
	
	private void handlePreviewStoped()
	{
		mCameraPreview.removeAllViews();
	}

	/**
	 * Removes the token refresh, signal watcher and media handler, logs out of signal, stops
	 * camera, publish and mic, unmutes, destroys the video controller and logs out of media. It
	 * can run more than once, as from the exit dialog and again in onDestroy; the controller is
	 * nulled so it is destroyed once.
	 */
	private void leave()
	{
		mTimerHandler.removeCallbacks(mTimerRunnable);
		IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
		signalLogout();
		YCMedia.getInstance().removeMsgHandler(mHandler);
		//set preview handler null, or demo will crash on JB2.
		YCMedia.getInstance().setCameraStatusListener(null);

		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());

		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());

		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());

		YCMediaRequest.YCMuteAudio mute_out = new YCMediaRequest.YCMuteAudio(false);
		YCMedia.getInstance().requestMethod(mute_out);

		if(mChannelVideoController!=null){
			mChannelVideoController.destroy();
			mChannelVideoController = null;
		}
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
	}
	
	@Override
	public void onPreviewCreated(YCVideoPreview ycVideoPreview) {
		// The SDK callback is forwarded as what 1 so the preview is added on the main thread.
		Message msg = mHandler.obtainMessage(1);
		msg.obj = ycVideoPreview;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onPreviewStartSuccess() {
	}

	@Override
	public void onPreviewStartFailed() {
	}

	@Override
	public void onOpenCameraFailed(YCCameraStatusListener.FailReason failReason, String description) {
		DialogUtils.customDialog(LiveLookLandScapeActivity.this, "为不影响直播,请先前往手机管家中开启拍照权限之后再开播", "提示");
	}

	@Override
	public void onPreviewStopped() {
		// Clears the preview reference and removes the preview views through what 2.
		mVideoPreview = null;
		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}


	@Override
	public void onVideoRecordStarted() {}

	@Override
	public void onVideoRecordStopped() {}
	
	
	/**
	 * 发起微信支付请求
	 */
	private void mmMsgPay(long id, String payment,int isPictrue, long imgId, String isReward) {
		Map<String, String> params = new HashMap<String, String>();
		Type type = new TypeToken<WxPay>(){}.getType();
		int mon= Integer.parseInt(pay_menoy_count.getText().toString().split("\\.")[0]);
		mon = mon*100;
		int totalFee = mon;
		my = mon;
		params.put("payee", id+"");
		params.put("body", payment);
		params.put("totalFee", totalFee+"");
		params.put("isPicture", isPictrue + "");
		params.put("imgId", imgId + "");
		params.put("detail", isReward);
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"wxpay/pay",
				params, new APIRequestListener<WxPay>(type){

					@Override
					public void onResponse(String response, Object object) {
						Gson gson = new Gson();
						Type res = new TypeToken<Map<String,Object>>(){}.getType();
						Map<String, Object> map = gson.fromJson(response, res);
						Map<String, Object> map2 = (Map<String, Object>) map.get("result");
						req  = new PayReq();
						req.appId = "YOUR_WECHAT_APP_ID";
						//商家ID号
						req.partnerId = map2.get("partnerid").toString();
						//微信后台生成
						req.prepayId = map2.get("prepayid").toString();
						//随机字符串（微信后台生成）
						req.nonceStr = map2.get("noncestr").toString();
						//时间戳
						req.timeStamp = map2.get("timestamp").toString();
						//商家的微信的相关信息统一定义
						req.packageValue = map2.get("packages").toString();
						//签名
						req.sign = map2.get("sign").toString();
						mHandler.sendEmptyMessage(6);
					}

					@Override
					public void onErrorResponse(VolleyError error,
                            Object object) {
						Message msg = mHandler.obtainMessage();
                        msg.what = 7;
                        msg.obj = error.getMessage();
                        mHandler.sendMessage(msg);
					}
				}, null));
	}
	
	/*
	 * 消息超过128条时清除掉旧的消息
	 */
	private void clearListItem(List<ChatEntity> chatEntity){
		if(chatEntity!=null&&!"".equals(chatEntity)){
			if(chatEntity.size()>128){
				for(int i=0;i<chatEntity.size()-128;i++){
					chatEntity.remove(i);
				}
			}
		}
		// Counts every row added; liveOverActivity and liveOverShow show the total.
		chatCount++;
	}
	
	/**
	 * 添加关注
	 * @param id
	 */
	private void addUserCorelation(long id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(id));
		params.put("type", "1");
		VolleyHelper.getInstance().post(
				new APIRequest("user/userCorelation",
						params, new APIRequestListener<Void>(null){

							@Override
							public void onAPIErrorResponse(VolleyError error,
									Object object) {
								Toast.makeText(LiveLookLandScapeActivity.this, "关注失败"+error.getMessage(), Toast.LENGTH_SHORT).show();
								mBtnDlogGuanzhu.setText("+关注");
								mBtnDlogGuanzhu.setClickable(true);
							}

							@Override
							public void onAPIRequest(Void reqObj, Object object) {
								mFocusIds.add(String.valueOf(id));
								UILApplication.setmFocusIds(mFocusIds);
								mFocusIds = UILApplication.getmFocusIds();
								//发送关注系统信息
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("content", "关注了主播");
									jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
									jsonObject.put("userID",CoreService.mUserInfo.getId()+"");
									jsonObject.put("type", "1");
									jsonObject.put("level", CoreService.mUserInfo.getDengji()+"");
								} catch (JSONException e) {}
								if((int)id==liveUserId){
									live_guanzu.setImageResource(R.drawable.img_looklive_guanzhu_ok);
									sendChatText(jsonObject, "chat");
								}
								Toast.makeText(LiveLookLandScapeActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
								mBtnDlogGuanzhu.setText("已关注");
								mBtnDlogGuanzhu.setClickable(false);
							}
			}, null));
	}
	
	/**
	 * 显示键盘 
	 */
	private void showInput() {
		// Makes the editor focusable, focuses it and asks for the keyboard.
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		mInputMethodManager = (InputMethodManager) mEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.showSoftInput(mEditText, 0);
	}

	/**
	 * Server commands: 1 stops the camera if it was running and clears the publish flags; 2 clears
	 * the mic flag. Other values are ignored.
	 */
	private void handleMediaInnerCmd(int lParam)
	{
		 // 1: 服务器关闭视频, 2: 服务器关闭麦克风
		 if( lParam == 1 )
		 {
			 if( mIsCameraStarted )
			 {
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
				if (mBtnVideoSwitch != null)
					mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
				mIsCameraStarted = false;
				mIsVideoPublished = false;
			 }
		 }
		 else if( lParam == 2 )
		 {
			 if( mIsOpenMic )
			 {
				if (mBtnVideoSwitch != null)
					mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));				
				mIsOpenMic = false;
			 }
		 }
	}
	
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
 	} 
	
	/**
	 * 打赏业务数据请求
	 */
	private void reduceBalance(int payee,int money,int type,int imgId,final String gifeName) {
		Map<String, String> params = new HashMap<String, String>();
		String tradeWay = "打赏";
		int isPicture = 3;
		params.put("payee", payee+"");
		params.put("money", money+"");
		params.put("type", type+"");
		params.put("tradeWay", tradeWay);
		params.put("isPicture", isPicture + "");
		params.put("imgId", imgId + "");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"wxpay/reward",
				params, new APIRequestListener<String>(String.class){

					@Override
					public void onResponse(String response, Object object) {try {
						//以下为业务逻辑
						JSONObject js1 = new JSONObject(response);
						int status = js1.optInt("status");
						if(status==0){
							Toast.makeText(LiveLookLandScapeActivity.this, js1.optString("description") + "...", Toast.LENGTH_SHORT).show();
						}else{
							Gson gson = new Gson();
							Type type = new TypeToken<Map<String,Object>>(){}.getType();
							Map<String, Object> map = gson.fromJson(response, type);
							Map<String, Object> map2 = (Map<String, Object>) map.get("result");
							//更新余额
							int mon_count = new BigDecimal((Double) map2.get("balance")).toBigInteger().intValue();
							//更新数据
							pay_for_c.setText(mon_count + "币");
							balance_money.setText(mon_count + "");
							//更改余额
							CoreService.mUserIncome.setBalance(mon_count);
							mHandler.sendEmptyMessage(11);
							setSendChat("送给主播一个" + gifeName, 1);
							String result2="" + map.get("result2");
							//更新用户等级
							if(!StringUtils.isNullCenter(result2)){
								int lv = Integer.parseInt(result2.split("\\.")[0]);
								if(lv>mUserInfo.getDengji()){
									mUserInfo.setDengji(lv);
									CoreService.mUserInfo.setDengji(lv);
									String level = lv+"";
									if(lv>90){
										level = "最高";
									}
									//通知聊天界面用户升级信息
									setSendChat("恭喜" + mUserInfo.getNickName() +"升到"+ level+"级", 3);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
					@Override
					public void onErrorResponse(VolleyError error,Object object){
						Toast.makeText(LiveLookLandScapeActivity.this, "服务器出错:"+error.getMessage(), Toast.LENGTH_SHORT).show();
						}
				}, null));
	}

	/**
	 * Installs a filter only when none is set or the class differs; reselecting the same class
	 * keeps the current filter and adjuster, and null is ignored once a filter exists.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			YCMedia.getInstance().setGPUImageFilter(filter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	
	/**
	 * 200 means success: WAN details are stored, the channel joined and the media login sent. Any
	 * other code logs out and shows the code.
	 */
	private void onLoginRes(byte[] rsp)
	{
		ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
		res.unmarshal(rsp);
		if( res.res != 200 )
		{
			signalLogout();
			Toast.makeText(
					getApplicationContext(),
					String.format("Signal Login failed %d", res.res),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			mWanIp  = res.uClientIp  ;
			mWanIsp = res.uClientIsp ;
			mAreaType = res.uClientAreaType;
			channelJoin(mSid);
			loginMedia();
		}
	}
	private void loginMedia()
	{
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid,mWanIp,mWanIsp,mAreaType,httpToken));
	}

	/**
	 * Needs httpToken, which signalLogin sets before the login request, so a login response
	 * implies it. Joins mSid as top session with sub session 0 and the hex token.
	 */
	private void channelJoin(int topSid)
	{
		String token = "";
		for (int i = 0; i < httpToken.length; i++)
		{
			token = String.format("%s%02x ", token, httpToken[i]);
		}
		ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
		req.reqType = 1000;
		req.topSid = topSid;
		req.subSid = 0;
		req.appToken = token; // 签名token
		IProtoMgr.instance().sendRequest(req.getBytes());
	}

	/**
	 * Runs on a worker thread. A new token is handed to the media SDK and the next refresh posted;
	 * a null token only toasts on the main thread and posts nothing, ending the refresh cycle.
	 */
	private boolean updateToken()
	{
		boolean ret = false;
        byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
		if (token == null) 
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else
		{
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
			mTimerHandler.postDelayed(mTimerRunnable, 86395000);
			ret = true;
		}

		return ret;
	}

    /**
     * Adds the preview surface above other views; the first time it also starts publishing and a
     * channel-mode server record whose business id joins room, app key, uid and current time with
     * underscores.
     */
    private void handleCameraPreviewReady(YCVideoPreview v) {
        ((SurfaceView) v).setVisibility(View.VISIBLE);
        ((SurfaceView) v).setZOrderOnTop(true);
        ((SurfaceView) v).setZOrderMediaOverlay(true);
        mCameraPreview.addView((SurfaceView) v);
        if (!mIsVideoPublished) {
            YCMediaRequest.YCStartPublishVideo request = new YCMediaRequest.YCStartPublishVideo();
            YCMedia.getInstance().requestMethod(request);
            // 录像广播入房间
            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            String businessId = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid,
                    System.currentTimeMillis());
            Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
            recordUidSet.add(12345);
            recordUidSet.add(2345);
            YCMedia.getInstance().requestMethod(
                    new YCMediaRequest.YCStartServerRecord(mode, businessId, recordUidSet));
            mIsVideoPublished = true;
        }
    }

    /*
     * 初始化dialog的
     */
    private void initDialog() {
        LayoutInflater inflaterTabDlog = LayoutInflater.from(this);
        popView = inflaterTabDlog.inflate(
                R.layout.live_dialog_more_function, null);
        mTvDlogName = (TextView) popView
                .findViewById(R.id.tv_live_dialog_name);
        mTvDlogID = (TextView) popView
                .findViewById(R.id.tv_live_dialog_huafen_num);
        mTvDlogSign = (TextView) popView
                .findViewById(R.id.tv_live_dialog_sign);
        mTvDlogGuanzhuNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_attention);
        mTvDlogFansNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_fans);
        mTvDlogReceiveNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_receiving_gifts);
        mTvDlogSendNum = (TextView) popView
                .findViewById(R.id.tv_live_dialog_send_gifts);
        mBtnDlogGuanzhu = (Button) popView
                .findViewById(R.id.btn_live_dialog_guanzhu);
        mBtnDlogLine = (Button) popView
                .findViewById(R.id.btn_live_dialog_line_live);
        mBtnDlogControll = (Button) popView
                .findViewById(R.id.btn_live_dialog_field_controlled);
        mBtnDlogControll.setText("@TA");
        mIvDlogHeadImg = (ImageView) popView
                .findViewById(R.id.iv_live_dialog_head_img);
        mIvDlogLevel = (ImageView) popView
                .findViewById(R.id.iv_live_dialog_level);
        mLlDlogReport = (LinearLayout) popView
                .findViewById(R.id.ll_live_dialog_report_anchor);
        mLlDlogReport.setVisibility(View.VISIBLE);
        mLlDlogShutup = (LinearLayout) popView
                .findViewById(R.id.ll_live_dialog_shutup);
        mLlDlogShutup.setVisibility(View.GONE);
        mBtnDlogLine.setTextColor(0xffa4a4a4);
        mRlDlogMsg = (RelativeLayout) popView
                .findViewById(R.id.rl_live_dialog_msg);
        mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView
                .findViewById(R.id.loadview_live_dialog);
        mLoadingView.setVisibility(View.GONE);
        mTvDlogIfShutup
        = (TextView)popView.findViewById(R.id.tv_live_dialog_if_shutup);
    }

    /*
     * 给dialog的组件添加一些点击事件，并弹出到屏幕的，用于弹出用户信息Dialog的
     */
    private void popWindow(View view) {
        popupWindow = new PopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 禁言或取消禁言
        mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mAlreadyShutOnClick){
                    String strShutup = "确定取消此人在直播间禁言";
                    String mOkStr = "取消禁言";
                    String mNoStr = "取消";
                    shutUpDialog(LiveLookLandScapeActivity.this, strShutup,mOkStr,mNoStr);
                }else{
                    String strShutup = "确定将此人在直播间禁言";
                    String mOkStr = "禁言";
                    String mNoStr = "取消";
                    shutUpDialog(LiveLookLandScapeActivity.this, strShutup,mOkStr,mNoStr);
                }
            }
        });
        mLlDlogReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                menuWindow = new ReportLivePopupWindow(
                        LiveLookLandScapeActivity.this, itemsOnClick, 0,
                        liveId, mSid);
                // 显示窗口
                try {
                    menuWindow.showAtLocation(
                            (View) findViewById(R.id.channel_sliding_pane_layout_container),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } catch (Exception e) {
                }
            }
        });
        // @TA
        mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // @TA prefills "@name" and shows the keyboard a second later.
                popupWindow.dismiss();
                if (isShutupMeNoVoice){
                    Toast.makeText(LiveLookLandScapeActivity.this, "您已经被禁言",
                            Toast.LENGTH_SHORT).show();
                }else{
                    mLLChat.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    isAtOther = true ;
                    mAtOtherName = getUserName(onClickDialogPosition);
                    mEditText.setText("@"+mAtOtherName);
                    mHandler.postDelayed(new Runnable(){
                        public void run(){
                            showInput();
                        }
                    },1000);
                }
            }
        });
        mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(LiveLookLandScapeActivity.this, "暂未开放",
                        Toast.LENGTH_SHORT).show();
            }
        });
        mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                long userIdFacus = getUserId(onClickDialogPosition);
                if (userIdFacus != -1) {
                    addUserCorelation(userIdFacus);
                }
            }
        });
        mIvDlogHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("LIVEHEAD".equals(mClickDialogType)) {
                    Intent intent = new Intent();
                    intent.setClass(LiveLookLandScapeActivity.this,
                            PollenUserCenterActivity.class);
                    long userLiveId = liveUserId;
                    intent.putExtra("userId", userLiveId);
                    startActivity(intent);
                }
            }
        });
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        // 设置popWindow弹出窗体的焦点
        popupWindow.setFocusable(true);
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        try {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {

        }
    }

    /*
     * 点击dialog的地方，用户信息中需要点击的userId
     */
    private long getUserId(int position){
        long userId = -1 ;
        if ("CHAT".equals(mClickDialogType)) {
            String id = mChatList.get(position).getmChatId();
            if ((StringUtils.isNullCenter(id)) && id != "0.0") {
                Toast.makeText(LiveLookLandScapeActivity.this, "该用户不是最新版本,需要更新",
                        Toast.LENGTH_LONG).show();
            } else {
                String chatId = mChatList.get(position).getmChatId();
                if (chatId != null) {
                    userId = Long.parseLong(chatId);
                }
            }
        } else if ("HEAD".equals(mClickDialogType)) {
            String userIds = liveUserListDialog.get(position)
                    .get("id")
                    + "";
            if (userIds != null) {
                userId = Long.parseLong(userIds.split("\\.")[0]);
            }
        } else if ("LIVEHEAD".equals(mClickDialogType)) {
            userId = liveUserId;
        } else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
            userId = mDanmuAndComeinId;
        }
        return userId;
    }

    /*
     * 点击dialog的地方，用户信息中需要点击的userName
     */
    private String getUserName(int position){
        String userName = live_name ;
        try {
            if ("CHAT".equals(mClickDialogType)) {
                String uName = mChatList.get(position).getmNickName();
                if ((!StringUtils.isNullCenter(uName))) {
                        userName = uName;;
                } else {
                    Toast.makeText(LiveLookLandScapeActivity.this, "该用户不是最新版本,需要更新",
                            Toast.LENGTH_LONG).show();
                }
            } else if ("HEAD".equals(mClickDialogType)) {
                String userNames = liveUserListDialog.get(position)
                        .get("nickName")
                        + "";
                userName = userNames;
            } else if ("LIVEHEAD".equals(mClickDialogType)) {
                userName = live_name;
            } else if ("DANMU_AND_COMEIN".equals(mClickDialogType)) {
                userName = mDanmuAndComeinName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userName;
    }

    /**
     * 弹出对话框shutUpDialog，让它选择是否在该直播间禁言
     * @param context
     */
    public void shutUpDialog(Context context, String tvText,
                             String mOkStr, String mNoStr) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setInverseBackgroundForced(true);
        // 自定义内容
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.me_live_shutup_other, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_shutup_other_title);
        Button btnOK = (Button) view.findViewById(R.id.btn_shutup_other_ok);
        Button btnNo = (Button) view.findViewById(R.id.btn_shutup_other_no);

        btnNo.setText(mNoStr);
        btnOK.setText(mOkStr);
        tv.setText(tvText);
        tvTitle.setText("提示");
        ab.setView(view);
        // 取消
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mShutupDialog.dismiss();
            }
        });
        // 禁言
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mShutupDialog.dismiss();
                long userId = getUserId(onClickDialogPosition);
                String userName = getUserName(onClickDialogPosition);
                if(mAlreadyShutOnClick){
                    try {
                        for(int i = 0;i<jsArrayShutup.length();i++){
                            if(("" + userId).equals(jsArrayShutup.getString(i))){
                                jsArrayShutup.remove(i);
                                break;
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shutupoutcontroll",""+userId);
                        sendChatText (jsonObject,"shutupoutcontroll");
                        mNumShutup = mNumShutup - 1;
                        mTvDlogIfShutup.setText("禁言");
                        mAlreadyShutOnClick = false;

                        JSONObject jsChat = new JSONObject();
                        jsChat.put("content", userName + "已被场控取消禁言");
                        jsChat.put("nickName", CoreService.mUserInfo.getNickName());
                        jsChat.put("userID", ""+CoreService.mUserInfo.getId());
                        jsChat.put("type", "1");
                        jsChat.put("level", ""+CoreService.mUserInfo.getDengji());
                        sendChatText(jsChat,"chat");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // Appends at mNumShutup, which equals the list length.
                        jsArrayShutup.put(mNumShutup, ""+userId);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("shutupcontroll",""+userId);
                        mNumShutup = mNumShutup + 1;
                        sendChatText (jsonObject,"shutupcontroll");
                        mTvDlogIfShutup.setText("取消禁言");
                        mAlreadyShutOnClick = true;

                        JSONObject jsChat = new JSONObject();
                        jsChat.put("content", userName + "已被场控禁言");
                        jsChat.put("nickName", CoreService.mUserInfo.getNickName());
                        jsChat.put("userID", ""+CoreService.mUserInfo.getId());
                        jsChat.put("type", "1");
                        jsChat.put("level", ""+CoreService.mUserInfo.getDengji());
                        sendChatText(jsChat,"chat");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mShutupDialog = ab.show();
    }
	
	
	/**
	 * Broadcasts a chat line (chatId "1") with the given colour type and echoes it locally with a
	 * "(自己)" suffix, since receivers drop their own broadcasts.
	 */
	private void setSendChat(String gifeName , int type) {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			jsonObject.put("chatId", "1");
			jsonObject.put("content", gifeName);
			jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
			jsonObject.put("userID", CoreService.mUserInfo.getId()+ "");
			jsonObject.put("type", type+"");
			jsonObject.put("level", CoreService.mUserInfo.getDengji()+ "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendChatText(jsonObject, "chat");
		
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setmIsSelf(true);
		chatEntity.setmNickName(CoreService.mUserInfo.getNickName()
				+ "(自己)");
		chatEntity.setmText(gifeName);
		chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
		chatEntity.setmColorType(type+"");
		chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
		
		mChatList.add(chatEntity);
		clearListItem(mChatList);
		mChatAdpter.notifyDataSetChanged();
		
	}

	/**
	 * 拉流view,是否打开弹幕,弹幕view
	 */

	private void initDanmu() {
		mRlDanmu = (RelativeLayout) findViewById(R.id.rl_live_look_danmu);
		mIvifDanmu = (ImageView) findViewById(R.id.iv_live_look_danmu_click);
		mLLChat = (LinearLayout) findViewById(R.id.ll_live_look_chat);
		mIvifDanmu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isDanmu) {
					isDanmu = true;
					mIvifDanmu
							.setImageResource(R.drawable.img_live_danmu_start);
					mEditText.setHint(R.string.live_chat_or_danmu_todanmu);
					// edittext length filter
					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							16) });
				} else {
					isDanmu = false;
					mIvifDanmu
							.setImageResource(R.drawable.img_live_danmu_stop);
					mEditText.setHint(R.string.live_chat_or_danmu_tochat);
					// edittext length filter

					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							36) });
				}
			}
		});
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				mEditText);
		softKeyboardStateHelper
				.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
					}

					public void onSoftKeyboardClosed() {

						mEditText.setVisibility(View.GONE);
						mLLChat.setVisibility(View.GONE);
					}
				});

	}
	
	
	// 弹幕上下两行交替取顶部距离
	private int getRandomTopMargin(int w){
		
		int topMargin = 0;
		
		validHeightSpace = 140;
		mDanmuLinesCount = validHeightSpace / 45;
		
		if (!isDanmuTop) {
			topMargin = 0;
			isDanmuTop = true;
		} else {
			topMargin = 85;
			isDanmuTop = false;
		}

		return topMargin;
	}
	
	

	/**
	 * 显示弹幕2
	 * 
	 * **/
	private void showTanmu2(final String url, final String name, final String content , final int lv , final int id) {
		View view = LayoutInflater.from(LiveLookLandScapeActivity.this)
				.inflate(R.layout.danmu_show_view, null);
		
		CircularImage mCivDanmuHead = (CircularImage) view.findViewById(R.id.iv_live_danmu_head_img);
		ImageView mIvDanmuLv = (ImageView) view.findViewById(R.id.iv_live_danmu_level);
		TextView mTvDanmuName = (TextView) view.findViewById(R.id.tv_live_danmu_name);
		TextView mTvDanmuCon = (TextView) view.findViewById(R.id.tv_live_danmu_content);


		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(url),
				mCivDanmuHead);
		mTvDanmuName.setText(name);
		mTvDanmuCon.setText(content);
		if( lv > 0 && lv < 100 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1],
					mIvDanmuLv);
		}else if( lv >= 100 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
					mIvDanmuLv);
		}else if( lv < 1 ){
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
					mIvDanmuLv);
		}
		
		
		

		int width = mRlDanmu.getRight() - mRlDanmu.getLeft()
				- mRlDanmu.getPaddingLeft();
		
		int vW = 0;
		if(content.length() > (name.length() + 2)){
			vW = (content.length() + 2);
		}else{
			vW = (name.length() + 4);
		}

		int topMargin = getRandomTopMargin(vW * 25);
	
		view.setTag(topMargin);
		
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutparams.topMargin = topMargin;
		layoutparams.leftMargin = 500;// 显示之前先移出屏幕
		view.setLayoutParams(layoutparams);
		Animation anim = AnimationHelper.createTranslateAnim(
				LiveLookLandScapeActivity.this, width,
				-ScreenUtils.getScreenW(LiveLookLandScapeActivity.this));
		// 设置动画监听器
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后删除视图
				mRlDanmu.removeView(view);
				
				int mTopMargin = (Integer) view.getTag();
			}
		});
		// 开始动画
		view.startAnimation(anim);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mClickDialogType = "DANMU_AND_COMEIN";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mDanmuAndComeinId = id;
				mDanmuAndComeinName = name;

				// 获取该用户的信息并显示
				getDialogUserMessage(id);
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});

		mRlDanmu.addView(view);
	}

	/**
	 * 显示弹幕
	 **/

	private void showTanmu(String url, String name, String content , int lv , int id) {
		TanMuInfo tannu = new TanMuInfo(url, name, content , lv , id);
		if (listTanMu.isEmpty()) {
			listTanMu.add(tannu);
			showTanmu1();
		} else {
			listTanMu.add(tannu);
		}
	}

	/**
	 * 显示第一个
	 **/
	private void showTanmu1() {
		if (!listTanMu.isEmpty()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TanMuInfo tanmu = listTanMu.get(0);
					listTanMu.remove(0);
					showTanmu2(tanmu.getUrl(), tanmu.getName(), tanmu.getContent() , tanmu.getLv() , tanmu.getId());
					showTanmu1();
				}
			}, 2000);
		}
	}

	/**
	 * 更多APP 拉流广告
	 * */
	private void initAdView() {
		mLLAdParent = (RelativeLayout) findViewById(R.id.ll_live_look_ad_more);
		mAdData = UILApplication.getmAdData();
		
		sheieldAdvert = UILApplication.getSheieldAdvertCount();
		if (!"0".equals(sheieldAdvert)) {
			int page;
			if ("1".equals(sheieldAdvert)) {
				page = 1;
			} else {
				page = 2;
			}

			setAdChild(page);
		} else {
			mLLAdParent.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据广告个数来增加view
	 **/
	private void setAdChild(int page) {
		for (int i = 0; i < page; i++) {
			final Map<String, String> map = mAdData.get(i);
			ImageView iv = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = i == 0 ? 0 : 75;
			iv.setLayoutParams(params);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mBaseWisdomImgLoad.setImgNoCache(
					Constants.Extra.setHeadUrl(map.get("image")), iv);

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String mUrl = map.get("url");
					if (!"#".equals(mUrl)) {

					}
				}
			});
			mLLAdParent.addView(iv);
		}
	}

	/**
	 * 初始化ComeIn
	 * */
	private void initComeInView() {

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
	 * 显示ComeIn
	 * */

	private void showComeInAnim(int userid, final String name, int level) {

		if (mLLComeIn.getVisibility() == View.GONE) {
			mLLComeIn.setVisibility(View.VISIBLE);

			if( level > 0 && level < 100 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[level - 1],
						mIvComeInLv);
			}else if( level >= 100 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
						mIvComeInLv);
			}else if( level < 1 ){
				mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
						mIvComeInLv);
			}
		
			
			mTvComeInName.setText(name + "  来了");

			// 动画开始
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
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mLLComeIn.clearAnimation();
							mLLComeIn.setVisibility(View.GONE);

							if (mComeINList.size() > 0)
								mComeINList.remove(0);
							mHandler.sendEmptyMessage(20);
						}
					});

			mLLComeIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int userId = (Integer) mLLComeIn.getTag();

					mClickDialogType = "DANMU_AND_COMEIN";
					mBtnDlogGuanzhu.setText("+关注");
					mBtnDlogGuanzhu.setClickable(false);
					mDanmuAndComeinId = userId;
					mDanmuAndComeinName = name;

					// 获取该用户的信息并显示
					getDialogUserMessage(userId);
					popWindow(v);
					mLoadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * 判断是否显示此等级的用户进出场提醒
	 * */
	private boolean isShowComeInAnim(int lv) {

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

	/***
	 * 初始化提示popview
	 */
	private void initHintView() {
		//分享和送礼物提示view
		mHintView = LayoutInflater.from(LiveLookLandScapeActivity.this).inflate(R.layout.view_share_and_sendgife_hint, null);
		ivShareSend_Hint = (ImageView) mHintView.findViewById(R.id.iv_share_and_send_hint);
		
	}
	
	/**
	 * i of 1 centres the hint above the anchor with a 10 px gap; i of 2 puts it left of the
	 * anchor's centre, 10 px lower. For 1, an anchor at (500, 900), 100 wide, with a 200 × 80 hint
	 * gives (450, 810).
	 */
	private void popWindowHint(View v,int i){
		
		popupWindowHint  = new PopupWindow(mHintView ,RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		ivShareSend_Hint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
                popupWindowHint.dismiss();				
			}
		});
		
		
		//设置PopupWindow的背景
		popupWindowHint.setBackgroundDrawable(new BitmapDrawable());
		
		mHintView.measure(0, 0);
		int popupWidth = mHintView.getMeasuredWidth();    //  获取测量后的宽度 
		int popupHeight = mHintView.getMeasuredHeight();  //  获取测量后的高度
		
		int[] location = new int[2];             
		// 获取点击按钮的坐标                                                                 
		v.getLocationOnScreen(location);
		//设置PopupWindow可触摸
		popupWindowHint.setTouchable(true); 
		//设置非PopupWindow区域可触摸
		popupWindowHint.setOutsideTouchable(true);
		
		popupWindowHint.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		try {
			if (i == 1) {

				popupWindowHint.showAtLocation(v, Gravity.NO_GRAVITY,
						location[0] + v.getWidth() / 2 - popupWidth / 2,
						location[1] - popupHeight - 10);

			} else if (i == 2) {
				popupWindowHint.showAtLocation(v, 0, location[0]
						+ v.getWidth() / 2 - popupWidth - 30, location[1] + 10);
			}

		} catch (Exception e) {
			;
		}
	}
	
	/**
	 * Names for mHandler what codes; the switch there uses the literal numbers, so values must
	 * match it.
	 */
	public interface Operation {
		int MSG_CAMERA_PREVIEW_CREATED = 1;// 摄像头创建
		int MSG_CAMERA_PREVIEW_STOP = 2;// 摄像头停止
		int MSG_GET_LIVE_USER_LIST = 3;
		int GUANZU_DISMISS = 4;//关注Dialog隐藏操作
		int ZAN_SUCCESS = 5;//点赞成功
		int PAY_SUCCESS = 6;//支付成功
		int POST_ERROR = 7;//点赞失败
		int CLICK_SUCCESS = 8;//点击成功
		int PAY_FLASH_SUCCESS = 9;// 支付成功后的刷新
		int ANIMATION_SUCCESS = 10;// 点击成功后动画操作
		int REDUCE_BALANCE_SUCCESS = 11;// 礼物支付成功
		int SCAN_LODING = 14;// 直播结束后二维码显示loding信息
		int FINSH_SCAN = 15;// 直播结束后二维码显示信息消失
		int GIFE_SHOW_GONE = 16;// 礼物view消失
		int GET_VOTE_YES_OR_NO = 17;//投票
		 int GET_USER_MESSAGE_DIALOG = 18;// 用户信息操作
		 int GET_SERVCE_GIFE_MESSAGE = 19;//请求服务器获取礼物数据
		int ADD_USER_COME_IN = 20;//直播间进入用户
		int DANMU_OK_UP_LEVEL_CHAT = 21;//弹幕升级聊天
		int POLL_ANIM_STOP = 22;
		
		//投票
		int UPDATE_VOTE_NUM = 23;
		int UPDATE_VOTE_TIME = 24;
		int TOAST = 25;
		
	}
	
	/**
	 * On confirm: saves the movie position, broadcasts "stopVoice" if voiceTimer runs, cancels
	 * timers, leaves and finishes.
	 */
	private void mMyLiveExit(){

		/** 弹出提示对话框 **/ 
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否要退出该直播间");
		// 为对话框设置确定按钮
		isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mVideoView != null && mVideoView.isPlaying()) {
					// 记录当前视频播放的位置
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				if (voiceTimer != null) {
					voiceTimer.cancel();
					voiceTimer = null;
					long userId = CoreService.mUserInfo.getId();
					String stringUserId = String.valueOf(userId);
					String nickName = CoreService.mUserInfo.getNickName();
					if (nickName == null) nickName = "";
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("stopVoice", "stopVoice");
						jsonObject.put("userName", nickName);
						jsonObject.put("userId", stringUserId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String str = jsonObject.toString();
					sendChatText(jsonObject, "stopVoice");
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				leave();
				LiveLookLandScapeActivity.this.finish();
			}
		});
		// 为对话框设置取消按钮
		isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		isExit.show();

	
	}
		/**
		 * Poll button: a tap counts only after the fade-in finished, which its end listener marks
		 * through setFillEnabled(true); the tap votes and restarts the countdown and fade.
		 */
		private void initPollView() {

				mRlPoll = (RelativeLayout)findViewById(R.id.rl_looklive_hx_to_poll);
				mRlPoll.setVisibility(View.GONE);
				mIvPoll = (ImageView) findViewById(R.id.iv_looklive_hx_to_poll);
				mBarPoll = (RoundProgressBar) findViewById(R.id.rpb_looklive_hx_to_poll);
				countPoll = 0;
				mPollNum = numPoll;
				mBarPoll.setMax(numPoll);
				mIvPoll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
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

		/**
		 * Replaces any running poll timer with one ticking every 100 ms.
		 */
		private void taskPoll() {
				if (mTimPoll!=null) {
					if (mTtPoll!=null) {
						mTtPoll.cancel();
					}
					mTimPoll.cancel();
					mTimPoll = null;
				}
				
				mTimPoll = new Timer();
				mTtPoll = new MyTimerPollTask();
				mTimPoll.schedule(mTtPoll, 100, 100);
	    			
			
		}
		
		/**
		 * Fades in over numPoll × 100 ms, the same 30 s as the countdown.
		 */
		private void setPollAnim() {
		
	    	animAlphaPoll = new AlphaAnimation(0,1F);
	    	animAlphaPoll.setDuration(numPoll*100);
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
	
	/**
	 * Background loop: fetches votes, then sleeps 10 to 29 whole seconds, until isBeginGetVoteNum
	 * is cleared.
	 */
	private void startGetVoteNum() {
		isBeginGetVoteNum = true;//标识已经开始就不用再开
		isGetVoteNum = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isBeginGetVoteNum) {
					if (isGetVoteNum) {
						getVoteNum();
					}
					// 每隔10~30秒获取一次
					int s = (int) ((Math.random() * 20) + 10);
					try {
						Thread.sleep(s*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}
	// 获取当前投票数
		private void getVoteNum() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			params.put("actUserId", liveUserId+"");
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/getVnum", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					Log.e("hollyshow", "LiveSendingActivity--getVoteNum--resp==" + response);
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						int result = json.getInt("result");

						if (errorState == 220000) {
							getVoteNumSuccess(result);
						} else if (errorState == 221006) {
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
				public void onErrorResponse(VolleyError error, Object obj) {
					getVoteNumError();
				}
			}, null));
		}
		private void getVoteNumSuccess(int num){
			Message message = mHandler.obtainMessage();
			message.what = Operation.UPDATE_VOTE_NUM;
			message.obj = num+"";
			mHandler.sendMessage(message);
		}
		private void getVoteNumError() {

		}
		// 点击投票
		private void toVote(){
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			params.put("actUserId", liveUserId+"");
			params.put("type", "1");
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/myVote", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						String description = json.getString("description");
						if (errorState == 220000) {
							int result = json.getInt("result");
							toVoteSuccess(description, result);
						} else if (errorState == 221006) {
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
				public void onErrorResponse(VolleyError error, Object obj) {
					toVoteError("网络异常，投票失败");
				}
			}, null));
		}
		private void toVoteSuccess(final String str, int result){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LiveLookLandScapeActivity.this, str, Toast.LENGTH_SHORT).show();
				}
			});
			getVoteNumSuccess(result);
			Message message = mHandler.obtainMessage();
			message.what = Operation.UPDATE_VOTE_TIME;
			mHandler.sendMessage(message);
		}
		/**
		 * Counts down one step per second from time to 1, then shows "投票"; negative input does
		 * nothing.
		 */
		private void showNextVoteTime(final int time){
			if(time >=0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(time > 0) {
							mTvVote.setText(time + "");
							showNextVoteTime(time-1);
						} else {
							mTvVote.setText("投票");
						}
					}
				}, 1000);
			}
			
		}
		private void toVoteError(final String str){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LiveLookLandScapeActivity.this, str, Toast.LENGTH_SHORT).show();
				}
			});
		}
		//获取下次投票时间
		private void getNextVoteTime() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("actId", actId);
			VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/getActTime", params, new APIRequestListener<String>(String.class) {
				@Override
				public void onResponse(String response, Object obj) {
					try {
						JSONObject json = new JSONObject(response);
						int errorState = json.getInt("errorState");
						if (errorState == 220000) {
							nextVoteTime = json.getInt("result");
						} else if (errorState == 221006) {
							userLogin(3);
						}else {
							if (!isFirstGetTimeFail) {
								isFirstGetTimeFail = true;
								getNextVoteTime();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorResponse(VolleyError error, Object obj) {
				}
			}, null));
		}
		
		/**
		 * Votes only when the label reads "投票"; during the cooldown it shows the seconds left.
		 */
		private void voteOnCLick(){
			if ("投票".equals(mTvVote.getText())) {
				toVote();
			}else
				Toast.makeText(LiveLookLandScapeActivity.this, "还需"+mTvVote.getText()+"秒才可再次投票", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Logs in again, then repeats the call given by type: 1 vote count, 2 vote, 3 cooldown. A
		 * failed login is reported only for the vote.
		 */
		private void userLogin(final int type){
			new LoginTask(new LoginTask.LoginTaskListener() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					if (type == 1) {
						getVoteNum();
					}else if(type == 2){
						toVote();
					}else if(type == 3){
						getNextVoteTime();
					}
				}
				@Override
				public void onFaliure(int status) {
					if (type == 2) {
						toVoteError("网络异常，投票失败");
					}
				}
			}, this).execute();
		}

		public class ViewHolder{
			private CircularImage albumImage;
			public ImageView gift;
			public TextView gift_describe;
			public TextView live_gift_price;
		}
}
