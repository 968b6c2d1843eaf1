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
import android.view.ViewGroup.LayoutParams;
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

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener, View.OnClickListener{

    private ProgressDialog proDialog;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
  //（百度）根据位置获取地址
    private LocationClient mLocationClient;
    private String tempcoor="gcj02";
	private DemoApplication mApp = null;
    
    private ChannelVideoController mChannelVideoController = null;
    private UserInfo mUserInfo;
	private ListView mListViewChat;
	private ChatAdpter mChatAdpter;
	private EditText mEditText;
	private InputMethodManager mInputMethodManager;
	private YCVideoView mViewLay;
	private YCVideoView mViewLay2;
	private TextView mTvDlogName;
	private TextView mTvDlogID;
	private TextView mTvDlogSign;
	private TextView mTvDlogGuanzhuNum;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSendNum;
	private Button mBtnDlogGuanzhu;
	private Button mBtnDlogLine;
	private Button mBtnDlogControll;
	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;
	private LinearLayout mLlDlogShutup;
	private TextView mTvDlogIfShutup;
	private RelativeLayout mRlDlogMsg;
	private LoadingGetMsgView mLoadingView;
	private TextView mTvMyColltroll;
	private String mClickDialogType;
	private PopupWindow popupWindow;
	private View popView;

    private int mUid = 0;
    private int mSid = 0;
    private byte[] httpToken = null;
    Handler mTimerHandler = new Handler();

    private int onClickDialogPosition = 0;
    private int mWanIp = 0;
    private int mWanIsp = 0;
    private int mAreaType = 0;
    private int chatCount = 0;
    private boolean mAlreadyShutOnClick = false;
    private long mMyControllId = -1;
    private boolean mMyControllIsExist = false;
    
    Runnable mTimerRunnable;

    /**
     * Generates the token on a worker thread. The token is built from mUid and mSid, but the login
     * request uses the uid argument.
     */
    private void signalLogin(final int uid){
		new Thread() {
			@Override
			public void run() {
				httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
				if(httpToken != null){
					
					// Schedules the next token refresh 5 seconds before 24 hours: 86,400,000 -
					// 5,000 = 86,395,000 ms. The runnable runs on mTimerHandler's thread, not on
					// this worker thread.
					mTimerHandler.postDelayed(mTimerRunnable, 24*60*60*1000-5000);
					String tokenHex = "";
					
					// Each byte becomes two lowercase hex digits and a space, so {0x0A, -1} gives
					// "0a ff ". Formatter treats a negative byte as unsigned for %x, and the
					// trailing space is kept.
					for (int i = 0; i < httpToken.length; i ++) {
						tokenHex = String.format("%s%02x ", tokenHex, httpToken[i]);
					}
					ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, tokenHex);
					req.reqType = 4;
					int ret = IProtoMgr.instance().sendRequest(req.getBytes());
					// A nonzero return means the request was not sent. Code 4 tells mMediaHandler
					// this; a null token uses code 3 instead.
					if(ret != 0){
						Message msg = mMediaHandler.obtainMessage();
						msg.what = 4;
						mMediaHandler.sendMessage(msg);
					}
				}else{
					Message msg = mMediaHandler.obtainMessage();
					msg.what = 3;
					mMediaHandler.sendMessage(msg);
				}
			}
		}.start();

    }

    private void signalLogout(){
    	ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
		IProtoMgr.instance().sendRequest(req.getBytes());
    }
    
    private void loginMedia(){
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(),mSid,mUid,mWanIp,mWanIsp,mAreaType,httpToken));
    }
    
    /**
     * Returns false and only shows a toast if no token is produced. In that case no further
     * refresh is scheduled, so the 24-hour chain stops until something posts mTimerRunnable again.
     */
    private boolean updateToken(){
        boolean result = false;
        byte []token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
        if (token == null) {
            Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
        }else{
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
            mTimerHandler.postDelayed(mTimerRunnable, 24*60*60*1000-5000);
            result = true;
        }
        return result;
    }
    

    /**
     * The refresh timer and both message handlers are removed first, so no token update or late
     * response reaches this activity while it tears down. Media logout stays after the video
     * controller is destroyed.
     */
    private void leave(){
		mTimerHandler.removeCallbacks(mTimerRunnable);
		IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);		
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mLiveHandler); 
        YCMedia.getInstance().setCameraStatusListener(null);
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
		
		if(mChannelVideoController != null){
			mChannelVideoController.destroy();
			mChannelVideoController=null;
		}
		//last step
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    }
	private void initYY() {
		mApp = (DemoApplication)getApplication();
		// intValue keeps only the low 32 bits of the user id.
		mUid = new Long(mUserInfo.getId()).intValue();
		// Drops the first two characters and parses the rest: "xx1001" gives 1001. A shorter
		// string or non-digits throw.
		mSid = Integer.parseInt(mUserInfo.getVfAccount().substring(2));
		
		mListViewChat.setAdapter(mChatAdpter);
			
		// Handlers are registered before signalLogin so the login response cannot arrive
		// unobserved.
		IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
		YCMedia.getInstance().setCameraStatusListener(this);
		YCMedia.getInstance().addMsgHandler(mLiveHandler);

    	mChannelVideoController = new ChannelVideoController(mViewLay,mViewLay2,mUid, "Me");
	    signalLogin(mUid);
	    	    
	    YCMedia.getInstance().switchGpuRender(true);
	}

	/**
	 * 加入频道
	 * 
	 * @param topSid
	 */
	private void channelJoin(int topSid) {
		// Uses the same spaced hex encoding as signalLogin. httpToken must be non-null; this is
		// only reached after a login that required a token.
		String token = "";
		for (int i = 0; i < httpToken.length; i ++) {
			token = String.format("%s%02x ", token, httpToken[i]);
		}
		ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
		req.reqType = 1000;
		req.topSid = topSid;
		req.subSid = 0;
		req.appToken = token;
		IProtoMgr.instance().sendRequest(req.getBytes());
	}
	/**
	 * 加入频道回调
	 * 
	 * @param data
	 */
	private void onJoinRes(byte[] data) {
		ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
		res.unmarshal(data);
		// Only errId 0 proceeds; a failed join is ignored here.
		if ( res.errId == 0 ) {
			loginMedia();
		}
	}
	/**
	 * 登录回调
	 * 
	 * @param data
	 */
	private void onLoginRes(byte[] data) {
		ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
		res.unmarshal(data);
		// 200 is the only success code; any other code logs out of signalling and shows that code.
		if (res.res != 200) {
			signalLogout();
			Toast.makeText(getApplicationContext(), 
				String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT)
				.show();
		} else {
			// These must be stored before loginMedia, because YCLogin reads mWanIp, mWanIsp and
			// mAreaType.
			mWanIp = res.uClientIp;
			mWanIsp = res.uClientIsp;
			mAreaType = res.uClientAreaType;			
			loginMedia();

			channelJoin(mSid);
		}
	}

	//限制聊天消息不能超过128条，超出时移除最早的消息
	private void clearListItem(List<ChatEntity> list){
		if(list!=null&&!"".equals(list)){
			// Removes from the front until 128 remain, so the newest messages are kept. chatCount
			// is incremented even when the list is null.
			while(list.size()>128){
				list.remove(0);
			}
		}
		chatCount++;
	}
	
	/**
	 * 设置百度定位参数
	 */
	private void initLocation() {
		//百度
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型
		int span=1000;
	    option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(false);//不需要地址信息
		option.setOpenGps(true);//打开GPS
		option.setLocationNotify(true);//设置是否当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);//不接受模拟GPS定位结果
		option.setIsNeedLocationDescribe(true); //可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true); //可选，设置是否需要周边POI信息
		mLocationClient.setLocOption(option);
	}
	/**
	 * 输入文本框获得焦点
	 */
    private void showInput() {
    	mEditText.setFocusable(true);
    	mEditText.setFocusableInTouchMode(true);
    	mEditText.requestFocus();
    	mInputMethodManager = (InputMethodManager) mEditText
    			.getContext().getSystemService(
    					Context.INPUT_METHOD_SERVICE);
    	// 显示软键盘
    	mInputMethodManager.showSoftInput(mEditText, 0);
    }
    
    private void pressDialog(String str) {
    	// A new dialog is created on each call. It cannot be dismissed by back or an outside
    	// touch.
    	proDialog = new android.app.ProgressDialog(this);
    	proDialog.setCancelable(false);
		proDialog.setMessage(str);     // 设置要显示的信息
		 // 在对话框显示前先设置透明度
 		Window window = proDialog.getWindow();     //取得对话框  
		android.view.WindowManager.LayoutParams lp = window.getAttributes();  
		// Attributes are changed before show() so the first frame already uses them.
		lp.alpha = 0.5f;     //全屏范围内透明度(0.0 -1.0)  
		lp.dimAmount = 0f;     //黑暗度  
		window.setAttributes(lp);
		proDialog.show();
		
    }
    
    //发送聊天消息
    private void sendChatText(JSONObject str,String chatType) {
		// The payload travels as one extProps entry with key 10 and the JSON text as its value. A
		// JSONException is only printed, so the message is then dropped silently.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
			// The sender id comes from CoreService.mUserInfo, not this activity's mUserInfo.
			chatReq.context = String.valueOf(CoreService.mUserInfo.getId());
			chatReq.reqType = 1007;
			chatReq.chat = chatType;
			chatReq.topSid = mSid;
			chatReq.extProps = jsonArray;
			IProtoMgr.instance().sendRequest(chatReq.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}
	
	/**
	 * 初始化弹出dialog
	 */
	private void initDialog() {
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
		// This view is in the activity layout, not the popup. A click does nothing while
		// mMyControllId is -1, meaning no field controller is set.
		mTvMyColltroll = (TextView)findViewById(R.id.tv_live_my_field_controlled);
		mTvMyColltroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mMyControllId!=-1){
					mClickDialogType = "COLLTROLL";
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
	
	//初始化弹出dialog点击事件
	private void popWindow(View view){
        //PopupWindow浮动下拉框布局
    	popupWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
		//禁言
		mLlDlogShutup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mAlreadyShutOnClick){
					String strShutup = "确定取消此人在直播间禁言";
					String mOkStr = "取消禁言";
					String mNoStr = "取消";

					shutUpDialog(MeLiveSendingActivity.this,strShutup,mOkStr,mNoStr);
				}else{
					String strShutup = "确定将此人在直播间禁言";
					String mOkStr = "禁言";
					String mNoStr = "取消";

					shutUpDialog(MeLiveSendingActivity.this,strShutup,mOkStr,mNoStr);
				}
				
			}
		});
		//场控
		mBtnDlogControll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				long userId = getUserId(onClickDialogPosition);
				String userName = getUserName(onClickDialogPosition);
				// Only one field controller is allowed. It can only be cancelled for the same user
				// that was set. Local state is changed before sending, so it changes even if the
				// send fails.
				if(mMyControllIsExist){
					if(mMyControllId!=userId){
						Toast.makeText(MeLiveSendingActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else if(userId!=-1){
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("myfieldcontroll", String.valueOf(userId));
							mMyControllId = -1;
							mMyControllIsExist = false;
							sendChatText(jsonObject,"cancelfieldcontroll");
							mBtnDlogControll.setText("设为场控");
							mTvMyColltroll.setVisibility(View.GONE);
							DialogUtils.customToast(MeLiveSendingActivity.this, "取消成功");
							
							JSONObject jsChat = new JSONObject();
							jsChat.put("content", userName+"被主播取消场控");
							jsChat.put("nickName", CoreService.mUserInfo.getNickName());
							jsChat.put("userID", String.valueOf(CoreService.mUserInfo.getId()));
							jsChat.put("type", "1");
							jsChat.put("level", String.valueOf(CoreService.mUserInfo.getDengji()));
							sendChatText(jsChat,"chat");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					if(mMyControllId!=-1){
						Toast.makeText(MeLiveSendingActivity.this, "暂只能设置一个场控", Toast.LENGTH_SHORT).show();
					}else if(userId!=-1){
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("myfieldcontroll", String.valueOf(userId));
							mMyControllId = userId;
							mMyControllIsExist = true;
							sendChatText(jsonObject,"setfieldcontroll");
							mBtnDlogControll.setText("取消场控");
							mTvMyColltroll.setVisibility(View.VISIBLE);
							DialogUtils.customToast(MeLiveSendingActivity.this, "设置成功");
							
							JSONObject jsChat = new JSONObject();
							jsChat.put("content", userName+"被主播设为场控");
							jsChat.put("nickName", CoreService.mUserInfo.getNickName());
							jsChat.put("userID", String.valueOf(CoreService.mUserInfo.getId()));
							jsChat.put("type", "1");
							jsChat.put("level", String.valueOf(CoreService.mUserInfo.getDengji()));
							sendChatText(jsChat,"chat");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}
		});
		//连麦
		mBtnDlogLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				withOtherLine(onClickDialogPosition);
				// Dismisses only after withOtherLine has been called.
				popupWindow.dismiss();
			}
		});
		//关注
		mBtnDlogGuanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				long userId = getUserId(onClickDialogPosition);
				if(userId!=-1){
					addUserCorelation(Long.valueOf(userId));
				}
			}
		});
		//需要先设置动画资源
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        //暂时（透明）默认背景（PopupWindow不设置背景则不会响应back事件）
        ColorDrawable dw = new ColorDrawable(00000000);
        //设置背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
    	//在父窗口底部显示
        try{
        	// Any failure to show the popup is swallowed. The popup then stays hidden, and the
        	// listeners bound above remain attached.
        	popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }catch(Exception e){
        }
		
	}
    
}
