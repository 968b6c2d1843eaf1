/*
 * Fetches one image on its own thread: it opens a stream through the loader, decodes it, caches it
 * in the loader's soft-reference map under its URL, posts it to the handler as message 0, then
 * saves a copy under SDKConfig.TEMP_PATH.
 */
package com.fendetia.facesdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.fendetia.facesdk.common.SDKConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

final class ImageDownloadThread extends Thread {
	private AsyncBitmapLoader loader;
	private final String url;
	private final Context context;
	private final Handler handler;
	private final String fileName;

	ImageDownloadThread(AsyncBitmapLoader asyncBitmapLoader, String url, Context context, Handler handler, String fileName) {
		loader = asyncBitmapLoader;
		this.url = url;
		this.context = context;
		this.handler = handler;
		this.fileName = fileName;
	}

	public final void run() {
		InputStream streamFromURL = loader.getStreamFromURL(url, context);
		if (streamFromURL != null) {
			Bitmap decodeStream = BitmapFactory.decodeStream(streamFromURL);
			try {
				streamFromURL.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed decode, like a null stream, ends the thread with nothing cached, posted or
			// saved.
			if (decodeStream == null) {
				return;
			}
			// The loader's map is created here on first use when it has none yet.
			if (loader.cache == null) {
				loader.cache = new HashMap<String, SoftReference<Bitmap>>();
			}

			loader.cache.put(url, new SoftReference<Bitmap>(decodeStream));
			Message obtainMessage = handler.obtainMessage(0, decodeStream);
			// The bitmap is posted before the file is written, so the handler gets it even if
			// saving fails.
			handler.sendMessage(obtainMessage);

			File file2 = new File(SDKConfig.TEMP_PATH);
			if (!file2.exists()) {
				file2.mkdirs();
			}

			// The path is TEMP_PATH directly followed by fileName and ".JPEG", with no separator
			// added between them.
			File file3 = new File(new StringBuilder(String.valueOf(SDKConfig.TEMP_PATH)).append(fileName).append(".JPEG").toString());
			if (!file3.exists()) {
				try {
					file3.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file3);
				decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
