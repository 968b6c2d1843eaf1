/*
 * Adapts a list of challenge-detail entities to a horizontal strip of items, each showing a
 * circular thumbnail and a name. The constructor keeps the list it is given by reference, so later
 * changes to it show after a notifyDataSetChanged. The caller marks one item with
 * setSelectedPosition. getView then shows a marker and an opaque colored label on that item, while
 * every other item gets white text and no marker.
 */
package com.telrovik.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.entity.RoleChallengeDetailInfo.ResultDetailEntity;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewRecAdapter extends BaseAdapter {
	private List<ResultDetailEntity> m_Data = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private Context mContext;
	private LayoutInflater mInflater;
	private BaseWisdomImgLoad imgLoad;

	public HorizontalListViewRecAdapter(Context context,
			List<ResultDetailEntity> m_Data) {
		mContext = context;
		this.m_Data = m_Data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If building the image loader throws, the exception is swallowed and imgLoad stays null.
		try {
			imgLoad = new BaseWisdomImgLoad(mContext);
		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {
		return m_Data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_horizontall_listview, null);
			vh.mImage = (CircularImage) convertView
					.findViewById(R.id.iv_ada_horlist_rec);
			vh.mIvClick = (ImageView) convertView.findViewById(R.id.iv_ada_bian);
			vh.mTv = (TextView) convertView.findViewById(R.id.tv_ada);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ResultDetailEntity entity = m_Data.get(position);
		imgLoad.setImgNoCacheLoge(Constants.Extra.setImageUrl(entity.getVedioImg()), vh.mImage);
		String vedioName = entity.getVedioName();
		// A name that StringUtils.isNullCenter flags is replaced by a fixed fallback label.
		if (StringUtils.isNullCenter(vedioName)) {
			vh.mTv.setText("片段");
		}else {
			vh.mTv.setText(entity.getVedioName() + "");
		}
			
		// Both branches set the selected state, marker visibility and text color, because a
		// recycled convertView keeps whatever the previous item left on it.
		if (position == selectedPosition) {
			convertView.setSelected(true);
			vh.mIvClick.setVisibility(View.VISIBLE);
			vh.mTv.setTextColor(0xFF00B4FF);
		} else {
			convertView.setSelected(false);
			vh.mIvClick.setVisibility(View.GONE);
			vh.mTv.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private CircularImage mImage;
		private TextView mTv;
		private ImageView mIvClick;
	}
}
