/*
 * Supplies a horizontal list with one round head image for each user map. The list is kept by
 * reference. One image loader, made in the constructor, serves every row. Each call to getView
 * loads the picture named by that map's "ownImg" value.
 */
package org.yanzi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.widget.CircularImage;
import com.syvevio.hollyshow.R;

import java.util.List;
import java.util.Map;

/**
 * Backs the row of viewers' heads in a live, one user map per item.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> mUsers;
	private Context mContext;
	private BaseWisdomImgLoad mImgLoad;

	public HorizontalListViewAdapter(Context context, List<Map<String, Object>> users) {
		this.mContext = context;
		this.mUsers = users;
		this.mImgLoad = new BaseWisdomImgLoad(context);
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, null);
		}
		CircularImage head = (CircularImage) convertView.findViewById(R.id.iv_horizontal_list_item);
		// The "" + turns a missing ownImg into the text "null" rather than null. A recycled view
		// gets its image set again here for its new position.
		mImgLoad.setImgNoCacheLoge(Constants.Extra.setImageUrl("" + mUsers.get(position).get("ownImg")), head);
		return convertView;
	}
}
