/*
 * Holds static image helpers for the face code. These include a native ARGB_8888-to-ALPHA_8 grey
 * conversion, native NV21 and rotation routines, a Java NV21-to-bitmap path that goes through
 * JPEG, drawing of a FaceRect onto a Canvas, and 90-degree rotation of rectangles and points. The
 * drawing and rotation helpers change the Rect and Point objects they are given in place, so
 * callers that need the originals must copy them first.
 */
package com.selvito.androidapi.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class Utils {
	static {
		System.loadLibrary("face-jni");
	}

	private static native boolean doARGB2Gray(Bitmap bitmapARGB8888, Bitmap bitmapA8);

	/**
	 * Returns null when the input is not ARGB_8888 or when the native conversion reports failure.
	 * Otherwise it returns a new ALPHA_8 bitmap of the same size.
	 */
	public static Bitmap ARGB2Gray(Bitmap bitmapARGB8888) {
		if (bitmapARGB8888.getConfig() == Bitmap.Config.ARGB_8888) {
			Bitmap bitmapA8 = Bitmap.createBitmap(bitmapARGB8888.getWidth(),
					bitmapARGB8888.getHeight(), Bitmap.Config.ALPHA_8);
			if (doARGB2Gray(bitmapARGB8888, bitmapA8)) {
				return bitmapA8;
			}
		}
		return null;
	}

	public static native void RotateBitmapAlpha8(Bitmap gray, Bitmap rotatedGray);

	public static native void NV21ToGrayBitmap(byte[] nv21, Bitmap gray);

	/**
	 * The frame is encoded as a JPEG at quality 100 covering the whole width and height, then
	 * decoded back. This yields an ordinary decoded Bitmap at the cost of an encode and a decode
	 * per frame.
	 */
	public static Bitmap NV21ToRGBABitmap(byte[] stream, int width, int height){
	YuvImage image = new YuvImage(stream, ImageFormat.NV21,width, height, null);
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	image.compressToJpeg(new Rect(0, 0, width, height), 100, bos);
	byte[] rawImage;
	rawImage = bos.toByteArray();
	return BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
	}

	public static void drawFaceRect(Canvas g, FaceRect rect, int viewHeight,
									int viewWidth, boolean isNativeBufferImage, boolean doMirror) {
		if (g != null) {
			Paint paint = new Paint();
			paint.setColor(Color.rgb(255, 203, 15));
			// The corner marks and the stroke scale with box height. A height of 160 gives lineLen
			// 20 and stroke 2. A height of 320 gives lineLen 40 and stroke 5. Anything below 128
			// falls back to stroke 2.
			int lineLen = (rect.bound.bottom - rect.bound.top) / 8;
			if(lineLen/8 >=2){
				paint.setStrokeWidth(lineLen / 8);
			}else{
				paint.setStrokeWidth(2);
			}
			// rectTmp is the same object as rect.bound, so the vertical flip below changes the
			// caller's FaceRect. Drawing the same rect twice with isNativeBufferImage flips it
			// back.
			Rect rectTmp = rect.bound;

			if(isNativeBufferImage){
				int swapTmp = rectTmp.top;
				// For a view height of 480 with top 100 and bottom 200, the flipped box spans 280
				// to 380.
				rectTmp.top = viewHeight - rectTmp.bottom;
				rectTmp.bottom = viewHeight - swapTmp;
			}
			if (doMirror) {
				paint.setStyle(Paint.Style.STROKE);
				g.drawRect(rectTmp, paint);
			} else{
				// corner marks only
				int l = rectTmp.left - lineLen;
				int r = rectTmp.right + lineLen;
				int t = rectTmp.top - lineLen;
				int b = rectTmp.bottom + lineLen;

				g.drawLine(l, b, l, b - lineLen, paint);
				g.drawLine(l, b, l + lineLen, b, paint);

				g.drawLine(r, b, r, b - lineLen, paint);
				g.drawLine(r, b, r - lineLen, b, paint);

				g.drawLine(l, t, l, t + lineLen, paint);
				g.drawLine(l, t, l + lineLen, t, paint);

				g.drawLine(r, t, r, t + lineLen, paint);
				g.drawLine(r, t, r - lineLen, t, paint);
			}
			if(rect.point != null){
				for(Point p : rect.point){
					// Points are flipped in place too, so repeated calls keep toggling their y
					// values.
					if(isNativeBufferImage){
						p.y = viewHeight - p.y;
					}
					g.drawPoint(p.x, p.y, paint);
				}
			}

		}
	}

	/**
	 * Maps each corner (x, y) to (srcHeight - y, x) in place. With srcHeight 100, the box left 10,
	 * top 20, right 30, bottom 40 becomes left 60, top 10, right 80, bottom 30. The old top is
	 * still intact when right is computed, because top is overwritten last.
	 */
	public static Rect RotateDeg90(Rect rectToRotate, int srcWidth, int srcHeight){
		int tmp = rectToRotate.left;
		rectToRotate.left = srcHeight - rectToRotate.bottom;
		rectToRotate.bottom = rectToRotate.right;
		rectToRotate.right = srcHeight - rectToRotate.top;
		rectToRotate.top = tmp;
		
		return rectToRotate;
	}

	/**
	 * Uses the same mapping as the Rect version, in place. With srcHeight 100, point (10, 20)
	 * becomes (80, 10).
	 */
	public static Point RotateDeg90(Point pointToRotate, int srcWidth, int srcHeight){
		int tmp = pointToRotate.x;
		pointToRotate.x = srcHeight - pointToRotate.y;
		pointToRotate.y = tmp;
		return pointToRotate;
	}
}
