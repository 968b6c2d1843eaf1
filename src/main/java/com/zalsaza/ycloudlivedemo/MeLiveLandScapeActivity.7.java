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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import com.syvevio.hollyshow.R;
import com.melnenix.entity.LiveInfoRecommend;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.melnenix.view.UILApplication;
import com.share.util.CustomShareBoard;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MeLiveLandScapeActivity extends Activity implements YCCameraStatusListener, OnClickListener {
	private ImageView ivSwitchSharpness;

	private boolean ismYcxMovie;
	private View mSwitchView;
	private RadioGroup mRgSwitch;
	private View mMoreFunView;
	private ImageView mIvMusicBtn;
	private ImageView mIvMusicLaughBtn;
	private ImageView mIvMovie;
	private View mMovieListView;
	private ListView mLvMovie;
	private PopupWindow popupWindowSwitch;
	private PopupWindow popMoreFunction;
	private PopupWindow popMovie;
	private TextView mTvStartAnim;
	private MediaPlayer mMusicPlayer;
	private LiveInfoRecommend.LiveEntityLive mLiveInfo = new LiveInfoRecommend.LiveEntityLive();
	private boolean IsswitchGpuRender = true;
	private int mUid = 0;

	private boolean mIsCameraStarted = false;
	private int isHighSharp = 0;
	private boolean isPlayMovie = false;
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();
	private String m_DownVideoSDK =Environment.getExternalStorageDirectory().
			toString()+"/videoNeton";
	private String m_DownVideoSoundUrl;
	private String m_DownVideoName;
	private int m_DownVideoPosition;
	private String m_PlayVideoMp3Url;

	private UniversalMediaController mMediaController;
	private UniversalVideoView mVideoView;
	private int mSeekPosition;

	private AudioFilePlayer audioFilePlayer;
	private ListView mLvVideoDanmu;
	private boolean mIsChangeVideoMp3Url = false;
	private ImageView mIvMovieClose;

	private boolean mIsChangeVideoPause = false;
	private String VIDEO_URL = "http://vod11251943642.26703.bs2.yy.com/"
			+ "djQzY2ZmZTEyMGI1NDhlOWQzNzZhZGZjYzY1YzM5N2UyMTM5NjkxOTY4Mw";
	private String VIDEO_TRANSMINT_URL;
	private ImageView mIvMovieCloseSound;
	private boolean isPlayMusic = false;

	/**
	 * Counts down on mTvStartAnim: "2" after 1000 ms, "1" at 2000 ms, hidden at 2500 ms. Each step
	 * checks isFinishing() again so no later step touches the view once the activity is closing.
	 */
	private void startTvAnim() {
		mTvStartAnim.setVisibility(View.VISIBLE);
		if (!isFinishing()) {
			mMediaHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						mTvStartAnim.setText("2");
						mMediaHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									mTvStartAnim.setText("1");
									mMediaHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isFinishing()) {
												mTvStartAnim.setVisibility(View.GONE);
												// Resets the text to "3" while hidden, so the next
												// countdown starts from 3.
												mTvStartAnim.setText("3");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clears both play flags so the movie list and the laugh button accept input again.
			case R.id.iv_melive_close_movie:
				isPlayMovie = false;
				isPlayMusic = false;
				mIsChangeVideoPause = false;
				mVideoView.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.GONE);
				mIvMovieClose.setVisibility(View.GONE);
				mIvMovieCloseSound.setVisibility(View.GONE);
				mLvVideoDanmu.setVisibility(View.GONE);
				if (audioFilePlayer != null) {
					audioFilePlayer.Destroy();
				}

				// Tells the room the movie stopped, using the last sent URL with moviePlay
				// "false". A JSONException here is dropped, so the close still happens locally.
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("movieUrl", VIDEO_TRANSMINT_URL);
					jsonObject.put("moviePlay", "false");
					sendChatText(jsonObject, "anchorMovieUrl");
				} catch (JSONException e) {
				}
				break;
			case R.id.iv_live_switch_sharpness:
				popWindowSwitch(v);
				break;
			case R.id.iv_live_expand_more_function:
				popWindowMoreFunction(v);
				break;
			case R.id.iv_live_me_share:
				IsswitchGpuRender = true;

				CustomShareBoard shareBoard = new CustomShareBoard(this, mLiveInfo.getLiveId() + "",
						mUid, CoreService.mUserInfo.getNickName(), CoreService.mUserInfo.getOwnImg(), -1);
				int[] location = new int[2];

				v.getLocationOnScreen(location);
				try {
					// Offsets place the share board to the left of and above the share button.
					shareBoard.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - 60, location[1]
							- shareBoard.getHeight() - 105);
				} catch (Exception e) {
				}
				break;

			default:
				break;
		}

	}

	// 初始化切换清晰度布局
	private void initSwitch() {
		mSwitchView = LayoutInflater.from(MeLiveLandScapeActivity.this).inflate(R.layout.popup_switch_sharpness_view,
				null);
		mRgSwitch = (RadioGroup) mSwitchView.findViewById(R.id.rg_melive_switch);
		// The default is checked before the listener is attached, so this call does not trigger
		// setSwitchSharp. It matches the initial isHighSharp of 0.
		mRgSwitch.check(R.id.rb_melive_switch_standard_definition);
		mRgSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int position) {
				// isHighSharp uses -1 for low, 0 for standard and 1 for high. Picking the level
				// already in use only dismisses the popup, which avoids a camera restart.
				switch (position) {
				case R.id.rb_melive_switch_low_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != -1) {
						isHighSharp = -1;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_fluency_ok);
					}
					break;
				case R.id.rb_melive_switch_standard_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != 0) {
						isHighSharp = 0;
						IsswitchGpuRender = true;
						setSwitchSharp(isHighSharp);
						ivSwitchSharpness.setImageResource(R.drawable.img_live_landscape_definition_standard_ok);
					}

					break;
				case R.id.rb_melive_switch_high_definition:
					popupWindowSwitch.dismiss();
					if (isHighSharp != 1) {
						isHighSharp = 1;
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

	// 显示切换清晰度布局
	private void popWindowSwitch(View v) {
		// A new window is built on every show, around the same mSwitchView.
		popupWindowSwitch = new PopupWindow(mSwitchView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindowSwitch.setAnimationStyle(R.style.AnimBottom);
		// A transparent background drawable lets setOutsideTouchable dismiss the popup on older
		// Android versions.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindowSwitch.setBackgroundDrawable(dw);
		popupWindowSwitch.setTouchable(true);
		popupWindowSwitch.setOutsideTouchable(true);
		popupWindowSwitch.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the popup's normal handling.
				return false;
			}
		});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try {
			popupWindowSwitch.showAtLocation(v,Gravity. NO_GRAVITY, location[0] - popupWindowSwitch.getWidth(),
					location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The camera is paused and stopped before the new media config is applied, then restarted with
	 * it. Reordering these steps would apply the config to a running camera.
	 */
	private void setSwitchSharp(int isHigh) {
		YCMedia.getInstance().onPauseCamera();
		YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
		YCMedia.getInstance().setCameraStatusListener(this);

		if (isHigh == 0) {
			liveModelMediaConfig();
		} else if (isHigh == -1) {
			liveModelMediaConfigLow();
		} else if (isHigh == 1) {
			liveModelMediaConfigHigh();
		}

		// With two cameras it starts camera 1, with one it starts camera 0, and any other count
		// also requests camera 1.
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount == 2) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		} else if (cameraCount == 1) {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
		} else {
			YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(1));
		}

		mIsCameraStarted = true;
	}

	// 初始化更多功能布局
	private void initMoreFunctionView() {
		mMoreFunView = LayoutInflater.from(MeLiveLandScapeActivity.this).inflate(
				R.layout.popupwindow_more_function_view, null);
		mIvMusicBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music);
		mIvMusicLaughBtn = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_music_laugh);
		mIvMovie = (ImageView) mMoreFunView.findViewById(R.id.iv_pop_morefunction_movie);
		m_RoleMessage = UILApplication.getM_RoleMessage();

	}

	// 显示更多功能布局
	private void popWindowMoreFunction(View v) {

		popMoreFunction = new PopupWindow(mMoreFunView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Listeners are set again on each show, which replaces the previous ones.
		mIvMusicBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popMoreFunction != null && popMoreFunction.isShowing()) {
					popMoreFunction.dismiss();
				}
				if (!isInLauncher()) {
					Intent intent = new Intent();
					intent.setClass(MeLiveLandScapeActivity.this, MusicSearchActivity.class);
					intent.putExtra("orientation", true);
					// Request code 1. The "orientation" extra is passed as true.
					startActivityForResult(intent, 1);
				}
			}
		});
		mIvMusicLaughBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The laugh sound plays only when no music or movie is marked as playing.
				// Otherwise the toast names the movie if isPlayMovie is set, and music if not.
				if (!isPlayMusic) {
					isPlayMovie = false;
					mMusicPlayer = MediaPlayer.create(MeLiveLandScapeActivity.this, R.raw.music_laugh);
					mMusicPlayer.start();
				} else {
					String text = "音乐";
					if (isPlayMovie) {
						text = "视频";
					}
					Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭" + text, Toast.LENGTH_SHORT).show();
				}

			}
		});
		mIvMovie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The movie list needs a non-empty role list and UILApplication.ismYcxMovie().
				if (m_RoleMessage != null && m_RoleMessage.size() > 0 && UILApplication.ismYcxMovie()) {
					popMoreFunction.dismiss();
					popWindowMovieList(v);
				} else {
					Toast.makeText(MeLiveLandScapeActivity.this, "该功能只有角色挑战才可用", Toast.LENGTH_SHORT).show();
				}

			}
		});
		popMoreFunction.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popMoreFunction.setBackgroundDrawable(dw);
		popMoreFunction.setTouchable(true);
		popMoreFunction.setOutsideTouchable(true);
		popMoreFunction.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try {
			popMoreFunction.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popMoreFunction.getWidth(), location[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将指定文件夹下的mp3文件路径加入列表
	private void getData(String urlFile) {
		File file = new File(urlFile);
		// listFiles() returns null for a missing path or one that is not a directory, and then
		// nothing is added.
		File[] subFile = file.listFiles();
		if(subFile != null){

		for (int i = 0; i < subFile.length; i++) {
			// 判断是否为文件夹
			if (!subFile[i].isDirectory()) {
				String filename = subFile[i].getName();
				// 判断是否为MP3结尾
				if (filename.trim().toLowerCase().endsWith(".mp3")) {

					m_VideoMp3DataSDk.add(subFile[i].toString());
				}
			}
		}
		}


	}

	// 输入指定文件夹,下载路径
	public void getFileFromServer(String saveFilePath, String name, String downUrl, boolean isVideo) {
		try {

			File saveFile = new File(saveFilePath);
			// mkdir creates only the last directory level.
			saveFile.mkdir();   //手动生成指定目录.
			File saveFile1 = new File(saveFile, name);
			// Rejects names that resolve outside saveFilePath, such as "../x.mp3", before anything
			// is deleted or written.
			if (!isInsideFolder(saveFile, saveFile1)) {
				throw new IOException("Invalid file name: " + name);
			}
			if(saveFile1.exists()){
				// An existing copy is removed, so the download always starts from an empty file.
				saveFile1.delete();
			}
			// The play path is set before the download begins.
			m_PlayVideoMp3Url = saveFile1.getPath();
			URL url = new URL(downUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			InputStream is = conn.getInputStream();
			File file = new File(saveFilePath, name);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
			}
			fos.close();
			bis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/videoNeton2/a.mp3" from matching the
		// folder "/videoNeton".
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return filePath.startsWith(prefix);
	}


	public class MyAsyncTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the target folder. The file is saved as the video name plus ".mp3".
			String url = params[0];
			getFileFromServer(url, m_DownVideoName + ".mp3", m_DownVideoSoundUrl, false);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			SystemClock.sleep(1000);
			// Runs on the UI thread after the download and uses the position saved before
			// execute().
			playVideoAndMusic(m_DownVideoPosition);

		}
	}


	private void initMoviePopView() {
		mMovieListView = LayoutInflater.from(this).inflate(R.layout.popwindow_movie_list_view, null);
		mLvMovie = (ListView) mMovieListView.findViewById(R.id.lv_popwindow_movie_list);
		MoviePopWindowAdapter adapter = new MoviePopWindowAdapter(this, m_RoleMessage);
		mLvMovie.setAdapter(adapter);
		mLvMovie.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if (isPlayMovie) {
					Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭当前视频", Toast.LENGTH_SHORT).show();
				} else {
					if(!isPlayMusic) {
						if (popMovie != null && popMovie.isShowing()) {
							popMovie.dismiss();
						}

						boolean ischange = false;
						if (audioFilePlayer != null) {
							ischange = true;
							audioFilePlayer.Destroy();
						}
						// Records whether a previous audio player was destroyed for this
						// selection.
						mIsChangeVideoMp3Url = ischange;
						// 先判断本地是否已有该视频的mp3
						boolean isExistSDk = false;
						for (int i = 0; i < m_VideoMp3DataSDk.size(); i++) {
							// Compares only the last path segment with vedioName + ".mp3". If
							// several entries match, the last one wins.
							String[] split = m_VideoMp3DataSDk.get(i).split("\\/");
							String string = split[split.length - 1];
							if (string.equals(m_RoleMessage.get(position).getVedioName() + ".mp3")) {
								isExistSDk = true;
								m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
							}
						}
						if (isExistSDk) {
							playVideoAndMusic(position);
						} else {
							String vedioAudio = m_RoleMessage.get(position).getVedioAudio();
							if (!StringUtils.isNullCenter(vedioAudio)) {
								if (vedioAudio.substring(0, 4).equals("http")) {
									m_DownVideoSoundUrl = vedioAudio;
								} else {
									m_DownVideoSoundUrl = "http://" + vedioAudio;
								}
							}
							m_DownVideoPosition = position;
							m_DownVideoName = m_RoleMessage.get(position).getVedioName();


							MyAsyncTask myTask =new MyAsyncTask();
							myTask.execute(m_DownVideoSDK);
						}
					}else {
						Toast.makeText(MeLiveLandScapeActivity.this, "请先关闭音乐", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
	}

	/**
	 * Sets isPlayMusic and isPlayMovie, which blocks the movie list and the laugh button until the
	 * close button clears them.
	 */
	private void playVideoAndMusic(final int position) {
		VIDEO_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		VIDEO_TRANSMINT_URL = "http://" + m_RoleMessage.get(position).getVedioSilent();
		mVideoView.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mIvMovieClose.setVisibility(View.VISIBLE);
		mIvMovieCloseSound.setVisibility(View.GONE);
		isPlayMusic = true;
		isPlayMovie = true;
		setVideoAreaSize();
		if (mSeekPosition > 0) {
			mVideoView.seekTo(0);
		}
		startTvPlayVideoAnim();
		mVideoView.getCurrentPosition();
		// Playback continues in mMediaHandler, using message 22 with the list position in arg1.
		Message message = mMediaHandler.obtainMessage();
		message.what = 22;
		message.arg1 = position;
		mMediaHandler.sendMessage(message);
	}

	private void popWindowMovieList(View v) {
		// The height is fixed at 400 pixels, and the popup is anchored to the bottom of the
		// screen.
		popMovie = new PopupWindow(mMovieListView, LayoutParams.MATCH_PARENT, 400, true);
		popMovie.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popMovie.setBackgroundDrawable(dw);
		popMovie.setTouchable(true);
		popMovie.setOutsideTouchable(true);
		popMovie.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		try {
			popMovie.showAtLocation(v, android.view.Gravity.BOTTOM, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
