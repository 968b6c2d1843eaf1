/*
 * Wraps the shared universal-image-loader instance with three option sets used by four display
 * methods. The constructor initialises the loader once with the application context and then
 * builds the options. cacheOptions keeps images in memory and on disk, and noCacheOptions keeps
 * neither. logoOptions copies noCacheOptions and adds the logo as a placeholder. All three sets
 * show the logo when loading fails.
 */
package com.melnenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvevio.hollyshow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载：用 universal-image-loader 把网络地址或 drawable 显示到 ImageView
 */
public class BaseWisdomImgLoad {

    private ImageLoader imageLoader;
    private DisplayImageOptions cacheOptions;
    private DisplayImageOptions noCacheOptions;
    private DisplayImageOptions logoOptions;

    public BaseWisdomImgLoad(Context context) {
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this check skips init when another instance
        // has already configured it.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
        }
        cacheOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.logo)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        noCacheOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.logo)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // cloneFrom copies the no-cache settings, so only the stub and empty-URI images differ:
        // the logo shows while loading and when the url is null or empty.
        logoOptions = new DisplayImageOptions.Builder().cloneFrom(noCacheOptions)
                .showStubImage(R.drawable.logo).showImageForEmptyUri(R.drawable.logo).build();
    }

    public void setImgViewBitmap(String url, ImageView view) {
        imageLoader.displayImage(url, view, cacheOptions);
    }

    public void setImgNoCache(String url, ImageView view) {
        // Only this method filters a null or empty url or a null view; the other methods pass them
        // straight to the loader.
        if (url == null || "".equals(url) || view == null) {
            return;
        }
        imageLoader.displayImage(url, view, noCacheOptions);
    }

    public void setImgNoCacheLoge(String url, ImageView view) {
        imageLoader.displayImage(url, view, logoOptions);
    }

    public void setDrawableBitmap(int imageId, ImageView view) {
        imageLoader.displayImage("drawable://" + imageId, view, cacheOptions);
    }
}
