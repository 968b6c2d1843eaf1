/*
 * Runs the viewer side of a live room. onCreate reads the room and anchor data from the launching
 * Intent, builds the views, registers mSignalHandler with IProtoMgr and mHandler with YCMedia, and
 * pushes media configs. onResume then creates the DirectChannelVideoController and starts
 * signalLogin. The signalling path runs from the login request to onLoginRes, which logs into
 * media and calls channelJoin, and then to onJoinRes; after that, room events arrive as JSON chat
 * broadcasts that mSignalHandler turns into likes, viewer lists, link invitations, draw prompts,
 * room closing or plain chat. Outgoing likes, chats, gifts and link replies go through
 * sendChatText, while recharge, rewards, reports, follows and the ballot draw use Volley posts,
 * and leave() tears the signalling and media state down.
 */
package com.zalsaza.ycloudlivehaixuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.UserInfo;
import com.melnenix.entity.WxPay;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.share.util.ShareUtiles;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalsaza.mediademo.widget.DoubleLayout;
import com.zalsaza.mediademo.widget.SlidingPaneLayout;
import com.zalsaza.ycloudlivedemo.ApTokenUtils;
import com.zalsaza.ycloudlivedemo.ChatAdpter;
import com.zalsaza.ycloudlivedemo.ChatEntity;
import com.zalsaza.ycloudlivedemo.DemoApplication;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import java.lang.reflect.Type;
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

/**
 * Implements YCCameraStatusListener so that preview creation and stop callbacks from the media
 * engine are turned into mHandler messages and handled on the main thread.
 */
public class LookDirectLiveActivity extends Activity implements YCCameraStatusListener {
    /**
     * Passed to mSlidingPaneLayout.setTouchMode in initView.
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    // 默认 appid
    private static final int DEFAULT_APP_ID = 0;

    /**
     * Set by handleCameraPreviewReady once publishing and server recording are requested, so that
     * a second preview does not start them again; cleared whenever the own link is ended or media
     * command 1 stops the camera.
     */
    private boolean mIsVideoPublished = false;
    /**
     * Set when the viewer accepts a link and the camera is started; handleMediaInnerCmd only stops
     * the camera while this is true.
     */
    private boolean mIsCameraStarted = false;
    /**
     * Read by handleAudioSpeaker: while true, a speaker state of 1 does not trigger the unmute
     * request.
     */
    private boolean mIsAudioMute = false;
    /**
     * Mirrors the value last passed to YCMedia.setAudioMode; it starts true to match the
     * speaker-on icon set in initView.
     */
    private boolean mIsAudioMode = true;
    private boolean mIsExternMic = true;
    /**
     * Own user id narrowed to int in onCreate; used for token generation, signalling login, media
     * login and the server-record business id.
     */
    private int mUid = 0;
    /**
     * Channel id from the "sid" extra; it is the top channel for the join request and for every
     * chat sent, and it is also an input to token generation.
     */
    private int mSid = 0;
    /**
     * Value of the "sd" extra, sent as liveId to the enterLive and leaveLive endpoints.
     */
    private int mSd = 0;
    private int mAppId = 0;
    /**
     * mWanIp, mWanIsp and mAreaType stay 0 until a successful login response fills them, and are
     * then passed into YCLogin.
     */
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    private DemoApplication mApp = null;
    /**
     * Written by the signalLogin thread. channelJoin and loginMedia read it, and they are reached
     * only through login and join responses, which come after a login that was sent only with a
     * non-null token.
     */
    private byte[] httpToken = null;
    private ImageView ivBallotAnim;
    /**
     * Selects what the link dialog's buttons mean: false means an invitation (refuse or accept),
     * and true means confirming the end of the current link.
     */
    private boolean isLink = false;
    private LinearLayout vedio_link_show;
    private TextView link_me_name;
    private ImageView live_me_link_close_other;
    // 直播间布局
    private FrameLayout mCameraPreview;
    private ListView mListViewChat;
    private EditText mEditText;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private ImageButton mBtnCameraSwitch;
    private Button btn_switch_video2;
    private ImageButton mBtnMicSwitch;
    private ImageButton mBtnSetAudioMode;
    private ImageButton mBtnVideoSwitch;
    private Button mBtnLike;
    private RelativeLayout live_money;
    private AnimationSet set;
    private TranslateAnimation animation;
    private FavorLayout favorLayout;
    private LinearLayout live_info_tools;
    private Button live_close_back;
    private Button live_flower;
    private Button live_share;
    private Button live_chat;
    private GridView live_gift_gridview;
    private LinearLayout live_gift_show_info;
    private ImageView gift_show;
    private TextView live_nick_name;
    private LinearLayout share_dissmiss;
    private LinearLayout live_share_show;
    /**
     * Elapsed broadcast seconds; seeded once from a broadcast's "miss" field, then incremented on
     * each live_chronometer tick and shown on the closing page.
     */
    private int miss = 0;
    /**
     * Integer part of the last "broadcast" field. When a like-count message arrives with mcast 0,
     * the link views are hidden.
     */
    private int mcast = 0;
    private int live_likeCount = 0;
    /**
     * Stops link_chronometer from being started more than once per link; reset to 0 when a
     * "shipinglianjieDK" broadcast ends the link.
     */
    private int link_video_count = 0;
    private Timer timer;
    /**
     * Timer used only to delay each remote like's heart animation by 50 ms before ZAN_SUCCESS
     * reaches mHandler.
     */
    private Timer te;
    /**
     * 0 until the first onResume. Later resumes treat the return as a possible arrival from the
     * WeChat payment screen.
     */
    private int bm = 0;
    /**
     * Sent as the "gift" value in the chat message that follows a successful reward.
     */
    private int arg;
    private int my = 0;
    /**
     * Last viewer count text received in a room-status broadcast; shown on the closing page.
     */
    private String look_count = "0";
    private Chronometer live_chronometer;
    private Chronometer live_me_chronometer;
    private Chronometer link_chronometer;
    private LinearLayout live_vedio_link;
    /**
     * Set when a gift grid item is tapped and reset after a successful reward; gift_send_btn shows
     * a hint while it is false.
     */
    private boolean isSengGift = false;
    private CircularImage live_user_headimg;
    private Button live_report;
    private AlertDialog.Builder builder;
    private LinearLayout report_win;
    private Button report_positive;
    private EditText report_msg;
    private Button report_negative;
    private ImageView live_close_img;
    private Button link_refuse;
    private Button link_recessive, pay_btn, recharge_back;
    private Button gift_send_btn;
    private TextView live_count, live_link_txt1, live_link_txt3, link_name;
    /**
     * Set when the WeChat option is tapped; pay_btn only starts a payment while it is true.
     */
    private boolean isPay = false;
    private String live_name;
    /**
     * Tracks report_msg focus so the report buttons hide the soft keyboard only when the field
     * holds focus.
     */
    private boolean IsReportmsgFocus = false;
    /**
     * Makes the "miss" seed from broadcasts apply only once, so later broadcasts do not reset the
     * running clock.
     */
    private boolean isMiss = false;
    /**
     * Whether the anchor is among the followed ids; initView uses it to choose the follow label
     * and whether to attach the follow action.
     */
    private boolean IsCorelation = false;
    /**
     * Counts MSG_GET_LIVE_USER_LIST messages.
     */
    private int i = 0;
    private int j = 0;
    /**
     * Seconds shown by link_chronometer for another viewer's link.
     */
    private int tc = 0;
    /**
     * Read by setUserLookThr_2 for the viewer count label; the String lookCount inside
     * mSignalHandler is a separate local.
     */
    private int lookCount = 0;
    private TextView lik_count;
    private Timer voiceTimer;
    private RelativeLayout live_recharge;
    private LinearLayout gift_sent_show, gift_sent_show_info;
    private ImageView balance_menoy_check1, balance_menoy_check2, balance_menoy_check3, balance_menoy_check4, balance_menoy_check5, balance_menoy_check6, weixin_menoy_check;
    private LinearLayout balance_money1, balance_money2, balance_money3, balance_money4, balance_money5, balance_money6;
    private TextView balance_money, pay_menoy_count, pay_for_charge, pay_for_c, live_guanzu, live_guanzu_name;
    private LinearLayout pay_weixin, pay_zhifubao, mUserLookList;
    private TextView live_look_count, live_zan, live_discuss;
    private String liveImg, livePic, creatTime;
    /**
     * liveId from the extras is sent as hotId in reports, and liveUserId identifies the anchor for
     * following, the profile screen, sharing and the video controller.
     */
    private int mScreenHeight, mScreenWidth, liveId, liveUserId;
    private SlidingPaneLayout mSlidingPaneLayout;
    private RelativeLayout rlLookBallot;
    /**
     * Drives the rolling draw number; the draw callbacks and onDestroy cancel it and set it to
     * null.
     */
    private Timer mTimBallotNum;
    /**
     * Incremented by clearListItem for each chat message added, and shown as the discussion count
     * on the closing page.
     */
    private int chatCount = 0;
    private UserInfo mUserInfo;
    private LinearLayout link_info;
    /**
     * Holds the number-rolling step. Timers schedule small wrapper tasks that call its run(),
     * because a TimerTask instance can be scheduled only once.
     */
    private TimerTask mTtBallotNum;
    private TextView tvBallotNum;
    private ImageView ivStartBallot;
    private String live_address;
    private DisplayMetrics dm;
    /**
     * Followed user ids as decimal strings; onCreate replaces this list with the one held by
     * UILApplication, and a successful follow appends to it.
     */
    private List<String> mFocusIds = new ArrayList<>();
    private TextView live_time;
    private Animation operatingAnim;
    private LiveInfoRecommend.LiveEntityLive mLiveInfo;
    /**
     * Default title, replaced by the "title" extra.
     */
    private String mTitle = "直播";
    /**
     * Token refresh job, posted on mTimerHandler by signalLogin and updateToken, and removed by
     * leave().
     */
    Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();

    /**
     * When the "live" extra is present, createTime is read as seconds and scaled to milliseconds.
     */
    private String live = null;
    /**
     * A non-null "status" extra opens only the closed-room summary: no signalling, no media and no
     * token refresh are set up.
     */
    private String status = null;
    private int id;
    /**
     * Seconds shown on live_me_chronometer for the viewer's own link; reset to 0 when a link is
     * accepted.
     */
    private int dt;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private Animation alphaAnimation;
    private int activityId;
    DoubleLayout dlo;
    private String liveUserImage, streamId;
    private WindowManager wm1;
    private WXPayEntryActivity wa;
    /**
     * Room start time in milliseconds, derived from the "createTime" extra.
     */
    private long st;
    private HorizontalListView hListView;
    private DirectHorizonAdapter hListViewAdapter;
    /**
     * Video and audio link states from engine messages 101 and 201; state 1 counts as connected.
     */
    private boolean mAudioLinkConnected = false;
    private boolean mVideoLinkConnected = false;
    private boolean mPreviewUpdate = false;
    /**
     * Viewer list taken from the "liveUserios" field when a status broadcast carries an "ios"
     * value other than "2".
     */
    private List<Map<String, Object>> lp = new ArrayList<>();
    /**
     * Shared with mChatAdpter, so each add or trim must be followed by notifyDataSetChanged on the
     * main thread.
     */
    private List<ChatEntity> mChatList = new ArrayList<>();
    private ChatAdpter mChatAdpter = new ChatAdpter(this, mChatList);

    /**
     * Formats seconds as hh:mm:ss and zero-pads each part below 10. For example, 3725 gives hours
     * 1, minutes 2 and seconds 5, so the result is "01:02:05". Hours do not wrap at 24, so 360000
     * gives "100:00:00".
     */
    public static String FormatMiss(int miss) {
        String hh, mm, ss;
        if (miss / 3600 > 9) {
            hh = miss / 3600 + "";
        } else {
            hh = "0" + miss / 3600;
        }
        if (((miss % 3600) / 60) > 9) {
            mm = (miss % 3600) / 60 + "";
        } else {
            mm = "0" + (miss % 3600) / 60;
        }
        if ((miss % 3600 % 60) > 9) {
            ss = miss % 3600 % 60 + "";
        } else {
            ss = "0" + miss % 3600 % 60;
        }
        return hh + ":" + mm + ":" + ss;
    }

    // 监听信令
    private void onJoinRes(byte[] data) {
        // Decodes the join response. An errId of 0 means the channel was joined, and media login
        // is requested again with the same token; any other value only shows a toast with the
        // code.
        ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
        res.unmarshal(data);
        if (res.errId == 0) {
            loginMedia();
        } else {
            Toast.makeText(getApplicationContext(), String.format("Join Channel failed %d", res.errId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives hListView a new DirectHorizonAdapter over liveUserList on every call, instead of
     * updating the previous adapter, and returns the number of viewers in the list.
     */
    public int setUserLookThr(List<Map<String, Object>> liveUserList, LinearLayout mUserLookList) {
        hListViewAdapter = new DirectHorizonAdapter(LookDirectLiveActivity.this, liveUserList);
        hListView.setAdapter(hListViewAdapter);
        hListViewAdapter.notifyDataSetChanged();
        return liveUserList.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_look_direct_live);

        // Keeps the API instance in api, so that the PAY_SUCCESS message can later send the
        // prepared PayReq through it.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        WXAPIFactory.createWXAPI(this, null).registerApp(WX_APP_ID);
        // If the image loader constructor throws, the exception is only logged, and later image
        // calls then depend on mBaseWisdomImgLoad having been created.
        try {
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // CoreService.mUserInfo must already be set, because its id is read a few lines down and
        // the user info is read throughout the activity.
        mUserInfo = CoreService.mUserInfo;
        te = new Timer();
        mTimBallotNum = new Timer();
        // 抽签时循环滚动显示 1~30 的号码
        mTtBallotNum = new TimerTask() {
            @Override
            public void run() {
                tvBallotNum.post(new Runnable() {
                    @Override
                    public void run() {
                        tvBallotNum.setText(drawNum + "");
                        drawNum++;
                        if (drawNum > 30) {
                            drawNum = 1;
                        }
                    }
                });
            }
        };
        // Screen size must be read before initView, because initView sizes the translate animation
        // from mScreenHeight.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        isPay = false;
        isMiss = false;
        mApp = (DemoApplication) this.getApplication();
        Intent intent = getIntent();
        mAppId = intent.getIntExtra("appid", DEFAULT_APP_ID);
        // The long id is cut to an int by intValue, so an id above Integer.MAX_VALUE would wrap to
        // a different number.
        mUid = new Long(mUserInfo.getId()).intValue();
        status = intent.getStringExtra("status");
        // Summary mode: all counters are still 0 here, so the closing page shows "00:00:00", "0"
        // viewers, "0" likes and "0" chats.
        if (status != null) {
            initView();
            findViewById(R.id.live_close).setVisibility(View.VISIBLE);
            live_time.setText(FormatMiss(miss) + "");
            live_look_count.setText(look_count + "");
            live_zan.setText(live_likeCount + "");
            live_discuss.setText(chatCount + "");
            mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(livePic), live_close_img);
        } else {
            // Reading extras and matching the followed ids share one try. A follow id that is not
            // a number stops the loop and leaves IsCorelation as far as it had got.
            try {
                live = intent.getStringExtra("live");
                activityId = intent.getIntExtra("activityId", 0);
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
                // The stream id from "vid" is used only for sharing.
                streamId = intent.getStringExtra("vid");
                mFocusIds = UILApplication.getmFocusIds();
                // 根据已关注列表判断是否关注了主播
                IsCorelation = false;
                if (mFocusIds.size() > 0) {
                    for (String id : mFocusIds) {
                        if (Integer.parseInt(id) == liveUserId) {
                            IsCorelation = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // initView must run after the extras are read, because it uses liveImg, live_name and
            // IsCorelation.
            initView();
            mCameraPreview.setVisibility(View.VISIBLE);
            mListViewChat.setAdapter(mChatAdpter);
            /***********屏幕不锁屏************/
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Both handlers are registered before onResume calls signalLogin, so the login
            // response and the media messages have a receiver.
            IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
            YCMedia.getInstance().addMsgHandler(mHandler);
            YCMedia.getInstance().setCameraStatusListener(this);
            // 媒体参数配置
            Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
            configs.put(0, 0);
            configs.put(101, 4);
            configs.put(102, 360);
            configs.put(103, 640);
            configs.put(104, 20);
            configs.put(105, 900);
            configs.put(106, 1000);
            configs.put(11, 700);
            configs.put(12, 1100);
            configs.put(14, 900);
            configs.put(13, 1300);
            configs.put(15, 1);
            configs.put(121, 0);
            configs.put(111, 1);
            configs.put(201, 5);
            configs.put(202, 1000);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With "live", createTime is seconds and may be in exponent form. For example, "1.5E3"
            // becomes the plain string "1500" and then 1500000 ms. The value must be a whole
            // number, because Long.valueOf rejects a plain string with a fraction.
            if (live != null) {
                this.id = intent.getIntExtra("userId", 0);
                if (creatTime != null && !"".equals(creatTime)) {
                    BigDecimal bd = new BigDecimal(creatTime);
                    String str = bd.toPlainString();
                    st = Long.valueOf(str) * 1000;
                }
            } else if (creatTime != null && !"".equals(creatTime)) {
                st = Long.valueOf(creatTime);
            }
            // Announces entry to the server, and the response tells whether this viewer still has
            // to draw.
            getLiveExt();
            // The refresh is run on a new thread so that token generation does not run on the
            // main-thread Handler that fires this runnable. The try only covers starting that
            // thread.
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
                    } catch (Exception e) {
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leave() sets the controller to null; a return from another screen keeps the running one.
        if (mChannelVideoController == null) {
            // The controller is built from the two video views and the anchor id before login, so
            // that stream info messages after joining have a target.
            mChannelVideoController = new DirectChannelVideoController(mViewLay, mViewLay2, liveUserId, "live");
            signalLogin(mUid);
        }
        // GPU rendering is turned on again on every resume.
        YCMedia.getInstance().switchGpuRender(true);
        // 首次进入不处理，之后从微信支付返回时刷新余额
        if (bm == 0) {
            bm++;
        } else {
            // WXPayEntryActivity.pay is a static flag, and a value of 1 is taken as a paid order.
            // For example, "16.00" splits to "16", which adds 160 coins to the stored balance and
            // to both balance labels.
            int pay = WXPayEntryActivity.pay;
            if (pay == 1) {
                String mn = pay_menoy_count.getText().toString();
                if (mn != null) {
                    // The dot is escaped because split takes a regular expression.
                    String str3[] = mn.split("\\.");
                    int countm = Integer.parseInt(str3[0]) * 10;
                    int balance = CoreService.mUserIncome.getBalance() + countm;
                    CoreService.mUserIncome.setBalance(balance);
                    pay_for_c.setText(balance + "币");
                    balance_money.setText(balance + "");
                }
                // The flag is cleared so that the same payment is not credited again on the next
                // resume.
                WXPayEntryActivity.pay = 0;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the ballot timer first, then publishing and the camera, and finally leave() releases
     * signalling and the rest of the media state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimBallotNum != null) {
            mTimBallotNum.cancel();
            mTimBallotNum = null;
        }
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        YCMedia.getInstance().onPauseCamera();
        leave();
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
        // Only live mode asks for confirmation on back; the key is not handled here in summary
        // mode.
        if (status == null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                isExit = new AlertDialog.Builder(LookDirectLiveActivity.this);
                isExit.setTitle("系统提示");
                isExit.setMessage("确定要退出吗");
                isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm path calls leave() before finishing, and sends a stopVoice
                        // chat message with the user's name and id only when a voice timer was
                        // running.
                        leave();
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
                            JSONObject jObject = new JSONObject();
                            try {
                                jObject.put("stopVoice", "stopVoice");
                                jObject.put("userName", userName);
                                jObject.put("userId", userId + "");
                                jObject.toString();
                                sendChatText(jObject, "stopVoice");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        finish();
                    }
                });
                isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 不退出程序
                        dialog.dismiss();
                    }
                });
                isExit.show();
            }
        }
        return false;
    }
    /**
     * Confirmation dialog builder, created anew each time back is pressed in live mode.
     */
    private AlertDialog.Builder isExit;

    /**
     * Refreshes the viewer strip, then sets the count label from the lookCount field, or to zero
     * when it is not positive.
     */
    private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
        setUserLookThr(liveUserList, mUserLookList);
        if (lookCount > 0) {
            live_count.setText("当前:" + lookCount + "人");
        } else {
            live_count.setText("当前:0人");
        }
    }

    private void initView() {
        rlLookBallot = (RelativeLayout) findViewById(R.id.rl_look_ballot);
        rlLookBallot.setVisibility(View.GONE);
        ivBallotAnim = (ImageView) findViewById(R.id.iv_yuanhuan_anim);
        tvBallotNum = (TextView) findViewById(R.id.tv_look_ballot_num);
        ivStartBallot = (ImageView) findViewById(R.id.iv_anim_backg);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // The same button starts the draw when no draw result has been received yet, and closes
        // the ballot overlay once one has.
        ivStartBallot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isFirstDraw) {
                    // 开始抽签：滚动号码并在 3 秒后请求结果
                    ivStartBallot.setImageResource(R.drawable.chouq_ring);
                    // A failed draw cancels and nulls the Timer, so a new one is made; each tap
                    // schedules a new task, as a TimerTask can be scheduled only once.
                    if (mTimBallotNum == null) {
                        mTimBallotNum = new Timer();
                    }
                    // Runs the rolling step every 40 ms, which is 25 numbers a second, so the 3 s
                    // wait below cycles through 1..30 about two and a half times.
                    mTimBallotNum.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTtBallotNum.run();
                        }
                    }, 40, 40);
                    ivBallotAnim.startAnimation(operatingAnim);
                    // Waits 3 s on a background thread before asking for the draw result, so the
                    // number keeps rolling on screen in the meantime.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDrawNumber(activityId);
                        }
                    }).start();
                } else {
                    // Closing only stops the rolling and the ring animation and hides the overlay;
                    // no request is made.
                    if (mTimBallotNum != null) {
                        mTimBallotNum.cancel();
                    }
                    ivBallotAnim.clearAnimation();
                    rlLookBallot.setVisibility(View.GONE);
                }
            }
        });
        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        mBtnMicSwitch = (ImageButton) findViewById(R.id.btn_mic_mute2);
        mBtnCameraSwitch = (ImageButton) findViewById(R.id.btn_camera_switch);
        mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        mSlidingPaneLayout = (SlidingPaneLayout) findViewById(R.id.channel_sliding_pane_layout_container);
        // Fade colours of 0 are fully transparent, so sliding the pane does not dim the content
        // underneath.
        mSlidingPaneLayout.setSliderFadeColor(0);
        mSlidingPaneLayout.setCoveredFadeColor(0);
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
        mSlidingPaneLayout.setTouchMode(TOUCHMODE_FULLSCREEN);
        mBtnSetAudioMode = (ImageButton) findViewById(R.id.btn_set_audiomode);
        live_close_back = (Button) findViewById(R.id.live_close_back);
        live_report = (Button) findViewById(R.id.live_report);
        mBtnMicSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_mic_disabled));
        btn_switch_video2 = (Button) findViewById(R.id.btn_switch_video2);
        mBtnSetAudioMode.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));
        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);
        // Keeps the first video view drawn above the other surfaces in the layout.
        mViewLay.setZOrderOnTop(true);
        mViewLay.setZOrderMediaOverlay(true);
        mViewLay.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
        mViewLay.setOrientation(YCSpVideoView.OrientationType.Force, 180, true);
        mViewLay2.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
        link_info = (LinearLayout) findViewById(R.id.link_info);
        link_info.setVisibility(View.GONE);
        mListViewChat = (ListView) findViewById(R.id.listview_chat);
        mEditText = (EditText) findViewById(R.id.edittext_msg);
        mBtnLike = (Button) findViewById(R.id.btn_like);
        mBtnLike.setVisibility(View.GONE);
        favorLayout = (FavorLayout) findViewById(R.id.favorlayout_live_look);
        live_money = (RelativeLayout) findViewById(R.id.live_money);
        // The gift-money animation moves a view up by the full screen height over 2 s and keeps
        // its end position.
        set = new AnimationSet(true);
        animation = new TranslateAnimation(0, 0, 0, -mScreenHeight);
        animation.setDuration(2000);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        set.setFillAfter(true);
        set.addAnimation(animation);
        mUserLookList = (LinearLayout) findViewById(R.id.user_look_list);
        live_count = (TextView) findViewById(R.id.live_count);
        lik_count = (TextView) findViewById(R.id.lik_count);
        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        live_chronometer.setFormat("%s");
        live_chronometer.setVisibility(View.GONE);
        live_me_chronometer = (Chronometer) findViewById(R.id.live_me_chronometer);
        live_me_chronometer.setFormat("%s");
        link_chronometer = (Chronometer) findViewById(R.id.link_chronometer);
        link_chronometer.setFormat("%s");
        live_user_headimg = (CircularImage) findViewById(R.id.live_user_headimg);
        // Falls back to the app logo when the room extras give no anchor image.
        if (liveImg != null && !"".equals(liveImg)) {
            mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(liveImg), live_user_headimg);
        } else {
            live_user_headimg.setImageResource(R.drawable.logo);
        }
        live_guanzu = (TextView) findViewById(R.id.live_guanzu);
        live_guanzu_name = (TextView) findViewById(R.id.live_guanzu_name);
        // The follow action is attached only when the anchor is not followed yet.
        if (IsCorelation) {
            live_guanzu.setText("已关注");
        } else {
            live_guanzu.setText("+关注");
            live_guanzu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    addUserCorelation(Long.parseLong(String.valueOf(liveUserId)));
                }
            });
        }
        live_guanzu_name.setText(live_name);
        // The report dialog's buttons are attached later in initButtonEvent.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("举报");
        builder.setMessage("是否确认举报?");
        live_flower = (Button) findViewById(R.id.live_flower);
        live_share = (Button) findViewById(R.id.live_share);
        live_chat = (Button) findViewById(R.id.live_chat);
        live_gift_gridview = (GridView) findViewById(R.id.live_gift_gridview);
        live_gift_show_info = (LinearLayout) findViewById(R.id.live_gift_show_info);
        gift_show = (ImageView) findViewById(R.id.gift_show);
        live_info_tools = (LinearLayout) findViewById(R.id.live_info_tools);
        live_info_tools.setVisibility(View.GONE);
        report_win = (LinearLayout) findViewById(R.id.report_win);
        report_positive = (Button) findViewById(R.id.report_positive);
        report_msg = (EditText) findViewById(R.id.report_msg);
        report_negative = (Button) findViewById(R.id.report_negative);
        live_close_img = (ImageView) findViewById(R.id.live_close_img);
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
        // All six amount tiles share one listener, which tells them apart by view id.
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
        // Starts with the first tile selected and 6.00 as the amount, matching the first case of
        // the listener.
        balance_menoy_check1.setBackgroundResource(R.drawable.check_in);
        balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
        balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
        pay_menoy_count.setText("6.00");
        pay_btn = (Button) findViewById(R.id.pay_btn);
        link_name = (TextView) findViewById(R.id.link_name);
        pay_weixin = (LinearLayout) findViewById(R.id.pay_weixin);
        pay_zhifubao = (LinearLayout) findViewById(R.id.pay_zhifubao);
        weixin_menoy_check = (ImageView) findViewById(R.id.weixin_menoy_check);
        gift_send_btn = (Button) findViewById(R.id.gift_send_btn);
        gift_sent_show = (LinearLayout) findViewById(R.id.gift_sent_show);
        gift_sent_show_info = (LinearLayout) findViewById(R.id.gift_sent_show_info);
        pay_for_c = (TextView) findViewById(R.id.pay_for_c);
        // CoreService.mUserIncome must be set, because the coin balance is shown from it here and
        // updated after rewards and payments.
        pay_for_c.setText(CoreService.mUserIncome.getBalance() + "币");
        balance_money = (TextView) findViewById(R.id.balance_money);
        balance_money.setText(CoreService.mUserIncome.getBalance() + "");
        live_share_show = (LinearLayout) findViewById(R.id.live_share_show);
        live_share_show.setVisibility(View.GONE);
        share_dissmiss = (LinearLayout) findViewById(R.id.share_dissmiss);
        live_time = (TextView) findViewById(R.id.live_time);
        live_look_count = (TextView) findViewById(R.id.live_look_count);
        live_zan = (TextView) findViewById(R.id.live_zan);
        live_discuss = (TextView) findViewById(R.id.live_discuss);
        // Attaches the click handlers last, because they refer to views looked up above.
        initButtonEvent();
    }

    private boolean mIsOpenMic = false;

    /**
     * Makes the "进入" chat message go out only on the first audio link that reaches state 1.
     */
    private boolean isFirstAV = true;

    /**
     * Static, so it is shared by all instances of this activity and keeps its value after one is
     * destroyed. It is set to 1 after this viewer is invited, which suppresses the other-viewer
     * link panel.
     */
    private static int linkMe = 0;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;
    /**
     * Built by the mmMsgPay response and sent by the PAY_SUCCESS message, which is only sent after
     * req is assigned.
     */
    private PayReq req;
    /**
     * Created while the activity is constructed on the main thread, so every case runs on the main
     * thread. It handles both the Operation codes, 1 to 12, and the engine message codes of 101
     * and above, which do not overlap.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Operation.MSG_CAMERA_PREVIEW_CREATED: {
                    YCVideoPreview preview = (YCVideoPreview) msg.obj;
                    handleCameraPreviewReady(preview);
                    break;
                }
                case Operation.MSG_CAMERA_PREVIEW_STOP: {
                    handlePreviewStoped();
                    break;
                }
                case Operation.MSG_GET_LIVE_USER_LIST:
                    i++;
                    break;
                case Operation.GUANZU_DISMISS:
                    live_guanzu.setVisibility(View.GONE);
                    break;
                case Operation.ZAN_SUCCESS:
                    favorLayout.addFavor();
                    break;
                // Hands the prepared order to the WeChat app, and the payment result comes back
                // through WXPayEntryActivity.pay on the next onResume.
                case Operation.PAY_SUCCESS:
                    api.sendReq(req);
                    break;
                case Operation.POST_ERROR: {
                    String aa = msg.obj + "";
                    Toast.makeText(LookDirectLiveActivity.this, aa + "!", Toast.LENGTH_SHORT).show();
                    break;
                }
                case Operation.PAY_FLASH_SUCCESS:
                    live_money.removeAllViews();
                    break;
                case Operation.ANIMATION_SUCCESS:
                    gift_show.setVisibility(View.GONE);
                    live_gift_show_info.setVisibility(View.GONE);
                    break;
                // Shows the gift info fading from opaque to clear over 3 s, and a background
                // thread sends ANIMATION_SUCCESS after the same 3 s to hide it. The gift message
                // with arg, the sender's name and the sender's image is then broadcast.
                case Operation.REDUCE_BALANCE_SUCCESS: {
                    live_gift_show_info.setVisibility(View.VISIBLE);
                    alphaAnimation = new AlphaAnimation(1, 0);//AlphaAnimation 控制透明度变化 1→0
                    alphaAnimation.setDuration(3000);//设置动画持续时间
                    live_gift_show_info.setAnimation(alphaAnimation);
                    alphaAnimation.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mHandler.sendEmptyMessage(Operation.ANIMATION_SUCCESS);
                        }
                    }).start();
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("gift", arg + "");
                        jObject.put("giftName", CoreService.mUserInfo.getNickName());
                        jObject.put("userImage", CoreService.mUserInfo.getOwnImg());
                        jObject.toString();
                        sendChatText(jObject, "gift");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    gift_sent_show_info.setVisibility(View.GONE);
                    isSengGift = false;
                    break;
                }
                // The server's number in arg1 replaces the rolling number, and the button switches
                // to its finished image.
                case Operation.GET_DRAW_NUM: {
                    int num = msg.arg1;
                    ivStartBallot.setImageResource(R.drawable.chouqian_img_look_over);
                    ivBallotAnim.clearAnimation();
                    tvBallotNum.setText(num + "");
                    break;
                }
                // Engine video link state: 1 shows a connected toast, and any other state shows a
                // connecting toast.
                case 101: {
                    YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                    mVideoLinkConnected = (videoLinkInfo.state == 1) ? true : false;
                    if (mVideoLinkConnected) {
                        Toast.makeText(LookDirectLiveActivity.this, "已连接...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LookDirectLiveActivity.this, "正在连接...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Forwards stream info to the video controller. Exceptions, including the one from
                // a controller that leave() has already set to null, are logged and dropped.
                case 102: {
                    YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
                    if (streamInfo != null) {
                        try {
                            mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 105: {
                    YCMessage.VideoliveBroadcastInfo obj = (YCMessage.VideoliveBroadcastInfo) msg.obj;
                    break;
                }
                // Only reasons 8 and 14 produce a waiting toast with the code, and other reasons
                // are ignored.
                case 109: {
                    YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
                    int noInfo = noVideoInfo.reason;
                    if (noInfo == 8) {
                        Toast.makeText(LookDirectLiveActivity.this, "主播网络较差，请耐心等待...(" + noInfo + ")", Toast.LENGTH_SHORT).show();
                    }
                    if (noInfo == 14) {
                        Toast.makeText(LookDirectLiveActivity.this, "主播网络画质比较差，请耐心等待！！+(" + noInfo + ")", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 201: {
                    YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                    mAudioLinkConnected = (audioLinkInfo.state == 1) ? true : false;
                    // 首次音频连通时发送进入消息
                    if (audioLinkInfo.state == 1 && isFirstAV) {
                        JSONObject jObject = new JSONObject();
                        try {
                            jObject.put("content", "进入");
                            jObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jObject.put("userID", CoreService.mUserInfo.getId() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jObject.toString();
                        sendChatText(jObject, "chat");
                        isFirstAV = false;
                    }
                    break;
                }
                case 202: {
                    YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
                    // Only speaker state 1 leads to an unmute request, and only while mIsAudioMute
                    // is false.
                    handleAudioSpeaker(speakerInfo.state);
                    break;
                }
                case 300: {
                    YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
                    // Engine inner commands: 1 stops a running camera, and 2 clears the mic flag.
                    handleMediaInnerCmd(cmdInfo.command);
                    break;
                }
                case 302: {
                    YCMessage.ChatText obj = (YCMessage.ChatText) msg.obj;
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Becomes true once a draw request gets a server answer, success or not. After that, the start
     * button closes the overlay and draw prompts from broadcasts are ignored; a network error sets
     * it back to false so the draw can be retried.
     */
    private boolean isFirstDraw = false;
    /**
     * Value the rolling draw number shows next, kept between 1 and 30.
     */
    private int drawNum = 1;
    /**
     * Set by getLiveExt only when this viewer's entry has signNo 0. A draw prompt can show the
     * overlay only while it is true.
     */
    private boolean mINoDraw = false;

    // 充值金额选择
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
                    pay_menoy_count.setText("16.00");
                    break;
                case R.id.balance_money3:
                    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
                    pay_menoy_count.setText("96.00");
                    break;
                case R.id.balance_money4:
                    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check4.setBackgroundResource(R.drawable.check_in);
                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
                    pay_menoy_count.setText("296.00");
                    break;
                case R.id.balance_money5:
                    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check5.setBackgroundResource(R.drawable.check_in);
                    balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
                    pay_menoy_count.setText("596.00");
                    break;
                case R.id.balance_money6:
                    balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check3.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
                    balance_menoy_check6.setBackgroundResource(R.drawable.check_in);
                    pay_menoy_count.setText("1296.00");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the first page, 50 entries, of the room's participants for mSd, and decides from it
     * whether this viewer still has to draw.
     */
    private void getLiveExt() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));
        params.put("pageIndex", "0");
        params.put("pageSize", "50");

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "audition/enterLive", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object pObj) {
                Gson gson = new Gson();
                Toast.makeText(LookDirectLiveActivity.this, "进入", Toast.LENGTH_SHORT).show();
                try {
                    Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Map<String, Object> map1 = (Map<String, Object>) map.get("result");
                    List<Map<String, Object>> list = (List<Map<String, Object>>) map1.get("photo");
                    // 在观众列表中找到自己，signNo 为 0 表示尚未抽签
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> mapItem = list.get(i);
                        // Gson reads JSON numbers as Double, so an id of 123 prints as "123.0";
                        // taking the part before the dot gives "123" to compare with the own id.
                        String strArray[] = (mapItem.get("id") + "").split("\\.");
                        String myId = CoreService.mUserInfo.getId() + "";
                        if (strArray.length > 0 && strArray[0] != null) {
                            if (myId.equals(strArray[0])) {
                                String strArray2[] = (mapItem.get("signNo") + "").split("\\.");
                                if (strArray2.length > 0 && strArray2[0] != null) {
                                    // Returns as soon as this viewer's entry has signNo 0. As a
                                    // result mINoDraw ends true only in that case, every other row
                                    // sets it false, and an empty list leaves it unchanged.
                                    if ("0".equals(strArray2[0])) {
                                        mINoDraw = true;
                                        return;
                                    }
                                    mINoDraw = false;
                                } else mINoDraw = false;
                            } else {
                                mINoDraw = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                // Network errors go to mHandler as POST_ERROR, which shows the message as a toast
                // on the main thread.
                Message message = mHandler.obtainMessage();
                message.what = Operation.POST_ERROR;
                message.obj = pError.getMessage();
                mHandler.sendMessage(message);
            }
        }, null));

    }

    /**
     * Tells the server this viewer left room mSd, and the success callback cancels the timer and
     * voice timer if they exist.
     */
    private void getleaveLiveExt() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", Integer.toString(mSd));

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "audition/leaveLive", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object pObj) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (voiceTimer != null) {
                    voiceTimer.cancel();
                    voiceTimer = null;
                    long Usid = CoreService.mUserInfo.getId();
                    String userIdString = String.valueOf(Usid);
                }
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                Message message = mHandler.obtainMessage();
                message.what = Operation.POST_ERROR;
                message.obj = pError.getMessage();
                mHandler.sendMessage(message);
            }
        }, null));

    }

    // 开播举报
    private void getliveReportExt(String reportTitle) {
        // Files a report against the room identified by liveId, with the typed text as the title
        // and type "2"; success only shows a toast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("hotId", Integer.toString(liveId));
        params.put("reportTitle", reportTitle);
        params.put("type", "2");

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "hot/report", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object pObj) {
                Toast.makeText(LookDirectLiveActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                Message message = mHandler.obtainMessage();
                message.what = Operation.POST_ERROR;
                message.obj = pError.getMessage();
                mHandler.sendMessage(message);
            }
        }, null));

    }


    /**
     * Attaches the click, editor and chronometer handlers, so it must run after all the views in
     * initView are found.
     */
    private void initButtonEvent() {
        // 单击点赞
        mViewLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap first closes an open chat input and only otherwise counts as a like. A
                // like is broadcast, animated locally and added to the local counter.
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(
                            LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("like", "like");
                        jObject.toString();
                        sendChatText(jObject, "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    favorLayout.addFavor();
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");
                }
            }
        });
        // Same tap behaviour as the first video view, so likes work on whichever view shows the
        // anchor.
        mViewLay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(
                            LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("like", "like");
                        jObject.toString();
                        sendChatText(jObject, "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    favorLayout.addFavor();
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");
                }
            }
        });
        // The camera preview area behaves the same way while the viewer's own link is shown.
        mCameraPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mEditText.getVisibility() == View.VISIBLE) {
                    mEditText.setText("");
                    InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(
                            LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    mEditText.setVisibility(View.GONE);
                } else {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("like", "like");
                        jObject.toString();
                        sendChatText(jObject, "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    favorLayout.addFavor();
                    live_likeCount++;
                    lik_count.setText(live_likeCount + "");
                }
            }
        });
        share_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                live_share_show.setVisibility(View.GONE);
            }
        });

        gift_sent_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gift_sent_show_info.setVisibility(View.GONE);
            }
        });

        // Only checks that a gift was picked, showing a hint while none is selected.
        gift_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSengGift) {
                    Toast.makeText(LookDirectLiveActivity.this, "请选择你要送给主播的礼物！！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pay_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Toast.makeText(LookDirectLiveActivity.this, "敬请期待下一版本....", Toast.LENGTH_SHORT).show();
            }
        });
        // Marks WeChat as the payment method, which pay_btn requires before paying.
        pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
                isPay = true;
            }
        });
        // The own user id is used for both the payee and imgId, with isPicture 0; the recharge
        // panel closes right after the request is made.
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPay) {
                    String body = "充值";
                    int isPicture = 0;
                    long id = CoreService.mUserInfo.getId();
                    String detail = "android";
                    mmMsgPay(id, body, isPicture, id, detail);
                    live_recharge.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LookDirectLiveActivity.this, "请选择正确的支付方式！！", Toast.LENGTH_SHORT).show();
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

        // Turns the link dialog into the end-link confirmation, so that its confirm button stops
        // the own link.
        live_me_link_close_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                live_link_txt1.setText("确定退出与");
                live_link_txt3.setText("的");
                link_refuse.setText("取消");
                link_recessive.setText("确定");
                live_vedio_link.setVisibility(View.VISIBLE);
                isLink = true;
            }
        });

        // For an invitation, refusing broadcasts a "shipinglianjieHF" message with the nickname;
        // in end-link mode, the button only cancels the dialog.
        link_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLink) {
                    live_vedio_link.setVisibility(View.GONE);

                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("shipinglianjieHF", "closeLink");
                        jObject.put("content", CoreService.mUserInfo.getNickName());
                        jObject.toString();
                        sendChatText(jObject, "shipinglianjieHF");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (isLink) {
                    live_vedio_link.setVisibility(View.GONE);
                }
            }
        });

        report_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden only when the report field had focus, since
                // getCurrentFocus supplies the window token.
                if (IsReportmsgFocus) {
                    InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(
                            LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
                live_report.setClickable(true);
            }
        });

        report_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String reportTitle = report_msg.getText().toString();
                getliveReportExt(reportTitle);
                report_msg.setText("");
                if (IsReportmsgFocus) {
                    InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(
                            LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                report_win.setVisibility(View.GONE);
                live_report.setClickable(true);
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

        // Accepting an invitation starts the own link: timer, preview, camera, mic and an
        // "openLink" broadcast. Publishing then starts in handleCameraPreviewReady once the
        // preview exists. Confirming in end-link mode stops recording, publishing, camera and mic,
        // and broadcasts "shipinglianjieDK".
        link_recessive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLink) {
                    dt = 0;
                    live_me_chronometer.start();
                    vedio_link_show.setVisibility(View.VISIBLE);
                    mCameraPreview.setVisibility(View.VISIBLE);

                    //直接开启摄像头
                    int cameraCount = Camera.getNumberOfCameras();
                    // Camera index 1 is requested when there are two cameras or any count other
                    // than one, and index 0 only when the device has exactly one.
                    if (cameraCount == 2) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    } else if (cameraCount == 1) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
                    } else {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
                    }
                    //开麦
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
                    mIsCameraStarted = true;

                    link_me_name.setText(CoreService.mUserInfo.getNickName());
                    live_vedio_link.setVisibility(View.GONE);
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("openLink", "openLink");
                        jObject.toString();
                        sendChatText(jObject, "openLink");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
                        jObject.toString();
                        sendChatText(jObject, "shipinglianjieDK");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Any grid item selects a gift, and the position is not recorded here.
        live_gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSengGift = true;
            }
        });

        live_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mEditText.setVisibility(View.VISIBLE);
                showInput();
            }
        });
        live_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares the room by stream id, with the anchor id, name and image.
                ShareUtiles.shareUm(LookDirectLiveActivity.this, streamId, liveUserId, live_name, liveImg, 1);
            }
        });
        live_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gift_sent_show_info.setVisibility(View.VISIBLE);
            }
        });
        live_user_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(LookDirectLiveActivity.this,
                        PollenUserCenterActivity.class);
                long userLiveId = liveUserId;
                intent.putExtra("userId", userLiveId);
                startActivity(intent);
            }
        });
        live_close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        live_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                report_win.setVisibility(View.VISIBLE);
                live_report.setClickable(false);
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
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSendMsg = false;
                // Done, Next or Enter with non-empty text sends the chat, shows it locally marked
                // "(自己)", trims the list and hides the input. Returning true only when a message
                // was sent leaves other actions to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    String msg = mEditText.getText().toString();
                    if (msg != null && !msg.equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("content", msg);
                            jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
                            jsonObject.put("userID", CoreService.mUserInfo.getId() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonObject.toString();
                        sendChatText(jsonObject, "chat");
                        //显示自己的聊天信息
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setmIsSelf(true);
                        chatEntity.setmNickName(CoreService.mUserInfo.getNickName() + "(自己)");
                        chatEntity.setmText(msg);
                        chatEntity.setmChatId(CoreService.mUserInfo.getId() + "");
                        mChatList.add(chatEntity);
                        clearListItem(mChatList);
                        mChatAdpter.notifyDataSetChanged();
                        //清数据
                        mEditText.setText("");
                        InputMethodManager manager = ((InputMethodManager) LookDirectLiveActivity.this
                                .getSystemService(INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(
                                LookDirectLiveActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        mEditText.setVisibility(View.GONE);
                        isSendMsg = true;
                    }
                }
                return isSendMsg;
            }
        });

        // Reports leaving to the server and tears down the session; the screen is closed even if
        // either step throws.
        btn_switch_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    getleaveLiveExt();
                    leave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // Each tick adds one second to its own counter and overwrites the chronometer text with
        // FormatMiss. For example, tc 61 shows "00:01:01" whatever the chronometer's own base
        // says.
        link_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                tc++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(tc));
            }
        });

        live_me_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                dt++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(dt));
            }
        });

        live_chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                miss++;
                ch.setTextSize(10);
                ch.setTextColor(Color.WHITE);
                ch.setText(FormatMiss(miss));

            }
        });


        // Toggles the engine audio mode and keeps the speaker icon and mIsAudioMode in step with
        // it.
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

        mBtnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                JSONObject jObject = new JSONObject();
                try {
                    jObject.put("like", "like");
                    jObject.toString();
                    sendChatText(jObject, "like");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                favorLayout.addFavor();
                live_likeCount++;
                lik_count.setText(live_likeCount + "");
            }
        });

    }

    /**
     * Generates the token on a background thread; when generation returns null, nothing is sent
     * and no retry is scheduled. Each token byte becomes two hex digits and a space, so bytes 0x0a
     * and 0xff give "0a ff ". The refresh is scheduled 86,395,000 ms ahead, five seconds under 24
     * hours.
     */
    private void signalLogin(int uid) {
        new Thread() {
            public void run() {
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
                if (httpToken != null) {
                    // 在 token 过期前重新获取
                    mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
                    String token = "";
                    for (int i = 0; i < httpToken.length; i++) {
                        token = String.format("%s%02x ", token, httpToken[i]);
                    }
                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, token);
                    req.reqType = 4;
                    IProtoMgr.instance().sendRequest(req.getBytes());
                }
            }
        }.start();
    }

    /**
     * Logout request of type 2, sent from leave() and after a failed login response.
     */
    private void signalLogout() {
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        req.reqType = 2;
        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    private void handleAudioSpeaker(int state) {
        if (state == 1) {
            if (!mIsAudioMute) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }
    }

    private void handlePreviewStoped() {
        mCameraPreview.removeAllViews();
    }

    /**
     * Stops the token refresh and unregisters the signal handler before logging out, so no later
     * events reach this activity. The controller is destroyed and set to null so that onResume
     * builds a new one, and media logout is requested last, after the camera, publishing and mic
     * are stopped.
     */
    private void leave() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mHandler);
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
        // The engine callback only forwards the preview to mHandler, which adds the view on the
        // main thread.
        Message msg = mHandler.obtainMessage(Operation.MSG_CAMERA_PREVIEW_CREATED, preview);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPreviewStartSuccess() {
    }

    @Override
    public void onPreviewStartFailed() {
    }


    @Override
    public void onPreviewStopped() {
        Message msg = mHandler.obtainMessage();
        msg.what = Operation.MSG_CAMERA_PREVIEW_STOP;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onVideoRecordStarted() {
    }

    @Override
    public void onVideoRecordStopped() {
    }

    /**
     * 支付
     *
     * @param id        用户缴费对象
     * @param body      缴费标题
     * @param isPicture 是否是画报
     * @param imgId     图片或画报id
     * @param detail    缴费描述
     */
    private void mmMsgPay(long id, String body, int isPicture, long imgId, String detail) {
        // Asks the server to create a WeChat order for the selected amount; on success the order
        // fields fill req and PAY_SUCCESS hands it to the WeChat app.
        Map<String, String> params = new HashMap<String, String>();
        Type cls = new TypeToken<WxPay>() {
        }.getType();
        // The amount comes from pay_menoy_count's whole part times 100, so "6.00" gives totalFee
        // 600; the value is also kept in my.
        int money = Integer.parseInt(pay_menoy_count.getText().toString().split("\\.")[0]) * 100;
        my = money;
        params.put("payee", id + "");
        params.put("body", body);
        params.put("totalFee", money + "");
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");
        params.put("detail", detail);
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "wxpay/pay", params, new APIRequestListener<WxPay>(cls) {
            @Override
            public void onResponse(String response, Object pObj) {
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                }.getType());
                Map<String, Object> map1 = (Map<String, Object>) map.get("result");

                req = new PayReq();
                req.appId = WX_APP_ID;
                req.partnerId = map1.get("partnerid").toString();
                req.prepayId = map1.get("prepayid").toString();
                req.nonceStr = map1.get("noncestr").toString();
                req.timeStamp = map1.get("timestamp").toString();
                // The server's "packages" field becomes packageValue, and the other fields copy
                // across by name.
                req.packageValue = map1.get("packages").toString();
                req.sign = map1.get("sign").toString();
                mHandler.sendEmptyMessage(Operation.PAY_SUCCESS);
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                Message message = mHandler.obtainMessage();
                message.what = Operation.POST_ERROR;
                message.obj = pError.getMessage();
                mHandler.sendMessage(message);
            }
        }, null));
    }

    // 聊天列表只保留最近 16 条，并累计聊天数
    private void clearListItem(List<ChatEntity> list) {
        // Trims mChatList down once it holds more than 16 entries.
        if (list != null && !"".equals(list)) {

            if (list.size() > 16) {
                for (int i = 0; i < (list.size() - 16); i++) {
                    list.remove(i);
                }
            }
        }
        // chatCount goes up once per call, so once per chat message added, whatever trimming did.
        chatCount++;
    }

    /**
     * Follows the given user. On success the label changes to followed, and the id is appended to
     * mFocusIds and stored back in UILApplication so other screens see it; failure shows a toast
     * with the error.
     */
    private void addUserCorelation(final Long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", id + "");
        params.put("type", "1");
        VolleyHelper.getInstance().post(
                new APIRequest("user/userCorelation",
                        params, new APIRequestListener<Void>(null) {

                    @Override
                    public void onAPIRequest(Void reqObj, Object pObj) {
                        live_guanzu.setText("已关注");
                        System.out.println("关注成功");

                        (LookDirectLiveActivity.this).mFocusIds.add(id.toString());
                        UILApplication.setmFocusIds(mFocusIds);
                    }

                    @Override
                    public void onAPIErrorResponse(VolleyError pError, Object pObj) {
                        Toast.makeText(LookDirectLiveActivity.this, "关注失败" + pError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, null));
    }

    //手动显示输入法
    private InputMethodManager mInputMethodManager;

    /**
     * The field is made focusable and focused before showSoftInput, because the keyboard is only
     * shown for a view that holds focus.
     */
    private void showInput() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mInputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(mEditText, 0);
    }

    /**
     * Command 1 stops a started camera and clears both the camera and the publish flags; command 2
     * clears the mic flag. The video button, when present, gets its off image in both cases.
     */
    private void handleMediaInnerCmd(int command) {
        if (command == 1) {
            if (mIsCameraStarted) {
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                if (mBtnVideoSwitch != null) {
                    mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
                }
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (command == 2) {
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
     * Posts a reward of money from this user to payee with trade way "打赏" and isPicture 3. The
     * response's balance is cut to its whole part, so "85.0" gives 85, and is written to both
     * labels and CoreService before REDUCE_BALANCE_SUCCESS starts the gift display.
     */
    private void reduceBalance(int payee, int money, int type, int imgId) {
        Map<String, String> params = new HashMap<String, String>();
        String tradeWay = "打赏";
        int isPicture = 3;

        params.put("payee", payee + "");
        params.put("money", money + "");
        params.put("type", type + "");
        params.put("tradeWay", tradeWay);
        params.put("isPicture", isPicture + "");
        params.put("imgId", imgId + "");
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "wxpay/reward", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object pObj) {
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                }.getType());
                Map<String, Object> map1 = (Map<String, Object>) map.get("result");
                String balanceText = map1.get("balance").toString();
                if (balanceText != null) {
                    String balanceParts[] = balanceText.split("\\.");
                    int balance = Integer.parseInt(balanceParts[0]);
                    pay_for_c.setText(balance + "币");
                    balance_money.setText(balance + "");
                    CoreService.mUserIncome.setBalance(balance);
                    mHandler.sendEmptyMessage(Operation.REDUCE_BALANCE_SUCCESS);
                }
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                Toast.makeText(LookDirectLiveActivity.this, "服务器出错:" + pError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, null));
    }

    /**
     * mHandler codes, counting up from 1 to 12. Each value is distinct and below the engine's
     * codes of 101 and above, even though CLICK_SUCCESS (8) is declared after PAY_FLASH_SUCCESS
     * (9).
     */
    public interface Operation {
        int MSG_CAMERA_PREVIEW_CREATED = 0X0001;
        int MSG_CAMERA_PREVIEW_STOP = MSG_CAMERA_PREVIEW_CREATED + 1;
        int MSG_GET_LIVE_USER_LIST = MSG_CAMERA_PREVIEW_CREATED + 2;
        int GUANZU_DISMISS = MSG_CAMERA_PREVIEW_CREATED + 3;
        int ZAN_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 4;
        int PAY_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 5;
        int POST_ERROR = MSG_CAMERA_PREVIEW_CREATED + 6;
        int PAY_FLASH_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 8;
        int CLICK_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 7;
        int ANIMATION_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 9;
        int REDUCE_BALANCE_SUCCESS = MSG_CAMERA_PREVIEW_CREATED + 10;
        int GET_DRAW_NUM = MSG_CAMERA_PREVIEW_CREATED + 11;
    }

    @Override
    public void onOpenCameraFailed(FailReason reason, String msg) {
        // A camera open failure only shows a dialog asking the user to grant camera permission,
        // and no retry is made.
        DialogUtils.customDialog(this,
                "为不影响直播,请先前往手机管家中开启拍照权限之后再开播",
                "提示");
    }

    /**
     * A result of 200 is the only one treated as success; any other value logs out again. On
     * success the WAN address, ISP and area type are stored first, because loginMedia passes them
     * to the engine, and then the channel is joined.
     */
    private void onLoginRes(byte[] data) {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(data);
        if (res.res != 200) {
            signalLogout();
        } else {
            mWanIp = res.uClientIp;
            mWanIsp = res.uClientIsp;
            mAreaType = res.uClientAreaType;
            loginMedia();

            channelJoin(mSid);
        }
    }

    /**
     * Encodes the stored login token the same way as signalLogin and asks to join topSid with sub
     * channel 0; the join answer returns to onJoinRes.
     */
    private void channelJoin(int topSid) {
        String token = "";
        for (int i = 0; i < httpToken.length; i++) {
            token = String.format("%s%02x ", token, httpToken[i]);
        }
        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
        req.reqType = 1000;
        req.topSid = topSid;
        req.subSid = 0;
        req.appToken = token;
        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    private void loginMedia() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(),
                mSid,
                mUid,
                mWanIp,
                mWanIsp,
                mAreaType,
                httpToken));
    }

    /**
     * Called on the background thread started by mTimerRunnable, so the failure toast is posted
     * with runOnUiThread. Only a successful refresh schedules the next one, so a single failure
     * stops further refreshes; the new token goes to the engine and httpToken keeps the login
     * value.
     */
    private boolean updateToken() {
        boolean result = false;
        byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (token == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
            mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
            result = true;
        }
        return result;
    }

    /**
     * Shows the preview inside mCameraPreview. On the first preview after a link starts, it also
     * publishes video and starts channel recording. The business id is "sid_appKey_uid_millis":
     * sid 100, key 5, uid 7 and time t give "100_5_7_t".
     */
    private void handleCameraPreviewReady(YCVideoPreview v) {
        ((View) v).setVisibility(View.VISIBLE);
        mCameraPreview.addView((View) v);
        mCameraPreview.setVisibility(View.VISIBLE);
        if (!mIsVideoPublished) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
            int mode = YCMessage.ServerRecordMode.SRM_CHANNEL;
            String businessId = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            Set<Integer> recordUidSet = new LinkedHashSet<Integer>();
            recordUidSet.add(12345);
            recordUidSet.add(2345);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(mode, businessId, recordUidSet));
            mIsVideoPublished = true;
        }
    }

    /**
     * Called from the background thread after the 3 s wait. Any server answer stops the rolling
     * and marks the draw as done. errorState 220000 carries the number in "result", which goes to
     * GET_DRAW_NUM, and any other state shows the server's description instead.
     */
    private void getDrawNumber(int activityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId + "");
        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL + "activity/draw", params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object pObj) {
                if (mTimBallotNum != null) {
                    mTimBallotNum.cancel();
                    mTimBallotNum = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorState = jsonObject.optInt("errorState");
                    if (220000 == errorState) {
                        int result = jsonObject.optInt("result");
                        Message msg = mHandler.obtainMessage();
                        msg.what = Operation.GET_DRAW_NUM;
                        msg.arg1 = result;
                        mHandler.sendMessage(msg);
                        isFirstDraw = true;
                    } else {
                        isFirstDraw = true;
                        ivBallotAnim.clearAnimation();
                        ivStartBallot.setImageResource(R.drawable.chouqian_img_look_over);
                        Toast.makeText(LookDirectLiveActivity.this, jsonObject.optString("description") + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError pError, Object pObj) {
                // A network error stops the rolling, restores the start image and clears
                // isFirstDraw, so the next tap starts a fresh draw with a new Timer.
                mTimBallotNum.cancel();
                mTimBallotNum = null;
                ivBallotAnim.clearAnimation();
                ivStartBallot.setImageResource(R.drawable.chouqian_img_look);
                isFirstDraw = false;
            }
        }, null));
    }


    /**
     * Receives signalling events: type 1 is the login answer, 502 is the join answer and 512 is a
     * room chat broadcast. Other types are ignored.
     */
    private YYHandler mSignalHandler = new YYHandler() {
        @MessageHandler(message = 1)
        public void onEvent(byte[] data) {
            ProtoEvent.ProtoEventBase evt = new ProtoEvent.ProtoEventBase();
            evt.unmarshal(data);
            switch (evt.eventType) {
                case 1:
                    onLoginRes(data);
                    break;
                case 502:
                    onJoinRes(data);
                    break;
                case 512: {
                    ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
                    textChatBR.unmarshal(data);
                    long fromId = textChatBR.from;
                    // The payload is the propVal of the first extProps entry, which is the same
                    // layout sendChatText builds. Messages whose sender is this user are skipped,
                    // because own chats are already shown locally.
                    String chatText = textChatBR.extProps.optJSONObject(0).optString("propVal");
                    if (CoreService.mUserInfo.getId() != fromId) {
                        Gson gson = new Gson();
                        Map<String, Object> m = new HashMap<String, Object>();
                        try {
                            // If parsing fails, m stays an empty map, so every field below reads
                            // as "null" and the message ends up in the plain chat branch.
                            m = gson.fromJson(chatText, new TypeToken<Object>() {
                            }.getType());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // m.get(key) + "" turns a missing key into the text "null", which is why
                        // each field is checked against "null" and not against null.
                        String draw = m.get("draw") + "";
                        String obj = m.get("likecount") + "";
                        List<Map<String, Object>> liveUser;
                        try {
                            liveUser = (List<Map<String, Object>>) m.get("liveUser");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            liveUser = null;
                        }
                        String ios = m.get("ios") + "";
                        String lookCount = m.get("lookCount") + "";
                        String tuichu = m.get("tuichu") + "";
                        String like = m.get("like") + "";
                        String fangjian = m.get("fangjian") + "";
                        String userId = m.get("userId") + "";
                        String vedioLink = m.get("shipinglianjie") + "";
                        String openLink = m.get("openLink") + "";
                        String isLinkVideo = m.get("isLinkVideo") + "";
                        String linkName = m.get("linkName") + "";
                        String broadcast = m.get("broadcast") + "";
                        String closeSecondWindow = m.get("shipinglianjieHF") + "";
                        // Gson gives numbers as Double, so "0.0" is split at the dot and gives
                        // mcast 0.
                        if (broadcast != null && !"null".equals(broadcast)) {
                            String mbroadcast[] = broadcast.split("\\.");
                            mcast = Integer.parseInt(mbroadcast[0]);
                        }
                        long usid = 0;
                        if (userId != null && !"".equals(userId) && !"null".equals(userId)) {
                            usid = Long.parseLong(userId);
                        }
                        String gift = m.get("gift") + "";
                        String flower = m.get("flower") + "";
                        String closeLink = m.get("shipinglianjieDK") + "";
                        String ms = m.get("miss") + "";
                        // 主播关闭房间：显示结束页并离开
                        if (fangjian != null && !"null".equals(fangjian)) {
                            findViewById(R.id.live_look_info).setVisibility(View.GONE);
                            findViewById(R.id.live_guanzu_info).setVisibility(View.GONE);
                            findViewById(R.id.live_close).setVisibility(View.VISIBLE);
                            if (mViewLay.getVisibility() == View.VISIBLE) {
                                mViewLay.setVisibility(View.GONE);
                            }

                            live_time.setText(FormatMiss(miss) + "");
                            live_look_count.setText(look_count + "");
                            live_zan.setText(live_likeCount + "");
                            live_discuss.setText(chatCount + "");
                            mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(livePic), live_close_img);
                            if (mViewLay2.getVisibility() == View.VISIBLE) {
                                mViewLay2.setVisibility(View.GONE);
                            }
                            leave();
                            break;
                        }
                        // "tuichu" and, below, "openLink" messages are dropped without any change.
                        if (tuichu != null && !"null".equals(tuichu)) {
                            break;
                        }
                        // The anchor or the linked viewer closing the second window hides both
                        // link panels and brings back the like button.
                        if (closeSecondWindow != null && !"null".equals(closeSecondWindow)) {
                            link_info.setVisibility(View.GONE);
                            vedio_link_show.setVisibility(View.GONE);
                            mBtnLike.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (openLink != null && !"null".equals(openLink)) {
                            break;
                        }
                        // Seeds the room clock only once. For example, "125.0" sets miss to 125,
                        // and the next tick shows "00:02:06".
                        if (ms != null && !"null".equals(ms) && !isMiss) {
                            String mi[] = ms.split("\\.");
                            miss = Integer.parseInt(mi[0]);
                            live_chronometer.start();
                            live_chronometer.setVisibility(View.VISIBLE);
                            isMiss = true;
                        }

                        if (isLinkVideo != null && !"null".equals(isLinkVideo)) {

                            // Another viewer's link panel is shown only while this viewer's own
                            // link panel is hidden and linkMe is 0, and its timer starts only once
                            // per link.
                            if ("true".equals(isLinkVideo)) {

                                mBtnLike.setVisibility(View.GONE);

                                if (linkName != null) {
                                    link_name.setText(linkName + "");
                                }
                                if (vedio_link_show.getVisibility() == View.GONE) {
                                    if (linkMe == 0) {
                                        link_info.setVisibility(View.VISIBLE);
                                        if (link_video_count == 0) {
                                            link_chronometer.start();
                                            link_video_count++;
                                        }
                                    }
                                }
                            }
                        }
                        // A message with "likecount" is a room status update: it carries an
                        // optional broadcast flag, the viewer list, the viewer count, and the like
                        // total in "content", which is cast to String and therefore has to arrive
                        // as a JSON string.
                        if (obj != null && !"null".equals(obj)) {
                            if (broadcast != null && !"null".equals(broadcast)) {
                                if (mcast == 0) {
                                    link_info.setVisibility(View.GONE);
                                    vedio_link_show.setVisibility(View.GONE);
                                }
                            }

                            // The "liveUser" list is used when present. Otherwise "liveUserios" is
                            // read, but only when "ios" is set and is not "2".
                            if (liveUser != null && !"".equals(liveUser) && !"null".equals(liveUser)) {
                                setUserLookThr_2(liveUser);
                            } else {
                                if (ios != null && !"".equals(ios) && !"null".equals(ios) && !"2".equals(ios)) {
                                    Map<String, Object> map = gson.fromJson(chatText, new TypeToken<Map<String, Object>>() {
                                    }.getType());
                                    try {
                                        lp = (List<Map<String, Object>>) map.get("liveUserios");
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    setUserLookThr_2(lp);
                                }
                            }
                            // The count text is shown as received and kept in look_count for the
                            // closing page.
                            if (lookCount != null && !"null".equals(lookCount)) {
                                live_count.setText("当前:" + lookCount + "人");
                                look_count = lookCount;
                            } else {
                                live_count.setText("当前: 0人");
                            }

                            live_likeCount = Integer.parseInt((String) m.get("content"));
                            lik_count.setText(live_likeCount + "");
                        } else if (vedioLink != null && !"null".equals(vedioLink)) {

                            // 主播邀请自己连麦
                            if (CoreService.mUserInfo.getId() == usid) {
                                live_link_txt1.setText("主播");
                                live_link_txt3.setText("邀请您进入");
                                link_refuse.setText("拒绝");
                                link_recessive.setText("接受");
                                isLink = false;
                                linkMe = 1;
                                live_vedio_link.setVisibility(View.VISIBLE);
                            } else linkMe = 0;
                        } else if (like != null && !"null".equals(like)) {

                            // The heart animation is delayed 50 ms through te and mHandler, while
                            // the counter is updated at once.
                            te.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(Operation.ZAN_SUCCESS);
                                }
                            }, 50);
                            live_likeCount++;
                            lik_count.setText(live_likeCount + "");
                        } else if (flower != null && !"null".equals(flower)) {
                        } else if (gift != null && !"null".equals(gift)) {
                            Integer.parseInt(gift);
                        } else if (closeLink != null && !"null".equals(closeLink)) {
                            // A "shipinglianjieDK" message ends this viewer's link: it hides the
                            // link views, stops recording, publishing, camera and mic, and clears
                            // the preview and flags, so that a later link publishes again.
                            link_video_count = 0;
                            link_info.setVisibility(View.GONE);
                            vedio_link_show.setVisibility(View.GONE);
                            mBtnLike.setVisibility(View.VISIBLE);
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
                            mCameraPreview.removeAllViews();
                            mCameraPreview.setVisibility(View.INVISIBLE);
                            mIsCameraStarted = false;
                            mIsVideoPublished = false;
                        } else if (draw != null && !"null".equals(draw)) {
                            // Draw prompts only affect activity users who still have to draw and
                            // have not drawn yet: "1" shows the overlay and "0" hides it.
                            if (CoreService.mUserInfo.isActivityUser() && mINoDraw && !isFirstDraw) {
                                if ("1".equals(draw)) {
                                    rlLookBallot.setVisibility(View.VISIBLE);
                                } else if ("0".equals(draw)) {
                                    rlLookBallot.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 普通聊天消息
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setmNickName(m.get("nickName") + "");
                            chatEntity.setmText(m.get("content") + "");
                            try {
                                chatEntity.setmChatId(m.get("userID") + "");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // Each chat shown is also counted and trims the list through
                            // clearListItem, and the adapter is told to redraw.
                            if (chatEntity.getmText() != null) {
                                mChatList.add(chatEntity);
                                clearListItem(mChatList);
                                mChatAdpter.notifyDataSetChanged();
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
     * Created in onResume when null, and destroyed and set to null by leave().
     */
    private DirectChannelVideoController mChannelVideoController = null;

    /**
     * Wraps the JSON payload as the propVal string under propKey 10 in a one-element extProps
     * array, tags it with the given type and the own id, and sends it to channel mSid as request
     * type 1007. Receivers read extProps[0].propVal in mSignalHandler; a JSONException means
     * nothing is sent.
     */
    private void sendChatText(JSONObject str, String type) {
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
}
