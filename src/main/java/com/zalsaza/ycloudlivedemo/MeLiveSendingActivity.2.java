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
import com.melnenix.util.MagicTextView;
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

public class MeLiveSendingActivity extends Activity implements
		YCCameraStatusListener, View.OnClickListener {
	private UniversalVideoView mVideoView;

	private Timer te;
	private String VIDEO_TRANSMINT_URL; // 转码url

	private GPUImageFilter mFilter;

	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

	private int is_link_close = 1;
	private MagicTextView like_count; // 点赞XX
	private int live_likeCount = 0;// 点赞的次数

	private Boolean isLink = false;// 判断是否发了连麦请求false为未连麦
	private boolean IsswitchGpuRender = true;
	private String headImg = null;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private boolean isPlayMovie = false;// 判断是否在转码播放
	private JSONArray jsArrayShutup = new JSONArray(); // 禁言用户
	private int mNumShutup = 0;
	Handler mHandler = new Handler();

	private LinearLayout live_vedio_link;
	private LinearLayout remote_view_group;
	private Chronometer live_link_chronometer;
	private TextView live_link_txt1;
	private TextView live_link_txt3;
	private Button link_refuse;
	private Button link_recessive;
	private LinearLayout live_link_close_show;
	private int linkTime;
	private UserInfo mUserInfo;

	private ChatAdpter mChatAdpter;

	private LinearLayout llAddGifeView; // 礼物布局

	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

	private YYHandler mSignalHandler = new YYHandler() {

		@MessageHandler(message = 1)
		public void onEvent(byte[] result) {
			ProtoEvent.ProtoEventBase evt = new ProtoEvent.ProtoEventBase();
			evt.unmarshal(result);
			switch (evt.eventType) {
			case 501: {
				ProtoEvent.ProtoEvtSessOperRes res = new ProtoEvent.ProtoEvtSessOperRes();
				res.unmarshal(result);
				break;
			}
			case 1:
				onLoginRes(result);
				break;
			case 502:
				onJoinRes(result);
				break;
			case 504: {
				DialogUtils.customDialog(MeLiveSendingActivity.this, "您的账号已在别的手机端登录,"
						+ "请退出后再登陆，否则会影响直播", "温馨提示");
				break;
			}
			case 512: {
				ProtoEvent.ProtoEvtSessTextChatBroadRes textChatBR = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
				textChatBR.unmarshal(result);
				long fromId = textChatBR.from;
				String chatType = textChatBR.chat;
				JSONArray jsArray = textChatBR.extProps;
				JSONObject jsObject = jsArray.optJSONObject(0);
				final String chatText = (String) jsObject.opt("propVal");
				if (CoreService.mUserInfo.getId() == fromId) {
					if (IsswitchGpuRender) {
						YCMedia.getInstance().switchGpuRender(true);
						final GPUImageBeautyFaceFilter filter = new GPUImageBeautyFaceFilter();
						mFilter = null;
						switchFilterTo(filter);
						IsswitchGpuRender = false;
						if (mFilterAdjuster != null) {
							mFilterAdjuster.adjust(100);
						}
					}
				} else {
					if ("shutupcontroll".equals(chatType)) { // 禁言
						JSONObject jsObShutup;
						try {
							jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup
									.optString("shutupcontroll");
							jsArrayShutup.put(mNumShutup, shutupId + "");
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("shutup", jsArrayShutup);
							mNumShutup = jsArrayShutup.length();
							sendChatText(jsonObject, "shutup");

						} catch (Exception e) {
							e.printStackTrace();
						}

						return;
					}
					if ("shutupoutcontroll".equals(chatType)) { // 解除禁言
						JSONObject jsObShutup;
						try {
							jsObShutup = new JSONObject(chatText);
							String shutupId = jsObShutup
									.optString("shutupoutcontroll");
							for (int i = 0; i < jsArrayShutup.length(); i++) {
								if (shutupId.equals(jsArrayShutup
										.getString(i))) {
									jsArrayShutup.remove(i);
								}
							}
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("shutupout", shutupId + "");
							sendChatText(jsonObject, "shutupout");
							mNumShutup = jsArrayShutup.length();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					if ("chatReport".equals(chatType)) {
						Gson gson = new Gson();
						Map<String, String> map2 = (Map) gson.fromJson(chatText,
								new TypeToken<Object>() {
								}.getType());

						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(map2.get("nickName") + "");
						chatEntity.setmText(map2.get("content") + "");
						chatEntity.setmColorType(map2.get("type") + "");

						String mLv = map2.get("level") + "";
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
						} else {
							chatEntity.setmLevel(1);
						}
						try {
							chatEntity.setmChatId(String.valueOf(map2
									.get("userID")));
						} catch (Exception e) {
							e.printStackTrace();

						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);

						mChatAdpter.notifyDataSetChanged();

						return;
					}
					if ("danmu".equals(chatType)) {
						JSONObject jsObjDammu;
						try {
							jsObjDammu = new JSONObject(chatText);
							String content = jsObjDammu.optString("content");
							String nickName = jsObjDammu.optString("nickName");
							String headImg = jsObjDammu.optString("headImg");
							int userID = jsObjDammu.optInt("userID");
							int level = jsObjDammu.optInt("level");
							showTanmu(headImg, nickName, content, level, userID);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
					if ("movieProgress".equals(chatType)) {
						if (isPlayMovie) { // 转码状态才执行
							JSONObject jsObjMovie;
							try {
								jsObjMovie = new JSONObject(chatText);
								String nickName = jsObjMovie
										.optString("nickName");
								int userID = (int) jsObjMovie.optLong("userID");

								// 将主播当前的播放进度回传给请求方
								int currentPosition = mVideoView
										.getCurrentPosition();

								JSONObject jsonObject = new JSONObject();

								jsonObject.put("nickName", nickName);
								jsonObject.put("userID", userID);
								jsonObject.put("currentPosition",
										currentPosition);
								jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);

								sendChatText(jsonObject, "anchorMoviePosition");
							} catch (JSONException e) {

							}
						}
						return;
					}

					Gson gson = new Gson();
					Map<String, String> map2 = (Map) gson.fromJson(chatText, new TypeToken<Object>() {
					}.getType());
					String like = (String) map2.get("like");
					String tuichu = (String) map2.get("tuichu");
					String gift_show = (String) map2.get("gift_show");// 送礼物
					String userImage = (String) map2.get("userImage");
					String giftName = (String) map2.get("giftName");
					String close = (String) map2.get("shipinglianjieHF");
					String gift = (String) map2.get("gift");
					String gift1 = (String) map2.get("gift1");
					String flower = (String) map2.get("flower");
					String closeLink = (String) map2.get("shipinglianjieDK");
					String content = (String) map2.get("content");
					String openLink = (String) map2.get("openLink");

					if (tuichu != null) {
						Log.i("tuichu", tuichu + "a");
					} else if (close != null) {

						live_link_txt1.setText("桑心");
						live_link_txt3.setText("拒绝了与我的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;//  挂电话
					} else if (like != null) {
						Log.e("hollyshow", "LiveSendingActivity----点赞961行");
						te.schedule(new TimerTask() {
							@Override
							public void run() {
								mMediaHandler.sendEmptyMessage(7);
							}
						}, 50);
						live_likeCount++;
						if (live_likeCount > 0) {
							like_count.setText(live_likeCount + "");
						} else {
							like_count.setText("0");
						}
						return;
					} else if (flower != null || gift_show != null) {
						return;
					} else if (gift != null || gift1 != null) {
						llAddGifeView.setVisibility(View.VISIBLE);
						int count = 0;
						if (gift != null) {
							count = Integer.parseInt(gift);
						} else if (gift1 != null) {
							count = Integer.parseInt(gift1);
						}
						LiveGifeEntity mGifeEntity = new LiveGifeEntity();
						mGifeEntity.setDoubleHit(map2.get("doubleHit"));
						mGifeEntity.setGift(count);
						mGifeEntity.setGiftName(map2.get("giftName"));
						mGifeEntity.setNumber(map2.get("number"));
						mGifeEntity.setUserId(map2.get("userId"));
						mGifeEntity.setUserImage(map2.get("userImage"));
						String mlevel = map2.get("level") + "";
						try {
							if (!StringUtils.isNullLive(mlevel)) {
								mGifeEntity.setmLevel(Integer.parseInt(mlevel));
							} else {
								mGifeEntity.setmLevel(1);
							}
						} catch (Exception e) {
							mGifeEntity.setmLevel(1);
						}

						setGifeShowView(mGifeEntity);
					} else if (closeLink != null) {

						live_link_txt1.setText("很遗憾");
						live_link_txt3.setText("关闭了与你的联播");
						link_refuse.setText("确定");
						link_recessive.setText("再试一次");
						is_link_close = 3;
						live_vedio_link.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.GONE);
						live_link_close_show.setVisibility(View.GONE);
						isLink = false;// 关电话的操作

					} else if (openLink != null) {
						isLink = true;
						linkTime = 0;
						live_link_chronometer.start();

						live_link_close_show.setVisibility(View.VISIBLE);
						remote_view_group.setVisibility(View.VISIBLE);

					} else if (content != null) {

						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(map2.get("nickName") + "");
						chatEntity.setmText(map2.get("content") + "");
						chatEntity.setmColorType(map2.get("type") + "");
						String mLv = map2.get("level") + "";
						int lv = 1;
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
							lv = Integer.parseInt(mLv);
						} else {
							chatEntity.setmLevel(1);
						}

						try {
							chatEntity.setmChatId(String.valueOf(map2
									.get("userID")));
							String chatId = map2.get("chatId") + "";
							if ("3".equals(chatId)) {
								if (isShowComeInAnim(lv)) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", Integer.parseInt(map2.get(
											"userID") + ""));
									map.put("name", map2.get("nickName") + "");
									map.put("level", lv);
									mComeINList.add(map);
									mMediaHandler.sendEmptyMessage(20);

								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);

						mChatAdpter.notifyDataSetChanged();
						return;
					} else if ("2".equals(map2.get("chatId") + "")) {
						Log.e("hollyshow", "MeLiveSendingActivity----点赞1064行");
						mHandler.sendEmptyMessage(7);
						live_likeCount++;
					}

				}
				break;

			}
			default:
				break;
			}

		}
	};

	private long mMyStreanId = 0L;
	private int mAnimNum1 = 50;
	private int mAnimNum2 = 50;
	private boolean isAnimShow1 = false;
	private boolean isAnimShow2 = false;
	private boolean isImageViewAnim2 = false;
}
