/*
 * Lists recorded videos, each row with a cover image, nickname and view, comment and share counts.
 * Tapping the cover starts two independent actions. It posts the record id to the
 * record/lookRecording endpoint, and only on success sends message 4105 with the position to the
 * handler. It also opens LookBackAndCommentActivity straight away with the record's details and a
 * flag telling whether the current user's id is in the record's comma-separated click-like list.
 * The activity launch does not wait for the network call.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.RecordEntetyInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordListAdapter extends BaseAdapter {
	private Context context;
	private List<RecordEntetyInfo.ResultEntity> m_Data;
    private int imitateId;
    private Handler handler;
    private BaseWisdomImgLoad imgLoad;

	public RecordListAdapter(Context context, List<RecordEntetyInfo.ResultEntity> m_Data,int imitateId,Handler handler) {
		this.context = context;
		this.m_Data = m_Data;
		this.imitateId=imitateId;
		this.handler=handler;
		try {
			imgLoad = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
		} 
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
	public View getView(final int position, View conentView, ViewGroup arg2) {
		if (conentView == null) {
			conentView = LayoutInflater.from(context).inflate(R.layout.adapter_record_list, null);
			ViewHolder vh = new ViewHolder();
			vh.ivHead = (ImageView) conentView.findViewById(R.id.iv_adapter_record_list_head);
			vh.tvLookNum = (TextView) conentView.findViewById(R.id.tv_adapter_record_list_num);
			vh.tvName = (TextView) conentView.findViewById(R.id.tv_adapter_record_list_name);
			vh.tvCommentNum=(TextView)conentView.findViewById(R.id.tv_adapter_record_list_comment_num);
			vh.tvShareNum=(TextView)conentView.findViewById(R.id.tv_adapter_record_list_share_num);
			conentView.setTag(vh);
		}
		// A recycled row reuses the ViewHolder stored when it was first inflated.
		ViewHolder vh = (ViewHolder) conentView.getTag();
		final RecordEntetyInfo.ResultEntity entity = m_Data.get(position);
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(entity.getCover()), vh.ivHead);
		// Appending "" turns each value into a String whatever its type, so setText always gets
		// text; a null becomes the literal text null.
		vh.tvName.setText(entity.getNickName() + "");
		vh.tvLookNum.setText(entity.getLookCount() +"");
		
		vh.tvCommentNum.setText(entity.getCommentCount() +"");
		vh.tvShareNum.setText(entity.getShareCount() +"");
		// Only the cover image reacts to taps, not the whole row.
		vh.ivHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The report is sent asynchronously; its result reaches the handler later, after
				// the activity below has already been started.
				getLiveListData(entity.getId(),position);
				Intent intent = new Intent(context, LookBackAndCommentActivity.class);
				// The record id is sent under both "imitateId" and "liveId", and the user id under
				// both "liveUserID" and "uid".
				intent.putExtra("imitateId",entity.getId());
				intent.putExtra("liveUserID",entity.getUserId());
				intent.putExtra("liveType",2);
				intent.putExtra("liveUrl",entity.getVedioUrl()+"");
				intent.putExtra("name",entity.getNickName()+"");
				intent.putExtra("liveId",entity.getId());
				intent.putExtra("uid", entity.getUserId());
				intent.putExtra("imgUrl", entity.getCover()+"");
				intent.putExtra("commnetType", 5);
				intent.putExtra("vedio", entity.getVedio());
				String clickLike = entity.getClickLike();
				String[] clickIds = null;
				// A null click-like list counts as empty, so clickState ends up false.
				if(clickLike==null){
					clickIds = new String[0];
				}else{
					clickIds = clickLike.split(",");
				}
				boolean isClick = false;
				// Each comma-separated entry must equal the current user's id as text exactly; for
				// example, clickLike "12,34" with user id 34 gives true, while "12, 34" gives
				// false because of the leading space. This needs CoreService.mUserInfo to be set.
				for (int i = 0; i < clickIds.length; i++) {
					if(clickIds[i].equals(CoreService.mUserInfo.getId()+"")){
						isClick = true; 
					}
				}
				if(isClick){
					intent.putExtra("clickState",true);
				}else{
					intent.putExtra("clickState",false);
				}
				context.startActivity(intent);
			}
		});
		
		return conentView;
	}
	class ViewHolder {
		private ImageView ivHead;
		private TextView tvLookNum;
		private TextView tvName;
		private TextView tvCommentNum;
		private TextView tvShareNum;
	}
	
	
	/**
	 * 上报观看录像，成功后通知 handler 刷新
	 */
	private void getLiveListData(final int rid,final int position){
		// The record id is sent as a form parameter named rid, as text.
		Map<String,String> params = new HashMap<String,String>();
        params.put("rid",rid + "");
		// Sent through the shared VolleyHelper instance; the response body is ignored and only the
		// position goes back to the handler, while an error sends no message at all.
		VolleyHelper.getInstance().post(
				new APIRequest(Constants.Extra.HEAD_URL+"record/lookRecording", params, 
				new APIRequestListener<String>(String.class) {

					@Override
					public void onResponse(String reqObj, Object obj) {
						Message message = handler.obtainMessage();
						message.what = 4105;
						message.arg1=position;
                        handler.sendMessage(message);
					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {

					}
				}, null));
	}
}
