/*
 * Feeds a ListView of countries from a list of String arrays, inflating one row layout per item
 * and reusing rows through a tag-stored view holder. A row shows its section header and divider
 * only when it is the first row carrying that section key, which getPositionForSection finds by a
 * linear scan. Every resource is looked up by name through MResource rather than through R
 * constants.
 */
package com.fendetia.facesdk.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetia.facesdk.common.MResource;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Each element is cast to String[]. Index 0 is the section key, 1 the display name and 3 the
	 * dialling code without the plus sign.
	 */
	private ArrayList countries;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it is only
	 * meaningful during that call.
	 */
	private CountryViewHolder holder = null;

	public CountryAdapter(Context context, ArrayList countries) {
		mContext = context;
		this.countries = countries;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder in its tag, so only new rows pay for
		// inflation and findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					MResource.getIdByName(mContext, "layout", "superid_item_countrypage"), null);
			holder = new CountryViewHolder();
			holder.catalogText = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "catalog"));
			holder.catalogLine = convertView.findViewById(MResource.getIdByName(mContext, "id", "linecatalog"));
			holder.nameText = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "countryname"));
			holder.codeText = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "countrycode"));
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}
		// For example, with keys A, A, B at positions 0 to 2, the scan returns 0 for A and 2 for
		// B. Headers therefore show at rows 0 and 2 and are hidden at row 1. The rows must be
		// grouped by key for each section to get exactly one header.
		if (position == getPositionForSection(((String[]) countries.get(position))[0])) {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogLine.setVisibility(View.VISIBLE);
			holder.catalogText.setText(((String[]) countries.get(position))[0]);
		} else {
			holder.catalogText.setVisibility(View.GONE);
			holder.catalogLine.setVisibility(View.GONE);
		}
		holder.nameText.setText(((String[]) countries.get(position))[1]);
		// The stored code is shown with a leading plus, so "86" displays as "+86".
		holder.codeText.setText("+" + ((String[]) countries.get(position))[3]);
		return convertView;
	}

	/**
	 * Returns the first index whose key equals section, or -1 when none does. The cost grows with
	 * the list because each call rescans from 0.
	 */
	public int getPositionForSection(String section) {
		for (int i = 0; i < getCount(); i++) {
			if (section.equals(((String[]) countries.get(i))[0])){
				return i;
			}
		}
		return -1;
	}

	static final class CountryViewHolder {
		TextView catalogText;
		View catalogLine;
		TextView nameText;
		TextView codeText;
	}
}
