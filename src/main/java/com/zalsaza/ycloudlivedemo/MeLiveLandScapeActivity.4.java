package com.zalsaza.ycloudlivedemo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.LiveDialogUserMessage;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.entity.TanMuInfo;
import com.melnenix.entity.UserInfo;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.view.LoadingGetMsgView;
import com.melnenix.view.UILApplication;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.LyricView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;
import org.yanzi.ui.HorizontalListViewAdapter;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener, View.OnClickListener{

	private long userLiveid;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private int live_likeCount = 0;
	private Chronometer live_chronometer;
	private FrameLayout live_media;
	private LinearLayout live_top;
	private boolean isKeyDown = false;
	private String liveTitle = "来看我直播哟";
	private ProgressDialog progressDialog;
	private LiveDialogUserMessage dialogUserMessage = new LiveDialogUserMessage();
	//用户头像列表
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String,Object>>();
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter; 
	private boolean mIsVideoPublished = false;
	private boolean mIsCameraStarted = false;
	//人数
	private int miss = 0;
	//评论列表
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private String mLiveType;
	private LoadingGetMsgView mLoadingView;
	private List<String> m_ListDanmu = new ArrayList<String>();
	private String isGetVid = "1";
	boolean isLand = true;
	private boolean isClickMore = false;
	private String mTvLibsNew = "";
	private boolean mIsSoundOff = false;
	//标识设置的码率
	private int isHighSharp = 0;
	private boolean ismYcxMovie;
	private boolean isPlayMovie = false;
	private String mClickDialogType;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();
	/**
	 * The path is resolved once, when the activity is constructed.
	 */
	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";
	private boolean mIsChangeVideoMp3Url = false;
	private boolean mIsChangeVideoPause = false;
	private UniversalVideoView mVideoView;
	/**视频播放Url地址*/
	private String VIDEO_URL = "http://vod.example/video";
	private int onClickDialogPosition = 0;
	private int mWanIp = 0;
	private int mWanIsp = 0;
	private int mAreaType = 0;
	//用户评论数总计。
	private int chatCount = 0;
	private String mUrlHistory = "";
	private int mLinkLv = 0;

	private String m_Topic;

	//禁言操作 开始=======================================
	private Button mBtnDlogGuanzhu;
	private LinearLayout mLlDlogShutup;
	//标识是否已经是执行过禁言操作了
	private boolean mAlreadyShutOnClick = false;
	private long mMyControllId = -1;
	private boolean mMyControllIsExist = false;
	private JSONArray jsArrayShutup = new JSONArray();
	private int mNumShutup = 0;
	//禁言操作 结束==========================================

	//关注操作 开始=================================
	private List<String> mFocusIds = new ArrayList<String>();
	//关注操作 结束=================================
	private int INTERVAL = 25;

	//music
	private RelativeLayout mRlMusic;
	private LyricView mLyv;
	private boolean isPlayMusic = false;
	private boolean isPauseMusic = false;
	private Map<String, String> mPlayMap = new HashMap<String, String>();
	Handler mHandler = new Handler();
	/**
	 * Redraws the lyric view. Posting it through mHandler, which is created with the activity,
	 * keeps the invalidate on the main thread.
	 */
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			mLyv.invalidate(); // 更新视图
		}
	};

	//播放歌曲音频
	private AudioFilePlayer audioFilePlayer;
	//弹幕 开始
	private boolean isDanmu = false;
	private boolean isDanmuTop = false;
	private List<TanMuInfo> listTanMu = new ArrayList<TanMuInfo>();
	private String sheieldAdvert = "0";
	//end 弹幕
	private List<Map<String, String>> mAdData = new ArrayList<Map<String,String>>();
	private List<Map<String, Object>> mComeINList = new ArrayList<Map<String, Object>>();
	private AlertDialog.Builder isExit;
	private int mSeekPosition;
	private Bitmap bit;
	private boolean isBeginGetVoteNum = false;
	private boolean isGetVoteNum = false;
	private TextView live_count;
	private Timer timer;
	private int lookCount;
	private UserInfo mUserInfo;
	private Map<String, String> params;
	
	/**
	 * Back opens the end-live confirmation instead of leaving directly. The super implementation
	 * is not called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mMyLiveExit();
			break;
		default:
			break;
		}
		return false;
	}
	
	private void mMyLiveExit() {
		isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示");
		isExit.setMessage("是否结束直播");
		isExit.setPositiveButton("确定",  
				new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog,  
							int which) {
						// The position is saved before pausing so playback can resume from the
						// same point.
						if (mVideoView != null && mVideoView.isPlaying()) {
							mSeekPosition = mVideoView.getCurrentPosition();
							mVideoView.pause();
						}
						// Clearing is wrapped so that a failure here cannot stop the teardown
						// below.
						try {
							if (mChatList.size() > 0) {
								mChatList.clear();
							}
							if (liveUserList.size() > 0) {
								liveUserList.clear();
							}
							if (timer!=null) {
								timer.cancel();
								timer = null;
							}
						} catch (Exception e) {
						}
						// Only a started live (see getImageToViewServerTwo) is torn down.
						// Otherwise confirming just pauses the video and clears the lists.
						if (isKeyDown) {
							live_chronometer.stop();
							JSONObject jObject = new JSONObject();
							try {
								jObject.put("fangjian", "1");
								jObject.put("content", CoreService.mUserInfo.getNickName());
							} catch (Exception e) {

							}
							sendChatText(jObject, "fangjian");
							live_media.setVisibility(View.GONE);
							live_top.setVisibility(View.GONE);
							isKeyDown = false;
							mRlMusic.setVisibility(View.GONE);
							if (audioFilePlayer!=null) {
								audioFilePlayer.Destroy();
							}

							YCMedia.getInstance().onPauseCamera();
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
							YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());

							leave();
							mIsCameraStarted = false;
							mIsVideoPublished = false;
							// The final status update runs on its own thread after a 3 second
							// sleep. The activity has already finished by then. Status -1 also
							// posts 10021 to mMediaHandler.
							new Thread(new Runnable(){  
								public void run(){     
									try {  
										Thread.sleep(3000); 
										if (mLiveInfo!=null) {
											updateLiveStatus(mLiveInfo.getLiveId(), -1, live_likeCount);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}        
								}    
							}).start();
							Intent intent = new Intent();
							intent.putExtra("miss", miss);
							intent.putExtra("lookCount", lookCount);
							intent.putExtra("live_likeCount", live_likeCount);
							intent.putExtra("chatCount", chatCount);
							// Result code 101 returns the session counters. The failure path in
							// getImageToViewServerTwo uses the same code with isFinish instead.
							setResult(101, intent);
							finish();
						}
					}  
				});  
		isExit.setNegativeButton("取消",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,  
							int whichButton) {  
						dialog.dismiss();
					}  
				});  
		isExit.show();
	}
	
	/**
	 * The label shows lookCount, not the list size. Zero or a negative count shows "0人".
	 */
	private void setUserLookThr_2(final List<Map<String, Object>> liveUserList) {
		setUserLookThr(liveUserList);
		if (lookCount > 0) {
			live_count.setText(lookCount+"人");
		} else {
			live_count.setText("0人");
		}
	}
	
	public int setUserLookThr(final List<Map<String, Object>> liveUserList) {
		hListViewAdapter = new HorizontalListViewAdapter(MeLiveLandScapeActivity.this, liveUserList);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long rowId) {
				// Position and type are remembered so the popup knows which avatar was tapped.
				onClickDialogPosition = position;
				mClickDialogType = "HEAD";
				int userpositiong = position;
				Map<String, Object> map = liveUserList.get(userpositiong);
				String id = map.get("id")+"";
				mBtnDlogGuanzhu.setText("+关注");
				mBtnDlogGuanzhu.setClickable(false);
				mLlDlogShutup.setClickable(false);
				if (id!=null) {
					// The id may be in double form such as "12345.0". Only the part before the dot
					// is parsed.
					String[] key = id.split("\\.");
					long userLiveid = Long.parseLong(key[0]);
					getDialogUserMessage(userLiveid);
				}
				popWindow(v);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});
		return liveUserList.size();
	}

	//获取到的当前头像对应的用户信息，显示到dialog上
	private void getDialogUserMessage(final long userLiveid){
		String url = "user/watchUser/"+userLiveid;
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+url,
				null,new APIRequestListener<String>(String.class) {
					@Override
					public void onResponse(String response, Object arg1) {
						Gson gson = new Gson();
						dialogUserMessage = gson.fromJson(response, LiveDialogUserMessage.class);
						// Status 1 hands the result to mMediaHandler as message 12, with the user
						// id in arg1. Any other status shows the server description.
						if (dialogUserMessage.getStatus()==1) {
							Message message = mMediaHandler.obtainMessage();
							message.arg1 = (int) userLiveid;
							message.what = 12;
							mMediaHandler.sendMessage(message);
						}else{
							Toast.makeText(MeLiveLandScapeActivity.this, dialogUserMessage.getDescription()+"!", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onErrorResponse(VolleyError error,
							Object arg1) {
						Toast.makeText(MeLiveLandScapeActivity.this, "请求错误"+error.getMessage(), Toast.LENGTH_SHORT).show();	
					}
				}, null));
	}

	private void getImageToView(Bitmap data) {
		liveTitle = getIntent().getStringExtra("title");
		m_Topic = getIntent().getStringExtra("topic");
		params = new HashMap<String, String>();
		params.put("liveTitle", liveTitle+"");
		params.put("liveAdress", mTvLibsNew+"");
		String channel = mUserInfo.getVfAccount();
		// The first two characters of the account are dropped, e.g. "ab123" gives "123".
		if (channel!=null&&!"".equals(channel)) {
			channel = channel.substring(2);
		}else {
			// nextInt(899999) gives 0..899998, so the channel is always six digits,
			// 100000..999998.
			int number = new Random().nextInt(899999) + 100000; 
			channel = number+"";
		}
		params.put("liveChannel", channel);
		params.put("liveNickname", mUserInfo.getNickName());
		params.put("topic", m_Topic+"");
		//模仿的电影id
		if (ismYcxMovie) {
			int getmYcxMovieId = UILApplication.getmYcxMovieId();
			params.put("imitateId", getmYcxMovieId+"");
		}
		getImageToViewServerTwo(params);
	}

	private void getImageToViewServerTwo(Map<String, String> params){
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"user/addLiveNew.do",params,new APIRequestListener<String>(String.class) {
			@Override
			public void onResponse(String response, Object ext) {
				// This is set on every response, including empty, failed or unparsable ones. The
				// exit dialog then runs the full stream teardown after any reply from the server.
				isKeyDown = true;
				if (response!=null&&!"".equals(response)) {
					try {
						if (bit!=null) {
							bit = null;
						}
						Gson gson = new Gson();
						Map<String, Object> map = new HashMap<String , Object>();
						// Gson reads untyped JSON numbers as doubles, so a status of 1 arrives as
						// "1.0". Splitting on the dot and keeping the integer part turns it back
						// into "1".
						map = gson.fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
						String des = (String) map.get("description");
						String status = map.get("status").toString();
						String[] key1 = status.split("\\.");
						status = key1[0];
						if("1".equals(status)){
							Map<String, Object> obj = new HashMap<String, Object>();
							obj = (Map<String, Object>) map.get("result");
							String liveId = obj.get("liveId").toString();
							mLiveType = obj.get("liveType")+"";
							
							// The same double form applies to the id: "57.0" becomes 57 before it
							// is stored.
							String[] key = liveId.split("\\.");
							int live_Id = Integer.parseInt(key[0]);
							mLiveInfo.setLiveId(live_Id);
							// The live id is stored on mLiveInfo before 1001 is posted, so the
							// handler sees it.
							mMediaHandler.sendEmptyMessage(1001);
						} else {
							Toast.makeText(MeLiveLandScapeActivity.this, des, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("isFinish", true);
					        setResult(101, intent);
							finish();
						}

					} catch (Exception e) {
						// A parse failure only dismisses the progress dialog and shows the raw
						// response. The activity stays open, and isKeyDown is already true.
						progressDialog.dismiss();
						Toast.makeText(MeLiveLandScapeActivity.this, "服务器出错: "+response, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				
			}
			@Override
			public void onErrorResponse(VolleyError error, Object arg1) {
				progressDialog.dismiss();
				Toast.makeText(MeLiveLandScapeActivity.this, "网络异常："+error.toString(), Toast.LENGTH_SHORT).show();
			}
		}, null));
	}
	//更新服务器端此直播的状态，异常结束时为-1
	private void updateLiveStatus(long liveId, int flag, int likeCount) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if (flag==-1) {
			mMediaHandler.sendEmptyMessage(10021);
		}
		
		params.put("liveId", liveId+"");
		params.put("status", flag+"");
		params.put("likeCount", likeCount+"");
		VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"user/updateLive.do",params,new APIRequestListener<String>(String.class) {
			@Override
			public void onAPIRequest(String reqObj, Object ext) {
			}
			@Override
			public void onAPIErrorResponse(VolleyError error, Object ext) {
			}
		}, null));
	}	
}
