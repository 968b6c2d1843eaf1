package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.DialogUtils;
import com.melnenix.util.StringUtils;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.mediademo.utils.GPUImageFilterTools;
import com.ycsignal.base.YYHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class MeLiveLandScapeActivity extends Activity implements
		YCCameraStatusListener, View.OnClickListener {
	private Button link_refuse;
	private Button link_recessive;
	private TextView live_link_txt1;
	private TextView live_link_txt3;
	private String headImg = null;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private int linkTime;
	private LinearLayout llAddGifeView;
	private boolean isPlayMovie = false;

	private UniversalVideoView mVideoView;
	private String VIDEO_TRANSMINT_URL;
	
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	Handler mHandler = new Handler();
	private YYHandler mSignalHandler = new YYHandler() {
		@YYHandler.MessageHandler(message = 1)
		public void onEvent(byte[] data) {
			ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
			base.unmarshal(data);
			switch (base.eventType) {
			case 1:
				// 多账号登录做保存操作
				onLoginRes(data);
				break;

			case 502:
				onJoinRes(data);

				break;
			case 501:
				ProtoEvent.ProtoEvtSessOperRes aa = new ProtoEvent.ProtoEvtSessOperRes();
				aa.unmarshal(data);
				break;
			case 504:
				// 账号在其他设备登录
				DialogUtils.customDialog(MeLiveLandScapeActivity.this,
						"您的账号已在别的手机端登录,请退出后再登陆，否则会影响直播",
						"温馨提示");
				break;
			case 512:
				ProtoEvent.ProtoEvtSessTextChatBroadRes t = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				t.unmarshal(data);
				long fromId = t.from;
				String chatType = t.chat;
				JSONArray jsArray = t.extProps;
				JSONObject jsObject = jsArray.optJSONObject(0);
				String chatText = (String) jsObject.opt("propVal");
				if (CoreService.mUserInfo.getId() == fromId) {
					// 自己发出的消息：首次收到时切换到美颜渲染
					if (IsswitchGpuRender) {
						YCMedia.getInstance().switchGpuRender(true);
						GPUImageBeautyFaceFilter filter = new GPUImageBeautyFaceFilter();
						mFilter = null;
						switchFilterTo(filter);
						IsswitchGpuRender = false;
						if (mFilterAdjuster != null) {
							mFilterAdjuster.adjust(100);
						}
					}
					break;
				}
				if ("shutupcontroll".equals(chatType)) {
					// 禁言
					try {
						JSONObject jsObShutup = new JSONObject(chatText);
						String shutupId = jsObShutup
								.optString("shutupcontroll");

						jsArrayShutup.put(mNumShutup, shutupId + "");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("shutup",
								jsArrayShutup);
						mNumShutup = jsArrayShutup.length();
						sendChatText(jsonObject, "shutup");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				if ("shutupoutcontroll".equals(chatType)) {
					// 解除禁言
					try {
						JSONObject jsObShutup = new JSONObject(chatText);
						String shutupId = jsObShutup
								.optString("shutupoutcontroll");
						for (int i = 0; i < jsArrayShutup.length(); i++) {
							if (shutupId
									.equals(jsArrayShutup.getString(i))) {
								jsArrayShutup.remove(i);
							}
						}

						JSONObject jsonObject = new JSONObject();
						jsonObject.put(
								"shutupout",
								shutupId + "");
						sendChatText(jsonObject, "shutupout");

						mNumShutup = jsArrayShutup.length();

					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				if ("chatReport".equals(chatType)) {
					// 处理举报消息，获得举报的消息

					Gson gson = new Gson();
					// 反序列化 Json消息
					Map<String, String> m = gson.fromJson(chatText,
							new TypeToken<Object>() {
							}.getType());
					ChatEntity chatEntity1 = new ChatEntity();
					chatEntity1.setmNickName(m.get("nickName") + "");
					chatEntity1.setmText(m.get("content") + "");
					chatEntity1.setmColorType(m.get("type") + "");
					String mLv = m.get("level") + "";
					if (!StringUtils.isNullLive(mLv)) {
						chatEntity1.setmLevel(Integer.parseInt(mLv));
					} else {
						chatEntity1.setmLevel(1);
					}
					try {
						chatEntity1.setmChatId(String.valueOf(m.get(
								"userID")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mChatList.add(chatEntity1);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
				} else if ("danmu".equals(chatType)) {
					// 处理弹幕类型的 聊天信息
					// 滚动弹出 聊天信息
					// 获取消息属性

					try {
						JSONObject jsObjDammu = new JSONObject(chatText);
						String content = jsObjDammu
								.optString("content");
						String nickName = jsObjDammu
								.optString("nickName");
						String headImg = jsObjDammu
								.optString("headImg");
						int userID = jsObjDammu
								.optInt("userID");
						int level = jsObjDammu
								.optInt("level");
						showTanmu(headImg, nickName, content, level, userID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("movieProgress".equals(chatType)) {
					// 观众请求电影进度时，回复当前的播放位置

					if (isPlayMovie) {

						JSONObject jsObjMovie;
						try {
							jsObjMovie = new JSONObject(chatText);
							String nickName = jsObjMovie
									.optString("nickName");
							int userID = (int) jsObjMovie
									.optLong("userID");
							int currentPosition = mVideoView
									.getCurrentPosition();
							JSONObject jsonObject = new JSONObject();
							jsonObject
									.put("nickName",
											nickName);
							jsonObject.put("userID", userID);
							jsonObject.put("currentPosition",
									currentPosition);
							jsonObject.put("movieUrl",
									VIDEO_TRANSMINT_URL);
							sendChatText(jsonObject,
									"anchorMoviePosition");
						} catch (JSONException e) {
						}

					}
				} else {
					// 处理聊天类型 送花 群体送花 弹幕 鼓励播放
					Gson gson = new Gson();
					// 反序列化 Json消息
					Map<String, String> m = gson.fromJson(chatText,
							new TypeToken<Object>() {
							}.getType());
					String like = m.get("like");
					String tuichu = m.get("tuichu");
					String gift_shows = m.get("gift_show");
					String s = m.get("userImage");
					String s1 = m.get("giftName");
					String close = m.get("shipinglianjieHF");
					String gift = m.get("gift");
					String gift1 = m.get("gift1");
					String s10 = m.get("flower");
					String closeLink = m.get("shipinglianjieDK");
					String s2 = m.get("content");
					String openLink = m.get("openLink");
					if (tuichu != null) {
						Log.i("tuichu", tuichu + "a");
					} else if (close != null) {
						// 对方拒绝联播
						live_link_txt1.setText("桑心");
						live_link_txt3.setText("拒绝了与我的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;

					} else if (like != null) {
						// 点赞动画

						te.schedule(new TimerTask() {
							@Override
							public void run() {
								mMediaHandler
										.sendEmptyMessage(7);
							}
						}, 50);
						++live_likeCount;

					} else if (s10 != null || gift_shows != null) {
						// 送花与明星弹屏消息不做处理
					} else {
						if (gift != null || gift1 != null) {
							// 显示礼物动画
							llAddGifeView.setVisibility(View.VISIBLE);
							int gift_id = 0;
							if (gift != null) {
								gift_id = Integer.parseInt(gift);
							} else if (gift1 != null) {
								gift_id = Integer.parseInt(gift1);
							}

							LiveGifeEntity mGifeEntity = new LiveGifeEntity();
							mGifeEntity.setDoubleHit(m.get("doubleHit"));
							mGifeEntity.setGift(gift_id);
							mGifeEntity.setGiftName(m.get("giftName"));
							mGifeEntity.setNumber(m.get("number"));
							mGifeEntity.setUserId(m.get("userId"));
							mGifeEntity.setUserImage(m.get("userImage"));

							String mlevel = m.get("level") + "";
							int lv = 1;
							try {
								if (!StringUtils.isNullLive(mlevel)) {
									lv = Integer.parseInt(mlevel);
								} else{
									lv = 1;
								}
							} catch (Exception e) {

							}
							mGifeEntity.setmLevel(lv);
							setGifeShowView(mGifeEntity);
						} else if (closeLink != null) {
							// 关闭连麦
							live_link_txt1.setText("很遗憾");
							live_link_txt3.setText("关闭了与你的联播");
							link_refuse.setText("确定");
							link_recessive.setText("再试一次");
							is_link_close = 3;
							live_vedio_link.setVisibility(View.VISIBLE);
							remote_view_group.setVisibility(View.GONE);
							live_link_close_show.setVisibility(View.GONE);
							isLink = false;
						} else if (openLink != null) {
							// 打开连麦
							isLink = true;
							linkTime = 0;
							live_link_chronometer.start();
							live_link_close_show
									.setVisibility(View.VISIBLE);
							remote_view_group.setVisibility(View.VISIBLE);

						} else if (m.get("content") != null) {
							// 处理聊天消息
							ChatEntity chatEntity = new ChatEntity();
							chatEntity.setmNickName(m
									.get("nickName")
									+ "");
							chatEntity.setmText(m
									.get("content")
									+ "");
							chatEntity.setmColorType(m
									.get("type")
									+ "");

							int lv = 1;
							String mLv = m.get("level") + "";
							if (!StringUtils.isNullLive(mLv)) {
								chatEntity.setmLevel(Integer.parseInt(mLv));
								lv = Integer.parseInt(mLv);
							} else {
								chatEntity.setmLevel(1);
							}

							try {
								chatEntity.setmChatId(String.valueOf(m
										.get("userID")));
								
                                String chatId = m.get("chatId")+"";
                                //判断进入消息
								if ("3".equals(chatId)) {
									if (isShowComeInAnim(lv)) {
										// 符合条件满足进入房间的要求
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("id", Integer.parseInt(m
												.get("userID")
												+ ""));
										map.put("name",
												m.get("nickName")
														+ "");
										map.put("level", lv);

										mComeINList.add(map);
										mMediaHandler
												.sendEmptyMessage(20);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							mChatList.add(chatEntity);
							clearListItem(mChatList);
							mChatAdpter.notifyDataSetChanged();
						} else if ("2".equals(m
								.get("chatId")
								+ "")) {
							mHandler.sendEmptyMessage(7);
							++live_likeCount;

						}
					}

				}

				break;

			default:
				break;
			}
		}
	};

	private boolean isImageViewAnim2 = false;
	private LinearLayout remote_view_group;
	private LinearLayout live_vedio_link;
	private LinearLayout live_link_close_show;

	private Chronometer live_link_chronometer;

	private int is_link_close = 1;
	private int live_likeCount = 0;

	private Timer te;
	private long mMyStreanId = 0;
	private Boolean isLink = false;

	private boolean IsswitchGpuRender = true;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

	private GPUImageFilter mFilter;
	private UserInfo mUserInfo;
	private ChatAdpter mChatAdpter;
	private List<Map<String, Object>> mComeINList = new ArrayList<>();
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private int mHFNum = 0;

}
