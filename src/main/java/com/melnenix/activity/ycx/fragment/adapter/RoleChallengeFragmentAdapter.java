/*
 * Lists role challenges, each row showing a cover, a title and the entity's count. Tapping a row
 * stores the challenge in UILApplication's static state, a flag set to true plus the challenge id,
 * and then opens RoleChallengeDetailsActivity with the id and title. The two public helpers,
 * intentHistory and intent, take a LiveInfoRecommend live entry rather than a list row, and open a
 * history player or one of two live screens depending on the live type.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.RoleChallengeDetailsActivity;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.RoleChallengeInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.view.UILApplication;
import com.video.play.PlayLiveHistoryActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.List;

public class RoleChallengeFragmentAdapter extends BaseAdapter {
	private Context context;
	private List<RoleChallengeInfo.ResultEntity> liveList;

	private BaseWisdomImgLoad imgLoader;

	public RoleChallengeFragmentAdapter(Context context,
			List<RoleChallengeInfo.ResultEntity> mShowlist) {
		this.context = context;
		this.liveList = mShowlist;

		try {
			imgLoader = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return liveList.size();
	}

	@Override
	public Object getItem(int position) {
		return liveList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View v, ViewGroup arg2) {
		// New rows are inflated and tagged with a ViewHolder; recycled rows reuse the one they
		// already carry.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_fragment_role_challenge, null);
			ViewHolder vh = new ViewHolder();
			vh.ivLiveImg = (ImageView) v
					.findViewById(R.id.iv_rolechallenge_fragment);
			vh.tvNum = (TextView) v
					.findViewById(R.id.tv_rolechallenge_join_num);
			vh.tvTitle = (TextView) v
					.findViewById(R.id.tv_rolechallenge_name_title);
			v.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) v.getTag();

		final RoleChallengeInfo.ResultEntity entity = liveList.get(arg0);
		imgLoader.setImgNoCache(Constants.Extra.setImageUrl(entity.getCoverImg()), vh.ivLiveImg);
		// Appending "" makes both values plain text before setText, with a null showing as null.
		vh.tvNum.setText(entity.getCount() + "");
		vh.tvTitle.setText(entity.getTitle() + "");
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The static flag and id are set before startActivity, so they are already in
				// place when the details screen starts.
				UILApplication.setmYcxMovie(true);
				UILApplication.setmYcxMovieId(entity.getId());
				Intent intent = new Intent(context,
						RoleChallengeDetailsActivity.class);
				intent.putExtra("id", entity.getId());
				intent.putExtra("title", entity.getTitle());
				context.startActivity(intent);
			}
		});
		return v;
	}

	class ViewHolder {
		private ImageView ivLiveImg;
		private TextView tvTitle;
		private TextView tvNum;
	}

	// 进入历史
	public void intentHistory(LiveInfoRecommend.LiveEntityLive entity) {
		// The live user is passed twice: as text under "id" and as its raw value under "uid".
		Intent intent = new Intent(context, PlayLiveHistoryActivity.class);
		intent.putExtra("url", (String) entity.getLiveUrl());
		intent.putExtra("imgUrl", entity.getLiveUserHeadPicture());
		intent.putExtra("id", entity.getLiveUser()
				+ "");
		intent.putExtra("name",
				entity.getLiveNickname() + "");
		intent.putExtra("liveId",
				entity.getLiveId() + "");
		intent.putExtra("uid", entity.getLiveUser());
		context.startActivity(intent);
	}

	public void intent(LiveInfoRecommend.LiveEntityLive currentLiveInfo) {
		Intent intent = new Intent();
		String liveType = currentLiveInfo.getLiveType();
		// Only a live type equal to "2" opens LookDirectLiveActivity; any other value, null
		// included, opens LiveSendingActivity. Writing "2".equals avoids a NullPointerException
		// when the type is null.
		if ("2".equals(liveType)) {
			intent.setClass(context, LookDirectLiveActivity.class);
		} else {
			intent.setClass(context, LiveSendingActivity.class);
		}
		// 进入直播间消息数据
		intent.putExtra("sd", currentLiveInfo.getLiveId());
		// If the channel is missing or not a whole number, the exception is printed and "sid" is
		// left out of the intent, but the launch still goes ahead.
		try {
			intent.putExtra("sid",
					Integer.parseInt(currentLiveInfo.getLiveChannel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture());
		intent.putExtra("createTime",
				currentLiveInfo.getStartTime() + "");
		intent.putExtra("livePic",currentLiveInfo.getLiveImage());
		intent.putExtra("nickName", currentLiveInfo.getLiveNickname());
		intent.putExtra("address", currentLiveInfo.getLiveAdress());

		intent.putExtra("IsCorelation", currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId", currentLiveInfo.getLiveUser());
		intent.putExtra("liveId", currentLiveInfo.getLiveId());
		intent.putExtra("title", currentLiveInfo.getLiveTitle());
		// Prefixing "" sends vid as a String extra rather than in its original type.
		intent.putExtra("vid", "" + currentLiveInfo.getVid());
		intent.putExtra("liveType",
				currentLiveInfo.getLiveType() + "");
		context.startActivity(intent);
	}

}
