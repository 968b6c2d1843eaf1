package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.entity.WxPay;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.ycsignal.outlet.IProtoMgr;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener{
 /* 
  * 直播间（观众端，横屏）
  */

	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private FrameLayout mCameraPreview;
	private ImageButton mBtnVideoSwitch;//视频开关按钮
	private EditText mEditText;//输入框
	private InputMethodManager mInputMethodManager;//输入管理器
	private UserInfo mUserInfo;
	private YCVideoPreview mVideoPreview = null;
	private int mUid = 0;
	private int mSid = 0;
	private List<String> mFocusIds = new ArrayList<String>();
	private int my =0;
	private DemoApplication mApp = null;
	Handler mTimerHandler = new Handler();
	Runnable mTimerRunnable;
	private boolean mIsOpenMic = false;
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	private boolean mIsAudioMute = false;
	private String status=null;
	private int liveUserId;//主播Id
	private ChannelVideoController mChannelVideoController = null;
	private int chatCount = 0;//消息记录数目
	private int mWanIp = 0;
	private int mWanIsp = 0;
	private int mAreaType = 0;
	private byte[] httpToken = null;
	private PayReq req;
	private Button mBtnDlogGuanzhu;
	private ImageView live_guanzu;
	private TextView pay_for_c, pay_menoy_count;
	private TextView balance_money;
	private void signalLogin(final int uid)
	{
		new Thread(){
	        public void run() {
                httpToken = ApTokenUtils.GenToken("LIVE", mUid, mSid);
				// A null token ends the thread without logging in and without arming the refresh
				// timer.
				if (httpToken == null) 
				{
			    	return;
				}
				// 86395000 ms is 5 seconds short of 24 hours, so the refresh runnable fires about
				// a day after this token is issued.
				mTimerHandler.postDelayed(mTimerRunnable, 86395000);
				String token = "";
				for (int i = 0; i < httpToken.length; i++)
				{
					// Each byte becomes two lowercase hex digits and a space, so bytes 0x0A and -1
					// give "0a ff ", with a trailing space.
					token = String.format("%s%02x ", token, httpToken[i]);
				}
				ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, token);
				// The login uses the uid argument, while the token is generated from mUid and
				// mSid.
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
	
	private void handleAudioSpeaker(int state)
	{
		// Only state 1 unmutes, and only when the user has not muted audio; other states change
		// nothing.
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

	private void leave()
	{
		// The refresh timer and the signal watcher go first, so no token update or login response
		// is handled after logout starts.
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
		// The media logout runs last, after the camera, publishing, mic and video controller are
		// shut down.
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
	}
	
	@Override
	public void onPreviewCreated(YCVideoPreview ycVideoPreview) {
		// The preview goes to the handler as message 1, so the view work runs on the handler's
		// thread, not the camera callback's.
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
		// The reference is dropped before message 2 is posted, so later handling does not reach
		// the stopped preview.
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
		// Only the integer part of the shown amount is used, in cents; "12.50" gives 12 and then
		// 1200. Text without a leading number throws NumberFormatException.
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
						// The pay fields come from the "result" object; a missing key throws on
						// toString.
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
		// The counter goes up on every call, including when the list is null.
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
								// The local list is replaced by the one now held by
								// UILApplication, so both refer to the same contents.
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
								// The follow is announced in chat only when the followed id
								// matches the anchor; the id is cast to int for the comparison.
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
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		mInputMethodManager = (InputMethodManager) mEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.showSoftInput(mEditText, 0);
	}

	private void handleMediaInnerCmd(int lParam)
	{
		 // 1: 服务器关闭视频, 2: 服务器关闭麦克风
		 if( lParam == 1 )
		 {
			 if( mIsCameraStarted )
			 {
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
				mBtnVideoSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_btn_video_off));
				mIsCameraStarted = false;
				mIsVideoPublished = false;
			 }
		 }
		 else if( lParam == 2 )
		 {
			 if( mIsOpenMic )
			 {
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
						// A status of 0 shows the server description and leaves the balance
						// unchanged.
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
								// result2 comes back as text like "12.0", so only the part before
								// the dot is parsed, giving level 12.
								int lv = Integer.parseInt(result2.split("\\.")[0]);
								// The level is only ever raised, never lowered.
								if(lv>mUserInfo.getDengji()){
									mUserInfo.setDengji(lv);
									CoreService.mUserInfo.setDengji(lv);
									String level = lv+"";
									// Levels above 90 are announced as the top level instead of a
									// number.
									if(lv>90){
										level = "最高";
									}
									//通知聊天界面用户升级信息
									setSendChat("恭喜" + mUserInfo.getNickName() +"升到"+ level+"级", 3);
								}
							}
						}
					} catch (Exception e) {
						// Any parse or cast failure here is only printed; the balance and level
						// then keep their old values.
						e.printStackTrace();
					}
					}
					@Override
					public void onErrorResponse(VolleyError error,Object object){
						Toast.makeText(LiveLookLandScapeActivity.this, "服务器出错:"+error.getMessage(), Toast.LENGTH_SHORT).show();
						}
				}, null));
	}

	private void switchFilterTo(final GPUImageFilter filter) {
		// A new filter applies only when none is set yet or its class differs; another filter of
		// the same class, or null once one is set, is ignored.
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			YCMedia.getInstance().setGPUImageFilter(filter);
			// The adjuster is rebuilt so it always wraps the current filter.
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	
	private void onLoginRes(byte[] rsp)
	{
		ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
		res.unmarshal(rsp);
		if( res.res != 200 )
		{
			// Any result other than 200 logs out and only shows the code in a toast.
			signalLogout();
			Toast.makeText(
					getApplicationContext(),
					String.format("Signal Login failed %d", res.res),
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			// These WAN values must be stored before loginMedia, which passes them in YCLogin.
			mWanIp  = res.uClientIp  ;
			mWanIsp = res.uClientIsp ;
			mAreaType = res.uClientAreaType;
			channelJoin(mSid);
			loginMedia();
		}
	}
	private void loginMedia()
	{
		// httpToken is passed as raw bytes here, while the signal requests use its hex text.
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid,mWanIp,mWanIsp,mAreaType,httpToken));
	}

	private void channelJoin(int topSid)
	{
		String token = "";
		for (int i = 0; i < httpToken.length; i++)
		{
			token = String.format("%s%02x ", token, httpToken[i]);
		}
		// The request is built for mSid, with topSid from the argument and subSid fixed at 0.
		ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(mSid);
		req.reqType = 1000;
		req.topSid = topSid;
		req.subSid = 0;
		req.appToken = token; // 签名token
		IProtoMgr.instance().sendRequest(req.getBytes());
	}

	private boolean updateToken()
	{
		boolean ret = false;
        byte[] token = ApTokenUtils.GenToken("LIVE", mUid, mSid);
		// A null token shows a toast, returns false and does not re-arm the timer, so refresh
		// stops until it is started again.
		if (token == null) 
		{
			Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
		}
		else
		{
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
			mTimerHandler.postDelayed(mTimerRunnable, 86395000);
			ret = true;
		}

		return ret;
	}
	
	
}
