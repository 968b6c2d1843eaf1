// Stand-in for the live media SDK's entry point (native engine not served): requests answer success; login reports the links up to each registered Handler once and a chat text comes back to the room as messages to the registered Handlers; a started camera hands a preview to the status listener, and switching reopens it.
package com.zalsaza.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalsaza.live.video.CameraClient;
import com.zalsaza.live.video.YCCameraStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class YCMedia {
    private static final YCMedia sInstance = new YCMedia();

    private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    private YCCameraStatusListener mCameraStatusListener;
    private CameraClient mCamera;
    private boolean mPublishing;
    private final List<Handler> mLinked = new CopyOnWriteArrayList<Handler>();
    private int mBitrate = 900000;

    public static YCMedia getInstance() {
        return sInstance;
    }

    public void addMsgHandler(Handler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeMsgHandler(Handler handler) {
        mHandlers.remove(handler);
        mLinked.remove(handler);
    }

    public void setCameraStatusListener(YCCameraStatusListener listener) {
        mCameraStatusListener = listener;
        if (mCamera != null) {
            mCamera.setStatusListener(listener);
        }
    }

    public void setGPUImageFilter(GPUImageFilter filter) {
        if (mCamera != null) {
            mCamera.setGPUImageFilter(filter);
        }
    }

    public void switchGpuRender(boolean isUseGPU) {
    }

    public void setLoudspeakerStatus(boolean enable) {
    }

    public void setAudioMode(boolean mode) {
    }

    public void onPauseCamera() {
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getActuallyBitrate() {
        return mPublishing ? mBitrate : 0;
    }

    public boolean requestMethod(YCMediaRequest request) {
        if (request instanceof YCMediaRequest.YCLogin) {
            for (Handler handler : mHandlers) {
                if (!mLinked.contains(handler)) {
                    mLinked.add(handler);
                    handler.obtainMessage(201, new YCMessage.AudioLinkInfo(1)).sendToTarget();
                    handler.obtainMessage(101, new YCMessage.VideoLinkInfo(1)).sendToTarget();
                }
            }
        } else if (request instanceof YCMediaRequest.YCSendChatText) {
            sendToHandlers(302, new YCMessage.ChatText(((YCMediaRequest.YCSendChatText) request).text));
        } else if (request instanceof YCMediaRequest.YCStartCamera) {
            stopCamera();
            if (mCameraStatusListener instanceof Context) {
                mCamera = new CameraClient((Context) mCameraStatusListener, new Handler(Looper.getMainLooper()));
                mCamera.setStatusListener(mCameraStatusListener);
                mCamera.open();
            }
        } else if (request instanceof YCMediaRequest.YCSwitchCamera && mCamera != null) {
            mCamera.release();
            mCamera.open();
        } else if (request instanceof YCMediaRequest.YCStopCamera) {
            stopCamera();
        } else if (request instanceof YCMediaRequest.YCStartPublishVideo) {
            mPublishing = true;
        } else if (request instanceof YCMediaRequest.YCStopPublishVideo) {
            mPublishing = false;
        } else if (request instanceof YCMediaRequest.YCSetConfigs) {
            Integer kbps = ((YCMediaRequest.YCSetConfigs) request).configs.get(105);
            if (kbps != null) {
                mBitrate = kbps * 1000;
            }
        }
        return true;
    }

    private void stopCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private void sendToHandlers(int what, Object obj) {
        for (Handler handler : mHandlers) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
