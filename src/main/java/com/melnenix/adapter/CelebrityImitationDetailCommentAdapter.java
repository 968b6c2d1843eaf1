/*
 * Binds comment records to rows showing the commenter's circular avatar, nickname and comment
 * text. Rows are recycled through a ViewHolder kept in the view tag. Avatars load through
 * BaseWisdomImgLoad from the URL built by Constants.Extra.setImageUrl.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.widget.CircularImage;

import java.util.List;

public class CelebrityImitationDetailCommentAdapter extends BaseAdapter {
    private Context m_Context;
    /**
     * Used by reference, so getCount and getItem reflect the caller's list as it is at each call.
     */
    private List<CommentAllInfo.ResultEntity> m_Data;
    private BaseWisdomImgLoad imgLoad;

    public CelebrityImitationDetailCommentAdapter(Context m_Context, List<CommentAllInfo.ResultEntity> commentAllInfoList) {
        super();
        this.m_Context = m_Context;
        this.m_Data = commentAllInfoList;
        try {
            imgLoad = new BaseWisdomImgLoad(m_Context);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return m_Data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conentView, ViewGroup parent) {
        ViewHolder vh;
        // Only a new row is inflated and looked up; a recycled row gets its holder back from the
        // tag below.
        if (conentView == null) {
            conentView = LayoutInflater.from(m_Context).inflate(R.layout.adapter_celeimi_detail_com, null);
            vh = new ViewHolder();
            vh.ivHead = (CircularImage) conentView.findViewById(R.id.ci_adapter_comment_list_head);
            vh.tvComment = (TextView) conentView.findViewById(R.id.tv_adapter_comment_list_comment);
            vh.tvName = (TextView) conentView.findViewById(R.id.tv_adapter_comment_list_name);
            conentView.setTag(vh);
        }
        vh = (ViewHolder) conentView.getTag();
        CommentAllInfo.ResultEntity resultEntity = m_Data.get(position);
        // The avatar, name and text are all set on each bind, so a recycled row shows only this
        // position's comment.
        imgLoad.setImgNoCache(Constants.Extra.setImageUrl(resultEntity.getOwnerImg()), vh.ivHead);
        vh.tvName.setText(resultEntity.getNickName());
        vh.tvComment.setText(resultEntity.getContent());

        return conentView;

    }

    /**
     * Keeps the row's child views between binds so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private CircularImage ivHead;//头像
        private TextView tvName;
        private TextView tvComment;//评论内容
    }
}
