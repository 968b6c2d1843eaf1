/*
 * Handles JPush broadcasts: it logs each one, forwards custom messages, and routes a tapped
 * notification to an in-app screen. When a notification is opened, onReceive stores userId, type
 * and hotId from its extra JSON into fields. If a cached user exists, judgeLogin first probes the
 * server to check the session. Results come back through handler: success goes to goToTarget,
 * error code 221006 triggers userLogin and then goToTarget or the login screen. Without a cached
 * user, StartApp is launched instead. goToTarget either starts an activity directly or fetches
 * image or live data and then navigates.
 */
package com.melnenix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.activity.me.UserNotificationActivity;
import com.melnenix.activity.mecenter.PollenUserCenterActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.common.Util;
import com.melnenix.entity.AllGoToDetailPage;
import com.melnenix.entity.ImageInfoExt;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.UserInfo;
import com.melnenix.login.LoginActivity;
import com.melnenix.login.LoginTask;
import com.melnenix.login.StartApp;
import com.melnenix.service.CoreService;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.LiveSendingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush++++++++++++++++";
	/**
	 * Filled field by field from the image-info response before intent is called; it is a single
	 * instance per receiver object, so a later response overwrites earlier values.
	 */
	ImageInfoExt mImageInfoExt = new ImageInfoExt();
	private Context mContext;
	/**
	 * type, userId and hotId are set in onReceive and read later by goToTarget after asynchronous
	 * callbacks, so they hold the values of the most recently opened notification.
	 */
	private int type;
	private long userId;
	private int hotId;
	private String PK ="1234567890";
	AllGoToDetailPage.ResultEntity entity = new AllGoToDetailPage.ResultEntity();
	private List<String> mFocusIds = new ArrayList<String>();



	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Kept in a field because the network callbacks and the handler need a Context after
		// onReceive has returned.
		mContext=context;
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		  
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId+ "  "+extra);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.getString(JPushInterface.EXTRA_EXTRA));
			String extra= bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.e("[MyReceiver] 用户点击打开了通知", extra);
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(extra);
				// getString throws JSONException when userId is absent, and the catch below then
				// skips all navigation; an empty value becomes 0.
				String userIdStr= jsonObj.getString("userId");
				if(userIdStr==null||"".equals(userIdStr)){
					userIdStr="0";
				}
				userId= Long.parseLong(userIdStr);
				// optInt yields 0 for a missing or non-numeric type, and 0 matches no case in
				// goToTarget, so that path opens nothing.
				type= jsonObj.optInt("type");
				String hotIdStr= jsonObj.optString("hotId");
				if(hotIdStr==null||"".equals(hotIdStr)){
					hotIdStr="0";
				}
				hotId= Integer.parseInt(hotIdStr);
				// A non-null cached user means a session may exist, so the server is checked
				// before navigating; otherwise the start screen opens instead of the target.
				UserInfo mUserInfo = CoreService.mUserInfo;
				if(mUserInfo != null){//会进入当前方法去判断是否登录超时
					judgeLogin();
				}else{
					startAppYes();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter for its stored type: the notification id is an int, the
		// connection flag is a boolean, and everything else is a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Custom messages are forwarded only while the home activity reports itself in the
		// foreground; otherwise nothing is sent.
		if (HomeWisdomRecommendActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			// Extras are attached only when they parse as a JSON object with at least one key,
			// e.g. "{}" or malformed text leaves just the message on the intent.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			Log.d(TAG, "[MyReceiver] Unhandled message - " + message);
			Log.d(TAG, "[MyReceiver] Unhandled extras - " + extras);
			context.sendBroadcast(msgIntent);
		}
	}


	private void getMessageNewsData(int hotId,final Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// The hotId from the notification is sent as the image id.
		params.put("imageId", hotId+"");
		VolleyHelper.getInstance().post(new APIRequest(com.melnenix.fregment.Constants.Extra.HEAD_URL+"image/getImageInfo",params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object mAction) {
				JSONObject js1 = null;
				try {
					js1 = new JSONObject(response);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				// optInt gives 0 when errorState is missing, which matches none of the branches,
				// so the response is then ignored.
				int errorState = js1.optInt("errorState");
				if(222007==errorState||201001==errorState){
					Toast.makeText(mContext, "此帖子已被您删除！！！", Toast.LENGTH_SHORT).show();
				}else if(220000==errorState){
					if (response != null && !"".equals(response)) {
						Gson gson = new Gson();
						// Gson maps the whole response, and its result entity is copied field by
						// field into mImageInfoExt.
						AllGoToDetailPage adp = gson.fromJson(response, AllGoToDetailPage.class);
						entity = adp.getResult();
						String nickName = entity.getNickName();
						mImageInfoExt.setNickName(nickName );
						mImageInfoExt.setPubContent(entity.getPubContent());
						mImageInfoExt.setPosition(entity.getPosition());
						mImageInfoExt.setAVATAR(entity.getAvatar());
						mImageInfoExt.setOwnerImg(entity.getOwnerImg());
						mImageInfoExt.setAudioId(entity.getAudioId());
						mImageInfoExt.setSessionId(entity.getSessiongId());
						mImageInfoExt.setUserCommentCount(entity.getUserCommentCount());
						mImageInfoExt.setUserLike(entity.getUserLike());
						mImageInfoExt.setImageId(entity.getImageId());
						mImageInfoExt.setHeight(entity.getHeight());
						mImageInfoExt.setNickName(entity.getNickName());
						mImageInfoExt.setDescription(entity.getDescription());
						mImageInfoExt.setName(entity.getName());
						mImageInfoExt.setMedioType(entity.getMedioType());
						mImageInfoExt.setLongitude(entity.getLongitude());
						mImageInfoExt.setImgMD5(entity.getImgMD5());
						mImageInfoExt.setUserLikeCount(entity.getUserLikeCount());
						mImageInfoExt.setUpdateTime(entity.getUpdateTime());
						mImageInfoExt.setWidth(entity.getWidth());
						mImageInfoExt.setUserCorelation(entity.getUserCorelation());
						mImageInfoExt.setCreatTime(entity.getCreatTime());
						mImageInfoExt.setVedioUrl(entity.getVedioUrl());
						mImageInfoExt.setUserShareCount(entity.getUserShareCount());
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						if(entity.getUserLikeList()!=null){
							// Each like entry becomes a map with the keys userLikeId and
							// userLikeImgPath, kept in the server's order.
							for (int i = 0; i < entity.getUserLikeList().size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("userLikeId", entity.getUserLikeList().get(i).getUserLikeId());
								map.put("userLikeImgPath", entity.getUserLikeList().get(i).getUserLikeImgPath());
								list.add(map);
							}
							mImageInfoExt.setUserLikeList(list);
						}else
						{
							mImageInfoExt.setUserLikeList(null);
						}
						mImageInfoExt.setUserLikeList(list);
						mImageInfoExt.setImageType(entity.getImageType());
						mImageInfoExt.setSubjectId(entity.getSubjectId());
						mImageInfoExt.setsPath(entity.getSpath());
						mImageInfoExt.setOwner(entity.getOwner());
						mImageInfoExt.setRating(entity.getRating());
						mImageInfoExt.setLatitudu(entity.getLatitude());
						mImageInfoExt.setImgStatus(entity.getImgStatus());
					}
					intent(mImageInfoExt, context);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object mAction) {

			}
		},null));

	}

	public void intent(ImageInfoExt currentImageInfo,Context context) {
    
		mFocusIds  = UILApplication.getmFocusIds();
	
	}

	private void judgeLogin(){
		Map<String, String> params = new HashMap<String, String>();
		// The request acts only as a session probe: it fetches a first page of 10 messages, and
		// the success callback does not read the content.
		params.put("pageIndex", "0");
		params.put("pageSize", "10");
		params.put("dataType", "android");
		VolleyHelper.getInstance().post(new APIRequest(com.melnenix.fregment.Constants.Extra.HEAD_URL + "user/getAllMessage", params, new APIRequestListener<String>(String.class) {

			// Success posts message 2, which leads straight to goToTarget.
			@Override
			public void onAPIRequest(String reqObj, Object mAction) {
				//判断成功之后，走这里
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onAPIErrorResponse(VolleyError error, Object mAction) {
				// Only errors whose network code passes Util.isContainNum reach the handler; any
				// other error ends here. handleMessage casts msg.obj to Integer.
				if (Util.isContainNum(error.getNetWorkCode())) {
					Message msg = handler.obtainMessage();
					msg.obj = error.getNetWorkCode();
					msg.what = 1;
					handler.sendMessage(msg);
				}

			}
		},null));

	}

	/**
	 * Message codes: 1 carries a server error code, 2 and 3 mean a valid or renewed session and
	 * open the target, and 4 carries a failure text and opens the login screen.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent();
			switch (msg.what) {
				case 1:
					int code = (Integer) msg.obj;
						// 221006 starts a silent re-login through userLogin; any other code is
						// only shown as a toast.
						if (code == 221006){
							userLogin();

						} else {
							Toast.makeText(mContext, "错误代码:" + code, Toast.LENGTH_SHORT).show();
						}
					break;
				case 2:
					case 3:
					goToTarget(i);
					break;
				case 4:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					i.setClass(mContext, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
					break;

			}
		}
	};

	private void goToTarget(Intent i) {
		// Dispatches on the notification type: 1 opens a user center for userId; 2, 10 and 11 open
		// the notification list; 3 to 6 fetch an image by hotId; 7 opens a live room. Any other
		// value does nothing.
		switch (type) {

			case 1:
				i.setClass(mContext, PollenUserCenterActivity.class);
				i.putExtra("userId", userId);
				// CLEAR_TOP reuses an existing instance of the screen by removing the activities
				// above it; NEW_TASK is needed because mContext is the receiver's context.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
				break;
			case 2:

				i.setClass(mContext, UserNotificationActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);

				break;
			case 3:
			case 4:
			case 5:
			case 6:
				getMessageNewsData(hotId,mContext);
				break;
			case 7://跳转到直播间
				// For type 7, hotId serves as the live id passed to getLiveExtTwo.
				String hot= hotId+"";
				if(hot  != null){
					int Id =Integer.parseInt(hot);
					getLiveExtTwo(Id);
				}
				break;

			case 10:
			case 11:
				i.setClass(mContext, UserNotificationActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);

				break;
		}
	}

	/**
	 *
	 *  自动在后台登陆
	 */

	private void userLogin(){
		// LoginTask runs asynchronously, and its callbacks report back only through handler
		// messages 3 and 4.
		new LoginTask(new LoginTask.LoginTaskListener() {
			@Override
			public void onSuccess(UserInfo info) {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onFaliure(int result) {
				Message msg = new Message();
				msg.what = 4;
				// Result 2 selects the timeout text; every other failure result gets the
				// wrong-credentials text.
				if(result==2){
					msg.obj = "网络超时";
				}else{
					Log.e("ssss", "用户名或者密码错误");
					msg.obj = "用户名或者密码错误";
				}

				handler.sendMessage(msg);
			}
		}, mContext).execute();
	}

	private void getLiveExtTwo(int id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", id+"");
		VolleyHelper.getInstance().post(new APIRequest(com.melnenix.fregment.Constants.Extra.HEAD_URL+"user/comeLiveTwo.do",params, new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object mAction) {

				Gson gson = new Gson();
				try {
					JSONObject js1 = new JSONObject(response);
					// Only 220000 opens the room and only 222030 shows the ended toast; other
					// states do nothing. A missing result object makes result.toString() throw,
					// and the catch below absorbs that.
					int errorState = js1.optInt("errorState");
					JSONObject result = js1.optJSONObject("result");
					if(220000==errorState){
						LiveInfoRecommend.LiveEntityLive entity = gson.fromJson(result.toString(), LiveInfoRecommend.LiveEntityLive.class);
						if (entity != null) {
							intentLiveSend(mContext, entity);
						}
					}
					if(errorState==222030){
						Toast.makeText(mContext, "该直播已经结束！！！", Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error,Object mAction) {
				// A transport failure shows a toast after the base listener has handled the error.
				super.onErrorResponse(error, mAction);
				Toast.makeText(mContext, "服务器连接异常！！！", Toast.LENGTH_SHORT).show();
			}
		},null));

	}

	private void intentLiveSend(Context context,LiveInfoRecommend.LiveEntityLive currentLiveInfo) {
		Intent intent = new Intent(context, LiveSendingActivity.class);
		intent.putExtra("sd",	currentLiveInfo.getLiveId());
		try {
			// The channel arrives as a string; if it is not an integer, sid is left out and the
			// other extras are still sent.
			intent.putExtra("sid",Integer.parseInt(currentLiveInfo.getLiveChannel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("liveImg", currentLiveInfo.getLiveUserHeadPicture());
		// Start time, vid and live type are sent as strings, e.g. a vid of 42 becomes "42".
		intent.putExtra("createTime",currentLiveInfo.getStartTime()+"");
		intent.putExtra("livePic", currentLiveInfo.getLiveImage());
		intent.putExtra("nickName", currentLiveInfo.getLiveNickname());
		intent.putExtra("address", currentLiveInfo.getLiveAdress());
		intent.putExtra("IsCorelation",currentLiveInfo.isIsCorelation());
		intent.putExtra("liveUserId",currentLiveInfo.getLiveUser());
		intent.putExtra("liveId", currentLiveInfo.getLiveId());
		intent.putExtra("title", currentLiveInfo.getLiveTitle());
		intent.putExtra("vid", currentLiveInfo.getVid()+"");
		intent.putExtra("liveType",currentLiveInfo.getLiveType()+"");
		// started from the receiver's context, so a new task is required
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}
	
	private    int StringForInt(String str){
		// Keeps the text before the first dot, e.g. "12.7" gives 12 and "5" gives 5; text with no
		// digits before the dot throws NumberFormatException.
		return Integer.parseInt(str.split("\\.")[0]);
	}


	private void startAppYes(){
		Intent i = new Intent();
		i.setClass(mContext, StartApp.class);
		// Used when no cached user exists, so the app goes through its start screen instead of the
		// notification target.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

}
