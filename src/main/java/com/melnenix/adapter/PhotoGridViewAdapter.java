/*
 * A grid adapter for picture posts: each cell shows the first thumbnail, the number of pictures,
 * the comment count and the like count. getView reads the post's comma-separated picture paths and
 * like list to derive these numbers. Tapping the thumbnail stores the post, refreshes mFocusIds
 * from the application and opens ImageActivity with every picture path as a string array.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.fregment.Constants;
import com.melnenix.ui.activity.ImageActivity;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.ImageUtil;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩略图的Adapter
 */
public class PhotoGridViewAdapter extends BaseAdapter {
	private String PK = "1234567890";
	private List<ImageInfoExt> data = new ArrayList<ImageInfoExt>();
	private Context context;
	/**
	 * One shared holder field, reassigned on every getView call.
	 */
	private ViewHolder holder;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private ImageInfoExt currentLiveInfo;
	private String[] spathArrTemp;
	private String[] spathArrTemp2;
	/**
	 * Replaced by the application-wide list each time a thumbnail is tapped.
	 */
	private List<String> mFocusIds = new ArrayList<String>();// 用户关注用户User_id

	public PhotoGridViewAdapter(Context con, List<ImageInfoExt> data) {
		super();
		this.context = con;
		this.data = data;
		// If the loader cannot be built, the exception is printed and mBaseWisdomImgLoad stays
		// null.
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_gridview, parent, false);
			holder = new ViewHolder();
			holder.albumImage = (ImageView) contentView.findViewById(R.id.adapter_photo_iv_album_image);
			holder.photoPage = (TextView) contentView.findViewById(R.id.adapter_photo_photoPage);
			// Text size and background are set only when the cell is inflated; reused cells keep
			// them.
			holder.photoPage.setTextSize(10);
			holder.photoPage.setBackgroundColor(Color.parseColor("#FC7F80"));
			holder.mtvZan = (TextView) contentView.findViewById(R.id.tv_adapter_photo_zan_num);
			holder.mtvLiuyan = (TextView) contentView.findViewById(R.id.tv_adapter_photo_comment_num);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		final ImageInfoExt mLiveInfo = this.data.get(position);
		if (mLiveInfo != null && !"".equals(mLiveInfo)) {

			// 设置图片相关属性
			holder.albumImage.setLayoutParams(ImageUtil.getParams(context, holder.albumImage));
			String zoomSrc = mLiveInfo.getSpath();// 获取图片路径

			if (zoomSrc != null && zoomSrc.length() > 0) {
				// The picture count is the number of comma-separated entries; for example, "a,b,c"
				// shows "3张".
				String[] zS = zoomSrc.split(",");
				int length = zS.length;
				holder.photoPage.setText(length + "张");

					// The thumbnail is element 0, the text before the first "::", or the whole
					// string when there is none.
					spathArrTemp = zoomSrc.split("::");// 对取出来的spath以两个冒号为间隔放进一个数组

					mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(spathArrTemp[0]), holder.albumImage);
			}
		}

		String userCommentCount = mLiveInfo.getUserCommentCount();
		// A null-like or "0" count shows "0"; any other text is shown as is.
		if (StringUtils.isNullCenter(userCommentCount) || "0".equals(userCommentCount)) {
			holder.mtvLiuyan.setText("0");
		} else {
			holder.mtvLiuyan.setText(userCommentCount + "");
		}
		// Likes are a comma-separated list; "3,8,12" counts 3. After the trim, an empty or blank
		// value splits to {""} and shows 0.
		String likeCount = mLiveInfo.getUserLike().trim();
		String[] likeCount2 = likeCount.split(",");
		if (likeCount2[0].isEmpty() || likeCount2[0] == null || "".equals(likeCount2[0]) || " ".equals(likeCount2[0])) {
			holder.mtvZan.setText("0");
		} else {
			int likeNum = likeCount2.length;
			holder.mtvZan.setText(likeNum + "");
		}

		holder.albumImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tapped post is kept in currentLiveInfo before it is passed on.
				currentLiveInfo = mLiveInfo;

				intent(currentLiveInfo);
			}

		});
		return contentView;
	}

	/**
	 * Refreshes mFocusIds from the application-wide list and shows the post's pictures full screen.
	 */
	public void intent(ImageInfoExt currentLiveInfo) {

		mFocusIds = UILApplication.getmFocusIds();
		// The "url" extra is the full path list split on commas, one element per picture.
		context.startActivity(new Intent(context, ImageActivity.class).putExtra("url", currentLiveInfo.getSpath().split(",")));
	}

	public class ViewHolder {
		private ImageView albumImage;
		private TextView photoPage;
		private TextView mtvZan;
		private TextView mtvLiuyan;
	}
}
