/*
 * Builds a popup panel of four share buttons for a live item, and loads the text, link and image
 * for each platform onto the Umeng social controller when it is constructed. A tap on a button
 * picks a SHARE_MEDIA value and calls postShare. The listener closes the popup and, at most once
 * per tap, reports the share to the server through Volley. The isShare flag is shared by the click
 * handler and both listener callbacks, so the report runs once even when onStart and onComplete
 * both fire. The server reply, or a fallback on error, is passed on as an activity_share_ok
 * broadcast carrying an lv value.
 */
package com.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义的弹出式分享面板
 * 
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	/**
	 * Controller looked up by its descriptor string; shareUm loads all content into it before any
	 * button can be tapped, and performShare posts from it.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share");
	/**
	 * Id reported to image/shareHot after a share; a value of -1 turns the report off.
	 */
	private int liveID;
	/**
	 * Reset on each tap and set by whichever share callback runs first, so setHomeShare runs at
	 * most once per tap.
	 */
	private boolean isShare = false;
	/**
	 * Kept for postShare, the result toast and the broadcasts sent after the report.
	 */
	private Activity mActivity;

	public CustomShareBoard(Activity activity, String vid, int uid,
			String liveName, String url, int liveID) {
		super(activity);
		mActivity = activity;
		this.liveID = liveID;
		// Content is loaded onto the controller at construction, so a later tap only has to choose
		// the platform.
		shareUm(activity, vid, uid, liveName, url);
		initView(activity);
	}

	private void shareUm(Activity context, String vid, int uid,
			String liveName, String url) {
		// 配置需要分享的相关平台
		ShareUtiles.configPlatforms(context);
		String title = liveName + "在好莱秀中提到了你，快来和她互动吧~";
		// 分享设置
		mController.setShareContent(title);
		// For vid "abc" and uid 7 the link is HEAD_URL + "share/share.html?liveId=abc&uid=7", and
		// the same link is given to all four platforms.
		String targetUrl = Constants.Extra.HEAD_URL
				+ "share/share.html?liveId=" + vid + "&uid=" + uid; // 跳转链接
		String imageUrl = Constants.Extra.setImageUrl(url); // 分享图片
		UMImage umImage = new UMImage(context, imageUrl);
		umImage.setTitle("[好莱秀] " + liveName);
		// The bare image is set first; each platform content below is then registered with its own
		// title, the shared link and this same image.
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

	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		setContentView(rootView);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// PopupWindow needs a background drawable, here an empty one, on older Android releases to
		// close on an outside touch or the back key; setting it focusable lets it receive that
		// key.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		isShare = false;
		if (id == R.id.wechat) {
			performShare(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.wechat_circle) {
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (id == R.id.qq) {
			performShare(SHARE_MEDIA.QQ);
		} else if (id == R.id.qzone) {
			performShare(SHARE_MEDIA.QZONE);
		}
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				// The first callback to run for this tap claims the flag and reports the share,
				// skipping the report when liveID is -1; the popup closes either way.
				if (!isShare) {
					isShare = true;
					if (-1 != liveID) {
						setHomeShare(liveID);
					}
				}
				dismiss();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = platform.toString();
				// Only code 200 counts as success; the platform name leads the toast text in both
				// cases.
				if (eCode == 200) {
					showText += "平台分享成功";
				} else {
					showText += "平台分享失败";
				}
				Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
				// Reports here only if onStart did not already do so, so a tap never causes two
				// report requests.
				if (!isShare) {
					isShare = true;
					if (-1 != liveID) {
						setHomeShare(liveID);
					}
				}
				dismiss();
			}
		});
	}

	private void setHomeShare(int liveId) {
		Map<String, String> params = new HashMap<String, String>();
		// For liveId 15 the form is imageId=15 and shareType=2; the type is fixed at 2 in this
		// panel.
		params.put("imageId", liveId + "");
		params.put("shareType", 2 + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "image/shareHot",
						params, new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								Log.e("aaaa", response);
								try {
									JSONObject resultJson = new JSONObject(
											response);
									// optInt yields 0 when result2 is missing; a body that is not
									// JSON throws, and then no broadcast is sent.
									int lv = resultJson.optInt("result2");
									mActivity.sendBroadcast(new Intent(
											"activity_share_ok").putExtra("lv",
											lv));
								} catch (Exception e) {

								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// On a network or server error the broadcast still goes out, with
								// lv taken from CoreService.mUserInfo.getDengji() instead of the
								// reply.
								mActivity.sendBroadcast(new Intent(
										"activity_share_ok")
										.putExtra(
												"lv",
												CoreService.mUserInfo
														.getDengji()));
							}
						}, null));
	}
}
