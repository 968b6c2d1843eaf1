package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.util.BaseWisdomImgLoad;
import com.melnenix.util.LevelUtil;
import com.melnenix.util.StringUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements
		YCCameraStatusListener,View.OnClickListener {
	private FrameLayout mCameraPreview;
	private ProgressDialog progressDialog;
	private Bitmap bit;
	private Chronometer live_chronometer;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private ChatAdpter mChatAdpter;
	private LinearLayout live_top;
	private Timer timer;
	private String lName;
	private int linkTime;
	private LinearLayout remote_view_group;
	private FavorLayout favorLayout;
	private int live_likeCount = 0;
	private Boolean isLink = false;
	private FrameLayout live_media;
	private BaseWisdomImgLoad mBaseWisdomImgLoad;
	private int lookCount;
	private LinearLayout live_vedio_link;
	private LinearLayout live_link_close_show;
	private ImageView gift_show;
	private String voteCount;
	private UserInfo mUserInfo;
	private TextView mTvVoteNum;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	private JSONArray jsonArray = null;
	private boolean mAudioLinkConnected = false;
	private boolean mVideoLinkConnected = false;
	private WifiInfo wifiInfo;
	private int mUid = 0;
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private boolean mIsCameraStarted = false;
	private int miss = 0;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private ChannelVideoController mChannelVideoController = null;
	private String mMyStreamID = "";
	private long mMyStreanId = 0;
	private LinearLayout mLlDlogShutup;
	private RelativeLayout mRlDlogMsg;
	private ImageView mIvDlogHeadImg,mIvDlogLevel;
	private TextView mTvDlogName, mTvDlogID, mTvDlogSign, mTvDlogFansNum,
			mTvDlogReceiveNum, mTvDlogSendNum, mTvDlogGuanzhuNum,mTvDlogIfShutup;
	private LoadingGetMsgView mLoadingView;
	private Button mBtnDlogGuanzhu,mBtnDlogControll;
	private MyAnimTimerTask mTtaskAnim;
	private Timer mTimerAnim;  //礼物动画
	private View mChildShow1,mChildShow2;
	private int mAnimNum1=50,mAnimNum2=50;
	private int mHFNum = 0; //花粉数
	private ListView mLvVideoDanmu; //显示弹幕的listview
	private ShowVideoADanmuAdapter mShowVideoDanmuadapter;//弹幕显示的adapter
	private List<String> m_ListDanmu = new ArrayList<String>();//弹幕列表数据
	private String isGetVid = "1";
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private boolean mAlreadyShutOnClick = false; //mTvDlogIfShutup 是否已经点击 false为没有禁言
	private long mMyControllId = -1; //我的场控id
	private JSONArray jsArrayShutup = new JSONArray(); //禁言列表
	private List<String> mFocusIds = new ArrayList<String>();//关注主播列表
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>(); // 消息栏进场用户列表；
	/**
	 * Bound to the looper of the thread that builds the activity, so every case below runs there
	 * and may touch views directly; msg.what picks the case and msg.obj/arg1 carry its data.
	 */
	Handler mMediaHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("hollyshow", "MeLiveLandScapeActivity--1356--mMediaHandler--msg.what=="+msg.what);
			switch (msg.what) {
			case 1:
				handleCameraPreviewReady((YCVideoPreview) msg.obj);
				break;
			case 2:
				handlePreviewStoped();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						"http get token failed", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(),
						"send login ap failed:", Toast.LENGTH_SHORT).show();
				break;

			case 5:
				// isGetVid moves "1" -> "2" here and "2" -> "3" in the 1001 timer task, so the
				// stream id is fetched once, and only after this case has run at least once.
				if ("1".equals(isGetVid)) {
					isGetVid = "2";
				}
				setUserLookThr_2(liveUserList); //把用户加入线程
				String aa = live_likeCount + "";
				// Both payloads carry the same counters; the linked one adds isLinkVideo,
				// linkName, time and sets broadcast to "1" instead of "0". content holds the like
				// count as a string, e.g. 12 -> "12".
				if (!isLink) {
					JSONObject jsObject;
					try {
						jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("broadcast", "0");
						jsObject.put("pollenNum", mHFNum+"");//花粉数
						jsObject.put("miss", miss+""); //距离奖励值
						jsObject.put("voteCount", voteCount+""); //总票数
						jsObject.put("anchorLv", mUserInfo.getDengji()+""); //主播等级
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else if (isLink) {
					JSONObject jsObject;
					try {
						jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("isLinkVideo", "true");
						jsObject.put("linkName", lName);
						jsObject.put("time", linkTime);
						jsObject.put("broadcast", "1");
						jsObject.put("pollenNum", mHFNum+"");//花粉数
						jsObject.put("miss", miss+"");//距离奖励值
						jsObject.put("voteCount", voteCount+""); //总票数
						jsObject.put("anchorLv", mUserInfo.getDengji()+""); //主播等级
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}

				// 发送禁言列表
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("shutup", jsArrayShutup);
					sendChatText(jsonObject, "shutup");
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
				
				//发送场控id
				if (mMyControllId != -1) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("myfieldcontroll",mMyControllId+"");
						sendChatText(jsonObject, "setfieldcontroll");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				
				break;
			case 7:
				favorLayout.addFavor();
				break;
			case 10:
				gift_show.setVisibility(View.GONE);
				break;
			case 8:
				Toast.makeText(MeLiveLandScapeActivity.this, "服务器连接异常",
						Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				live_chronometer.start();
				progressDialog.dismiss();
				live_media.setVisibility(View.VISIBLE);
				live_top.setVisibility(View.VISIBLE);
				mCameraPreview.setVisibility(View.VISIBLE);
				int cameraCount = 0;
				cameraCount = Camera.getNumberOfCameras();
				// Two cameras start index 1 and one camera starts index 0; any other count,
				// including zero, also asks for index 1.
				if (cameraCount == 2) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
				} else if (cameraCount == 1) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(0));
				} else {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
				}
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
				mIsCameraStarted = true;
				// Case 10021 cancels and nulls the timer, and a cancelled Timer rejects new tasks,
				// so a fresh one must be created here.
				if (timer == null) {
					timer = new Timer();
				}
				// Runs at once and then every 10000 ms on the timer thread, not the handler
				// thread, so this task must not touch views.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						comeLive(mLiveInfo.getLiveId());
						if ("2".equals(isGetVid)) {
							mMyStreamID = ApTokenUtils.getStreamId(mUid);
							isGetVid = "3";
						}
					}
				}, 0, 10000);
				startTvAnim();
				break;
		    case 21:
		    	int type = msg.arg1;
		    	String content = msg.obj+"";
		    	setSendChat(content, type);
				break;
			case 12: //人物信息展示界面刷新
			    mBtnDlogGuanzhu.setClickable(true);
				mLlDlogShutup.setClickable(true);
				
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				
				int lookUserId = msg.arg1;
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				// The pattern removes every CR and every LF on its own, so "a\r\nb" becomes "ab".
				nickName = nickName.replaceAll("\r|\n", ""); //删除换行符
				mTvDlogName.setText(nickName+"");
				// Drops the first two characters, e.g. "ab1234" shows "1234"; a value shorter than
				// two characters throws here.
				mTvDlogID.setText("影咖号 : "+msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign()+"");
				mTvDlogFansNum.setText(msgEntity.getFansCount()+"");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney()+"");
				mTvDlogSendNum.setText(msgEntity.getSongMoney()+"");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount()+"");
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				
				int deji = msgEntity.getDengji();
				// Level 1..99 maps to index level-1 (5 -> mLevelImg[4]); 100 and above uses the
				// last image, below 1 the first.
				if (deji > 0 && deji < 100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if (deji >= 100) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if (deji < 1) {
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				
			// A match disables the follow button; the loop does not stop at the first match.
			if (mFocusIds.size() > 0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId+"").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				
			  // This runs after the follow check and hides the mute row, so the own profile is
			  // never offered mute.
			  if (lookUserId ==  (int)mUserInfo.getId()) {
				mBtnDlogGuanzhu.setText("已关注");
				mBtnDlogGuanzhu.setClickable(false);
				mLlDlogShutup.setVisibility(View.GONE);
			}else {
				mLlDlogShutup.setVisibility(View.VISIBLE);
			}
			  
	         //禁言查询
				boolean mAlreadyShut = false;
				if (jsArrayShutup.length() == 0) {
					mAlreadyShut = false;
				}else {
					for (int i = 0; i < jsArrayShutup.length(); i++) { //判断是否禁言
						try {
							// Mute entries are compared as strings, so the numeric id is turned
							// into text first.
							if ((lookUserId+"").equals(jsArrayShutup.getString(i))) {
								mAlreadyShut = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if (mAlreadyShut) { //已禁言
					mTvDlogIfShutup.setText("取消禁言");
				}else {
					mTvDlogIfShutup.setText("禁言");
				}
				// Kept so the mute button knows whether its next click mutes or unmutes.
				mAlreadyShutOnClick = mAlreadyShut;//给禁言按钮赋值
				
				if (lookUserId == (int)mMyControllId) {
					mBtnDlogControll.setText("取消场控");
				}else {
					mBtnDlogControll.setText("设为场控");
				}
				
				break;
				
			case 11:  //礼物动画
				// Each gift view hides once its counter is 2 or less; the animation timer is
				// cancelled only when both are hidden.
				if (mAnimNum1 <= 2) {
					mChildShow1.setVisibility(View.GONE);
				}
				
				if (mAnimNum2 <= 2) {
					mChildShow2.setVisibility(View.GONE);
				}
				
				if (mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility()==View.GONE) {
					if (mTimerAnim != null) {
						if (mTtaskAnim != null) {
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim = null;
					}
				}
				break;
				
			case 22: //刷新查询显示台词
				int position = msg.arg1;
				String subtitle = m_RoleMessage.get(position).getSubtitle();
				if (!StringUtils.isNullCenter(subtitle)) {
					mLvVideoDanmu.setVisibility(View.VISIBLE);
					// Only CRLF pairs split lines; a lone LF stays inside a line. Trailing empty
					// pieces are dropped by split, so "a\r\nb\r\n" gives ["a", "b"].
					subtitle = subtitle.replaceAll("\r\n", "-!-");
					String[] split = subtitle.split("-!-");
					// The adapter holds this same list object, so it is cleared and refilled in
					// place rather than replaced; notifyDataSetChanged then shows the new lines.
					m_ListDanmu.clear();
					for (int i = 0; i < split.length; i++) {
						m_ListDanmu.add(split[i]);
					}
					if (mShowVideoDanmuadapter == null) {
						mShowVideoDanmuadapter = new ShowVideoADanmuAdapter(
								MeLiveLandScapeActivity.this, m_ListDanmu);
						mLvVideoDanmu.setAdapter(mShowVideoDanmuadapter);
						mLvVideoDanmu.setSelection(0);
					} else {
						mShowVideoDanmuadapter.notifyDataSetChanged();
						mLvVideoDanmu.setSelection(0);
					}
				}
				
				break;
				
			case 23:
				AudioFilePlayer mAudioFilePlayer = (AudioFilePlayer) msg.obj;
				mAudioFilePlayer.Destroy();
				break;
			case 24:
				startPlayVideoAndMp3();
				break;
			case 20:
				if (mComeINList.size() > 0) { //处理进入消息
					Map<String, Object> map = mComeINList.get(0);
					int id = (Integer) map.get("id");
					String name = ""+map.get("name");
					int level = (Integer) map.get("level");
					
				}
				break;
			case 25:
				if (mVideoLinkConnected) {
					getImageToView(bit);
				} else {
					// Without a video link, the snapshot is not taken; a signal login is retried
					// instead.
					signalLogin(mUid);
					Toast.makeText(MeLiveLandScapeActivity.this,
							"视频还没有准备好,请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;

			case 26:
				String num = (String) msg.obj;
				mTvVoteNum.setText("票数："+num+"票");
				break;
//=======以下视频连接相关==================================================
			case 101:
				YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
				// Only state 1 counts as connected; every other state, 2 included, shows the
				// "connecting" toast first.
				mVideoLinkConnected = (videoLinkInfo.state == 1);

				if (mVideoLinkConnected) {
					Toast.makeText(MeLiveLandScapeActivity.this, "已连接",
							Toast.LENGTH_SHORT).show();
					// Case 25 is queued only once the link is up, so it takes the snapshot path.
					mMediaHandler
							.sendEmptyMessage(25);
				} else {
					Toast.makeText(MeLiveLandScapeActivity.this, "正在连接",
							Toast.LENGTH_SHORT).show();
				}

				// State 2 tears down the remote view and clears isLink so the next state broadcast
				// goes out as unlinked.
				if (videoLinkInfo.state == 2) {
					remote_view_group.setVisibility(View.GONE);
					live_link_close_show.setVisibility(View.GONE);
					isLink = false;//取消连接的时候
				}
				break;
			case 102:
				YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
				if (streamInfo != null) {
					try {
						mChannelVideoController.onVideoStreamInfoNotify(streamInfo);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// State 1 on any stream marks the session as linked.
					if (streamInfo.state == 1) {
						isLink = true;
					} else if (streamInfo.state == 3) {
						// mMyStreanId holds the id from the previous notification, so state 3
						// closes the link only for that same stream: id 7 with state 1, then id 7
						// with state 3, closes it.
						if (streamInfo.streamId == mMyStreanId) {
							live_link_close_show.setVisibility(View.GONE);
							remote_view_group.setVisibility(View.GONE);
							live_vedio_link.setVisibility(View.GONE);
							isLink = false;
							JSONObject jObject = new JSONObject();
							try {
								jObject.put("shipinglianjieDK", "closeLink");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							sendChatText(jObject, "shipinglianjieDK");// 切断连接的时候
						}
					}

					// Stored for every non-null notification, whatever its state.
					mMyStreanId = streamInfo.streamId;
				}
				break;
			case 201:
				YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
				mAudioLinkConnected = (audioLinkInfo.state == 1);
				break;
			case 202:
				YCMessage.AudioSpeakerInfo speakerInfo = (YCMessage.AudioSpeakerInfo) msg.obj;
				handleAudioSpeaker(speakerInfo.state);
				break;
			case 300:
				YCMessage.MediaInnerCommandInfo cmdInfo = (YCMessage.MediaInnerCommandInfo) msg.obj;
				handleMediaInnerCmd(cmdInfo.command);
				break;
			case 109:
				YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
				int noInfo = noVideoInfo.reason;
				// A nonzero reason asks to start publishing again.
				if (noInfo != 0) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartPublishVideo()); // 开始推流
				}
				break;
			case 113:
				YCMessage.VideoPublishStatus publishInfo = (YCMessage.VideoPublishStatus) msg.obj;
				int status = publishInfo.status;
				// Status 0 restarts camera index 1 and publishing.
				if (status == 0) {
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartCamera(1));
					YCMedia.getInstance().requestMethod(
							new YCMediaRequest.YCStartPublishVideo()); // 开始推流
				}
				break;
			case 114:
				YCMessage.VideoUplinkLossRateInfo lossInfo = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
				int loss = lossInfo.lossRate;
				int rtt = lossInfo.rtt;
				wifiInfo.getRssi();
				// Poor network means loss of 15 or more, or a round trip of 600 or more.
				if (loss >= 15 || rtt >= 600) {
					int gb = YCMedia.getInstance()
							.getActuallyBitrate();
					// Above 820000 the bitrate drops by 10000 per report, e.g. 900000 -> 890000,
					// and return leaves handleMessage without any toast. Only at 820000 or below
					// is the user warned.
					if (gb > 820000) {
						YCMedia.getInstance().setBitrate(gb - 10000);
						return;
					}
					// High loss with a round trip under 600 shows no toast.
					if (rtt >= 600 && loss < 15) {
						Toast.makeText(MeLiveLandScapeActivity.this,
								"当前网络延迟很大!", Toast.LENGTH_SHORT).show();
					} else if(loss >= 15 && rtt >= 600){
						Toast.makeText(MeLiveLandScapeActivity.this,
								"当前网络不是很好!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 10021: //关闭相机
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;

			case 10023: //保存直播视频的返回
				int mCode = msg.arg1;
				// 220000 means saved; any other code carries its message text in msg.obj.
				if (mCode == 220000) {
					Toast.makeText(MeLiveLandScapeActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
				}else{
					String des = (String) msg.obj;
					Toast.makeText(MeLiveLandScapeActivity.this,des,Toast.LENGTH_SHORT).show();
				}
				break;
				
			// 接收到聊天消息
			case 302:
				YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
				try {
					JSONObject js1 = new JSONObject(sessionText.text);
					String chatId = js1.optString("chatId");

					Log.e("hollyshow", "MeLiveLandScapeActivity----公屏消息1672行-data="+js1);
					
					// Only messages with chatId "1" reach the chat list; all others are ignored
					// here.
					if ("1".equals(chatId)) {
						ChatEntity chatEntity = new ChatEntity();
						chatEntity.setmNickName(""
								+ js1.optString("nickName"));
						chatEntity
								.setmText("" + js1.optString("content"));
						chatEntity.setmColorType("" + js1.optString("type"));
						String mLv = ""+js1.optString("level");
						// An empty level falls back to 1; a non-numeric level throws in parseInt,
						// and the outer catch then drops the whole message.
						if (!StringUtils.isNullLive(mLv)) {
							chatEntity.setmLevel(Integer.parseInt(mLv));
						}else {
							chatEntity.setmLevel(1); //防崩溃
						}
						
						try {
							chatEntity.setmChatId(js1.optString("userID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						mChatList.add(chatEntity);
						clearListItem(mChatList);
						mChatAdpter.notifyDataSetChanged();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

}
