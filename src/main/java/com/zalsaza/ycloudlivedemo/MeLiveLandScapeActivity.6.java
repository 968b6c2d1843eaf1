package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
 * Landscape live-broadcast screen for the host. It receives camera status callbacks and handles
 * clicks on the views it registers with setOnClickListener(this).
 */
public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener,View.OnClickListener{
    private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
    private int live_likeCount = 0;
    private Boolean isLink=false;
    private boolean isKeyDown=false;
    private boolean IsswitchGpuRender = true;
    private String TAG = "LiveActivity";
    private int mUid = 0;
    private int mSid = 0;
    private DemoApplication mApp = null;
    private UserInfo mUserInfo;
    private String headImg = null;
    private boolean mIsExternMic = true;
    private ListView mListViewChat;
    private ChatAdpter mChatAdpter;
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private TextView mTvMyHFNumber;
    private TextView tvHFNum;
    private TextView tvPollClick;
    private LinearLayout llAddGifeView;
    private GifImageView mMyGifView;
    private LinearLayout mGifViewPer;
    private boolean isImageViewAnim2 = false;
    private RelativeLayout mRlMusic;
    private Button mBtnDlogGuanzhu;
    private LinearLayout mLlDlogShutup;
    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private LoadingGetMsgView mLoadingView;
    private EditText mEditText;
    private ImageView gift_show;
    private ImageView mMoreFunction;
    boolean isLand=true;
    private List<GifeMessage> gifeData;
    private String mTvLibsNew="";
    private TextView mTvStartAnim;
    private ImageView mShareLive;
    /**
     * Built once when the activity is constructed, from the external storage root. initView passes
     * it to getData.
     */
    private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString()+"/videoNeton";// SD卡videosdk的地址
    private ImageView sound_switch;
    private ImageView ivSwitchSharpness;
    private FrameLayout live_media;
    private LinearLayout live_dissmiss;
    private HorizontalListView hListView;
    private LinearLayout live_link_close_show;
    private LinearLayout live_vedio_link;
    private LinearLayout mEditText_dissmiss;
    private TextView live_link_nick_name;
    private Button link_refuse;
    private Button link_recessive;
    private Button live_link_close;
    private TextView live_link_txt1;
    private TextView live_link_txt3;
    private Chronometer live_link_chronometer;
    private LinearLayout vedio_link;
    private Button link_confirm;
    private Button link_cancel;
    private LinearLayout mBtnMicSwitch;
    private TextView look_user_name;
    private LinearLayout remote_view_group;
    private TextView link_user_name;
    private ImageButton mBtnAudioMute;
    private MediaPlayer mMusicPlayer;
    private int onClickDialogPosition = 0;
    private ImageButton mBtnLoudspeakerSwitch;
    private String mClickDialogType;

    //声明AudioFilePlayer对象
    private AudioFilePlayer audioFilePlayer;
    private DisplayMetrics dm;
    private FavorLayout favorLayout;
    private WifiManager wifi_service;
    private WifiInfo wifiInfo;
    private LinearLayout pay_head_image;
    private KeyboardLayout mainView;
    private long userLiveid;
    private ProgressDialog progressDialog;
    private TextView live_force_title;
    private Button live_force_back;
    private TextView live_count;
    private Button live_chat;
    //用户已关注的id列表
    private List<String> mFocusIds = new ArrayList<String>();
    private Button mBtnVideoSwitch;
    private ImageView mIvSwitchCamera;
    private Chronometer live_chronometer;
    private LinearLayout live_top;
    private YCVideoView mViewLay;   //本地
    private YCVideoView mViewLay2; //远端
    Handler mHandler = new Handler();
    private CheckBox cb;
    private String actId;//投票活动
    private Timer te;//定时任务需要的
    private TextView mTvVoteNum;
    private boolean isBeginGetVoteNum = false;
    private LocationClient mLocationClient;
    private boolean ismYcxMovie;
    private FrameLayout mCameraPreview;

    /**
     * Formats a count of seconds as hh:mm:ss, zero-padding each part below 10. For example, 3725
     * gives "01:02:05" and 0 gives "00:00:00". Hours are not capped, so 360000 gives "100:00:00".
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

    /**
     * Shows one gift GIF at a time. "aa" is skipped. A gift that arrives while the container is
     * visible is dropped, not queued.
     */
    private void gifeAnimShow(String libsType) {
        // Cleared first so that only a type matched below sets it again. An unknown type then
        // schedules no removal and leaves the container GONE.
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
                // Only a shown GIF gets removed. After 7000 ms the view is dropped and the
                // container is hidden again, which lets the next gift through the GONE check
                // above.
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

    /**
     * Replaces whatever is in the container with a new GIF view. It sets the flag that
     * gifeAnimShow checks to schedule the removal.
     */
    private void setGifImageId(int id) {
        mGifViewPer.setVisibility(View.VISIBLE);
        mMyGifView = new GifImageView(this);
        mMyGifView.setImageResource(id);
        mGifViewPer.removeAllViews();
        mGifViewPer.addView(mMyGifView);
        isImageViewAnim2 = true;
    }


    // 媒体参数配置：参数编号 -> 取值
    private void liveModelMediaConfig(){
        // The three config variants send the same keys. They differ only in the values for 102,
        // 103, 104, 105, 11, 12, 13 and 14. The app key comes from mApp, so mApp must be assigned
        // before any of them runs.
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

    /**
     * Order matters here. mSid must be set before initView, which shows it. initView creates
     * progressDialog and mLocationClient, which are used further down. mApp must be set before
     * liveModelMediaConfig.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_live_landscape);
        IsswitchGpuRender = true;
        isLink = false;
        isKeyDown=false;
        live_likeCount = 0;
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
        // Pushes the initial speaker state (mIsExternMic starts true) to YCMedia so the checkbox
        // and the SDK agree from the start.
        try{
            cb.setChecked(mIsExternMic);
            YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
            cb.setTextColor(Color.LTGRAY);
            cb.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg){
                    CheckBox cb = (CheckBox)arg;
                    // The field is the source of truth. The checkbox is set from it after every
                    // toggle, so the box and the SDK state cannot drift apart.
                    mIsExternMic = !mIsExternMic;
                    YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
                    cb.setChecked(mIsExternMic);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // Keeps only the low 32 bits of the id, so ids above Integer.MAX_VALUE wrap.
        mUid = new Long(mUserInfo.getId()).intValue();
        // Drops the first two characters of the account and parses the rest. It throws if the
        // account is shorter than two characters or the remainder is not an integer.
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
        initView();
        mApp = (DemoApplication) getApplication();
        mChatAdpter = new ChatAdpter(this, mChatList);
        mListViewChat.setAdapter(mChatAdpter);
        mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                onClickDialogPosition = position;
                String mColorType = mChatList.get(position).getmColorType();
                // Rows whose colour type is "3" do not open the user dialog.
                if(!("3".equals(mColorType))){
                    mClickDialogType = "CHAT";
                    // The follow and mute controls are reset and disabled before the fetch, so the
                    // dialog never starts with the previous user's state.
                    mBtnDlogGuanzhu.setText("+关注");
                    mBtnDlogGuanzhu.setClickable(false);
                    mLlDlogShutup.setClickable(false);
                    String userid = mChatList.get(position).getmChatId();
                    if(StringUtils.isNullCenter(userid) && userid!="0.0"){
                        Toast.makeText(MeLiveLandScapeActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
                    }else{
                        if(userid==null){
                        }else{
                            // Throws NumberFormatException if the chat id is not a whole number.
                            userLiveid = Long.parseLong(userid);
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
        // A non-empty cached position is reused. Otherwise the location client is started.
        // mLocationClient is only assigned in initView, so this must stay after that call.
        if(LocationApplication.position != null && !"".equals(LocationApplication.position)){
            mTvLibsNew = LocationApplication.position;
        } else {
            initLocation();
            mLocationClient.start();
        }

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // updateToken runs on its own thread to keep it off the UI thread. The catch
                    // covers only a failure to start the thread, not exceptions inside
                    // updateToken.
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
        // Shown here because progressDialog only exists once initView has run.
        progressDialog.show();
        mTvVoteNum = (TextView) this.findViewById(R.id.tv_live_vote_num);
        actId = getIntent().getStringExtra("actId");
        // Vote-count polling starts only when the intent carries an actId. Otherwise the vote
        // count view is hidden.
        if(!StringUtils.isNullCenter(actId)){
            startGetVoteNum();
        } else {
            mTvVoteNum.setVisibility(View.GONE);
        }
    }

    //旋转屏幕
    private void changeOrientation() {
        // Toggles between landscape and portrait. isLand starts true because the screen opens in
        // landscape.
        if (isLand == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            isLand = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            isLand = false;
        }
    }

    Runnable mTimerRunnable;

    @Override
    protected void onResume() {
        super.onResume();
        initYY();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The leave notice is sent before leave(), while the connection is still up. Failures are
        // ignored so teardown continues.
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("fangjian", "1");
            jObject.put("content", CoreService.mUserInfo.getNickName()+"");
            sendChatText(jObject,"fangjian");
        } catch (Exception e) {
        }
        mRlMusic.setVisibility(View.GONE);
        // The player is stopped and reset only when it is playing. A paused player is left as it
        // is.
        if(mMusicPlayer.isPlaying()){
            mMusicPlayer.stop();
            mMusicPlayer.reset();
        }
        // Cleared before leave(), so the vote polling flag already reads false while the session
        // is torn down.
        isBeginGetVoteNum = false;
        leave();
        if(audioFilePlayer != null) {
            audioFilePlayer.Destroy();
        }
        if(mLiveInfo != null)
        {
            try {
                // Reports status -1 along with the final like count. Errors are only logged, so
                // they do not interrupt destruction.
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

    /**
     * Binds the views and wires the listeners. The init helpers run before the individual lookups
     * below, and gifeData is loaded before getData starts.
     */
    private void initView() {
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
        // Uses mSid, which onCreate parses before calling this method.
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

        // The location client is shared from the application object, not created per activity.
        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;

        live_count = (TextView) findViewById(R.id.live_count);
        mListViewChat = (ListView) findViewById(R.id.listview_chat_melive);
        mEditText_dissmiss =(LinearLayout) findViewById(R.id.mEditText_dissmiss);
        mEditText_dissmiss.setVisibility(View.VISIBLE);

        favorLayout = (FavorLayout) findViewById(R.id.favorlayout);

        live_chronometer = (Chronometer) findViewById(R.id.live_chronometer);
        // "%s" shows only the elapsed time, with no surrounding text.
        live_chronometer.setFormat("%s");

        live_link_chronometer = (Chronometer) findViewById(R.id.live_link_chronometer);
        live_link_chronometer.setFormat("%s");
        live_top = (LinearLayout) findViewById(R.id.live_top);

        try {
            headImg = mUserInfo.getOwnImg();
        } catch (Exception e) {

        }
        live_force_back = (Button) findViewById(R.id.live_force_back);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the loading dialog; it only closes from code.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载........");

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Half-transparent dialog with no dimming, so the video behind it stays fully visible.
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
        // The remote view and the link panels start hidden.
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
        gifeData = UILApplication.getmGifeList();
        getData(m_DownVideoSDK);
    }
}
