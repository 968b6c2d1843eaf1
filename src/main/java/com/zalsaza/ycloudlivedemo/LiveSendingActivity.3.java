package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSendingActivity extends Activity implements YCCameraStatusListener {
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	
	private RelativeLayout mRlLoading;
	private ImageView ivLoading;
	private AnimationDrawable mLoadingAnim;
	private PopupWindow popupWindowHint;
	private Button live_flower;
	
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	
	private String streamId;
	private int liveUserId;
	private UserInfo mUserInfo;
	
	private ChannelVideoController mChannelVideoController = null;
	
	private ChatAdpter mChatAdpter;
	
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String,Object>>();
	
	private boolean isFirstAV = true;
	private int a = 0;
	private boolean isImageViewAnim2 = false;
	
	private ImageView ivShareSend_Hint;
	private ImageView mIvShareThird;
	private RelativeLayout mRlPoll;
	
	private Boolean isVote = null;
	
	// 处理直播链路、视频流、媒体命令和公屏聊天消息
	Handler mLiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 202) {
			}
			if (msg.what != 203) {
			}
			if (msg.what != 204) {

			}
			switch (msg.what) {
			case 201: // 音频链路状态
				YCMessage.AudioLinkInfo audioInfo = (YCMessage.AudioLinkInfo) msg.obj;
				// Only state 1 counts as connected, and every other value means disconnected.
				mAudioLinkConnected = (audioInfo.state == 1);
				if (audioInfo.state == 1) {
				} else {
				}
				break;
			case 101: // 视频链路状态
				YCMessage.VideoLinkInfo videoInfo = (YCMessage.VideoLinkInfo) msg.obj;
				mVideoLinkConnected = (videoInfo.state == 1);
				if (videoInfo.state == 1) {
					Toast.makeText(LiveSendingActivity.this, "已连接", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(LiveSendingActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
					
				}
				break;
			case 202: // 说话音频链路状态
				YCMessage.AudioSpeakerInfo spinfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(spinfo.state);
				break;
			case 109: // 无视频信息

				YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
				int reason = noVideoInfo.reason;
				// Only reasons 8 and 14 produce a toast. Other reasons are silent.
				if (reason == 8) {
					Toast.makeText(LiveSendingActivity.this, "主播网络较差，请耐心等待..." + "(" + reason + ")", Toast.LENGTH_SHORT)
							.show();
				}
				if (reason == 14) {
					Toast.makeText(LiveSendingActivity.this, "主播网络画质比较差，请耐心等待！！" + "+(" + reason + ")",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 102: // 视频流状态信息
				YCMessage.VideoStreamInfo info = (YCMessage.VideoStreamInfo) msg.obj;
				Log.e("hollyshow", "LiveSendingActivity----有视频流消息--UId="+(int)((info.streamId)>>32));
				long streamIdnn = info.streamId;
				// 流ID的高32位是用户ID
				int uid = (int)(streamIdnn>>32);
					if(liveUserId==uid){
					if(3==info.state){
						ivLoading.setVisibility(View.VISIBLE);
						mRlLoading.setVisibility(View.VISIBLE);
						mLoadingAnim.start();
					}else{
						mLoadingAnim.stop();
						ivLoading.setVisibility(View.GONE);
						mRlLoading.setVisibility(View.GONE);
					}
				}
				if (info != null && !info.equals("")) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This block runs once per activity instance, on the first stream status message.
				// The flag is cleared below, so later stream updates only refresh the overlay and
				// controller.
				if(isFirstAV){
					// The greeting goes out 3 s later as a chat and a movieProgress message. The
					// local entry below is added at once, without waiting for it.
					mLiveHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("chatId", "3");
								jsonObject.put("content", "来了");
								jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
								jsonObject.put("userID",  new StringBuilder(String.valueOf(CoreService.mUserInfo.getId())).toString());
								jsonObject.put("type", "1");
								jsonObject.put("level", new StringBuilder(String.valueOf(CoreService.mUserInfo.getDengji())).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonObject,"chat");
							JSONObject jsonMovie = new JSONObject();
							try {
								jsonMovie.put("nickName", CoreService.mUserInfo.getNickName());
								// The userID is sent as a number here but as a string in the chat
								// message above.
								jsonMovie.put("userID", CoreService.mUserInfo.getId());
								jsonMovie.put("ntype", "1");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonMovie,"movieProgress");
						}
					}, 3000);
					Log.e("hollyshow", "LiveSendingActivity----发送聊天消息1449行");
					ChatEntity entity = new ChatEntity();
					entity.setmIsSelf(true);
					entity.setmNickName(new StringBuilder(String.valueOf(CoreService.mUserInfo.getNickName())).append("(自己)").toString());
					entity.setmText("来了");
					entity.setmChatId(new StringBuilder(String.valueOf(CoreService.mUserInfo.getId())).toString());
					entity.setmColorType("1");
					entity.setmLevel(CoreService.mUserInfo.getDengji());
					mChatList.add(entity);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
					
					isFirstAV = false;
					if(isShowComeInAnim(CoreService.mUserInfo.getDengji())){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", (int)CoreService.mUserInfo.getId());
						map.put("name", CoreService.mUserInfo.getNickName());
						map.put("level", CoreService.mUserInfo.getDengji());
						mComeINList.add(map);
						// After the add this is always true. The animation shows the first queued
						// entry, which need not be the one just added.
						if(mComeINList.size()>0){
							Map<String, Object> firstMap = mComeINList.get(0);
							int userID = (Integer)firstMap.get("id");
							String nickName = ""+firstMap.get("name");
							int dengji = (Integer)firstMap.get("level");
							showComeInAnim(userID, nickName, dengji);
						}
					}
					
					try {
						// 两分钟后依次弹出送花提示和分享提示
						mLiveHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The handler outlives the activity and these runnables are never
								// removed, so each step checks isFinishing before touching views.
								if(!isFinishing()){
									popWindowHint(live_flower);
									mLiveHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											// The share hint is scheduled only if the flower popup
											// is still showing here. If it was already closed, the
											// chain stops.
											if(!isFinishing()&&popupWindowHint.isShowing()){
												popupWindowHint.dismiss();
												mLiveHandler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if(!isFinishing()){
															ivShareSend_Hint.setImageResource(R.drawable.img_share_tishi_live);
															popWindowHint(mIvShareThird);
															mLiveHandler.postDelayed(new Runnable() {
																@Override
																public void run() {
																	if(!isFinishing()&&popupWindowHint.isShowing()){
																		popupWindowHint.dismiss();
																	}
																}
															}, 5000);
														}
													}
												}, 2500);
											}
										}
									}, 5000);
								}
							}
						}, 2*60*1000);
						// The poll panel ends up hidden in every branch. taskPoll and setPollAnim
						// run only when isVote is exactly false, and null means unset.
						if(isVote == null){
							mRlPoll.setVisibility(View.GONE);
						}else{
							if(!isVote){
								taskPoll();
								setPollAnim();
								mRlPoll.setVisibility(View.GONE);
							}else{
								mRlPoll.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 302: // 消息
				YCMessage.ChatText msgType = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject data = new JSONObject(msgType.text);
					String chatId = data.optString("chatId");
					Log.e("hollyshow", "LiveSendingActivity----公屏消息1576行-data="+data);
					// Only chatId "1" is added to the public chat. Other ids are ignored,
					// including "3", which this class sends as its own greeting.
					if ("1".equals(chatId)) {
						ChatEntity entity = new ChatEntity();
						entity.setmNickName(new StringBuilder(String.valueOf(data.optString("nickName"))).toString());
						entity.setmText(new StringBuilder(String.valueOf(data.optString("content"))).toString());
						entity.setmColorType(new StringBuilder(String.valueOf(data.optString("type"))).toString());
						// A missing or non-numeric level makes parseInt throw. The outer catch
						// then drops the whole message.
						entity.setmLevel(Integer.parseInt(new StringBuilder(String.valueOf(data.optString("level"))).toString()));
						try {
							entity.setmChatId(data.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						mChatList.add(entity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();					
					}else if("2".equals(chatId)){

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 300: // 媒体内部命令
				YCMessage.MediaInnerCommandInfo cmdinfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdinfo.command);
				break;
			}

		}
	};

}
