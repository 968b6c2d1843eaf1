/*
 * Binds each RoleEntity in the given list to a row that shows its role name and its remark. Row
 * views are inflated once and then reused through a ViewHolder kept in the view's tag. The list is
 * read in place, so the caller's changes show up after the adapter is told its data changed.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.RoleChallengeDetailInfo;

import java.util.List;

/**
 * 角色挑战详情 角色资料
 */
public class RoleDataAdapter extends BaseAdapter {
    private Context context;
    private List<RoleChallengeDetailInfo.ResultDetailEntity.RoleEntity> m_RoleData;
    public RoleDataAdapter(Context context,List<RoleChallengeDetailInfo.ResultDetailEntity.RoleEntity> m_RoledetailEntity) {
        this.context=context;
        this.m_RoleData=m_RoledetailEntity;
    }

    @Override
    public int getCount() {
        return m_RoleData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return m_RoleData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position serves as the id, so ids shift when the list changes.
        return arg0;
    }
    
    class ViewHolder{
        private TextView mTvName;//角色资料名称
        private TextView mTvDetail;//角色资料详情
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        // Only a new row is inflated; a recycled row already carries its ViewHolder.
        if (view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_role_data, null);
            ViewHolder vh=new ViewHolder();
            vh.mTvName=(TextView)view.findViewById(R.id.tv_adapter_role_data_name);
            vh.mTvDetail=(TextView)view.findViewById(R.id.tv_adapter_role_data_detail);
            view.setTag(vh);
        }
        ViewHolder vh=(ViewHolder)view.getTag();
        RoleChallengeDetailInfo.ResultDetailEntity.RoleEntity roleEntity=m_RoleData.get(arg0);
        // The values are passed straight to setText, with no conversion to text.
        vh.mTvName.setText(roleEntity.getRoleName());
        vh.mTvDetail.setText(roleEntity.getRemark());
        return view;
    }

}
