package com.fendetia.facesdk.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the SDK screens. A phone is kept as country code, "-" and number, e.g.
 * "86-13800000000".
 */
public class Utils {

	/** The rights come as a JSON object in the app_action the server sends. */
	public static boolean appActionRight(Context context, String right) {
		try {
			return new JSONObject(Cache.getCached(context, SDKConfig.KEY_APPACTION)).optBoolean(right);
		} catch (JSONException e) {
			return false;
		}
	}

	/** Turns the captured face upright by the cached position (degrees) and cuts its centre square. */
	public static Bitmap clipFaceAvatar(Context context, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(Integer.parseInt(Cache.getCached(context, SDKConfig.KEY_POSITION)));
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				side, side, matrix, true);
	}

	public static int dipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** Decodes the file, sampled down to about the screen's longer side. */
	public static Bitmap getBitmapByPath(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int[] screen = getScreenSizeArray(context);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight)
				/ Math.max(screen[0], screen[1]));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The SIM's own number in the SDK's phone form, or "" when the SIM does not tell it. */
	public static String getPhoneFromSMS(Context context) {
		String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getLine1Number();
		return number == null || number.equals("") ? "" : "86-" + number.replaceFirst("^\\+?86", "");
	}

	public static String getRealPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** {width, height} of the screen in pixels */
	public static int[] getScreenSizeArray(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isIntentSafe(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** A mainland mobile number, or with the international right any 5 to 15 digits. */
	public static boolean isMobileNO(String phone, boolean international) {
		return phone != null && phone.matches(international ? "\\d{5,15}" : "1\\d{10}");
	}

	/** Cuts the text to maxLen places, a Chinese character taking two, and marks the cut with "...". */
	public static String judgeChina(String text, int maxLen) {
		int len = 0;
		for (int i = 0; i < text.length(); i++) {
			len += String.valueOf(text.charAt(i)).matches("[\\u4e00-\\u9fa5]") ? 2 : 1;
			if (len > maxLen) {
				return text.substring(0, i) + "...";
			}
		}
		return text;
	}

	/** The text of a file in TEMP_PATH, or "" when there is none. */
	public static String readSth(String fileName) {
		File file = new File(SDKConfig.TEMP_PATH, fileName);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			byte[] buffer = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int read = in.read(buffer);
			return new String(buffer, 0, Math.max(read, 0), "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void writeSth(String fileName, String content) {
		File dir = new File(SDKConfig.TEMP_PATH);
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** {country code, number} of a phone kept as "86-13800000000"; a bare number is taken as +86. */
	public static String[] resolveStringPhone(String phone) {
		int split = phone.indexOf('-');
		if (split < 0) {
			return new String[] { "86", phone };
		}
		return new String[] { phone.substring(0, split), phone.substring(split + 1) };
	}

	/** Saves the bitmap as TEMP_PATH/name.JPEG. */
	public static File saveBitmap(Bitmap bitmap, String name, int quality) {
		File dir = new File(SDKConfig.TEMP_PATH);
		dir.mkdirs();
		File file = new File(dir, name + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static void showKeyBoard(boolean show, EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Scales the bitmap down so that its longer side is at most maxSide. */
	public static Bitmap zoomBitmaptoMin(Bitmap bitmap, int maxSide) {
		float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}
}
