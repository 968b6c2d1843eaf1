/*
 * Binds a list of notification summaries, each a map of fields, into rows with an icon, a type
 * label, a time, a title and an unread-count badge. getView picks the icon and label from
 * "notice_type": fixed icons for types 1 to 6 and 10, while type 11 loads the sender's head
 * picture and nickname and shows a VIP mark when "vipType" is 2. Tapping a row of types 1 to 6 or
 * 10 clears its badge and opens DetailsMessageNewsActivity with the type, the sender id and the
 * count; other types do nothing on tap. getMessageNewsData posts a read flag to the server and
 * only logs the outcome.
 */
package com.melnenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.DetailsMessageNewsActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.view.NotificationNewsNumView;
import com.melnenix.widget.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNotificationAdapter extends BaseWisdomAdapter{
	private Context context;
	private List<Map<String, Object>> mData=new ArrayList<Map<String, Object>>();
	public MyNotificationAdapter(Context context,List<Map<String, Object>> mData) {
		super(context);
		this.context=context;
		// The adapter keeps the caller's list, so changes made to it appear after
		// notifyDataSetChanged.
		this.mData=mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_notification, null);
			ViewHolder vh=new ViewHolder();
			vh.iv_head = (CircularImage) convertView.findViewById(R.id.iv_adapter_mynotify_head);
			vh.iv_isDR=(ImageView)convertView.findViewById(R.id.iv_is_daren);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_type);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_timea);
			vh.tv_details = (TextView) convertView.findViewById(R.id.tv_adapter_mynotify_detailsa);
			vh.num_NNN=(NotificationNewsNumView)convertView.findViewById(R.id.news_num_view_adapter_mynotify_num);
			convertView.setTag(vh);
			}
		// The map and holder are read after the branch so that fresh and reused views are bound
		// the same way.
		final Map<String, Object> map=mData.get(position);
		final ViewHolder vh=(ViewHolder) convertView.getTag();
		// "notice_type" must hold an Integer; a missing value throws when unboxed.
		final int type=(Integer)map.get("notice_type");
		Date date;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		// "notice_time" is read as epoch milliseconds and formatted in the device's default time
		// zone.
		long time = Long.parseLong(map.get("notice_time").toString());
		date = new Date(time); 
		String noticeTime=format.format(date);
		String[] s=noticeTime.split(" ");
		// Splitting "yyyy-MM-dd HH:mm:ss" at the space puts the time on the first line and the
		// date on the second.
		noticeTime=s[1]+"\n"+s[0];
		vh.tv_time.setText(noticeTime);
		// Prefixing "" turns a missing title into the string "null", so both a missing key and a
		// literal "null" clear the text.
		if("null".equals(""+map.get("notice_title"))){
			vh.tv_details.setText("");
		}else{
			vh.tv_details.setText(map.get("notice_title").toString());
		}
		// The mark is cleared before the switch because only type 11 sets it, and a reused row may
		// still carry it.
		vh.iv_isDR.setImageDrawable(null);
		switch (type) {
		case 1://关注
			vh.iv_head.setImageResource(R.drawable.img_notify_guanzhu);
			vh.tv_type.setText("关注消息");
			// "num" must parse as an int; a non-numeric value throws NumberFormatException.
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 2://系统
			vh.iv_head.setImageResource(R.drawable.img_notify_system);
			vh.tv_type.setText("系统消息");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 3://点赞
			vh.iv_head.setImageResource(R.drawable.img_notify_zan);
			vh.tv_type.setText("点赞消息");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 4://评论
			vh.iv_head.setImageResource(R.drawable.img_notify_comment);
			vh.tv_type.setText("评论消息");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 5:
			vh.iv_head.setImageResource(R.drawable.img_notify_atother);//@我
			vh.tv_type.setText("与我相关");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 6://分享
			vh.iv_head.setImageResource(R.drawable.img_notify_share);
			vh.tv_type.setText("分享消息");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 10://礼物
			vh.iv_head.setImageResource(R.drawable.img_notify_pay);
			vh.tv_type.setText("礼物消息");
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			break;
		case 11:
			// The head picture path is turned into a full URL and loaded by the base class into
			// the round image.
			String imgUrl=Constants.Extra.setImageUrl(map.get("headPic").toString());
			setImgViewBitmap(imgUrl, vh.iv_head);
			vh.tv_type.setText(map.get("user_nickname").toString());
			vh.num_NNN.setText(Integer.parseInt(map.get("num").toString()));
			// The default "0" stays when "vipType" is missing, since the failed toString is caught
			// and logged.
			String vipType="0";
			try {
				vipType=map.get("vipType").toString().trim();
			} catch (Exception e) {
				Log.e("e", e.toString());
			}
			if(!TextUtils.isEmpty(vipType)){
				// Only the value 2 shows the mark; a non-numeric value here is not caught.
				if(Integer.parseInt(vipType)==2){
					vh.iv_isDR.setVisibility(View.VISIBLE);
					vh.iv_isDR.setImageResource(R.drawable.vip_y);
				} 
			}
			break;
		default:
			break;
		}
		// The handler captures this row's map, type and holder, so it is rebuilt on every bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (type) {
				case 1:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 2:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 3:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 4:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 5:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 6:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				case 10:
					intent.setClass(context, DetailsMessageNewsActivity.class);
					intent.putExtra("noticeType", type);
					intent.putExtra("fromId", map.get("user_id").toString());
					intent.putExtra("num", map.get("num").toString());
					break;
				// Type 11 and any unknown type leave without navigating or clearing the badge.
				default:
					return;
				}
				// Only the badge view is reset; the map's "num" is unchanged, so a later rebind
				// shows the stored count again.
				vh.num_NNN.setText(0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 标记消息通知已读
	 * 
	 * noticeType, userId, isRead
	 */
	private void getMessageNewsData(int noticeType,long userId,int isRead) {
		// All values are sent as strings; for example, noticeType 3 becomes "3".
		Map<String, String> params = new HashMap<String, String>();
		params.put("noticeType", noticeType+"");
		params.put("userId", userId+"");
		params.put("isRead", isRead+"");
		String url = Constants.Extra.HEAD_URL + "notice/readNotice";
		// The response and the error are only logged; nothing in the list is updated.
		VolleyHelper.getInstance().post(
				new APIRequest(url, params, new APIRequestListener<String>(
						String.class) {

					@Override
					public void onResponse(String response, Object loadingView) {
						Log.e("main--error--message", "Ok------");
					}

					@Override
					public void onErrorResponse(VolleyError error,
							Object loadingView) {
						Log.e("main--error--message", "error------");

					}

				}, null));
	}
	class ViewHolder{
		private CircularImage iv_head;
		private ImageView iv_isDR;
		private TextView tv_type;
		private TextView tv_time;
		private TextView tv_details;
		private NotificationNewsNumView num_NNN;
	}
	
}
