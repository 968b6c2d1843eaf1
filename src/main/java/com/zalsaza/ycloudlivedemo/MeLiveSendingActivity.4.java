package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.melnenix.util.MagicTextView;
import com.melnenix.util.StringUtils;
import com.melnenix.view.FavorLayout;
import com.melnenix.view.LoadingGetMsgView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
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

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener, View.OnClickListener {

	private FrameLayout mCameraPreview;

	private Button mBtnDlogControll;

	private LinearLayout mLlDlogShutup;
	private TextView mTvDlogIfShutup;

	private BaseWisdomImgLoad mBaseWisdomImgLoad;

	private LoadingGetMsgView mLoadingView;
	private RelativeLayout mRlDlogMsg;
	private TextView mTvDlogName, mTvDlogID, mTvDlogSign, mTvDlogFansNum, mTvDlogReceiveNum, mTvDlogSendNum,
			mTvDlogGuanzhuNum;
	private Button mBtnDlogGuanzhu;

	private ImageView mIvDlogHeadImg;
	private ImageView mIvDlogLevel;

	private TextView mTvVoteNum;

	private UserInfo mUserInfo;

	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();

	/**
	 * Both counters start at 50. Case 11 hides a view once its counter is at 2 or less.
	 */
	private int mAnimNum1 = 50, mAnimNum2 = 50;

	private int mHFNum = 0;

	private boolean mAlreadyShutOnClick = false;

	private long mMyControllId = -1L;

	private JSONArray jsArrayShutup = new JSONArray();

	private List<String> mFocusIds = new ArrayList<String>();

	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();

	private int lookCount;
	private String  voteCount;

	private Timer mTimerAnim=null;
	private MyAnimTimerTask mTtaskAnim = null;

	private String lName;

	private int linkTime;
	// 送花动画背景
	private FrameLayout live_media;
	private FavorLayout favorLayout;
	private ImageView gift_show;
	private int live_likeCount = 0;
	private MagicTextView like_count;
	private LinearLayout live_top;
	private AudioFilePlayer audioFilePlayer;
	private Boolean isLink = false;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	private Timer timer;

	private JSONArray jsonArray = null;

	private boolean mVideoLinkConnected = false;
	
	private int mUid = 0;
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private boolean mIsCameraStarted = false;
	private int miss = 0;
	private String mMyStreamID = "";
	/**
	 * Built with no Looper, so messages run on the thread that creates the activity.
	 */
	Handler mMediaHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Toast.makeText(getApplicationContext(), "http get token failed", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "send login ap failed:", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				YCVideoPreview previewInfo = (YCVideoPreview) msg.obj;
				handleCameraPreviewReady(previewInfo);
				
				break;
			case 2:
				handlePreviewStoped();
				break;
			case 7:
				favorLayout.addFavor();
				break;
			case 5:
				// The stream id is fetched at most once. This moves "1" to "2" on the first case
				// 5, and the timer task below then moves "2" to "3" after calling getStreamId.
				if ("1".equals(isGetVid)) {
					isGetVid = "2";
				}
				setUserLookThr_2(liveUserList);
				String aa = live_likeCount + "";
				// Both payloads carry the same counters. The linked one differs by broadcast "1"
				// and adds isLinkVideo, linkName and time.
				if (!isLink) {
					try {
						JSONObject jsObject = new JSONObject();
						jsObject.put("likecount", "like");
						jsObject.put("nickName", mUserInfo.getNickName());
						jsObject.put("content", aa);
						jsObject.put("lookCount", lookCount + "");
						jsObject.put("liveUser", jsonArray);
						jsObject.put("liveUserios", jsonArray);
						jsObject.put("broadcast", "0");
						jsObject.put("pollenNum", mHFNum + "");
						jsObject.put("miss", miss + "");
						jsObject.put("voteCount", voteCount + "");
						sendChatText(jsObject, "comeLive");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (isLink) {
					try {
						JSONObject jsObject = new JSONObject();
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
						jsObject.put("pollenNum", mHFNum + "");
						jsObject.put("miss", miss + "");
						jsObject.put("voteCount", voteCount + "");
						sendChatText(jsObject, "comeLive");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("shutup", jsArrayShutup);
					sendChatText(jsonObject, "shutup");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// -1 means no controller has been set, so setfieldcontroll is only sent once one
				// exists.
				if (mMyControllId != -1) {
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject2.put("myfieldcontroll", "" + mMyControllId);
						sendChatText(jsonObject2, "setfieldcontroll");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A zero or negative like count is shown as "0".
				if (live_likeCount > 0) {
					like_count.setText(live_likeCount + "");
				} else {
					like_count.setText("0");
				}

				break;

			case 1001: {
				live_chronometer.start();
				progressDialog.dismiss();
				live_media.setVisibility(View.VISIBLE);
				live_top.setVisibility(View.VISIBLE);
				mCameraPreview.setVisibility(View.VISIBLE);

				// Two cameras, or any count other than one (including zero), request camera index
				// 1. Exactly one camera requests index 0.
				int cameraCount = Camera.getNumberOfCameras();
				if (cameraCount == 2) {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));

				} else if (cameraCount == 1) {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));

				} else {
					YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));

				}
				YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
				mIsCameraStarted = true;
				if (timer == null) {
					timer = new Timer();
				}
				// Each time 1001 arrives, another repeating task is added to the same Timer. It
				// runs at once and then every 10 * 1000 = 10000 ms, on the Timer's own thread
				// rather than this handler's thread.
				timer.schedule(new TimerTask() {
					public void run() {
						comeLive(mLiveInfo.getLiveId());
						if ("2".equals(isGetVid)) {
							
							mMyStreamID = ApTokenUtils.getStreamId(mUid);
							isGetVid = "3";
						}
					}
				}, 0, 10 * 1000);

				startTvAnim();


				break;
			}
			case 12:
				mBtnDlogGuanzhu.setClickable(true);
				mLlDlogShutup.setClickable(true);
				mRlDlogMsg.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
				
				int lookUserId = msg.arg1;
				LiveDialogUserMessage.Result msgEntity = dialogUserMessage.getResult();
				String nickName = msgEntity.getNickName();
				nickName = nickName.replaceAll("\r|\n", "");
				mTvDlogName.setText(nickName + "");
				// substring(2) drops the first two characters, so getVfNumber must return at least
				// two characters.
				mTvDlogID.setText("影咖号 : " + msgEntity.getVfNumber().substring(2));
				mTvDlogSign.setText(msgEntity.getUserSign() + "");
				mTvDlogFansNum.setText(msgEntity.getFansCount() + "");
				mTvDlogReceiveNum.setText(msgEntity.getShouMoney() + "");
				mTvDlogSendNum.setText(msgEntity.getSongMoney() + "");
				mTvDlogGuanzhuNum.setText(msgEntity.getAttentionCount() + "");


				
				mBaseWisdomImgLoad.setImgNoCache(Constants.Extra.setImageUrl(msgEntity.getHeadPic()), mIvDlogHeadImg);
				int deji = msgEntity.getDengji();
				// Levels 1 to 99 map to index level - 1, so level 5 uses index 4. This needs
				// mLevelImg to hold at least 99 entries. Level 100 or more uses the last image,
				// and level below 1 uses index 0.
				if(deji > 0 && deji < 100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[deji-1], mIvDlogLevel);
				}else if(deji >=100){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[LevelUtil.mLevelImg.length-1], mIvDlogLevel);
				}else if(deji < 1){
					mBaseWisdomImgLoad.setDrawableBitmap(LevelUtil.mLevelImg[0], mIvDlogLevel);
				}
				
				if (mFocusIds.size() > 0) {
					for (int i = 0; i < mFocusIds.size(); i++) {
						if ((lookUserId + "").equals(mFocusIds.get(i))) {
							mBtnDlogGuanzhu.setText("已关注");
							mBtnDlogGuanzhu.setClickable(false);
						}
					}
				}
				// For the user's own id, follow is shown as already done and the shutup option is
				// hidden.
				if(lookUserId == (int) mUserInfo.getId()){
					mBtnDlogGuanzhu.setText("已关注");
					mBtnDlogGuanzhu.setClickable(false);
					mLlDlogShutup.setVisibility(View.GONE);
				}else{
					mLlDlogShutup.setVisibility(View.VISIBLE);
				}
				// issame picks the shutup label and is kept in mAlreadyShutOnClick. Ids are
				// compared as strings, and an entry that cannot be read is logged and skipped.
				boolean issame = false;
				if(jsArrayShutup.length() == 0){
					issame = false;
				}else{
					for (int i = 0; i < jsArrayShutup.length(); i++) {
						try {
							if ((lookUserId + "").equals(jsArrayShutup.getString(i))) {
								issame = true;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if(issame){
					mTvDlogIfShutup.setText("取消禁言");
				}else{
					mTvDlogIfShutup.setText("禁言");
				}
				mAlreadyShutOnClick = issame;
				
				// The controller id is narrowed to int before comparing with the viewed user id.
				if(lookUserId == (int)mMyControllId){
					mBtnDlogControll.setText("取消场控");
				}else{
					mBtnDlogControll.setText("设为场控");
				}
			
				break;
			case 20:{//展示用户进入
				// Only the head of mComeINList is shown, and it is not removed here. The "id" and
				// "level" values must be Integer for these casts.
				if (mComeINList.size() > 0) {
					Map<String, Object> map2 = mComeINList.get(0);
					int userID = (int) map2.get("id");
					String name = map2.get("name")+"";
					int level = (int) map2.get("level");
					showComeInAnim(userID, name, level);
				}
				break;
			}
			case 21:{//展示用户发言
				int type = msg.arg1;
				String content = msg.obj+"";
				setSendChat(content,type);
				break;
			}
			case 22://展示弹幕
				int position = msg.arg1;
				String subTitle = m_RoleMessage.get(position).getSubtitle();
				if (!StringUtils.isNullCenter(subTitle)) {
					mLvVideoDanmu.setVisibility(View.VISIBLE);
					// Each CRLF becomes "-!-" before splitting, so "a\r\nb" gives ["a", "b"]. Any
					// literal "-!-" already in the text also splits a line.
					subTitle = subTitle.replaceAll("\r\n", "-!-");
					String[] strArray = subTitle.split("-!-");// 弹幕
					m_ListDanmu.clear();
					for (int i = 0; i < strArray.length; i++) {
						m_ListDanmu.add(strArray[i]);
					}
					// The adapter is created once and reused with notifyDataSetChanged. Both paths
					// scroll back to the first line.
					if (mShowVideoDanmuadapter == null) {
						mShowVideoDanmuadapter = new ShowVideoADanmuAdapter(MeLiveSendingActivity.this,
								m_ListDanmu);
						mLvVideoDanmu.setAdapter(mShowVideoDanmuadapter);
						mLvVideoDanmu.setSelection(0);
					} else {
						mShowVideoDanmuadapter.notifyDataSetChanged();
						mLvVideoDanmu.setSelection(0);
					}
				}
				break;
				
			case 23://销毁声音
				AudioFilePlayer audioFilePlayer=(AudioFilePlayer) msg.obj;
				audioFilePlayer.Destroy();
				break;
			case 24:
				startPlayVideoAndMp3();
				break;
			case 25:
				// The image is taken only while the video link is connected. Otherwise signalLogin
				// is retried and the user is asked to wait.
				if (mVideoLinkConnected) {
					getImageToView(bit);
				}else{
					signalLogin(mUid);
					Toast.makeText(MeLiveSendingActivity.this, "视频还没有准备好,请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 26:
				String sNum = (String) msg.obj;
				mTvVoteNum.setText("票数："+sNum+"票");
				break;
			// default sits between cases. Label order does not change which case matches.
			default:
				break;

			case 8:
				Toast.makeText(MeLiveSendingActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				gift_show.setVisibility(View.GONE);
				break;
			case 10021:
				// A cancelled Timer cannot schedule again, so it is nulled here. The next 1001
				// then builds a fresh one.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				break;
			case 10023:
				int result = msg.arg1;
				// Only 220000 shows the saved message. Any other result shows msg.obj, which must
				// be a String.
				if (result == 220000) {
					Toast.makeText(MeLiveSendingActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				} else {
					String txt = (String) msg.obj;
					Toast.makeText(MeLiveSendingActivity.this, txt, Toast.LENGTH_SHORT).show();
				}
				break;
				case 11://移出动画底下的图片
					// Each child view is hidden once its counter reaches 2 or less. The timer is
					// stopped only after both are hidden.
					if(mAnimNum1<=2){
						mChildShow1.setVisibility(View.GONE);
					}
					if(mAnimNum2<=2){
						mChildShow2.setVisibility(View.GONE);
					}
					if (mChildShow1.getVisibility() == View.GONE && mChildShow2.getVisibility() == View.GONE&&mTimerAnim!=null) {
						if(mTtaskAnim!=null){
							mTtaskAnim.cancel();
						}
						mTimerAnim.cancel();
						mTimerAnim=null;
					}
					break;
			}
		}
	};
	private List<String> m_ListDanmu = new ArrayList<String>();
	private ListView mLvVideoDanmu;
	private ShowVideoADanmuAdapter mShowVideoDanmuadapter;
	
	/**
	 * Steps "1", "2", "3" track whether the stream id still has to be fetched.
	 */
	private String isGetVid = "1";
	private Chronometer live_chronometer;
	private ProgressDialog progressDialog;
	private Bitmap bit;
	boolean isLand = true;
	private boolean isClickMore = false;

	private String mTvLibsNew = "";

	private boolean mIsSoundOff = false;

	private int isHighSharp = 0;
	private View mChildShow1,mChildShow2;

	private boolean isPlayMovie = false;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();

	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";

	private boolean mIsChangeVideoMp3Url = false;

	private boolean mIsChangeVideoPause = false;

}
