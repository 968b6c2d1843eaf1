/*
 * Binds a list of past live broadcasts into rows that show a cover image and, when allowed, a
 * delete icon. getView reuses inflated rows through ViewHolder and re-attaches both click
 * listeners on every bind, so each listener acts on the entry currently shown in that row. A row
 * tap starts LookBackAndCommentActivity through intentHistoryNew. A delete tap opens a
 * confirmation dialog, and confirming posts the entry's vid to the user/removeRecord endpoint. The
 * result goes back only as Handler messages: what 7 with the position, or what 6 with the error
 * text; the adapter never changes data itself.
 */
package com.melnenix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.DialogUtil;
import com.melnenix.entity.HistoryLiveInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.video.play.PlayLiveHistoryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterHistoryLiveAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so the caller's list and this adapter share entries; getCount
	 * reads its size on every call.
	 */
	private List<HistoryLiveInfo.HistoryLiveEntity> data;
	/**
	 * Owner of the history being shown; -1 means no particular owner, and getView then always
	 * shows the delete icon.
	 */
	private long userId;
	private BaseWisdomImgLoad imgLoader;
	/**
	 * Receives delete results as messages with what 7 on success or what 6 on failure.
	 */
	private Handler mHandler;
	
	public UserCenterHistoryLiveAdapter(Context context,
			List<HistoryLiveInfo.HistoryLiveEntity> data,long userId,Handler mHandler) {
		this.context = context;
		this.data = data;
		this.userId = userId;
		this.mHandler = mHandler;
		// Any exception while creating the loader is only printed, which leaves imgLoader null.
		try {
			imgLoader = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Ids are just positions, so a row's id changes whenever entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its two image views are cached in a ViewHolder tag; recycled
		// rows reuse that tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_center_history_live_adapter, null);
			vh = new ViewHolder();
			vh.ivBackGroud = (ImageView) convertView
					.findViewById(R.id.iv_history_live_adapter);
			vh.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_history_live_adapter_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final HistoryLiveInfo.HistoryLiveEntity entity = data.get(position);
		imgLoader.setImgNoCache(Constants.Extra.setImageUrl(entity.getLive_image()), vh.ivBackGroud);
		
		// Short-circuit evaluation means CoreService.mUserInfo is read only when userId is not -1.
		// Example: userId 42 and a logged-in id of 42 shows the icon, userId 42 and a logged-in id
		// of 7 hides it, and userId -1 shows it.
		if ((userId != -1)&&(userId!=CoreService.mUserInfo.getId())) {
			vh.ivDelete.setVisibility(View.GONE);
		}else {
			vh.ivDelete.setVisibility(View.VISIBLE);
		}
	
		// Listeners are replaced on every bind because recycled rows would otherwise keep acting
		// on the entry they showed before.
		vh.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				deleteImage(position,entity);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intentHistoryNew(entity);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView ivBackGroud;
		private ImageView ivDelete;
	}
	
	/**
	 * 进入直播详情
	 */
	public void intentHistory(HistoryLiveInfo.HistoryLiveEntity entity){
		// The owner's user id goes out under both "id" and "uid"; appending "" turns nickname and
		// live id into String extras.
		Intent intent = new Intent(context, PlayLiveHistoryActivity.class);
		intent.putExtra("url",  entity.getLive_url());
		intent.putExtra("imgUrl", entity.getLive_image());
		intent.putExtra("id", entity.getLive_user());
		intent.putExtra("name", entity.getLive_nickname() + "");
		intent.putExtra("liveId", entity.getLive_id() + "");
        intent.putExtra("uid", entity.getLive_user());
		context.startActivity(intent);
	}
	
	/**
   	 * 直播详情跟踪评论
   	 */
   	public void intentHistoryNew(HistoryLiveInfo.HistoryLiveEntity entity){
   		// The numeric extras are fixed values passed through unchanged; the "+ """ appends make
   		// every text extra a String, so a null field arrives as the text "null".
   		Intent intent = new Intent(context, LookBackAndCommentActivity.class);
       	intent.putExtra("imitateI", 0);
       	intent.putExtra("liveUserID", entity.getLive_user());
       	intent.putExtra("liveType", 2);
    	intent.putExtra("liveUrl",  entity.getLive_url() + "");
    	intent.putExtra("name", entity.getLive_nickname()+ "");
    	intent.putExtra("liveId", entity.getLive_id() + "");
    	intent.putExtra("uid", entity.getLive_user());
    	intent.putExtra("imgUrl", entity.getLive_image()+ "");
    	intent.putExtra("commnetType", 3);
   		context.startActivity(intent);
   	}
	
	/**
	  * 生成一个用于删除直播的的Dialog
	  */
	private void deleteImage(final int position, final HistoryLiveInfo.HistoryLiveEntity entity) {
		// Only the confirm button does anything; the cancel listener is empty.
		Dialog mDialog = DialogUtil.createFormDialog(context,
				android.R.drawable.ic_delete, "删除提示", "确定要删除该历史!", null, null, "确定", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteLive(position,entity);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	private void deleteLive(final int position,HistoryLiveInfo.HistoryLiveEntity entity) {

		Map<String, String> map = new HashMap<String, String>();
		// The request body carries only the entry's vid; position stays local and is used only in
		// the reply message.
		map.put("vid", entity.getVid());

		VolleyHelper.getInstance().post(
				new APIRequest<String>(Constants.Extra.HEAD_URL+"user/removeRecord",
						map, new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response,
									Object queryCtx) {
								Log.e("main--ok--message", "ok------"+response);
								
								// obtainMessage ties the message to mHandler, so it runs on that
								// handler's thread rather than on Volley's callback path.
								Message message = mHandler.obtainMessage() ;
					   			message.what = 7;
					   			// arg1 is the index captured when the row was bound, so it names
					   			// the right row only if the list has not changed since.
					   			message.arg1 = position;
					   			mHandler.sendMessage(message);
								
							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object queryCtx) {
								Log.e("main--error--message", "error------");
								Message message = mHandler.obtainMessage() ;
					   			message.what = 6;
					   			// obj holds the error text, which is null when the VolleyError
					   			// carries no message.
					   			message.obj = error.getMessage();
					   			mHandler.sendMessage(message);
							}
						}, null));

	}
	
}
