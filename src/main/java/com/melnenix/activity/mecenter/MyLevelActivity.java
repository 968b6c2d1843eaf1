/*
 * Shows the user's level, the progress toward the next level, and which level privileges are
 * unlocked. onCreate binds the views and requests user/myGrade. The reply writes dengji, jy, ys
 * and the privilege list into the shared CoreService.mUserInfo and then posts message 1, so
 * initData draws them on the UI thread. mUserInfo here is that same object, so initData reads what
 * the reply just stored. A reply whose errorState is not 220000, or that fails to parse, never
 * triggers initData, and the views keep their layout defaults.
 */
package com.melnenix.activity.mecenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.JsonObject;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelActivity extends Activity {

	private ImageView mIvEffects,mIvGife,mIvLink;
	private TextView mTvMyLV,mTvMyNowLV,mTvMyUpLV,mTvMyNeedEX;
	private TextView mTvLinkNeed,mTvGifeNeed,mTvEffectsNeed;
	private TextView mTvLinkColor,mTvGifeColor,mTvEffectsColor;
	private ProgressBar mPbar;
	
	private UserInfo mUserInfo;
	
	/**
	 * Reacts only to message 1, which getLevelMsg sends after storing fresh level data.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		
		mUserInfo = CoreService.mUserInfo;
		mUserInfo.getDengji();
		initView();
		getLevelMsg();
	}
	
	/**
	 * 函数功能：当前的信息
	 */
	private void initData(){
		int deji = mUserInfo.getDengji();
		mTvMyLV.setText(deji+"");
		mTvMyNowLV.setText("LV"+deji);
		// The next-level label is simply the current level plus one, so LV7 shows LV8.
		mTvMyUpLV.setText("LV"+(deji + 1));
		mTvMyNeedEX.setText("离升级还差 : "+mUserInfo.getYs() + " 经验值");
		
		// The bar runs from 0 to jy and is filled by jy minus ys. With jy 500 and ys 120, the bar
		// shows 380 of 500 and the text shows 120.
		mPbar.setMax(mUserInfo.getJy());
		mPbar.setProgress(mUserInfo.getJy() - mUserInfo.getYs()); // 当前级别的项目值

		// This list is set by getLevelMsg just before message 1, and initData runs only from that
		// message.
		List<Map<String, Object>> mTqList = mUserInfo.getmTqList();
		for (int i = 0; i < mTqList.size(); i++) {
			Map<String, Object> map = mTqList.get(i);
			String action = map.get("action")+"";
			if ("splx".equals(action)) {
				int series = (Integer) map.get("series");
				mTvLinkNeed.setText(series+"级开启");
				// A privilege unlocks once the level reaches series. With series 10, level
				// 9 stays locked and level 10 unlocks. Actions other than the three listed are
				// ignored.
				if (deji >= series) {
					mIvLink.setImageResource(R.drawable.img_my_level_privilege_link);
					mTvLinkColor.setTextColor(Color.BLACK);
				}				
			}else if ("jftx".equals(action)) {
				int series = (Integer) map.get("series");
				mTvEffectsNeed.setText(series+"级开启");
				if (deji >= series) {
					mIvEffects.setImageResource(R.drawable.img_my_level_privilege_effects);
					mTvEffectsColor.setTextColor(Color.BLACK);
				}	
			}else if ("sjdm".equals(action)) {
				int series = (Integer) map.get("series");
				mTvGifeNeed.setText(series+"级开启");
				if (deji >= series) {
					mIvGife.setImageResource(R.drawable.img_my_level_privilege_gife);
					mTvGifeColor.setTextColor(Color.BLACK);
				}
			}
		}
		
	}
	
	private void initView(){
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
		tvTitle.setText("我的等级");
		mTvMyLV = (TextView) findViewById(R.id.tv_my_level_num);
		mTvMyNowLV = (TextView) findViewById(R.id.tv_my_level_now_num);
		mTvMyUpLV = (TextView) findViewById(R.id.tv_my_level_up_num);
		mTvMyNeedEX = (TextView) findViewById(R.id.tv_my_level_need_experience);
		
		mIvLink = (ImageView) findViewById(R.id.iv_my_level_privilege_link);
		mTvLinkColor = (TextView) findViewById(R.id.tv_my_level_privilege_link);
		mTvLinkNeed = (TextView) findViewById(R.id.tv_my_level_privilege_link_need);
		mIvGife = (ImageView) findViewById(R.id.iv_my_level_privilege_gife);
		mTvGifeColor = (TextView) findViewById(R.id.tv_my_level_privilege_gife);
		mTvGifeNeed = (TextView) findViewById(R.id.tv_my_level_privilege_gife_need);
		mIvEffects = (ImageView) findViewById(R.id.iv_my_level_privilege_effects);
		mTvEffectsColor = (TextView) findViewById(R.id.tv_my_level_privilege_effects);
		mTvEffectsNeed = (TextView) findViewById(R.id.tv_my_level_privilege_effects_need);
		
		mPbar = (ProgressBar) findViewById(R.id.pb_my_level);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Posts with no parameters and overrides onResponse to parse the raw string with org.json.
	 * Transport errors and JSON parse failures are both dropped without any message.
	 */
	public void getLevelMsg() {
		VolleyHelper
				.getInstance()
				.post(
						new APIRequest<JsonObject>(Constants.Extra.HEAD_URL
								+ "user/myGrade", null,
								new APIRequestListener<JsonObject>(
										JsonObject.class) {

									@Override
									public void onResponse(String requestInfo,
											Object obj) {
										try {
											JSONObject js = new JSONObject(requestInfo);
											if (js.optInt("errorState") == 220000) {
												JSONObject mExJs = js.optJSONObject("result");
												// Writes into the shared user object, which is the
												// same instance MyLevelActivity.mUserInfo points to.
												CoreService.mUserInfo.setDengji(mExJs.optInt("dengji"));
												CoreService.mUserInfo.setJy(mExJs.optInt("jy"));
												CoreService.mUserInfo.setYs(mExJs.optInt("ys"));
												
												/* 获得特权列表*/
												JSONArray mTqArray = mExJs.optJSONArray("tq");
												// Each privilege is copied into a map of id, series,
												// action and remark, though initData reads only
												// series and action.
												List<Map<String, Object>> mTqList = new ArrayList<Map<String, Object>>();
												for (int i = 0; i < mTqArray.length(); i++) {
													Map<String, Object> map = new HashMap<String, Object>();
													JSONObject mTpJs = mTqArray.optJSONObject(i);
													map.put("id", mTpJs.opt("id"));
													map.put("series", mTpJs.opt("series"));
													map.put("action", mTpJs.opt("action"));
													map.put("remark", mTpJs.opt("remark"));
													mTqList.add(map);
												}
												CoreService.mUserInfo.setmTqList(mTqList);
												// Sent only after every field and the list are
												// stored, so initData never draws a half-updated
												// user.
												handler.sendEmptyMessage(1);
											}
										} catch (JSONException e) {
										}
									}

									@Override
									public void onErrorResponse(
											VolleyError error, Object obj) {
									}
								}, null));
	}
	
}
