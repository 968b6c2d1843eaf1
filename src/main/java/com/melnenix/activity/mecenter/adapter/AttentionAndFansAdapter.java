/*
 * Shows a list of users with name, signature and avatar, and a follow icon that both shows and
 * toggles whether the current user follows each one. Follow state is kept as a list of user-id
 * strings taken from UILApplication. A row's icon is chosen by looking up its id in that list. A
 * tap posts a follow or unfollow request to "user/userCorelation". On success the list is updated,
 * stored back on UILApplication and the tapped icon is swapped, so rows bound later see the new
 * state.
 */
package com.melnenix.activity.mecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.adapter.BaseWisdomAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.DialogUtils;
import com.melnenix.view.UILApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 关注粉丝适配器
 */
public class AttentionAndFansAdapter extends BaseWisdomAdapter {

	private List<UserInfo> mGroupImageCommentList;//关注的用户列表
	private BaseWisdomImgLoad mBaseWisdomImgLoad;//加载头像对象
	/**
	 * One holder reused by every getView call; it points at the row being bound only until the
	 * next call replaces it.
	 */
	private ViewHolder vh;
	private int type;//标记，粉丝还是关注
	private UserInfo currentLiveInfo;

	/**
	 * Ids are compared as strings, so a numeric id 42 matches the entry "42".
	 */
	private List<String> mFocusIds;//缓存的关注id集合

	public AttentionAndFansAdapter(Context context, List<UserInfo> groupImageCommentList, int type) {
		super(context);
		this.mGroupImageCommentList = groupImageCommentList;
		this.type = type;
		try {
			mBaseWisdomImgLoad = new BaseWisdomImgLoad(context);
			mFocusIds = UILApplication.getmFocusIds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return mGroupImageCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroupImageCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate and look up the child views only for a new row; recycled rows get their
			// holder back from the tag instead.
			convertView = (View) layoutInflater.inflate(R.layout.user_center_guanzhu_item, null);
			vh = new ViewHolder();
			vh.user = (RelativeLayout) convertView.findViewById(R.id.rl_item_user);
			vh.userName = (TextView) convertView.findViewById(R.id.item_comment_username);
			vh.content = (TextView) convertView.findViewById(R.id.item_comment_content);
			vh.user_headpic = (ImageView) convertView.findViewById(R.id.user_headpic); // 用户头像
			vh.ivGZ = (ImageView) convertView.findViewById(R.id.item_comment_guanzhu);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final UserInfo info = mGroupImageCommentList.get(position);

		//用户名
		String NickName = info.getNickName();
		if (NickName != null) {
			vh.userName.setText(NickName);
		} else {
			vh.userName.setText("");
		}
		//签名
		String PersonSign = info.getPersonSign();
		if (PersonSign != null) {
			vh.content.setText(PersonSign);
		} else {
			// A missing signature shows a fixed placeholder, and a missing nickname shows empty
			// text, so a recycled row never keeps the previous user's text.
			vh.content.setText("该用户很懒，还没有签名");
		}

		// 用户头像
		mBaseWisdomImgLoad.setImgViewBitmap(Constants.Extra.setImageUrl(info.getOwnImg()), vh.user_headpic);
		// The listener is set again on every bind so that it captures this position's info and not
		// the one the recycled row showed before.
		vh.user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PollenUserCenterActivity.class);
				intent.putExtra("userId", info.getId());
				intent.putExtra("NickName", info.getNickName());
				intent.putExtra("IsCorelation", "guanzu");
				context.startActivity(intent);
			}
		});

		// Copy the icon into a final local because the shared vh field is reassigned when the next
		// row is bound.
		final ImageView ivGZ = vh.ivGZ;

		//确定是否加加关注状态
		boolean isF = false;
		// Any matching entry marks the user as followed; the loop does not stop early, so
		// duplicates give the same result.
		for (int i = 0; i < mFocusIds.size(); i++) {
			if ((info.getId() + "").equals(mFocusIds.get(i))) {
				isF = true;
			}
		}
		if (isF) {
			ivGZ.setImageResource(R.drawable.img_fans_guanzhu_ok);
		} else {
			ivGZ.setImageResource(R.drawable.img_fans_guanzhu);
		}

		ivGZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Look the id up again at tap time rather than reuse the bind-time result, since a
				// follow or unfollow made after binding changes mFocusIds without rebinding this
				// row.
				boolean isF = false;
				for (int i = 0; i < mFocusIds.size(); i++) {
					if ((info.getId() + "").equals(mFocusIds.get(i))) {
						isF = true;
					}
				}

				ImageView iv = (ImageView) arg0;
				if (isF) {
					//取消关注
					delUserCorelation(info.getId(), iv);
				} else {
					//关注
					addUserCorelation(info.getId(), iv);
				}

			}
		});


		return convertView;
	}




	private class ViewHolder {
		public RelativeLayout user;
		public TextView userName;
		public TextView content;
		public ImageView user_headpic; // 用户头像
		public ImageView ivGZ;
	}

	/**
	 * 取消关注
	 */
private void delUserCorelation(Long id,final ImageView iv) {
	Map<String, String> params = new HashMap<String, String>();
	params.put("userId", id+"");
	// type "2" asks the endpoint to remove the relation; addUserCorelation sends "1" to create it.
	params.put("type","2");
	VolleyHelper.getInstance().post(new APIRequest("user/userCorelation", params, new APIRequestListener<Void>(null) {

		@Override
		public void onAPIRequest(Void reqObj, Object obj) {
			DialogUtils.showToast(context, "已取消关注");
			// The argument is a String, so List.remove(Object) drops the first equal entry instead
			// of removing by index.
			mFocusIds.remove(id + "");
			UILApplication.setmFocusIds(mFocusIds);
			iv.setImageResource(R.drawable.img_fans_guanzhu);
		}

		@Override
		public void onAPIErrorResponse(VolleyError error, Object obj) {
			DialogUtils.showToast(context, "取消关注失败");
		}
	}, null));
}


	/**
	 * 添加关注
	 * @param id
	 * @param iv
     */
	private void addUserCorelation(final long id,final ImageView iv ) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", id+"");
		params.put("type","1");
		VolleyHelper.getInstance().post(new APIRequest("user/userCorelation", params, new APIRequestListener<Void>(null) {

			@Override
			public void onAPIRequest(Void reqObj, Object obj) {
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				// Only reached when the id was absent at tap time, so the list gets a single entry
				// for this user.
				mFocusIds.add(id+"");
				UILApplication.setmFocusIds(mFocusIds);
				iv.setImageResource(R.drawable.img_fans_guanzhu_ok);
			}

			@Override
			public void onAPIErrorResponse(VolleyError error, Object obj) {
				Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
			}
		}, null));
	}

}
