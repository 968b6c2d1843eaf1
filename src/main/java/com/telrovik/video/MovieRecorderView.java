/*
 * Owns a camera and a MediaRecorder around one SurfaceView. The surface callback opens the camera
 * when the surface is created and calls stop when it is destroyed. record writes to a new temp
 * mp4, opens the camera if needed, starts the recorder on the unlocked camera, and posts a
 * runnable each second that counts up and ends at mRecordMaxTime. stop is the common end path for
 * the time limit, a recorder error, a failed start and surface loss. It cancels the tick and
 * releases the recorder, then the camera.
 */
package com.telrovik.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.syvevio.hollyshow.R;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview that records an mp4 of at most record_max_time seconds, reporting each elapsed
 * second and the end of the recording on the UI thread.
 */
public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

	private SurfaceHolder mSurfaceHolder;
	private MediaRecorder mMediaRecorder;
	private Camera mCamera;
	private Runnable mTick;
	private OnRecordFinishListener mOnRecordFinishListener;
	private OnRecordProgressListener mOnRecordProgressListener;
	private int mWidth;
	private int mHeight;
	private boolean isOpenCamera;
	private int mRecordMaxTime;
	private int mTimeCount;
	private File mRecordFile;
	private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView);
		// Defaults: 320 x 240 video, camera opened on surface creation, and 10 seconds.
		mWidth = a.getInteger(R.styleable.MovieRecorderView_record_width, 320);
		mHeight = a.getInteger(R.styleable.MovieRecorderView_record_height, 240);
		isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
		mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time, 10);
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isOpenCamera) {
					try {
						// A failure is only logged, and the view then shows no preview.
						initCamera();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				stop();
			}
		});
	}

	/**
	 * Opens the camera of the current facing and starts its preview; with no such camera nothing
	 * is shown.
	 */
	public void initCamera() throws IOException {
		// Releasing first means switching cameras never holds two Camera objects at once.
		freeCameraResource();
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The first camera whose facing matches is used.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == mFacing) {
				mCamera = Camera.open(i);
				break;
			}
		}
		if (mCamera == null) {
			return;
		}
		// Rotates the preview 90 degrees for a portrait screen.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewDisplay(mSurfaceHolder);
		mCamera.startPreview();
	}

	/**
	 * Switches to the other camera; isFront tells which one is in use now.
	 */
	public void changeCamera(boolean isFront) {
		// The flag names the current camera, so true selects the back camera and false the front
		// one.
		mFacing = isFront ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		try {
			initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void record(OnRecordFinishListener onRecordFinishListener) {
		mOnRecordFinishListener = onRecordFinishListener;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "videoNeton/record");
			dir.mkdirs();
			// createTempFile adds a unique part to the name, so each recording gets a new file and
			// earlier ones stay on disk.
			mRecordFile = File.createTempFile("recording", ".mp4", dir);
			// Opens the camera when the surface callback did not, for example with is_open_camera
			// false.
			if (mCamera == null) {
				initCamera();
			}
			initRecord();
		} catch (IOException e) {
			e.printStackTrace();
			// On any setup failure, stop releases whatever was acquired; no timer starts, so the
			// finish listener is not called.
			stop();
			return;
		}
		mTimeCount = 0;
		mTick = new Runnable() {
			@Override
			public void run() {
				// Posted through the view's message queue. With max 10, progress goes 1 through
				// 10, and at 10 the recording stops before onRecordFinish; only this limit
				// triggers the finish callback.
				mTimeCount++;
				if (mOnRecordProgressListener != null) {
					mOnRecordProgressListener.onProgressChanged(mRecordMaxTime, mTimeCount);
				}
				if (mTimeCount >= mRecordMaxTime) {
					stop();
					if (mOnRecordFinishListener != null) {
						mOnRecordFinishListener.onRecordFinish();
					}
				} else {
					postDelayed(this, 1000);
				}
			}
		};
		postDelayed(mTick, 1000);
	}

	private void initRecord() throws IOException {
		mMediaRecorder = new MediaRecorder();
		if (mCamera != null) {
			// The camera must be unlocked before the recorder takes it with setCamera;
			// freeCameraResource locks it back.
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);
		}
		mMediaRecorder.setOnErrorListener(this);
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		// MediaRecorder needs its sources, then the output format, then encoders, size and file,
		// then prepare and start. Reordering these calls throws IllegalStateException.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setVideoSize(mWidth, mHeight);
		// 1024 * 1024 = 1,048,576 bits per second.
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		// Stored as a rotation hint in the file: 270 degrees for the front camera, 90 for the
		// back.
		mMediaRecorder.setOrientationHint(mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
		mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/**
	 * Ends the recording, if any, and releases the camera; the file stays in getRecordFile().
	 */
	public void stop() {
		if (mTick != null) {
			removeCallbacks(mTick);
			mTick = null;
		}
		if (mMediaRecorder != null) {
			// Clearing the listener first stops onError from re-entering stop while the recorder
			// shuts down.
			mMediaRecorder.setOnErrorListener(null);
			try {
				// MediaRecorder.stop throws a RuntimeException when too little was recorded, such
				// as a stop right after start. Catching it lets release still run.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		freeCameraResource();
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			mCamera.stopPreview();
			// lock takes the camera back from the recorder before release.
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Any recorder error ends the recording and frees the camera without calling the finish
		// listener.
		stop();
	}

	public File getRecordFile() {
		return mRecordFile;
	}

	/**
	 * The limit is read on every tick, so a change during recording moves the limit for that
	 * recording.
	 */
	public void setRecordMaxTime(int recordMaxTime) {
		mRecordMaxTime = recordMaxTime;
	}

	public void setOnRecordProgressListener(OnRecordProgressListener onRecordProgressListener) {
		mOnRecordProgressListener = onRecordProgressListener;
	}

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	public interface OnRecordProgressListener {
		void onProgressChanged(int maxTime, int currentTime);
	}
}
