/*
 * List adapter for live chat messages: each row shows a level badge and the message text, colored
 * by the entry's color type. getView picks the badge from LevelUtil.mLevelImg by level and builds
 * either a plain line (type "3") or a "name:message" line whose message part is colored. setAdpter
 * swaps the backing list; refreshing the list is left to the caller.
 */
package com.zalsaza.ycloudlivedemo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;

import java.util.List;

public class ChatAdpter extends BaseAdapter  {


	private Context mContext;
	private List<ChatEntity> mChatList;
	private BaseWisdomImgLoad imgLoader;
	public int likeCount = 0;
	public ChatAdpter(Context context,List<ChatEntity> chatList){
		this.mContext = context;
		this.mChatList = chatList;
		try{
			// Construction failures are only logged, which leaves imgLoader null.
			imgLoader=new BaseWisdomImgLoad(mContext);
		    
		}catch(Exception e){
			Log.e("aaa", e.toString());
		}
	}
	/**
	 * Replaces the list reference without notifying, so the caller has to refresh the view.
	 */
	public void  setAdpter(List<ChatEntity> chatList){
		this.mChatList = chatList;
	}
	@Override
	public int getCount() {
		return mChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.live_chat, null);
			ViewHolder vh = new ViewHolder();
			vh.iv = (ImageView)convertView.findViewById(R.id.iv_chat_level);
			vh.tvCon = (TextView)convertView.findViewById(R.id.tv_livechat_name_context);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		ChatEntity chatEntity = mChatList.get(position);
		
		//级别
		int level = chatEntity.getmLevel();
		
		// Levels 1 to 99 map to index level-1, so level 5 shows mLevelImg[4]; 100 and above use
		// the last image and values below 1 use the first.
		if(level > 0 && level < 100){
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[level-1],vh.iv);
		}else if(level >= 100){
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1],vh.iv);
		}else if(level < 1){				
			imgLoader.setDrawableBitmap(LevelUtil.mLevelImg[0],vh.iv);
		}
		
		
		int color;
		String mColorType =  chatEntity.getmColorType();
		// Types "1" and "3" use yellow text; every other type, including null, uses white.
		if("1".equals(mColorType) || "3".equals(mColorType)){
			color = 0xfffff100;
		}else{
			color = 0xffffffff;
		}
		// Line breaks are removed so each message stays on one row.
		String name = chatEntity.getmNickName().replaceAll("\r|\n", "");
		String title = chatEntity.getmText().replaceAll("\r|\n", "");

		if("3".equals(mColorType)) {
			// Type "3" rows hide the badge and color the whole text; the visibility is set in both
			// branches so recycled rows are restored.
			vh.iv.setVisibility(View.GONE);
			vh.tvCon.setText("  " + title);
			vh.tvCon.setTextColor(color);
		}else{
			//聊天框
			vh.iv.setVisibility(View.VISIBLE);
			// Example: name "Ann" and title "hi" give "Ann:hi" with len 4, so only "hi" gets the
			// color and the name and colon keep the TextView's own color.
			String text = new StringBuilder(name).append(":").append(title).toString();
			int len = name.length() + 1;
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(color), len, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tvCon.setText(style);
		}
		
		return convertView;
		
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tvCon;
	}


}
