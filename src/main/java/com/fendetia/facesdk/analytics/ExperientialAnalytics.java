/*
 * Gathers usage analytics for the SDK screens and uploads them as one batch. Events are stored
 * with the time since the previous event, and the add methods record resource ids, liveness
 * scores, flags and SMS times in package fields. uploadAnalytics sends the events plus a parameter
 * object from buildParams through MsdkAnalytics. On success, AnalyticsResetCallback clears all of
 * it. Screens share one instance through getAnalyticsInstance, which keeps the first context it is
 * given.
 */
package com.fendetia.facesdk.analytics;

import android.content.Context;
import android.hardware.Camera;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAnalytics;
import com.fendetia.facesdk.net.NetStatusUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperientialAnalytics {

	/**分析记录导入的JSON对象*/
	JSONArray mEvents = new JSONArray();
	JSONArray mResourceIds = new JSONArray();
	JSONArray mLivenessScores = new JSONArray();
	JSONObject mParams = new JSONObject();
	
	/**分析记录辅助数据*/
	private JSONArray mEventItem;
	/**
	 * mPrevTime holds the time of the last recorded event. mCurrTime is only scratch space for
	 * addEvent.
	 */
	private long mCurrTime;
	private long mPrevTime;
	/**
	 * Both times are sent only when non-zero.
	 */
	long mSmsBtnTime = 0;//点击获取手机验证码的时间
	long mSmsNetTime = 0;//短信从获取到发送所花的时间
	/**
	 * These flags are sent only when exactly 1. Any other value is left out of the upload.
	 */
	int mLoginPhoneBack = 0;//登录时，手机号是否连续按退格
	int mRegistPhoneBack = 0;//用户绑定手机时，是否连续按退格
	int mVerificationCodeBack = 0;//code中是否连续按退格
	int mLoginPhoneBack11 = 0;
	int mRegistPhoneBack11 = 0;
	int mVerificationCodeBack4 = 0;
	
	int mLoginPhoneClear = 0;
	int mRegistPhoneClear = 0;
	int mIsPhoneFromToken = 0;
	int mIsPhoneFromSim = 0;
	
	/**单例与上下文*/
	private static ExperientialAnalytics sInstance = null;
	private Context mContext;
	
	/**构造器*/
	public ExperientialAnalytics(Context context) {
		this.mContext = context;
	}

	/**
	 * 添加验证码回退
	 * @param back  回退标识
	 */
	public void addCodeBack(int back) {
		mVerificationCodeBack = back;
	}
	
	/**
	 * 添加第一次获取验证码是否连续4次退格 0-否，1-是
	 * @param back 回退标识
	 */
	public void addCodeBack4(int back){
		mVerificationCodeBack4 = back;
	}
	
	/**
	 * 添加登录页手机号码回退
	 * @param back 回退标识
	 */
	public void addLoginPhoneBack(int back) {
		mLoginPhoneBack = back;
	}
	
	/**
	 * 添加注册页手机号码回退
	 * @param back 回退标识
	 */
	public void addRegistPhoneBack(int back) {
		mRegistPhoneBack = back;
	}
	
	/**
	 * 添加登录页手机号码是否连续11次回退，当前登录用户是否是连续11次退格，如果是则是1，否则是0
	 * @param lpBack
	 */
	public void addLoginPhoneBack11(int lpBack) {
		this.mLoginPhoneBack11 = lpBack;
	}
	
	/**
	 * 添加注册页手机号码是否连续11次回退，当前注册手机号的用户是否是连续11次退格，如果是则是1，否则是0
	 * @param rpBack
	 */
	public void addRegistPhoneBack11(int rpBack) {
		this.mRegistPhoneBack11 = rpBack;
	}

	/**
	 * 添加登录页手机号码“删除”入口标识
	 * @param lpClear
	 */
	public void addLoginPhoneClear(int lpClear) {
		this.mLoginPhoneClear = lpClear;
	}
	
	/**
	 * 添加注册页手机号码“删除”入口标识
	 * @param rpClear
	 */
	public void addRegistPhoneClear(int rpClear) {
		this.mRegistPhoneClear = rpClear;
	}
	
	/**
	 * 添加手机号来自于Token的标识
	 * @param tokenFlag
	 */
	public void addIsPhoneFromToken(int tokenFlag) {
		this.mIsPhoneFromToken = tokenFlag;
	}
	
	/**
	 * 添加手机号来自于SIM
	 * @param simFlag
	 */
	public void addIsPhoneFromSim(int simFlag) {
		this.mIsPhoneFromSim = simFlag;
	}
	
	/**
	 * 添加短信发送按钮的点击时间
	 * @param btnTime 点击时间
	 */
	public void addSMSBtnTime(long btnTime) {
		mSmsBtnTime = btnTime;
	}
	
	/**
	 * 添加短信的发送速度
	 * @param netTime 发送耗时
	 */
	public void addSMSNetTime(long netTime) {
		mSmsNetTime = netTime;
	}

	/**
	 * 添加资源id
	 * 
	 * @param id
	 */
	public void addResourceid(String id) {
		// Empty ids are skipped. A null id would throw on equals.
		if(!id.equals("")){
			mResourceIds.put(id);
		}
	}

	/**
	 * 添加成功的活体检测
	 * 
	 * @param score
	 */
	public void addLivenessScore(String score) {
		if(!score.equals("")){
			mLivenessScores.put(score);
		}
	}

	/**
	 * 构造参数json字符串
	 * 
	 * @return
	 */
	private String buildParams() {
		// mParams is reused rather than rebuilt, so keys written by an earlier call stay until the
		// reset callback replaces the object. A flag set back to 0 does not remove its key.
		try {
			if(mIsPhoneFromSim==1){
				mParams.put("IsPhoneFromSim", mIsPhoneFromSim);
			}
			
			if (mIsPhoneFromToken==1){
				mParams.put("IsPhoneFromToken", mIsPhoneFromToken);
			}
			
			if(mLoginPhoneBack==1){
				mParams.put("LoginPhoneBackspace", mLoginPhoneBack);
			}
			
			if(mLoginPhoneBack11==1){
				mParams.put("LoginPhoneBackspace11", mLoginPhoneBack11);
			}
			
			if(mLoginPhoneClear == 1){
				mParams.put("LoginPhoneRemove", mLoginPhoneClear);
			}
			
			if(mRegistPhoneBack==1){
				mParams.put("BindingPhoneBackspace", mRegistPhoneBack);
			}
			
			if(mRegistPhoneBack11==1){
				mParams.put("BindingPhoneBackspace11", mRegistPhoneBack11);
			}
			
			if(mRegistPhoneClear == 1){
				mParams.put("BindingPhoneRemove", mRegistPhoneClear);
			}
			
			if(mVerificationCodeBack==1){
				mParams.put("VerificationCodeBackspace", mVerificationCodeBack);
			}
			
			if(mVerificationCodeBack4==1){
				mParams.put("VerificationCodeBackspace4", mVerificationCodeBack4);
			}
			
			if(mSmsBtnTime!=0){
				mParams.put("SMSBtnTime", mSmsBtnTime);
			}
			
			if(mSmsNetTime!=0){
				mParams.put("SMSNetTime", mSmsNetTime);
			}
			
			if(mResourceIds.length()>0){
				mParams.put("resoureid", mResourceIds);
			}
			
			if(mLivenessScores.length()>0){
				mParams.put("livenessScore", mLivenessScores);
			}
			
			mParams.put("net", NetStatusUtil.getNetWorkType(mContext));
			mParams.put("cameranum", Camera.getNumberOfCameras());
			// Joins the first two entries of the screen-size array with "*". For example {1080,
			// 1920} gives "1080*1920".
			mParams.put("screensize",
							new StringBuilder(String.valueOf(String.valueOf(Utils
									.getScreenSizeArray(mContext)[0]))).append(
									"*")
									.append(String.valueOf(Utils
											.getScreenSizeArray(mContext)[1]))
									.toString());
		} catch (JSONException e) {
			// On a JSONException the partly filled mParams is still returned.
			e.printStackTrace();
		}
		return mParams.toString();
	}

	public static ExperientialAnalytics getAnalyticsInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ExperientialAnalytics(context);
		}
		return sInstance;
	}

	/**
	 * 添加触发事件
	 * 
	 * @param eventid
	 */
	public void addEvent(String eventid) {
		// Example: the first event "A" is stored as ["A",0] and sets mPrevTime. Event "B" 1500 ms
		// later is stored as ["B",1500] and moves mPrevTime forward.
		long eventTime = 0;
		if(mEvents.length()==0){
			mPrevTime = System.currentTimeMillis();
		} else {
			mCurrTime = System.currentTimeMillis();
			eventTime = mCurrTime-mPrevTime;
			mPrevTime = mCurrTime;
		}
		mEventItem = new JSONArray();
		mEventItem.put(eventid);
		mEventItem.put(eventTime);
		mEvents.put(mEventItem);
	}

	/**
	 * 上传数据统计，上传成功后重置数据
	 */
	public void uploadAnalytics() {
		// Nothing is sent while no events exist, even if flags, ids or scores were recorded.
		if (mEvents.length() == 0) {
			return;
		}
		// Sends the cached app token, device model, a fixed version string, the SDK level, the
		// events JSON and the params JSON. On success the reset callback clears all collected
		// data.
		new MsdkAnalytics(mContext,
				Cache.getCached(mContext, "app_token"), android.os.Build.MODEL,
				"20150805", String.valueOf(android.os.Build.VERSION.SDK_INT),
				String.valueOf(mEvents),
				buildParams(),
				new AnalyticsResetCallback(this),
				new AnalyticsUploadFailureCallback(this));
	}
}
