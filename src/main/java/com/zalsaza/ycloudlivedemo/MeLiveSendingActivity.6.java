package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.ralrodor.viewandutil.GifeMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.MagicTextView;
import com.melnenix.widget.CircularImage;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener,
		View.OnClickListener {

	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private TextView tvPollClick,live_force_title;
	private TextView tvHFNum;
	private FrameLayout live_media;
	private LinearLayout live_top;
	private LinearLayout mGifViewPer;
	private GifImageView mMyGifView;
	private UserInfo mUserInfo;
	private String mLiveType;
	private int lookCount;
	private Map<String, String> params;
	private Timer timer;
	String liveUserMsg = "";
	private JSONArray jsonArray = null;
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private CircularImage ivHead1, ivHead2;
	private ImageView ivGife1, ivGife2;
	private TextView tvName1, tvName2, tvTitle1, tvTitle2;
	/**
	 * Countdown in timer ticks while a gift slot is shown; each new gift resets it to 50.
	 */
	private int mAnimNum1 = 50, mAnimNum2 = 50; // 存储送礼信息显示固定时长时使用的变量
	private boolean isAnimShow1 = false, isAnimShow2 = false; // 开关变量
	private MagicTextView tvNum1, tvNum2;
	private LinearLayout llGifeShow1, llGifeShow2;
	private List<GifeMessage> gifeData;
	private View mChildShow1, mChildShow2;
	private Animation animChildShow, animTextBig;
	private Timer mTimerAnim; // 礼物显示定时器
	private MyAnimTimerTask mTtaskAnim; // 礼物显示计时任务
	private ImageView ivGifeLevel1, ivGifeLevel2;
	private boolean isImageViewAnim2 = false; // gif动画播放是否结束

	// 初始化两个送礼展示栏的控件
	private void initGifeAnim() {
		mChildShow1 = findViewById(R.id.layout_gifeshow_view1);
		ivHead1 = (CircularImage) mChildShow1.findViewById(R.id.iv_head_adapter_gife_show);
		llGifeShow1 = (LinearLayout) mChildShow1.findViewById(R.id.ll_adapter_gife_show);
		ivGife1 = (ImageView) mChildShow1.findViewById(R.id.iv_gife_adapter_gife_show);
		tvName1 = (TextView) mChildShow1.findViewById(R.id.tv_name_adapter_gife_show);
		tvNum1 = (MagicTextView) mChildShow1.findViewById(R.id.tv_num_adapter_gife_show);
		tvTitle1 = (TextView) mChildShow1.findViewById(R.id.tv_title_adapter_gife_show);
		ivGifeLevel1 = (ImageView) mChildShow1.findViewById(R.id.iv_lv_adapter_gife_show);

		mChildShow2 = findViewById(R.id.layout_gifeshow_view2);
		ivHead2 = (CircularImage) mChildShow2.findViewById(R.id.iv_head_adapter_gife_show);
		llGifeShow2 = (LinearLayout) mChildShow2.findViewById(R.id.ll_adapter_gife_show);
		ivGife2 = (ImageView) mChildShow2.findViewById(R.id.iv_gife_adapter_gife_show);
		tvName2 = (TextView) mChildShow2.findViewById(R.id.tv_name_adapter_gife_show);
		tvNum2 = (MagicTextView) mChildShow2.findViewById(R.id.tv_num_adapter_gife_show);
		tvTitle2 = (TextView) mChildShow2.findViewById(R.id.tv_title_adapter_gife_show);
		ivGifeLevel2 = (ImageView) mChildShow2.findViewById(R.id.iv_lv_adapter_gife_show);
	}

	// 根据等级设置等级图标
	private void setGifeLv(int lv, ImageView ivgiflv) {
		// Levels 1 to 99 use the entry one below the level (level 5 uses index 4); 100 and above
		// use the last entry; 0 and below use the first.
		if (lv > 0 && lv < 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[lv - 1],
					ivgiflv);
		} else if (lv >= 100) {
			mBaseWisdomImgLoad.setDrawableBitmap(
					LevelUtil.mLevelImg[LevelUtil.mLevelImg.length - 1],
					ivgiflv);
		} else if (lv < 1) {
			mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0],
					ivgiflv);
		}
	}

	// 礼物滚动动画显示
	private void setGifeShowView(LiveGifeEntity gifeEntity) { // 礼物显示的view显示
		// 停止之前的计时器
		if (mTimerAnim != null) {
			if (mTtaskAnim != null) {
				mTtaskAnim.cancel();
			}
			mTimerAnim.cancel();
			mTimerAnim = null;
		}
		mTimerAnim = new Timer();
		mTtaskAnim = new MyAnimTimerTask();

		animChildShow = AnimationUtils.loadAnimation(MeLiveSendingActivity.this,R.anim.right_in_show);
		animTextBig = AnimationUtils.loadAnimation(MeLiveSendingActivity.this,R.anim.scale_big_smale_show);
		int mGifeId = gifeEntity.getGift();
		int itemNum = 0;
		// 是否需要高级动画
		String animType = "aa";
		// If several entries share the gift number, the last one wins; with no match, itemNum
		// stays 0 and animType stays "aa", so no large animation plays.
		for (int i = 0; i < gifeData.size(); i++) {
			if (mGifeId == gifeData.get(i).getmNumber()) {
				itemNum = i;
				animType = gifeData.get(i).getIsAnim();
			}
		}

		// 判断连击 完成礼物展示动画
		if ("YES".equals(gifeEntity.getDoubleHit())) {
			// 如果第一个可视并且与当前的相同、或者第二个可视并且与当前的相同
			if (mChildShow1.getVisibility() == View.VISIBLE&& gifeEntity.getUserId().endsWith("" + mChildShow1.getTag())&& new StringBuilder(String.valueOf(gifeEntity.getGift())).toString().equals("" + ivGife1.getTag())) {
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeEntity.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(gifeData.get(itemNum).getmImgUrl()),ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				// A merged combo replays only the number's scale animation, not the slide-in, and
				// it keeps the slot's existing gift tag.
				tvNum1.startAnimation(animTextBig);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.VISIBLE
					&& gifeEntity.getUserId()
					.endsWith("" + mChildShow2.getTag())
					&& new StringBuilder(String.valueOf(gifeEntity
					.getGift())).toString().equals(
					"" + ivGife2.getTag())) {
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				tvNum2.startAnimation(animTextBig);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			} else if (mChildShow1.getVisibility() == View.GONE) { // 如果第一个不显示
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				// The user id on the slot view and the gift number on the gift image are the tags
				// a later combo is matched against.
				ivGife1.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				mChildShow1.startAnimation(animChildShow);
				ivGife1.startAnimation(animChildShow);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.GONE) { // 如果第二个不显示
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				ivGife2.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra.setImageUrl(gifeEntity
								.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(
						Constants.Extra
								.setImageUrl(gifeData.get(itemNum)
										.getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				mChildShow2.startAnimation(animChildShow);
				ivGife2.startAnimation(animChildShow);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			}
		} else {
			// When both slots are already visible, this gift is not shown, but the timer is still
			// restarted and the large animation is still checked.
			if (mChildShow1.getVisibility() == View.GONE) { // 如果第一个不显示
				mChildShow1.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow1.setTag(gifeEntity.getUserId());
				ivGife1.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad
						.setImgNoCache(
								Constants.Extra.setImageUrl(gifeEntity
										.getUserImage()), ivHead1);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra
						.setImageUrl(gifeData.get(itemNum).getmImgUrl()),
						ivGife1);
				tvName1.setText(gifeEntity.getGiftName());
				tvNum1.setText("X" + gifeEntity.getNumber());
				tvTitle1.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel1);
				mChildShow1.startAnimation(animChildShow);
				ivGife1.startAnimation(animChildShow);
				isAnimShow1 = true;
				mAnimNum1 = 50;
			} else if (mChildShow2.getVisibility() == View.GONE) { // 如果第二个不显示
				mChildShow2.setVisibility(View.VISIBLE);
				// 标记当前礼物的信息
				mChildShow2.setTag(gifeEntity.getUserId());
				ivGife2.setTag(gifeEntity.getGift());
				mBaseWisdomImgLoad
						.setImgNoCache(
								Constants.Extra.setImageUrl(gifeEntity
										.getUserImage()), ivHead2);
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra
						.setImageUrl(gifeData.get(itemNum).getmImgUrl()),
						ivGife2);
				tvName2.setText(gifeEntity.getGiftName());
				tvNum2.setText("X" + gifeEntity.getNumber());
				tvTitle2.setText("送给主播" + gifeData.get(itemNum).getmName());
				setGifeLv(gifeEntity.getmLevel(), ivGifeLevel2);
				mChildShow2.startAnimation(animChildShow);
				ivGife2.startAnimation(animChildShow);
				isAnimShow2 = true;
				mAnimNum2 = 50;
			}
		}
		// 是否需要高级动画
		gifeAnimShow(animType);
		// Ticks every 100 ms, so a counter reset to 50 runs down in about 5 seconds.
		mTimerAnim.schedule(mTtaskAnim, 100, 100);
	}

	// 高级动画展示
	private void gifeAnimShow(String isAnim) {
		// Cleared first so that the delayed cleanup is scheduled only when a type above has set
		// it.
		isImageViewAnim2 = false;
		// Only one large animation plays at a time: a new one starts only while the overlay is
		// hidden, and "aa" or an unknown type plays nothing.
		if (!"aa".equals(isAnim) && mGifViewPer.getVisibility() == View.GONE) {
			if ("zuanshi".equals(isAnim)) {
				setGifImageId(R.drawable.zhuanshi);
			} else if ("feiji".equals(isAnim)) {
				setGifImageId(R.drawable.feeiji_img_anim_gif);
			} else if ("qiche".equals(isAnim)) {
				setGifImageId(R.drawable.car_gif_anim);
			} else if ("jiezhi".equals(isAnim)) {
				setGifImageId(R.drawable.jiezhi_img_anim);
			} else if ("liwuhua".equals(isAnim)) {
				setGifImageId(R.drawable.liwuhua_gif_anim);
			} else if ("qinwen".equals(isAnim)) {
				setGifImageId(R.drawable.qingwen_gif_anim);
			} else if ("xinxinghua".equals(isAnim)) {
				setGifImageId(R.drawable.xinxinghua_gif_anim);
			} else if ("zixinche".equals(isAnim)) {
				setGifImageId(R.drawable.zixingche_gif_anim);
			} else if ("hongchun".equals(isAnim)) {
				setGifImageId(R.drawable.hongchun_gif_anim);
			}

			if (isImageViewAnim2) {
				// After 7 seconds the overlay is emptied and hidden, which lets the next large
				// animation start.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isImageViewAnim2 = false;
						mMyGifView = null;
						mGifViewPer.removeAllViews();

						mGifViewPer.setVisibility(View.GONE);
					}

				}, 7000);
			}

		}

	}

	/**
	 * Runs on the Timer thread, not the UI thread, so it only changes the counters and leaves the
	 * view updates to message 11 on mMediaHandler.
	 */
	class MyAnimTimerTask extends TimerTask {
		@Override
		public void run() {
			// 递减正在显示的送礼栏的计时，并通知界面刷新
			if (isAnimShow1) {
				mAnimNum1--;
			}
			if (isAnimShow2) {
				mAnimNum2--;
			}
			Message msg = Message.obtain();
			msg.what = 11;
			mMediaHandler.sendMessage(msg);
		}
	}

	// 获取直播间内用户的头像
	private void comeLive(Integer liveId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("liveId", liveId.toString());
		params.put("pageIndex", "0");
		// Requests the first page of at most 30 users.
		params.put("pageSize", "30");

		VolleyHelper
				.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL+ "user/comeLiveNew.do", params,new APIRequestListener<String>(String.class) {

							@Override
							public void onResponse(String response, Object tag) {

								// Parse errors in result2 are only printed, so the user-list
								// handling below still runs.
								try {
									JSONObject js1 = new JSONObject(response);

									// 获取虎符数
									int money = js1.optJSONObject("result2").optInt("money");
									mHFNum = money;
									tvHFNum.setText(new StringBuilder(String.valueOf(money)).toString());
									// 获取投票数
									if ("1".equals(mLiveType)) {
										int voteCounts = js1.optJSONObject("result2").optInt("voteCount");
										// The vote count is stored and set as text even though its
										// view is hidden here.
										tvPollClick.setVisibility(View.GONE);
										tvPollClick.setText(new StringBuilder(String.valueOf(voteCounts)) + " 票");
										voteCount = new StringBuilder(String.valueOf(voteCounts)).toString();
									}

									// 获取等级后进行升级状态处理
									int mMyLv = js1.optJSONObject("result2")
											.optInt("dengji");
									// Only a higher level counts as an upgrade; both the local
									// user and the CoreService copy are updated so they stay in
									// step.
									if (mMyLv > mUserInfo.getDengji()) {
										mUserInfo.setDengji(mMyLv);
										CoreService.mUserInfo.setDengji(mMyLv);
										String aaa = new StringBuilder(
												String.valueOf(mMyLv)).toString();
										// Levels above 90 are announced as the highest level
										// instead of a number.
										if (mMyLv > 90) {
											aaa = "最高";
										}
										setSendChat("恭喜"
												+ mUserInfo.getNickName()
												+ "升到"
												+ aaa + "级", 3);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 处理返回数据
								Gson gson = new Gson();
								Map<String, Object> map = gson
										.fromJson(
												response,
												new TypeToken<Map<String, Object>>() {
												}.getType());
								String errorState = map.get("errorState")
										.toString();
								if (errorState != null) {
									// Gson reads every JSON number as a Double, so errorState
									// arrives as text such as "-2.0"; only the part before the dot
									// is parsed, giving -2.
									int i = Integer.parseInt(errorState
											.split("\\.")[0]);
									if (i == -2) { // 该直播被异常关闭
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title.setText("该直播异常关闭，请保持网络通畅性\n可尝试重新开播(1)");
										leaveLive(i);
										YCMedia.getInstance().onPauseCamera();
										leave();
										// Returning here skips the user-list handling, because the
										// room is already being closed.
										return;
									} else if (i == -3) { // 该直播被管理员强制关闭
										if (timer != null) {
											timer.cancel();
											timer = null;
										}
										live_media.setVisibility(View.GONE);
										live_top.setVisibility(View.GONE);
										findViewById(R.id.live_force_close)
												.setVisibility(View.VISIBLE);
										live_force_title.setText("该直播已被管理员强制关闭\n请注意遵守用户协议！");
										leaveLive(i);
										YCMedia.getInstance().onPauseCamera();
										leave();
										return;
									}
								}

								List<Map<String, Object>> liveUserListOld = (List<Map<String, Object>>) map.get("result");
								try {
									liveUserList = liveUserListOld;
									if (liveUserList != null) {
										int lu = 0;
										liveUserMsg = "";
										jsonArray = null;
										jsonArray = new JSONArray();
										for (Map<String, Object> liveUser : liveUserList) {
											if ((liveUser != null)
													&& !"".equals(liveUser)
													&& !"null".equals(liveUser)) {
												// The id also arrives as a Double (for example
												// 123.0) and is cut to the int 123 before being
												// stored as text.
												int id = new BigDecimal(
														(Double) liveUser.get("id"))
														.toBigInteger()
														.intValue();
												try {
													JSONObject jsonObject = new JSONObject();
													jsonObject.put("id",
															new StringBuilder(
																	String.valueOf(id)).toString());
													jsonObject.put(
															"userHeaderPic",
															(String) liveUser
																	.get("userHeaderPic"));
													jsonObject.put(
															"nickName",
															(String) liveUser
																	.get("nickName"));
													// lu counts only the entries that were kept, so
													// skipped null entries leave no gaps in jsonArray.
													jsonArray.put(lu,
															jsonObject);
												} catch (Exception e) {
													e.printStackTrace();
												}
												lu++;
											}
										}
										String detail = map.get("detail")
												.toString();
										if (detail != null) {
											// detail must be plain integer text; otherwise
											// parseInt throws, the catch below prints it, and
											// message 5 is not sent.
											lookCount = Integer.parseInt(detail);
										} else {
											lookCount = 0;
										}
										// The room count update is sent only when at least one
										// user was returned.
										if (liveUserList.size() > 0) {
											mMediaHandler.sendEmptyMessage(5); // 房间人数统计
										}
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onErrorResponse(VolleyError error,
									Object tag) {
								Toast.makeText(MeLiveSendingActivity.this,"服务器异常（2）：" + error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}, null));
	}

	// 发送直播间关闭状态消息
	private void leaveLive(int state) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("fangjian", new StringBuilder(String.valueOf(state)).toString());
			jObject.put("content", CoreService.mUserInfo.getNickName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed put is only printed, so the message is still sent with whatever fields were
		// set.
		sendChatText(jObject, "fangjian");
	}

	Handler mHandler = new Handler();
	private String voteCount;

	// 虎符数
	private int mHFNum = 0;
}
