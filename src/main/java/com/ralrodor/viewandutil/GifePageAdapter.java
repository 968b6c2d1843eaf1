/*
 * Shows one page of a gift list in a grid. The constructor copies at most APP_PAGE_SIZE entries
 * for the given page, and getView fills each recycled cell with the gift's image, price and name,
 * plus a badge for higher series. Cells keep their child views in an AppItem stored as the view
 * tag, so the view lookups happen only when a cell is first inflated.
 */
package com.ralrodor.viewandutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;

import java.util.ArrayList;
import java.util.List;

public class GifePageAdapter extends BaseAdapter
{

	private List<GifeMessage> mList;
	private Context mContext;
	private BaseWisdomImgLoad imgLoad;
	public static final int APP_PAGE_SIZE = 10;

	public GifePageAdapter(Context context, List<GifeMessage> list, int page)
	{
		mContext = context;
		this.mList = new ArrayList<GifeMessage>();
		// Page numbers start at 0. With 25 items and page 2, start is 20 and the loop copies items
		// 20 to 24; a page past the end yields an empty adapter.
		int start = APP_PAGE_SIZE * page;
		for (int i = start; i < list.size() && i < (start + APP_PAGE_SIZE); i++)
		{
			this.mList.add(list.get(i));
		}
		// If the image loader cannot be built, the error is printed and imgLoad stays null.
		try
		{
			imgLoad = new BaseWisdomImgLoad(mContext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final GifeMessage appInfo = mList.get(position);

		AppItem item;

		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.adapter_gife_gridview, null);

			item = new AppItem();
			item.mAppIcon = (ImageView) convertView.findViewById(R.id.live_sent_gift);
			item.mAppPrice = (TextView) convertView.findViewById(R.id.live_gift_price);
			item.mAppName = (TextView) convertView.findViewById(R.id.live_gift_describe);
			item.ll = (LinearLayout) convertView.findViewById(R.id.lll);
			item.mIvLvTe = (ImageView) convertView.findViewById(R.id.live_sent_gift_lv_te);

			convertView.setTag(item);
		}
		else
		{
			item = (AppItem) convertView.getTag();
		}
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(appInfo.getmImgUrl()), item.mAppIcon);
		item.mAppPrice.setText(appInfo.getmCoin());
		item.mAppName.setText(appInfo.getmName());

		// The badge shows only for series 2 and above. It is hidden again otherwise, because a
		// recycled cell may still show it from an earlier item.
		if (appInfo.getSeries() > 1)
			item.mIvLvTe.setVisibility(View.VISIBLE);
		else
			item.mIvLvTe.setVisibility(View.GONE);

		return convertView;

	}

	class AppItem
	{
		ImageView mAppIcon;
		TextView mAppPrice;
		TextView mAppName;
		LinearLayout ll;
		ImageView mIvLvTe;
	}
}
