package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.UserInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.video.YCCameraStatusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播直播页面
 */
public class MeLiveLandScapeActivity extends Activity implements
		YCCameraStatusListener, View.OnClickListener {
	//################################视频连接###################################
	Handler mHandler = new Handler();
	private int is_link_close = 1;
	private Boolean isLink = false;
	private LinearLayout live_vedio_link;
	private Button link_refuse;
	private Button link_recessive;
	private long userLiveid;
	private String lName;
	private String VIDEO_TRANSMINT_URL;
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private TextView live_link_nick_name;
	private TextView live_link_txt1;
	private TextView live_link_txt3;
	private TextView link_user_name;
	private TextView look_user_name;
	private String mDanmuAndComeinName;
	private int mDanmuAndComeinId;
	private String mClickDialogType;
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
	private UserInfo mUserInfo;
	private int mSid = 0;
	//################################视频连接###################################
	private View mVideoLayout;
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	private int cachedHeight;
	private int mSeekPosition;
	private ImageView mIvMovieClose;
	private ImageView mIvMovieCloseSound;
	private TextView mTvPlayVideoAnim;
	private ListView mLvVideoDanmu;
	private boolean isPlayMovie = false;
	private AudioFilePlayer audioFilePlayer;
	private String m_PlayVideoMp3Url;
	private boolean mIsChangeVideoMp3Url = false;
	private boolean mIsChangeVideoPause = false;//视频暂停播放
	private String VIDEO_URL = "http://vod.example/demo-video";
	private boolean isPlayMusic = false;
	
	/**
	 * 开始播放视频
	 */
	private void startPlayVideoAndMp3() {
		mVideoView.start();
		mMediaController.setTitle(" ");
	}
	
	/*
	 * 开始播放视频动画
	 */
	private void startTvPlayVideoAnim() {
		mTvPlayVideoAnim.setVisibility(View.VISIBLE);
		if (!isFinishing()) {
			// Countdown "3", "2", "1": "2" appears after 1 s, "1" after another 1 s, and the
			// overlay hides 500 ms later. Each step checks isFinishing() so no view is touched
			// once the activity is closing.
			mMediaHandler.postDelayed(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						mTvPlayVideoAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {
							public void run() {
								if (!isFinishing()) {
									mTvPlayVideoAnim.setText("1");
									try {
										JSONObject jsonObject = new JSONObject();
										// Viewers are told the movie is starting while "1" is
										// still showing, 500 ms before the local message 24 is
										// sent.
										jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
										jsonObject.put("moviePlay", "true");
										sendChatText(jsonObject, "anchorMovieUrl");
									} catch (JSONException e) {
									}
									
									mMediaHandler.postDelayed(new Runnable() {
										public void run() {
											if (!isFinishing()) {
												mTvPlayVideoAnim.setVisibility(View.GONE);
												// The text goes back to "3" while hidden, so the
												// next countdown starts from 3.
												mTvPlayVideoAnim.setText("3");
												mMediaHandler.sendEmptyMessage(24);
											}
										}
									}, 500);	
								}
							}
						}, 1000);
					}
				}
			}, 1000);	
			
		}
	}
	
	/**
	 * 初始化播放视频view
	 */
	private void initVideoView() {
		mVideoLayout = findViewById(R.id.fl_melive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_melive_videoview);
		mMediaController = (UniversalMediaController) findViewById(R.id.umc_melive_media_controller);
				 
		mIvMovieClose = (ImageView) findViewById(R.id.iv_melive_close_movie);
		mIvMovieCloseSound = (ImageView) findViewById(R.id.iv_melive_close_sound);
		mTvPlayVideoAnim = (TextView) findViewById(R.id.tv_start_play_video_anim);
		mTvPlayVideoAnim.setVisibility(View.GONE);
		mLvVideoDanmu = (ListView) findViewById(R.id.lv_play_video_danmu);
		mLvVideoDanmu.setVisibility(View.GONE);
		// A transparent selector keeps tapped danmu rows from being highlighted.
		mLvVideoDanmu.setSelector(new ColorDrawable(0x00000000));
		mIvMovieClose.setOnClickListener(this);
		mIvMovieCloseSound.setOnClickListener(this);
		 
		mVideoView.setMediaController(mMediaController);
		mMediaController.setTimeGone(true);
		mMediaController.setProgressChange(true, mSid);
		setVideoAreaSize();
		mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
			@Override
			public void onScaleChange(boolean isFullscreen) {
			}

			@Override
			public void onStart(MediaPlayer mediaPlayer) {
				// After a pause the audio resumes where it stopped. Otherwise an existing player
				// with an unchanged URL is resumed, and in every other case audio is started from
				// m_PlayVideoMp3Url.
				if (audioFilePlayer != null && mIsChangeVideoPause) {
					audioFilePlayer.Resume();
					mIsChangeVideoPause = false;
				} else {
					if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
						audioFilePlayer.Resume();
					} else {
						MeLiveLandScapeActivity.this.autoplay(m_PlayVideoMp3Url);
					}
				}
			}

			@Override
			public void onPause(MediaPlayer mediaPlayer) {
				// The position is saved only while the video is actually playing, so a second
				// pause cannot overwrite it.
				if (mVideoView != null && mVideoView.isPlaying()) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				
				// Always set, even when nothing was playing, so the next onStart resumes the audio
				// instead of restarting it.
				mIsChangeVideoPause = true;
				
				if (audioFilePlayer != null) {
					audioFilePlayer.Pause();
				}
			}

			@Override
		    public void onBufferingStart(MediaPlayer mediaPlayer) {
		        // Audio pauses during buffering to stay in step with the stalled video. This is
		        // skipped when the MP3 URL has changed.
		        if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
		        	audioFilePlayer.Pause();
		        }
		    }

			@Override
		    public void onBufferingEnd(MediaPlayer mediaPlayer) {
		        if (audioFilePlayer != null && !mIsChangeVideoMp3Url) {
					audioFilePlayer.Resume();
				}
		    }
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp) {
				// All play flags are cleared so the next start is treated as a fresh playback
				// rather than a resume.
				isPlayMovie = false;
				isPlayMusic = false;
				mIsChangeVideoPause = false;
				mVideoView.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.GONE);
				mIvMovieClose.setVisibility(View.GONE);
				mIvMovieCloseSound.setVisibility(View.GONE);
				mLvVideoDanmu.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
					jsonObject.put("moviePlay", "false");
					// Viewers get the same message type as at the start, with moviePlay "false".
					sendChatText(jsonObject, "anchorMovieUrl");
				} catch (JSONException e) {
				}
			}
        });

		// The video area stays hidden until a playback is started.
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
		mIvMovieCloseSound.setVisibility(View.GONE);
	}
	
	/**
	 * 设置视频区域大小
	 */
	private void setVideoAreaSize() {
		// Posting to the layout defers the work until the view has been measured; read earlier,
		// getWidth() would still return 0.
		mVideoLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = mVideoLayout.getWidth();
				// The height keeps a 720:405 (16:9) ratio to the measured width, e.g. a width of
				// 1280 gives 1280 * 405 / 720 = 720.
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}
	
	/**
	 * Fills the link confirmation panel for the user chosen from the list given by
	 * mClickDialogType. Only one link may be open at a time.
	 */
	private void withOtherLine(int postion){
		if("CHAT".equals(mClickDialogType)){
			String userid= mChatList.get(postion).getmChatId();
			if (StringUtils.isNullCenter(userid) && userid !="0.0") {
				Toast.makeText(MeLiveLandScapeActivity.this, "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
				} else if (userid.equals(new StringBuilder(String.valueOf(mUserInfo.getId())).toString())) {
					Toast.makeText(MeLiveLandScapeActivity.this, "然而并不能与自己连线", Toast.LENGTH_LONG).show();
				} else {
					if(!isLink){
						@SuppressWarnings("unused")
						Intent intent = new Intent();	
						String id = mChatList.get(postion).getmChatId();
						lName = mChatList.get(postion).getmNickName();
						look_user_name.setText(lName);
						link_user_name.setText(lName);
						live_link_nick_name.setText(lName);
						live_link_txt1.setText("是否与");
						live_link_txt3.setText("连线");
						link_refuse.setText("取消");
						link_recessive.setText("确定");
						is_link_close=1;
						if(id!=null){
							// The chat id must be a plain whole number, or parseLong throws
							// NumberFormatException.
							userLiveid=Long.parseLong(id);
							live_vedio_link.setVisibility(View.VISIBLE);
						}
					}else if(isLink){
						Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
					}
				}
		}else if("HEAD".equals(mClickDialogType)){
			if(!isLink){
				@SuppressWarnings("unused")
				Intent intent = new Intent();	
				String id = liveUserList.get(postion).get("id").toString();
				lName = liveUserList.get(postion).get("nickName").toString();
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					// If the stored id prints with a decimal part, e.g. "123.0", only "123" is
					// parsed.
					String[] key=id.split("\\.");
					userLiveid=Long.parseLong(key[0]);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
			}
		}else if("LIVEHEAD".equals(mClickDialogType) || "DANMU_AND_COMEIN".equals(mClickDialogType)){
			// Ids are compared as decimal strings; a match means the anchor picked themself.
			if((new StringBuilder(String.valueOf(mUserInfo.getId())).toString()).equals(new StringBuilder(String.valueOf(mDanmuAndComeinId)).toString())){

				Toast.makeText(MeLiveLandScapeActivity.this, "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}else{
				if(!isLink){
				String id = new StringBuilder(String.valueOf(mDanmuAndComeinId)).toString();
				lName = mDanmuAndComeinName;
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close=1;
				if(id!=null){
					userLiveid=Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
				}else if(isLink){
					Toast.makeText(MeLiveLandScapeActivity.this, "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * The target id is sent as a string. The confirmation panel is hidden once the request has
	 * been sent.
	 */
	private void withOtherLink(){
			 JSONObject jObject = new JSONObject();

			try {
				jObject.put("shipinglianjie","vedioLink");
				jObject.put("userId",""+userLiveid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		sendChatText(jObject, "shipinglianjie");
			/*
			 * 视频连接
			 */
			live_vedio_link.setVisibility(View.GONE);
	}

	/**
	 * Confirming requires a balance of at least 20. The balance is reduced before the link request
	 * is sent.
	 */
	public void withLinkDialog(Context context,String tvText,String title) {
	        AlertDialog.Builder ab = new AlertDialog.Builder(context);//建造器

	        //获取布局
	        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
	        TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
	        TextView tvTitle = (TextView) view.findViewById(R.id.tv_web_title);
	        tv.setText(tvText);
	        tvTitle.setText(title);

	        ab.setView(view);

	        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
		            // CoreService.mUserIncome must be set before this button is pressed.
		            int balance = CoreService.mUserIncome.getBalance();
					if (balance < 20) {

						Toast.makeText(MeLiveLandScapeActivity.this,"余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
					} else {
						DanMuExpenseUtil.reduceBalance(MeLiveLandScapeActivity.this, 2,
								20, 2, 2, mHandler, 21);
						withOtherLink();
					}
	            }
	        });

	        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	                
	            }
	        });
	        ab.show(); //显示告诉用户
	    }
}
