package com.zalsaza.ycloudlivedemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
 * Broadcaster screen: plays a shared movie with a separate audio track and sets up video links
 * with viewers.
 */
public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener,View.OnClickListener
{

	private Button link_recessive;
	private Button link_refuse;
	private TextView live_link_nick_name,live_link_txt1,live_link_txt3,link_user_name,look_user_name;
	private LinearLayout live_vedio_link;
	private ListView mLvVideoDanmu;
	
	private String mClickDialogType;
	private String lName;
	private int mDanmuAndComeinId;
	private String mDanmuAndComeinName;
	private UserInfo mUserInfo;
	private long userLiveid;
	private int is_link_close = 1;
	private Boolean isLink = false;
	private int mSid = 0;
	
	private List<Map<String, Object>> liveUserList = new ArrayList<Map<String, Object>>();
	private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();

	private View mVideoLayout;
	private ImageView mIvMovieClose;
	private ImageView mIvMovieCloseSound;
	private TextView mTvPlayVideoAnim;
	private String m_PlayVideoMp3Url;
	private boolean isPlayMovie = false;
	/**
	 * True while a new MP3 URL is pending; audio then ignores video buffering and restarts on the
	 * next onStart.
	 */
	private boolean mIsChangeVideoMp3Url = false;
	private boolean mIsChangeVideoPause = false;
	
	private String VIDEO_TRANSMINT_URL;
	private String VIDEO_URL = "http://vod.example/sample-video";
	
	private boolean isPlayMusic = false;
	private AudioFilePlayer audioFilePlayer;
	
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;
	
	private int cachedHeight;
	private int mSeekPosition;
	
	Handler  mHandler = new Handler();

	// Counts down "3", "2", "1" before the movie starts, announcing the movie to the room on "1"
	private void startTvPlayVideoAnim() {
		mTvPlayVideoAnim.setVisibility(View.VISIBLE);
		// Every delayed step checks isFinishing so no later post touches views of a closing
		// activity.
		if(!isFinishing()){
			mMediaHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(!isFinishing())
					{
						mTvPlayVideoAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {


							@Override
							public void run() {
								if(!isFinishing())
								{
									mTvPlayVideoAnim.setText("1");
									
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
										jsonObject.put("moviePlay", "true");
										sendChatText(jsonObject, "anchorMovieUrl");
									} catch (JSONException e) {
									}
									
									
									mMediaHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if(!isFinishing())
											{
												mTvPlayVideoAnim.setVisibility(View.GONE);
												// Resets the label so the next countdown again
												// starts at "3", about 2.5 s after it began.
												mTvPlayVideoAnim.setText("3");
												// Sent only after the label is hidden, and never
												// once the activity is finishing.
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

	private void initVideoView() {
		
		mVideoLayout = findViewById(R.id.fl_melive_video_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.uv_melive_videoview);
		mMediaController = (UniversalMediaController) findViewById(R.id.umc_melive_media_controller);
		mIvMovieClose = (ImageView) findViewById(R.id.iv_melive_close_movie);
		mIvMovieCloseSound = (ImageView) findViewById(R.id.iv_melive_close_sound);
		mTvPlayVideoAnim = (TextView)findViewById(R.id.tv_start_play_video_anim);
		mTvPlayVideoAnim.setVisibility(View.GONE);
		mLvVideoDanmu = (ListView)findViewById(R.id.lv_play_video_danmu);
		mLvVideoDanmu.setVisibility(View.GONE);
		mLvVideoDanmu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mIvMovieClose.setOnClickListener(this);
		mIvMovieCloseSound.setOnClickListener(this);
		
		
		mVideoView.setMediaController(mMediaController);
		
		
		mMediaController.setTimeGone(true);
		mMediaController.setProgressChange(true, mSid);
		
		setVideoAreaSize();
		
		
		mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback()
		{
			
			@Override
			public void onScaleChange(boolean isFullscreen)
			{
			}
			
			@Override
			public void onStart(MediaPlayer mp)
			{
				// After a pause the audio resumes where it stopped; with an unchanged MP3 URL it
				// also just resumes; otherwise the new URL is played from the start.
				if(null != audioFilePlayer && mIsChangeVideoPause)
				{
					audioFilePlayer.Resume();
					
					mIsChangeVideoPause = false;
				}else if(null != audioFilePlayer && !mIsChangeVideoMp3Url){
					audioFilePlayer.Resume();
					
				}else{
					autoplay(m_PlayVideoMp3Url);
				}
				
			}
			
			@Override
			public void onPause(MediaPlayer mp)
			{
				if (mVideoView != null && mVideoView.isPlaying())
				{
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
				
				// Set even when the video was not playing, so the next onStart resumes the audio
				// instead of restarting it.
				mIsChangeVideoPause = true;
				
				if (null != audioFilePlayer )
				{
					audioFilePlayer.Pause();
				}

			}
			
			@Override
			public void onBufferingStart(MediaPlayer mp)
			{
				// Audio follows buffering only while the MP3 URL is unchanged, so a newly set
				// track keeps playing through video stalls.
				if (null != audioFilePlayer && !mIsChangeVideoMp3Url)
				{
					audioFilePlayer.Pause();
				}
				
			}
			
			@Override
			public void onBufferingEnd(MediaPlayer mp) {
				if (null != audioFilePlayer && !mIsChangeVideoMp3Url)
				{
					audioFilePlayer.Resume();
				}
			}
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Clears every playback flag so a later movie starts from a clean state.
				isPlayMovie = false;
				isPlayMusic = false;
				mIsChangeVideoPause = false;
				
				mVideoView.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.GONE);
				mIvMovieClose.setVisibility(View.GONE);
				mIvMovieCloseSound.setVisibility(View.GONE);
				mLvVideoDanmu.setVisibility(View.GONE);
				
				try {
					
					// Mirrors the "true" announcement sent during the countdown, with the same
					// URL; a JSONException drops the message silently.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
					jsonObject.put("moviePlay", "false");
					sendChatText(jsonObject, "anchorMovieUrl");
					
					
				} catch (JSONException e) {
				}
			}
		});
		
		
		mVideoView.setVisibility(View.INVISIBLE);
		mMediaController.setVisibility(View.GONE);
		mIvMovieClose.setVisibility(View.GONE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		
		

	}
	
	private void setVideoAreaSize()
	{
		mVideoLayout.post(new Runnable()
		{
			public void run()
			{
				int width = mVideoLayout.getWidth();
				// Runs after layout so getWidth() is measured; cachedHeight is a 16:9 height for
				// that width, e.g. 720 px gives 405 and 1080 px gives 607 (607.5 truncated).
				cachedHeight = (int) (width * 405f / 720f);
				ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoLayout.setLayoutParams(videoLayoutParams);
				// The path is set only once the layout pass has run, so playback never starts
				// before the area is sized.
				mVideoView.setVideoPath(VIDEO_URL);
				mVideoView.requestFocus();
			}
		});
	}

	
	@SuppressWarnings("unused")
	private void withOtherLine(int position) {
		
		
		if("CHAT".equals(mClickDialogType))
		{
			String userid = mChatList.get(position).getmChatId();
			
			if(StringUtils.isNullCenter(userid)&&userid!="0.0"){
				Toast.makeText(MeLiveSendingActivity.this,  "该用户不是最新版本,需要更新", Toast.LENGTH_LONG).show();
			}else if(userid.equals(mUserInfo.getId()+"")){
				Toast.makeText(MeLiveSendingActivity.this,  "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}
			else if(!isLink){
				Intent intent = new Intent();
				String id = mChatList.get(position).getmChatId();
				lName = mChatList.get(position).getmNickName(); 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				// Every branch that opens the link panel resets this to 1.
				is_link_close = 1 ;
				if(id!=null){
					userLiveid = Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,  "关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	        }
		}
		else if("HEAD".equals(mClickDialogType))
		{
			// Only one link may be open; a new invite needs the current one closed.
			if(!isLink){
				Intent intent = new Intent();
				String id = liveUserList.get(position).get("id").toString();
				lName = liveUserList.get(position).get("nickName").toString(); 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					// These ids may come as decimals such as "1234.0"; only the part before the
					// dot is parsed, giving 1234. A non-numeric id throws NumberFormatException.
					String key[] = id.split("\\.");
					userLiveid = Long.parseLong(key[0]);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,	"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	  
	        }
		}
		else if("LIVEHEAD".equals(mClickDialogType)||"DANMU_AND_COMEIN".equals(mClickDialogType))
		{
			String strId = mUserInfo.getId()+"";
			if(strId.equals(mDanmuAndComeinId+"")){
				Toast.makeText(MeLiveSendingActivity.this,  "然而并不能与自己连线", Toast.LENGTH_LONG).show();
			}else if(!isLink){
				// Built from an int, so parsing it below cannot fail.
				String id = mDanmuAndComeinId+"";
				lName = mDanmuAndComeinName; 
				look_user_name.setText(lName);
				link_user_name.setText(lName);
				live_link_nick_name.setText(lName);
				live_link_txt1.setText("是否与");
				live_link_txt3.setText("连线");
				link_refuse.setText("取消");
				link_recessive.setText("确定");
				is_link_close = 1;
				if(id!=null){
					userLiveid = Long.parseLong(id);
					live_vedio_link.setVisibility(View.VISIBLE);
				}
			}else if(isLink){
				Toast.makeText(MeLiveSendingActivity.this,	"关闭当前连接小窗口，才能再次邀请粉丝联播", Toast.LENGTH_LONG).show();
	        }
		}
	}
	
	private void withOtherLink() {
		JSONObject jObject = new JSONObject();
		try {
			
			// A failed put is only logged; the message is still sent with whatever fields were
			// set, and the panel is hidden either way.
			jObject.put("shipinglianjie", "vedioLink");
			jObject.put("userId", userLiveid+"");
		}catch (Exception e) {
			e.printStackTrace();
		}
		sendChatText(jObject, "shipinglianjie");
		live_vedio_link.setVisibility(View.GONE);
	}
	
	public void withLinkDialog(Context context, String tvText, final String title)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		
		// The context must be an Activity, or this cast throws.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
		
		TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_web_title);
		
		tv.setText(tvText);
		tvTitle.setText(title);
		
		ab.setView(view);
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				int balance = CoreService.mUserIncome.getBalance();
				// A balance of exactly 20 is enough.
				if(balance<20){
					Toast.makeText(MeLiveSendingActivity.this, "余额不足,请充值后使用", Toast.LENGTH_SHORT).show();
				}
				else
				{	DanMuExpenseUtil.reduceBalance(MeLiveSendingActivity.this, 2, 20, 2, 2, mHandler, 21);
					withOtherLink();
				}
				
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});
		
		ab.show();
	}
	
	
}
