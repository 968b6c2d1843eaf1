/*
 * Every share goes through setContent, which registers the QQ, QZone, WeChat and WeChat moments
 * handlers via configPlatforms. It then loads text, an image, a link and per-platform titles into
 * the single static controller. shareUm and shareUmWeb open the platform panel, while shareQQ and
 * shareUmWeiXin post straight to one platform, and all of them report the outcome with the same
 * toast listener. Because the controller is shared, content set by one call stays until the next
 * call replaces it.
 */
package com.share.util;

import android.app.Activity;
import android.widget.Toast;

import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享工具: 平台配置和分享内容
 */
public class ShareUtiles {

	/**
	 * One controller for the whole process, shared by every share call.
	 */
	private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * 配置分享平台参数
	 */
	public static void configPlatforms(Activity activity) {
		// 添加QQ、QZone平台
		addQQQZonePlatform(activity);
		// 添加微信、微信朋友圈平台
		addWXPlatform(activity);
	}

	/**
	 * 添加微信平台分享
	 */
	public static void addWXPlatform(Activity activity) {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加QQ、QZone平台支持
	 */
	public static void addQQQZonePlatform(Activity activity) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		qqSsoHandler.addToSocialSDK();
		// QZone uses the same id and key as QQ.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 分享直播: vid 直播id, uid 主播id, url 主播头像, type 进入链接的type参数
	 */
	public static void shareUm(Activity activity, String vid, int uid, String liveName, String url, int type) {
		// For vid "123", uid 7 and type 1 this appends "share/share.html?liveId=123&uid=7&type=1"
		// to Constants.Extra.HEAD_URL; the parts are joined as they are.
		String targetUrl = Constants.Extra.HEAD_URL + "share/share.html?liveId=" + vid + "&uid=" + uid + "&type=" + type;
		// The host's avatar URL passes through Constants.Extra.setImageUrl before it becomes the
		// share image.
		setContent(activity, liveName + "在好莱秀中提到了你，快来和她互动吧~", "[好莱秀] " + liveName, targetUrl,
				Constants.Extra.setImageUrl(url));
		mController.openShare(activity, completion(activity));
	}

	/**
	 * 分享网页: content 分享文字, title 图片标题
	 */
	public static void shareUmWeb(Activity activity, String content, String targetUrl, String imageUrl, String title) {
		setContent(activity, content, title, targetUrl, imageUrl);
		mController.openShare(activity, completion(activity));
	}

	/**
	 * 邀请QQ好友看直播
	 */
	public static void shareQQ(Activity activity, UserInfo userInfo, String title) {
		shareUser(activity, userInfo, title, SHARE_MEDIA.QQ);
	}

	/**
	 * 邀请微信好友看直播
	 */
	public static void shareUmWeiXin(Activity activity, UserInfo userInfo, String title) {
		shareUser(activity, userInfo, title, SHARE_MEDIA.WEIXIN);
	}

	/**
	 * Invites pass null as the link, so the platform contents get no target URL.
	 */
	private static void shareUser(Activity activity, UserInfo userInfo, String title, SHARE_MEDIA platform) {
		setContent(activity, userInfo.getNickName() + ": " + title, "[好莱秀] " + userInfo.getNickName(), null,
				Constants.Extra.setImageUrl(userInfo.getOwnImg()));
		// postShare sends to the given platform without showing the selection panel.
		mController.postShare(activity, platform, completion(activity));
	}

	/**
	 * 分享结果提示
	 */
	private static SocializeListeners.SnsPostListener completion(final Activity activity) {
		return new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Code 200 counts as success and any other code as failure; the message begins
				// with the platform value.
				Toast.makeText(activity, platform + (eCode == 200 ? "平台分享成功" : "平台分享失败"), Toast.LENGTH_SHORT).show();
			}
		};
	}

	private static void setContent(Activity activity, String content, String title, String targetUrl, String imageUrl) {
		// Handlers are registered again on each share, before the content is set.
		configPlatforms(activity);
		mController.setShareContent(content);
		// One image, titled with the share title, is the default media and is reused by every
		// platform content below.
		UMImage umImage = new UMImage(activity, imageUrl);
		umImage.setTitle(title);
		mController.setShareMedia(umImage);
		// wx
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		// Each platform content repeats the same text, image and link under its own fixed title.
		weixinContent.setTitle("好莱秀-微信");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);
		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle("好莱秀-朋友圈");
		circleMedia.setShareMedia(umImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		// qqspace
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("好莱秀-QQ空间");
		qzone.setShareMedia(umImage);
		mController.setShareMedia(qzone);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle("好莱秀-QQ");
		qqShareContent.setShareMedia(umImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}
}
