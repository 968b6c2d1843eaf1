// Stand-in for the live media SDK's camera client (no camera device): opening hands a preview surface to the status listener; zoom and torch are only remembered.
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CameraClient {
    private final Context mContext;
    private final Handler mHandler;
    private YCCameraStatusListener mListener;
    private boolean mStarted;
    private boolean mTorch;
    private int mZoom;

    public CameraClient(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void setStatusListener(YCCameraStatusListener listener) {
        mListener = listener;
    }

    public void open() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    mListener.onPreviewCreated(new YCSurfVideoPreview(mContext, CameraClient.this));
                    mListener.onPreviewStartSuccess();
                }
            }
        });
    }

    public void release() {
        if (mStarted && mListener != null) {
            mListener.onPreviewStopped();
        }
        mStarted = false;
    }

    public boolean isCameraStarted() {
        return mStarted;
    }

    public void setGPUImageFilter(GPUImageFilter filter) {
    }

    public Bitmap getPreviewScreenshot() {
        return null;
    }

    public int getZoom() {
        return mZoom;
    }

    public void setZoom(int zoom) {
        mZoom = zoom;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public boolean setTorch(boolean on) {
        mTorch = on;
        return true;
    }

    public boolean getTorch() {
        return mTorch;
    }
}
