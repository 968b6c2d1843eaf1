/*
 * Binds guild member rows from the list it is given (the same list object, so the caller's later
 * additions show after notifyDataSetChanged) and reuses row views through ViewHolder. Each row
 * shows nickname, money, a trimmed account string and avatar; tapping the avatar opens
 * PollenUserCenterActivity for that member. With type "1" a delete control opens a confirmation
 * dialog, after which setOkOrNo posts the removal and, when errorState is 220000, removes the row
 * from the shared list and refreshes.
 */
package com.melnenix.activity.meguild;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.activity.meguild.entity.MyGuildUserInfo;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.widget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工会成员 
 */
public class MyGuildMessageAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Overwritten by the constructor with the caller's list, so removals here also change the
	 * activity's userListEntity.
	 */
	private List<MyGuildUserInfo.ResultEntity.UserListEntity> mData = new ArrayList<MyGuildUserInfo.ResultEntity.UserListEntity>();
	private BaseWisdomImgLoad imgLoader;
	
	private String mMyGuildType;
	private AlertDialog mDialog;

	public MyGuildMessageAdapter(Context context,
								List<MyGuildUserInfo.ResultEntity.UserListEntity> userData, String myGuildType) {
		this.context = context;
		this.mData = userData;
		mMyGuildType = myGuildType;
		try {
			// Any exception from creating the image loader is swallowed, leaving imgLoader null.
			imgLoader = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_my_guild_message, null);
			vh = new ViewHolder();
			
			vh.ivHead = (CircularImage) convertView.findViewById(R.id.iv_adapter_myguild_message_head);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_adapter_myguild_message_name);
			vh.tvHuafenNum = (TextView) convertView.findViewById(R.id.tv_adapter_myguild_message_huafen_num);
			vh.tvIcom = (TextView) convertView.findViewById(R.id.tv_adapter_myguild_message_income);
			vh.tvDelite = (TextView) convertView.findViewById(R.id.tv_adapter_myguild_message_delete);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		final MyGuildUserInfo.ResultEntity.UserListEntity entity = mData.get(position);
		// Type "0" hides delete; type "1" shows it except on the current user's own row, where
		// INVISIBLE keeps its space so rows stay aligned; other types keep whatever a recycled row
		// had.
		if ("0".equals(mMyGuildType)) {
			vh.tvDelite.setVisibility(View.GONE);
		}else if ("1".equals(mMyGuildType)) {
			if(entity.getID()==CoreService.mUserInfo.getId()){
				vh.tvDelite.setVisibility(View.INVISIBLE);
			}else {
				vh.tvDelite.setVisibility(View.VISIBLE);
			}
		}
		vh.tvName.setText(entity.getNICKNAME() + "");
		vh.tvHuafenNum.setText(entity.getMoney()+"");
		// Shows the account text from its third character on, e.g. "ab12345" becomes "12345".
		vh.tvIcom.setText(entity.getVF_ACCOUNT().substring(2)+"");
		imgLoader.setImgNoCache(Constants.Extra.setImageUrl(entity.getPATH()), vh.ivHead);
	
		// Listeners are reset on every bind because a recycled view would otherwise act on the
		// member it previously showed.
		vh.tvDelite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured at bind time and later used by setOkOrNo to remove that
				// index from the list.
				customDialog(context,entity.getID()+"",position);
			}
		});
		vh.ivHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				long id = entity.getID();
				Intent intentHead = new Intent();
				intentHead.setClass(context, PollenUserCenterActivity.class);
				intentHead.putExtra("userId", id);
				intentHead.putExtra("NickName", entity.getNICKNAME());
				context.startActivity(intentHead);
				
			}
		});

		return convertView;
	}

	class ViewHolder {
		
		CircularImage ivHead;//头像
		TextView tvName;//昵称
		TextView tvHuafenNum;//画分数
		TextView tvIcom;
		TextView tvDelite;//删除
	}
	
	/**
	 * 踢出成员确认框
	 */
	public void customDialog(Context context,final String userId,final int position) {
		android.app.AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setInverseBackgroundForced(true);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.me_live_shutup_other, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_shutup_other_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_shutup_other_title);
		Button btnOK = (Button) view
				.findViewById(R.id.btn_shutup_other_ok);
		Button btnNo = (Button) view
				.findViewById(R.id.btn_shutup_other_no);

		btnNo.setText("取消");
		btnOK.setText("确认");
		tv.setText("确定将该成员踢出公会");
		tvTitle.setText("提示");
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setOkOrNo(userId,position);
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		ab.setView(view);
		// Kept in mDialog so both the cancel button and a successful removal can dismiss it; a
		// second dialog replaces the reference.
		mDialog = ab.show();
	}

	/**
	 * 踢出成员
	 */
	private void setOkOrNo(String userId,final int position ){
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId+"");
		// The member's id and the fixed type "-2" are the only parameters of the removal request.
		param.put("type", "-2");
		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL
						+ "guild/checkGuildUser", param,
						new APIRequestListener<String>(String.class) {
							@Override
							public void onResponse(String reqObj, Object obj) {
								try {
									JSONObject jsonObject = new JSONObject(reqObj);
									int status = jsonObject.optInt("errorState");
									// On 220000 the dialog closes and the row at the captured
									// position is removed; since mData is shared, the activity's
									// list shrinks too.
									if (status == 220000) {
										mDialog.dismiss();
										Toast.makeText(context, "踢出成功", Toast.LENGTH_SHORT).show();
										mData.remove(position);
										notifyDataSetChanged();
									}else{
										// Failure replies and network errors leave the dialog open
										// and the list unchanged so the user can retry.
										Toast.makeText(context, "踢出失败,请重新操作", Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									return;
								}

							}
							@Override
							public void onErrorResponse(VolleyError error,
									Object obj) {
								Toast.makeText(context, "踢出失败,请重新操作", Toast.LENGTH_SHORT).show();
							}
						}, null));
		
	}
}
