/*
 * Binds the activity's guild list to rows showing a 1-based rank, name and member count, plus an
 * apply button whose label and color depend on the user's apply type and guild id. Tapping apply
 * while the apply type is "-1" posts that guild's id to guild/addGuildUser. On errorState 220000,
 * the adapter switches its own copy of the state to pending for that guild and redraws, so only
 * that guild's row shows the pending label. The list is the caller's instance, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.melnenix.activity.meguild;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.meguild.entity.GuildListInfo;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllGuildListAdapter extends BaseAdapter{
	private List<GuildListInfo.ResultEntity> data;
	private Context context;
	/**
	 * Adapter-local state that a successful application overwrites without changing the activity's
	 * fields.
	 */
	private String myApplyType;
	private String myGuildId;
	public AllGuildListAdapter(Context context,List<GuildListInfo.ResultEntity> data, String myApplyType, String myGuildId) {
		this.context = context;
		this.data = data;
		this.myApplyType = myApplyType;
		this.myGuildId = myGuildId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder vh;
		if(contentView==null){
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_all_guild_list, null);
			vh = new ViewHolder();
			vh.tviD = (TextView) contentView.findViewById(R.id.tv_adapter_all_guilt_id);
			vh.tvName = (TextView) contentView.findViewById(R.id.tv_adapter_all_guilt_name);
			vh.tvNum = (TextView) contentView.findViewById(R.id.tv_adapter_all_guilt_num);
			vh.tvApply = (TextView) contentView.findViewById(R.id.tv_adapter_all_guilt_apply);
			// Records the layout's original text colors once, so a recycled row can be restored
			// before any grey override is applied.
			vh.applyColors = vh.tvApply.getTextColors();
			contentView.setTag(vh);
		}
		vh = (ViewHolder) contentView.getTag();
		final GuildListInfo.ResultEntity entity = data.get(position);
		// Rank is position + 1, e.g. position 0 shows 1; the list view's header view is not
		// counted in these positions.
		vh.tviD.setText(position+1 + "");
		vh.tvName.setText(entity.getGuild_name()+"");
		vh.tvNum.setText(entity.getCount()+"");
		// Reset first because a recycled view may still carry the grey color from another row.
		vh.tvApply.setTextColor(vh.applyColors);

		// With guild id "0", the label is set only when the apply type is "-1".
		if ("0".equals(myGuildId)) {
			if ("-1".equals(myApplyType)) {
				vh.tvApply.setText("申请");
			}
		} else if ((entity.getId() + "").equals(myGuildId)) {
			if ("1".equals(myApplyType)) {
				vh.tvApply.setText("已加入");
				vh.tvApply.setTextColor(0xffa2a1a1);
			} else if ("0".equals(myApplyType)) {
				vh.tvApply.setText("审核中");
				vh.tvApply.setTextColor(0xffa2a1a1);
			}
		} else {
			vh.tvApply.setText("申请");
		}


		vh.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Reads the adapter's current myApplyType, so after one successful application
				// every apply tap shows this toast instead.
				if ("-1".equals(myApplyType)) {
					getListData(entity.getId()+"");
				} else {
					Toast.makeText(context, "您已经是公会成员或正在审核中", Toast.LENGTH_SHORT).show();
				}
            }
        });
		return contentView;
	}

	class ViewHolder{
		TextView tviD;
		TextView tvName;
		TextView tvNum;
		TextView tvApply;
		ColorStateList applyColors;
	}

	/**
	 * Sends the join request for one guild; a response other than errorState 220000, unparseable
	 * JSON or a network error all show the same failure toast.
	 */
	private void getListData(final String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("guildId", id+"");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "guild/addGuildUser", params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object tag) {
				try{
					JSONObject json = new JSONObject(response);
					// optInt returns 0 when errorState is missing or not numeric, which counts as
					// failure.
					if (220000 == json.optInt("errorState")){
						myApplyType = "0";
						myGuildId = id;
						Toast.makeText(context,"申请成功,请等待审核",Toast.LENGTH_SHORT).show();
						// Redraws so every row re-evaluates its label against the new pending
						// state.
						notifyDataSetChanged();
					} else {
						Toast.makeText(context,"申请失败,请重新申请",Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
					Toast.makeText(context,"申请失败,请重新申请",Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onErrorResponse(VolleyError error, Object tag) {
				Toast.makeText(context,"申请失败,请重新申请",Toast.LENGTH_SHORT).show();
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}
}
