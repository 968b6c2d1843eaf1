/*
 * Binds RoleChallengeLiveInfo.LiveEntityLive entries to challenge rows that show a cover image, a
 * nickname, counters and a status icon. Each row has two tap targets. The comment area always
 * opens LookBackAndCommentActivity. The head image opens a live player through intent() when
 * live_status is 1, and otherwise opens the same look-back screen through intentHistory(). In
 * intent(), the player class is chosen from live_type and then from the topic. The imitateId given
 * to the constructor is forwarded on every look-back launch.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookBackAndCommentActivity;
import com.melnenix.entity.RoleChallengeLiveInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.zalsaza.ycloudlivedemo.LiveLookLandScapeActivity;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;
import com.zalsaza.ycloudlivehaixuan.LookDirectLiveActivity;

import java.util.List;

public class ChallengeListAdapter extends BaseAdapter{
    private BaseWisdomImgLoad imgLoad;
    private List<RoleChallengeLiveInfo.LiveEntityLive> m_Data;
    private Context context;
    /**
     * Passed unchanged as the "imitateId" extra to LookBackAndCommentActivity from both the
     * comment tap and intentHistory().
     */
    private int imitateId;
    public ChallengeListAdapter(Context context, List<RoleChallengeLiveInfo.LiveEntityLive> m_Data,int imitateId) {
        super();
        this.context = context;
        this.m_Data = m_Data;
        this.imitateId = imitateId;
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
    public Object getItem(int position) {
        return m_Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conentView, ViewGroup parent) {
        if (conentView == null) {
            conentView = LayoutInflater.from(context).inflate(R.layout.adapter_challenge_list, null);
            ViewHolder vh = new ViewHolder();
            vh.ivHead = (ImageView) conentView.findViewById(R.id.iv_adapter_challenge_list_head);
            vh.ivType = (ImageView) conentView.findViewById(R.id.iv_adapter_challenge_list_type);
            vh.tvChallengeNum = (TextView) conentView.findViewById(R.id.tv_adapter_challenge_list_num);
            vh.tvLookNum = (TextView) conentView.findViewById(R.id.tv_adapter_challenge_list_look_num);
            vh.tvName = (TextView) conentView.findViewById(R.id.tv_adapter_challenge_list_name);
            vh.llComment = (LinearLayout) conentView.findViewById(R.id.ll_adapter_challenge_list_comment);
            vh.tvCommentNum = (TextView) conentView.findViewById(R.id.tv_adapter_challenge_list_comment_num);
            vh.tvSHareNum = (TextView) conentView.findViewById(R.id.tv_adapter_challenge_list_share_num);
            conentView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) conentView.getTag();
        final RoleChallengeLiveInfo.LiveEntityLive entityLive = m_Data.get(position);
        imgLoad.setImgNoCache(Constants.Extra.setImageUrl(entityLive.getLive_image()), vh.ivHead);
        // Concatenating with "" turns each value into text. A null nickname therefore displays as
        // the word null.
        vh.tvName.setText(entityLive.getLive_nickname()+"");
        vh.tvLookNum.setText(entityLive.getWatchCount()+"");
        vh.tvChallengeNum.setText(entityLive.getCount()+"");
        vh.tvCommentNum.setText(entityLive.getCommentCount()+"");
        vh.tvSHareNum.setText(entityLive.getShareCount()+"");
        // A live_status of 1 is treated as live here and in the head-click handler. Any other
        // status is treated as a recording to look back on.
        if (1==entityLive.getLive_status()) {
            imgLoad.setDrawableBitmap(R.drawable.img_ycx_role_challenge_livetype_live, vh.ivType);
        }else{
            imgLoad.setDrawableBitmap(R.drawable.img_ycx_role_challenge_livetype_look, vh.ivType);
        }
        // Builds the same extras as intentHistory() and adds "vid". A launch from the comment area
        // therefore carries vid, but a launch from the head image of a non-live row does not.
        vh.llComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, LookBackAndCommentActivity.class);
	    		intent.putExtra("imitateId", imitateId);
	            intent.putExtra("liveUserID", entityLive.getLive_user());
	            intent.putExtra("liveType", entityLive.getLive_status());
	            // The "" + prefix makes the extra a String even when the URL is null; in that case
	            // it holds the text null.
	            intent.putExtra("liveUrl",  "" + entityLive.getLive_url());
	            intent.putExtra("name", entityLive.getLive_nickname()+"");
	            intent.putExtra("liveId", entityLive.getLive_id());
	            intent.putExtra("uid", entityLive.getLive_user());
	            intent.putExtra("vid", "" + entityLive.getVid());
	            intent.putExtra("imgUrl", entityLive.getLiveUserHeadPicture()+"");
	            intent.putExtra("commnetType", 3);
	            Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entityLive);
				intent.putExtras(bundle);
	            context.startActivity(intent);
			}
		});
        // live_type is read as a String here and used only when the row is live, where it picks
        // the player inside intent().
        vh.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String liveType = entityLive.getLive_type();
				if (entityLive.getLive_status()==1) {
					intent(entityLive,liveType);
				}else{
					intentHistory(entityLive);
				}
			}
		});
        return conentView;
    }
    
    /**
     * Opens the look-back and comment screen for a non-live entry. It passes both the individual
     * fields and the whole entity as a Serializable under "entity", with commnetType fixed at 3.
     */
    public void intentHistory(RoleChallengeLiveInfo.LiveEntityLive entityLive){
    	Intent intent = new Intent(context, LookBackAndCommentActivity.class);
		intent.putExtra("imitateId", imitateId);
        intent.putExtra("liveUserID", entityLive.getLive_user());
        intent.putExtra("liveType", entityLive.getLive_status());
        intent.putExtra("liveUrl",  "" + entityLive.getLive_url());
        intent.putExtra("name", entityLive.getLive_nickname()+"");
        intent.putExtra("liveId", entityLive.getLive_id());
        intent.putExtra("uid", entityLive.getLive_user());
        intent.putExtra("imgUrl", entityLive.getLiveUserHeadPicture()+"");
        intent.putExtra("commnetType", 3);
        Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entityLive);
		intent.putExtras(bundle);
        context.startActivity(intent);
    }
    
    /**
     * Chooses the player class first and then attaches the same extras whichever class was chosen.
     * "2".equals is null-safe, so a null live type falls through to the topic check, and a null
     * topic ends in LiveSendingActivity. Example: live type "1" with topic "Landscape" opens
     * LiveLookLandScapeActivity, while live type "2" opens LookDirectLiveActivity whatever the
     * topic.
     */
    public void intent(RoleChallengeLiveInfo.LiveEntityLive currentLiveInfo,String liveType){
		Intent intent = new Intent();
		if ("2".equals(liveType)) {
			intent.setClass(context, LookDirectLiveActivity.class);
		}else{
			// These topics are shown in the landscape player
			String m_Topic = currentLiveInfo.getTopic();
			if ("户外".equals(m_Topic)||"舞动青春".equals(m_Topic)||"学堂".equals(m_Topic)||"Landscape".equals(m_Topic)) {
				intent.setClass(context, LiveLookLandScapeActivity.class);
			}else{
				intent.setClass(context, LiveSendingActivity.class);
			}
		}
		intent.putExtra("sd", currentLiveInfo.getLive_id());
		// If the channel is null or not a decimal integer, the exception is printed, the "sid"
		// extra is left out, and the activity still starts.
		try {
			intent.putExtra("sid",Integer.parseInt(currentLiveInfo.getLive_channel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture());
		intent.putExtra("createTime", currentLiveInfo.getStartTime()+"");
		intent.putExtra("livePic", currentLiveInfo.getLive_image());
		intent.putExtra("nickName", currentLiveInfo.getLive_nickname());
		intent.putExtra("address", currentLiveInfo.getLive_adress());
		intent.putExtra("IsCorelation", currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId", currentLiveInfo.getLive_user());
		intent.putExtra("liveId", currentLiveInfo.getLive_id());
		intent.putExtra("title", currentLiveInfo.getLive_title());
		intent.putExtra("vid", "" + currentLiveInfo.getVid());
		// The live type is appended to "" and sent as a String extra, unlike "liveType" in the
		// look-back intents, where it carries the int status.
		intent.putExtra("liveType",currentLiveInfo.getLive_type()+"");
		context.startActivity(intent);
	}

    class ViewHolder {
        private ImageView ivHead,ivType;
        private TextView tvChallengeNum,tvLookNum,tvName,tvCommentNum,tvSHareNum;
        private LinearLayout llComment;
    }
}
