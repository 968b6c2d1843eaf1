package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrodor.viewandutil.GifeMessage;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.utils.Log;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Landscape viewer screen for a live room; it receives camera status callbacks and routes UI
 * updates through mHandler.
 */
public class LiveLookLandScapeActivity extends Activity implements YCCameraStatusListener{


	// 视频连麦状态标记
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	
	private List<GifeMessage> gifeData;//礼物数据集合
	private LinearLayout llAddGifeView;//添加礼物视图的父控件
	private ImageView ivShareSend_Hint;
	private Button live_flower;
	private ImageView ivLoading;
	private RelativeLayout live_money;
	private String streamId;
	private int giftID;
	private int liveUserId;
	private PayReq req;
	private IWXAPI api;
	
	//用于爱心飞行动画
	private FavorLayout favorLayout;
	private ImageView live_guanzu;
	
	private int count;//连击时设置的数字
	private int countPoll;
	
	private RelativeLayout mRlLoading;
	private AnimationDrawable mLoadingAnim;
	private FrameLayout mFLDoubleHit;//连击的视图
	private TextView mTvTimeHit;
	private Timer mTimHit;
	private MyTimerTask mTtHit;
	private LiveGifeEntity mGifeEntity;//礼物的实体类
	private LinearLayout gift_sent_show_info;
	private Button gift_send_btn;
	private boolean isSengGift = false;//判断送礼物的总时间是否过了
	
	//关于动画
	private Timer mTimerAnim;
	private MyAnimTimerTask mTtaskAnim;
	private View mChildShow2;
	private View mChildShow1;
	private int mAnimNum1 = 50;//动画1的时间
	private int mAnimNum2 = 50;//动画2的时间
	
	
	private List<String> mFocusIds = new ArrayList<String>();
	private UserInfo mUserInfo;
	private TextView mTvVote;
	private RelativeLayout mRlPoll;
	private PopupWindow popupWindowHint; //提示弹窗
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private ChatAdpter mChatAdpter;
	
	
	//房间详情的视图
	private RelativeLayout mRlDlogMsg;
	private TextView mTvDlogFansNum;
	private TextView mTvDlogReceiveNum;
	private TextView mTvDlogSendNum;
	private TextView mTvDlogGuanzhuNum;
	private TextView mTvDlogIfShutup;
	private LinearLayout mLlDlogShutup;
	private LinearLayout mLlDlogReport;
	private TextView mTvDlogID;
	private TextView mTvDlogName;
	private TextView mTvDlogSign;
	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private Button mBtnDlogGuanzhu;
	private LoadingGetMsgView mLoadingView;
	private ImageView mIvShareThird;
	
	private TextView mTvVoteNum;
	private String mClickDialogType;//点开详情的类型
	private ChannelVideoController mChannelVideoController = null;
	private boolean isSetMeToControll = false;//判断是否有设置电影控制权限
	private boolean isFirstAV = true;//是否是初次进入播放房间的人
	private Boolean isVote = null;
	private Timer mTimPoll;
	private MyTimerPollTask mTtPoll;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	private boolean mAlreadyShutOnClick = false;
	private JSONArray jsArrayShutup = new JSONArray();//现在禁言的人的列表
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String,Object>>();
	private int nextVoteTime = 30;
	
	/**
	 * This Handler is created during activity construction, so it runs on the main thread; camera,
	 * stream and chat events are all dispatched here by msg.what.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 202, 203, 204 and 111 are never logged; every other message is logged with its
			// obj and both args.
			if (msg.what != 202 && msg.what != 203 && msg.what != 204 && msg.what != 111) {
			Log.e("hollyshow",
					"LiveLookLandScapeActivity--1215--mHandler--msg.what=="+ msg.what+",obj="+msg.obj+",arg1&arg2="+msg.arg1+"&&"+msg.arg2);
			}
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;

			case 2:
				handlePreviewStoped();
				break;
			
			case 4:
				live_guanzu.setImageResource(R.drawable.img_looklive_guanzhu_ok);
				break;
				
			case 5:
				favorLayout.addFavor();
				break;
				
				//微信支付
			case 6:
				api.sendReq(req);
				break;
			
			case 7:
				// Concatenating with "" turns a null obj into the text "null".
				String aa =msg.obj+"";
				Toast.makeText(LiveLookLandScapeActivity.this, aa+"!", Toast.LENGTH_SHORT).show();
			break;
			case 9:
				live_money.removeAllViews();
				break;

			case 11:
				llAddGifeView.setVisibility(View.VISIBLE);
				setGifeShowView(mGifeEntity);
				try {
					final JSONObject js1 = new JSONObject();
					// Every field is sent as a string except doubleHit, and the payload goes out
					// under the "gift1" command.
					js1.put("gift", giftID+"");
					js1.put("gift1", giftID+"");
					js1.put("giftName", CoreService.mUserInfo.getNickName()+"");
					js1.put("userImage", CoreService.mUserInfo.getOwnImg()+"");
					js1.put("number", mGifeEntity.getNumber()+"");
					js1.put("userId", CoreService.mUserInfo.getId()+"");
					js1.put("doubleHit", mGifeEntity.getDoubleHit());
					js1.put("level", CoreService.mUserInfo.getDengji()+"");
					sendChatText(js1, "gift1");//送礼物命令
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					break;
				//礼物连击
			case 14:
				// A combo count of 1 ends the combo: the task and then the timer are cancelled,
				// the timer is nulled so later checks see none, and the send button is re-enabled.
				if (count == 1) {
					mFLDoubleHit.setVisibility(View.GONE);
					if (mTimHit != null) {
						if (mTtHit != null)
							mTtHit.cancel();
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
					}
					// ARGB colour with alpha 0xd9 (217 of 255), about 85% opaque grey.
					gift_send_btn.setBackgroundColor(0xd9575757);
					gift_sent_show_info.setVisibility(View.GONE);
					gift_send_btn.setClickable(true);
					isSengGift = false;
				}
				mTvTimeHit.setText(count+"");
				break;
				
				
			case 15://赠送礼物的总时间结束调用这个方法
				// The reset runs only while the combo timer still exists, so it does nothing if
				// case 14 has already reset it.
				if(mTimHit!=null){
						if (mTtHit != null)
							mTtHit.cancel();
						mTimHit.cancel();
						mTimHit.purge();
						mTimHit = null;
						gift_send_btn.setBackgroundColor(0xd9575757);
						gift_sent_show_info.setVisibility(View.GONE);
						gift_send_btn.setClickable(true);
						isSengGift = false;
				}
				break;
				//动画
			case 16:
				// Each animated child hides once its counter drops to 2 or below; the animation
				// timer stops only when both are hidden.
				if(mAnimNum1<=2){
					mChildShow1.setVisibility(View.GONE);
				}
				if(mAnimNum2<=2){
					mChildShow2.setVisibility(View.GONE);
				}
				if (mChildShow1.getVisibility() == View.GONE
						&& mChildShow2.getVisibility() == View.GONE) {
					if (mTimerAnim != null) {
						if (mTtaskAnim != null)
							mTtaskAnim.cancel();
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
			//判断是否要进行投票
			case 17:
				isVote = (Boolean) msg.obj;
				break;
			//打开直播详情设置
			case 18:
				// The report row appears only when the dialog was opened from "LIVEHEAD".
				if ("LIVEHEAD".equals(mClickDialogType)) {
					mLlDlogReport.setVisibility(View.VISIBLE);
				}else{
					mLlDlogReport.setVisibility(View.GONE);
				}
				// The follow button is re-enabled first, because the checks below may disable it
				// again for a followed user or for the viewer's own profile.
				mBtnDlogGuanzhu.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				int lookUserId = msg.arg1;
				final LiveDialogUserMessage.Result msgEntity= dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				// CR and LF are stripped so the name shows as one line.
				nickName=nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName+"");
				// Drops the first two characters of the number, so "ab1234" is shown as "1234".
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				int deji = msgEntity.getDengji();
				// Levels 1 to 99 map to index level - 1 (level 5 uses index 4), levels of 100 or
				// more use the last image, and levels below 1 use index 0.
				if (deji>0 && deji<100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[(deji - 1)], mIvDlogLevel);
				}else if(deji>=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji<1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				if (mFocusIds.size()>0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId+"").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				if (lookUserId == (int) mUserInfo.getId()) {
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
				}
				if (isSetMeToControll) {
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}else{
					mLlDlogShutup.setVisibility(View.GONE);
				}
				
				
				boolean mAlreadyShut=false;//判断是否已禁言
				if (jsArrayShutup.length()==0) {
					mAlreadyShut=false;
				}else{
					for (int i = 0; i < jsArrayShutup.length(); i++) {
						try {
							if ((lookUserId+"").equals(jsArrayShutup.getString(i))) {
								mAlreadyShut=true;
								// Pushing i past the length ends the loop after the first match.
								i=jsArrayShutup.length()+1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (mAlreadyShut) {
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				// Records the state shown so the shut-up toggle knows whether the next tap mutes
				// or unmutes.
				mAlreadyShutOnClick = mAlreadyShut;
				break;
				
				//给详情传递数据,加载礼物图片
			case 19:
				gifeData = UILApplication.getmGifeList();
				initGifeView();
				break;
				
			case 20:
				if (mComeINList.size()>0) {
					final Map<String, Object> map = mComeINList.get(0);
					final int userId = (Integer) map.get("id");
					final String userName =map.get("name")+"";
					final int mLevel = (Integer) map.get("level");
				}
				break;
			
			case 21://发送公屏消息
				int type = msg.arg1;
				final String content = msg.obj+"";
				setSendChat(content,type);
				break;
			case 22://判断是否要结束投票
				// The poll timer is torn down once countPoll falls below 1.
				if (countPoll < 1) {
					if (mTimPoll != null) {
						if (mTtPoll != null)
							mTtPoll.cancel();
						mTimPoll.cancel();
						mTimPoll.purge();
						mTimPoll = null;
					}
				}
				break;
				
			case 23://设置票数
				final String num = (String) msg.obj;
				mTvVoteNum.setText(new StringBuilder("票数：").append(num).append("票").toString());
				break;
				
				
				
			case 24:
				// Shows the current value and schedules the next with one less, so 30 is shown and
				// 29 follows.
				mTvVote.setText(""+nextVoteTime);
				showNextVoteTime(nextVoteTime-1);
				break;
				
			case 101://视频连麦
				YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
				// Only state 1 counts as connected; any other state shows the "connecting" toast.
				mVideoLinkConnected = (videoLinkInfo.state == 1);
				if (mVideoLinkConnected) {
					Toast.makeText(LiveLookLandScapeActivity.this, "已连接", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(LiveLookLandScapeActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
				}
				break;
				
				
			case 102:
				YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
				long streamid = streamInfo.streamId;
				// The high 32 bits of the stream id hold the user id, so 0x0000303900000001 gives
				// uid 0x3039 = 12345.
				int uid = (int)(streamid >> 32);//获得用户ID
				if (liveUserId == uid) {
					// Only the streamer's own stream drives the loading view: state 3 shows and
					// starts the animation, and any other state stops and hides it.
					if (3==streamInfo.state) {
						ivLoading.setVisibility(View.VISIBLE);
						mRlLoading.setVisibility(View.VISIBLE);
						mLoadingAnim.start();
					}else{
						mLoadingAnim.stop();
						ivLoading.setVisibility(View.GONE);
						mRlLoading.setVisibility(View.GONE);
					}
				}
				if (streamInfo !=null && !streamInfo.equals("")) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// isFirstAV is cleared after this block, so the join announcement, the local echo
				// and the hint chain run only for the first stream notification after entering.
				if (isFirstAV) {
					// The "来了" chat and the movieProgress command go out 3000 ms later, while the
					// local chat entry below is added at once.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("chatId", "3");
								jsonObject.put("content", "来了");
								jsonObject.put("nickName", CoreService.mUserInfo.getNickName());
								jsonObject.put("userID", CoreService.mUserInfo.getId()+"");
								jsonObject.put("type", "1");
								jsonObject.put("level", CoreService.mUserInfo.getDengji()+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonObject, "chat"); //发出公屏数据
							JSONObject jsonMovie = new JSONObject();
							try {
								jsonMovie.put("nickName", CoreService.mUserInfo.getNickName());
								jsonMovie.put("userID", CoreService.mUserInfo.getId());
								jsonMovie.put("ntype", "1");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sendChatText(jsonMovie, "movieProgress"); //发送视频command
						}
					}, 3000);
					ChatEntity chatEntity = new ChatEntity();
					chatEntity.setmIsSelf(true);
					chatEntity.setmNickName(CoreService.mUserInfo.getNickName()+"(自己)");
					chatEntity.setmText("来了");
					chatEntity.setmChatId(CoreService.mUserInfo.getId()+"");
					chatEntity.setmColorType("1");
					chatEntity.setmLevel(CoreService.mUserInfo.getDengji());
					mChatList.add(chatEntity);
					clearListItem(mChatList);
					mChatAdpter.notifyDataSetChanged();
					isFirstAV = false;
					// The user's own entry is queued in mComeINList and message 20 is posted to
					// handle it.
					if (isShowComeInAnim(CoreService.mUserInfo.getDengji())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", (int)CoreService.mUserInfo.getId());
						map.put("name", CoreService.mUserInfo.getNickName());
						map.put("level", CoreService.mUserInfo.getDengji());
						mComeINList.add(map);
						mHandler.sendEmptyMessage(20);
					}
					try {
						// Hint timeline from the first stream notification: the flower hint at 120
						// s, dismissed at 125 s, the share hint at 127.5 s, dismissed at 132.5 s.
						// Every step checks isFinishing so nothing is shown once the activity is
						// closing.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									popWindowHint(live_flower, 1);
									//延迟五秒把提示移除
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isFinishing() && popupWindowHint.isShowing()) {
												popupWindowHint.dismiss();
												//延迟2.5秒后出现分享
												mHandler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if (!isFinishing()) {
															ivShareSend_Hint.setImageResource(R.drawable.img_share_tishi_live_landscape);
															popWindowHint(mIvShareThird, 2);
															//延迟5秒后将分享提示移除
															mHandler.postDelayed(new Runnable() {
																@Override
																public void run() {
																	if (!isFinishing()) {
																		if (popupWindowHint.isShowing()) {
																			popupWindowHint.dismiss();
																		}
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
						}, 120000);
						
						// The poll countdown and its animation start only when isVote is exactly
						// false; mRlPoll is hidden in every branch.
						if (isVote == null) {
							mRlPoll.setVisibility(View.GONE);
						} else if (!isVote) {
							taskPoll(); //设置倒计时
							setPollAnim();
							mRlPoll.setVisibility(View.GONE);
						}else{
							mRlPoll.setVisibility(View.GONE);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				}
				break;
			
			case 109:
				YCMessage.NoVideoInfo noVideoInfo=(YCMessage.NoVideoInfo)msg.obj;
				int noInfo = noVideoInfo.reason;
				// A toast appears only for reasons 8 and 14; all other reasons are silent.
				if (noInfo == 8) {
					Toast.makeText(LiveLookLandScapeActivity.this, "主播网络较差，请耐心等待...("+noInfo+")", Toast.LENGTH_SHORT).show();
				}
				if (noInfo == 14) {
					Toast.makeText(LiveLookLandScapeActivity.this, "主播网络画质比较差，请耐心等待！！+("+noInfo+")", Toast.LENGTH_SHORT).show();
				}
				break;
				
				
			case 201:
				YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
				// The audio link counts as connected only at state 1.
				mAudioLinkConnected = (audioLinkInfo.state == 1);
				int state = audioLinkInfo.state;
				break;

			case 202:
				YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(speakerInfo.state);
				break;

			case 300:
				YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdInfo.command);
				break;

			case 302:// session text
				YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject js1 = new JSONObject(sessionText.text);
					final String chatId =js1.optString("chatId");
					Log.e("hollyshow", "LiveLookLandScapeActivity----公屏消息1576行-data="+js1);
					// Only chatId "1" is added to the chat list; "2" is accepted and ignored.
					if("1".equals(chatId)){
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(js1.optString("nickName")+"");
						chatEntity.setmText(js1.optString("content")+"");
						chatEntity.setmColorType(js1.optString("type")+"");
						// A missing or non-numeric level throws here, and the outer catch drops
						// the whole message.
						chatEntity.setmLevel(Integer.parseInt(js1.optString("level")+""));
						try {
							chatEntity.setmChatId(js1.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mChatList.add(chatEntity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();
					}else if ("2".equals(chatId)) {//公屏消息“礼物”
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
		}
	};
	

}
