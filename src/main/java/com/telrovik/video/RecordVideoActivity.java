/*
 * Records a short clip against a chosen challenge segment. Tapping an entry in the horizontal list
 * looks up that segment's .mp3 or .mp4 by name in a local folder, or downloads it with a
 * background task, then plays the audio or video. The shoot button runs a 3-2-1 countdown, starts
 * the media and starts recording; when recording ends, the recorded file's path and the segment id
 * go to a preview screen. The Handler moves progress, countdown end, finish and subtitle work onto
 * its thread, while boolean fields decide which taps are accepted at each stage.
 */
package com.telrovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.syvevio.hollyshow.R;
import com.melnenix.entity.RoleChallengeDetailInfo;
import com.melnenix.util.StringUtils;
import com.melnenix.view.RoundProgressBar;
import com.melnenix.view.UILApplication;
import com.zalsaza.ycloudlivedemo.ShowVideoADanmuAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.yanzi.ui.HorizontalListView;

/**
 * 视频录制(小视频)
 */
public class RecordVideoActivity extends Activity implements View.OnClickListener {
	private static final int RECORD_PROGRESS = 100;// 录制进度
	private static final int RECORD_FINISH = 101;
	private static final int START_REX_WAIT_TIME_OVER = 102;// 开始录制等待结束
	private static final int START_SHOW_VIDEO_ZIMU = 103;// 显示挑战视频字幕
	/**
	 * onActivityResult checks this pair: a RES_CODE result for a REQ_CODE request closes this
	 * screen with the same result code.
	 */
	private static final int REQ_CODE = 110;
	private static final int RES_CODE = 111;
	private MovieRecorderView movieRecorderView;// 视频录制控件
	private RelativeLayout rlBottomRoot;
	private ImageView buttonShoot;// 录制键
	private ProgressBar progressVideo;// 进度条
	/**
	 * True whenever no recording runs. It goes false at countdown end and back to true on finish
	 * or restart, and finishActivity opens the preview only while it is true.
	 */
	private boolean isFinish = true;// 是否录制完成
	private TextView textViewCountDown;// 计时器
	private Button m_BtnStartAgain;// 重新录制
	private ListView m_LvZimu;// 挑战视频字幕
	VideoView m_VideoView;// 播放挑战视频
	private HorizontalListView hListView;// 互动视频列表
	private HorizontalListViewRecAdapter hListViewAdapter;// 互动视频适配器
	private List<RoleChallengeDetailInfo.ResultDetailEntity> m_RoleMessage = new ArrayList<RoleChallengeDetailInfo.ResultDetailEntity>();// 互动视频列表
	private MediaPlayer mMusicPlayer;
	/**
	 * Latest seconds value from the recorder's progress listener, which RECORD_PROGRESS shows on
	 * the bar and the timer text.
	 */
	private int currentTime = 0;
	/**
	 * Replaced by the challenge video's length in whole seconds plus 2 once the VideoView
	 * prepares, and used as both the progress bar maximum and the recording limit.
	 */
	private int m_LongTime = 60;// 播放挑战视频的时间
	private String m_RecordVideoId;// 挑战视频的 id

	private ImageView m_IvChangeCamera;// 切换摄像头
	private ImageView m_IvChangeVideoState;// 切换视频状态

	private List<Integer> mDatas = new ArrayList<Integer>();

	/**
	 * Inverted sense: false means the shoot button will start a countdown, and true means a tap
	 * only shows a toast.
	 */
	private boolean m_ClickState = true;// 点击状态

	/**
	 * Built with no explicit Looper during construction, so it uses the activity thread's looper,
	 * and every case below runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORD_PROGRESS:// 设置进度条
				progressVideo.setProgress(currentTime);
				// Pads single digits, so 7 shows as "00:07" and 42 as "00:42".
				if (currentTime < 10) {
					textViewCountDown.setText("00:0" + currentTime);
				} else {
					textViewCountDown.setText("00:" + currentTime);
				}
				break;

			case START_REX_WAIT_TIME_OVER:// 倒计时结束，开始播放并录制
				// Restarts the challenge video if it is on screen and playing; otherwise reloads
				// the selected .mp3 from the start so audio and recording begin together.
				if (m_VideoView != null && m_VideoView.isPlaying()) {
					m_VideoView.setVideoURI(Uri.parse(m_PlayVideoUrl));
					m_VideoView.start();
				} else if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
					mMusicPlayer.reset();
					resetMusic(m_PlayVideoMp3Url);
					mMusicPlayer.start();
				} else {
					mMusicPlayer.reset();
					resetMusic(m_PlayVideoMp3Url);
					mMusicPlayer.start();
				}

				// A limit below one second falls back to the default of 60.
				if (m_LongTime < 1) {
					m_LongTime = 60;
				}
				// The bar and the recorder share one limit in seconds, so the bar is full when
				// recording stops on its own.
				progressVideo.setMax(m_LongTime);
				movieRecorderView.setRecordMaxTime(m_LongTime);

				isFinish = false;

				// Called when the recorder finishes. The isFinishing check keeps the callback from
				// touching views after the screen closes, and it re-enables list taps and the back
				// button before RECORD_FINISH opens the preview.
				movieRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

					@Override
					public void onRecordFinish() {
						if (!isFinishing()) {
							isHorListClickState = true;
							isFinishActivity = true;
							handler.sendEmptyMessage(RECORD_FINISH);
							if (m_VideoView != null && m_VideoView.isPlaying()) {
								m_VideoView.seekTo(0);
								m_VideoView.pause();
							}
							m_IvChangeCamera.setClickable(true);
						}
					}
				});
				// Locks the shoot button by setting m_ClickState, and blocks camera switching for
				// the length of the recording.
				m_ClickState = true;
				buttonShoot.setImageResource(R.drawable.img_start_rec_click2);
				m_IvChangeCamera.setClickable(false);
				break;

			case RECORD_FINISH:// 按钮设置
				buttonShoot.setImageResource(R.drawable.img_start_rec_click1);
				// isFinish must be true before finishActivity, which ignores the call otherwise.
				isFinish = true;
				buttonShoot.setEnabled(false);
				setButtonShoot(false);
				m_IvChangeCamera.setClickable(true);
				m_IvChangeVideoState.setVisibility(View.VISIBLE);
				m_BtnStartAgain.setVisibility(View.GONE);
				finishActivity();
				break;

			case START_SHOW_VIDEO_ZIMU:// 挑战视频显示字幕
				// arg1 carries the list position. The subtitle is split on CRLF through a marker,
				// so "A\r\nB" becomes the two rows "A" and "B".
				int position = msg.arg1;
				RoleChallengeDetailInfo.ResultDetailEntity m_ResultEntity = m_RoleMessage.get(position);
				String m_RoleZimu = m_ResultEntity.getSubtitle();
				if (!StringUtils.isNullCenter(m_RoleZimu)) {
					m_LvZimu.setVisibility(View.VISIBLE);
					String m_TespZimu = m_RoleZimu.replaceAll("\r\n", "-!-");
					String[] strZimu = m_TespZimu.split("-!-");
					m_ListDanmu.clear();
					for (int i = 0; i < strZimu.length; i++) {
						m_ListDanmu.add(strZimu[i]);
					}
					// The adapter is made once over m_ListDanmu. Later calls refill that same list
					// in place, so notifyDataSetChanged is enough.
					if (mShowVideoDanmuadapter == null) {
						mShowVideoDanmuadapter = new ShowVideoADanmuAdapter(RecordVideoActivity.this,
								m_ListDanmu);
						m_LvZimu.setAdapter(mShowVideoDanmuadapter);
						m_LvZimu.setSelection(0);
					} else {
						mShowVideoDanmuadapter.notifyDataSetChanged();
						m_LvZimu.setSelection(0);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the list kept by the application object, and the horizontal list adapter reads
		// the same entries.
		m_RoleMessage = UILApplication.getM_RoleMessage();
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record_video);
		// Scans the download folder before the views exist, so name lookups after a tap can find
		// files already on disk.
		getData(m_DownVideoSDK);
		initView();
	}

	/**
	 * true enables starting (m_ClickState false), and false locks the button (m_ClickState true).
	 */
	private void setButtonShoot(boolean m_State) {
		if (m_State) {
			buttonShoot.setImageResource(R.drawable.img_start_rec_click1);
			buttonShoot.setClickable(true);
			m_ClickState = false;
		} else {
			buttonShoot.setImageResource(R.drawable.img_start_rec_click2);
			buttonShoot.setClickable(false);
			m_ClickState = true;
		}
	}

	private List<String> m_ListDanmu = new ArrayList<String>();
	private ShowVideoADanmuAdapter mShowVideoDanmuadapter;// 挑战视频弹幕

	private void initHor() {
		for (int i = 0; i < 15; i++) {
			mDatas.add(i);
		}
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview_rec_video);
		hListViewAdapter = new HorizontalListViewRecAdapter(RecordVideoActivity.this, m_RoleMessage);
		hListView.setAdapter(hListViewAdapter);// 设置适配器
		// Ignores selections while isHorListClickState is false, which covers the countdown,
		// recording and any download.
		hListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// getData appends without clearing, so the lists can hold repeated paths. Each
				// lookup below keeps the last match.
				getData(m_DownVideoSDK);
				if (isHorListClickState) {
					if (m_VideoView != null) {
						m_VideoView.setVisibility(View.INVISIBLE);
						if (m_VideoView.isPlaying()) {
							m_VideoView.pause();
						}
						// Marks audio mode, so the next tap on the state icon switches to the
						// video.
						m_IsChangeVideoState = true;
					}
					m_HListPositon = position;
					if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
						mMusicPlayer.stop();
					}
					m_IvChangeVideoState.setImageResource(R.drawable.img_change_record_mv_pause);
					m_IvChangeVideoState.setVisibility(View.VISIBLE);
					RoleChallengeDetailInfo.ResultDetailEntity m_ResultEntity = m_RoleMessage.get(position);
					m_RecordVideoId = m_ResultEntity.getId();

					hListViewAdapter.setSelectedPosition(position);
					hListViewAdapter.notifyDataSetInvalidated();

					boolean isMp3ExistSDka = false;

					// Matches on the last path segment. For example ".../abc.mp4" matches an entry
					// whose name is "abc".
					for (int i = 0; i < m_VideoDataSDk.size(); i++) {
						String[] strings = m_VideoDataSDk.get(i).split("\\/");
						String sdk = strings[strings.length - 1];
						String m_VideoName = m_ResultEntity.getVedioName() + ".mp4";
						if (sdk.equals(m_VideoName)) {
							m_PlayVideoUrl = m_VideoDataSDk.get(i);
						}
					}

					for (int i = 0; i < m_VideoMp3DataSDk.size(); i++) {
						String[] strings = m_VideoMp3DataSDk.get(i).split("\\/");
						String sdk = strings[strings.length - 1];
						String m_VideoName = m_ResultEntity.getVedioName() + ".mp3";
						if (sdk.equals(m_VideoName)) {
							isMp3ExistSDka = true;
							m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
						}
					}
					// 开始播放挑战计划字幕
					Message msg1 = handler.obtainMessage();
					msg1.what = START_SHOW_VIDEO_ZIMU;
					msg1.arg1 = position;
					handler.sendMessage(msg1);

					// If the audio is already on disk it plays and the shoot button opens at once;
					// otherwise the shoot button stays locked until the download task's
					// onPostExecute.
					if (isMp3ExistSDka) {
						m_LlPbr.setVisibility(View.GONE);
						resetMusic(m_PlayVideoMp3Url);
						mMusicPlayer.start();
						setButtonShoot(true);
					} else {
						// 1 asks the background task for the .mp3, 2 for the .mp4; the task takes
						// this field when it is created.
						m_DowmMp3_or_Mp4 = 1;
						m_DownVideoUrl = "http://" + m_ResultEntity.getVedioUrl();
						m_DownVideoSoundUrl = "http://" + m_ResultEntity.getVedioAudio();
						m_DownVideoName = m_ResultEntity.getVedioName();
						m_LlPbr.setVisibility(View.VISIBLE);
						downMusic(RecordVideoActivity.this);
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		// Must run before anything touches the player, the progress overlay or the VideoView.
		// onActivityResult also calls it again, which is why any earlier player is released first.
		initHor();
		initPbrView();
		initVideoView();

		if (mMusicPlayer != null) {
			mMusicPlayer.release();
		}
		mMusicPlayer = new MediaPlayer();
		// After playback ends the player goes back to its idle state, so the next play has to go
		// through resetMusic.
		mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mMusicPlayer.stop();
				mMusicPlayer.reset();
			}
		});

		m_BtnStartAgain = (Button) findViewById(R.id.btn_button_start_again);
		m_BtnStartAgain.setOnClickListener(this);

		m_LvZimu = (ListView) findViewById(R.id.lv_play_video_record_zimu);
		m_LvZimu.setVisibility(View.GONE);
		m_LvZimu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("录制视频");

		findViewById(R.id.title_left).setOnClickListener(this);

		m_IvChangeCamera = (ImageView) findViewById(R.id.iv_rec_change_camera);
		m_IvChangeVideoState = (ImageView) findViewById(R.id.iv_rec_change_video_state);
		m_IvChangeCamera.setVisibility(View.VISIBLE);
		m_IvChangeCamera.setOnClickListener(this);
		m_IvChangeVideoState.setVisibility(View.VISIBLE);
		m_IvChangeVideoState.setOnClickListener(this);

		m_TvWaitTime = (TextView) findViewById(R.id.tv_start_rec_anim);
		movieRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		buttonShoot = (ImageView) findViewById(R.id.iv_button_shoot);
		rlBottomRoot = (RelativeLayout) findViewById(R.id.rl_bottom_root);
		progressVideo = (ProgressBar) findViewById(R.id.progressBar_loading);
		textViewCountDown = (TextView) findViewById(R.id.textView_count_down);
		textViewCountDown.setText("00:00");
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) movieRecorderView.getLayoutParams();
		// The preview height is 4:3 of the screen width and the bottom panel is two thirds of it;
		// a width of 1080 gives 1440 and 720 (1080 / 3 * 2).
		layoutParams.height = width * 4 / 3;
		movieRecorderView.setLayoutParams(layoutParams);
		FrameLayout.LayoutParams rlBottomRootLayoutParams = (FrameLayout.LayoutParams) rlBottomRoot.getLayoutParams();
		rlBottomRootLayoutParams.height = width / 3 * 2;
		rlBottomRoot.setLayoutParams(rlBottomRootLayoutParams);

		setButtonShoot(false);
		buttonShoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The countdown posts "2" after 1000 ms, "1" after another 1000 ms, and after 500
				// ms more sends START_REX_WAIT_TIME_OVER. Each step rechecks isFinishing, and list
				// taps stay off from the first tap onward.
				if (!m_ClickState) {
					isHorListClickState = false;
					m_TvWaitTime.setVisibility(View.VISIBLE);
					if (!isFinishing()) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (!isFinishing()) {
									m_TvWaitTime.setText("2");
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											if (!isFinishing()) {
												m_TvWaitTime.setText("1");
												handler.postDelayed(new Runnable() {

													@Override
													public void run() {
														if (!isFinishing()) {
															isFinishActivity = false;
															m_TvWaitTime.setVisibility(View.GONE);
															m_BtnStartAgain.setVisibility(View.VISIBLE);
															m_IvChangeVideoState.setVisibility(View.GONE);
															// Puts the text back to "3" for the next countdown
															// while it is hidden.
															m_TvWaitTime.setText("3");
															handler.sendEmptyMessage(START_REX_WAIT_TIME_OVER);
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
				} else {
					if (m_ClickState) {
						Toast.makeText(RecordVideoActivity.this, "请先选择挑战视频片段", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		progressVideo.setMax(m_LongTime);
		// Stores the value and signals the handler, so the bar and the timer text are updated in
		// handleMessage.
		movieRecorderView.setOnRecordProgressListener(new MovieRecorderView.OnRecordProgressListener() {

			@Override
			public void onProgressChanged(int maxTime, int currentTime) {
				RecordVideoActivity.this.currentTime = currentTime;
				handler.sendEmptyMessage(RECORD_PROGRESS);
			}
		});
	}

	private boolean isHorListClickState = false;

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-enables list taps and resets the recorder through resetData.
		isHorListClickState = true;
		checkCameraPermission();// 恢复数据
	}

	private void checkCameraPermission() {
		resetData();
	}

	/**
	 * Deletes any part-recorded file, stops the recorder, zeroes the progress and reopens the
	 * camera. An IOException from initCamera is only printed.
	 */
	private void resetData() {
		// 删除未完成的视频
		if (movieRecorderView.getRecordFile() != null) {
			movieRecorderView.getRecordFile().delete();
		}
		movieRecorderView.stop();
		isFinish = true;
		currentTime = 0;
		progressVideo.setProgress(0);
		textViewCountDown.setText("00:00");
		buttonShoot.setEnabled(true);
		try {
			movieRecorderView.initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件夹
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super, so the Activity's default key handling never runs from
		// here.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is stopped first, then released and nulled, so later null checks see it gone.
		if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
			mMusicPlayer.stop();
			mMusicPlayer.reset();
		}
		if (m_VideoView != null && m_VideoView.isPlaying()) {
			m_VideoView.pause();
		}
		if (mMusicPlayer != null) {
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
	}

	/*
	 * 关闭activity
	 */
	private boolean isFinishActivity = true;

	/**
	 * Passes the recorded path and the segment id. The result comes back in onActivityResult with
	 * request code 1.
	 */
	private void finishActivity() {
		if (isFinish) {
			movieRecorderView.stop();
			Intent intent = new Intent(RecordVideoActivity.this, VideoPreviewActivity.class);
			intent.putExtra("path", movieRecorderView.getRecordFile().getAbsolutePath());
			intent.putExtra("id", m_RecordVideoId);
			startActivityForResult(intent, 1);
		}
	}

	private boolean isFRONT = false;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 重新录制
		case R.id.btn_button_start_again:
			// Acts only while recording. It restores the pre-recording state, rewinds the video,
			// stops the audio, and resetData deletes the partial file.
			if (!isFinish) {
				m_BtnStartAgain.setVisibility(View.GONE);
				buttonShoot.setImageResource(R.drawable.img_start_rec_click1);
				isFinish = true;
				buttonShoot.setEnabled(false);
				setButtonShoot(true);
				m_IvChangeCamera.setClickable(true);
				m_IvChangeVideoState.setVisibility(View.VISIBLE);
				isHorListClickState = true;
				isFinishActivity = true;
				if (m_VideoView != null && m_VideoView.isPlaying()) {
					m_VideoView.seekTo(0);// 重新从0开始播放
					m_VideoView.pause();// 停止播放
				}

				if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
					mMusicPlayer.stop();
					mMusicPlayer.reset();
				}
				resetData();
			}
			break;

		case R.id.title_left:// 返回
			if (isFinishActivity) {
				setResult(1);
				finish();
			}
			break;

		case R.id.iv_rec_change_camera:// 切换摄像头

			// Passes the current flag and then flips it, so each tap alternates the camera.
			movieRecorderView.changeCamera(isFRONT);
			if (isFRONT) {
				isFRONT = false;
			} else {
				isFRONT = true;
			}

			break;
		case R.id.iv_rec_change_video_state:// 切换视频状态

			getData(m_DownVideoSDK);
			// true means audio mode. The tap then switches to the video, playing the local .mp4 or
			// downloading it with mode 2; the else branch switches back to audio with mode 1.
			if (m_IsChangeVideoState) {
				m_IsChangeVideoState = false;
				if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
					mMusicPlayer.stop();
				}

				// -1 means no segment has been picked yet, and then the tap changes no media.
				if (m_HListPositon != -1) {
					RoleChallengeDetailInfo.ResultDetailEntity m_ResultEntity = m_RoleMessage.get(m_HListPositon);
					boolean isMp4ExistSDka = false;

					for (int i = 0; i < m_VideoDataSDk.size(); i++) {
						String[] strings = m_VideoDataSDk.get(i).split("\\/");
						String sdk = strings[strings.length - 1];
						String m_VideoName = m_ResultEntity.getVedioName() + ".mp4";
						if (sdk.equals(m_VideoName)) {
							isMp4ExistSDka = true;
							m_PlayVideoUrl = m_VideoDataSDk.get(i);
						}
					}
					m_IvChangeVideoState.setImageResource(R.drawable.img_change_record_mv_play);
					if (isMp4ExistSDka) {
						m_VideoView.setVisibility(View.VISIBLE);
						m_VideoView.setVideoURI(Uri.parse(m_PlayVideoUrl));
						m_VideoView.requestFocus();
						m_VideoView.start();
					} else {
						m_DowmMp3_or_Mp4 = 2;
						m_DownVideoUrl = "http://" + m_ResultEntity.getVedioUrl();
						m_DownVideoSoundUrl = "http://" + m_ResultEntity.getVedioAudio();
						m_DownVideoName = m_ResultEntity.getVedioName();
						m_LlPbr.setVisibility(View.VISIBLE);
						downMusic(RecordVideoActivity.this);
					}
				}

			} else {
				m_VideoView.setVisibility(View.INVISIBLE);
				m_VideoView.pause();
				m_IsChangeVideoState = true;
				if (m_HListPositon != -1) {
					RoleChallengeDetailInfo.ResultDetailEntity m_ResultEntity = m_RoleMessage.get(m_HListPositon);
					boolean isMp3ExistSDka = false;
					for (int i = 0; i < m_VideoMp3DataSDk.size(); i++) {
						String[] strings = m_VideoMp3DataSDk.get(i).split("\\/");
						String sdk = strings[strings.length - 1];
						String m_VideoName = m_ResultEntity.getVedioName() + ".mp3";
						if (sdk.equals(m_VideoName)) {
							isMp3ExistSDka = true;
							m_PlayVideoMp3Url = m_VideoMp3DataSDk.get(i);
						}
					}
					m_IvChangeVideoState.setImageResource(R.drawable.img_change_record_mv_pause);
					if (isMp3ExistSDka) {
						resetMusic(m_PlayVideoMp3Url);
						mMusicPlayer.start();
					} else {
						m_DowmMp3_or_Mp4 = 1;
						m_DownVideoUrl = "http://" + m_ResultEntity.getVedioUrl();
						m_DownVideoSoundUrl = "http://" + m_ResultEntity.getVedioAudio();
						m_DownVideoName = m_ResultEntity.getVedioName();
						m_LlPbr.setVisibility(View.VISIBLE);
						downMusic(RecordVideoActivity.this);
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置播放器
	 * 
	 * @param path
	 *            音乐路径
	 */
	public void resetMusic(String path) {
		// reset returns the player to idle before setDataSource, and prepare runs synchronously.
		// Any failure is only printed.
		mMusicPlayer.reset();
		try {
			mMusicPlayer.setDataSource(path);
			mMusicPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE && resultCode == RES_CODE) {
			setResult(RES_CODE);
			finish();
		}

		// Result 1 closes this screen as well, while result 2 rebuilds the views for another take
		// with the video hidden.
		if (resultCode == 1) {
			setResult(1);
			finish();
		} else if (resultCode == 2) {
			initView();
			m_VideoView.setVisibility(View.INVISIBLE);
			m_BtnStartAgain.setVisibility(View.GONE);
			m_IvChangeVideoState.setVisibility(View.GONE);
			m_IvChangeVideoState.setImageResource(R.drawable.img_change_record_mv_pause);
		}

	}

	private RoundProgressBar m_ProgressBar;
	private LinearLayout m_LlPbr;
	private TextView m_TvWaitTime;

	private void initPbrView() {
		m_LlPbr = (LinearLayout) findViewById(R.id.ll_video_down_rec_rpb);
		m_ProgressBar = (RoundProgressBar) findViewById(R.id.rpb_video_down_rec);
	}

	private void initVideoView() {
		m_VideoView = (VideoView) findViewById(R.id.vv_play_video_record);
		// Puts the video surface above the window so it is drawn over the camera preview.
		m_VideoView.setZOrderOnTop(true);
		m_VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// A 14500 ms clip gives 14 + 2 = 16 seconds.
				m_LongTime = (mediaPlayer.getDuration() / 1000) + 2;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private boolean m_IsChangeVideoState = true;
	/**
	 * Local files are listed from this folder and downloads are written into it.
	 */
	private String m_DownVideoSDK = Environment.getExternalStorageDirectory().toString() + "/videoNeton";
	private List<String> m_VideoDataSDk = new ArrayList<String>();
	private List<String> m_VideoMp3DataSDk = new ArrayList<String>();
	private int m_HListPositon = -1;
	private String m_DownVideoUrl;// 下载的视频Url
	private String m_DownVideoSoundUrl;// 下载的视频Mp3Url
	private String m_DownVideoName;
	private String m_PlayVideoUrl;
	private String m_PlayVideoMp3Url;
	/**
	 * 0 means nothing has been requested yet, 1 the .mp3 and 2 the .mp4. A task captures it when
	 * it is created.
	 */
	private int m_DowmMp3_or_Mp4 = 0;

	private void downMusic(Context mActivity) {
		MyAsyncTask myTask = new MyAsyncTask();
		// List taps stay off until the task's onPostExecute turns them back on.
		isHorListClickState = false;
		myTask.execute(m_DownVideoSDK);
	}

	public class MyAsyncTask extends AsyncTask<String, Integer, Void> {
		// Taken when the task is created, so later taps do not change what this task fetches.
		private final int mDownMode = m_DowmMp3_or_Mp4;
		private final String mDownName = m_DownVideoName;
		private final String mDownUrl = m_DownVideoUrl;
		private final String mDownSoundUrl = m_DownVideoSoundUrl;

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the download folder. A mode other than 1 or 2 fetches nothing.
			String url = params[0];
			if (mDownMode == 2) {
				getFileFromServer(url, mDownName + ".mp4", mDownUrl, true);
			} else if (mDownMode == 1) {
				getFileFromServer(url, mDownName + ".mp3", mDownSoundUrl, false);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			m_LlPbr.setVisibility(View.GONE);
			m_ProgressBar.setProgress(0);
			isHorListClickState = true;
			SystemClock.sleep(1 * 1000);
			setButtonShoot(true);
			if (!isFinishing()) {
				if (mDownMode == 1) {
					resetMusic(m_PlayVideoMp3Url);
					mMusicPlayer.start();
				} else if (mDownMode == 2) {
					m_VideoView.setVisibility(View.VISIBLE);
					m_VideoView.setVideoURI(Uri.parse(m_PlayVideoUrl));
					m_VideoView.start();
				}
			}
		}
	}

	/**
	 * Runs on the task's worker thread. The play path is stored before the transfer starts, and an
	 * existing file of the same name is deleted first.
	 */
	public void getFileFromServer(String m_SDK, String m_Name, String urlStr, boolean isMp4) {
		File downFile = null;
		try {
			File sdkFile = new File(m_SDK);
			sdkFile.mkdir();
			File file = new File(sdkFile, m_Name);
			// Rejects a name that would resolve outside the folder, such as one containing "..".
			// The exception drops into the catch below.
			if (!isInsideDir(sdkFile, file)) {
				throw new IOException("Invalid file name: " + m_Name);
			}

			if (file.exists()) {
				file.delete();
			}

			if (isMp4) {
				m_PlayVideoUrl = file.getPath();
			} else {
				m_PlayVideoMp3Url = file.getPath();
			}

			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream inputStream = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				conn.setConnectTimeout(5 * 1000);
				if (isMp4) {
					// Only video downloads drive the round bar. HttpURLConnection reports -1 here
					// when the server sends no length.
					m_ProgressBar.setMax(conn.getContentLength());
				}
				inputStream = conn.getInputStream();
				downFile = new File(m_SDK, m_Name);
				if (!downFile.exists()) {
					downFile.createNewFile();
				}
				fos = new FileOutputStream(downFile);
				bis = new BufferedInputStream(inputStream);
				// 缓冲数组
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				// Copies in 1024-byte chunks and adds each chunk to the running total shown on the
				// bar.
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					if (isMp4) {
						m_ProgressBar.setProgress(total);
					}
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// downFile is set only once the input stream is open, so a failure before that leaves
			// nothing to delete.
			if (downFile != null) {
				downFile.delete();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and links. The added separator makes "/a/dir" reject a
		// sibling such as "/a/dirx/f".
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Lists only the folder's direct children, matching the extension case-insensitively after
	 * trimming. A missing or unreadable folder gives null and adds nothing.
	 */
	private void getData(String urlFile) {
		File file = new File(urlFile);
		File[] subFile = file.listFiles();
		if (subFile == null) {
			return;
		}
		for (int i = 0; i < subFile.length; i++) {
			if (!subFile[i].isDirectory()) {
				String filename = subFile[i].getName();

				if (filename.trim().toLowerCase().endsWith(".mp4")) {
					m_VideoDataSDk.add(subFile[i].toString());
				}
				if (filename.trim().toLowerCase().endsWith(".mp3")) {
					m_VideoMp3DataSDk.add(subFile[i].toString());
				}
			}
		}
	}
}
