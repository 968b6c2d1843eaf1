/*
 * Runs the phone-and-face sign-in flow whose mode comes from the "intent_action" extra. The create
 * step binds the views, sets the bar title for the action, and then either fetches an app token or
 * shows the first-step guide. Button handlers hide the login view, the registration view or a
 * guide panel, then post a Runnable to mHandler 500 or 800 ms later, so the hide animation plays
 * before the next step. Requests are started by constructing Msdk objects, each given two callback
 * objects built with this activity; those objects reach the instance methods through the static
 * entry points at the end of the class. Fields such as mPhone, mAction, mGuideState and the
 * one-shot flags carry state between these steps.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.DebugMode;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SAnimation;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAuthorized;
import com.fendetia.facesdk.net.MsdkGetAuthCode;
import com.fendetia.facesdk.net.MsdkLogin;
import com.fendetia.facesdk.net.MsdkRebundle;
import com.fendetia.facesdk.net.MsdkRebundleAccount;
import com.fendetia.facesdk.net.MsdkRequestToken;
import com.fendetia.facesdk.net.MsdkThawAccount;
import com.fendetia.facesdk.view.PopLoginView;
import com.fendetia.facesdk.view.PopRegistView;

import java.util.Timer;
import java.util.TimerTask;

public class Aty_FaceDetect extends Aty_BaseFaceDetect{
	/**
	 * Each panel is shown by a showGuide method with a 500 ms fade-in, and hidden again by the
	 * button handler that belongs to it.
	 */
	RelativeLayout mRlGuideThree,mRlGuideRegError,mRlGuideLock,mRlGuideError,mRlGuideRebundle;//用来隐藏或者显示检测或注册错误引导的
	PopLoginView mLoginView;
	PopRegistView mRegistView;//弹出登陆的按钮的那几个控件
	private RelativeLayout mRlGuideStart;

	TextView mTvGlPhone,mTvGr3Phone,mTvErrorPhone,mTvGrbPhone;//修改成用户输入手机号的用户展示和注册失败的几个引导页面的用来呈现手机号的控件
	TextView mTvGrrPhone;
	String mPhone;//要给用户展示的手机号
	AlertDialog.Builder mDialogBuilder; //几个警告对话框的Builder
	
	String mCountrycode;
	int mAction;//传过来的第几步，标记
	int mSpareInt1,mSpareInt2;
	String mName,mPhoneNum,mAppUid;
	String mAppToken;//仅仅用此应用的appToken
	/**
	 * startCountdown resets this to 60 before every run, so the starting value of 120 is seen only
	 * if it is read before the first countdown.
	 */
	int mCountdownSeconds= 120;
	/**
	 * Shared by every countdown for the life of the activity. onDestroy cancels it, and a
	 * cancelled java.util.Timer throws IllegalStateException if anything is scheduled on it
	 * afterwards.
	 */
	final Timer mCountdownTimer = new Timer();
	/**
	 * Holds the task scheduled most recently. A new instance is needed for each run, because a
	 * TimerTask cannot be scheduled twice.
	 */
	TimerTask mCountdownTask;
	
	String mUserInfo,mRegPhone;
	/**
	 * mRebundleAccount is written by detectAgain and read by rebundleAccount when the account
	 * request is sent.
	 */
	String mSpare1="",mSpare2="",mRebundleAccount="",mEmptyText="";
	
	boolean mNeedCountryCode = false;
	boolean mUseRegPhone = false;//获取验证码时判断是否用已保存的手机号
	boolean mSkipAnalyticsUpload = false; //要不要上传流程log
	/**
	 * Static, so it holds the value written by whichever instance ran onCreate last. It is true
	 * when the start intent had no "intent_phonenum" extra.
	 */
	public static boolean sIsPhoneNull=false;
	/**
	 * Written only by showGuideError and showGuideRegError, the two methods that make the root
	 * clickable. hidePopView reads it to decide which panel to close.
	 */
	String mGuideState ;
	int retryCount, failCount, mRetryStep;//人脸登录重试次数、申请令牌失败次数
	String lastPhone = "", currentPhone, retryPhone, mPendingPhone = "", mAvatar;

	/**
	 * Updates the code button on the registration view before the request is sent. The failure
	 * handler is given the same phone number, so it acts on the number that was actually
	 * requested.
	 */
	final void requestAuthCode(String phone){
		mRegistView.requestCode();
		mRegistView.setSMSBtnStarTime();
		new MsdkGetAuthCode(mContext, mAppToken, phone,new AuthCodeSuccessHandler(this),new AuthCodeFailHandler(this,phone));
	}
	
	final void initGuide(){
		// Only a cached value of "no" skips the guide. Any other value, including an unset key,
		// shows the start guide, and this method writes "yes", which does not cause a skip.
		if(Cache.getCached(this, "isfirststep").equals("no")){
			faceDetection();
		}else{
			mViewContain.setVisibility(View.VISIBLE);
			mRlGuideStart.setVisibility(View.VISIBLE);
			mRlGuideStart.setAnimation(SAnimation.animShow(mContext,500));
			Cache.saveCached(this, "isfirststep", "yes");
		}
	}

	final void requestAppToken(){
		// Called from onCreate only when no app token is cached. The result goes to the two
		// callbacks; mAppToken is not updated here.
		mLoadingView.showLoading(mContext.getResources().getString(MResource.getIdByName(getApplication(), "string", "superid_tips_init")));
		SuperID.requestApptoken(mContext, new FaceDetectSuccessCallback(this), new ApptokenFailDialogCallback(this));
	}
	
	private void hideGuideError(){
		mRlGuideError.setAnimation(SAnimation.animHide(mContext,500));
		mRlGuideError.setVisibility(View.GONE);
		// Undoes the clickable root set by showGuideError.
		mRlroot.setClickable(false);
	}
	private void hideGuideRegError(){
		mRlGuideRegError.setAnimation(SAnimation.animHide(mContext,500));
		mRlGuideRegError.setVisibility(View.GONE);
		// Undoes the clickable root set by showGuideRegError.
		mRlroot.setClickable(false);
	}

	void requestToken(String phone, String code){
		// An empty code does nothing at all: no loading indicator, no event and no request. Both
		// startAuthWithToken and submitLogin go through this check.
		if(!code.isEmpty()){
			mLoadingView.showLoading("");
			mEAnalytics.addEvent("108");
			// The failure handler keeps both phone and code, so it can act on the exact pair that
			// failed.
			new MsdkRequestToken(mContext, mFile, mAppToken, code, phone, "none",
					Cache.getCached(mContext, "position"), new RequestTokenSuccessCallback(this, phone), new DetectFailHandler(this, phone, code));
		}
	}

	void login(String phone){
		// Unlike requestToken and rebundle, this shows no loading indicator before the request.
		mEAnalytics.addEvent("110");
		new MsdkLogin(mContext, mFile, mAppToken, phone, "none",
				Cache.getCached(mContext, "position"), new LoginSuccessCallback(this, phone), new LoginFailCallback(this, phone));
	}

	void authorize(String phone, String code){
		// Both callbacks receive the code and the phone in the same order the request used.
		new MsdkAuthorized(mContext, mAppToken, phone, code, new AuthorizedSuccessCallback(this, code, phone), new AuthorizedFailCallback(this, code, phone));
	}

	void thawAccount(String phone){
		// A failure here goes to DetectFailCallback, not to a thaw-specific handler.
		new MsdkThawAccount(mContext, mFile, mAppToken, phone, "none",
				Cache.getCached(mContext, "position"), new ThawSuccessListener(this), new DetectFailCallback(this, phone));
	}

	void rebundle(String phone, String code){
		// Has the same guard as requestToken: with an empty code no event is logged and nothing is
		// sent.
		if(!code.isEmpty()){
			mEAnalytics.addEvent("109");
			mLoadingView.showLoading("");
			new MsdkRebundle(mContext, mFile, mAppToken, code, phone, "none",
					Cache.getCached(mContext, "position"), new RebundleSuccessCallback(this, phone), new RebundleFailCallback(this, phone, code));
		}
	}

	void showRegistView(String phone){
		mRegistView.initIdentifyCode(this);
		// With a number, the view shows it, mPhone is set and a code is requested at once. With
		// null, the view shows an empty input and no request is made.
		if(phone != null){
			mPhone = phone;
			mRegistView.hasPhoneShow(phone);
			requestAuthCode(phone);
		}else{
			mRegistView.noPhoneShow();
		}
		// Stored even when it is null. btnRecode falls back to this value when neither the saved
		// phone nor the country code field applies.
		mRegistView.mTvREdPhonetexting = phone;
		mRegistView.setVisibility(View.VISIBLE);
		mRegistView.startAnimation(SAnimation.animShow(mContext,500));
	}

	void showGuideThree(String phone){
		// The number is displayed as "+" followed by the first two parts returned by
		// Utils.resolveStringPhone. That call runs twice with the same input.
		mTvGr3Phone.setText("+" + Utils.resolveStringPhone(phone)[0] + Utils.resolveStringPhone(phone)[1]);
		// Saved so that btnRecode and btnRReg can reuse this number without the user typing it
		// again.
		mPhone = phone;
		mViewContain.setVisibility(View.VISIBLE);
		mRlGuideThree.setVisibility(View.VISIBLE);
		mRlGuideThree.setAnimation(SAnimation.animShow(mContext,500));
	}

	void showGuideLock(String phone){
		mTvGlPhone.setText("+" + Utils.resolveStringPhone(phone)[0] + Utils.resolveStringPhone(phone)[1]);
		// Unlike showGuideThree, this stores the number in mRegPhone and leaves mPhone unchanged.
		mRegPhone = phone;
		mViewContain.setVisibility(View.VISIBLE);
		mRlGuideLock.setVisibility(View.VISIBLE);
		mRlGuideLock.setAnimation(SAnimation.animShow(mContext,500));
	}

	void rebundleAccount(){
		mLoadingView.showLoading("");
		// A fresh builder is made for each rebundle attempt, so no dialog settings carry over from
		// an earlier attempt.
		mDialogBuilder = new AlertDialog.Builder(this);
		// Sends the account saved by detectAgain. If detectAgain has not run, the empty default is
		// sent.
		new MsdkRebundleAccount(mContext, mFile, mAppToken, mRebundleAccount, "none",
				Cache.getCached(mContext, "position"), new RebundleSuccessListener(this), new RebundleFailListener(this));
	}

	void showGuideError(String phone){
		mTvErrorPhone.setText("+" + Utils.resolveStringPhone(phone)[0] + Utils.resolveStringPhone(phone)[1]);
		mViewContain.setVisibility(View.VISIBLE);
		mRlGuideError.setVisibility(View.VISIBLE);
		mRlGuideError.setAnimation(SAnimation.animShow(mContext,500));
		// Lets a tap on the root reach hidePopView; the state string below selects the GuideError
		// branch there.
		mRlroot.setClickable(true);
		mGuideState = "GuideError";
	}

	void showLoginView(){
		// The country code is set up before initShow so the view starts with it in place. The
		// keyboard opens last, after the view is visible.
		mLoginView.countryCode();
		mLoginView.initShow();
		mLoginView.setVisibility(View.VISIBLE);
		mLoginView.startAnimation(SAnimation.animShow(mContext,500));
		mLoginView.showKeyBoard();
	}

	void showGuideRebundle(String phone){
		// This panel does not make the root clickable or set mGuideState, so hidePopView never
		// closes it. Only btnGrbRebundle or btnGrbExit does.
		mTvGrbPhone.setText("+" + Utils.resolveStringPhone(phone)[0] + Utils.resolveStringPhone(phone)[1]);
		mViewContain.setVisibility(View.VISIBLE);
		mRlGuideRebundle.setVisibility(View.VISIBLE);
		mRlGuideRebundle.setAnimation(SAnimation.animShow(mContext,500));
	}

	void showGuideRegError(String phone){
		mTvGrrPhone.setText("+" + Utils.resolveStringPhone(phone)[0] + Utils.resolveStringPhone(phone)[1]);
		mViewContain.setVisibility(View.VISIBLE);
		mRlGuideRegError.setVisibility(View.VISIBLE);
		mRlGuideRegError.setAnimation(SAnimation.animShow(mContext,500));
		// Together with the state string below, this routes a root tap in hidePopView to the
		// GuideRegError branch.
		mRlroot.setClickable(true);
		mGuideState = "GuideRegError";
	}

	// 验证码按钮倒计时，每秒执行一次
	void startCountdown(){
		mRegistView.identifyCodeSetUnable();
		mCountdownTask = new CountdownTask(this);
		mCountdownSeconds = 60;
		// The first tick runs at once (delay 0) and then every 1000 ms on the Timer's background
		// thread, not on the UI thread.
		mCountdownTimer.schedule(mCountdownTask, 0L, 1000L);
	}

	@Override
	public void onPause(){
		// mIsOnNightMode is cleared only when an error guide or the registration view is showing
		// as the activity pauses.
		if(mRlGuideError.getVisibility() == View.VISIBLE || mRlGuideRegError.getVisibility() == View.VISIBLE || mRegistView.getVisibility() == View.VISIBLE){
			mIsOnNightMode = false;
		}
		super.onPause();
	}
	
	@Override
	public void onBackPressed(){
		// Logs the same "000" event as btnBack before the default back handling.
		mEAnalytics.addEvent("000");
		super.onBackPressed();
	}

	public void btnBack(View v){
		mEAnalytics.addEvent("000");
		// The camera is paused and reset before finish, so it is released even if teardown is
		// delayed.
		mFaceRegistView.pause();
		mFaceRegistView.resetCamera();
		mLoginView.hideKeyBoard();
		finish();
	}
	
	 public void btnLEdClear(View v){
		 mLoginView.edphoneSetText("");
		 mEAnalytics.addLoginPhoneClear(1);
	 }
	 public void btnRbEdClear(View v){
		 mRegistView.edphoneSetText("");
		 mEAnalytics.addRegistPhoneClear(1);
	 }
	
	 /*
	 * 请求获得验证码
	 * */
	public void btnRecode(View v){
		mEAnalytics.addEvent("005");
		String phone ;
		// The phone is picked in this order: the saved mPhone when mUseRegPhone is set (see
		// setBundleMode); otherwise the typed number when the country code field is visible;
		// otherwise the value stored by showRegistView.
		if(mUseRegPhone){
			 phone = mPhone;
		}else if(mRegistView.rcountrycodeVisible()){
			 phone = mRegistView.subPhone();
		}else{
			phone = mRegistView.mTvREdPhonetexting;
		}
		System.out.println("++" + phone);
		requestAuthCode(phone);
	}

	public void btnAgree(View v){
		mEAnalytics.addEvent("007");
		Intent intent = new Intent(this, Aty_AgreeItem.class); 
		startActivity(intent); 
		mLoginView.hideKeyBoard();
	}
	 
	public void btnLSelectCountry(View v){
		mEAnalytics.addEvent("004");
		mRegistView.hideRbedKeyBoard();
		Intent intent = new Intent(this, Aty_CountryPage.class); 
		// 80 is passed both as an extra and as the request code. onActivityResult uses the result
		// only when the result code is also 80.
		intent.putExtra("requestcode", 80);
		startActivityForResult(intent,80);// 80是登录界面选择国家的requestcode
	}
	
	public void btnRSelectCountry(View v){
		mEAnalytics.addEvent("004");
		mRegistView.hideRbedKeyBoard();
		Intent intent = new Intent(this, Aty_CountryPage.class); 
		// Same pattern as the login picker, with 81 for both values.
		intent.putExtra("requestcode", 81);
		startActivityForResult(intent, 81);// 81是注册界面选择国家的requestcode
	}

	public void btnGuideStart(View v ){
		mEAnalytics.addEvent("200");
		mRlGuideStart.setAnimation(SAnimation.animHide(mContext,500));
		mRlGuideStart.setVisibility(View.GONE);
		// The 800 ms delay lets the 500 ms hide animation finish before the next step starts.
		mHandler.postDelayed(new HideDetectFirstStepRunnable(this), 800);
	}
	
	public void btnGrrRescan(View v){
		mEAnalytics.addEvent("210");
		// Sets action 7 before the reset runs. hidePopView sets the same value for this panel but
		// posts HideAndDetectRunnable instead.
		mAction = 7;
		hideGuideRegError();
		mHandler.postDelayed(new ResetDetectRunnable(this), 800);
	}
	
	public void btnGrbRebundle(View v){
		mEAnalytics.addEvent("211");
		// Action 8 marks the rebundle path for RestartDetectRunnable.
		mAction = 8;
		mRlGuideRebundle.setAnimation(SAnimation.animHide(mContext,500));
		mRlGuideRebundle.setVisibility(View.GONE);
		mHandler.postDelayed(new RestartDetectRunnable(this), 800);
	}
	public void btnGrbExit(View v){
		mEAnalytics.addEvent("212");
		// Result 105 is used only by this exit; the lock and skip exits use 102.
		setResult(105);
		finish();
	}
	
	public void btnGlUnfreeze(View v){
		mEAnalytics.addEvent("214");
		mRlGuideLock.setAnimation(SAnimation.animHide(mContext,500));
		mRlGuideLock.setVisibility(View.GONE);
		mHandler.postDelayed(new UnfreezeRunnable(this), 800);
	}
	public void btnGlExit(View v){
		mEAnalytics.addEvent("213");
		setResult(102);
		finish();
	}
	
	public void btnRReg(View v){
		mEAnalytics.addEvent("006");
		String phone;
		// Uses the typed number when the phone field is visible, otherwise the saved mPhone.
		if(mRegistView.rbedphoneVisible()){
			phone = mRegistView.subPhone();
		}else{phone=mPhone;}
		mRegistView.setAnimation(SAnimation.animHide(mContext,500));
		mRegistView.setVisibility(View.GONE);
		// The code is read after the view is hidden. Hiding the view does not clear the field.
		String code = mRegistView.edCode();
		mRegistView.btnRegShow();

		// ChooseFlowRunnable gets the phone and code captured here, not values read later.
		mHandler.postDelayed(new ChooseFlowRunnable(this,phone,code), 500);
		
	}
	
	public void btnGrChange(View v){
		mEAnalytics.addEvent("202");
		hideGuideError();
		mHandler.postDelayed(new ResetPhoneInputRunnable(this), 800);
	}

	public void btnGrRescan(View v){//检测 复检
		mEAnalytics.addEvent("201");
		hideGuideError();
		mHandler.postDelayed(new RetryDetectRunnable2(this), 800);
	}
	
	public void btnGr3Out(View v){//跳过
		mEAnalytics.addEvent("204");
		setResult(102);
		finish();
	}
	
	public void btnGr3Rebundle(View v){//重新绑定
		mEAnalytics.addEvent("203");
		mRlGuideThree.setAnimation(SAnimation.animHide(mContext,500));
		 mRlGuideThree.setVisibility(View.GONE);
		 mHandler.postDelayed(new BundleTitleRunnable(this), 800);
	}
	
	public void btnLLogin(View v){
		mEAnalytics.addEvent("003");

		// The number is formatted before the view is disabled and hidden.
		String phone = mLoginView.formatPhone();
		mLoginView.wigetUnable();
		mLoginView.hideKeyBoard();
		mLoginView.setAnimation(SAnimation.animHide(mContext,500));
		 mLoginView.setVisibility(View.GONE);
		 // mNeedCountryCode is a one-shot flag. It is cleared when used, so the next login goes
		 // through LoadingRetryRunnable unless setLoadingVisible sets it again.
		 if (!mNeedCountryCode) {
			 mHandler.postDelayed(new LoadingRetryRunnable(this,phone), 500);
		 }else{
			 mNeedCountryCode = false;
			 mHandler.postDelayed(new ConfirmLoadingRunnable(this,phone), 500);
		 }
			
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView and initFaceDetect run.
		mAddData = true;
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_facedete"));
		
		
		// Runs after setContentView, because it and the findViewById calls below need the layout
		// to be in place.
		initFaceDetect();
		
		
		mTvErrorPhone = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "gr_tv1"));
		mTvGr3Phone = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "gr3_tv1"));
		mTvGlPhone = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "gl_tv1"));
		mTvGrrPhone = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "grr_tv1"));
		mTvGrbPhone= (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "grb_tv1"));
		mLoginView = (PopLoginView)findViewById(MResource.getIdByName(getApplication(), "id", "pop_loginview"));
		mRegistView = (PopRegistView)findViewById(MResource.getIdByName(getApplication(), "id", "pop_registview"));

		mRlGuideStart = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guidestart"));
		mRlGuideError = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guideerror"));
		mRlGuideThree = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guideerthree"));
		mRlGuideRegError = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guideregerror"));
		mRlGuideLock = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guidelock"));
		mRlGuideRebundle = (RelativeLayout)findViewById(MResource.getIdByName(getApplication(), "id", "rl_guiderebundle"));
		// An empty cached token makes onCreate request one instead of showing the guide.
		mAppToken = Cache.getCached(mContext, "app_token");
		// The start intent must carry extras, because getExtras() is used without a null check.
		// "intent_action" falls back to 0, which reaches the default case.
		mPhoneNum  = getIntent().getExtras().getString("intent_phonenum",null);
		mAppUid = getIntent().getExtras().getString("intent_appuid",null);
		mAction = getIntent().getExtras().getInt("intent_action", 0);
		mUserInfo = getIntent().getExtras().getString("intent_userinfo", "");
		// finish() does not return from onCreate, so an unknown action returns at once and the
		// token and guide steps below do not run.
		switch (mAction) {
		case 3://verify login
			 mEAnalytics.addEvent("191");
			 mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_verify"));
			break;
		case 2://bundle
			 mEAnalytics.addEvent("192");
			 mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_bundle"));
			break;
		case 1://login
			 mEAnalytics.addEvent("193");
			 mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_title_login"));
			break;
		default:
			DebugMode.error(mContext.getResources().getString(MResource.getIdByName(mContext, "string", "superid_tips_actionnull")));
			finish();
			return;
		}
		// Only the three known actions get here; the default case has already returned.
		if(mAppToken.equals("")){
			requestAppToken();
		}else{
			initGuide();
		}
		// Written on every create, overwriting the value left by an earlier instance.
		if(mPhoneNum ==null){
			sIsPhoneNull= true ;
		}else{
			sIsPhoneNull = false;
		}
	
	}
	
	@Override
	protected void mFaceCallback(){
		super.mFaceCallback();
		mViewContain.setVisibility(View.VISIBLE);
		mLoadingView.showLoading("");
		// The container and loading indicator are shown at once; FaceDetectStateTask runs 500 ms
		// later.
		mHandler.postDelayed(new FaceDetectStateTask(this), 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the two country pickers, data is read only when the result code matches. Any other
		// result leaves the chosen country as it was.
		if(requestCode == 80){
			switch (resultCode) {
			case 80:
				mLoginView.setCountryCode(data.getStringExtra("countryname"), data.getStringExtra("countrycode"));
				break;
			default:
				break;
			}
		}else if(requestCode == 81){
			switch (resultCode) {
			case 81:
				mRegistView.countryCodeSetText(data.getStringExtra("countryname"), data.getStringExtra("countrycode"));
				break;	
			default:
				break;
			}
		}else{
			// For every other request, results 110 and 106 are passed straight to the caller. 109
			// also returns the cached uid and phone. Any other code keeps this activity open.
			switch (resultCode) {
			case 110:
				setResult(110);
				finish();
				break;
			case 106:
				setResult(106);
				finish();
				break;
			case 109:
				Intent intent = new Intent();
				intent.putExtra("uid", Cache.getCached(mContext, "uid"));
				intent.putExtra("phone", Cache.getCached(mContext, "phone"));
				setResult(109,intent);
				finish();
				break;
			}
		}
		
	}
	@Override
	protected void hidePopView(){
		// mGuideState is never cleared, so a later call takes the same branch again, even after
		// that panel has been hidden.
		if(mGuideState.equals("GuideError")){//复检
			mEAnalytics.addEvent("201");
			hideGuideError();
		}else if(mGuideState.equals("GuideRegError")){//重新绑定设备
			mEAnalytics.addEvent("210");
			mAction = 7;
			hideGuideRegError();
			mHandler.postDelayed(new HideAndDetectRunnable(this), 800);
		}
		// The base handling always runs after either branch.
		super.hidePopView();
	}

	@Override
	protected void onDestroy() {
		// Upload is skipped when setRebundling or setLoading has set the flag.
		if (!mSkipAnalyticsUpload) {
			mEAnalytics.uploadAnalytics();
		}
		// Stops any countdown still running, so its task cannot fire after the activity is gone.
		mCountdownTimer.cancel();
		super.onDestroy();
	}

	// 供各回调类调用的入口
	static void login(Aty_FaceDetect activity, String phone){
		// verifyPhone and checkPhoneAccount also call this same login(phone); the name a caller
		// uses does not change what happens.
		activity.login(phone);
	}

	static void verifyPhone(Aty_FaceDetect activity, String phone){
		activity.login(phone);
	}

	static void checkPhoneAccount(Aty_FaceDetect activity, String phone){
		activity.login(phone);
	}

	/**
	 * The argument named token here is passed as the code parameter of authorize; startLogin does
	 * the same.
	 */
	static void submitPhone(Aty_FaceDetect activity, String phone, String token){
		activity.authorize(phone, token);
	}

	static void startLogin(Aty_FaceDetect activity, String phone, String token){
		activity.authorize(phone, token);
	}

	/**
	 * showMessageWithToken and submitLogin are identical. An empty code makes all three do
	 * nothing.
	 */
	static void startAuthWithToken(Aty_FaceDetect activity, String phone, String code){
		activity.requestToken(phone, code);
	}

	static void showMessageWithToken(Aty_FaceDetect activity, String phone, String code){
		activity.requestToken(phone, code);
	}

	static void submitLogin(Aty_FaceDetect activity, String phone, String code){
		activity.requestToken(phone, code);
	}

	static void startRegist(Aty_FaceDetect activity, String phone, String code){
		activity.rebundle(phone, code);
	}

	/**
	 * Java picks between the two retryLogin methods by argument count. With a code it rebundles;
	 * with only a phone it shows the error guide.
	 */
	static void retryLogin(Aty_FaceDetect activity, String phone, String code){
		activity.rebundle(phone, code);
	}

	static void retryLogin(Aty_FaceDetect activity, String phone){
		activity.showGuideError(phone);
	}

	static void fillPhone(Aty_FaceDetect activity, String phone){
		// All four registration entry points behave alike: a null phone shows an empty input, and
		// a number triggers a code request.
		activity.showRegistView(phone);
	}

	static void retryPhoneRequest(Aty_FaceDetect activity, String phone){
		activity.showRegistView(phone);
	}

	static void startFaceDetectFlow(Aty_FaceDetect activity, String phone){
		activity.showRegistView(phone);
	}

	static void startDetect(Aty_FaceDetect activity, String phone){
		activity.showRegistView(phone);
	}

	static void onPhoneFilled(Aty_FaceDetect activity){
		activity.showLoginView();
	}

	static void resetDetect(Aty_FaceDetect activity){
		activity.showLoginView();
	}

	static void submitRegPhone(Aty_FaceDetect activity, String phone){
		activity.thawAccount(phone);
	}

	/**
	 * Unlike the static forwarders, this and awakeAccount are instance methods that call
	 * thawAccount directly.
	 */
	void requestThawAccount(String phone){
		thawAccount(phone);
	}

	void awakeAccount(String phone){
		thawAccount(phone);
	}

	static void handleFaceError(Aty_FaceDetect activity, String phone){
		activity.showGuideLock(phone);
	}

	static void showRetryDialog(Aty_FaceDetect activity, String phone){
		activity.showGuideLock(phone);
	}

	static void showAccountExists(Aty_FaceDetect activity, String phone){
		activity.showGuideThree(phone);
	}

	static void onContainHidden(Aty_FaceDetect activity, String phone){
		activity.showGuideRegError(phone);
	}

	static void detectAgain(Aty_FaceDetect activity, String phone){
		// Must be set before the panel appears, because rebundleAccount later sends this value.
		activity.mRebundleAccount = phone;
		activity.showGuideRebundle(phone);
	}

	static void retryDetection(Aty_FaceDetect activity){
		activity.rebundleAccount();
	}

	static void onAuthCodeSent(Aty_FaceDetect activity){
		// Starts a fresh 60-second countdown each time it is called.
		activity.startCountdown();
	}

	static void setBundleMode(Aty_FaceDetect activity, boolean useRegPhone){
		// Read by btnRecode to decide whether to reuse the saved mPhone.
		activity.mUseRegPhone = useRegPhone;
	}

	static void setRebundling(Aty_FaceDetect activity, boolean skipUpload){
		// setLoading writes this same flag; onDestroy skips the upload when it is true.
		activity.mSkipAnalyticsUpload = skipUpload;
	}

	static void setLoading(Aty_FaceDetect activity, boolean skipUpload){
		activity.mSkipAnalyticsUpload = skipUpload;
	}

	static void setLoadingVisible(Aty_FaceDetect activity, boolean needCountryCode){
		// Read and then cleared by btnLLogin.
		activity.mNeedCountryCode = needCountryCode;
	}

}
