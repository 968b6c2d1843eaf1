/*
 * Loads a bitmap for an ImageView in three steps. It first checks an in-memory map of soft
 * references keyed by the server URL. If that misses, it looks for a JPEG named after imgUrl in
 * SDKConfig.TEMP_PATH, and otherwise it starts an ImageDownloadThread. A bitmap found in memory or
 * on disk is both returned and posted to an ImageLoadHandler built from the caller's ImageCallBack
 * and view. getStreamFromURL returns the body stream of a GET made with the shared client from
 * HttpConnectionManager.
 */
package com.fendetia.facesdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncBitmapLoader {
	/**
	 * Keyed by serverImgURL. Because the values are soft references, a key can be present while
	 * its bitmap has already been cleared.
	 */
	HashMap<String, SoftReference<Bitmap>> cache = null;

	public AsyncBitmapLoader() {
		cache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * Returns null when the request throws a protocol, I/O or illegal-state error. Otherwise the
	 * caller receives the open response stream and is responsible for closing it.
	 */
	protected InputStream getStreamFromURL(String urlString, Context context) {
		InputStream instream = null;
		DefaultHttpClient client = HttpConnectionManager.getHttpClient(context);

		HttpGet get = new HttpGet(urlString);

		try {
			HttpResponse response = client.execute(get);
			instream = response.getEntity().getContent();

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return instream;

	}

	/**
	 * Serves the bitmap from the memory cache or the temp folder if present,
	 * otherwise starts a download thread and returns null.
	 */
	public Bitmap loadBitmap(Context context, String imgUrl,
			ImageView imageView, String serverImgURL,
			ImageCallBack imageCallBack) {
		final Handler handler = new ImageLoadHandler(this, imageCallBack,
				imageView);
		// When the key exists but its bitmap was cleared, neither hit path returns and the temp
		// folder is skipped, so the code goes straight to a new download.
		if (cache != null
				&& cache.containsKey(serverImgURL)) {
			SoftReference<Bitmap> softBitmap = cache.get(serverImgURL);
			Bitmap bitmap = softBitmap.get();
			if (bitmap != null) {
				handler.sendMessage(handler.obtainMessage(0, bitmap));
				return bitmap;
			}
		} else {
			// For imgUrl "a1" the loader looks for a file named "a1.JPEG" in TEMP_PATH, and the
			// name match is case-sensitive.
			String imageName = imgUrl + ".JPEG";
			File file = new File(SDKConfig.TEMP_PATH);
			// listFiles returns null for a missing or unreadable folder, and in that case the
			// loader starts a download.
			File[] files = file.listFiles();
			if (files != null) {
				int fileNum = 0;
				for (; fileNum < files.length; fileNum++) {
					if (imageName.equals(files[fileNum].getName())) {
						break;
					}
				}
				// fileNum ends below files.length only when a matching name broke out of the loop.
				if (fileNum < files.length) {
					handler.sendMessage(handler.obtainMessage(0, BitmapFactory
							.decodeFile(SDKConfig.TEMP_PATH + imgUrl + ".JPEG")));
					return BitmapFactory.decodeFile(SDKConfig.TEMP_PATH + imgUrl
							+ ".JPEG");
				}
			}
		}
		(new ImageDownloadThread(this, serverImgURL, context, handler, imgUrl))
				.start();
		// Null tells the caller that nothing was available yet; the download thread receives the
		// same handler.
		return null;
	}

	/**
	 * The ImageLoadHandler created in loadBitmap is built with the caller's implementation and the
	 * target view.
	 */
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

}
