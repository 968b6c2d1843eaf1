// Stand-in for the live media SDK's GL version check (no GL): reports no GLES 2.0, so the plain SurfaceView is chosen.
package com.zalsaza.live.video.glutils.tools;

public class GLVersionUtils {
    public static boolean isGLES20Supported() {
        return false;
    }
}
