/*
 * Lets the signed-in user give a live broadcast a title and a topic, starts the broadcast screen,
 * and shows an end-of-broadcast summary when that screen returns. onCreate reads an optional
 * activity id from the launching intent, takes the user from CoreService.mUserInfo, builds the
 * setup panel and the summary panel in initView, and then prepares the share content once. Each of
 * the four share icons posts that same prepared content. The chosen topic is kept in m_Topic: grid
 * taps set it, and publishing reads it to pick a landscape or a portrait screen. The request code
 * tells onActivityResult which screen returned, though both are handled the same way.
 */
package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.ImageBlurUtil;
import com.melnenix.util.StringUtils;
import com.melnenix.util.TopicDataUtil;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;
import com.share.util.ShareUtiles;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class MeLiveStartChoiceActivity extends Activity implements View.OnClickListener{

	private RelativeLayout mRlNewVorG;
	private TextView mTvLibsNew;
	private ImageView mIvBackNew;
	private EditText mEtTitleNew;
	private ImageView mIvStartHeadBg;
	private TextView mTvStartAnim;
	private GridView mGvAddTopic;
	private AllAddTopicAdapter mAllTopicAdapter;
	private TextView mTvStartLiveNew;
	/**
	 * Topic strings from TopicDataUtil; a grid position indexes straight into this list to find
	 * the tapped topic.
	 */
	private List<String> mTopicData;
	private TextView mTvLookRule;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private UserInfo mUserInfo;
	private List<GifeMessage> gifeData;
	/**
	 * Null until a grid cell is tapped; it is sent as the "topic" extra and decides which
	 * broadcast screen opens.
	 */
	private String m_Topic;
	/**
	 * Optional id from the launching intent, forwarded to the broadcast screen only when not
	 * empty.
	 */
	private String actId;
	/**
	 * Set in initView and used by shareUm to choose the type parameter of the share link.
	 */
	private boolean ismYcxMovie;

	//横竖屏接收标识
	private final static int mPortrait = 101; // 竖屏
	private final static int mLandscape = 102; // 横屏
	
	//直播结束界面
	private LinearLayout mLlLiveOver;
    /**
     * Views of the end-of-broadcast summary; initOverView looks them up and liveOverShow fills
     * them.
     */
    private ImageView mIvliveOverBg;
    private CircularImage mCivLiveOver;
    private TextView mTVLiveOverName;
    private TextView mTVLiveOverHuaFenNUm;
	private TextView mTVLiveOverLookNum;
	private TextView mTVLiveOverComNum;
	private TextView mTVLiveOverZanNum;
	private TextView mTVLiveOverLiveTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(MeLiveStartChoiceActivity.this);
		} catch (Exception e) {
		}
		
		// May be null when the launcher set no extra; publishing checks it before forwarding.
		actId = getIntent().getStringExtra("actId");
		mUserInfo = CoreService.mUserInfo;
		setContentView(R.layout.activity_me_live_start_choice);
		// initView must run before shareUm, because it sets ismYcxMovie, which the share link
		// reads; otherwise the link would always carry type=0.
		initView();
		// Called once with vid "0", so every share from this screen links to liveId=0 for this
		// user.
		shareUm(MeLiveStartChoiceActivity.this, "0", mUserInfo.getId(), CoreService.mUserInfo.getNickName(), CoreService
				.mUserInfo.getOwnImg());
	}

	
	
	private void initView() {
		ismYcxMovie = UILApplication.ismYcxMovie();
		// The summary views are looked up here, but they are filled only after a broadcast screen
		// returns.
		initOverView();
		
		mRlNewVorG = (RelativeLayout) findViewById(R.id.rl_start_live_v_or_g);
		mTvLibsNew = (TextView) findViewById(R.id.tv_getlibs_new);
		mIvBackNew = (ImageView) findViewById(R.id.iv_close_live_new);
		mEtTitleNew = (EditText) findViewById(R.id.et_live_write_title);
		mIvStartHeadBg = (ImageView) findViewById(R.id.iv_me_live_start_head_bg);
		mGvAddTopic = (GridView) findViewById(R.id.gv_live_add_topic);
		// Spacing is in pixels; the transparent ColorDrawable(0) selector removes the default
		// press highlight, so only the adapter's own selection shows.
		mGvAddTopic.setHorizontalSpacing(60);
		mGvAddTopic.setVerticalSpacing(40);
		mGvAddTopic.setSelector(new ColorDrawable(0));
		// The header background is the user's avatar, resolved to a full URL and loaded without
		// caching.
		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mUserInfo.getOwnImg()), mIvStartHeadBg);
		mTvStartLiveNew = (TextView) findViewById(R.id.tv_start_live_ok);
		mTvLookRule = (TextView) findViewById(R.id.tv_look_rule_new);
		mIvBackNew.setOnClickListener(this);
		mTvStartLiveNew.setOnClickListener(this);
		mTvLookRule.setOnClickListener(this);
		
		mTopicData = new ArrayList<String>();
		// Replaces the empty list just created; the adapter and the click handler share this same
		// list, so positions match.
		mTopicData = TopicDataUtil.getTopicData();
		mAllTopicAdapter = new AllAddTopicAdapter(this, mTopicData);
		mGvAddTopic.setAdapter(mAllTopicAdapter);
		mGvAddTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tap moves the highlight and overwrites m_Topic; tapping the same cell again
				// does not clear the topic.
				mAllTopicAdapter.setSelectedPosition(position);
				mAllTopicAdapter.notifyDataSetInvalidated();
				m_Topic = mTopicData.get(position);
			}
		});
		
		ImageView ivShareWx = (ImageView) findViewById(R.id.iv_start_share_wechat);
		ImageView ivShareWxZone = (ImageView) findViewById(R.id.iv_start_share_wechat_circle);
		ImageView ivShareQq = (ImageView) findViewById(R.id.iv_start_share_qq);
		ImageView ivShareQqZone = (ImageView) findViewById(R.id.iv_start_share_qzone);
		ivShareWx.setOnClickListener(this);
		ivShareWxZone.setOnClickListener(this);
		ivShareQq.setOnClickListener(this);
		ivShareQqZone.setOnClickListener(this);
	}
	
	private void initOverView(){
		mLlLiveOver = (LinearLayout) findViewById(R.id.ll_live_over_achor);
		mIvliveOverBg = (ImageView) findViewById(R.id.iv_live_over_achor_head_bg);
		mCivLiveOver = (CircularImage) findViewById(R.id.iv_live_over_achor_head);
		mTVLiveOverName = (TextView) findViewById(R.id.tv_live_over_achor_name);
		mTVLiveOverHuaFenNUm = (TextView) findViewById(R.id.tv_live_over_achor_huafen_num);
		mTVLiveOverLookNum = (TextView) findViewById(R.id.tv_live_over_achor_look_num);
		mTVLiveOverComNum = (TextView) findViewById(R.id.tv_live_over_achor_comment_num);
		mTVLiveOverZanNum = (TextView) findViewById(R.id.tv_live_over_achor_zan_num);
		mTVLiveOverLiveTime = (TextView) findViewById(R.id.tv_live_over_achor_live_time);
		Button mBtnLiveOver = (Button) findViewById(R.id.btn_live_over_achor_leave);
		mBtnLiveOver.setOnClickListener(this);
	}


	/**
	 * Fills the summary from the result extras: miss is the broadcast length in seconds, formatted
	 * by FormatMiss. lookCount and live_likeCount show "0" when not positive, so -3 shows 0, while
	 * chatCount is shown as given.
	 */
	private void liveOverShow(int miss, int lookCount, int live_likeCount, int chatCount) {
		// 设置高斯模糊
		setBlur(Constants.Extra.setImageUrl(mUserInfo.getOwnImg()));
		// 设置主播头像
		mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(mUserInfo.getOwnImg()),
				mCivLiveOver);
		mTVLiveOverName.setText(mUserInfo.getNickName() + "");// 设置主播名字
		// 设置主播影咖号
		mTVLiveOverHuaFenNUm.setText("影咖号 : " + mUserInfo.getVfAccount().substring(2));
		// 界面显示
		mLlLiveOver.setVisibility(View.VISIBLE);
		// 设置直播时间
		try {
			// Any exception while formatting is swallowed, which leaves the time view with its
			// layout text.
			if (FormatMiss(miss) != null && !FormatMiss(miss).equals("")) {
				mTVLiveOverLiveTime.setText(FormatMiss(miss) + "");
			}
		} catch (Exception e) {
		}
		// 主播看直播获得的观看人数
		if (lookCount > 0) {
			mTVLiveOverLookNum.setText(lookCount + "");
		} else {
			mTVLiveOverLookNum.setText("0");
		}
		// 主播看直播获得的赞
		if (live_likeCount > 0) {
			mTVLiveOverZanNum.setText(live_likeCount + "");
		} else {
			mTVLiveOverZanNum.setText("0");
		}
		// 主播看直播获得的评论数
		mTVLiveOverComNum.setText(chatCount + "");
	}
	
	/**
	 * Downloads and blurs the avatar on a background thread, then posts the bitmap back through
	 * runOnUiThread, because Android views may only be changed on the UI thread.
	 */
	private void setBlur(final String url) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String pattern = "2";
					int scaleRatio = 0;
					// 获取高斯模糊图片模糊程度

					if (TextUtils.isEmpty(pattern)) {
						scaleRatio = 0;
					} else {
						if (scaleRatio < 0) {
							scaleRatio = 10;
						} else {
							// pattern is fixed at "2" and scaleRatio starts at 0, so this branch
							// runs and the ratio passed to the blur is 2.
							scaleRatio = Integer.parseInt(pattern);
						}
					}
					final Bitmap blurBitmap2 = ImageBlurUtil.GetUrlBitmap(url, scaleRatio);
					MeLiveStartChoiceActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mIvliveOverBg
									.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
							mIvliveOverBg.setImageBitmap(blurBitmap2);

						}
					});
				} catch (Exception e) {
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_live_new:
			
			// Result code 1 tells the starting activity that this screen was closed.
			setResult(1); // 通知发起Activity
			finish();
			break;

		case R.id.tv_start_live_ok:  //确认发布
			String liveTitle = mEtTitleNew.getText().toString();
			// Publishing needs at least one of a title or a topic; when both are judged empty it
			// shows a toast and stops.
			if(StringUtils.isNullCenter(liveTitle)&&StringUtils.isNullCenter(m_Topic)){
				Toast.makeText(MeLiveStartChoiceActivity.this, "请选择一个话题或添加一个标题", Toast.LENGTH_SHORT).show();
				return;
			}
			// These three topics open the landscape screen under request code mLandscape; any
			// other topic, or no topic with only a title, opens the portrait screen under
			// mPortrait.
			if("#户外#".equals(m_Topic)||"#舞动青春#".equals(m_Topic)||"#学堂#".equals(m_Topic)){
				Intent intent = new Intent(MeLiveStartChoiceActivity.this, MeLiveLandScapeActivity.class);
				if (!StringUtils.isNullCenter(actId)) {
					intent.putExtra("actId", actId);
				}
				intent.putExtra("title", liveTitle);
				intent.putExtra("topic", m_Topic);
				startActivityForResult(intent, mLandscape);
			}else{
				Intent intent = new Intent(MeLiveStartChoiceActivity.this, MeLiveSendingActivity.class);
				if (!StringUtils.isNullCenter(actId)) {
					intent.putExtra("actId", actId);
				}
				intent.putExtra("title", liveTitle);
				intent.putExtra("topic", m_Topic);
				startActivityForResult(intent, mPortrait);
			}
		
			break;
			
		case R.id.tv_look_rule_new:
			DialogUtils.proxyDialog(MeLiveStartChoiceActivity.this, DialogUtils.proxy);
			break;
			
		case R.id.iv_start_share_wechat:  //微信
			// Each platform button posts the content prepared by shareUm.
			performShare(SHARE_MEDIA.WEIXIN);
			break;
			
		case R.id.iv_start_share_wechat_circle:  //朋友圈
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
			
		case R.id.iv_start_share_qq:  //qq
			performShare(SHARE_MEDIA.QQ);
			break;
			
		case R.id.iv_start_share_qzone:  //qq空间
			performShare(SHARE_MEDIA.QZONE);
			break;
			
		case R.id.btn_live_over_achor_leave:  //退出直播
			setResult(1);
			// LocalBroadcastManager delivers only inside this app's process, to receivers
			// registered for this exact action string.
			Intent intent = new Intent("android.intent.action.ShowCourtyardFragment");
			LocalBroadcastManager.getInstance(MeLiveStartChoiceActivity.this).sendBroadcast(intent);	
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The field initializer runs before onCreate, so the controller already exists when shareUm
	 * configures it.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * 分享框初始化设置
	 * @param context
	 * @param vid 视频id
	 * @param uid 用户id
	 * @param liveName 直播昵称
	 * @param url 直播头像
	 */
	private void shareUm(Activity context, String vid, long uid, String liveName, String url) {
		// Platforms are configured before any content is set on the controller.
		ShareUtiles.configPlatforms(context);
		String title = liveName + "在好莱秀中提到了你，快来和她互动吧~";
		mController.setShareContent(title);
		
		// Example: when ismYcxMovie is true, uid 42 gives the path
		// share/share.html?liveId=0&uid=42&type=1 after HEAD_URL.
		String targetUrl=Constants.Extra.HEAD_URL + "share/share.html?liveId=" + vid + "&uid=" + uid+"&type="+(ismYcxMovie?1:0);
		// The avatar path is turned into a full image URL before it becomes the share image.
		url = Constants.Extra.setImageUrl(url);
		
		
		// A single UMImage is shared by the default content and all four platform contents, and
		// each platform also gets its own title, text and target link.
		UMImage umImage = (UMImage) new UMImage(context, url);
		umImage.setTitle("[好莱秀] "+liveName);
		mController.setShareMedia(umImage);
	
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(title);
		weixinContent.setTitle("好莱秀-微信");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(title);
		circleMedia.setTitle("好莱秀-朋友圈");
		circleMedia.setShareMedia(umImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
	
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(title);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("好莱秀-QQ空间");
		qzone.setShareMedia(umImage);
		mController.setShareMedia(qzone);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(title);
		qqShareContent.setTitle("好莱秀-QQ");
		qqShareContent.setShareMedia(umImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}
	/**
	 * Posts the prepared content to the given platform. The listener only builds a status string
	 * and performs no other action.
	 */
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = platform.toString();
				// The code 200 counts as success; any other code counts as failure.
				if (eCode == 200) {
					showText += "平台分享成功";
				} else {
					showText += "平台分享失败";
				}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code names the screen that returned, and both cases hide the setup panel and
		// show the summary.
		switch (requestCode) {
		case mPortrait:
			mRlNewVorG.setVisibility(View.GONE);
			mLlLiveOver.setVisibility(View.VISIBLE);
			// finish() does not return from this method, so liveOverShow still runs. Missing
			// extras default to false and 0.
			if(data.getBooleanExtra("isFinish", false)){
				finish();
			}	
			liveOverShow(data.getIntExtra("miss", 0),data.getIntExtra("lookCount", 0),
					data.getIntExtra("live_likeCount", 0),data.getIntExtra("chatCount", 0));	
			break;

		case mLandscape:
			mRlNewVorG.setVisibility(View.GONE);
			mLlLiveOver.setVisibility(View.VISIBLE);
			if(data.getBooleanExtra("isFinish", false)){
				finish();
			}	
			liveOverShow(data.getIntExtra("miss", 0),data.getIntExtra("lookCount", 0),
					data.getIntExtra("live_likeCount", 0),data.getIntExtra("chatCount", 0));	
			break;

		default:
			break;
		}
	}
	
	/**
	 * 转换时间 00:00:00
	 * 
	 * @param miss
	 * @return
	 */
	public static String FormatMiss(int miss) {
		// Example: 3725 seconds gives 3725/3600 = 1 hour ("01"), 125/60 = 2 minutes ("02") and
		// 125%60 = 5 seconds ("05"), so "01:02:05".
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0" + (miss % 3600) / 60;
		// Hours are not capped at two digits, so 360000 seconds gives "100:00:00".
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0" + (miss % 3600) % 60;
		return hh + ":" + mm + ":" + ss;
	}
}
