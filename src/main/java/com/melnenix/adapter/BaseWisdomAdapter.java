/*
 * Base list adapter that gives subclasses a shared image loader setup, the current user, the
 * screen width and a share flow on the Umeng social SDK. The constructor configures the image
 * loader and share controller. setImageInfoExt must be called before shareUm. shareUm registers
 * the QQ, QZone and WeChat handlers, fills per-platform content from that image record and opens
 * the share panel. The helpers load images into views, copy text to the clipboard and report
 * whether a user is logged in.
 */
package com.melnenix.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvevio.hollyshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.MaterialImageLoading;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class BaseWisdomAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;// 图片加载参数设置
	/**
	 * Holds the full pixel width of the default display; dividing by 1 leaves it unchanged.
	 */
	protected int mItemWidth;
	protected UserInfo mUserInfo;

	// 预热分享功能分享参数 begin

	protected boolean shareFromQQLogin=false;//是否来自QQ登录
	public UMSocialService mController;
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;

	// 预热分享功能分享参数 end
	private ImageInfoExt imageInfoExt;

	public BaseWisdomAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// These options show the logo while loading, for an empty URI and on failure. They cache
		// in memory and on disc, and become the default options of the configuration passed to the
		// shared loader below.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 创建options配置实例对象
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).build();
		imageLoader.init(config);

		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		Display mDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		mItemWidth = mDisplay.getWidth() / 1;

		// Captures the CoreService user once at construction, whereas getUserLogin reads
		// CoreService afresh on each call.
		mUserInfo = CoreService.mUserInfo;
		// 预热分享参数
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * 执行友盟分享
	 * 
	 */
	public void shareUm() {
		// 配置SSO
		configPlatforms();
		// 设置分享平台地址
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		// 设置分享的信息
		mController.setShareContent(getContext(imageInfoExt.getPubContent()));

		// Image and link content is built only when the record has a non-empty sPath. Otherwise
		// the panel opens with just the text set above.
		String spath = imageInfoExt.getsPath();
		if (spath != null && !"".equals(spath)) {
			String targetUrl = "";
			String imageUrl = "";

			// Building the link requires CoreService.mUserInfo to be non-null, because its id is
			// read here.
			targetUrl = Constants.Extra.HEAD_URL + "image/getHot.do?imageId="
					+ imageInfoExt.getImageId() + "&userId="
					+ CoreService.mUserInfo.getId();

			// The image URL comes from the first comma-separated entry of sPath, cut before any
			// "::". For example "a.jpg::x,b.jpg" yields "a.jpg" before setImageUrl turns it into a
			// full address.
			imageUrl = Constants.Extra.setImageUrl(spath.split(",")[0]
					.split("::")[0]);

			System.out.println("targetUrl:" + targetUrl);
			System.out.println("imageUrl:" + imageUrl);

			UMImage umImage = new UMImage(context, imageUrl);
			umImage.setTitle("[好莱秀] " + imageInfoExt.getLoginName());
			mController.setShareMedia(umImage);

			// Each platform gets its own content object with the same text, image and link but its
			// own title.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(getContext(imageInfoExt.getPubContent()));
			weixinContent.setTitle("好莱秀-微信");
			weixinContent.setTargetUrl(targetUrl);
			weixinContent.setShareMedia(umImage);
			mController.setShareMedia(weixinContent);

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(getContext(imageInfoExt.getPubContent()));
			circleMedia.setTitle("好莱秀-朋友圈");
			circleMedia.setShareMedia(umImage);
			circleMedia.setTargetUrl(targetUrl);
			mController.setShareMedia(circleMedia);

			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(getContext(imageInfoExt.getPubContent()));
			qzone.setTargetUrl(targetUrl);
			qzone.setTitle("好莱秀-QQ空间");
			qzone.setShareMedia(umImage);
			mController.setShareMedia(qzone);

			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(getContext(imageInfoExt.getPubContent()));
			qqShareContent.setTitle("好莱秀-QQ");
			qqShareContent.setShareMedia(umImage);
			qqShareContent.setTargetUrl(targetUrl);
			mController.setShareMedia(qqShareContent);
		}

		mController.openShare((Activity) context, false);

	}

	/**
	 * The parameter is the share text and hides the context field here. Null or empty text falls
	 * back to the record's nickname followed by a fixed phrase.
	 */
	private String getContext(String context) {
		return (context == null || "".equals(context)) ? imageInfoExt
				.getNickName() + " 分享了热点图片,戳Ta" : context;
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms() {
		// 添加QQ、QZone平台
		addQQQZonePlatform();
		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ、QZone平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
				appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @return
	 * @功能描述 : 获取Activity
	 */
	private Activity getActivity() {
		return (Activity) context;
	}

	@Override
	public int getCount() {
		// With these values the adapter itself shows an empty list.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public boolean getUserLogin() {
		// A non-null CoreService user counts as logged in, including logins made after
		// construction.
		UserInfo mUserInfo = CoreService.mUserInfo;
		return mUserInfo != null;
	}

	public void setClipboard(Context context, String text) {
		ClipboardManager mClipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		mClipboardManager.setText(text);
	}

	/**
	 * 为ImageView控件绑定更新图片
	 * 
	 * @param url
	 * @param view
	 */
	public void setImgViewBitmap(String url, View view) {
		// Uses the constructor's options. On success it runs a 1000 ms MaterialImageLoading
		// animation on the view, and a failure only prints its reason.
		imageLoader.displayImage(url, (ImageView) view, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {
						System.out.print(failReason.toString());

					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							try {
								MaterialImageLoading
										.animate((ImageView) loadedView)
										.setDuration(1000).start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {

					}
				});
	}
	

	/**
	 * 为ImageView控件绑定更新图片不缓存图片
	 * 
	 * @param url
	 * @param view
	 */
	public void setImgNoCache(String url, View view) {
		// A null or empty URL or a null view returns at once, leaving the view's current image in
		// place.
		if (url == null || "".equals(url)){
			return;
		}else if(view == null){
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = null;
		try {
			// Unlike the constructor, there is no stub or empty-URI image, though memory and disc
			// caching stay on. Each step's exception is printed and the next step still runs.
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.logo).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 创建options配置实例对象
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageLoaderConfiguration config =null;
		try {
			config = new ImageLoaderConfiguration.Builder(
					context).defaultDisplayImageOptions(options).build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			imageLoader.init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// No listener is passed, so there is no animation, unlike setImgViewBitmap.
			imageLoader.displayImage(url, (ImageView) view, options, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImageInfoExt(ImageInfoExt imageInfoExt) {
		this.imageInfoExt = imageInfoExt;
	}

	public void setDrawableBitmap(int imageId, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.logo).cacheInMemory()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 创建options配置实例对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options).build();
		imageLoader.init(config);
		imageLoader.displayImage("drawable://" + imageId, imageView, options,
				null);
	}
}
