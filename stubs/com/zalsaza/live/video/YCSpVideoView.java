// Stand-in for the live media SDK's video view interface (not served): called members only.
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

public interface YCSpVideoView {
    enum ViewType {
        GLView,
        SFView
    }

    enum OrientationType {
        Normal,
        Force
    }

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    void init();

    void release();

    ViewType getViewType();

    boolean setScaleMode(YCConstant.ScaleMode scaleMode);

    void setOrientation(OrientationType orientationType, int rotateAngle, boolean reset);

    YCConstant.ScaleMode getScaleMode();

    Bitmap getVideoScreenshot();

    void setPlayListner(PlayNotify.PlayListner listener);
}
