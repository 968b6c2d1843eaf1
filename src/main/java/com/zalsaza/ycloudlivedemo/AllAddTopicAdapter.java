/*
 * List adapter that shows topic strings and highlights one selected row in blue while the rest
 * stay white. The caller sets the selection by position and must refresh the list for the change
 * to show.
 */
package com.zalsaza.ycloudlivedemo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;

import java.util.List;

/**
 * 所有标签适配器
 */
public class AllAddTopicAdapter extends BaseAdapter {


    private Context m_Context;
    private List<String> mTopicData;

    /**
     * -1 matches no position, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    public AllAddTopicAdapter(Context context, List<String> mTopicData) {
        this.m_Context = context;
        this.mTopicData = mTopicData;
    }

    @Override
    public int getCount() {
        return mTopicData.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopicData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the list; the highlight changes only when rows are rebound, for example
     * after the caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View contenView, ViewGroup parent) {


        if (contenView == null) {
            // Inflated without a parent; the ViewHolder is stored as the tag so recycled rows skip
            // findViewById.
            contenView = LayoutInflater.from(m_Context).inflate(R.layout.adapter_all_topic, null);
            ViewHolder vh = new ViewHolder();
            vh.mTvTopic = (TextView) contenView.findViewById(R.id.tv_adapter_all_topic);
            contenView.setTag(vh);
        }

        ViewHolder vh = (ViewHolder) contenView.getTag();
        String mTopic = mTopicData.get(position);
        vh.mTvTopic.setText(mTopic);
        // Both branches set a background, so a recycled row does not keep the highlight of the
        // position it showed before.
        if (position == selectedPosition) {
            // 选中是的背景颜色
            vh.mTvTopic.setBackgroundColor(0xFF00B4FF);
        } else {
            // 未选中点背景颜色
            vh.mTvTopic.setBackgroundColor(Color.WHITE);
        }
        return contenView;
    }

    class ViewHolder {
        private TextView mTvTopic;
    }
}
