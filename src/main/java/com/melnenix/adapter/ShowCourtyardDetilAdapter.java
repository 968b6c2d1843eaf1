/*
 * Lists recommended live shows as cards and opens a live or replay screen when one is tapped.
 * getView binds the cover, nickname, watch count, a title followed by a coloured #topic# tag, and
 * a live-or-replay badge. The click listener then checks getLiveStatus. Status 1 goes to intent,
 * which chooses among three live activities, and any other status goes to intentHistory. Unlike
 * the grid adapter, this one needs no Activity cast and shows a single image view per card.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.List;

public class ShowCourtyardDetilAdapter extends BaseAdapter {
	private List<LiveInfoRecommend.LiveEntityLive> m_Data;
	private Context m_Context;
	private BaseWisdomImgLoad imgLoad;
	
	public ShowCourtyardDetilAdapter(Context context,
			List<LiveInfoRecommend.LiveEntityLive> data) {
		this.m_Data = data;
		this.m_Context = context;
		// An exception from the loader's constructor is swallowed and leaves imgLoad null for the
		// image calls in getView.
		try {
			imgLoad = new BaseWisdomImgLoad(m_Context);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return m_Data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return m_Data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contenView, ViewGroup arg2) {
		ViewHolder holder;
		// Views are looked up once per inflated card and kept in its tag. Recycled cards reuse
		// that holder, so each bound field below is reset on every call.
		if (null == contenView) {
			contenView = LayoutInflater.from(m_Context).inflate(
					R.layout.adapter_show_courtyard_detil, null);
			holder = new ViewHolder();
			holder.m_IvPic = (ImageView) contenView
					.findViewById(R.id.iv_ada_showcourtyard_pic);
			holder.m_IvType = (ImageView) contenView
					.findViewById(R.id.iv_ada_showcourtyard_type);
			holder.m_TvName = (TextView) contenView
					.findViewById(R.id.tv_ada_showcourtyard_name);
			holder.m_TvNum = (TextView) contenView
					.findViewById(R.id.tv_ada_showcourtyard_num);
			holder.m_Tvtitle = (TextView) contenView
					.findViewById(R.id.tv_ada_showcourtyard_title);
			holder.m_TvTopic = (TextView) contenView
					.findViewById(R.id.tv_ada_showcourtyard_topic);
			contenView.setTag(holder);
		}
		holder = (ViewHolder) contenView.getTag();
		final LiveInfoRecommend.LiveEntityLive entityLive = m_Data.get(position);
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(entityLive.getLiveImage()), holder.m_IvPic);
		holder.m_TvName.setText(entityLive.getLiveNickname() + "");
		holder.m_TvNum.setText(entityLive.getWatchCount() + "");
		String livetitle = entityLive.getLiveTitle();
		String m_topic = entityLive.getTopic();
		// Landscape is displayed as 学堂. A topic for which StringUtils.isNullCenter is true becomes
		// empty; any other topic is wrapped in # marks.
		if ("Landscape".equals(m_topic)) {
			m_topic = "学堂";
		}
		if (StringUtils.isNullCenter(m_topic)) {
			m_topic = "";
		} else {
			m_topic = "#" + m_topic + "#";
		}
		// The span starts at the title length and runs to the end, colouring the space and the
		// tag. For example, title Hi with topic 学堂 gives Hi #学堂# and colours characters 2 to 7.
		String sLiveTitle = livetitle + " " + m_topic;
		int lenth = livetitle.length();
		SpannableStringBuilder style = new SpannableStringBuilder(sLiveTitle);
		style.setSpan(new ForegroundColorSpan(0xFFC69F36),lenth,
				sLiveTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.m_Tvtitle.setText(style);
		// Status 1 shows the live badge and any other status shows the replay badge. The click
		// listener below applies the same test to pick its route.
		if (1 == entityLive.getLiveStatus()) {//直播图标
			imgLoad.setDrawableBitmap(R.drawable.img_live, holder.m_IvType);
		} else {
			imgLoad.setDrawableBitmap(R.drawable.replay_back, holder.m_IvType);
		}
		contenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String liveType = entityLive.getLiveType();
				if (entityLive.getLiveStatus() == 1) {//判断是否直播点播
					intent(entityLive,liveType);
				} else {
					intentHistory(entityLive);
				}
			}
		});
		return contenView;
	}
	/**
	 * Opens LookBackAndCommentActivity for a recorded show. Unlike the grid adapter, it sends
	 * liveId as a string and a fixed 0 under imitateI. The whole entity also goes as a
	 * Serializable under entity.
	 */
	public void intentHistory(LiveInfoRecommend.LiveEntityLive entityLive) {
		Intent intent = new Intent(m_Context, LookBackAndCommentActivity.class);
		intent.putExtra("imitateI", 0);
		intent.putExtra("liveUserID", entityLive.getLiveUser());//直播发起人的id
		intent.putExtra("liveType", entityLive.getLiveStatus());
		intent.putExtra("liveUrl", entityLive.getLiveUrl() + "");//视频地址
		intent.putExtra("name", entityLive.getLiveNickname()+"");//直播昵称
		intent.putExtra("liveId", entityLive.getLiveId()+"");//直播id
		intent.putExtra("uid", entityLive.getLiveUser());
		intent.putExtra("imgUrl", entityLive.getLiveUserHeadPicture()+"");
		intent.putExtra("commnetType", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entityLive);
		intent.putExtras(bundle);
		m_Context.startActivity(intent);
	}
	/**
	 * A liveType of 2 opens LookDirectLiveActivity. Otherwise the topic is compared without #
	 * marks: 户外, 舞动青春, 学堂 or Landscape open LiveLookLandScapeActivity, and any other topic,
	 * including null, opens LiveSendingActivity.
	 */
	public void intent(LiveInfoRecommend.LiveEntityLive currentLiveInfo,String liveType) {
		Intent intent = new Intent();
		if ("2".equals(liveType)) {
			intent.setClass(m_Context, LookDirectLiveActivity.class);
		} else {
			String m_Topic=currentLiveInfo.getTopic();
			if("户外".equals(m_Topic)||"舞动青春".equals(m_Topic)||
					"学堂".equals(m_Topic)||"Landscape".equals(m_Topic)){
				intent.setClass(m_Context, LiveLookLandScapeActivity.class);
			}else{
				intent.setClass(m_Context, LiveSendingActivity.class);
			}
		}
		intent.putExtra("sd", currentLiveInfo.getLiveId());// 直播间ID
		// sid is added only when the channel parses as an int. A null or non-numeric channel
		// throws NumberFormatException, which is printed and leaves sid out.
		try {
			intent.putExtra("sid",
					Integer.parseInt(currentLiveInfo.getLiveChannel())); // 直播间Channel
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The head picture is passed as returned by the getter, with no empty-string concatenation
		// as the grid adapter uses.
		intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture()); // 用户头像
		intent.putExtra("createTime", currentLiveInfo.getStartTime()+"");
		intent.putExtra("livePic", currentLiveInfo.getLiveImage()); // 直播图片
		intent.putExtra("nickName", currentLiveInfo.getLiveNickname()); // 用户昵称
		intent.putExtra("address", currentLiveInfo.getLiveAdress()); // 用户位置
		intent.putExtra("IsCorelation", currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId", currentLiveInfo.getLiveUser()); // 主播uid
		intent.putExtra("liveId", currentLiveInfo.getLiveId()); // 直播id
		intent.putExtra("title", currentLiveInfo.getLiveTitle()); // 直播名称
		intent.putExtra("vid", currentLiveInfo.getVid()+""); // 视频id
		// liveType is put once here, in string form, and an empty-string concatenation turns a
		// null type into the text null.
		intent.putExtra("liveType", currentLiveInfo.getLiveType()+""); // 直播类型
		m_Context.startActivity(intent);
	}

	class ViewHolder {
		private ImageView m_IvPic;
		private ImageView m_IvType;
		private TextView m_TvName;
		private TextView m_TvNum;
		private TextView m_Tvtitle;
		private TextView m_TvTopic;
	}
}
