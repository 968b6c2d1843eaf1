/*
 * Fills a section's nested grid with live-show cards and routes a tap on a card either to a live
 * viewer or to a replay screen. getView binds the cover image, nickname, watch count, a title with
 * a coloured topic suffix, and a live-or-replay badge. It then attaches a click listener that
 * checks getLiveStatus. Status 1 goes through intent, which picks one of three live activities,
 * and any other status goes through intentHistory. The constructor needs an Activity as its
 * Context, because it casts the Context to read the screen width.
 */
package com.melnenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.entity.LiveShowInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.List;

public class ShowCourtardFragmentGridViewAdapter extends BaseAdapter {
	private Context m_Context;
	private List<LiveShowInfo.ResultEntity.LiveResultEntity> m_Data;
	private BaseWisdomImgLoad imgLoader;
	private int mItemWidth;
	private int m_Item;

	public ShowCourtardFragmentGridViewAdapter(Context context,
			List<LiveShowInfo.ResultEntity.LiveResultEntity> data,int item) {
		m_Context = context;
		m_Data = data;
		m_Item=item;
		// Any exception from the loader's constructor is swallowed, which leaves imgLoader null
		// for the later image calls.
		try {
			imgLoader = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
		}
		// One third of the screen width in pixels; for example, 1080 px gives 360. A Context that
		// is not an Activity throws ClassCastException here.
		mItemWidth = (getWindowsWidth((Activity) m_Context)) / 3;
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
		if (null == contenView) {
			contenView = LayoutInflater.from(m_Context).inflate(
					R.layout.adapter_show_courtard_gridview_fragment, null);
			holder = new ViewHolder();
			holder.m_IvPic = (ImageView) contenView
					.findViewById(R.id.iv_adapter_showcourtard_gv);
			holder.m_IvPicOther = (ImageView) contenView
					.findViewById(R.id.iv_adapter_showcourtard_gv_other);
			holder.m_TvName = (TextView) contenView
					.findViewById(R.id.tv_adapter_showcourtard_gv_name);
			holder.m_TvNum = (TextView) contenView
					.findViewById(R.id.tv_adapter_showcourtard_gv_num);
			holder.m_TvTitle = (TextView) contenView
					.findViewById(R.id.tv_adapter_showcourtard_gv_title);
			holder.m_IvType = (ImageView) contenView
					.findViewById(R.id.iv_adapter_showcourtard_gv_type);
			contenView.setTag(holder);
		}
		holder = (ViewHolder) contenView.getTag();
		final LiveShowInfo.ResultEntity.LiveResultEntity entity = m_Data.get(position);
		// This branch mirrors the outer adapter's column choice. With more than two cards the grid
		// has three columns and the image goes into m_IvPic; otherwise it goes into m_IvPicOther.
		// The view not in use is set GONE so that a recycled card never shows both.
		if (m_Data.size() > 2) {
			holder.m_IvPic.setVisibility(View.VISIBLE);
			holder.m_IvPicOther.setVisibility(View.GONE);
			imgLoader.setImgNoCache(
					Constants.Extra.setImageUrl(entity.getLiveImage()),
					holder.m_IvPic);
		} else {
			holder.m_IvPicOther.setVisibility(View.VISIBLE);
			holder.m_IvPic.setVisibility(View.GONE);
			imgLoader.setImgNoCache(
					Constants.Extra.setImageUrl(entity.getLiveImage()),
					holder.m_IvPicOther);
		}
		holder.m_TvName.setText(entity.getLiveNickname() + "");
		holder.m_TvNum.setText(entity.getWatchCount() + "");
		String livetitle = entity.getLiveTitle();
		String m_topic = entity.getTopic();
		// A topic of Landscape is displayed as 学堂 instead.
		if ("Landscape".equals(m_topic)) {
			m_topic = "学堂";
		}
		// When StringUtils.isNullCenter is true for the topic, it becomes empty, so only the
		// separating space follows the title.
		if (StringUtils.isNullCenter(m_topic)) {
			m_topic = "";
		}
		// The colour span starts at the title length, so it covers the space and the topic. For
		// example, title Music with topic 学堂 gives Music 学堂 and colours characters 5 to 8.
		String sLiveTitle = livetitle + " " + m_topic;
		int lenth = livetitle.length();
		SpannableStringBuilder style = new SpannableStringBuilder(sLiveTitle);
		style.setSpan(new ForegroundColorSpan(0xFFC69F3B), lenth,
				sLiveTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.m_TvTitle.setText(style);
		// Status 1 shows the live badge and any other status shows the replay badge. The same test
		// decides the click route below.
		if (1== entity.getLiveStatus()) {// 直播图标
			imgLoader.setDrawableBitmap(R.drawable.img_live, holder.m_IvType);
		} else {
			imgLoader.setDrawableBitmap(R.drawable.replay_back, holder.m_IvType);
		}
		contenView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String liveType = entity.getLiveType();
				int livestatus = entity.getLiveStatus();
				// The application flag is cleared before either route starts its activity.
				UILApplication.setmYcxMovie(false);
				if (livestatus == 1) {// 判断是否直播点播
					intent(entity, liveType);
				} else {
					intentHistory(entity);
				}
			}
		});
		return contenView;
	}

	/**
	 * Opens LookBackAndCommentActivity for a recorded show. The ids, URL, nickname and head
	 * picture go as extras, and the whole entity goes as a Serializable under entity. The live id
	 * is sent under both imitateId and liveId.
	 */
	public void intentHistory(LiveShowInfo.ResultEntity.LiveResultEntity entityLive) {
		Intent intent = new Intent(m_Context, LookBackAndCommentActivity.class);
		intent.putExtra("imitateId", entityLive.getLiveId());
		intent.putExtra("liveUserID", entityLive.getLiveUser());// 直播发起人的id
		intent.putExtra("liveType", entityLive.getLiveStatus());
		intent.putExtra("liveUrl", entityLive.getLiveUrl() + "");// 视频地址
		intent.putExtra("name", entityLive.getLiveNickname() + "");// 直播昵称
		intent.putExtra("liveId", entityLive.getLiveId());// 直播id
		intent.putExtra("uid", entityLive.getLiveUser());
		intent.putExtra("imgUrl", entityLive.getLiveUserHeadPicture()+"");
		intent.putExtra("commnetType", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entityLive);
		intent.putExtras(bundle);
		m_Context.startActivity(intent);
		Log.e("hollyshow", "ShowCourtardFragmentGridViewAdapter----liveUrl=="+ entityLive.getLiveUrl());
	}

	/**
	 * Chooses the live screen in this order. A liveType of 2 opens LookDirectLiveActivity whatever
	 * the topic. Otherwise a topic of #户外#, #舞动青春#, #学堂# or Landscape opens
	 * LiveLookLandScapeActivity, and any other topic, including null, opens LiveSendingActivity.
	 */
	public void intent(LiveShowInfo.ResultEntity.LiveResultEntity currentLiveInfo, String liveType) {
		Intent intent = new Intent();
		if ("2".equals(liveType)) {
			intent.setClass(m_Context, LookDirectLiveActivity.class);
			
		} else {
			String m_Topic = currentLiveInfo.getTopic();
			if ("#户外#".equals(m_Topic) || "#舞动青春#".equals(m_Topic)
					|| "#学堂#".equals(m_Topic)
					|| "Landscape".equals(m_Topic)) {
				intent.setClass(m_Context, LiveLookLandScapeActivity.class);
			} else {
				intent.setClass(m_Context, LiveSendingActivity.class);
			}
		}
		intent.putExtra("sd", currentLiveInfo.getLiveId());
		// sid is added only when the channel parses as an int. A null or non-numeric channel
		// throws NumberFormatException, which is printed and leaves sid out of the intent.
		try {
			intent.putExtra("sid",
					Integer.parseInt(currentLiveInfo.getLiveChannel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture()+"");
		intent.putExtra("createTime", currentLiveInfo.getStartTime() + "");
		intent.putExtra("livePic", currentLiveInfo.getLiveImage());
		intent.putExtra("nickName", currentLiveInfo.getLiveNickname());
		intent.putExtra("address", currentLiveInfo.getLiveAdress());
		intent.putExtra("IsCorelation", currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId", currentLiveInfo.getLiveUser());
		intent.putExtra("liveId", currentLiveInfo.getLiveId());
		intent.putExtra("title", currentLiveInfo.getLiveTitle());
		intent.putExtra("vid", currentLiveInfo.getVid() + "");
		intent.putExtra("liveType", currentLiveInfo.getLiveType() + "");
		intent.putExtra("liveGrade", currentLiveInfo.getLiveGrade() + "");
		// This second put under liveType replaces the string form put two lines earlier, so the
		// receiver gets getLiveType's value as returned.
		intent.putExtra("liveType", currentLiveInfo.getLiveType());
		intent.putExtra("liveExtend", currentLiveInfo.getLiveExtend());
		m_Context.startActivity(intent);
	}

	/**
	 * Reads the default display's width in pixels through the Activity's WindowManager.
	 */
	public static final int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	class ViewHolder {
		private ImageView m_IvPic;
		private ImageView m_IvPicOther;
		private TextView m_TvTitle;
		private TextView m_TvName;
		private TextView m_TvNum;
		private ImageView m_IvType;
	}
}
