/*
 * Builds the same four-button share popup for a challenge or record item, with the link and the
 * report type chosen by the type passed in. Type 2 links to a live share page and type 3 to a
 * record share page; any other type leaves the link null. As in CustomShareBoard, the postShare
 * listener closes the popup. Through the isShare flag it posts the item to image/shareHot once per
 * tap, with the type sent as shareType. A successful reply sends one of two list-refresh
 * broadcasts carrying the id given to the constructor; errors are only logged.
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

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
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

/**
 * 自定义的弹出式分享面板
 * 
 */
public class CustomShareBoardNum extends PopupWindow implements View.OnClickListener {

	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share");
	private String liveID;
	private boolean isShare = false;
	private Activity mActivity;
	/**
	 * Chooses the link in shareUm, is sent as shareType, and picks which broadcast follows a
	 * successful report.
	 */
	private int mShareType;
	/**
	 * Value put into the refresh broadcast; onClick declares a local id that hides this field, so
	 * a tap never changes it.
	 */
	private int id;

	public CustomShareBoardNum(Activity activity, String vid, int uid,
			String liveName, String url, String liveID, int type, int id) {
		super(activity);
		mActivity = activity;
		this.liveID = liveID;
		mShareType = type;
		this.id = id;
		// mShareType must be assigned before this call, since shareUm reads it to build the link.
		shareUm(activity, vid, uid, liveName, url);
		initView(activity);
	}

	private void shareUm(Activity context, String vid, int uid,
			String liveName, String url) {
		// 配置需要分享的相关平台
		ShareUtiles.configPlatforms(context);
		// Unlike the other panel, the name alone is the share text.
		String title = liveName;
		// 分享设置
		mController.setShareContent(title);
		// Stays null for any type other than 2 or 3, and that null is what each platform content
		// receives as its link.
		String targetUrl = null; // 跳转链接
		// For type 2, vid "abc" and uid 7 give HEAD_URL + "user/getShareLive.do?liveId=abc&uid=7";
		// for type 3, vid "9" gives HEAD_URL + "record/getShare?rid=9".
		if (2 == mShareType) {
			targetUrl = Constants.Extra.HEAD_URL + "user/getShareLive.do?liveId="
					+ vid + "&uid=" + uid;
		} else if (3 == mShareType) {
			targetUrl = Constants.Extra.HEAD_URL + "record/getShare?rid="
					+ vid;
		}

		String imageUrl = Constants.Extra.setImageUrl(url); // 分享图片
		UMImage umImage = new UMImage(context, imageUrl);
		umImage.setTitle("[好莱秀] " + liveName);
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

		// Spans the full width, where the other panel wraps its content.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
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
				// With no -1 check on liveID, the first callback of every tap sends the report.
				if (!isShare) {
					isShare = true;
					setHomeShare(liveID);
				}
				dismiss();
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
				// Reports only if onStart has not already done so, keeping one request per tap.
				if (!isShare) {
					isShare = true;
					setHomeShare(liveID);
				}
				dismiss();
			}
		});
	}

	private void setHomeShare(String liveId) {
		Map<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null liveId into the text null rather than failing.
		params.put("imageId", liveId + "");
		// For type 3 and liveId "9" the form is imageId=9 and shareType=3.
		params.put("shareType", mShareType + "");
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL + "image/shareHot",
						params, new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String response, Object obj) {
								Log.e("aaaa", response);
								// Type 2 refreshes the challenge list, and every other type,
								// including 3, refreshes the record list; the body of the reply is
								// only logged, not parsed.
								if (2 == mShareType) {
									mActivity
											.sendBroadcast(new Intent(
													"challenge.list.share.notifyDataSetChanged")
													.putExtra("id", id));
								} else {
									mActivity
											.sendBroadcast(new Intent(
													"record.list.share.notifyDataSetChanged")
													.putExtra("id", id));
								}
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								// Errors send no broadcast, so no list is refreshed.
								Log.e("aaaa", error.toString());
							}
						}, null));
	}
}
