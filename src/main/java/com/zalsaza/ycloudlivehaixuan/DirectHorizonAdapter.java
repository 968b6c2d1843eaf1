/*
 * Turns a list of viewer maps into rows of nickname and sign-up number. The list is kept by
 * reference, not copied, so the caller's changes show after notifyDataSetChanged. A row view is
 * inflated only when none is recycled.
 */
package com.zalsaza.ycloudlivehaixuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

import java.util.List;
import java.util.Map;

/**
 * The audition room's viewer strip: nickname and sign-up number of each viewer. Numbers come as
 * Double from gson or as strings from the room chat; both show as whole numbers.
 */
public class DirectHorizonAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> mList;

    public DirectHorizonAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout params set on the row's root in XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_direct_horizon, null);
        }
        Map<String, Object> user = mList.get(position);
        // Any Number is cut to its int part, e.g. gson's 12.0 shows "12"; other values show
        // through String.valueOf, and a missing key shows "null".
        Object signNo = user.get("signNo");
        ((TextView) convertView.findViewById(R.id.tv_name_dh)).setText(String.valueOf(user.get("nickName")));
        ((TextView) convertView.findViewById(R.id.tv_num_dh)).setText(signNo instanceof Number
                ? String.valueOf(((Number) signNo).intValue()) : String.valueOf(signNo));
        return convertView;
    }
}
