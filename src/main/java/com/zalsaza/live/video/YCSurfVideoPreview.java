/*
 * SurfaceView-backed camera preview that stores scale mode, picture, surface and encode sizes and
 * orientation for the YCVideoPreview contract but does not rescale its content. Size and
 * orientation changes all route into adjustScale, which is empty, so the stored values only come
 * back through the getters. Screenshots are taken from the CameraClient passed to the constructor,
 * not from the view.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.VideoSizeUtils;

public class YCSurfVideoPreview extends SurfaceView implements YCVideoPreview {
    YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;
    int mPicWidth = 0;
    int mPicHeight = 0;
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;
    VideoSizeUtils.Size mEncodeSize;
    YCSpVideoView.OrientationType mOrientationType = YCSpVideoView.OrientationType.Normal;
    /**
     * Rotation used until setOrientation supplies one.
     */
    int mRotateAngle = 90;

    CameraClient mCameraClient;

    public YCSurfVideoPreview(Context context, CameraClient cameraClient) {
        super(context);

        mCameraClient = cameraClient;
        // Puts the preview surface above the window, so it draws over sibling views.
        setZOrderOnTop(true);
    }

    @Override
    public void setPicSize(int width, int height, int srcPicWidth, int srcPicHeight) {
        mPicWidth = width;
        mPicHeight = height;
    }


    @Override
    public VideoSizeUtils.Size getVideoEncodeSize() {
        return mEncodeSize;
    }

    @Override
    public void setVideoEncodeSize(VideoSizeUtils.Size size) {
        mEncodeSize = size;
    }

    @Override
    public void setSurfaceSize(int wigth, int height) {
        mSurfaceWidth = wigth;
        mSurfaceHeight = height;
    }

    @Override
    public void setScaleMode(YCConstant.ScaleMode mode) {
        mScaleMode = mode;
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);

        mSurfaceWidth = w;
        mSurfaceHeight = h;
        adjustScale();
    }

    @Override
    public void setOrientation(YCSpVideoView.OrientationType orientationType, int rotateAngle, boolean adjust) {
        mOrientationType = orientationType;
        mRotateAngle = rotateAngle;
        if (adjust) {
            adjustScale();
        }
    }

    @Override
    public void adjustScale() {
        //don't support adjust now!
    }

    /**
     * Relies on the CameraClient given at construction, which must be non-null.
     */
    @Override
    public Bitmap getPreviewScreenshot() {
        return mCameraClient.getPreviewScreenshot();
    }
}
