/*
 * Shows the share page after a recorded video is uploaded, taking the record id and image from the
 * starting intent. onCreate loads the share text, a record link and the image for four platforms
 * onto the Umeng controller, then wires the buttons. Share buttons call postShare and leave the
 * page open. The back arrow and back key finish with result 1, and the other text button finishes
 * with result 2, so the caller can tell the two exits apart.
 */
package com.telrovik.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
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

/**
 * 录制视频上传成功后的分享页面
 * 
 */
public class UpLoadRecVideoOkActivity extends Activity implements
		View.OnClickListener {
	// 分享
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Both are read from the intent in onCreate; either is null if its extra was not supplied, and
	 * is passed on as it is.
	 */
	private String id,imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before shareUm, which needs them to build the link and image.
		id = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imageUrl");
		setContentView(R.layout.activity_upload_rec_video_ok);
		// Content must be on the controller before initView makes the share buttons clickable.
		shareUm(this,id,imageUrl);
		initView();
	}

	private void initView() {
		LinearLayout m_LlShareWx = (LinearLayout) findViewById(R.id.ll_uploadok_share_wx);
		LinearLayout m_LlShareWxZone = (LinearLayout) findViewById(R.id.ll_uploadok_share_wxzone);
		LinearLayout m_LlShareQQ = (LinearLayout) findViewById(R.id.ll_uploadok_share_qq);
		LinearLayout m_LlShareQQZone = (LinearLayout) findViewById(R.id.ll_uploadok_share_qqzone);
		TextView m_TvLetSecond = (TextView) findViewById(R.id.tv_uploadok_goto_second);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);

		m_LlShareQQ.setOnClickListener(this);
		m_LlShareQQZone.setOnClickListener(this);
		m_LlShareWx.setOnClickListener(this);
		m_LlShareWxZone.setOnClickListener(this);
		m_TvLetSecond.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Result 1 matches the back key in onKeyDown, so both ways back look the same to the
			// caller.
			setResult(1);
			finish();
			break;
		case R.id.ll_uploadok_share_wx:// 分享到微信

			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ll_uploadok_share_wxzone:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ll_uploadok_share_qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.ll_uploadok_share_qqzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.tv_uploadok_goto_second:
			// Result 2 is the only exit that differs from going back.
			setResult(2);
			finish();
			break;

		}
	}
	 /**
	  * The back key leaves with result 1 like the back arrow, and returning true stops the
	  * default handling; other keys keep their default handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode != KeyEvent.KEYCODE_BACK) {
			 return super.onKeyDown(keyCode, event);
		 }
		 setResult(1);
	     finish();
	     return true;
	 }

	// 调用友盟分享API
	private void performShare(SHARE_MEDIA platform) {
		// Nothing in this listener finishes the activity or shows a toast, so the page stays open
		// after each share.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = platform.toString();
				if (eCode == 200) {
					showText += "平台分享成功";

				} else {
					showText += "平台分享失败";

				}

			}
		});
	}

	private void shareUm(Activity context,String id,String image) {
		// 配置需要分享的相关平台
		ShareUtiles.configPlatforms(context);
		// Fixed text, where the panels build theirs from a name.
		String title = "我在好莱秀发布了新作品，求围观求指教~ ";
		// 分享设置
		mController.setShareContent(title);
		// For id "42" the link is HEAD_URL + "record/getShare?rid=42"; the parameter hides the
		// field of the same name but holds the same value passed from onCreate.
		String targetUrl = Constants.Extra.HEAD_URL+"record/getShare?rid="+id;
		String imageUrl = Constants.Extra.setImageUrl(image) ;
		UMImage umImage = new UMImage(context, imageUrl);
		// CoreService.mUserInfo must be set before this page opens, since its nickname titles the
		// image.
		umImage.setTitle("[好莱秀] "+CoreService.mUserInfo.getNickName());
		mController.setShareMedia(umImage);
		// wx
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(title);
		weixinContent.setTitle("好莱秀-微信");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);
		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(title);
		circleMedia.setTitle("好莱秀-朋友圈");
		circleMedia.setShareMedia(umImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		// qqspace
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(title);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("好莱秀-QQ空间");
		qzone.setShareMedia(umImage);
		mController.setShareMedia(qzone);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(title);
		qqShareContent.setTitle("好莱秀-QQ");
		qqShareContent.setShareMedia(umImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}
}
