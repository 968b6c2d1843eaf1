/*
 * Shows comment rows built from CommentAllInfo.ResultEntity. When commentType is 7, each row also
 * shows a praise count and a praise toggle. Tapping praise on a comment not yet praised calls
 * SendPraise, which posts to comment/praise. A 220000 result goes to praiseOK, which updates the
 * row on the UI thread and marks the entity as praised in the shared list. A 221006 result runs
 * LoginTask, and on success SendPraise is retried. Tapping the row opens LookMoreCommentActivity
 * with a mapped comment type. praiseOK casts the context to Activity, so the adapter must be built
 * with an Activity.
 */
package com.melnenix.activity.ycx.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.ycx.activity.LookMoreCommentActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.CommentAllInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.widget.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter{
    private BaseWisdomImgLoad imgLoad;
    private List<CommentAllInfo.ResultEntity> m_Data;
    private Context context;
    /**
     * A value of 7 turns on the praise UI. The values 3, 5 and 7 are mapped to 4, 6 and 8 when the
     * row opens LookMoreCommentActivity.
     */
    private int commentType;
    public CommentListAdapter(Context context, List<CommentAllInfo.ResultEntity> m_Data, int commentType) {
        super();
        this.context = context;
        this.m_Data = m_Data;
        this.commentType = commentType;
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
            conentView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_list, null);
            final ViewHolder vh = new ViewHolder();
            vh.ivHead = (CircularImage) conentView.findViewById(R.id.ci_adapter_comment_list_head);
            vh.tvName = (TextView) conentView.findViewById(R.id.tv_adapter_comment_list_name);
            vh.tvComment = (TextView) conentView.findViewById(R.id.tv_adapter_comment_list_comment);
            vh.tvPraiseNum = (TextView) conentView.findViewById(R.id.tv_adapter_comment_list_praise_num);
            vh.ivLookMore = (ImageView) conentView.findViewById(R.id.iv_adapter_comment_list_look_more);
            vh.ivPraise = (ImageView) conentView.findViewById(R.id.iv_adapter_comment_list_praise);
            vh.ivPraiseNo = (ImageView) conentView.findViewById(R.id.iv_adapter_comment_list_praise_no);
            vh.llAll = (LinearLayout) conentView.findViewById(R.id.ll_adapter_comment_list_all);
            vh.llPraise = (LinearLayout) conentView.findViewById(R.id.ll_adapter_comment_list_praise);
            conentView.setTag(vh);
        }
        final ViewHolder vh = (ViewHolder) conentView.getTag();
        final CommentAllInfo.ResultEntity entity = m_Data.get(position);
        imgLoad.setImgNoCache(Constants.Extra.setImageUrl(entity.getOwnerImg()), vh.ivHead);
        vh.tvComment.setText(entity.getContent()+"");
        vh.tvName.setText(entity.getNickName()+"");
        Log.e("hollyshow", "CommentListAdapter--entity="+entity);
        // The praise section is only configured for type 7. For any other type, this method never
        // sets its visibility or listener.
        if(commentType == 7){
        	vh.llPraise.setVisibility(View.VISIBLE);
            // A count of zero or less shows empty text instead of 0.
            if (entity.getPraiseNum()>0) {
            	vh.tvPraiseNum.setText(entity.getPraiseNum()+"");
			}else{
            	vh.tvPraiseNum.setText("");
            }
            if (entity.getIsPraise()) {
            	vh.ivPraise.setVisibility(View.VISIBLE);
            	vh.ivPraiseNo.setVisibility(View.GONE);
			}else{
            	vh.ivPraiseNo.setVisibility(View.VISIBLE);
            	vh.ivPraise.setVisibility(View.GONE);
            }
            
            vh.llPraise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The isPraise flag is checked at tap time. It is only set after a 220000
					// response, so a second tap before the server answers sends another request.
					if(!(entity.getIsPraise())){
						SendPraise(1, position, vh);
					}else{
						Toast.makeText(context, "您已点过赞！", Toast.LENGTH_SHORT).show();
					}
				}
			});
        }
        vh.llAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, LookMoreCommentActivity.class);
				// For any commentType other than 3, 5 or 7, no "commentType" extra is added to the
				// intent.
				if (commentType==3) {
					intent.putExtra("commentType", 4);
				}else if(commentType==5){
					intent.putExtra("commentType", 6);
				}else if(commentType==7){
					intent.putExtra("commentType", 8);
				}
				Bundle mBundle = new Bundle();  
				mBundle.putSerializable("resultEntity", entity);   
				intent.putExtras(mBundle);  
	            context.startActivity(intent);
			}
		});
        return conentView;
    }
    
    /**
     * The comment id is read from m_Data at send time using the position captured when the row was
     * bound. type goes to the server as the "type" parameter and also controls what praiseOK
     * updates.
     */
    private void SendPraise(final int type,final int position,final ViewHolder vh){
    	final String  commentid=m_Data.get(position).getId()+"";
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("type", type+"");
    	params.put("commentid", commentid+"");
    	VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"comment/praise", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String reqObj, Object obj) {
				Gson gson = new Gson();
				// errorState stays 0 when the body is not JSON or has no errorState field, so
				// neither branch below runs.
				int errorState = 0;
				try {
					JSONObject json = new JSONObject(reqObj);
					errorState = json.optInt("errorState");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 220000 applies the praise locally, and 221006 logs in and resends the request.
				// Any other code is ignored, so the row stays unpraised.
				if(errorState==220000){
					praiseOK(type,position,vh);
				}else if(errorState==221006){
					userLogin(type, position,vh);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				Log.e("hollyshow", "SendPraise---onErrorResponse");
			}
		}, null));
    }
    
	/**
	 * On a successful login, the identical praise request is sent again. If the server keeps
	 * answering 221006, each answer starts another login.
	 */
	private void userLogin(final int type,final int position,final ViewHolder vh){
	    new LoginTask(new LoginTask.LoginTaskListener() {
	        @Override
	        public void onSuccess(UserInfo info) {
	        	SendPraise(type,position,vh);
	        }
	        @Override
	        public void onFaliure(int result) {
	            Message msg = new Message();
	            if (result == 2) {
	                msg.obj = "网络超时";
	            } else {
	                msg.obj = "用户名或者密码错误";
	            }
	        }
	    },context) .execute();
	}
	
	private void praiseOK(final int type, final int position, final ViewHolder vh){
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				// Only type 1 changes anything. For example, a praiseNum of 4 shows "5" and stores
				// 5, while a praiseNum of 0 shows "1" and stores 1.
				if (type==1) {
        			vh.ivPraiseNo.setVisibility(View.GONE);
        			vh.ivPraise.setVisibility(View.VISIBLE); 
        			CommentAllInfo.ResultEntity entity = m_Data.get(position);
        			if (entity.getPraiseNum()>0) {
        				vh.tvPraiseNum.setText((entity.getPraiseNum()+1)+"");
        				entity.setPraiseNum(entity.getPraiseNum()+1);
        			}else{
        				vh.tvPraiseNum.setText("1");
        				entity.setPraiseNum(1);
        			}
        			entity.setIsPraise(true);
        			// The entity was already changed in place. Writing it back keeps the list
        			// holding the praised state, so later binds of this position show the praised
        			// icon and the new count.
        			m_Data.set(position, entity);
				}
            }
        });
	}

    class ViewHolder {
        private CircularImage ivHead;
        private ImageView ivLookMore,ivPraise,ivPraiseNo;
        private TextView tvComment,tvPraiseNum,tvName;
        private LinearLayout llAll,llPraise;
    }
}
