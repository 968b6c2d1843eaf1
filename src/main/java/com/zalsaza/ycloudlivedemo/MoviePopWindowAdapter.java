/*
 * Adapts a list of role-challenge detail entries to rows of a pop-up list, with two text views per
 * row filled from the entry at that position. It recycles rows through a ViewHolder kept in each
 * view's tag.
 */
package com.zalsaza.ycloudlivedemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.RoleChallengeDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MoviePopWindowAdapter extends BaseAdapter{
/**
 * The initial empty list is replaced by the constructor's list, which is held by reference rather
 * than copied.
 */
private List<RoleChallengeDetailInfo.ResultDetailEntity> mData = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();  //电影名称
private Context context;
   
	public MoviePopWindowAdapter(Context context,List<RoleChallengeDetailInfo.ResultDetailEntity> mMovieData) {
		super();
		this.context = context;
		this.mData = mMovieData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View contenView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its ViewHolder is stored in the
		// tag so later binds skip findViewById.
		if(contenView == null){
			contenView = LayoutInflater.from(context).inflate(R.layout.adapter_movie_popwindow, null);
			ViewHolder vh = new ViewHolder();
			vh.mTvMovieName = (TextView) contenView.findViewById(R.id.tv_adapter_movie_pop_name);
			vh.mTvMoviePlot = (TextView) contenView.findViewById(R.id.tv_adapter_movie_pop_plot);
			contenView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) contenView.getTag();
		// The entry is read at bind time, so the list must still hold this position when the row
		// is drawn.
		RoleChallengeDetailInfo.ResultDetailEntity resultDetailEntity = mData.get(position);
		vh.mTvMovieName.setText(resultDetailEntity.getVedioName());
		vh.mTvMoviePlot.setText(resultDetailEntity.getVedioName());
		return contenView;
	}
	
	class ViewHolder {
		private TextView mTvMovieName;
		private TextView mTvMoviePlot;
	}

}
