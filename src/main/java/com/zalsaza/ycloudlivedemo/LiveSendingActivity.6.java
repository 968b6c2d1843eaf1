package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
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
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveDialogUserMessage;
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

public class LiveSendingActivity extends Activity implements YCCameraStatusListener{

    private UniversalVideoView mVideoView;
	private int mSeekPosition;
	private DisplayMetrics dm;
	private int mScreenHeight, mScreenWidth;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private UserInfo mUserInfo;
	private LoadingGetMsgView mLoadingView;

    boolean isLand = false;
    private ListView mListViewChat;

    private String mClickDialogType;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	private String live_name, live_address, liveImg, creatTime, liveUserImage, livePic;
	
	private TextView live_count,pay_menoy_count,pay_for_c,balance_money;
	
	private ChatAdpter mChatAdpter;

    private long st;

    private DemoApplication mApp = null;

    private FrameLayout mCameraPreview;

    private YCVideoView mViewLay;
    private YCVideoView mViewLay2;

	Runnable mTimerRunnable;

    private ChannelVideoController mChannelVideoController = null;
	private TextView mTvVote,mTvVoteNum;
	private Timer te;

	private String actId;
	private IWXAPI api;
	private int id;
	private int liveId;
	private int liveUserId;
	private List<Map<String, Object>> liveUserListDialog;
	private Button mBtnDlogGuanzhu;
	private String mLiveType;
	private String streamId;
	private boolean isPay = false;
	private boolean isMiss = false;
	private int mUid = 0;
	private int mSid = 0;
	private int mSd = 0;
	private String mTitle = "\u76f4\u64ad";
	private boolean IsCorelation = false;
	private int bm = 0;
	private List<String> mFocusIds = new ArrayList<>();
	private int lookCount = 0;
	private String live = null;
	private String status = null;
	private int onClickDialogPosition = 0;
	private boolean isBeginGetVoteNum = false;
	
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

	/**
	 * Fetches the profile of a chat user. On status 1, message 18 is posted with the id narrowed
	 * to int in arg1. Any other status shows the server's description instead.
	 */
	private void getDialogUserMessage(final long userId) {	
		String url = "user/watchUser/" + userId;
		
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + url, null,
						new APIRequestListener<String>(String.class) {
							
							@Override
							public void onResponse(String response,Object tag) {
								Gson gson = new Gson();
								
								// The parsed response replaces the shared dialogUserMessage field,
								// which the handler reads when it handles message 18.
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
	
    /**
     * If the "status" extra is present, the activity only shows the finished-live view and returns
     * before any view, media or signal setup. The share receiver is registered before that return,
     * so the unregister in onDestroy always has a matching register.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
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

        // This requires CoreService.mUserInfo to be set, and narrows its id to int for the signal
        // login.
        mUid = new Long(mUserInfo.getId()).intValue();

        status = intentroom.getStringExtra("status");
        if(status != null){
            liveOverShow();
            return;

        }

		// An exception here stops the reading of the remaining extras, which keep their defaults.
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

			// The focus list overrides any "IsCorelation" extra. The flag is true only when the
			// string form of liveUserId, e.g. "42", equals an entry.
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

        initView();
		mCameraPreview.setVisibility(View.VISIBLE);
		
		mChatAdpter = new ChatAdpter(this, mChatList);
		mListViewChat.setAdapter(mChatAdpter);
		
		mListViewChat.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClickDialogPosition = position;
				String mColorType = mChatList.get(position).getmColorType();
				// Rows with colour type "3" ignore clicks.
				if ("3".equals(mColorType)) {
					return ;
				}else {
					mClickDialogType = "CHAT";
				}
				String userid = mChatList.get(position).getmChatId();
				// The follow button is reset and made unclickable each time a chat row opens the
				// popup.
				mBtnDlogGuanzhu.setText("+\u5173\u6ce8");
				mBtnDlogGuanzhu.setClickable(false);
				if (StringUtils.isNullCenter(userid) && userid != "0.0") {
					Toast.makeText(LiveSendingActivity.this, "\u8be5\u7528\u6237\u4e0d\u662f\u6700\u65b0\u7248\u672c,\u9700\u8981\u66f4\u65b0", Toast.LENGTH_LONG).show();
				} else {
					if (userid != null) {
						// A non-integer id string makes parseLong throw.
						long userLiveid = Long.parseLong(userid);
                        getDialogUserMessage(userLiveid);
                        popWindow(view);
                        mLoadingView.setVisibility(View.VISIBLE);
					}					
				}				
			}

		});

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

        // The whole config map is sent in one request, tagged with the application key.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

        // With a "live" extra, createTime is read as seconds, possibly in exponent form.
        // toPlainString removes the exponent before the value is scaled to milliseconds: "1.5E9"
        // gives "1500000000", which becomes 1500000000000. A fractional value such as "12.5" stays
        // fractional and makes Long.valueOf throw.
        if(live != null) {
            id = intentroom.getIntExtra("userId", 0);
			if (creatTime != null&&!"".equals(creatTime)) {
				BigDecimal bd = new BigDecimal(creatTime);
	            String str = bd.toPlainString();
				st = Long.valueOf(str) * 1000;
			}
        }
        else{
			// Without "live", createTime is used as given and must be a plain integer string.
			if (creatTime != null && !"".equals(creatTime)){
				st = Long.valueOf(creatTime);
            }
            
            getLiveExt();
        }

        mChannelVideoController = new ChannelVideoController(mViewLay, mViewLay2, liveUserId, "live");

        signalLogin(mUid);

        // Each run refreshes the token on a new thread, off the thread that runs the runnable.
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

        // Vote mode is used only when liveType is "1". Its activity id comes from "liveExtend".
        // Otherwise both vote views are hidden.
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
		// The first resume, which directly follows onCreate, only advances bm. Later resumes
		// credit a completed WeChat payment.
		if (bm == 0) {
			bm++;
		}else if (WXPayEntryActivity.pay == 1) {
			String mn = pay_menoy_count.getText().toString();
			if (mn != null) {
				String[] money = mn.split("\\.");
				// Only the integer part of the shown amount counts, at 10 coins per unit: "6.00"
				// adds 60. Non-numeric or empty text makes parseInt throw.
				int countm = Integer.parseInt(money[0]) * 10;
				int balances =  CoreService.mUserIncome.getBalance() + countm;
				CoreService.mUserIncome.setBalance(balances);
				pay_for_c.setText(balances +"\u5e01");
				balance_money.setText(balances + "");
			}
			// The flag is cleared so that one payment is credited once, not on every later resume.
			WXPayEntryActivity.pay = 0;
		}
	}


    private void changeOrientation(){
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
        super.onDestroy();

        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        // This clears the vote-polling flag before the activity leaves the channel.
        isBeginGetVoteNum = false;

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

	/**
	 * This always returns false. Back calls mMyLiveExit only while status is null, which means a
	 * live view rather than the finished view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(status == null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				mMyLiveExit();
			}
		}

		return false;


	}

    /**
     * The JSON payload travels as a string under propKey 10 in the first extended property. The
     * sender id goes in the context and mSid is the target. A JSONException means nothing is sent.
     */
    private void sendChatText(JSONObject str,String type){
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

    /**
     * The list is kept for the user dialog. The count label shows lookCount, with "0" for any
     * value that is not positive.
     */
    private void setUserLookThr_2(List<Map<String, Object>> variant){

        liveUserListDialog = variant;

        setUserLookThr(variant);
        if(lookCount>0){
            live_count.setText(lookCount+"\u4eba");
        }else{
            live_count.setText("0\u4eba");
        }

    }



    /**
     * This casts a vote for liveUserId. Only errorState 220000 counts as success. Any other code,
     * or a missing one (read as 0), shows the failure toast. An unparsable body shows nothing.
     */
    private void getLiveUserPoll(){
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

}
