/*
 * Shows a list of bullet-comment strings, one text row per string. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.zalsaza.ycloudlivedemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

import java.util.List;

public class ShowVideoADanmuAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so the adapter shows whatever the caller's list
     * contains when it is next drawn.
     */
    private List<String> mDanmuData;//弹幕数据
    private Context m_Context;

    public ShowVideoADanmuAdapter(Context context, List<String> data) {
        super();
        this.m_Context = context;
        this.mDanmuData = data;

    }

    @Override
    public int getCount() {
        return mDanmuData.size();
    }

    @Override
    public Object getItem(int position) {
        return mDanmuData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not tied to the strings themselves.
        return position;
    }

    @Override
    public View getView(int position, View contenView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; the ViewHolder saved in the tag avoids a
        // new lookup on each bind.
        if (contenView == null) {
            contenView = LayoutInflater.from(m_Context).inflate(R.layout.adapter_show_video_danmu, null);
            ViewHolder vh = new ViewHolder();
            vh.mTv = (TextView) contenView.findViewById(R.id.tv_adapter_show_video_danmu);
            contenView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) contenView.getTag();
        String mTopic = mDanmuData.get(position);
        vh.mTv.setText(mTopic);
        return contenView;
    }

    class ViewHolder {
        private TextView mTv;
    }
}
