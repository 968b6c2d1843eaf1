/*
 * Disk cache behind Volley's ImageLoader: one compressed file per URL, named by the hex MD5 of the
 * URL, in a directory under the app cache dir. Each read touches the file's modification time.
 * Each write trims the directory, deleting the oldest-modified files first until the total size
 * fits the limit, so modification time acts as the last-use order. init must run before any load,
 * and RequestManager.init must run before init, because the loader takes the request queue at that
 * point.
 */
package com.melnenix.awesomecollage.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Volley image loader backed by a size-limited disk cache: one file per URL under the cache dir,
 * least recently used files removed first when the limit is passed.
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

	public enum CacheType {
		DISK
	}

	private static ImageCacheManager mInstance;

	private ImageLoader mImageLoader;
	private File mDir;
	private long mMaxSize;
	private Bitmap.CompressFormat mFormat;
	private int mQuality;

	public static ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	/**
	 * cacheSize is in bytes, since trim compares it with the summed file lengths.
	 */
	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		mDir = new File(context.getCacheDir(), uniqueName);
		mDir.mkdirs();
		mMaxSize = cacheSize;
		mFormat = compressFormat;
		mQuality = quality;
		mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), this);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@Override
	public Bitmap getBitmap(String url) {
		File file = fileFor(url);
		if (!file.exists()) {
			return null;
		}
		// Touching the file marks it as recently used, so trim deletes it after older files.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(fileFor(url)))) {
			bitmap.compress(mFormat, mQuality, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		trim();
	}

	private File fileFor(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// BigInteger drops leading zeros, so a name can be shorter than 32 hex digits, but
			// each digest still maps to one name.
			return new File(mDir, new BigInteger(1, md5).toString(16));
		} catch (Exception e) {
			// Fallback name from the string hash, used when the digest cannot be computed.
			return new File(mDir, String.valueOf(url.hashCode()));
		}
	}

	private void trim() {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Deletes oldest first and stops once the total is within the limit; e.g. files of 40, 30
		// and 50 KB (oldest first) against a 100 KB limit remove only the 40 KB file, leaving 80
		// KB.
		for (int i = 0; size > mMaxSize && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
