/*
 * Binds each applicant row to an avatar, a nickname and three actions, and keeps one detail view
 * that a popup reuses. The list it receives is kept by reference, so the owning screen and the
 * approve and reject replies change the same rows. Tapping the look text fetches user info, fills
 * the detail view and shows it at the bottom of the tapped window. Approve and reject post
 * checkGuildUser and drop the row once the reply's errorState is 220000. Tapping the avatar opens
 * PollenUserCenterActivity with the user id and nickname.
 */
package com.melnenix.activity.meguild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.StringUtils;
import com.melnenix.widget.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会申请列表适配
 * 
 */
public class GuildApplyNotifyAdapter extends BaseAdapter {
	private List<MyGuildUserInfo.ResultEntity.UserListEntity> mData;
	private Context context;
	private BaseWisdomImgLoad imgLoader;
	/**
	 * Views inside contentView, filled by getVipDataOk and shared by every popup this adapter
	 * shows.
	 */
	private TextView tvLookName, tvLookPhone, tvLookType;//查看申请信息
	private ImageView ivPic1, ivPic2;

	/**
	 * Inflated once in the constructor; every popup reuses this same view tree.
	 */
	private View contentView;
	/**
	 * Root view of the last tapped look text, stored at the click and read when the user info
	 * reply arrives.
	 */
	private View lookAnchor;

	public GuildApplyNotifyAdapter(Context context, List<MyGuildUserInfo.ResultEntity.UserListEntity> mData) {
		this.context = context;
		// Stored without copying, so rows that the activity adds or clears appear here after
		// notifyDataSetChanged.
		this.mData = mData;
		try {
			imgLoader = new BaseWisdomImgLoad(context);
		} catch (Exception e) {
		}
		initView(context);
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
		// Positions serve as ids, so an id changes when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only for a new row; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_guild_apply_notify, null);
			ViewHolder vh = new ViewHolder();
			vh.ivHead = (CircularImage) convertView.findViewById(R.id.iv_adapter_guild_apply_head);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_adapter_guild_apply_name);
			vh.tvLook = (TextView) convertView.findViewById(R.id.tv_adapter_guild_apply_look);
			vh.ivApplyNo = (ImageView) convertView.findViewById(R.id.iv_adapter_guild_apply_no);
			vh.ivApplyOk = (ImageView) convertView.findViewById(R.id.iv_adapter_guild_apply_ok);
			convertView.setTag(vh);
		}
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		final MyGuildUserInfo.ResultEntity.UserListEntity entity = mData.get(position);
		imgLoader.setImgNoCache(Constants.Extra.setImageUrl(entity.getPATH()), vh.ivHead);
		vh.tvName.setText(entity.getNICKNAME() + "");
		// Listeners are set on every bind, not only on inflate, because a recycled row must act on
		// its new entity and position.
		vh.tvLook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String userId = entity.getID() + "";
				// Kept in a field because the popup is shown later, from the network callback.
				lookAnchor = v.getRootView();
				getVipDataOk(userId);
			}
		});
		vh.ivApplyNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String userId = entity.getID() + "";
				int type = -1;  //拒绝为-1,同意为1
				// Passes the position at bind time; setOkOrNo turns it into the item right away.
				setOkOrNo(userId,type,position);
			}
		});
		vh.ivApplyOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String userId = entity.getID() + "";
				int type = 1;
				setOkOrNo(userId,type,position);
			}
		});
		//点击头像
		vh.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long id = entity.getID();
				Intent intentHead = new Intent();
				intentHead.setClass(context, PollenUserCenterActivity.class);
				intentHead.putExtra("userId", id);
				intentHead.putExtra("NickName",entity.getNICKNAME());
				context.startActivity(intentHead);
			}
		});
		return convertView;
	}

	private void initView(Context context) {
		// Inflated with no parent because the view goes into a PopupWindow rather than a list.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_look_apply_notify_message, null);
		tvLookName = (TextView) contentView.findViewById(R.id.tv_dialog_look_apply_name);
		tvLookPhone = (TextView) contentView.findViewById(R.id.tv_dialog_look_apply_phone);
		tvLookType = (TextView) contentView.findViewById(R.id.tv_dialog_look_apply_type);
		ivPic1 = (ImageView) contentView.findViewById(R.id.iv_dialog_look_apply_pic1);
		ivPic2 = (ImageView) contentView.findViewById(R.id.iv_dialog_look_apply_pic2);
	}

	/**
	 * 弹出对话框
	 * @param view
	 */
	private void popWindow(View view) {
		// A new window is made each time over the same contentView; the last argument makes it
		// focusable, and with the background drawable and outside touch set, a touch outside
		// closes it.
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to normal handling.
				return false;
			}
		});
		try {
			// Any exception from showing is swallowed, so a failed show leaves no popup and no
			// message.
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}
	/**
	 * 同意或拒绝
	 */
	private void setOkOrNo(String userId,int type, final int position) {
		// The item is taken now and later removed as an object, not by index, so a row shift
		// before the reply cannot remove a different row.
		final MyGuildUserInfo.ResultEntity.UserListEntity item = mData.get(position);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId + "");
		map.put("type", type + "");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL	+ "guild/checkGuildUser", map, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String requestInfo, Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(requestInfo);
					// optInt gives 0 when errorState is missing, which leads to the failure toast.
					int errorCode = jsonObject.optInt("errorState");
					if (errorCode == 220000) {
						Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
						mData.remove(item);
						// Also changes the owning screen's list, because mData is that same list.
						notifyDataSetChanged();
					} else {
						String description = jsonObject.optString("description");
						Toast.makeText(context, "操作失败,请重新操作" + description, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				Toast.makeText(context, "操作失败,请重新操作", Toast.LENGTH_SHORT).show();
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * 查看申请信息
	 * @param userId
	 */
	private void getVipDataOk(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId + "");
		APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "user/getUserInfo", map, new APIRequestListener<String>(String.class) {
			@Override
			public void onAPIRequest(String requestInfo, Object obj) {
				try {
					JSONObject js1 = new JSONObject(requestInfo);
					// optString returns an empty string for a missing key, so the name field is
					// then blank.
					String identityName = js1.optString("identityName");
					tvLookName.setText(identityName + "");

					// opt returns null for a missing key, and prefixing an empty string turns that
					// into the text null; the StringUtils check then chooses between a blank field
					// and the value.
					String phone = "" + js1.opt("mobilePhone");
					if (StringUtils.isNullCenter(phone)) {
						tvLookPhone.setText("");
					} else {
						tvLookPhone.setText(phone);
					}

					String userProfession = "" + js1.opt("userProfession");
					if (StringUtils.isNullCenter(userProfession)) {
						tvLookType.setText("");
					} else {
						tvLookType.setText(userProfession);
					}

					String pic1 = js1.optString("identityPhoto");
					String pic2 = js1.optString("headerPhoto");
					// Both pictures are set into the shared popup views before the popup is shown.
					imgLoader.setImgNoCache(Constants.Extra.setImageUrl(pic1 + ""), ivPic1);
					imgLoader.setImgNoCache(Constants.Extra.setImageUrl(pic2 + ""), ivPic2);
					// The popup is anchored on the tapped row's window and placed at the bottom.
					popWindow(lookAnchor);
				} catch (JSONException e) {
					// Bad JSON leaves the popup unshown; only a stack trace is printed.
					e.printStackTrace();
				}
			}
			@Override
			public void onAPIErrorResponse(VolleyError error, Object obj) {
				Toast.makeText(context, "操作失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}, null);
		VolleyHelper.getInstance().post(request);
	}

	/**
	 * Stored in each row's tag so getView finds the row's views without calling findViewById
	 * again.
	 */
	class ViewHolder {
		CircularImage ivHead; // 头像
		TextView tvName; // 姓名
		ImageView ivApplyNo; // 拒绝
		ImageView ivApplyOk; // 同意
		TextView tvLook; // 查看申请信息
	}
}
