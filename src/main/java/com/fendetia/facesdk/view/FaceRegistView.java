package com.fendetia.facesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.selvito.androidapi.face.Accelerometer;
import com.selvito.androidapi.face.CentredFaceTracker;
import com.selvito.androidapi.face.FaceRect;
import com.selvito.androidapi.face.FaceTrackerBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview that looks for a face in the preview frames on sThread. Once a face has been seen
 * in enough frames, the frame is saved as TEMP_PATH/face.bin and the face callback runs on the UI
 * thread; scanning then waits until sIsStart and sSavePic are set again.
 */
public class FaceRegistView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback,
		Runnable {

	public interface IFaceCallback {
		void faceCallback();
	}

	public interface ICameraError {
		void cameraError();
	}

	/** Created unstarted by detection() and pause(); a started one runs until the next pause. */
	public volatile Thread sThread = new Thread(this);
	public volatile boolean sIsStart = true;
	public volatile boolean sSavePic = true;
	public volatile int sCount = 0;
	public boolean sIsFastDetect = false;
	public boolean sIsCommonFaceEmotion = false;
	public boolean sShowBorder = true;

	private Camera mCamera;
	private int mOrientation;
	private int mWidth;
	private int mHeight;
	private FaceTrackerBase mTracker;
	private byte[] mFrame;
	private volatile boolean mPaused;
	private SurfaceView mInfoView;
	private ExperientialAnalytics mAnalytics;
	private IFaceCallback mFaceCallback;
	private ICameraError mCameraError;
	private final Paint mPaint = new Paint();

	public FaceRegistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		mPaint.setColor(Color.rgb(255, 203, 15));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
	}

	/** The overlay the face border is drawn on, and the analytics the face score goes to. */
	public void setSurfaceView(SurfaceView infoView, ExperientialAnalytics analytics) {
		mInfoView = infoView;
		mInfoView.setZOrderOnTop(true);
		mInfoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		mAnalytics = analytics;
	}

	public void setFaceCallback(IFaceCallback callback) {
		mFaceCallback = callback;
	}

	public void cameraError(ICameraError callback) {
		mCameraError = callback;
	}

	/** Opens the front camera (the last one when there is no front camera) unless one is open. */
	public void onStartPreview(Activity activity) {
		if (mCamera != null) {
			return;
		}
		try {
			int cameraId = 0;
			boolean front = false;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras() && !front; i++) {
				Camera.getCameraInfo(i, info);
				cameraId = i;
				mOrientation = info.orientation;
				front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
			}
			mCamera = Camera.open(cameraId);
			mCamera.setDisplayOrientation(front ? (360 - mOrientation) % 360 : mOrientation);
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mWidth = size.width;
			mHeight = size.height;
			mTracker = new CentredFaceTracker(mWidth, mHeight);
		} catch (RuntimeException e) {
			mCamera = null;
			if (mCameraError != null) {
				mCameraError.cameraError();
			}
		}
	}

	public void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	public void resetCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Arms scanning on a new, unstarted sThread. */
	public void detection() {
		mPaused = false;
		sCount = 0;
		sSavePic = true;
		sIsStart = true;
		sThread = new Thread(this);
	}

	/** Ends the running sThread; the new one left in its place ends at once if started. */
	public void pause() {
		mPaused = true;
		sThread = new Thread(this);
	}

	@Override
	public void run() {
		while (sThread == Thread.currentThread() && !mPaused) {
			byte[] frame;
			synchronized (this) {
				frame = mFrame;
				mFrame = null;
			}
			if (frame != null && sIsStart) {
				track(frame);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		synchronized (this) {
			mFrame = data;
		}
	}

	private void track(byte[] frame) {
		FaceRect[] faces = mTracker.trackNV21(frame, Accelerometer.rotation.ordinal());
		if (faces == null || faces.length == 0) {
			sCount = 0;
			return;
		}
		if (sShowBorder) {
			drawBorder(faces[0].bound);
		}
		if (++sCount >= (sIsFastDetect ? 1 : 3) && sSavePic) {
			sIsStart = false;
			sSavePic = false;
			saveFace(frame);
			if (mAnalytics != null) {
				mAnalytics.addLivenessScore(String.valueOf(faces[0].score));
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (mFaceCallback != null) {
						mFaceCallback.faceCallback();
					}
				}
			});
		}
	}

	/** The border of the landscape frame drawn on the portrait overlay. */
	private void drawBorder(Rect bound) {
		if (mInfoView == null) {
			return;
		}
		Canvas canvas = mInfoView.getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		float sx = (float) canvas.getWidth() / mHeight;
		float sy = (float) canvas.getHeight() / mWidth;
		canvas.drawRect(bound.top * sx, bound.left * sy, bound.bottom * sx, bound.right * sy, mPaint);
		mInfoView.getHolder().unlockCanvasAndPost(canvas);
	}

	/**
	 * Saves the frame's luma as a grey JPEG in TEMP_PATH/face.bin, and as "position" the degrees
	 * that turn it upright.
	 */
	private void saveFace(byte[] frame) {
		int[] pixels = new int[mWidth * mHeight];
		for (int i = 0; i < pixels.length && i < frame.length; i++) {
			int y = frame[i] & 0xff;
			pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
		File dir = new File(SDKConfig.TEMP_PATH);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "face.bin"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Cache.saveCached(getContext(), SDKConfig.KEY_POSITION, String.valueOf(mOrientation));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}
}
