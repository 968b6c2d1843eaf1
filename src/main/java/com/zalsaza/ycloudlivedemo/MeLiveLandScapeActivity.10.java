package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.LoadingGetMsgView;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoView;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener, View.OnClickListener {

	// 百度定位
	private LocationClient mLocationClient; // 百度定位客户端
	private String tempcoor = "gcj02";
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	
	//登陆
	private int mUid = 0;
    private int mSid = 0;
    private byte[] httpToken = null;
    private DemoApplication mApp = null;
	private ChannelVideoController mChannelVideoController = null;
	
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private ListView mListViewChat;
	private ChatAdpter mChatAdpter;
	private EditText mEditText;
	
	private LoadingGetMsgView mLoadingView;//加载提示控件
	Handler mTimerHandler = new Handler();

	private UserInfo mUserInfo;
	
    private int onClickDialogPosition = 0;
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    
    private int chatCount = 0;
    private boolean mAlreadyShutOnClick = false;
    
    private long mMyControllId = -1;//自己场控的人ID
    private boolean mMyControllIsExist = false;//表示现在有无场控人
	
	private void signalLogin(final int uid){
        new Thread(){
            public void run(){
                // This runs on a worker thread. httpToken is only non-null after this line, and
                // loginMedia and channelJoin read it later.
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
                if (httpToken != null) {
                    String token = "";
                    // 86395000 ms is 86400 s minus 5 s, so the token refresh is scheduled 5
                    // seconds short of 24 hours after each token is issued.
                    mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
                    // Each byte is written as two lowercase hex digits plus a space, keeping a
                    // trailing space. Negative bytes print unsigned, so bytes 0x0A and -1 give "0a
                    // ff ".
                    for( int i = 0; i < httpToken.length; i++) {
                        token = String.format("%s%02x ", token, httpToken[i]);
                    }
                    
                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, token);
                    req.reqType = 4;
                    int ret = IProtoMgr.instance().sendRequest(req.getBytes());
                    if( ret != 0 )
                    {
                    	// what=4 means the token was built but the login request could not be
                    	// sent.
                    	Message msg = mMediaHandler.obtainMessage();
                    	msg.what = 4;
                    	mMediaHandler.sendMessage(msg);
                    }
                }
                else{
                	// what=3 means no token was generated, so no login request goes out and no
                	// refresh is scheduled.
                	Message msg = mMediaHandler.obtainMessage();
                	msg.what = 3; 
                	mMediaHandler.sendMessage(msg);
                }
            }
        }.start();
    }
	
    private void signalLogout()
    {
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void loginMedia()
    {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, mWanIp, mWanIsp, mAreaType, httpToken));
    }
    
    private boolean updateToken()
    {
        boolean bm = true;
        byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (token != null)
        {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
            mTimerHandler.postDelayed(mTimerRunnable, 86395000L);
        }
        else
        {
            bm = false;
            Toast.makeText(this.getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
        }
        return bm;
    }
    
    Runnable mTimerRunnable;

    private void leave()
    {
        // The refresh timer is cancelled first, so a pending refresh cannot request a new token
        // after logout.
        mTimerHandler.removeCallbacks(mTimerRunnable);
       
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);

        signalLogout();
        
        YCMedia.getInstance().removeMsgHandler(mMediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        if(mChannelVideoController != null)
        {
            mChannelVideoController.destroy();
            mChannelVideoController = null;
        }
        
        // Media logout comes last, after mic, camera, publishing and the video controller are shut
        // down.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }
    
    private void initYY()
    {
        mApp = (DemoApplication)getApplication();
        
        // A user id outside the int range loses its high bits here.
        mUid = new Long(mUserInfo.getId()).intValue();
        // The first two characters of the account are dropped and the rest must be a decimal int.
        // A shorter or non-numeric account throws here and stops initialisation.
        mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
        
        mListViewChat.setAdapter(mChatAdpter);
        
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
        
        YCMedia.getInstance().setCameraStatusListener(this);
        
        YCMedia.getInstance().addMsgHandler(mMediaHandler);
        
        // The controller and watchers are set up before signalLogin, so the login response can be
        // received when it arrives.
        mChannelVideoController = new ChannelVideoController(mViewLay, mViewLay2, mUid, "Me");
        
        signalLogin(mUid);

        YCMedia.getInstance().switchGpuRender(true);
    }
    
    
    private void onLoginRes(byte[] data)
    {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(data);
        // 200 is the only success code. Any other result logs the signal session out again.
        if (res.res != 200)
        {
        	signalLogout();
			Toast.makeText(this.getApplicationContext(), String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT).show();

        }
        else
        {
			// The WAN values must be stored before loginMedia, which passes them on.
			mWanIp = res.uClientIp;
			mWanIsp = res.uClientIsp;
			mAreaType = res.uClientAreaType;
			
		    loginMedia();
		    channelJoin(mSid);
        }	
    }

    /**
     * This is only reached after a successful login, and that login was only sent when httpToken
     * was non-null, so httpToken is set here.
     */
    private void channelJoin(int topSid)
    {
        String string = "";
        for( int i = 0; i < httpToken.length; i++) {
            string = String.format("%s%02x ", string, httpToken[i]);
        }

        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
        req.reqType = 1000;
        req.topSid = topSid;
        req.subSid = 0;
        req.appToken = string;
        IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void onJoinRes(byte[] data)
    {
    	ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
    	res.unmarshal(data);
    	// A join succeeds only when errId is 0. Other results are ignored without a message.
    	if( res.errId == 0 )
    	{
    		loginMedia();
    	}
    }
    
    private void clearListItem(List<ChatEntity> mList)
    {
    		if(mList!=null && !"".equals(mList))
    		{
	    		// Only the newest 128 entries are kept, removed from the front. For example, 130
	    		// entries lose the two oldest.
	    		if(mList.size() > 128)
		    	{
	    			// 只保留最新的128条
	    			int removeCount = mList.size() - 128;
		    		for(int i = 0;i < removeCount;i++)
		    		{
		    			mList.remove(0);
		    		}
		    	}
    		}
    		
    		// chatCount goes up on every call, even when the list is null or was not trimmed.
    		chatCount++;
    }
    
    /**
     * 初始化定位的一些参数
     */
    private void initLocation() {
    	LocationClientOption option = new LocationClientOption();
    	option.setLocationMode(tempMode); // 设置定位模式
    	option.setCoorType(tempcoor); // 设置坐标类型
    	option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
    	option.setIsNeedAddress(false); // 不需要返回地址信息
    	option.setOpenGps(true); // 使用gps
    	option.setLocationNotify(true); // 可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
    	option.setIgnoreKillProcess(true); // 设置stop的时候不杀死定位sdk的服务进程
    	option.setEnableSimulateGps(false); // 不接受gps仿真结果
    	option.setIsNeedLocationDescribe(true);  
    	option.setIsNeedLocationPoiList(true); // 设置定位同时是否需要返回poi
    	
    	mLocationClient.setLocOption(option);
    }
    
    private void showInput()
    {
    	mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		
        mInputMethodManager = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(mEditText, 0);
    }
    
    private ProgressDialog proDialog;
    private void pressDialog(String str)
    {
    	// Each call builds a new dialog and replaces the stored reference.
    	proDialog = new ProgressDialog(this); 
    	proDialog.setCancelable(false);
        proDialog.setMessage(str);  

         /* 获得window对象 */  
        Window localWindow =proDialog.getWindow();  
        WindowManager.LayoutParams lp = localWindow.getAttributes();     
		// The dialog itself is half transparent, and with dimAmount 0 the screen behind it is not
		// darkened.
		lp.alpha = 0.5f;
		lp.dimAmount = 0.0f;  
        localWindow.setAttributes(lp);
    	proDialog.show();
    }
    
    /**
     * The payload is sent as its JSON string under propKey 10 in a one-element array. {"a":1}
     * becomes [{"propKey":10,"propVal":"{\"a\":1}"}]. On a JSONException nothing is sent.
     */
    private void sendChatText(JSONObject str,String chatType)
    {
    	JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			
			ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
			// The sender id comes from CoreService.mUserInfo, not from mUid.
			chatReq.context = CoreService.mUserInfo.getId()+"";
			chatReq.reqType = 1007;
			chatReq.chat = chatType;
			chatReq.topSid = mSid;
			chatReq.extProps = jsonArray;
			IProtoMgr.instance().sendRequest(chatReq.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    private PopupWindow popupWindow;
    private View popView;
    private TextView mTvDlogName;
    private TextView mTvDlogID;
    private TextView mTvDlogSign;
    private TextView mTvDlogGuanzhuNum;
    private TextView mTvDlogFansNum;
    private TextView mTvDlogReceiveNum;
    private TextView mTvDlogSendNum;
    private TextView mTvDlogIfShutup;
    private TextView mTvMyColltroll;
    
    private Button mBtnDlogGuanzhu;
    private Button mBtnDlogLine;
    private Button mBtnDlogControll;
    private ImageView mIvDlogHeadImg;
    private ImageView mIvDlogLevel;
    private LinearLayout mLlDlogShutup;
    private RelativeLayout mRlDlogMsg;
    
    private InputMethodManager mInputMethodManager;
    
    private String mClickDialogType; 
    
    private void initDialog(){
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
    	mIvDlogHeadImg = (ImageView) popView.findViewById(R.id.iv_live_dialog_head_img);
    	mIvDlogLevel = (ImageView) popView.findViewById(R.id.iv_live_dialog_level);
    	mLlDlogShutup = (LinearLayout) popView.findViewById(R.id.ll_live_dialog_shutup);
    	mRlDlogMsg = (RelativeLayout) popView.findViewById(R.id.rl_live_dialog_msg);
    	mRlDlogMsg.setVisibility(View.VISIBLE);
        mLoadingView = (LoadingGetMsgView) popView.findViewById(R.id.loadview_live_dialog);
    	mLoadingView.setVisibility(View.GONE);
    	mTvDlogIfShutup = (TextView) popView.findViewById(R.id.tv_live_dialog_if_shutup);
    	
    	// This view is looked up in the activity layout, not in popView.
    	mTvMyColltroll = (TextView) findViewById(R.id.tv_live_my_field_controlled);
    	mTvMyColltroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 means no controller is set, so a tap then does nothing.
				if(mMyControllId != -1)
				{
					mClickDialogType = "COLLTROLL";
	    			
	    			// The follow button and mute row are disabled while the controller's profile
	    			// is shown.
	    			mBtnDlogGuanzhu.setText("+关注");
	    			mBtnDlogGuanzhu.setClickable(false);
	    			mLlDlogShutup.setClickable(false);
	    			
	    			getDialogUserMessage(mMyControllId);
	    			
	    			popWindow(v);
	    			
	    			mLoadingView.setVisibility(View.VISIBLE);
				}
			}
		});
    }
    
    private void popWindow(View view){
    	// A new 800-pixel-wide, focusable popup is created on every call, and all listeners below
    	// are attached again.
    	popupWindow = new PopupWindow(popView, 800, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	
    	mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// mAlreadyShutOnClick decides whether the prompt offers to unmute or to mute.
				if(mAlreadyShutOnClick)
				{
            		String strShutup = "确定取消此人在直播间禁言";
            		String mOkStr = "取消禁言";
            		String mNoStr = "取消";
            		
                	shutUpDialog(MeLiveLandScapeActivity.this,strShutup,mOkStr,mNoStr);
				}else{
            		String strShutup = "确定将此人在直播间禁言";
            		String mOkStr = "禁言";
            		String mNoStr = "取消";
            		
                	shutUpDialog(MeLiveLandScapeActivity.this,strShutup,mOkStr,mNoStr);
				}

			}
		});
    	
    	mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				
				// Only one controller may exist. mMyControllIsExist and mMyControllId are always
				// changed together, and clearing is allowed only for the user who is currently
				// set.
				if(mMyControllIsExist)
				{
					//取消
					if(mMyControllId != userId)
					{
						Toast.makeText(MeLiveLandScapeActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else{
						if(userId != -1){
							JSONObject jsonObject = new JSONObject();
							
							try {
								jsonObject.put("myfieldcontroll", userId+"");
								// Local state changes before the messages are sent. If sending
								// throws, the state stays changed.
								mMyControllId = -1;
								mMyControllIsExist = false;
								sendChatText(jsonObject,"cancelfieldcontroll");
								
								mBtnDlogControll.setText("设为场控");
								
								mTvMyColltroll.setVisibility(View.GONE);
								
								DialogUtils.customToast(MeLiveLandScapeActivity.this,"取消成功" );
								
								JSONObject jsChat = new JSONObject();
								jsChat.put("content", userName + "被主播取消场控");
								jsChat.put("nickName", CoreService.mUserInfo.getNickName());
								jsChat.put("userID", CoreService.mUserInfo.getId()+"");
								jsChat.put("type", "1");
								jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
								sendChatText(jsChat,"chat");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					//没选择的状态
					if(mMyControllId != -1)
					{
						Toast.makeText(MeLiveLandScapeActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else{
						if(userId != -1){
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("myfieldcontroll", userId+"");
								// The chosen user becomes the controller before the set message
								// and the chat notice are sent.
								mMyControllId = userId;
								mMyControllIsExist = true;
								
								sendChatText(jsonObject,"setfieldcontroll");
								
								mBtnDlogControll.setText("取消场控");
								
								mTvMyColltroll.setVisibility(View.VISIBLE);
								
								DialogUtils.customToast(MeLiveLandScapeActivity.this,"设置成功" );
								
								JSONObject jsChat = new JSONObject();
								jsChat.put("content", userName + "被主播设为场控");
								jsChat.put("nickName", CoreService.mUserInfo.getNickName());
								jsChat.put("userID", CoreService.mUserInfo.getId()+"");
								jsChat.put("type", "1");
								jsChat.put("level", CoreService.mUserInfo.getDengji()+"");
								sendChatText(jsChat,"chat");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
			}
		});
    	
    	mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MeLiveLandScapeActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
				
				popupWindow.dismiss();
			}
		});
    	
    	mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final long userId = getUserId(onClickDialogPosition);
				
				if(userId != -1){
					
					addUserCorelation(userId);
				}
				
			}
		});
    	popupWindow.setAnimationStyle(R.style.AnimBottom);
    	// A background drawable, here fully transparent, is what lets outside touches and the back
    	// key dismiss the popup on older platform versions.
    	ColorDrawable dw = new ColorDrawable(0x00000000);
    	popupWindow.setBackgroundDrawable(dw);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });

    	// Any failure while showing is swallowed, so the popup just does not appear.
    	try {
    		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
    	}
    }    
}
