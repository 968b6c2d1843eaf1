// Stand-in for the live media SDK's camera preview interface (not served): called members only.
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.utils.VideoSizeUtils;

public interface YCVideoPreview {
    void setPicSize(int width, int height, int srcPicWidth, int srcPicHeight);

    VideoSizeUtils.Size getVideoEncodeSize();

    void setVideoEncodeSize(VideoSizeUtils.Size size);

    void setSurfaceSize(int width, int height);

    void setScaleMode(YCConstant.ScaleMode mode);

    YCConstant.ScaleMode getScaleMode();

    void setOrientation(YCSpVideoView.OrientationType orientationType, int rotateAngle, boolean adjust);

    void adjustScale();

    Bitmap getPreviewScreenshot();
}
