package com.zalsaza.ycloudlivedemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.share.util.ShareUtiles;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zalsaza.live.AudioFilePlayer;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.ycloudlivedemo.music.MusicSearchActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveSendingActivity extends Activity implements YCCameraStatusListener, View.OnClickListener 
{
	private MediaPlayer mMusicPlayer;
	private ImageView mIvMusicBtn;
	private ImageView mIvMusicLaughBtn;
	private ImageView mIvMovie;
	private int mSeekPosition;
	private UniversalMediaController mMediaController;
	//弹幕列表
	private ListView mLvVideoDanmu;
	private UniversalVideoView mVideoView;
	private View mMovieListView;
	private PopupWindow popMoreFunction;// 更多功能pop
	//发送给观众的视频地址
	private String VIDEO_TRANSMINT_URL;
	//关闭语音按钮
	private ImageView mIvMovieCloseSound;
	//关闭视频按钮
	private ImageView mIvMovieClose;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private AudioFilePlayer audioFilePlayer;
	private boolean ismYcxMovie;
	private ImageView ivSwitchSharpness;
	private ListView mLvMovie;
	private View mMoreFunView;
	private RadioGroup mRgSwitch;
	private View mSwitchView;
	private String m_DownVideoName;
	private int m_DownVideoPosition;
	private String m_DownVideoSoundUrl;
	private String m_PlayVideoMp3Url;
	private PopupWindow popMovie;
	private PopupWindow popupWindowSwitch;
	private boolean IsswitchGpuRender = true;
	private int mUid = 0;
	private boolean mIsCameraStarted = false;
	//清晰度：-1 流畅，0 标清，1 高清
	private int isHighSharp = 0;
	private boolean isPlayMovie = false;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<>();
	//本地已下载的视频语音文件
	private List<String> m_VideoMp3DataSDk = new ArrayList<>();
	//视频语音下载目录
	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";
	private boolean mIsChangeVideoMp3Url = false;
	private boolean mIsChangeVideoPause = false;
	private String VIDEO_URL = "http://vod.example/djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
	private boolean isPlayMusic = false;
	//下载视频语音 async
	public class MyAsyncTask extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			// Failures are caught and printed inside getFileFromServer, so onPostExecute runs and
			// playback starts even when nothing was downloaded.
			getFileFromServer(url, m_DownVideoName+".mp3",m_DownVideoSoundUrl,false);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread and blocks it for 1000 ms before playback starts.
			SystemClock.sleep(1000);
			playVideoAndMusic(m_DownVideoPosition);
			}
	}
	//最佳清晰度按钮init
	private void initSwitch() 
	{
		mSwitchView = LayoutInflater.from(this).inflate(R.layout.popup_switch_sharpness_view, null);
		mRgSwitch = (RadioGroup) mSwitchView.findViewById(R.id.rg_melive_switch);
		//默认选中其中一项
		mRgSwitch.check(R.id.rb_melive_switch_standard_definition);
		mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int position) 
			{
				switch (position) 
				{
				case R.id.rb_melive_switch_low_definition:// 流畅
					popupWindowSwitch.dismiss();
					// Picking the level already in use only closes the popup. The camera is not
					// restarted.
					if(isHighSharp!= -1)// 切换后,如果与之前一样，则不切换
					{
						isHighSharp= -1;
						//切换分辨率
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_fluency_ok);
					}
					break;
				case R.id.rb_melive_switch_standard_definition:// 标清
					popupWindowSwitch.dismiss();
					if (isHighSharp!=0) 
					{
						isHighSharp= 0;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_standard_ok);
					}
					break;
				case R.id.rb_melive_switch_high_definition:// 高清
					popupWindowSwitch.dismiss();
					if (isHighSharp!=1) 
					{
						isHighSharp= 1;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_high_ok);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void popWindowSwitch(View v) 
	{
		popupWindowSwitch = new PopupWindow(mSwitchView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowSwitch.setAnimationStyle(R.style.AnimBottom);
		// The leading zero makes this an octal literal equal to 0, which is a fully transparent
		// color. A background drawable is what lets outside touches dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0000000000 );
		// 设置弹出窗体的背景
		popupWindowSwitch.setBackgroundDrawable(dw);
		popupWindowSwitch.setTouchable(true);
		popupWindowSwitch.setOutsideTouchable(true);
		popupWindowSwitch.setTouchInterceptor(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning false passes the touch on to the popup itself.
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try 
		{
			//显示在anchor左上方
			popupWindowSwitch.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-110, location[1] - popupWindowSwitch.getHeight()- 105);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	//切换分辨率
	private void setSwitchSharp(int isHigh) 
	{
		// The camera is paused and stopped before the new media config is applied, and only
		// restarted after it. The new resolution takes effect only on that restart.
		YCMedia.getInstance().onPauseCamera();//暂停采集
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());//停止摄像
		YCMedia.getInstance().setCameraStatusListener(this);
		if (isHigh==0) 
		{
			liveModelMediaConfig();//标准模式
		}
		else if(isHigh==-1)
		{
			liveModelMediaConfigLow();//流畅模式
		}
		else if(isHigh==1)
		{
			liveModelMediaConfigHigh();//高清模式
		}
		int cameraCount = Camera.getNumberOfCameras();
		// Two cameras start index 1, one camera starts index 0, and any other count, including
		// zero, also asks for index 1.
		if (cameraCount == 2) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		} else if (cameraCount == 1) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
		} else {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		}
		mIsCameraStarted = true;
	}
	/** 初始化更多功能按钮页面 */
	private void initMoreFunctionView() 
	{
		mMoreFunView = LayoutInflater.from(this).inflate(R.layout.popupwindow_more_function_view, null);
		//音乐按钮
		mIvMusicBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music);
		//欢笑按钮
		mIvMusicLaughBtn =(ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music_laugh);
		mIvMovie = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_movie);
		//初始化一个mediaplayer
		mMusicPlayer = new MediaPlayer();
		//电影按钮大小及右边距
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,80);
		params.rightMargin=190;
		mIvMovie.setLayoutParams(params);
		// Replaces the empty list with the application's role list. The movie adapter later binds
		// to whichever list is held here at that time.
		m_RoleMessage = UILApplication.getM_RoleMessage();
	}
	// 更多按钮点击操作
	private void popWindowMoreFunction(View v) 
	{
		popMoreFunction = new PopupWindow(mMoreFunView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置监听 选歌 音乐 电影 按钮
		mIvMusicBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if (popMoreFunction != null && popMoreFunction.isShowing()) 
				{
					popMoreFunction.dismiss();
				}
				if (!isInLauncher()) {
					Intent intent = new Intent();
					intent.setClass(MeLiveSendingActivity.this,MusicSearchActivity.class);//进入音乐搜索页面
					startActivityForResult(intent, 1);
				}
			}
		});
		mIvMusicLaughBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The laugh effect is refused while music or a movie is playing. Each press
				// creates a new MediaPlayer and replaces the field.
				if (!isPlayMusic) {
					isPlayMovie = false;
					//播放笑声音效
					mMusicPlayer = MediaPlayer.create(MeLiveSendingActivity.this,R.raw.music_laugh);
					mMusicPlayer.start();
				}
				else{
					String msg="音乐";
					if(isPlayMovie){
						msg = "视频";
					}
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭"+msg, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
		mIvMovie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//视频角色挑战才能使用
				
				if(m_RoleMessage!=null && m_RoleMessage.size()>0 && UILApplication.ismYcxMovie())
				{
					popMoreFunction.dismiss();
					popWindowMovieList(v);
				}
				else
				{
					Toast.makeText(MeLiveSendingActivity.this, "该功能只有角色挑战才可用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popMoreFunction.setAnimationStyle(R.style.AnimBottom);// 动画效果
		ColorDrawable dw = new ColorDrawable(0000000000 );
		popMoreFunction.setBackgroundDrawable(dw);
		popMoreFunction.setTouchable(true);
		popMoreFunction.setOutsideTouchable(true);
		popMoreFunction.setTouchInterceptor(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {return false;}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try 
		{
			popMoreFunction.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popMoreFunction.getHeight() -105);
		} 
		catch (Exception e) 
		{e.printStackTrace();}
	}
	
	/**
	 * Scans one directory level only. Any file ending in ".mp3", ignoring case and surrounding
	 * spaces, is added by full path. A missing directory adds nothing. Calling this again adds
	 * duplicates.
	 */
	private void getData(String urlFile)
	{
		File file = new File(urlFile);
		File[] subFile = file.listFiles(); 
		if(subFile!=null)
		{
			for(int i=0;i<subFile.length;i++)
			{
				//判断是否为文件夹
				if(!subFile[i].isDirectory())
				{
					String filename =subFile[i].getName(); 
					//判断是否为mp3结尾
					if(filename.trim().toLowerCase().endsWith(".mp3"))
					{
						//加入视频语音集合
						m_VideoMp3DataSDk.add(subFile[i].toString());
					}
				}
			}
		}
	}
	//开始下载文件
	public void getFileFromServer(String path, String name, String url,boolean isVideo)//path：sd卡，name：存储文件名称，url：服务器文件路径
	{  
		
        try 
        {    //如果文件目录不存在
        	File file1 = new File(path);
        	// mkdir creates only the last directory level and does nothing if it already exists.
        	file1.mkdir();
        	//创建文件
            File file = new File(file1, name);
            if (file.exists()) {
                // An old copy is removed first so the new download fully replaces it.
                file.delete();
            }
            // The play path is set before the download starts, so it points at this file even if
            // the transfer fails partway.
            m_PlayVideoMp3Url = file.getPath();
            URL urll = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urll.openConnection();
            // The connect timeout is 5 * 1000 = 5000 ms. No read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            //读取到输入流
            InputStream is = conn.getInputStream();
            File file2 = new File(path,name);
            if(!file2.exists()){//如果文件不存在
                file2.createNewFile();//创建新文件
            }  
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(is);//获取文件流
            byte[] buffer = new byte[1024];
            int len;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+=len;
            }
            fos.close();
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
	
	private void initMoviePopView()
	{
		mMovieListView = LayoutInflater.from(this).inflate(R.layout.popwindow_movie_list_view, null);
		mLvMovie = (ListView) mMovieListView.findViewById(R.id.lv_popwindow_movie_list);
		MoviePopWindowAdapter adapter = new MoviePopWindowAdapter(this, m_RoleMessage);
		mLvMovie.setAdapter(adapter);
		mLvMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				//判断是否在播放视频
				if(isPlayMovie)
				{
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭当前视频", Toast.LENGTH_SHORT).show();
				}
				else if(isPlayMusic)
				{
					Toast.makeText(MeLiveSendingActivity.this, "请先关闭音乐", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (popMovie!=null&&popMovie.isShowing()) 
					{
						popMovie.dismiss();
					}
					boolean ischange = false;
					//先判断
					if (null!=audioFilePlayer) 
					{	ischange=true;
						audioFilePlayer.Destroy();
					}
					mIsChangeVideoMp3Url = ischange;
					boolean isExistSDka = false;
					//查找本地是否已有该视频的语音文件
					for(int i=0;i<m_VideoMp3DataSDk.size();i++)
					{
						String[] split = m_VideoMp3DataSDk.get(i).split("\\/");
						String str = split[split.length-1];
						String vedionameVo = m_RoleMessage.get(position).getVedioName()+".mp3";
						if(str.equals(vedionameVo))
						{
							isExistSDka = true;
							m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
						}
					}
					if(isExistSDka)
					{
						playVideoAndMusic(position);
					}
					else
					{
						String vedioAudio = m_RoleMessage.get(position).getVedioAudio();
						if(!StringUtils.isNullCenter(vedioAudio))
						{
							if(vedioAudio.substring(0, 4).equals("http"))
							{
								m_DownVideoSoundUrl = vedioAudio;
							}
							else
							{
								m_DownVideoSoundUrl = "http://"+vedioAudio;
							}
						}
						m_DownVideoPosition = position;
						m_DownVideoName = m_RoleMessage.get(position).getVedioName();
						MyAsyncTask myTask = new MyAsyncTask();  
						// The download directory is passed as the task's only parameter.
						myTask.execute(m_DownVideoSDK);
					}
				}
			
			}
		});
	}
	
	
	//播放视频和音乐操作
	private void playVideoAndMusic(int position)
	{
		VIDEO_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		VIDEO_TRANSMINT_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		//主播端开启播放视频
		//设置MOVIE关闭按钮显示
		mVideoView.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mIvMovieClose.setVisibility(View.VISIBLE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		// Setting both flags blocks the laugh, music and movie-list actions until the close button
		// resets them.
		isPlayMusic = true;
		isPlayMovie = true;
		setVideoAreaSize();
		if (mSeekPosition > 0) 
		{
			// A saved position always restarts the video from 0, never from mSeekPosition.
			mVideoView.seekTo(0);
		}
		startTvPlayVideoAnim();
		mVideoView.getCurrentPosition();
		 /** 开始播放视频控制 */
		Message message = mMediaHandler.obtainMessage();
		// Message code 22 tells mMediaHandler to start playback, with the list position in arg1.
		message.what = 22;
		message.arg1 = position;
		mMediaHandler.sendMessage(message);
	}
	
	//弹出列表
	private void popWindowMovieList(View v) 
	{
		// Full width, fixed 400 px high, shown at the bottom of the window.
		popMovie = new PopupWindow(mMovieListView,ViewGroup.LayoutParams.FILL_PARENT, 400, true);
		popMovie.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0000000000 );
		// 设置弹出窗体的背景
		popMovie.setBackgroundDrawable(dw);
		popMovie.setTouchable(true);
		popMovie.setOutsideTouchable(true);
		popMovie.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		try 
		{
			popMovie.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void startPlayVideoAndMp3()
	{
		mVideoView.start();
		mMediaController.setTitle(" ");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		//关闭MOVIE 面板
		case R.id.iv_melive_close_movie:
			// Both flags are cleared together so music and movie actions are allowed again.
			isPlayMovie = false;
			isPlayMusic = false;
			mIsChangeVideoPause = false;
			mVideoView.setVisibility(View.INVISIBLE);
			mMediaController.setVisibility(View.GONE);
			mIvMovieClose.setVisibility(View.GONE);
			mIvMovieCloseSound.setVisibility(View.GONE);
			mLvVideoDanmu.setVisibility(View.GONE);
			//添加判空
			if(null!=audioFilePlayer)
			{
				audioFilePlayer.Destroy();
			}
			try 
			{
				// Tells viewers to stop the movie. Note that "moviePlay" is the string "false",
				// not a JSON boolean. A JSON error is ignored, and the local close still happens.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
				jsonObject.put("moviePlay", "false");
				sendChatText(jsonObject, "anchorMovieUrl");
			}
			catch (JSONException e)
			{
			}
		break;
		//切换清晰度
		case R.id.iv_live_switch_sharpness:
			popWindowSwitch(v);
		break;
		//更多
		case R.id.iv_live_expand_more_function:
			popWindowMoreFunction(v);
		break;
		case R.id.iv_live_me_share:
			// The live id is turned into a string by concatenation.
			IsswitchGpuRender = true;
			//设置mUid以及昵称头像
			ShareUtiles.shareUm(MeLiveSendingActivity.this,mLiveInfo.getLiveId()+"", mUid/*userId*/, CoreService.mUserInfo.getNickName(), CoreService.mUserInfo.getOwnImg(), 1);
			break;
		default:
		break;
		}
	}
}
