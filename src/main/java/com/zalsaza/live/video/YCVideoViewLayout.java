/*
 * Hosts one video playback view, choosing its type from the hardware H.264 decode settings,
 * decoder availability, GLES 2.0 support and a process-wide 360-render switch. Each constructor
 * adds a plain SurfaceView placeholder, which clearAndCreateNewView removes along with anything
 * else before adding the chosen view. getExistingView returns the cached view or finds one among
 * the children. A caller normally calls clearAndCreateNewView once the layout exists and keeps the
 * returned view.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;
import com.zalsaza.live.video.glvideo.YCGLVideoView;

/**
 * 根据是否支持H264硬解码和GLES2.0，创建不同的YCSpVideoView实例
 */
public class YCVideoViewLayout extends FrameLayout {

    /**
     * Cached playback view, set by clearAndCreateNewView or found lazily by getExistingView.
     */
    YCSpVideoView mVideoView = null;
    /**
     * Static, so it applies to every layout in the process; it is only read when a view is
     * created, so switching it affects the next clearAndCreateNewView call, not current views.
     */
    private static boolean m360Render = false;

    public YCVideoViewLayout(Context context) {
        super(context);
        // Placeholder child until a real playback view replaces it.
        SurfaceView view = new SurfaceView(context);
        this.addView(view);
    }

    public YCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView view = new SurfaceView(context);
        this.addView(view);
    }


    public YCVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SurfaceView view = new SurfaceView(context);
        this.addView(view);
    }

    public static void switch360Render(boolean s){
        m360Render = s;
    }

    /**
     * 清除所有子View，并根据解码方式创建并返回一个新的View
     */
    public YCSpVideoView clearAndCreateNewView() {
        // Drops the placeholder and any earlier playback view; mVideoView is reassigned in every
        // branch below, so it never points to a removed view.
        removeAllViews();
        // Configuration has to be loaded before isHw264Enabled is consulted.
        Hw264Config.doH264ConfigOnce();
        // 开启硬解且硬解码器可用
        if (Hw264Config.isHw264Enabled() && HwVideoDecoder.isAvail()) {

            if (!m360Render) {
                YCPlayVideoView2 yv = new YCPlayVideoView2(this.getContext());
                addView(yv);
                mVideoView = yv;
                YCLog.info(this, "YCSpVideoView: YTXVideoView selected");
            } else {
                YCGLPlayVideoView yv = new YCGLPlayVideoView(this.getContext(), m360Render);
                addView(yv);
                // Media overlay ordering keeps this GL surface above the window but below any
                // on-top surface such as a camera preview.
                yv.setZOrderMediaOverlay(true);
                mVideoView = yv;
                YCLog.info(this, "YCGLPlaYCVideoView: YCGLPlaYCVideoView selected");
            }

        }else{ // 软解时，支持GLES2.0则用GLVideoView

            if(GLVersionUtils.isGLES20Supported()){
                YCGLVideoView yv = new YCGLVideoView(this.getContext());
                addView(yv);
                yv.setKeepScreenOn(true);
                mVideoView = yv;
                YCLog.info(this, "YCSpVideoView: YCGLVideoView selected");
            }else{
                YCVideoView yv = new YCVideoView(this.getContext());
                addView(yv);
                yv.setKeepScreenOn(true);
                mVideoView = yv;
                YCLog.info(this, "YCSpVideoView: YCVideoView selected");
            }
        }

        return mVideoView;
    }

    public YCSpVideoView getExistingView() {
        // Takes the first child implementing YCSpVideoView and caches it; returns null if none,
        // for example when only the placeholder is present.
        if (mVideoView == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof YCSpVideoView) {
                    mVideoView = (YCSpVideoView) getChildAt(i);
                    return mVideoView;
                }
            }
            return null;
        }

        return mVideoView;
    }
}
