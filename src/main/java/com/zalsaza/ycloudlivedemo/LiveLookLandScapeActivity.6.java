package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Live-viewing landscape screen.
 */
public class LiveLookLandScapeActivity extends Activity implements
        YCCameraStatusListener {

    private BaseWisdomImgLoad mBaseWisdomImgLoad;
    private UniversalVideoView mVideoView;
    private int mSeekPosition;

    private UserInfo mUserInfo;

    private boolean isPay = false;
    private boolean isMiss = false;

    private int mUid = 0;
    private int mSid = 0;
    private int mSd = 0;
    private String mTitle = "直播";

    private boolean IsCorelation = false;
    private int bm = 0;
    private List<String> mFocusIds = new ArrayList<String>();
    private int lookCount = 0;
    private DisplayMetrics dm;

    private LoadingGetMsgView mLoadingView;

    private IWXAPI api;

    private DemoApplication mApp = null;
    private String live = null;
    private String status = null;
    private int id;
    private int liveId;
    private String live_name;
    private String liveUserImage;
    private int liveUserId;
    private String liveImg;
    private String liveGrade;
    private String live_address;
    private String livePic;
    private String actId;

    private int mScreenHeight;
    private int mScreenWidth;
    private boolean isBeginGetVoteNum = false;

    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;

    private FrameLayout mCameraPreview;
    private String creatTime;
    private long st;
    private ChatAdpter mChatAdpter;
    private ListView mListViewChat;
    private Timer te;

    private TextView balance_money;
    private TextView live_count;
    private TextView pay_for_c;
    private TextView pay_menoy_count;
    private TextView mTvVote;
    private TextView mTvVoteNum;
    private Button mBtnDlogGuanzhu;

    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private ChannelVideoController mChannelVideoController = null;
    boolean isLand = false;
    private List<Map<String, Object>> liveUserListDialog;
    private int onClickDialogPosition = 0;
    private String mClickDialogType;

    private String streamId;
    private String mLiveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_look_landscape);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null); // 将该app注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // If construction throws, the error is only printed and mBaseWisdomImgLoad stays null.
            mBaseWisdomImgLoad = new BaseWisdomImgLoad(
                    LiveLookLandScapeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUserInfo = CoreService.mUserInfo;
        te = new Timer();
        dm = new DisplayMetrics();
        // Screen size is captured once here and is not refreshed when changeOrientation rotates
        // the screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        // The receiver is registered before the status check, so the unregister in onDestroy
        // matches on both paths.
        IntentFilter filter = new IntentFilter("activity_share_ok");
        registerReceiver(mShareReceiver, filter);

        isPay = false;
        isMiss = false;

        mApp = (DemoApplication) getApplication();
        Intent intent = getIntent();
        // Narrows the long user id to int, so an id outside the int range keeps only its low 32
        // bits.
        mUid = new Long(mUserInfo.getId()).intValue();
        status = intent.getStringExtra("status");

        // A non-null "status" takes the ended-live path and skips the view, chat, signal and media
        // setup below. onKeyDown checks the same field, so the back-key exit runs only for a live
        // session.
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

                mFocusIds = UILApplication.getmFocusIds();
                // The "IsCorelation" extra is overwritten here. The flag is true only when
                // liveUserId, as a string, equals an entry in the shared focus list (42 matches
                // "42"). With an empty list it stays false.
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

            initView();
            // initView must run first, since it binds mCameraPreview, mListViewChat and the other
            // views used below.
            mCameraPreview.setVisibility(View.VISIBLE);
            mChatAdpter = new ChatAdpter(LiveLookLandScapeActivity.this,
                    mChatList);
            mListViewChat.setAdapter(mChatAdpter);

            mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long rowId) {
                    onClickDialogPosition = position;
                    String mColorType = mChatList.get(position).getmColorType();

                    // Rows whose colour type is "3" open no user dialog.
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

                                // The dialog and loading view are shown while getDialogUserMessage
                                // is still pending, so its result fills them later.
                                popWindow(view);
                                mLoadingView.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                }
            });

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

            YCMedia.getInstance().requestMethod(
                    new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

            // With a "live" extra, createTime is read as whole seconds, possibly in exponent form.
            // It goes through BigDecimal so Long.valueOf sees plain digits ("1.5E9" becomes
            // "1500000000", then 1500000000000 ms). A fractional value such as "1.5" throws out of
            // onCreate, because this block has no catch.
            if (live != null) {
                id = intent.getIntExtra("userId", 0);
                if (creatTime != null && !"".equals(creatTime)) {
                    BigDecimal bd = new BigDecimal(creatTime);
                    String plainCreatTime = bd.toPlainString();
                    st = (long) Long.valueOf(plainCreatTime) * 1000;
                }
            } else {
                // On this path createTime is parsed as a plain long and stored without the factor
                // of 1000 used above.
                if (creatTime != null && !"".equals(creatTime)) {
                    st = (long) Long.valueOf(creatTime);
                }
                getLiveExt();
            }

            mChannelVideoController = new ChannelVideoController(mViewLay,
                    mViewLay2, liveUserId, "live");

            signalLogin(mUid);

            // Each run starts a new thread, so updateToken never blocks whoever runs this
            // Runnable. Failures to start the thread are dropped silently.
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
            
            // Voting only applies when liveType is "1". In that case liveExtend becomes actId
            // before the vote polling starts. Any other type hides both vote views.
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

    Runnable mTimerRunnable;

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after onCreate and only bumps bm. Later resumes check the
        // pay flag left by WXPayEntryActivity.
        if (bm == 0) {
            bm++;
        } else {
            if (WXPayEntryActivity.pay == 1) {
                // Only the integer part of the shown amount is credited, at ten per unit ("12.50"
                // adds 120 to the balance). The text must start with digits or parseInt throws.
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
                // The flag is reset so the same payment is not credited again on the next resume.
                WXPayEntryActivity.pay = 0;
            }
        }

    }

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
        super.onDestroy();
        // The position is read before pausing, so it reflects the last played point.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        // leave() runs before the vote flag is cleared and the receiver is removed.
        leave();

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
        // Every key is reported as not handled here, and super.onKeyDown is never called.
        return false;
    }

    // 发送评论
    private void sendChatText(JSONObject chatContent, String type) {
        // The chat payload travels as a JSON string under propKey 10, inside a one-element
        // extProps array, addressed to the current top channel.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("propKey", 10);
            jsonObject.put("propVal", chatContent.toString());
            jsonArray.put(0, jsonObject);
            ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();

            // The sender's user id is sent as the request context.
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
     * The list is kept for the user dialog before the view count is drawn. lookCount is read only
     * after setUserLookThr has run.
     */
    private void setUserLookThr_2(List<Map<String, Object>> liveUserList) {
        liveUserListDialog = liveUserList;
        setUserLookThr(liveUserList);
        // A zero or negative count is shown as 0.
        if (lookCount > 0) {
            live_count.setText("房间人数:" + lookCount);
        } else {
            live_count.setText("房间人数:" + 0);
        }
    }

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
                                    // Only errorState 220000 counts as success. Any other value
                                    // shows the failure or daily-limit message.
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

}
