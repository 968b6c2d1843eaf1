/*
 * Shows the signed-in user's own page and routes taps on it to other screens. The page has a
 * profile header, a level badge, follow and fan counts, and an unread-notice badge. User data is
 * taken from the shared CoreService.mUserInfo object. Two Volley requests fill the counts and post
 * to the handler, which updates the views on the UI thread. A third request refreshes the review
 * status that the talent-apply and guild entries branch on, and then re-runs whichever entry
 * fromGuild names. A broadcast receiver lets other code close this screen and pass the close on to
 * the home tab.
 */
package com.melnenix.activity.mecenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.me.SettingsActivity;
import com.melnenix.activity.me.UploadChannelActivity;
import com.melnenix.activity.me.UserFabuActivity;
import com.melnenix.activity.me.UserNotificationActivity;
import com.melnenix.activity.me.UserProfitActivity;
import com.melnenix.activity.meguild.MyGuildActivity;
import com.melnenix.activity.meguild.MyGuildStepActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserCountInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.StringUtils;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.NotificationNewsNumView;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的首页
 */
public class MeActivity extends Activity implements View.OnClickListener{
	
	/** 关注粉丝 num **/
	private final static int GET_USER_G_AND_F_NUM = 1;
	/** error **/
	private final static int POST_OR_GET_ERROR = 2;
	/**
	 * Handler message code used once getNotifyData has stored a new count in mNewsNum.
	 */
	private final static int GET_NOTINY_NUM = 3;
	private BaseWisdomImgLoad imgLoader;
	private ImageView mIvAmend,ivBack,mIvDaren;
	private CircularImage mCIvUserHead;
	private ImageView ivLevel;
	private TextView mTvName,mTvDarenType,mTvHuaFenNum,mTvSing,mTvGuanZhu,mTvFans;
	private NotificationNewsNumView numText; // 消息数字
	/**
	 * Unread notice count from getNotifyData; it is passed to UserNotificationActivity as the
	 * "num" extra.
	 */
	private int mNewsNum;
	
	private UserInfo mUserInfo = null;
	private UserCountInfo mUserCountInfo;
	/**
	 * Local copy of the review status, read in onCreate and changed by getVipMsg and
	 * onActivityResult. Values -1 and 0 lead to application screens, 1 triggers a status refresh,
	 * and 2 is the approved case.
	 */
	private int vipStatus = 0;
	/**
	 * Time the last counts request was sent; 0 means none has been sent yet.
	 */
	private long mPostTime = 0;// 计算之前是否请求
	
	public static final String ME_ACTIVITY_FINISH = "me.activity_finish";
	/**
	 * Registered in onCreate and unregistered in onDestroy; on ME_ACTIVITY_FINISH it closes this
	 * screen and then broadcasts the home tab's own finish action.
	 */
	public BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ME_ACTIVITY_FINISH.equals(intent.getAction())) {
				try {
					finish();
					Intent intentInit = new Intent("home.tab.activity_finish");
					sendBroadcast(intentInit);	
				} catch (Exception e) {
					e.printStackTrace();
				}											
			}
		}
	};
	/**
	 * Set after a pending-status refresh from the talent entry, so the reply re-running
	 * setTalentApply shows a toast instead of requesting again.
	 */
	private boolean isClick = false; // 防止多次去审核接口
	/**
	 * Tells the getVipMsg reply which entry to re-run; it is cleared when a reply arrives and on
	 * error.
	 */
	private boolean fromGuild = false; // 审核状态请求是否来自公会入口
	/**
	 * Created on the UI thread, so the network callbacks hand their view updates to it instead of
	 * touching views themselves.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USER_G_AND_F_NUM:
				if (mUserCountInfo != null) {
					mTvGuanZhu.setText(mUserCountInfo.getAttentionCount()+"");
					mTvFans.setText(mUserCountInfo.getFansCount()+"");
				}
			
				break;
			case POST_OR_GET_ERROR:
				// Concatenation turns a null error message into the text "null", so the toast
				// reads "null!".
				String errorString = ""
						+ msg.obj;
				Toast.makeText(MeActivity.this,
						errorString + "!",
						Toast.LENGTH_SHORT).show();
				break;
			case GET_NOTINY_NUM:
				numText.setText(mNewsNum);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			imgLoader = new BaseWisdomImgLoad(MeActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IntentFilter filter = new IntentFilter(ME_ACTIVITY_FINISH);
		registerReceiver(mFinishReceiver, filter);
		
		// This is the same object CoreService holds, so setReviewStatus in getVipMsg updates it
		// for everyone; it must be non-null here because getReviewStatus is called at once.
		mUserInfo = CoreService.mUserInfo;
		vipStatus = mUserInfo.getReviewStatus();
		
		setContentView(R.layout.activity_me_new);
		initView();
		// The notice count is fetched once per creation, while the follow and fan counts are
		// reloaded from onResume.
		getNotifyData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mFinishReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts reload at most every 600000 ms (10 minutes). The first resume always loads
		// because mPostTime is 0. A resume 5 minutes later skips the load, and one 11 minutes
		// later loads again. The time is recorded when the request is sent, so a failed request
		// still waits out the interval.
		if ((mPostTime == 0 || System.currentTimeMillis() - mPostTime > 10 * 60 * 1000)) {
			loadingUserCountData(mUserInfo.getId()+"");
			mPostTime = System.currentTimeMillis();
		}
		 
		// Re-reads mUserInfo on every resume, so changes made to the shared user object elsewhere
		// appear when the user comes back.
		initUserData();
	}
	
	private void initView(){
		mIvAmend = (ImageView) findViewById(R.id.iv_me_ac_user_amend);
		ivBack = (ImageView) findViewById(R.id.iv_me_ac_user_back);
		mIvDaren = (ImageView) findViewById(R.id.iv_me_ac_daren);
		mCIvUserHead = (CircularImage) findViewById(R.id.iv_me_ac_head);
		ivLevel = (ImageView) findViewById(R.id.iv_me_ac_level);
		
		mTvName = (TextView) findViewById(R.id.tv_me_ac_name);
		mTvDarenType = (TextView) findViewById(R.id.tv_me_ac_daren_type);
		mTvHuaFenNum = (TextView) findViewById(R.id.tv_me_ac_huafen_num);
		mTvSing = (TextView) findViewById(R.id.tv_me_ac_sing);
		mTvGuanZhu = (TextView) findViewById(R.id.tv_me_ac_guanzhu_num);
		mTvFans = (TextView) findViewById(R.id.tv_me_ac_fans_num);
		numText = (NotificationNewsNumView) findViewById(R.id.news_num_view_notification_me);
		
		
		RelativeLayout mRlIncome = (RelativeLayout) findViewById(R.id.rl_me_ac_income);
		RelativeLayout mRlRank = (RelativeLayout) findViewById(R.id.rl_me_ac_rank);
		RelativeLayout mRlGuild = (RelativeLayout) findViewById(R.id.rl_me_ac_guild);
		RelativeLayout mRlNotice = (RelativeLayout) findViewById(R.id.rl_me_ac_notice);
		RelativeLayout mRlTalentApply = (RelativeLayout) findViewById(R.id.rl_me_ac_talent_apply);
		RelativeLayout mRlUpload = (RelativeLayout) findViewById(R.id.rl_me_ac_upload);
		RelativeLayout mRlSet = (RelativeLayout) findViewById(R.id.rl_me_ac_set);
		LinearLayout mLlFans = (LinearLayout) findViewById(R.id.ll_me_ac_fans_num);
		LinearLayout mLlGuanZhu = (LinearLayout) findViewById(R.id.ll_me_ac_guanzhu_num);
		
		
		mLlFans.setOnClickListener(this);
		mLlGuanZhu.setOnClickListener(this);
		mRlIncome.setOnClickListener(this);
		mRlRank.setOnClickListener(this);
		mRlGuild.setOnClickListener(this);
		mRlNotice.setOnClickListener(this);
		mRlTalentApply.setOnClickListener(this);
		mRlUpload.setOnClickListener(this);
		mRlSet.setOnClickListener(this);
		mIvAmend.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		mCIvUserHead.setOnClickListener(this);
	}
	
	private void initUserData(){
		// 这里需要进行判读是否刚才加载过图片的处理
		String ownImg = mUserInfo.getOwnImg();
		// When the head was just changed, ownImg is decoded as a local file path; otherwise it is
		// turned into a URL and loaded without the cache.
		if (UILApplication.isChangeHead()) {
			Bitmap bitmap = BitmapFactory.decodeFile(ownImg);
			mCIvUserHead.setImageBitmap(bitmap);
		}else {
			imgLoader.setImgNoCache(Constants.Extra.setImageUrl(ownImg), mCIvUserHead);
		}
		// Removes every CR and LF so the name stays on one line.
		String nickName = mUserInfo.getNickName().replaceAll("\r|\n", "");
		mTvName.setText(nickName);
		// An empty signature hides the signature row instead of showing blank text.
		if (!StringUtils.isNullCenter(mUserInfo.getPersonSign())) {
			mTvSing.setText(mUserInfo.getPersonSign());
		}else {
			mTvSing.setVisibility(View.GONE);
		}
		// Drops the first two characters of vfAccount, so "ab12345" shows as "影咖号:12345".
		mTvHuaFenNum.setText("影咖号:"+mUserInfo.getVfAccount().substring(2));
		// 判断等级
		int deji = mUserInfo.getDengji();
		// Levels 1 to 99 use index deji-1, so level 5 shows mLevelImg[4]. Level 100 and above show
		// the last image, and levels below 1 show the first. Indexes reach 98, so the table needs
		// at least 99 images.
		if (deji > 0 && deji < 100) {
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[deji - 1], ivLevel);
		}else if (deji >= 100) {
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], ivLevel);
		}else if (deji < 1) {
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[0], ivLevel);
		}
		
		// 判断达人
		if (vipStatus == 2) {
			mIvDaren.setVisibility(View.VISIBLE);
			String userProfession = mUserInfo.getUserProfession();
			if (!StringUtils.isNullCenter(userProfession)) {
				mTvDarenType.setVisibility(View.VISIBLE);
				mTvDarenType.setText("官方认证:"+userProfession);
			}else {mTvDarenType.setVisibility(View.GONE);}
		}else {
			mIvDaren.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_me_ac_user_back:
			finish();
			break;
		case R.id.iv_me_ac_user_amend:
			Intent intentChange = new Intent();
			intentChange.setClass(MeActivity.this,
					InformationChangeActivity.class);
			startActivity(intentChange);
			break;
			
		case R.id.iv_me_ac_head:
			Intent intentHead = new Intent();
			intentHead.setClass(MeActivity.this,
					PollenUserCenterActivity.class);
			intentHead.putExtra("userId", mUserInfo.getId());
			intentHead.putExtra("NickName", mUserInfo.getNickName());
			startActivity(intentHead);
			break;
			
		case R.id.ll_me_ac_guanzhu_num:
			Intent intentGZ = new Intent();
			intentGZ.setClass(MeActivity.this,
					AttentionAndFansActivity.class);
			intentGZ.putExtra("id", mUserInfo.getId());
			// Follows and fans open the same activity; only the type extra differs, 1 here and 2
			// for fans.
			intentGZ.putExtra("type", 1);

			startActivity(intentGZ);
			break;
			
		case R.id.ll_me_ac_fans_num:
			Intent intentFans = new Intent();
			intentFans.setClass(MeActivity.this,
					AttentionAndFansActivity.class);
			intentFans.putExtra("id", mUserInfo.getId());
			intentFans.putExtra("type", 2);
			startActivity(intentFans);
			break;

		case R.id.rl_me_ac_income:
			Intent intent = new Intent();
			intent.setClass(MeActivity.this, UserProfitActivity.class);
			intent.putExtra("backImg", mUserInfo.getBackgroundImage());
			intent.putExtra("OwnImg", mUserInfo.getOwnImg());
			intent.putExtra("PersonSign", mUserInfo.getPersonSign());
			startActivity(intent);
			break;
			
		case R.id.rl_me_ac_rank:
			Intent intentLv = new Intent(MeActivity.this, MyLevelActivity.class);
			startActivity(intentLv);
			break;
			
		case R.id.rl_me_ac_guild:
			if (mUserInfo != null) {
				Intent intentGuild = new Intent();
				// Statuses -1 and 0 open the guild step screen with the status attached, and 2
				// opens MyGuildActivity. Any other value leaves the intent without a component.
				switch (vipStatus) {
				case -1:
				case 0:
					intentGuild.setClass(MeActivity.this,
							MyGuildStepActivity.class);
					intentGuild.putExtra("vipStatus", vipStatus);
					break;
				// Status 1 sets no target, so nothing is started here. The getVipMsg reply
				// re-runs this guild entry with the refreshed status.
				case 1:
					isClick = false;
					fromGuild = true;
					getVipMsg();
					break;
				case 2: // 审核通过
					intentGuild.setClass(MeActivity.this, MyGuildActivity.class);
					break;

				default:
					break;
				}
				// 只有设置了目标页面时才启动
				if (intentGuild.getComponent() != null) {
					startActivity(intentGuild);
				}
			}else {
				DialogUtils.showToast(MeActivity.this,
						getString(R.string.text_detail_not_login));
			}
			break;
			
		case R.id.rl_me_ac_notice:
			Intent intentNotifa = new Intent(MeActivity.this, UserNotificationActivity.class);
			intentNotifa.putExtra("num", mNewsNum);
			startActivity(intentNotifa);
			// Only the badge is cleared; mNewsNum keeps the fetched count, so a later tap passes
			// it again.
			numText.setText(0);
			break;
			
		case R.id.rl_me_ac_talent_apply:
			// Both flags are reset so a pending status always gets a fresh request and its reply
			// is routed to setTalentApply.
			isClick = false;
			fromGuild = false;
			setTalentApply();
			break;
			
		case R.id.rl_me_ac_upload:
			Intent intentUpload = new Intent(MeActivity.this, UploadChannelActivity.class);
			startActivity(intentUpload);
			break;
			
		case R.id.rl_me_ac_set:
			startActivity(new Intent(MeActivity.this, SettingsActivity.class));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Called both from a tap and from the getVipMsg reply, it branches on vipStatus alone.
	 * Statuses -1 and 0 open the application screen for a result, 1 refreshes the status, and 2
	 * only shows a toast.
	 */
	private void setTalentApply(){
		if (mUserInfo != null) {
			Intent intent = new Intent(MeActivity.this, UserFabuActivity.class);
			switch (vipStatus) {
			case -1:
			case 0:
				intent.putExtra("vipStatus", vipStatus);
				// onActivityResult checks the result code 99, not this request code.
				startActivityForResult(intent, 99);
				break;
			case 1:
				// From a tap, isClick is false, so one request goes out. If the reply is still 1,
				// this method runs again with isClick true and shows the pending toast instead of
				// looping.
				if (!isClick) {
					getVipMsg();
					isClick = true;
				}else {
					DialogUtils.showToast(MeActivity.this, "审核中,请等待");
				}
				break;

			case 2:
				DialogUtils.showToast(MeActivity.this, "您已经是达人");
				break;

			default:
				break;
			}
		}else {
			DialogUtils.showToast(MeActivity.this,
					getString(R.string.text_detail_not_login));
		}
	}
	
	/**
	 * http请求 用于改变 vipStatus 启动
	 */
	private void getVipMsg(){
		
		// Of the fetched user, only the review status is kept; the rest of the parsed object is
		// dropped.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", mUserInfo.getId()+"");
		VolleyHelper
				.getInstance()
				.post(
						new APIRequest<String>(Constants.Extra.HEAD_URL
								+ "user/userInfoById.do",
								params,
								new APIRequestListener<String>(String.class) {

									@Override
									public void onAPIRequest(String reqObj,
											Object obj) {
										// A null or empty reply leaves vipStatus and both flags
										// unchanged and re-runs nothing.
										if (reqObj != null && !"".equals(reqObj)) {
											Gson gson = new Gson();
											UserInfo tempInfo = gson.fromJson(
													reqObj,
													new TypeToken<UserInfo>() {
													}.getType());
											vipStatus = tempInfo.getReviewStatus();
											// fromGuild is cleared first so a later talent reply
											// is not routed here. Replies of 0 or 2 re-dispatch
											// the guild tap, which then opens the step screen or
											// MyGuildActivity, while 1 only shows a toast.
											if (fromGuild) {
												fromGuild = false;
												if (vipStatus == 1) {
													DialogUtils.showToast(MeActivity.this, "审核中,请等待");
												} else {
													onClick(findViewById(R.id.rl_me_ac_guild));
												}
											} else {
												setTalentApply();
											}
											// Written back after the re-run, which reads vipStatus
											// rather than mUserInfo, so the order does not change
											// what opens.
											mUserInfo.setReviewStatus(vipStatus); //刷新赋值
										}
									}

									@Override
									public void onAPIErrorResponse(
											VolleyError error, Object obj) {
										// Cleared on failure so the next status reply is not taken
										// for a guild request.
										fromGuild = false;
										Message message = handler.obtainMessage();
										message.what = POST_OR_GET_ERROR;
										message.obj = error.getMessage();
										handler.sendMessage(message);
									}
								}, null));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 99 marks the status pending locally; mUserInfo keeps its old status
		// until a getVipMsg reply writes it.
		if (resultCode == 99) {
			vipStatus = 1;
		}
	}
	
	/**
	 * 加载关注粉丝数据
	 */
	private void loadingUserCountData(String userId) {
		// Posts userId to user/userAllCount.do, parses the reply into mUserCountInfo and asks the
		// handler to show it; failures show a toast through the handler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		VolleyHelper
				.getInstance()
				.post(
						new APIRequest<String>(Constants.Extra.HEAD_URL
								+ "user/userAllCount.do",
								params,
								new APIRequestListener<String>(String.class) {

									@Override
									public void onAPIRequest(String reqObj,
											Object obj) {
										if (reqObj != null && !"".equals(reqObj)) {
											Gson gson = new Gson();
											mUserCountInfo = gson.fromJson(reqObj,
													new TypeToken<UserCountInfo>() {
													}.getType());
											handler.sendEmptyMessage(GET_USER_G_AND_F_NUM);
										}
									}

									@Override
									public void onAPIErrorResponse(
											VolleyError error, Object obj) {
										Message message = handler.obtainMessage();
										message.what = POST_OR_GET_ERROR;
										message.obj = error.getMessage();
										handler.sendMessage(message);
									}
								}, null));
	}
	
	/**
	 * Posts noticeType "0" to notice/noticeCount and stores the Integer reply in mNewsNum before
	 * asking the handler to show it. Errors are ignored, so the badge keeps whatever it showed.
	 */
	public void getNotifyData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("noticeType", "0");
		
		VolleyHelper.getInstance().post(new APIRequest<Integer>(Constants.Extra.HEAD_URL+"notice/noticeCount", map, new APIRequestListener<Integer>(Integer.class) {

			@Override
			public void onAPIRequest(Integer requestInfo, Object obj) {
				mNewsNum = requestInfo;
				
				handler.sendEmptyMessage(GET_NOTINY_NUM);
			}
			
			@Override
			public void onAPIErrorResponse(VolleyError error, Object obj) {
				
			}
		}, null));
	}
}
