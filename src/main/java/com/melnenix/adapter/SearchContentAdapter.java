/*
 * Binds user search results into rows with a head picture, a nickname, a signature and a follow
 * button. Tapping the button flips the entity's isCorelation between "no" and "yes", changes the
 * label at once and posts a follow (type 1) or unfollow (type 2) request. On success, the shared
 * focus id list in UILApplication is updated. Tapping the head picture opens
 * PollenUserCenterActivity for that user.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.SearchInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.view.UILApplication;
import com.melnenix.widget.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContentAdapter extends BaseWisdomAdapter{
	private Context context;
	private List<SearchInfo.SearchEntity> data;
	private boolean isAttention;
	/**
	 * Taken from UILApplication in the constructor; the follow callbacks change this list and
	 * store it back.
	 */
	private List<String> mFocusIds;//用户关注用户User_id
	
	
	public SearchContentAdapter(Context context,List<SearchInfo.SearchEntity> data) {
		super(context);
		this.context=context;
		this.data=data;
		mFocusIds=UILApplication.getmFocusIds();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_content, null);
			ViewHolder vh=new ViewHolder();
			vh.ivHead=(CircularImage)convertView.findViewById(R.id.iv_adapter_searchcontent_head);
			vh.tvName=(TextView)convertView.findViewById(R.id.tv_searchcontent_name);
			vh.tvTag=(TextView)convertView.findViewById(R.id.tv_searchcontent_tag);
			vh.tvAttention=(TextView)convertView.findViewById(R.id.tv_searchcontent_attention);
			convertView.setTag(vh);
		}
		final ViewHolder vh=(ViewHolder) convertView.getTag();
		final SearchInfo.SearchEntity entity=data.get(position);
		vh.tvName.setText(entity.getNickName());

		// Prefixing "" turns a null signature into "null", which selects the default text.
		String userTag=""+entity.getPersonSign();
		if(!"null".equals(userTag)){
			vh.tvTag.setText(userTag);//个人签名标签
		}else{
			vh.tvTag.setText("该用户很懒,还未写任何签名...");//个人签名标签
		}
		
		String isCorelation=entity.getIsCorelation();
		// Any value other than "no" or "yes" leaves whatever label the reused row last showed.
		if("no".equals(isCorelation)){
			vh.tvAttention.setText("+关注");
		}else if("yes".equals(isCorelation)){
			vh.tvAttention.setText("已关注");
		}
		
		String imgUrl=Constants.Extra.setImageUrl(entity.getHeadPic());
		setImgViewBitmap(imgUrl, vh.ivHead);
		
			vh.tvAttention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entity's value is read at click time, so repeated taps alternate follow
					// and unfollow. The label changes before the server answers, and a failed
					// request only logs, keeping the new state.
					if("no".equals(entity.getIsCorelation())){
						entity.setIsCorelation("yes");
						vh.tvAttention.setText("已关注");
						addUserCorelation((long)entity.getUserId());
					}else if("yes".equals(entity.getIsCorelation())){
						entity.setIsCorelation("no");
						vh.tvAttention.setText("+关注");
						delUserCorelation((long)entity.getUserId());
					}

				}
			});
			
			vh.ivHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(context, PollenUserCenterActivity.class);
					// The id is passed as a long extra under "userId".
					intent.putExtra("userId", (long)entity.getUserId());
					context.startActivity(intent);
				}
			});

		return convertView;
	}
	/**
	 * 关注
	 */
	private void addUserCorelation(final long id) {
		Map<String, String> params = new HashMap<String, String>();
		// Type "1" means follow; userId is the other user's id.
		params.put("userId",id+"");//别人的ID
		params.put("type", "1");
		String url = "user/userCorelation";
		VolleyHelper.getInstance().post(
				new APIRequest(url, params, new APIRequestListener<Void>(
						null) {

					@Override
					public void onAPIRequest(Void reqObj, Object loadingView) {
						// The id is stored as a string to match the list's entries, and it is
						// added even if already present.
						mFocusIds.add(id+"");
						UILApplication.setmFocusIds(mFocusIds);
						Log.e("add ok", "关注成功");
					}

					@Override
					public void onAPIErrorResponse(VolleyError error, Object loadingView) {
						Log.e("add err", "关注失败");
					}
					
				}, null));
	}
	
	/**
	 * 取消关注
	 */
	private void delUserCorelation(final long id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",id+"");
		// Type "2" means unfollow, sent to the same endpoint as follow.
		params.put("type", "2");
		String url = "user/userCorelation";
		VolleyHelper.getInstance().post(
				new APIRequest(url, params, new APIRequestListener<Void>(
						null) {

					@Override
					public void onAPIRequest(Void reqObj, Object loadingView) {
						// Removes the first matching string; nothing happens if the id is absent.
						mFocusIds.remove(id+"");
						UILApplication.setmFocusIds(mFocusIds);
						Log.e("del ok", "del成功");
					}

					@Override
					public void onAPIErrorResponse(VolleyError error, Object loadingView) {
						Log.e("del err", "del失败");
					}
				}, null));
	}

	class ViewHolder{
		private CircularImage ivHead;
		private TextView tvName;
		private TextView tvTag;
		private TextView tvAttention;
	}
}
