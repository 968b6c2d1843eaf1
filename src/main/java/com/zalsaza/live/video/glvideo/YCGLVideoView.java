/*
 * OpenGL ES 2.0 playback view for software-decoded video: a GLVideoRender draws frames, and a
 * PlayNotify reports play state for the stream. Linking and unlinking a stream are passed to the
 * renderer and mark play start or end on the notifier. release unregisters the view from YCMedia,
 * frees the renderer and drops the notifier; calling init afterwards builds a new notifier and
 * re-initializes the existing renderer instead of creating another.
 */
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.glvideo.render.soft.GLVideoRender;

public class YCGLVideoView extends GLSurfaceView implements YCSpVideoView {
    /**
     * Created once on the first init and reused afterwards, because a GLSurfaceView accepts
     * setRenderer only once.
     */
    private GLVideoRender mVideoRender;

    /**
     * Recreated by every init call and set to null by release.
     */
    PlayNotify playNotify;


    public YCGLVideoView(Context context) {
        super(context);
        init(true);
    }

    public YCGLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    /**
     * GPUFormatConvert is handed to the renderer; the other constructors pass true.
     */
    public YCGLVideoView(Context context,boolean GPUFormatConvert) {
        super(context);
        init(GPUFormatConvert);
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        mVideoRender.linkToStream(userGroupId, streamId);
        if (playNotify != null) {
            playNotify.setVideoIds(userGroupId, streamId);
            playNotify.EndPlay(false);
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        mVideoRender.unLinkFromStream(userGroupId, streamId);
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }
    }

    @Override
    public void init() {
        init(true);
    }

    @Override
    public void release() {
        // Unregistration is requested before the renderer is released, while the view is still
        // usable.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(this));
        mVideoRender.release();
        if (playNotify != null) {
            playNotify.Release();
            playNotify = null;
        }
    }

    @Override
    public YCSpVideoView.ViewType getViewType() {
        return ViewType.GLView;
    }

    @Override
    public boolean setScaleMode(YCConstant.ScaleMode scaleMode) {
        return mVideoRender.setScaleMode(scaleMode);
    }

    @Override
    public void setOrientation(YCSpVideoView.OrientationType orientationType, int rotateAngle, boolean reset) {
        mVideoRender.setOrientation(orientationType,rotateAngle,reset);
    }

    @Override
    public YCConstant.ScaleMode getScaleMode() {
        return mVideoRender.getScaleMode();
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return mVideoRender.getBitmap();
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner pl) {
        playNotify.setPlayListner(pl);
    }

    /**
     * Each call replaces playNotify, so listeners set on the previous notifier are not carried
     * over.
     */
    private void init(boolean GPUFormatConvert) {
        playNotify = new PlayNotify();
        playNotify.Init();
        if(mVideoRender==null) {
            // The client version must be set before setRenderer, so GLSurfaceView creates a GLES
            // 2.0 context.
            setEGLContextClientVersion(2);
            mVideoRender = new GLVideoRender(playNotify,GPUFormatConvert);
            setRenderer(mVideoRender);
        }else{
            // Later calls, such as init() after release, rebind the existing renderer to the new
            // notifier.
            mVideoRender.init(playNotify,GPUFormatConvert);
        }
    }

    public RenderFrameBuffer getRenderFrameBuffer(){
        // Null when no renderer exists yet.
        return mVideoRender!=null?mVideoRender.getRenderFrameBuffer():null;
    }
}
