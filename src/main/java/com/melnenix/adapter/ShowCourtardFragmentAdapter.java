/*
 * Adapts a list of LiveShowInfo.ResultEntity sections into rows. Each row shows the section title,
 * a button that opens ShowCourtyardDetilActivity for that section, and a nested GridView. That
 * grid is filled by a fresh ShowCourtardFragmentGridViewAdapter over the section's own result
 * list. getItemViewType splits rows by how many results a section holds, and getView uses that
 * type to fix the grid's column count when the row is first inflated.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ShowCourtyardDetilActivity;
import com.melnenix.entity.LiveShowInfo;

import java.util.List;

public class ShowCourtardFragmentAdapter extends BaseAdapter {
	private Context m_Context;
	private List<LiveShowInfo.ResultEntity> m_Data;

	public ShowCourtardFragmentAdapter(Context context,
			List<LiveShowInfo.ResultEntity> data) {
		m_Context = context;
		m_Data = data;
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
	public View getView(final int position, View contenView, ViewGroup arg2) {
		ViewHolder holder;
		if (null == contenView) {
			contenView = LayoutInflater.from(m_Context).inflate(
					R.layout.adapter_show_courtard_fragment, null);
			holder = new ViewHolder();
			holder.m_IvGo = (ImageView) contenView
					.findViewById(R.id.iv_adapter_showcourtard_fragment_go_more);
			holder.m_TvType = (TextView) contenView
					.findViewById(R.id.tv_adapter_showcourtard_fragment_type);
			holder.m_Gv = (GridView) contenView
					.findViewById(R.id.gv_adapter_showcourtard_fragment);
			// The column count is set only when the row is inflated. That is enough because
			// getViewTypeCount and getItemViewType make the list recycle a row only into a
			// position of the same type, so a three-column grid never serves a two-item section.
			switch (getItemViewType(position)) {
			case 0:
				holder.m_Gv.setNumColumns(2);
				break;
			case 1:
				holder.m_Gv.setNumColumns(3);
				break;

			default:
				break;
			}
			contenView.setTag(holder);
		}
		holder = (ViewHolder) contenView.getTag();
		final LiveShowInfo.ResultEntity resultEntity = m_Data.get(position);
		holder.m_TvType.setText(resultEntity.getTitle() + "");
		Log.e("aaaaa", resultEntity.getType() + "");
		holder.m_IvGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_Context,
						ShowCourtyardDetilActivity.class);
				// Both extras are sent as strings. Concatenating with an empty string turns a null
				// type or title into the text null.
				intent.putExtra("type", resultEntity.getType() + "");
				intent.putExtra("title", resultEntity.getTitle() + "");
				m_Context.startActivity(intent);
			}
		});
		// A new grid adapter is built on every bind, so a recycled row always shows the current
		// section's results. The row position is passed along as well.
		ShowCourtardFragmentGridViewAdapter adapter = new ShowCourtardFragmentGridViewAdapter(
				m_Context, resultEntity.getResult(),position);
		holder.m_Gv.setAdapter(adapter);
		return contenView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes from the section's result count: three or more items give 1 (three
		// columns), zero to two items give 0 (two columns). For example, a section with 2 results
		// lays out in two columns.
		int type = m_Data.get(position).getResult().size();
		if (type > 2) {
			return 1;
		} else {
			return 0;
		}
	}

	class ViewHolder {
		private ImageView m_IvGo;
		private TextView m_TvType;
		private GridView m_Gv;
	}
}
