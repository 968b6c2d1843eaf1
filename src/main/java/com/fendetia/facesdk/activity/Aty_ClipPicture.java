/*
 * Lets the user pan and pinch-zoom a photo behind a fixed clip frame, then saves a square cut of
 * the screen as the new avatar. invokeToFaceRegist starts it with a path and a phone number.
 * onCreate loads the picture, scales it and turns it upright from EXIF, and onTouch keeps mMatrix
 * in step with the gestures. btnSave crops the window, saves the file, stores its path in Cache
 * and puts a rounded copy into Aty_EditUserinfo's avatar view.
 */
package com.fendetia.facesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.view.ClipView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Aty_ClipPicture extends Aty_BaseActivity implements OnTouchListener {
	private String mPath;
	private String mPhone;
	private ImageView mSrcPicView;
	private Matrix mMatrix = new Matrix(); // 底部图片变换矩阵
	private Matrix mSavedMatrix = new Matrix();
	/**
	 * 0 means no gesture, 1 means dragging with one finger and 2 means pinch zoom.
	 */
	private int mTouchMode = 0;
	private PointF mDownPoint = new PointF();
	private PointF mMidPoint = new PointF();
	private float mOldDist = 1f;
	private int mStatusBarTop = 0;
	private ClipView mClipView;
	private TextView mTvBarTitle;

	/**
	 * 多点触摸时计算两点之间的距离
	 * 
	 * @param MotionEvent
	 * @return float
	 */
	private static float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 读取图片的旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	private static int getRotationDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped; any other orientation value, or an
			// IOException while reading, leaves 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static void invokeToFaceRegist(Context context, String path, String phone) {
		Intent intent = new Intent(context, Aty_ClipPicture.class);
		intent.putExtra("path", path);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	/**
	 * 将图片纠正到正确方向
	 * 
	 * @param degree
	 *            图片的角度
	 * @param bitmap
	 *            需要纠正方向的图片
	 * @return 纠正角度后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		Bitmap rotateBitmap = null;
		// 根据图片的Degree旋转bitmap
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// If the allocation fails with OutOfMemoryError, the unrotated input is returned.
		if (rotateBitmap == null) {
			rotateBitmap = bitmap;
		}
		// When a new bitmap was made, the input is recycled, so callers must not touch the bitmap
		// they passed in. The identity check keeps it alive when createBitmap returned the same
		// object.
		if (bitmap != rotateBitmap) {
			bitmap.recycle();
		}
		return rotateBitmap;
	}

	public void btnBack(View v) {
		this.finish();
	};

	public void btnSave(View v) {
		// 获取屏幕
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and added to the crop's
		// vertical offset.
		mStatusBarTop = frame.top;
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		final int statusBarHeights = mStatusBarTop;

		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The decor view's drawing cache is a screenshot of the whole window, so the crop takes
		// the image exactly as it is panned and zoomed on screen.
		Bitmap bitmap = view.getDrawingCache();
		// 显示在UI中的bitmap
		Bitmap finalBitmap = null;

		Bitmap cropBitmap = null;
		mClipView = (ClipView) findViewById(MResource.getIdByName(getApplication(), "id", "clipview"));
		final int width = mClipView.getWidth();
		final int height = mClipView.getHeight();
		
		// Holds 48 dp converted to pixels and rounded, not the density itself. At density 3.0 it
		// is (int) 144.5 = 144.
		int density = (int) (48 * this.getResources().getDisplayMetrics().density + 0.5f);
		// The square side is 3/5 of the clip view height, centred horizontally. For a 1080x1500
		// clip view at density 3 with a 72 px status bar, side = 900, x = (1080 - 900) / 2 = 90
		// and y = 144 + 300 + 72 = 516.
		cropBitmap = Bitmap.createBitmap(bitmap, (width - (height * 3 / 5)) / 2, density + (height / 5) + statusBarHeights,
				height * 3 / 5, height * 3 / 5);
		if (cropBitmap != null) {
			// Round-trips the crop through JPEG at quality 100 and decodes it again before saving
			// at quality 80.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			finalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

			final File cropFile = Utils.saveBitmap(finalBitmap, mPhone, 80);
			Cache.saveCached(this, "avatarpath", cropFile.getPath());
			// Requires Aty_Auth and Aty_EditUserinfo to be alive, because their static sInstance
			// fields are dereferenced without a check.
			Aty_Auth.sInstance.mIsTakePhoto = true;
			Bitmap bmpCompression = Utils.getRoundedCornerBitmap(finalBitmap, 480);
			Aty_EditUserinfo.sInstance.mIvAvatar.setImageBitmap(bmpCompression);
		}
		this.finish();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "superid_activity_clippic"));
		View btnSave = findViewById(MResource.getIdByName(getApplication(), "id", "btn_save"));
		btnSave.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		mPath = intent.getStringExtra("path");
		mPhone = intent.getStringExtra("phone");
		mSrcPicView = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "src_pic"));
		mTvBarTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "bar_title"));
		mTvBarTitle.setText(MResource.getIdByName(getApplication(), "string", "superid_action_clip"));
		// An empty or missing path closes the screen and shows a toast; the image is not loaded.
		if (mPath == null || mPath.equals("")) {
			this.finish();
			Toast.makeText(this, MResource.getIdByName(getApplication(), "string", "superid_tips_picnotexist"),
					Toast.LENGTH_LONG).show();
		} else {
			Bitmap bitmap = Utils.getBitmapByPath(this, mPath);
			int degree = getRotationDegree(mPath);
			if (bitmap != null) {
				// The bitmap is scaled against the second screen-size entry before it is rotated,
				// and rotateBitmapByDegree may recycle the scaled copy it receives.
				Bitmap zoomRotateBitmap = rotateBitmapByDegree(Utils.zoomBitmaptoMin(bitmap, Utils.getScreenSizeArray(this)[1]), degree);
				mSrcPicView.setImageBitmap(zoomRotateBitmap);
				// The touch listener is attached only when the bitmap was decoded, so a failed
				// load leaves the view without gestures.
				mSrcPicView.setOnTouchListener(this);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// handle touch events here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Gestures are applied to a copy saved at the start, so each move sets an absolute
			// transform and offsets do not pile up.
			mSavedMatrix.set(mMatrix);
			mDownPoint.set(event.getX(), event.getY());
			mTouchMode = 1;
			break;

		// Lifting any finger ends the gesture, so after a pinch the remaining finger does not drag
		// until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mTouchMode = 0;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			mOldDist = spacing(event);
			// Zoom starts only if the fingers are more than 10 px apart, which keeps later
			// divisions by mOldDist away from tiny values.
			if (mOldDist > 10f) {
				mSavedMatrix.set(mMatrix);
				mMidPoint.set(
						(event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mTouchMode = 2;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == 1) {
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(event.getX() - mDownPoint.x, event.getY() - mDownPoint.y); // create
																								// the
																								// transformation
																								// in
																								// the
																								// matrix
																								// of
																								// points
			} else if (mTouchMode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					mMatrix.set(mSavedMatrix);
					// The scale is the ratio of the current spacing to the starting spacing. For
					// example, 300 / 200 gives 1.5 around the starting midpoint.
					float scale = newDist / mOldDist;
					mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y); // create
																				// the
																				// transformation
																				// in
																				// the
																				// matrix
																				// of
																				// points
				}
			}
			break;
		}

		// The matrix is pushed on every event, including down and up, where it is unchanged.
		view.setImageMatrix(mMatrix); // display the transformation on screen

		return true; // indicate event was handled
	}

}
