// Stand-in for the live media SDK's GL video renderer (no GL): draws nothing and keeps its scale mode.
package com.zalsaza.live.video.glvideo.render.soft;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoRender implements GLSurfaceView.Renderer {
    private final RenderFrameBuffer mFrameBuffer = new RenderFrameBuffer();
    private YCConstant.ScaleMode mScaleMode = YCConstant.ScaleMode.AspectFit;

    public GLVideoRender(PlayNotify playNotify, boolean gpuFormatConvert) {
    }

    public void init(PlayNotify playNotify, boolean gpuFormatConvert) {
    }

    public void linkToStream(long userGroupId, long streamId) {
    }

    public void unLinkFromStream(long userGroupId, long streamId) {
    }

    public void release() {
    }

    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        return true;
    }

    public YCConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    public void setOrientation(YCSpVideoView.OrientationType orientationType, int rotateAngle, boolean reset) {
    }

    public Bitmap getBitmap() {
        return null;
    }

    public RenderFrameBuffer getRenderFrameBuffer() {
        return mFrameBuffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
