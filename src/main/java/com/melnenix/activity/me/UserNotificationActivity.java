/*
 * Shows the user's notices in a list. onCreate binds an adapter to the shared mNotifyData list,
 * then getNotifyData posts one request for page 0. When the reply arrives, the callback turns each
 * JSON object into a map, appends it to that same list and tells the adapter to redraw. The
 * adapter and the callback share one list instance, so filling it in place is what makes new rows
 * appear.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.adapter.MyNotificationAdapter;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知界面
 */
public class UserNotificationActivity extends Activity {
	private ListView mMyNotify;// 列表控件

	/**
	 * Backing rows for the adapter. Each map holds one notice keyed by the server's field names,
	 * and rows are only ever appended, never cleared.
	 */
	private List<Map<String, Object>> mNotifyData = new ArrayList<Map<String, Object>>();

	private MyNotificationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int num = intent.getIntExtra("num", 0);
		setContentView(R.layout.my_user_notifcation);
		mMyNotify = (ListView) findViewById(R.id.user_info_display);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("我的消息");
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is created before any data arrives, holding the still empty list; rows added
		// later appear only after notifyDataSetChanged.
		adapter = new MyNotificationAdapter(UserNotificationActivity.this,
				mNotifyData);
		mMyNotify.setAdapter(adapter);

		getNotifyData();
	}

	// 接收到的消息的详情
	private void getNotifyData() {
		Map<String, String> parameters = new HashMap<String, String>();
		// Asks for page 0 only.
		parameters.put("pageNo", "0");

		String url = Constants.Extra.HEAD_URL + "notice/allNotice";
		APIRequest request = new APIRequest(
				url, parameters,
				new APIRequestListener<String>(String.class) {

					@Override
					public void onAPIErrorResponse(VolleyError error, Object tag) {

					}

					@Override
					public void onAPIRequest(String response, Object tag) {
						try {
							// The reply must be a bare JSON array of notice objects; any other
							// shape throws JSONException here, before any row is added.
							JSONArray info = new JSONArray(response);
							for (int i = 0; i < info.length(); i++) {
								JSONObject newObject = info.getJSONObject(i);
								Map<String, Object> mData = new HashMap<String, Object>();
								// optString yields an empty string for a missing field, while
								// notice_type is read with optInt and stored as an Integer (0 when
								// absent), so that key holds a number rather than text.
								mData.put("notice_status",newObject.optString("notice_status"));
								mData.put("num",
										newObject.optString("num"));
								mData.put("notice_title",newObject.optString("notice_title"));
								mData.put("notice_content",newObject.optString("notice_content"));
								mData.put("notice_type",newObject.optInt("notice_type"));
								mData.put("user_nickname",newObject.optString("user_nickname"));
								mData.put("vipType",newObject.optString("vipType"));
								mData.put("fav_id",newObject.optString("fav_id"));
								mData.put("user_id",newObject.optString("user_id"));
								mData.put("headPic",newObject.optString("headPic"));
								mData.put("notice_time",newObject.optString("notice_time"));
								mNotifyData.add(mData);
							}
							// Called once after the whole array is parsed, so the list redraws a
							// single time.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, null);

		VolleyHelper.getInstance().post(request);
	}

}
