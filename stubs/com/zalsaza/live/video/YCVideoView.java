// Stand-in for the live media SDK's video view (no decoder or renderer): a plain SurfaceView that keeps its scale mode.
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;

public class YCVideoView extends SurfaceView implements YCSpVideoView {
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    public YCVideoView(Context context) {
        super(context);
    }

    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(this));
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        return true;
    }

    @Override
    public void setOrientation(OrientationType orientationType, int rotateAngle, boolean reset) {
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
    }

    public long getViewContext() {
        return 0;
    }
}
