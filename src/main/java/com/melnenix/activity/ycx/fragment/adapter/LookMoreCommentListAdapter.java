/*
 * Shows a list of comments, each row with the commenter's avatar, name, a second name and the
 * comment text, read directly from the list the caller passes in. Row views are reused through a
 * ViewHolder kept as the view's tag. Tapping a row does no work here: it sends message 4105 with
 * the row position in arg1 to the caller's handler, so the owning screen decides what a tap means.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class LookMoreCommentListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, not copied, so the caller's later edits show up once the adapter is told
	 * its data changed.
	 */
	private List<CommentAllInfo.ResultEntity> m_Data;
	private BaseWisdomImgLoad imgLoad ;
	private Handler handler;
	
	public LookMoreCommentListAdapter (Context context,List<CommentAllInfo.ResultEntity> m_Data,Handler handler) {
		this.context=context;
		this.m_Data=m_Data;
		try {
			imgLoad = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
		} 
		this.handler = handler;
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
		// The row position doubles as the id, so ids are not stable if items are inserted or
		// removed.
		return arg0;
	}
	
	/**
	 * Caches the child views found once per inflated row so that a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder{
		private CircularImage ivHead;
		private TextView tvName;
		private TextView tvOtherName;
		private TextView tvComment;
	}

	@Override
	public View getView(final int position, View conentView, ViewGroup arg2) {
		// Only a new row is inflated and wired up; a recycled row already carries its ViewHolder
		// in its tag.
		if (conentView==null) {
			conentView =  LayoutInflater.from(context).inflate(R.layout.adapter_comment_list_look_more, null);
			ViewHolder vh = new ViewHolder();
			vh.ivHead = (CircularImage)conentView.findViewById(R.id.ci_adapter_more_comment_list_head);
			vh.tvComment=(TextView)conentView.findViewById(R.id.tv_adapter_more_comment_list_comment);
			vh.tvName=(TextView)conentView.findViewById(R.id.tv_adapter_more_comment_list_name);
			vh.tvOtherName=(TextView)conentView.findViewById(R.id.tv_adapter_more_comment_list_othername);
			conentView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) conentView.getTag();
		final CommentAllInfo.ResultEntity entity = m_Data.get(position);
		// The avatar path goes through Constants.Extra.setImageUrl before loading, and the load
		// skips the cache each time a row is bound.
		imgLoad.setImgNoCache(Constants.Extra.setImageUrl(entity.getOwnerImg()), vh.ivHead);
		vh.tvComment.setText(entity.getContent());
		vh.tvName.setText(entity.getNickName());
		vh.tvOtherName.setText(entity.getFavnickName());
		// The listener is replaced on every bind, so a recycled row reports the position it now
		// shows rather than the one it was first created for.
		conentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message message = handler.obtainMessage();
				// 4105 is the same message code RecordListAdapter sends after a record view is
				// reported, so one handler can receive both.
				message.what = 4105;
				message.arg1=position;
				handler.sendMessage(message);
			}
		});
		return conentView;
	}

}
