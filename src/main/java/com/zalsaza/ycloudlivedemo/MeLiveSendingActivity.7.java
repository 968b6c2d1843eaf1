package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.LocationApplication;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.ui.KeyboardLayout;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.MagicTextView;
import com.melnenix.util.StringUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 视频主播界面
 */
public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener, View.OnClickListener {
    private String actId;
    private AudioFilePlayer audioFilePlayer;
    private CheckBox cb;
    private DisplayMetrics dm;
    private FavorLayout favorLayout;
    private List<GifeMessage> gifeData;
    private ImageView gift_show;
    private HorizontalListView hListView;
    private boolean ismYcxMovie;
    private ImageView ivSwitchSharpness;
    private MagicTextView like_count;
    private Button link_cancel;
    private Button link_confirm;
    private Button link_recessive;
    private Button link_refuse;
    private TextView link_user_name;
    private Button live_chat;
    private Chronometer live_chronometer;
    private TextView live_count;
    private LinearLayout live_dissmiss;
    private Button live_force_back;
    private TextView live_force_title;
    private Chronometer live_link_chronometer;
    private Button live_link_close;
    private LinearLayout live_link_close_show;
    private TextView live_link_nick_name;
    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private FrameLayout live_media;
    private LinearLayout live_top;
    private LinearLayout live_vedio_link;
    private LinearLayout llAddGifeView;
    private TextView look_user_name;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private ImageButton mBtnAudioMute;
    private LinearLayout mBtnCameraSwitch;
    private Button mBtnDlogGuanzhu;
    private ImageButton mBtnLoudspeakerSwitch;
    private LinearLayout mBtnMicSwitch;
    private Button mBtnVideoSwitch;
    private FrameLayout mCameraPreview;
    private ChatAdpter mChatAdpter;
    private String mClickDialogType;
    private EditText mEditText;
    private LinearLayout mEditText_dissmiss;
    private LinearLayout mGifViewPer;
    private ImageView mIvSwitchScreen;
    private ListView mListViewChat;
    private LinearLayout mLlDlogShutup;
    private LoadingGetMsgView mLoadingView;
    private LocationClient mLocationClient;
    private ImageView mMoreFunction;
    private GifImageView mMyGifView;
    //看片布局
    private RelativeLayout mRlMusic;
    private ImageView mShareLive;
    Runnable mTimerRunnable;
    private TextView mTvMyHFNumber;
    private TextView mTvStartAnim;
    private TextView mTvVoteNum;
    private UserInfo mUserInfo;
    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;
    private KeyboardLayout mainView;
    private LinearLayout pay_head_image;
    private ProgressDialog progressDialog;
    private LinearLayout remote_view_group;
    private ImageView sound_switch;
    private Timer te;
    private TextView tvHFNum;
    private TextView tvPollClick;
    private long userLiveid;
    private LinearLayout vedio_link;
    private WifiInfo wifiInfo; // 获得连接的wifi的info
    private WifiManager wifi_service;
    private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
    private int live_likeCount = 0;
    private Boolean isLink = false;
    private boolean isKeyDown = false;
    private boolean IsswitchGpuRender = true;
    private String TAG = "LiveActivity";
    private int mUid = 0;
    private int mSid = 0;
    private DemoApplication mApp = null;
    private String headImg = null;
    private boolean mIsExternMic = true;
    private List<ChatEntity> mChatList = new ArrayList<>();
    private boolean isImageViewAnim2 = false;
    boolean isLand = true;
    private String mTvLibsNew = "";
    //下载程序
    private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";
    //ListView的用户点击动作
    private int onClickDialogPosition = 0;
    private List<String> mFocusIds = new ArrayList<String>();
    private boolean isBeginGetVoteNum = false;

    /**
     * Each call builds a new GifImageView and replaces whatever the container held. Only one gift
     * animation is shown at a time.
     */
    private void setGifImageId(int id) {
        mGifViewPer.setVisibility(View.VISIBLE);
        mMyGifView = new GifImageView(this);
        mMyGifView.setImageResource(id);
        mGifViewPer.removeAllViews();
        mGifViewPer.addView(mMyGifView);
        // Records that a gift animation is currently on screen.
        isImageViewAnim2 = true;
    }

    /**
     * 将秒数格式化为 hh:mm:ss
     */
    public static String FormatMiss(int miss) {
        // Example: 3725 seconds gives "01:02:05". Hours are not capped, so 360000 gives
        // "100:00:00". The method expects a non-negative count: -5 gives "00:00:0-5".
        String hh = miss / 3600 > 9 ? String.valueOf(miss / 3600) : "0" + miss / 3600;
        String mm = miss % 3600 / 60 > 9 ? String.valueOf(miss % 3600 / 60) : "0" + miss % 3600 / 60;
        String s = miss % 3600 % 60 > 9 ? String.valueOf(miss % 3600 % 60) : "0" + miss % 3600 % 60;
        return hh + ":" + mm + ":" + s;
    }

    /**
     * Default preset. The three presets send the same set of keys. Only the values for 102–105 and
     * 11–14 differ, so a key added here should be added to the low and high presets as well.
     */
    private void liveModelMediaConfig() {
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

    /**
     * Low preset. It has the smallest values of the three for 102–105 and 11–14, for example 300
     * against 900 for key 105.
     */
    private void liveModelMediaConfigLow() {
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

    /**
     * High preset. It matches the default except for 102, 103, 104 and 13.
     */
    private void liveModelMediaConfigHigh() {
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
        // findViewById returns null rather than throwing. If the checkbox is absent, cb is null
        // here, and the NullPointerException is caught before the loudspeaker status is set.
        try {
            cb.setChecked(mIsExternMic);
            YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
            cb.setTextColor(Color.LTGRAY);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View checkBox) {
                    CheckBox cb = (CheckBox) checkBox;
                    // The field, not the checkbox's own toggled state, is the source of truth. It
                    // is flipped first and then pushed to both the speaker and the checkbox, so
                    // the two cannot drift apart.
                    mIsExternMic = !mIsExternMic;
                    YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
                    cb.setChecked(mIsExternMic);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The long user id is narrowed to int. Ids above Integer.MAX_VALUE wrap to a different
        // value.
        mUid = new Long(mUserInfo.getId()).intValue();
        // Drops the first two characters of the account string and parses the rest as the numeric
        // sid. An account shorter than two characters throws StringIndexOutOfBoundsException, and
        // a non-digit remainder throws NumberFormatException. Neither is caught here. It must run
        // before initView(), which shows mSid in the header text.
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));

        initView();
        mApp = (DemoApplication) getApplication();
        mChatAdpter = new ChatAdpter(this, mChatList);
        mListViewChat.setAdapter(mChatAdpter);
        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickDialogPosition = position;
                String mColorType = mChatList.get(position).getmColorType();
                // Entries with color type "3" do not open the user dialog.
                if (!"3".equals(mColorType)) {
                    mClickDialogType = "CHAT";
                    // The follow and shut-up controls are reset to "+关注" and made non-clickable
                    // before the tapped user's details are requested.
                    mBtnDlogGuanzhu.setText("+关注");
                    mBtnDlogGuanzhu.setClickable(false);
                    mLlDlogShutup.setClickable(false);

                    String userid = mChatList.get(position).getmChatId();
                    if (StringUtils.isNullCenter(userid) && userid != "0.0") {
                        Toast.makeText(MeLiveSendingActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
                    } else {
                        if (userid != null) {
                            // Throws NumberFormatException if the chat id is not a plain integer.
                            userLiveid = Long.parseLong(userid);
                            getDialogUserMessage(userLiveid);
                            MeLiveSendingActivity.this.popWindow(view);
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Uses mApp.getAppKey(), so it must stay after the mApp assignment above.
        liveModelMediaConfig();
        //取关注列表
        mFocusIds = UILApplication.getmFocusIds();
        //取位置
        if (LocationApplication.position != null && !"".equals(LocationApplication.position)) {
            mTvLibsNew = LocationApplication.position;
        } else {
            initLocation();
            mLocationClient.start();
        }

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // The try only covers creating and starting the thread. An exception thrown inside
                // updateToken() happens on the new thread and is not logged here.
                try {
                    // Each run of the runnable starts a fresh thread, so updateToken() never runs
                    // on the thread that posted the runnable.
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
        // progressDialog is created inside initView(), so this show() depends on initView() having
        // run earlier in onCreate.
        progressDialog.show();
    }


    private void changeOrientation() {
        // isLand starts as true regardless of the real orientation, so the first tap always
        // requests portrait.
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
        // Runs on every resume, not only the first, so initYY() is called again each time the
        // activity returns to the foreground.
        this.initYY();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSONObject jObject = new JSONObject();
        // Sends a room message with the "fangjian" flag and the user's nickname. Any failure is
        // swallowed so the rest of the teardown still runs.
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
                // Reports the live with status -1 and the final like count. A failure is only
                // printed.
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
        // Relies on mSid already being parsed in onCreate.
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
        // The speaker button starts with the speaker-on icon, matching mIsExternMic defaulting to
        // true.
        mBtnLoudspeakerSwitch.setImageDrawable(getResources().getDrawable(R.drawable.live_ic_call_speaker_on));

        mViewLay = (YCVideoView) findViewById(R.id.yvLayout);
        // Putting this view's surface on top with a transparent pixel format lets it draw over the
        // other video surface, while its transparent areas show what lies beneath.
        mViewLay.setZOrderOnTop(true);
        mViewLay.setZOrderMediaOverlay(true);
        mViewLay.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // The second video view keeps the default z-order, below mViewLay.
        mViewLay2 = (YCVideoView) findViewById(R.id.yvLayout2);

        live_media = (FrameLayout) findViewById(R.id.live_media);
        // mLocationClient comes from the application object, so the same client is shared outside
        // this activity.
        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;
        live_count = (TextView) findViewById(R.id.live_count);
        mListViewChat = (ListView) findViewById(R.id.listview_chat_melive);
        mEditText_dissmiss = (LinearLayout) findViewById(R.id.mEditText_dissmiss);
        mEditText_dissmiss.setVisibility(View.VISIBLE);
        favorLayout = (FavorLayout) findViewById(R.id.favorlayout);
        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        // "%s" shows the bare elapsed time with no surrounding text.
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
        // The loading dialog cannot be dismissed with back. Its window is half transparent and
        // does not dim the screen behind it.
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
        // The remote view group and both link panels start hidden.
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
        // The download path is built from the external storage directory when the activity
        // instance is created.
        getData(this.m_DownVideoSDK);
        /** 得到活动Id 判断是否要开启投票功能*/
        mTvVoteNum = (TextView) findViewById(R.id.tv_live_vote_num);
        actId = getIntent().getStringExtra("actId");
        // An "actId" extra in the starting intent turns on vote-count polling. Without one, the
        // vote count is hidden.
        if (!StringUtils.isNullCenter(actId)) {
            startGetVoteNum();
        } else {
            mTvVoteNum.setVisibility(View.GONE);
        }
    }

    /**
     * A countdown on mTvStartAnim changes to "2" after 1 s, then "1" after another 1 s, and is
     * hidden 0.5 s later, 2.5 s in total. Each step checks isFinishing() so views are not touched
     * after the activity is finishing.
     */
    private void startTvAnim() {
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
                                                // Resets the text to "3" so the next call starts its
                                                // countdown from 3.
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
}
